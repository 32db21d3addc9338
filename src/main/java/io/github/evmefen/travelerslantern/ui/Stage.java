package io.github.evmefen.travelerslantern.ui;

import io.github.evmefen.profetsettings.Ctx;
import io.github.evmefen.profetsettings.Gfx;
import io.github.evmefen.profetsettings.Preview;
import io.github.evmefen.profetsettings.Rows;

import java.util.List;
import java.util.Objects;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.resources.Identifier;

/** A little stage play: the full 3D character, drawn into a preview panel. */
abstract class Stage extends Preview {

	/** Stage size. */
	static final int W = 198, H = 150;

	static Identifier art(String name) {
		return Identifier.fromNamespaceAndPath("travelers_lantern", "textures/gui/preview/" + name + ".png");
	}

	/** Looping play-time of the stage, keyed by the given settings. */
	float time(Ctx c, float period, Object... settings) {
		// Any change in the given settings gives a different key for the clock.
		return clock(c, Objects.hash(settings), period);
	}

	static String t(String key) { return I18n.get("travelers_lantern.preview." + key); }

	/** The stage's painted backdrop. */
	static void backdrop(Gfx g, int x, int y) {
		// The texture is 2W×2H, sampled whole into the W×H stage.
		g.g.blit(RenderPipelines.GUI_TEXTURED, art("glow"), x, y, 0, 0, W, H, 2 * W, 2 * H, 2 * W, 2 * H, g.a(0xFFFFFFFF));
	}

	/** A soft halo of light, drawn from the painted falloff texture. */
	static void halo(Gfx g, float cx, float cy, float radius, int argb) {
		g.pushTranslate(cx - radius, cy - radius);
		// The 64-pixel texture is scaled by radius/32, so it spans 2·radius and is centred on (cx,
		// cy).
		g.g.pose().scale(radius / 32f, radius / 32f);
		g.g.blit(RenderPipelines.GUI_TEXTURED, art("halo"), 0, 0, 0, 0, 64, 64, 64, 64, g.a(argb));
		g.pop();
	}

	/** Centered note along the stage's bottom, wrapped to at most two lines. */
	static void note(Gfx g, int x, int y, int w, int h, String line) {
		List<String> lines = Rows.wrap(g, line, w - 8, 2);
		// Each line is 10 px tall with a 3 px bottom margin. With two lines the text starts 23 px
		// above the bottom.
		int top = y + h - 3 - lines.size() * 10;
		for (int i = 0; i < lines.size(); i++)
			g.vanilla(lines.get(i), x + (w - g.vanillaWidth(lines.get(i))) / 2, top + i * 10 + 1, 0xFFF0A566, true);
	}
}
