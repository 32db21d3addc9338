/*
 * Hosts the mod the way Fabric Loader or NeoForge would, reading fabric.mod.json entrypoints or
 * scanning for @Mod classes, then runs a one-player integrated world. The Client is created in the
 * constructor. boot must run before startWorld, which registers commands and joins the player.
 * Each tick moves the player by a damped pace, runs server tasks and the loader's server tick
 * event, syncs the client and renders three frames. Death, respawn, leave and stop each fire the
 * matching loader event, and the chosen loader decides which event API is used throughout.
 */
package example;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.github.evmefen.travelerslantern.TravelersLantern;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforgespi.language.IModInfo;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

/** The host's part: starts the mod as the chosen loader does and runs its single-player world. */
final class Game {
    static final String MOD = "travelers_lantern";

    final String loader;
    final List<String> otherMods;
    final Path gameDir;
    /** NeoForge's mod bus and the mod's container; null on Fabric. */
    IEventBus modBus;
    ModContainer container;
    /** Fabric's entrypoints by key. */
    JsonObject entrypoints;

    final Client client;
    final MinecraftServer server = new MinecraftServer();
    /**
     * Replaced on respawn; Client and Example read the current player through this field.
     */
    ServerPlayer player;
    /** The player's pace in blocks a tick. */
    private double pace;

    Game(String loader, List<String> otherMods, Path gameDir) {
        this.loader = loader;
        this.otherMods = otherMods;
        this.gameDir = gameDir;
        // The Client is given the loader flag so it knows which events to fire.
        this.client = new Client(fabric());
    }

    boolean fabric() {
        return loader.equals("fabric");
    }

    void boot() {
        if (fabric()) bootFabric();
        else bootNeoForge();
    }

