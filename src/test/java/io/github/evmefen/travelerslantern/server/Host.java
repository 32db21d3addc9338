package io.github.evmefen.travelerslantern.server;

import io.github.evmefen.travelerslantern.BeltAccessory;
import io.github.evmefen.travelerslantern.platform.fabric.FabricEntry;
import io.github.evmefen.travelerslantern.platform.neoforge.NeoForgeEntry;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.api.EnvType;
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

/** A single-player server with the mod started once through Fabric's callbacks, as the game runs it. */
final class Host {
    private static BeltAccessory curios;

    final MinecraftServer server = new MinecraftServer();
    final ServerPlayer player = new ServerPlayer(server, server.overworld(), "Dev");

    /** A fresh world; with curios the player has a one-slot Curios belt, installed by NeoForge's setup. */
    Host(boolean withCurios) throws Exception {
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
        }
        Files.deleteIfExists(FabricLoader.getInstance().getConfigDir().resolve("travelers_lantern.json"));
        io.github.evmefen.travelerslantern.Config.load();
        FreeLantern.takeOffer();
        BeltAccessory.set(withCurios ? curios : null);
        if (withCurios) {
            ICuriosItemHandler inventory = new ICuriosItemHandler();
            inventory.add(new ICurioStacksHandler(player, "belt", 1, List.of(Identifier.parse("travelers_lantern:lantern"))));
            CuriosApi.setCuriosInventory(player, inventory);
        }
        CommandRegistrationCallback.EVENT.invoker().register(server.getCommands().getDispatcher(), null, Commands.CommandSelection.INTEGRATED);
        server.getPlayerList().getPlayers().add(player);
    }

    void command(String line) {
        server.getCommands().performPrefixedCommand(new CommandSourceStack(server, player), line);
    }

    void tick() {
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
    }
}
