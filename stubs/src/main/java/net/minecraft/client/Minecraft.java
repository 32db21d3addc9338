// Stand-in for Minecraft's client: its player, level, options, screens, camera and timer, as the host sets them.
package net.minecraft.client;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.UUID;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.SkinManager;
import net.minecraft.client.resources.model.AtlasManager;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

public class Minecraft {
    private static Minecraft instance;
    private final DeltaTracker deltaTracker = new DeltaTracker();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    public final GameRenderer gameRenderer = new GameRenderer();
    public final LevelRenderer levelRenderer = new LevelRenderer();
    public final Options options = new Options();
    public final Gui gui = new Gui();
    private final RenderTarget mainRenderTarget = new RenderTarget(1920, 1080);
    public final Font font = new Font();
    /** Null while no world is open. */
    public LocalPlayer player;
    public ClientLevel level;
    public final MouseHandler mouseHandler = new MouseHandler();
    public final MultiPlayerGameMode gameMode = new MultiPlayerGameMode();
    public final ParticleEngine particleEngine = new ParticleEngine();
    private final Window window = new Window(1920, 1080);
    /** The integrated server, while a single-player world is open. */
    public MinecraftServer singleplayerServer;
    /** Work for the client thread, run by the host each tick; false once the game is closed. */
    public final Queue<Runnable> tasks = new ArrayDeque<>();
    public boolean running = true;
    private final TextureManager textureManager = new TextureManager();
    private final ModelManager modelManager = new ModelManager();
    private final AtlasManager atlasManager = new AtlasManager();
    private final SkinManager skinManager = new SkinManager();
    private final SoundManager soundManager = new SoundManager();
    private final GameProfile profile = new GameProfile(new UUID(0, 0), "Player");

    /**
     * Gives null until the host calls setInstance, whereas the game's instance is set once the
     * client starts.
     */
    public static Minecraft getInstance() {
        return instance;
    }

    public static void setInstance(Minecraft mc) {
        instance = mc;
    }

    public DeltaTracker getDeltaTracker() {
        return deltaTracker;
    }

    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public Window getWindow() {
        return window;
    }

    /**
     * Always queues the task for the host to run, whereas the game runs it at once when called on
     * its own thread outside another task.
     */
    public void execute(Runnable r) {
        tasks.add(r);
    }

    /** Leaves the world for the title screen. */
    public void disconnectFromWorld(Component reason) {
        player = null;
        level = null;
    }

    public void stop() {
        running = false;
    }

    public RenderTarget getMainRenderTarget() {
        return mainRenderTarget;
    }

    public BlockRenderDispatcher getBlockRenderer() {
        return blockRenderer;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public ModelManager getModelManager() {
        return modelManager;
    }

    public AtlasManager getAtlasManager() {
        return atlasManager;
    }

    public SkinManager getSkinManager() {
        return skinManager;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public GameProfile getGameProfile() {
        return profile;
    }
}
