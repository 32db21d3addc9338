/*
 * Stands in for the game client during a scripted run: it owns a Minecraft instance, one
 * PlayerRenderer per model type and the block atlas, and hands key mappings and render layers to
 * whichever loader starts it. Game drives it. join builds a local player that mirrors the server
 * player. sync copies equipment, inventory, Curios slots and position after each server step. tick
 * drains queued tasks and fires the loader's end-of-tick event, and frame renders the open screen
 * and every player. Positions from before each sync are kept by entity id so frames between ticks
 * can interpolate. When Epic Fight is started, frames draw through its patched layers instead of
 * the vanilla renderer.
 */
package example;

import com.mojang.blaze3d.vertex.PoseStack;

import com.terraformersmc.modmenu.api.ModMenuApi;

import io.github.evmefen.travelerslantern.mixin.client.GuiGraphicsAccessor;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.state.gui.GuiRenderState;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.data.AtlasIds;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

import org.joml.Matrix4f;

import top.theillusivec4.curios.api.CuriosApi;
import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.client.event.EpicFightClientEventHooks;
import yesman.epicfight.api.client.event.types.registry.RegisterPatchedRenderersEvent;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.client.renderer.patched.entity.PPlayerRenderer;
import yesman.epicfight.client.renderer.patched.entity.PatchedEntityRenderer;
import yesman.epicfight.client.renderer.patched.layer.PatchedLayer;
import yesman.epicfight.client.world.capabilites.entitypatch.player.AbstractClientPlayerPatch;

/** The game client's part: its player, key mappings, renderers, ticks and frames. */
final class Client {
    /**
     * Created here and registered as the global instance in the constructor, so code that calls
     * Minecraft's static accessor gets this one.
     */
    final Minecraft mc = new Minecraft();
    /**
     * Each model type gets its own renderer so that layers registered per renderer land on both,
     * but frames only ever draw with the WIDE one.
     */
    final Map<PlayerModelType, PlayerRenderer> renderers = new EnumMap<>(PlayerModelType.class);
    /** Epic Fight's player renderer and the player's armature, when Epic Fight is present. */
    PPlayerRenderer epicFight;
    /**
     * The patch passed to Epic Fight layers: a two-joint armature with a root at the origin and a
     * torso 0.75 up, matching the two poses renderPatched builds each frame.
     */
    private final AbstractClientPlayerPatch<AbstractClientPlayer> patch = new AbstractClientPlayerPatch<>(new Armature(List.of(
            new Joint("Root", 0, new OpenMatrix4f(new Matrix4f())), new Joint("Torso", 1, new OpenMatrix4f(new Matrix4f().translate(0, 0.75f, 0))))));
    /**
     * Set by the crouch and stand steps; each tick ORs it with the sneak key to decide whether the
     * player sneaks.
     */
    boolean crouched;
    /**
     * Fixed at construction; it decides which loader's events tick, frame and configScreen use.
     */
    private final boolean fabric;
    /** Draw calls of the last rendered screen. */
    int drawn;
    /** Where each player stood before the last sync: frames between ticks draw it on the way, as the game does. */
    private final Map<Integer, Vec3> before = new HashMap<>();

    /** The GUI draw context as the game has it once the mod's accessor mixin is applied. */
    private static final class Graphics extends GuiGraphicsExtractor implements GuiGraphicsAccessor {
        /**
         * Exposes the GUI render state so renderScreen can count the elements queued into it.
         */
        @Override
        public GuiRenderState travelerslantern$guiState() {
            return guiRenderState;
        }
    }

