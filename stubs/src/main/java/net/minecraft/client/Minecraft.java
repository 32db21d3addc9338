// Stand-in for Minecraft's client: its player, level, options, screens, camera and timer, as the host sets them.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;

public class Minecraft {
    private static Minecraft instance;
    private final DeltaTracker deltaTracker = new DeltaTracker();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    public final GameRenderer gameRenderer = new GameRenderer();
    public final LevelRenderer levelRenderer = new LevelRenderer();
    public final Options options = new Options();
    public final Gui gui = new Gui();
    private final RenderTarget mainRenderTarget = new RenderTarget(1920, 1080);
    public LocalPlayer player;
    public ClientLevel level;

    public static Minecraft getInstance() {
        return instance;
    }

    public static void setInstance(Minecraft mc) {
        instance = mc;
    }

    public DeltaTracker getDeltaTracker() {
        return deltaTracker;
    }

    public RenderTarget getMainRenderTarget() {
        return mainRenderTarget;
    }

    public BlockRenderDispatcher getBlockRenderer() {
        return blockRenderer;
    }
}