    /** The integrated server starts: commands are registered, then the player joins with lanterns. */
    void startWorld() {
        var dispatcher = server.getCommands().getDispatcher();
        // Fabric's registration gets a null registry context; both paths register onto the
        // server's dispatcher.
        if (fabric()) CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, Commands.CommandSelection.INTEGRATED);
        else NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        // A random UUID on every start; respawn keeps it.
        player = newPlayer(UUID.randomUUID());
        // Every run starts with three lanterns in the first slot and one soul lantern in slot 5.
        player.getInventory().setItem(0, new ItemStack(Items.LANTERN, 3));
        player.getInventory().setItem(5, new ItemStack(Items.SOUL_LANTERN));
        join();
    }

    private ServerPlayer newPlayer(UUID id) {
        ServerPlayer p = new ServerPlayer(server, server.overworld(), "Dev");
        p.setUUID(id);
        p.setPos(0.5, -9, 0.5);
        // Curios gives each player its slots: the belt, with the validators of the mod's slot data.
        if (otherMods.contains("curios") && !fabric()) {
            List<Identifier> validators = new ArrayList<>();
            // The validators come from the mod's own slot data, so the belt slot accepts what that
            // data lists.
            resource("data/travelers_lantern/curios/slots/belt.json").getAsJsonObject().getAsJsonArray("validators")
                    .forEach(v -> validators.add(Identifier.parse(v.getAsString())));
            ICuriosItemHandler curios = new ICuriosItemHandler();
            // A single belt slot.
            curios.add(new ICurioStacksHandler(p, "belt", 1, validators));
            CuriosApi.setCuriosInventory(p, curios);
        }
        return p;
    }

    /** The player joins, and its client enters the world. */
    void join() {
        // The server side comes first, then the client mirrors it.
        server.getPlayerList().getPlayers().add(player);
        client.join(player, this::command);
        // A respawn request from the client calls back into this game.
        client.mc.player.connection.respawn = this::respawn;
        client.mc.singleplayerServer = server;
        // A client tick with walk speed 0 runs queued tasks and the end-of-tick event right after
        // joining.
        client.tick(0);
    }

    void leave() {
        // The disconnect event fires while the player is still in the player list.
        if (fabric()) ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new ServerGamePacketListenerImpl(player), server);
        else NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        server.getPlayerList().getPlayers().remove(player);
        client.leave();
        // Ticks after leaving so listeners see a client with no player.
        client.tick(0);
    }

    /** The player typed a command. */
    void command(String line) {
        server.getCommands().performPrefixedCommand(new CommandSourceStack(server, player), line);
        // Syncs after every command so the client sees its results at once.
        client.sync(player);
    }

    /**
     * A game tick: the server's, then the client's, then three frames (60 a second). While the
     * forward key is held the player walks, facing +z, at up to 4.3 blocks a second: the ground's
     * friction keeps 0.546 of the pace each tick, so a walk starts and stops over a few ticks.
     */
    void tick() {
        // Held from rest, pace goes 0.098, 0.152, 0.181 and on toward 0.216 blocks a tick (4.32 a
        // second); once released, each tick keeps 0.546 of it.
        pace = pace * 0.546 + (client.mc.options.keyUp.isDown() ? 0.216 * (1 - 0.546) : 0);
        // Moves only along z, and only on the server player; the client picks it up in sync.
        player.setPos(player.getX(), player.getY(), player.getZ() + pace);
        server.runTasks();
        if (fabric()) ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
        else NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
        client.sync(player);
        // Walk speed is pace as a share of full pace times 0.9, so it reaches 0.9 at a pace of
        // 0.216.
        client.tick((float) (pace / 0.216 * 0.9));
        // Frames fall at 0, 1/3 and 2/3 of the way through the tick.
        for (int f = 0; f < 3; f++) client.frame(f / 3f);
    }

    /** Death with keep_inventory off: the death event, then everything the player carries drops. */
    void die() {
        // The death event fires before health is zeroed; its result is not read.
        if (fabric()) ServerLivingEntityEvents.ALLOW_DEATH.invoker().allowDeath(player, new DamageSource("kill"), Float.MAX_VALUE);
        else NeoForge.EVENT_BUS.post(new LivingDeathEvent(player));
        player.setHealth(0);
        // Drops collect in the overworld's list, which show reports as "on the ground".
        List<ItemStack> dropped = server.overworld().dropped;
        for (EquipmentSlot slot : List.of(EquipmentSlot.OFFHAND, EquipmentSlot.BODY)) {
            dropped.add(player.getItemBySlot(slot));
            player.setItemSlot(slot, ItemStack.EMPTY);
        }
        // Stacks are added before the inventory is cleared; empty ones are removed at the end.
        player.getInventory().getNonEquipmentItems().forEach(dropped::add);
        player.getInventory().clearContent();
        // When present, the Curios belt slot is emptied into the drops too.
        CuriosApi.getCuriosInventory(player).flatMap(c -> c.getStacksHandler("belt")).ifPresent(h -> {
            for (int i = 0; i < h.getStacks().getSlots(); i++) {
                dropped.add(h.getStacks().getStackInSlot(i));
                h.getStacks().setStackInSlot(i, ItemStack.EMPTY);
            }
        });
        // Empty slots were added along the way and are removed here.
        dropped.removeIf(ItemStack::isEmpty);
    }

    /** A new player object takes the dead one's place, and the loader's copy event runs. */
    void respawn() {
        ServerPlayer old = player;
        // A fresh player with the same UUID, and with new Curios slots where they apply.
        player = newPlayer(old.getUUID());
        // Fabric's false and NeoForge's true both mark this copy as following a death.
        if (fabric()) ServerPlayerEvents.COPY_FROM.invoker().copyFromPlayer(old, player, false);
        else NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, true));
        List<ServerPlayer> players = server.getPlayerList().getPlayers();
        // Replaced in place, so the order of the player list stays the same.
        players.set(players.indexOf(old), player);
        client.leave();
        // The client leaves and rejoins as the new player; unlike join, no client tick follows
        // here.
        client.join(player, this::command);
        client.mc.player.connection.respawn = this::respawn;
    }

    void stop() {
        if (fabric()) ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
        else NeoForge.EVENT_BUS.post(new ServerStoppingEvent(server));
    }

    /** Fabric Loader: the mod list, then each "main" entrypoint named in fabric.mod.json. */
    private void bootFabric() {
        List<net.fabricmc.loader.api.ModContainer> mods = new ArrayList<>();
        // The mod comes first, then each other mod with its id as its name.
        mods.add(new net.fabricmc.loader.api.ModContainer(MOD, "Traveler's Lantern"));
        otherMods.forEach(id -> mods.add(new net.fabricmc.loader.api.ModContainer(id, id)));
        FabricLoader.setInstance(new FabricLoader(gameDir, EnvType.CLIENT, mods));
        // Kept for later lookups, including the config screen's modmenu entrypoint.
        entrypoints = resource("fabric.mod.json").getAsJsonObject().getAsJsonObject("entrypoints");
        // Main entrypoints run before client ones; the client's keys and layers come last.
        for (ModInitializer m : entrypoints(ModInitializer.class, "main")) m.onInitialize();
        for (ClientModInitializer m : entrypoints(ClientModInitializer.class, "client")) m.onInitializeClient();
        client.startFabric();
    }

    <T> List<T> entrypoints(Class<T> type, String key) {
        List<T> out = new ArrayList<>();
        // A missing key gives an empty list; each named class needs a public no-argument
        // constructor.
        if (entrypoints.has(key))
            for (JsonElement name : entrypoints.getAsJsonArray(key)) out.add(type.cast(construct(name.getAsString())));
        return out;
    }

    /** NeoForge: the mod list, a mod bus, each @Mod class for this side, then common setup. */
    private void bootNeoForge() {
        // Paths are set first so config locations exist before any mod is constructed.
        FMLPaths.setup(gameDir);
        List<IModInfo> mods = new ArrayList<>();
        mods.add(new IModInfo(MOD, "Traveler's Lantern"));
        otherMods.forEach(id -> mods.add(new IModInfo(id, id)));
        ModList.set(new ModList(mods));
        // One bus shared by all mods.
        modBus = BusBuilder.builder().build();
        container = new ModContainer(MOD);
        for (Class<?> c : modClasses()) {
            Mod mod = c.getAnnotation(Mod.class);
            // Only classes whose @Mod names this mod and includes the client side are constructed.
            if (mod.value().equals(MOD) && Arrays.asList(mod.dist()).contains(Dist.CLIENT)) constructWithArgs(c);
        }
        // Common setup is posted after construction, and the work it queued runs right after.
        FMLCommonSetupEvent setup = modBus.post(new FMLCommonSetupEvent());
        setup.runWork();
        // Keys, layers and Epic Fight come last.
        client.startNeoForge(modBus, otherMods.contains("epicfight"));
    }

    /** The mod's classes that carry @Mod, found as NeoForge's scan finds them. */
    private static List<Class<?>> modClasses() {
        try {
            // The location of the code source that holds TravelersLantern.
            Path where = Path.of(TravelersLantern.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            List<Class<?>> out = new ArrayList<>();
            // The mod's classes sit in a folder or, once packaged, in its jar.
            Path root = Files.isDirectory(where) ? where : FileSystems.newFileSystem(where).getPath("/");
            try (Stream<Path> files = Files.walk(root)) {
                for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                    // Turns a relative path into a binary class name: a/b/C.class becomes a.b.C.
                    String name = root.relativize(f).toString().replace('/', '.').replaceAll("\\.class$", "");
                    // Loaded without being initialized, so the scan runs no static code.
                    Class<?> c = Class.forName(name, false, Game.class.getClassLoader());
                    if (c.isAnnotationPresent(Mod.class)) out.add(c);
                }
            }
            return out;
        } catch (IOException | URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hands the constructor what it asks for by type, as FML does. */
    private void constructWithArgs(Class<?> c) {
        try {
            // Only the first public constructor is used.
            Constructor<?> k = c.getConstructors()[0];
            Object[] args = Arrays.stream(k.getParameterTypes())
                    .map(t -> t == IEventBus.class ? modBus : t == ModContainer.class ? container : Dist.CLIENT).toArray();
            k.newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object construct(String name) {
        try {
            return Class.forName(name).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonElement resource(String name) {
        try (var in = Game.class.getClassLoader().getResourceAsStream(name)) {
            // A missing resource fails with its name.
            if (in == null) throw new IllegalStateException("no " + name);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