    Client(boolean fabric) {
        this.fabric = fabric;
        // Must run before anything reads Minecraft's instance, including the mod entrypoints that
        // boot later.
        Minecraft.setInstance(mc);
        renderers.put(PlayerModelType.WIDE, new PlayerRenderer());
        renderers.put(PlayerModelType.SLIM, new PlayerRenderer());
        // The block atlas, with only its missing sprite stitched.
        TextureAtlas blocks = new TextureAtlas(TextureAtlas.LOCATION_BLOCKS);
        blocks.add(new TextureAtlasSprite(TextureAtlas.LOCATION_BLOCKS, TextureAtlas.MISSING, 0, 1, 0, 1));
        // Registered under the block atlas id, so the atlas manager returns it to anything that
        // asks for blocks.
        mc.getAtlasManager().add(AtlasIds.BLOCKS, blocks);
    }

    /** The config button: Mod Menu's factory on Fabric, the mod list's extension point on NeoForge. */
    Screen configScreen(Game game, Screen parent) {
        // On Fabric the first "modmenu" entrypoint's factory builds the screen; with no such
        // entrypoint the list is empty and get(0) throws.
        if (fabric) return game.entrypoints(ModMenuApi.class, "modmenu").get(0).getModConfigScreenFactory().create(parent);
        // The container is set only by Game.bootNeoForge, so this branch needs the NeoForge boot
        // to have run.
        return game.container.getCustomExtension(IConfigScreenFactory.class).createScreen(game.container, parent);
    }

    /** Renders the open screen once, with the mouse where it was last. */
    void renderScreen() {
        // A fresh context on each call, so drawn counts only this render.
        Graphics g = new Graphics();
        // The mouse is always passed as -1, -1 and the partial tick as 0, so any hover has to come
        // from state the screen already holds.
        mc.gui.screen().render(g, -1, -1, 0);
        // Direct draw calls plus the elements queued into the GUI render state; Example prints
        // this total next to the settings screen.
        drawn = g.drawn.size() + g.travelerslantern$guiState().elements().size();
    }

    /** Fabric's client start: registered key mappings join the options, then each renderer gets its layers. */
    void startFabric() {
        // Keys are added first, so the options hold the mod's mappings before any layer or tick
        // code reads them.
        addKeys(KeyBindingHelper.REGISTERED);
        // Each renderer's callback adds layers straight to that renderer; the cast widens each
        // layer to the type addLayer takes.
        for (PlayerRenderer r : renderers.values())
            LivingEntityFeatureRendererRegistrationCallback.EVENT.invoker().registerRenderers(EntityType.PLAYER, r,
                    layer -> r.addLayer(cast(layer)));
    }

    /**
     * An unchecked cast that bridges generic layer types; a wrong type only fails later, where the
     * value is used.
     */
    @SuppressWarnings("unchecked")
    private static <T> T cast(Object o) {
        return (T) o;
    }

    /** NeoForge's client start on the mod bus; Epic Fight then patches the player renderer. */
    void startNeoForge(IEventBus modBus, boolean withEpicFight) {
        // The event is posted synchronously and then returned, so its registered list is complete
        // when it is read.
        addKeys(modBus.post(new RegisterKeyMappingsEvent()).registered);
        // Both renderers go into one AddLayers event, as a map keyed by model type.
        modBus.post(new EntityRenderersEvent.AddLayers(renderers));
        if (withEpicFight) {
            // Set only here; frame checks it to choose the patched path.
            epicFight = new PPlayerRenderer();
            Map<EntityType<?>, PatchedEntityRenderer> patched = new HashMap<>();
            patched.put(EntityType.PLAYER, epicFight);
            // Listeners get the map with the player entry; frames later read epicFight's
            // patchedLayers, so the layers patched through this event are the ones drawn.
            EpicFightClientEventHooks.Registry.MODIFY_PATCHED_ENTITY.post(new RegisterPatchedRenderersEvent.ModifyEntity(patched));
        }
    }

    /**
     * The options array is replaced rather than resized: existing mappings stay first, new ones
     * follow in order, and duplicates are not filtered.
     */
    private void addKeys(List<KeyMapping> keys) {
        List<KeyMapping> all = new ArrayList<>(List.of(mc.options.keyMappings));
        all.addAll(keys);
        mc.options.keyMappings = all.toArray(KeyMapping[]::new);
    }

