// Stand-in for Minecraft's option: a caption, a value checked against its value set, and a setter.
package net.minecraft.client;

import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

public final class OptionInstance<T> {
    public interface TooltipSupplier<T> { Component apply(T value); }
    public interface CaptionBasedToString<T> { Component toString(Component caption, T value); }
    public interface ValueSet<T> { Optional<T> validateValue(T value); }

    public record IntRange(int minInclusive, int maxInclusive) implements ValueSet<Integer> {
        @Override
        public Optional<Integer> validateValue(Integer v) {
            return v >= minInclusive && v <= maxInclusive ? Optional.of(v) : Optional.empty();
        }
    }

    private final Component caption;
    private final TooltipSupplier<T> tooltip;
    private final CaptionBasedToString<T> toString;
    private final ValueSet<T> values;
    private final T initialValue;
    private final Consumer<T> onValueUpdate;
    private T value;

    public OptionInstance(String caption, TooltipSupplier<T> tooltip, CaptionBasedToString<T> toString,
                          ValueSet<T> values, T initialValue, Consumer<T> onValueUpdate) {
        // Shows the caption as literal text, whereas the game treats this string as a translation
        // key.
        this.caption = Component.literal(caption);
        this.tooltip = tooltip;
        this.toString = toString;
        this.values = values;
        this.initialValue = initialValue;
        this.value = initialValue;
        this.onValueUpdate = onValueUpdate;
    }

    public static OptionInstance<Boolean> createBoolean(String caption, TooltipSupplier<Boolean> tooltip,
                                                        boolean initial, Consumer<Boolean> onValueUpdate) {
        return new OptionInstance<>(caption, tooltip,
                (c, v) -> Component.literal(c.getString() + ": " + (v ? "ON" : "OFF")),
                Optional::of, initial, onValueUpdate);
    }

    public static <T> TooltipSupplier<T> cachedConstantTooltip(Component text) {
        return v -> text;
    }

    public T get() {
        return value;
    }

    /** An invalid value falls back to the initial one, as the game does. */
    public void set(T v) {
        // Unlike the game, this stub neither logs an invalid value nor stores values without
        // calling onValueUpdate while the client is not yet running.
        T next = values.validateValue(v).orElse(initialValue);
        if (next.equals(value)) return;
        value = next;
        onValueUpdate.accept(next);
    }

    public Component message() {
        return toString.toString(caption, value);
    }

    public Component tooltip() {
        return tooltip.apply(value);
    }

    /** The caption. */
    @Override
    public String toString() {
        return caption.getString();
    }
}
