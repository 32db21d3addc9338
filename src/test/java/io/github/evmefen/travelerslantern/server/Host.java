/*
 * Builds a single-player test world by running the mod's own entrypoints: NeoForge setup with
 * Curios listed as loaded, then Fabric's common and client entrypoints and the player renderer's
 * layer registration, all once per JVM and kept in static fields. Each Host then makes its own
 * server, player and client, reloads the config with no file, picks the Curios accessory or none,
 * and registers commands on its own dispatcher. There is no network: command and tick copy the
 * server player's body slot onto the local player, and the local player's command packets call
 * command directly. walk and frame drive the renderer for tests that look at drawing.
 */
package io.github.evmefen.travelerslantern.server;

import io.github.evmefen.travelerslantern.BeltAccessory;
import io.github.evmefen.travelerslantern.platform.fabric.FabricEntry;
import io.github.evmefen.travelerslantern.platform.neoforge.NeoForgeEntry;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.evmefen.travelerslantern.client.BeltLayer;
import io.github.evmefen.travelerslantern.platform.fabric.FabricClientEntry;

import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.phys.Vec3;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforgespi.language.IModInfo;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

/**
 * A single-player world with the mod started once through Fabric's entrypoints and callbacks, as
 * the game runs it: the server, its player, and the client with that player drawn by its renderer.
 */
public final class Host {
    /**
     * Null until the one-time setup below has run; afterwards it both marks that setup as done and
     * holds the Curios accessory restored for each Host that asks for it.
     */
    private static BeltAccessory curios;
    /**
     * Static, so the belt layer registered once stays on the renderer every Host draws with.
     */
    private static final PlayerRenderer renderer = new PlayerRenderer();

    public final MinecraftServer server = new MinecraftServer();
    public final ServerPlayer player = new ServerPlayer(server, server.overworld(), "Dev");
    public final Minecraft mc = new Minecraft();
    public final LocalPlayer local;

    /** A fresh world; with curios the player has a one-slot Curios belt, installed by NeoForge's setup. */
    public Host(boolean withCurios) throws Exception {
        // Entrypoints add listeners to static events, so running them again would register each
        // twice; only the first Host runs them.
        if (curios == null) {
            Path game = Files.createTempDirectory("game");
            FMLPaths.setup(game);
            ModList.set(new ModList(List.of(new IModInfo("curios", "Curios"))));
            IEventBus bus = BusBuilder.builder().build();
            new NeoForgeEntry(bus);
            bus.post(new FMLCommonSetupEvent()).runWork();
            curios = BeltAccessory.get();
            FabricLoader.setInstance(new FabricLoader(game, EnvType.CLIENT, List.of()));
            new FabricEntry().onInitialize();
            new FabricClientEntry().onInitializeClient();
            LivingEntityFeatureRendererRegistrationCallback.EVENT.invoker().registerRenderers(EntityType.PLAYER, renderer,
                    layer -> renderer.addLayer((BeltLayer) layer));
        }
        // With the file deleted, load starts from no saved file, so a value an earlier test set or
        // saved does not carry over.
        Files.deleteIfExists(FabricLoader.getInstance().getConfigDir().resolve("travelers_lantern.json"));
        io.github.evmefen.travelerslantern.Config.load();
        // The result is dropped: the call only takes any offer left pending by an earlier test.
        FreeLantern.takeOffer();
        BeltAccessory.set(withCurios ? curios : null);
        if (withCurios) {
            ICuriosItemHandler inventory = new ICuriosItemHandler();
            inventory.add(new ICurioStacksHandler(player, "belt", 1, List.of(Identifier.parse("travelers_lantern:lantern"))));
            CuriosApi.setCuriosInventory(player, inventory);
        }
        // Each Host has a new server and dispatcher, so commands are registered here every time,
        // not in the one-time block.
        CommandRegistrationCallback.EVENT.invoker().register(server.getCommands().getDispatcher(), null, Commands.CommandSelection.INTEGRATED);
        server.getPlayerList().getPlayers().add(player);
        Minecraft.setInstance(mc);
        mc.level = new ClientLevel();
        // Commands the client sends go straight to command and run as the server player.
        local = new LocalPlayer(mc.level, "Dev", new ClientPacketListener(this::command));
        // Same UUID, so client code that looks players up by id finds the server player's data.
        local.setUUID(player.getUUID());
        mc.player = local;
        mc.level.players().add(local);
        // The client player shares the server player's Curios inventory object, so the worn item
        // needs no sync.
        CuriosApi.getCuriosInventory(player).ifPresent(c -> CuriosApi.setCuriosInventory(local, c));
    }

    public void command(String line) {
        server.getCommands().performPrefixedCommand(new CommandSourceStack(server, player), line);
        // Copied, so a change on the client side never alters the server's stack.
        local.setItemSlot(EquipmentSlot.BODY, player.getItemBySlot(EquipmentSlot.BODY).copy());
    }

    /** A server tick, then the client's, with the body slot sent to the client between. */
    public void tick() {
        // Order matters: queued tasks, then the server's end of tick, then the body slot copy, so
        // the client tick sees what the server left this tick.
        server.runTasks();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
        local.setItemSlot(EquipmentSlot.BODY, player.getItemBySlot(EquipmentSlot.BODY).copy());
        local.tickCount++;
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(mc);
    }

    /** Ticks walking at pace, each with three frames. */
    public void walk(int ticks) {
        for (int t = 0; t < ticks; t++) {
            // 0.216 a tick along z is 4.32 blocks a second at 20 ticks.
            local.setPos(0, 0, local.getZ() + 0.216);
            local.walkAnimation.update(0.9f);
            tick();
            // Partial ticks 0, 1/3 and 2/3, matching the 1/3 delta each frame sets.
            for (int f = 0; f < 3; f++) frame(f / 3f);
        }
    }

    /** A frame drawing the local player from behind, as the game's entity renderer does, then the world's end. */
    public void frame(float partialTick) {
        mc.getDeltaTracker().set(1f / 3f, partialTick);
        // Camera 2 up and 4 back along z; walk moves toward +z, so this is behind the player.
        Vec3 eye = local.position().add(0, 2, -4);
        mc.gameRenderer.getMainCamera().setup(eye, 0, 0);
        PoseStack ps = new PoseStack();
        // A half turn about Y and the player's offset from the eye put it in view; then the
        // living-entity transform: a turn of 180 minus body yaw, X and Y flipped, the 15/16 player
        // scale and the 1.501 drop.
        ps.last().pose().rotateY((float) Math.PI).translate((float) (local.getX() - eye.x), (float) (local.getY() - eye.y), (float) (local.getZ() - eye.z))
                .rotateY((float) Math.toRadians(180f - local.yBodyRot)).scale(-1, -1, 1).scale(15f / 16f).translate(0, -1.501f, 0);
        // 0xF000F0 is full block and sky light.
        renderer.render(local, partialTick, ps, new MultiBufferSource() {}, 0xF000F0);
        WorldRenderEvents.END.invoker().onEnd(new WorldRenderEvents.WorldRenderContext() {});
    }
}
