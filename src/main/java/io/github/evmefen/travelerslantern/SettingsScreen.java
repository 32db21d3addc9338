/*
 * Settings screen that builds slider and toggle widgets straight from the shared Config object and
 * writes it to disk when closed. options() reads the current values once, and each widget's setter
 * writes the user's change back into that same object right away. Config.save() in removed() then
 * persists whatever the setters changed.
 */
package io.github.evmefen.travelerslantern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.OptionsSubScreen;
import net.minecraft.network.chat.Component;

/**
 * In-game settings panel for the lantern's client options, hosted by the vanilla options list.
 */
public final class SettingsScreen extends OptionsSubScreen {
    public SettingsScreen(Screen parent) {
        // The vanilla Options instance is passed because OptionsSubScreen expects it; the title is
        // a literal, not a translation key.
        super(parent, Minecraft.getInstance().options, Component.literal("Traveler's Lantern"));
    }

    @Override
    protected void addOptions() {
        // addSmall lays the options out as compact widgets, two per row.
        list.addSmall(options());
    }

    /**
     * Package-private and static, so the same option list can be built without opening this
     * screen.
     */
    static OptionInstance<?>[] options() {
        // Every setter lambda below captures this one instance, so changes take effect in memory
        // immediately, before any save.
        Config c = Config.get();
        // Integer sliders clamp their starting value into their IntRange, so an out-of-range
        // stored value shows at the nearest bound rather than failing.
        return new OptionInstance<?>[]{
                OptionInstance.createBoolean(
                        "Clink sounds",
                        OptionInstance.cachedConstantTooltip(Component.literal(
                                "The lantern clinks when it knocks against your leg. Off: silent on the belt.")),
                        c.clinks,
                        val -> c.clinks = val),
                new OptionInstance<>(
                        "Clink volume",
                        OptionInstance.cachedConstantTooltip(Component.literal("How loud the clinks are.")),
                        (caption, value) -> Component.literal("Clink volume: " + value * 10 + "%"),
                        new OptionInstance.IntRange(0, 10),
                        Math.max(0, Math.min(10, Math.round(c.clinkVolume / 10.0F))),
                        val -> c.clinkVolume = val * 10),
                OptionInstance.createBoolean(
                        "Left hip",
                        OptionInstance.cachedConstantTooltip(Component.literal(
                                "The lantern hangs on your left hip. Off: the right one.")),
                        c.leftSide,
                        val -> c.leftSide = val),
                OptionInstance.createBoolean(
                        "Lantern light",
                        OptionInstance.cachedConstantTooltip(Component.literal("Belt lanterns light what you see.")),
                        c.clientLight,
                        val -> c.clientLight = val),
                OptionInstance.createBoolean(
                        "Smooth light",
                        OptionInstance.cachedConstantTooltip(Component.literal(
                                "The light moves smoothly with the lantern. Off: it moves a block at a time, " +
                                        "which is cheaper on slow machines.")),
                        c.smoothLight,
                        val -> c.smoothLight = val),
                new OptionInstance<>(
                        "Light updates",
                        OptionInstance.cachedConstantTooltip(Component.literal(
                                "How often smooth light follows the lantern. Higher is smoother and costs more.")),
                        (caption, value) -> Component.literal("Light updates: " + value + " / s"),
                        new OptionInstance.IntRange(20, 60),
                        Math.max(20, Math.min(60, c.lightUpdatesPerSecond)),
                        val -> c.lightUpdatesPerSecond = val),
                OptionInstance.createBoolean(
                        "Softer in daylight",
                        OptionInstance.cachedConstantTooltip(Component.literal(
                                "In daylight or a lit room the light glows softly. Off: full strength.")),
                        c.softInDaylight,
                        val -> c.softInDaylight = val),
        };
    }

    /** Saves the mod config when the screen closes, then lets the parent class finish up. */
    @Override
    public void removed() {
        // Saving happens here rather than in each setter, so dragging a slider does not trigger
        // repeated writes.
        Config.save();
        super.removed();
    }
}
