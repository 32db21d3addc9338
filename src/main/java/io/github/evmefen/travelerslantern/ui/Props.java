package io.github.evmefen.travelerslantern.ui;

import io.github.evmefen.travelerslantern.Lanterns;
import io.github.evmefen.travelerslantern.client.BeltClient;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.builders.UVPair;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.Direction;
import net.minecraft.data.AtlasIds;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * The props on the stage — the lantern, the blocks of ground around the character and its shadow.
 * All of them are projected into the shared mesh.
 */
final class Props {

	private Props() {}

	/** The belt's own lantern, or a plain hanging one if the belt holds no lantern. */
	static BlockState lantern() {
		Minecraft mc = Minecraft.getInstance();
		if (mc.player != null) {
			ItemStack s = BeltClient.beltOf(mc.player);
			if (Lanterns.is(s)) return Lanterns.hanging(s);
		}
		return Blocks.LANTERN.defaultBlockState().setValue(LanternBlock.HANGING, true);
	}

	/** The lantern itself: the model's quads, re-posed to hang in the preview (flat-shaded per face). */
	static void lantern(Mesh mesh, Cam cam, BlockState state, Matrix4f toWorld) {
		List<BlockStateModelPart> parts = new ArrayList<>();
		Minecraft.getInstance().getModelManager().getBlockStateModelSet()
				.get(state).collectParts(RandomSource.create(42L), parts);
		// Direction index -1 fetches the quads with no cull face (null), then each face direction
		// in turn.
		for (BlockStateModelPart part : parts)
			for (int d = -1; d < Direction.values().length; d++)
				for (BakedQuad q : part.getQuads(d < 0 ? null : Direction.values()[d])) {
					Vector3f[] w = new Vector3f[4];
					for (int i = 0; i < 4; i++)
						w[i] = toWorld.transformPosition(new Vector3f(q.position(i)));
					// The face normal comes from the quad's winding. The quad is skipped unless
					// cam.faces accepts it.
					Vector3f n = new Vector3f(w[1]).sub(w[0]).cross(new Vector3f(w[2]).sub(w[0]));
					if (!cam.faces(n)) continue;
					// Fixed per-face shading: the top is full, the bottom is darkest, and
					// north/south are brighter than east/west.
					float f = switch (q.direction()) {
						case UP -> 1.00f; case DOWN -> 0.70f; case NORTH, SOUTH -> 0.95f;
						default -> 0.86f;
					};
					int c = ARGB.colorFromFloat(1f, f, f, f);
					Vector3f[] s = new Vector3f[4];
					float[] u = new float[4], v = new float[4];
					for (int i = 0; i < 4; i++) {
						s[i] = cam.project(w[i]);
						u[i] = UVPair.unpackU(q.packedUV(i));
						v[i] = UVPair.unpackV(q.packedUV(i));
					}
					mesh.add(q.materialInfo().sprite().atlasLocation(), s, u, v, new int[]{c, c, c, c});
				}
	}

