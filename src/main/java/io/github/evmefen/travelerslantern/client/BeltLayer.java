/*
 * Render layer on the player model that draws the worn lantern hanging from the hip. Each render
 * call finds what to draw and rebuilds the body's pose relative to the player from the pose stack
 * and the camera. It then steps that entity's Swing with the hook and two collision boxes (body
 * and the chosen leg), may play a clink, and passes the lantern's position to DynamicLight.
 * Finally it draws the hanging lantern block turned along the rod. The static fields record the
 * last draw for readers elsewhere.
 */
package io.github.evmefen.travelerslantern.client;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.evmefen.travelerslantern.Compat;
import io.github.evmefen.travelerslantern.Config;
import io.github.evmefen.travelerslantern.Lanterns;
import io.github.evmefen.travelerslantern.compat.Iris;
import io.github.evmefen.travelerslantern.demo.ExtraDraw;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Draws the belt lantern at the player's hip, swinging by its {@link Swing}, and plays its
 * clinks. The swing runs in the world, so the lantern hangs as it physically would however the
 * body is drawn.
 */
public final class BeltLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    /** The hook of the last draw, above the feet and forward of them, in blocks. */
    public static float hookX, hookY;
    /** Lanterns drawn on the local player and on other players. */
    public static int drawnLocal, drawnOthers;

    public BeltLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffers, int light, AbstractClientPlayer player,
            float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        ItemStack look = BeltClient.lookOf(player);
        // When the lantern is hidden or absent, nothing is drawn and the swing is not stepped.
        if (!Config.get().showLantern || look.isEmpty()) return;
        // Copied before any wrapped draw changes the stack, so the swing works from the pose the
        // renderer handed in.
        Matrix4f pose = new Matrix4f(poseStack.last().pose());
        Runnable draw = () -> draw(poseStack, pose, buffers, light, player, look, limbSwing, limbSwingAmount);
        // For entities ExtraDraw wraps, the draw runs inside it with the saved pose.
        if (ExtraDraw.wraps(player.getId())) ExtraDraw.run(poseStack, pose, draw);
        else draw.run();
    }

    private void draw(PoseStack poseStack, Matrix4f pose, MultiBufferSource buffers, int light, AbstractClientPlayer player,
            ItemStack look, float limbSwing, float limbSwingAmount) {
        Minecraft mc = Minecraft.getInstance();
        Config c = Config.get();
        // The local player is recognised by entity id.
        boolean local = mc.player != null && player.getId() == mc.player.getId();
        // +1 for the left hip and -1 for the right, as in the previews.
        float side = c.leftSide ? 1f : -1f;
        PlayerModel<AbstractClientPlayer> model = getParentModel();
        Matrix4f body = part(model.body);
        // The leg on the hook's side is the one the lantern can rest against and be knocked by.
        Matrix4f leg = part(c.leftSide ? model.leftLeg : model.rightLeg);

        // The body's pose as the renderer hands it, from view space back to the world around the
        // player: the swing sees the body as drawn, an animated one too, and not where a second
        // draw moves it.
        Camera camera = mc.gameRenderer.getMainCamera();
        // The camera's view rotation (pitch, then yaw plus 180 degrees). It is inverted below to
        // leave view space.
        Matrix4f view = new Matrix4f().rotateX((float) Math.toRadians(camera.getXRot()))
                .rotateY((float) Math.toRadians(camera.getYRot() + 180f));
        Vec3 eye = camera.getPosition();
        // Translating by the eye's offset from the player gives a matrix relative to the player's
        // feet, which is the space Swing.step expects for the hook and boxes.
        Matrix4f world = new Matrix4f().translate((float) (eye.x - player.getX()), (float) (eye.y - player.getY()),
                (float) (eye.z - player.getZ())).mul(new Matrix4f(view).invert()).mul(pose);
        // The hook sits 4.5 model pixels towards the chosen side in the body part's frame. The
        // same offset is rebuilt below from the live stack.
        Matrix4f hook = new Matrix4f(world).mul(body).translate(side * 4.5f / 16f, 0.775f, -0.01875f);
        // The body box has half-width 0.25 and the leg box 0.125. Only the leg has a non-zero
        // side, so only knocks against the leg can clink.
        Swing.Box[] boxes = {
                new Swing.Box(body, 0, 6f / 16f, 0, 0.25f, 6f / 16f, 0.125f, 0),
                new Swing.Box(leg, 0, 6f / 16f, 0, 0.125f, 6f / 16f, 0.125f, c.leftSide ? 1 : -1)
        };

        // Not in first person, behind the inventory's player preview or in a shadow pass, so the
        // swing, and the light with it, only moves with what is seen.
        Swing swing = Swing.of(player.getId());
        boolean steps = !(local && mc.options.getCameraType().isFirstPerson())
                && !(mc.gui.screen() instanceof InventoryScreen) && !Iris.renderingShadows();
        // Ticks plus the partial tick, in seconds. For example, 100 ticks with a partial tick of
        // 0.5 gives 5.025 s.
        double time = (player.tickCount + Compat.partialTick(mc)) / 20.0;
        if (steps || Swing.debug(player.getId()) == null) {
            // Rod 0.301875 and weight radius 0.07875 are in model units, and step scales them to
            // blocks. The walk phase is limbSwing times 0.6662.
            swing.step(time, player.yBodyRot + ExtraDraw.turn, player.getX(), player.getY(), player.getZ(), hook, world,
                    boxes, 0.301875f, 0.07875f, limbSwing * 0.6662, limbSwingAmount, side);
            // Clinks only on a visible step, so hidden passes stay silent. bump is negative when
            // there was no knock.
            if (steps && swing.bump() >= 0 && c.clinks) {
                // Volume is loudness times the clinkVolume percentage. A knock of 1.5 blocks/s
                // gives 1 - e^-1 ≈ 0.63, or about 0.32 at a clinkVolume of 50.
                player.level().playLocalSound(player.getX(), player.getY(), player.getZ(), SoundEvents.LANTERN_HIT,
                        SoundSource.PLAYERS, Swing.loudness(swing.bump()) * c.clinkVolume / 100f, 1f, false);
                Swing.clinksPlayed++;
            }
        }

        // The rod as it hangs in the world, turned into the drawn hook's frame.
        Vector3f at = hook.transformPosition(new Vector3f());
        // The weight is in absolute world space, so the player's position and the hook's offset
        // are taken off to get the rod relative to the hook.
        Vector3f rod = new Vector3f((float) (swing.bx - player.getX() - at.x), (float) (swing.by - player.getY() - at.y),
                (float) (swing.bz - player.getZ() - at.z));
        // The hook rebuilt from the stack as it is now, which differs from the saved pose when
        // ExtraDraw has moved it. The lantern is drawn at this hook.
        Matrix4f seenHook = new Matrix4f(poseStack.last().pose()).mul(body).translate(side * 4.5f / 16f, 0.775f, -0.01875f);
        // view takes the rod into view space and the inverse hook takes it into the hook's frame.
        // Only its direction is kept.
        Vector3f hung = new Matrix4f(seenHook).invert().transformDirection(view.transformDirection(rod)).normalize();
        Quaternionf warped = new Quaternionf().rotationTo(new Vector3f(0, 1, 0), hung);
        ExtraDraw.drawn(seenHook, warped, camera.getYRot());
        // The light follows only visible steps, and only when ExtraDraw's world check passes.
        if (steps && ExtraDraw.world(true)) DynamicLight.seen(player.getId(), new Vec3(swing.bx, swing.by, swing.bz), time);

        poseStack.pushPose();
        // After the flip about x, a block shifted by (-0.5, -1, -0.5) extends from the hook along
        // the rod, centred on it in x and z, at 0.42 scale.
        poseStack.last().pose().set(seenHook).rotate(warped).rotateX((float) Math.PI).scale(0.42f).translate(-0.5f, -1, -0.5f);
        mc.getBlockRenderer().renderSingleBlock(Lanterns.hanging(look), poseStack, buffers, light, 0);
        poseStack.popPose();

        float yaw = (float) Math.toRadians(player.yBodyRot);
        hookY = at.y;
        // The hook's horizontal offset along the body's facing. With yBodyRot 0 this is at.z; with
        // 90 it is -at.x.
        hookX = (float) (-Math.sin(yaw) * at.x + Math.cos(yaw) * at.z);
        if (local) drawnLocal++;
        else drawnOthers++;
    }

    /** A model part's pose: its offset in model pixels, then its rotation. */
    private static Matrix4f part(ModelPart p) {
        // The offset is given in model pixels and divided by 16 for blocks. The part's angles are
        // then applied through rotateZYX.
        return new Matrix4f().translate(p.x / 16f, p.y / 16f, p.z / 16f).rotateZYX(p.zRot, p.yRot, p.xRot);
    }
}
