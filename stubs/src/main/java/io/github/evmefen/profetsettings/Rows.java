// Stand-in for the settings library's text helpers.
package io.github.evmefen.profetsettings;

import java.util.ArrayList;
import java.util.List;

public final class Rows {
    private Rows() {}

    /** Word-wraps to the width; past maxLines the last line ends in "...". */
    public static List<String> wrap(Gfx g, String text, int width, int maxLines) {
        List<String> lines = new ArrayList<>();
        String line = "";
        for (String word : text.split(" ")) {
            String longer = line.isEmpty() ? word : line + " " + word;
            if (g.vanillaWidth(longer) <= width || line.isEmpty()) line = longer;
            else {
                lines.add(line);
                line = word;
            }
        }
        if (!line.isEmpty()) lines.add(line);
        if (lines.size() <= maxLines) return lines;
        List<String> out = new ArrayList<>(lines.subList(0, maxLines));
        String last = out.get(maxLines - 1);
        while (!last.isEmpty() && g.vanillaWidth(last + "...") > width) last = last.substring(0, last.length() - 1);
        out.set(maxLines - 1, last.strip() + "...");
        return out;
    }
}
