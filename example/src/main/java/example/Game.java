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
import java.util.stream.Stream;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforgespi.language.IModInfo;

/** The host's part: starts the mod as the chosen loader does. */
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

    Game(String loader, List<String> otherMods, Path gameDir) {
        this.loader = loader;
        this.otherMods = otherMods;
        this.gameDir = gameDir;
    }

    boolean fabric() {
        return loader.equals("fabric");
    }

    void boot() {
        if (fabric()) bootFabric();
        else bootNeoForge();
    }

    /** Fabric Loader: the mod list, then each "main" entrypoint named in fabric.mod.json. */
    private void bootFabric() {
        List<net.fabricmc.loader.api.ModContainer> mods = new ArrayList<>();
        mods.add(new net.fabricmc.loader.api.ModContainer(MOD, "Traveler's Lantern"));
        otherMods.forEach(id -> mods.add(new net.fabricmc.loader.api.ModContainer(id, id)));
        FabricLoader.setInstance(new FabricLoader(gameDir, EnvType.CLIENT, mods));
        entrypoints = resource("fabric.mod.json").getAsJsonObject().getAsJsonObject("entrypoints");
        for (ModInitializer m : entrypoints(ModInitializer.class, "main")) m.onInitialize();
    }

    <T> List<T> entrypoints(Class<T> type, String key) {
        List<T> out = new ArrayList<>();
        if (entrypoints.has(key))
            for (JsonElement name : entrypoints.getAsJsonArray(key)) out.add(type.cast(construct(name.getAsString())));
        return out;
    }

    /** NeoForge: the mod list, a mod bus, each @Mod class for this side, then common setup. */
    private void bootNeoForge() {
        FMLPaths.setup(gameDir);
        List<IModInfo> mods = new ArrayList<>();
        mods.add(new IModInfo(MOD, "Traveler's Lantern"));
        otherMods.forEach(id -> mods.add(new IModInfo(id, id)));
        ModList.set(new ModList(mods));
        modBus = BusBuilder.builder().build();
        container = new ModContainer(MOD);
        for (Class<?> c : modClasses()) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod.value().equals(MOD) && Arrays.asList(mod.dist()).contains(Dist.CLIENT)) constructWithArgs(c);
        }
        FMLCommonSetupEvent setup = modBus.post(new FMLCommonSetupEvent());
        setup.runWork();
    }

    /** The mod's classes that carry @Mod, found as NeoForge's scan finds them. */
    private static List<Class<?>> modClasses() {
        try {
            Path where = Path.of(TravelersLantern.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            List<Class<?>> out = new ArrayList<>();
            // The mod's classes sit in a folder or, once packaged, in its jar.
            Path root = Files.isDirectory(where) ? where : FileSystems.newFileSystem(where).getPath("/");
            try (Stream<Path> files = Files.walk(root)) {
                for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                    String name = root.relativize(f).toString().replace('/', '.').replaceAll("\\.class$", "");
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
            if (in == null) throw new IllegalStateException("no " + name);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