    /** The client joins the integrated server; its commands run there as that player. */
    void join(ServerPlayer server, Consumer<String> commands) {
        // A fresh level on each join, so players from an earlier join are not in it.
        mc.level = new ClientLevel();
        // The packet listener passes commands to the given consumer, which Game wires to run them
        // on the server.
        mc.player = new LocalPlayer(mc.level, server.getScoreboardName(), new ClientPacketListener(commands));
        // The same UUID as the server player, so lookups keyed by UUID line up on both sides.
        mc.player.setUUID(server.getUUID());
        mc.level.players().add(mc.player);
        // Synced at once so the new client player starts with the server's items and position.
        sync(server);
    }

    /**
     * Clears only the level and the player; the saved positions stay keyed by entity id.
     */
    void leave() {
        mc.level = null;
        mc.player = null;
    }

    /** What the server sends the client of its player: equipment, inventory, Curios slots, position. */
    void sync(ServerPlayer server) {
        LocalPlayer p = mc.player;
        // There is nothing to mirror while no client player exists, for example between leave and
        // join.
        if (p == null) return;
        // Only the offhand and body slots are mirrored, as copies of the server's stacks.
        for (EquipmentSlot slot : List.of(EquipmentSlot.OFFHAND, EquipmentSlot.BODY)) p.setItemSlot(slot, server.getItemBySlot(slot).copy());
        // The first 36 inventory slots are mirrored the same way.
        for (int i = 0; i < 36; i++) p.getInventory().setItem(i, server.getInventory().getItem(i).copy());
        // When the server player has a Curios inventory it is set on the client player; otherwise
        // the client's is left as it was.
        CuriosApi.getCuriosInventory(server).ifPresent(c -> CuriosApi.setCuriosInventory(p, c));
        // The old position is saved before the move so at() can interpolate: from z 0 to z 0.2, a
        // frame at partial tick 1/3 draws z of about 0.067.
        before.put(p.getId(), p.position());
        p.setPos(server.getX(), server.getY(), server.getZ());
        // Body yaw and yaw both take the server's yaw, so the renderer's body turn matches the way
        // the player faces.
        p.yBodyRot = server.getYRot();
        p.setYRot(server.getYRot());
    }

