// Stand-in for the settings library's screen: rows of presets and settings, and a pane previewing the hovered row.
package io.github.evmefen.profetsettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ProfetSettingsScreen extends Screen {
    /** A row as a host lists it: key (setting key, preset name, null for a group title), label and shown value. */
    public record Row(String key, String label, String value) {}

    private record Entry(String label, Setting setting, ModDef.Preset preset) {}

    static final int ROW = 20, LIST_W = 240, CTRL_W = 90, PANE_W = 206, PANE_H = 150, TOP = 44, FADE_MS = 150;
    private final Screen parent;
    private final ModDef def;
    private final List<Entry> entries = new ArrayList<>();
    private final Map<String, Preview> scenes = new HashMap<>();
    private int listX, scroll, mx = Integer.MIN_VALUE, my;
    private long opened = -1;
    private Entry hovered;
    private String previewKind;

    public ProfetSettingsScreen(Screen parent, ModDef def) {
        super(Component.literal(def.name));
        this.parent = parent;
        this.def = def;
    }

    public Screen parent() {
        return parent;
    }

    @Override
    protected void init() {
        entries.clear();
        for (ModDef.Preset p : def.presets) entries.add(new Entry(p.name(), null, p));
        for (ModDef.Group g : def.groups) {
            entries.add(new Entry(g.title(), null, null));
            for (Setting s : g.settings()) entries.add(new Entry(s.label, s, null));
        }
        listX = paneShown() ? 10 : (width - LIST_W) / 2;
        if (previewKind == null) previewKind = entries.stream().map(this::kindOf).filter(k -> k != null).findFirst().orElse(null);
    }

    private boolean paneShown() {
        return width >= LIST_W + PANE_W + 30;
    }

    public List<Row> rows() {
        ModDef.Preset current = def.currentPreset();
        return entries.stream().map(e -> new Row(key(e), e.label, value(e, current))).toList();
    }

    private static String key(Entry e) {
        return e.setting != null ? e.setting.key : e.preset != null ? e.preset.name() : null;
    }

    private static String value(Entry e, ModDef.Preset current) {
        return e.setting != null ? e.setting.text() : e.preset != null && e.preset == current ? "current" : "";
    }

    /** Changes a setting as its row does: the setter, then the mod's onChange. */
    public void set(String key, Object value) {
        Setting s = def.setting(key);
        if (s == null) throw new IllegalArgumentException("no setting " + key);
        s.set(value);
        def.onChange.run();
    }

    public void pickPreset(String name) {
        for (ModDef.Preset p : def.presets) if (p.name().equals(name)) {
            def.applyPreset(p);
            return;
        }
        throw new IllegalArgumentException("no preset " + name);
    }

    @Override
    public boolean mouseClicked(double x, double y, int button) {
        Entry e = entryAt((int) x, (int) y);
        if (e == null || button != 0) return false;
        if (e.preset != null) def.applyPreset(e.preset);
        else if (e.setting == null) return false;
        else if (e.setting.kind == Setting.Kind.RANGE && x >= controlX()) {
            float f = Math.max(0, Math.min(1, (float) (x - controlX()) / CTRL_W));
            set(e.setting.key, e.setting.min + Math.round(f * (e.setting.max - e.setting.min)));
        } else set(e.setting.key, e.setting.next());
        return true;
    }

    @Override
    public void render(GuiGraphicsExtractor g, int mouseX, int mouseY, float partial) {
        long now = System.currentTimeMillis();
        if (opened < 0) opened = now;
        // Only a moving mouse hovers, so a hover set another way stays until it moves.
        if (mouseX != mx || mouseY != my) {
            mx = mouseX;
            my = mouseY;
            debugHover(mouseX, mouseY);
        }
        Gfx gfx = new Gfx(g, Math.min(1f, (now - opened) / (float) FADE_MS));
        gfx.vanilla(def.name + (def.version.isEmpty() ? "" : " " + def.version), listX, 6, 0xFFFFFFFF, true);
        List<String> tagline = Rows.wrap(gfx, def.tagline, LIST_W, 2);
        for (int i = 0; i < tagline.size(); i++) gfx.vanilla(tagline.get(i), listX, 18 + i * 10, 0xFFA0A0A0, false);
        ModDef.Preset current = def.currentPreset();
        for (int i = 0; i < entries.size(); i++) {
            int y = TOP + i * ROW - scroll;
            if (y < TOP || y + ROW > bottom()) continue;
            Entry e = entries.get(i);
            if (e == hovered) g.fill(listX, y, listX + LIST_W, y + ROW - 1, gfx.a(0x30FFFFFF));
            if (e.setting == null && e.preset == null) {
                gfx.vanilla(e.label, listX, y + 8, 0xFFF0C060, true);
                continue;
            }
            gfx.vanilla(e.label, listX + 4, y + 6, 0xFFFFFFFF, false);
            String value = value(e, current);
            g.fill(controlX(), y + 1, controlX() + CTRL_W, y + ROW - 2, gfx.a(0x80000000));
            if (!value.isEmpty()) gfx.vanilla(value, controlX() + (CTRL_W - gfx.vanillaWidth(value)) / 2, y + 6, 0xFFFFFFFF, false);
        }
        if (!paneShown()) return;
        int px = listX + LIST_W + 10;
        g.fill(px, TOP, px + PANE_W, TOP + PANE_H, gfx.a(0xC0101018));
        Preview p = previewKind == null ? null : scenes.computeIfAbsent(previewKind, this::makeScene);
        if (p != null) p.render(gfx, new Ctx(now), px, TOP, PANE_W, PANE_H);
        if (hovered != null && hovered.setting != null) {
            List<String> lines = Rows.wrap(gfx, hovered.setting.desc, PANE_W, 4);
            for (int i = 0; i < lines.size(); i++) gfx.vanilla(lines.get(i), px, TOP + PANE_H + 6 + i * 10, 0xFFC0C0C0, false);
        }
    }

    private Preview makeScene(String kind) {
        Function<ModDef, Preview> f = def.scenes.get(kind);
        return f == null ? null : f.apply(def);
    }

    private String kindOf(Entry e) {
        return e.setting != null ? e.setting.previewKind : e.preset != null ? def.presetPreviews.get(e.preset.name()) : null;
    }

    private int controlX() {
        return listX + LIST_W - CTRL_W;
    }

    private int bottom() {
        return height - 10;
    }

    private int index(String key) {
        for (int i = 0; i < entries.size(); i++) if (key.equals(key(entries.get(i)))) return i;
        return -1;
    }

    private Entry entryAt(int x, int y) {
        if (x < listX || x >= listX + LIST_W || y < TOP || y >= bottom()) return null;
        int i = (y - TOP + scroll) / ROW;
        return i < entries.size() ? entries.get(i) : null;
    }

    /** Scrolls the list so the row shows. */
    public void debugRevealRow(String key) {
        int i = index(key);
        if (i < 0) return;
        int view = bottom() - TOP;
        if (i * ROW < scroll) scroll = i * ROW;
        else if ((i + 1) * ROW > scroll + view) scroll = (i + 1) * ROW - view;
    }

    /** A point on the row: its label when offX is negative, else that fraction across its control; null when off screen. */
    public int[] debugPoint(String key, float offX) {
        int i = index(key), y = TOP + i * ROW - scroll;
        if (i < 0 || y < TOP || y + ROW > bottom()) return null;
        return new int[]{offX < 0 ? listX + 8 : controlX() + Math.round(offX * (CTRL_W - 1)), y + ROW / 2};
    }

    /** Hovers the point: a row there with a preview switches the pane to it. */
    public void debugHover(int x, int y) {
        Entry e = entryAt(x, y);
        hovered = e;
        String kind = e == null ? null : kindOf(e);
        if (kind != null) previewKind = kind;
    }

    public String debugPreviewKind() {
        return previewKind;
    }
}