	/** Ground block per cell — its stone chosen deterministically from the cell's kind. */
	static void ground(Mesh mesh, Cam cam, float x, float z, int kind, int cut, Shade shade) {
		// floorMod keeps h in 0..96 even for a negative kind, so 9 of 97 kinds are mossy
		// cobblestone, 15 are cobblestone and the other 73 are stone.
		int h = Math.floorMod(kind, 97);
		String name = h < 9 ? "mossy_cobblestone" : h < 24 ? "cobblestone" : "stone";
		TextureAtlasSprite sprite = Minecraft.getInstance().getAtlasManager()
				.getAtlasOrThrow(AtlasIds.BLOCKS).getSprite(Identifier.withDefaultNamespace("block/" + name));
		for (int a = 0; a < cut; a++)
			for (int b = 0; b < cut; b++) {
				// The corners of one sub-square, in the same order as the texture corners computed
				// below.
				float[][] at = {{a, b}, {a, b + 1}, {a + 1, b + 1}, {a + 1, b}};
				Vector3f[] s = new Vector3f[4];
				float[] u = new float[4], v = new float[4];
				int[] c = new int[4];
				boolean seen = false;
				for (int i = 0; i < 4; i++) {
					// With cut 4, corner a=1 lies at fx 0.25, a quarter of the way across the
					// block.
					float fx = at[i][0] / cut, fz = at[i][1] / cut;
					s[i] = cam.project(new Vector3f(x + fx, 0f, z + fz));
					u[i] = sprite.getU0() + (sprite.getU1() - sprite.getU0()) * fx;
					v[i] = sprite.getV0() + (sprite.getV1() - sprite.getV0()) * fz;
					c[i] = shade.at(x + fx, z + fz, s[i]);
					// The alpha is read unsigned from the top byte. A sub-square whose corners are
					// all at alpha 0 or 1 is never added.
					seen |= (c[i] >>> 24) > 1;
				}
				if (seen) mesh.add(TextureAtlas.LOCATION_BLOCKS, s, u, v, c);
			}
	}

	interface Shade { int at(float x, float z, Vector3f screen); }

	/** The contact shadow, under the character where it stands. */
	static void shadow(Mesh mesh, Cam cam, float x, float z, float yaw) {
		// The rectangle is turned by -yaw around the standing spot.
		Matrix4f m = new Matrix4f().translate(x, 0f, z).rotateY((float) Math.toRadians(-yaw));
		float hw = 0.45f, hl = 0.62f;
		// The rectangle is 0.9 blocks across and 1.24 blocks long.
		float[][] at = {{-hw, -hl}, {-hw, hl}, {hw, hl}, {hw, -hl}};
		float[] u = {0, 1, 1, 0}, v = {0, 0, 1, 1};
		Vector3f[] s = new Vector3f[4];
		for (int i = 0; i < 4; i++)
			s[i] = cam.project(m.transformPosition(new Vector3f(at[i][0], 0f, at[i][1])));
		// Alpha 0x90 is 144/255, about 0.56, over white.
		int c = 0x90FFFFFF;
		mesh.add(Stage.art("shadow_item"), s, u, v, new int[]{c, c, c, c});
	}

	/** A soft elliptical mask: 1 well inside the ellipse, easing down to 0 at its edge over 'soft'. */
	static float oval(float x, float y, float cx, float cy, float rx, float ry, float soft) {
		// d is 1 exactly on the ellipse edge and 0 at its centre.
		float d = (float) Math.hypot((x - cx) / rx, (y - cy) / ry);
		float u = Math.max(0f, Math.min(1f, (1f - d) / soft));
		// Smoothstep. With soft 0.65 the mask is 1 for d ≤ 0.35, 0.5 at d 0.675 and 0 at the edge.
		return u * u * (3f - 2f * u);
	}

	/** The scene lit by a lantern's level: a night-to-day base with the lantern's warmth on top. */
	private static final float[] NIGHT = {0.115f, 0.125f, 0.185f};
	private static final float[] DAY = {0.8f, 0.82f, 0.86f};

	static float[] lit(float level, float sky) {
		float f = Math.max(0f, Math.min(1f, level / 15f));
		// At level 15, b is 1. At level 7.5, b is 0.5/2.5·0.75 + 0.125 = 0.275.
		float b = f / (4f - 3f * f) * 0.75f + f * 0.25f;
		float[] warm = {b * 1.02f, b * ((b * 0.6f + 0.4f) * 0.6f + 0.4f) * 0.86f, b * (b * b * 0.6f + 0.4f) * 0.66f};
		float[] out = new float[3];
		for (int i = 0; i < 3; i++) {
			float base = NIGHT[i] + (DAY[i] - NIGHT[i]) * sky;
			// The warmth is scaled down on a bright base. Each channel is capped at 1.
			out[i] = Math.min(1f, base + warm[i] * (1f - base * 0.8f));
		}
		return out;
	}
}
