/*
 * Describes the mod's settings screen for ProfetSettings: three groups of settings, three presets
 * and the preview scenes they show. Each setting reads and writes the live Config.get() through
 * small getter and setter lambdas, and takes its default from a freshly built Config. Labels and
 * descriptions come from I18n keys under travelers_lantern. Preview names given to settings and
 * presets must match the scene keys registered at the end of create.
 */
package io.github.evmefen.travelerslantern.client;

import io.github.evmefen.profetsettings.ModDef;
import io.github.evmefen.profetsettings.ProfetSettings;
import io.github.evmefen.profetsettings.Setting;
import io.github.evmefen.travelerslantern.Config;
import io.github.evmefen.travelerslantern.server.FreeLantern;
import io.github.evmefen.travelerslantern.ui.PoolScene;
import io.github.evmefen.travelerslantern.ui.WalkScene;

import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.client.resources.language.I18n;

public final class BeltSettings {
    private BeltSettings() {}

    /**
     * Every key gets the travelers_lantern. prefix, so setting.clinks looks up
     * travelers_lantern.setting.clinks.
     */
    private static String t(String key) {
        return I18n.get("travelers_lantern." + key);
    }

    /**
     * Label and description come from setting.k and setting.k.desc; the default is the field's
     * value in a new Config, so it follows the field initializer.
     */
    private static Setting bool(String k, Function<Config, Boolean> get, BiConsumer<Config, Boolean> set) {
        return Setting.bool(k, t("setting." + k), t("setting." + k + ".desc"),
                () -> get.apply(Config.get()), v -> set.accept(Config.get(), v), get.apply(new Config()));
    }

    /**
     * Same wiring as bool, with min and max passed on as the slider's bounds.
     */
    private static Setting range(String k, int min, int max, Function<Config, Integer> get, BiConsumer<Config, Integer> set) {
        return Setting.range(k, t("setting." + k), t("setting." + k + ".desc"),
                min, max, () -> get.apply(Config.get()), v -> set.accept(Config.get(), v), get.apply(new Config()));
    }

    // Turning the free lantern back on offers it again.
    public static void setFree(boolean on) {
        // The old value is checked before it is overwritten, so the offer runs only on a
        // false-to-true change.
        if (on && !Config.get().freeLantern) FreeLantern.offerAgain();
        Config.get().freeLantern = on;
    }

    private static void preset(ModDef m, String name, Map<String, Object> changes) {
        // Presets always keep showLantern and freeLantern as they currently are.
        AbstractMap<String, Object> own = new AbstractMap<>() {
            @Override
            public Set<Map.Entry<String, Object>> entrySet() {
                // Rebuilt on every read, so the two kept values are the live ones when the preset
                // is read, not those at create time; the puts override any same-named key in
                // changes.
                Map<String, Object> now = new LinkedHashMap<>(changes);
                now.put("showLantern", Config.get().showLantern);
                now.put("freeLantern", Config.get().freeLantern);
                return now.entrySet();
            }
        };
        m.presets.add(new ModDef.Preset(name, own));
    }

    public static ModDef create() {
        var m = new ModDef("travelers_lantern", "Traveler's Lantern", "Lantern",
                ProfetSettings.modVersion("travelers_lantern"),
                t("tagline"), "travelers_lantern:icon.png")
                .issues("example-author/travelers-lantern");
        // Config::save is the screen's change callback.
        m.onChange = Config::save;

        // The choice stores an index: 0 is the left hip and means leftSide true, 1 means false,
        // and the default index uses the same mapping.
        m.group(t("group.belt"),
                Setting.choice("leftSide", t("setting.leftSide"), t("setting.leftSide.desc"),
                        new String[]{t("hip.left"), t("hip.right")},
                        () -> Config.get().leftSide ? 0 : 1,
                        i -> Config.get().leftSide = i == 0, new Config().leftSide ? 0 : 1).preview("hip"),
                bool("showLantern", c -> c.showLantern, (c, v) -> c.showLantern = v).preview("model"),
                bool("freeLantern", c -> c.freeLantern, (c, v) -> setFree(v)).preview("free"));
        // clinkVolume runs 0 to 100 and shows as a percent, so 40 reads as 40%.
        m.group(t("group.sound"),
                bool("clinks", c -> c.clinks, (c, v) -> c.clinks = v).preview("clink"),
                range("clinkVolume", 0, 100, c -> c.clinkVolume, (c, v) -> c.clinkVolume = v)
                        .format(v -> v + "%").preview("clink"));
        // lightUpdatesPerSecond is bounded 20 to 60 and formatted with the per_second translation.
        m.group(t("group.light"),
                bool("clientLight", c -> c.clientLight, (c, v) -> c.clientLight = v).preview("light"),
                bool("softInDaylight", c -> c.softInDaylight, (c, v) -> c.softInDaylight = v).preview("daylight"),
                bool("smoothLight", c -> c.smoothLight, (c, v) -> c.smoothLight = v).preview("smooth"),
                range("lightUpdatesPerSecond", 20, 60,
                        c -> c.lightUpdatesPerSecond, (c, v) -> c.lightUpdatesPerSecond = v)
                        .format(v -> I18n.get("travelers_lantern.per_second", v)).preview("smooth"));

        // The default preset has no changes of its own, so its map holds only the two kept
        // settings.
        preset(m, t("preset.default"), Map.of());
        preset(m, t("preset.quiet"), Map.of("clinks", false));
        preset(m, t("preset.performance"), Map.of("smoothLight", false));

        // The model and free scenes wrap the walk scene with onlyWhile, tied to showLantern and
        // freeLantern, with off.model and off.free as keys; presetPreview names must equal the
        // translated preset names used above.
        m.scene("hip", d -> new WalkScene(false))
                .scene("clink", d -> new WalkScene(true))
                .scene("model", d -> new WalkScene(false).onlyWhile(c -> c.showLantern, "off.model", true))
                .scene("free", d -> new WalkScene(false).onlyWhile(c -> c.freeLantern, "off.free", false))
                .scene("light", d -> new PoolScene(PoolScene.Show.LIGHT))
                .scene("daylight", d -> new PoolScene(PoolScene.Show.DAYLIGHT))
                .scene("smooth", d -> new PoolScene(PoolScene.Show.SMOOTH))
                .presetPreview(t("preset.default"), "light")
                .presetPreview(t("preset.quiet"), "clink")
                .presetPreview(t("preset.performance"), "smooth");
        return m;
    }
}
