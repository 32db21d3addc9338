// Stand-in for the settings library's mod definition: its settings in groups, presets and preview scenes.
package io.github.evmefen.profetsettings;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

public final class ModDef {
    /** A preset's values are changes from the settings' reset values. */
    public record Preset(String name, Map<String, Object> values) {}

    public record Group(String title, List<Setting> settings) {}

    public final String id, name, shortName, version, tagline, icon;
    public String issues;
    /** Run after every change made through the screen or a preset. */
    public Runnable onChange = () -> {};
    public final List<Group> groups = new ArrayList<>();
    public final List<Preset> presets = new ArrayList<>();
    final Map<String, Function<ModDef, Preview>> scenes = new LinkedHashMap<>();
    final Map<String, String> presetPreviews = new LinkedHashMap<>();
    /** Captures every setting's value; running the result puts them back. */
    public Supplier<Runnable> snapshot = () -> {
        Map<Setting, Object> saved = new LinkedHashMap<>();
        for (Setting s : settings()) saved.put(s, s.get());
        return () -> {
            saved.forEach(Setting::set);
            onChange.run();
        };
    };

    public ModDef(String id, String name, String shortName, String version, String tagline, String icon) {
        this.id = id;
        this.name = name;
        this.shortName = shortName;
        this.version = version;
        this.tagline = tagline;
        this.icon = icon;
    }

    /** The repository ("owner/name") where problems are reported. */
    public ModDef issues(String repository) {
        issues = repository;
        return this;
    }

    public ModDef group(String title, Setting... settings) {
        groups.add(new Group(title, List.of(settings)));
        return this;
    }

    public ModDef scene(String kind, Function<ModDef, Preview> factory) {
        scenes.put(kind, factory);
        return this;
    }

    /** The preview kind shown while a preset is hovered. */
    public ModDef presetPreview(String presetName, String kind) {
        presetPreviews.put(presetName, kind);
        return this;
    }

    public List<Setting> settings() {
        List<Setting> all = new ArrayList<>();
        for (Group g : groups) all.addAll(g.settings());
        return all;
    }

    public Setting setting(String key) {
        for (Setting s : settings()) if (s.key.equals(key)) return s;
        return null;
    }

    /** Every setting's value once the preset is applied: the reset values with the preset's on top. */
    public Map<String, Object> result(Preset p) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Setting s : settings()) out.put(s.key, s.reset);
        for (Map.Entry<String, Object> e : p.values().entrySet()) {
            Setting s = setting(e.getKey());
            if (s != null) out.put(s.key, s.valid(e.getValue()));
        }
        return out;
    }

    /** Sets each setting once to its value in the preset's result, then reports the change. */
    public void applyPreset(Preset p) {
        Map<String, Object> result = result(p);
        for (Setting s : settings()) s.set(result.get(s.key));
        onChange.run();
    }

    /** The preset whose result equals the current values, or null. */
    public Preset currentPreset() {
        for (Preset p : presets) {
            Map<String, Object> result = result(p);
            if (settings().stream().allMatch(s -> result.get(s.key).equals(s.get()))) return p;
        }
        return null;
    }
}
