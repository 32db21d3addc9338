// Stand-in for the settings library's setting: a toggle, a whole-number range or a choice, read and written through the mod.
package io.github.evmefen.profetsettings;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public final class Setting {
    public enum Kind { BOOL, RANGE, CHOICE }

    public final String key, label, desc;
    public final Kind kind;
    /** For a choice, min is 0 and max the last option's index. */
    public final int min, max;
    public final String[] options;
    private final Supplier<?> getter;
    private final Consumer<Object> setter;
    final Object reset;
    String previewKind;
    private Function<Integer, String> format = String::valueOf;

    @SuppressWarnings("unchecked")
    private Setting(String key, String label, String desc, Kind kind, int min, int max, String[] options,
                    Supplier<?> getter, Consumer<?> setter, Object reset) {
        this.key = key;
        this.label = label;
        this.desc = desc;
        this.kind = kind;
        this.min = min;
        this.max = max;
        this.options = options;
        this.getter = getter;
        this.setter = (Consumer<Object>) setter;
        this.reset = reset;
    }

    public static Setting bool(String key, String label, String desc,
                               Supplier<Boolean> get, Consumer<Boolean> set, boolean reset) {
        return new Setting(key, label, desc, Kind.BOOL, 0, 1, null, get, set, reset);
    }

    public static Setting range(String key, String label, String desc, int min, int max,
                                Supplier<Integer> get, Consumer<Integer> set, int reset) {
        return new Setting(key, label, desc, Kind.RANGE, min, max, null, get, set, reset);
    }

    /** The value is the index of the chosen option. */
    public static Setting choice(String key, String label, String desc, String[] options,
                                 Supplier<Integer> get, Consumer<Integer> set, int reset) {
        return new Setting(key, label, desc, Kind.CHOICE, 0, options.length - 1, options, get, set, reset);
    }

    /** The scene kind the preview pane shows while this row is hovered. */
    public Setting preview(String kind) {
        previewKind = kind;
        return this;
    }

    public Setting format(Function<Integer, String> format) {
        this.format = format;
        return this;
    }

    public Object get() {
        return getter.get();
    }

    /** Through the setter, kept to the setting's kind and range. */
    public void set(Object value) {
        setter.accept(valid(value));
    }

    Object valid(Object v) {
        if (kind == Kind.BOOL) return (Boolean) v;
        return Math.max(min, Math.min(max, ((Number) v).intValue()));
    }

    /** The value as the row shows it. */
    public String text() {
        Object v = get();
        return switch (kind) {
            case BOOL -> (Boolean) v ? "ON" : "OFF";
            case RANGE -> format.apply((Integer) v);
            case CHOICE -> options[(Integer) v];
        };
    }

    /** The next value a click gives: a toggle flips, a choice moves on, a range steps up and wraps. */
    Object next() {
        Object v = get();
        if (kind == Kind.BOOL) return !(Boolean) v;
        int i = (Integer) v;
        return i >= max ? min : i + 1;
    }
}
