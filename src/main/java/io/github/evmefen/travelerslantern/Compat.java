/*
 * Gathers thin wrappers over client calls and a reflective bridge to the snappyblocks mod. Frame
 * timing and screenshots go straight to the delta tracker and Screenshot. For levels, two
 * ClassValue caches decide once per runtime class whether the level is one of that mod's classes
 * and whether it offers a hide query. solid joins the block's solid-render flag with that query.
 */
package io.github.evmefen.travelerslantern;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.NativeImage;

import java.lang.reflect.Method;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public final class Compat {
    private Compat() {}

    public static float realtimeDeltaTicks(Minecraft mc) {
        return mc.getDeltaTracker().getRealtimeDeltaTicks();
    }

    public static float partialTick(Minecraft mc) {
        return mc.getDeltaTracker().getGameTimeDeltaPartialTick(false);
    }

    /**
     * Cached per class, so the name prefix test runs once per level type.
     */
    private static final ClassValue<Boolean> WORLD_VIEWS = new ClassValue<>() {
        @Override
        protected Boolean computeValue(Class<?> type) {
            return type.getName().startsWith("io.github.evmefen.snappyblocks.");
        }
    };

    /** Whether the level is one of the snappyblocks mod's own level classes. */
    public static boolean worldView(Object level) {
        return level != null && WORLD_VIEWS.get(level.getClass());
    }

    /** Solid-render blocks, except those the level reports as hidden. */
    public static boolean solid(BlockState state, Object level, BlockPos pos) {
        // The reflective hide query runs only for blocks that are already solid-render, because &&
        // stops early.
        return opaque(state, level, pos) && !leftOut(level, pos);
    }

    /**
     * The level's hide query, found by interface name so the other mod need not be on the classpath.
     */
    private static final ClassValue<Optional<Method>> HIDES = new ClassValue<>() {
        @Override
        protected Optional<Method> computeValue(Class<?> type) {
            // getInterfaces lists only interfaces the class itself declares, so one inherited from
            // a superclass is not found.
            for (Class<?> i : type.getInterfaces()) {
                if (!i.getName().equals("io.github.evmefen.snappyblocks.pop.HiddenRegion"))
                    continue;
                try {
                    return Optional.of(i.getMethod("snappy_blocks$hides", long.class));
                } catch (NoSuchMethodException ignored) {
                }
                // The scan stops at the matching interface even when its method is missing, and
                // the result is then empty.
                break;
            }
            return Optional.empty();
        }
    };

    private static boolean leftOut(Object level, BlockPos pos) {
        Optional<Method> hides = HIDES.get(level.getClass());
        if (hides.isEmpty()) return false;
        try {
            // The position goes in packed by asLong, the single long the query takes.
            return (boolean) hides.get().invoke(level, pos.asLong());
        } catch (ReflectiveOperationException e) {
            // A failed call counts as not hidden, so the block stays solid.
            return false;
        }
    }

    private static boolean opaque(BlockState state, Object level, BlockPos pos) {
        return state.isSolidRender();
    }

    public static void screenshot(RenderTarget target, Consumer<NativeImage> then) {
        Screenshot.takeScreenshot(target, then);
    }
}
