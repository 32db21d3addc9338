// Stand-in for Minecraft's translations: the English language file on the classpath, loaded once.
package net.minecraft.client.resources.language;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

public final class I18n {
    /**
     * Reads only this file; the game merges every pack's strings for the chosen language.
     */
    private static final String FILE = "assets/travelers_lantern/lang/en_us.json";
    private static Map<String, String> language;

    private I18n() {}

    /** The key itself when missing; a format error gives the message in the game's words. */
    public static String get(String key, Object... args) {
        String text = language().getOrDefault(key, key);
        try {
            return String.format(text, args);
        } catch (IllegalFormatException e) {
            return "Format error: " + text;
        }
    }

    public static boolean exists(String key) {
        return language().containsKey(key);
    }

    private static synchronized Map<String, String> language() {
        // Never reloaded, unlike the game on a language change.
        if (language != null) return language;
        language = new HashMap<>();
        try (var in = I18n.class.getClassLoader().getResourceAsStream(FILE)) {
            if (in != null) language = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<Map<String, String>>() {}.getType());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return language;
    }
}