    void tick(float walkSpeed) {
        // Runs queued tasks until the queue is empty, including tasks queued by earlier ones.
        for (Runnable r; (r = mc.tasks.poll()) != null; ) r.run();
        if (mc.player != null) {
            // Either the crouch step or the held sneak key makes the player sneak.
            mc.player.setShiftKeyDown(crouched || mc.options.keyShift.isDown());
            // tickCount feeds animation ages, including the age argument of the patched layers.
            mc.player.tickCount++;
            // walkSpeed comes from Game.tick, scaled from the player's pace.
            mc.player.walkAnimation.update(walkSpeed);
        }
        // The end-of-tick event fires after client state is updated, so listeners read this tick's
        // values.
        if (fabric) ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(mc);
        else NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** A rendered frame: the open screen, the camera behind the player, then each player's renderer and layers. */
    void frame(float partialTick) {
        // Each frame is a third of a tick; Game.tick passes partialTick as 0, 1/3 and 2/3.
        mc.getDeltaTracker().set(1f / 3f, partialTick);
        // The screen is drawn even when there is no player.
        if (mc.gui.screen() != null) renderScreen();
        if (mc.player == null) return;
        LocalPlayer p = mc.player;
        float yaw = p.getYRot(), pitch = 20f;
        // The camera sits 4 blocks out and 2.5 up. At yaw 0, sin is 0 and -cos gives -4, so it
        // stands 4 blocks toward -z, behind a player walking +z.
        Vec3 eye = at(p, partialTick).add(Math.sin(Math.toRadians(yaw)) * 4, 2.5, -Math.cos(Math.toRadians(yaw)) * 4);
        mc.gameRenderer.getMainCamera().setup(eye, yaw, pitch);
        // The view applies pitch, then yaw turned half round; it is built once and copied into
        // each player's pose.
        Matrix4f view = new Matrix4f().rotateX((float) Math.toRadians(pitch)).rotateY((float) Math.toRadians(yaw + 180f));
        for (AbstractClientPlayer player : mc.level.players()) {
            // As the game's living entity renderer: to the entity, turned by its body yaw, flipped and scaled.
            PoseStack ps = new PoseStack();
            Vec3 at = at(player, partialTick);
            // Translating by the player's position minus the eye places each player relative to
            // the camera.
            ps.last().pose().set(view).translate((float) (at.x - eye.x), (float) (at.y - eye.y), (float) (at.z - eye.z));
            // An empty buffer source; layers receive it, but nothing here reads what they write.
            MultiBufferSource buffers = new MultiBufferSource() {};
            if (epicFight != null) {
                renderPatched(player, ps, buffers, partialTick);
                // The patched path applies its own transforms, so the vanilla ones below are
                // skipped.
                continue;
            }
            ps.last().pose().rotateY((float) Math.toRadians(180f - player.yBodyRot)).scale(-1, -1, 1).scale(15f / 16f).translate(0, -1.501f, 0);
            // Only the WIDE renderer is used, whatever a player's model type.
            renderers.get(PlayerModelType.WIDE).render(player, partialTick, ps, buffers, 0xF000F0);
        }
        // The end-of-frame event fires after all players are drawn.
        if (fabric) WorldRenderEvents.END.invoker().onEnd(new WorldRenderEvents.WorldRenderContext() {});
        else NeoForge.EVENT_BUS.post(new RenderFrameEvent.Post());
    }

    /** A player's drawn position: on the way from where it stood before the last sync. */
    private Vec3 at(AbstractClientPlayer player, float partialTick) {
        // A player with no saved position is drawn where it stands.
        Vec3 from = before.getOrDefault(player.getId(), player.position());
        // Linear from the saved position to the current one: partialTick 0 gives the old position
        // and 1 would give the current one.
        return from.add((player.getX() - from.x) * partialTick, (player.getY() - from.y) * partialTick, (player.getZ() - from.z) * partialTick);
    }

    /** Epic Fight draws the body from its armature; a layer it patched is drawn through the patch. */
    private void renderPatched(AbstractClientPlayer player, PoseStack ps, MultiBufferSource buffers, float partialTick) {
        // The armature stands on its root joint at the hips.
        ps.last().pose().rotateY((float) Math.toRadians(180f - player.yBodyRot)).translate(0, 0.75f, 0);
        // Crouched, the torso bends forward and down.
        boolean down = player.isCrouching();
        // Standing, the torso joint is 0.75 up, as in the armature; crouched, it drops to 0.55,
        // moves 0.2 forward and tilts by 0.5 radians.
        Matrix4f torso = new Matrix4f().translate(0, down ? 0.55f : 0.75f, down ? 0.2f : 0).rotateX(down ? 0.5f : 0);
        // One pose per joint, in armature order; the root stays at identity.
        OpenMatrix4f[] poses = {new OpenMatrix4f(new Matrix4f()), new OpenMatrix4f(torso)};
        PlayerRenderer vanilla = renderers.get(PlayerModelType.WIDE);
        // Walks the vanilla layers, so only layers added to the WIDE renderer that also have a
        // patch for their class get drawn.
        for (RenderLayer<AbstractClientPlayer, ?> layer : vanilla.layers) {
            PatchedLayer<AbstractClientPlayer, AbstractClientPlayerPatch<AbstractClientPlayer>, ?, RenderLayer<AbstractClientPlayer, ?>> p =
                    cast(epicFight.patchedLayers.get(layer.getClass()));
            // Layers without a patch are not drawn at all on this path; the age passed is
            // tickCount plus the partial tick.
            if (p != null) p.render(patch, player, layer, ps, buffers, 0xF000F0, poses, player.tickCount + partialTick, 0, 0, partialTick);
        }
    }
}
