/*
 * Gathers every translation key the main sources ask for, then checks that the English language
 * file holds each one. Keys come from three regex scans: BeltSettings' t() calls and
 * bool/range/choice setting names, direct I18n.get calls with a literal key in every Java file,
 * and quoted off.* preview notes in the ui sources and BeltSettings. A guard assert makes sure the
 * scan found known keys, so the test cannot pass just because the scan is empty.
 */
package io.github.evmefen.travelerslantern;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/** Scans the sources for the keys they pass to I18n, directly or through their t() helpers. */
class LanguageFileTest {
    /**
     * The path is resolved against the working directory's parent, so the test only finds the
     * sources when it runs from a directory beside src.
     */
    private static final Path SRC = Path.of("../src/main/java/io/github/evmefen/travelerslantern");

    private static void each(String text, String regex, Consumer<String> key) {
        // Each match's first capture group is handed to the consumer, once for every occurrence in
        // the text.
        Matcher m = Pattern.compile(regex).matcher(text);
        while (m.find()) key.accept(m.group(1));
    }

    @Test
    void everyKeyTheCodeAsksForIsInTheEnglishFile() throws Exception {
        Set<String> keys = new TreeSet<>();
        String settings = Files.readString(SRC.resolve("client/BeltSettings.java"));
        // For example, t("tagline") adds "travelers_lantern.tagline".
        each(settings, "\\bt\\(\"([^\"]+)\"\\)", k -> keys.add("travelers_lantern." + k));
        // For example, bool("leftSide" adds both "travelers_lantern.setting.leftSide" and its
        // ".desc" key.
        each(settings, "\\b(?:bool|range|choice)\\(\"(\\w+)\"", k -> {
            keys.add("travelers_lantern.setting." + k);
            keys.add("travelers_lantern.setting." + k + ".desc");
        });
        try (Stream<Path> files = Files.walk(SRC)) {
            // Turning the stream into an Iterable lets Files.readString throw its IOException in a
            // plain loop rather than inside a lambda. Only literal keys followed by a comma or a
            // closing bracket match, so a key built by concatenation is not picked up.
            for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java"))::iterator)
                each(Files.readString(f), "I18n\\.get\\(\"([^\"]+)\"\\s*[,)]", keys::add);
        }
        // The preview notes, passed to the scenes by BeltSettings or by the scenes themselves.
        try (Stream<Path> files = Stream.concat(Files.list(SRC.resolve("ui")), Stream.of(SRC.resolve("client/BeltSettings.java")))) {
            // A quoted "off.model" becomes "travelers_lantern.preview.off.model".
            for (Path f : (Iterable<Path>) files::iterator)
                each(Files.readString(f), "\"(off\\.\\w+)\"", k -> keys.add("travelers_lantern.preview." + k));
        }
        JsonObject lang;
        try (var in = getClass().getClassLoader().getResourceAsStream("assets/travelers_lantern/lang/en_us.json")) {
            lang = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        // Known keys from each kind of scan must be present, or a broken regex would leave the set
        // empty and the final assert would pass anyway.
        assertTrue(keys.containsAll(Set.of("travelers_lantern.tagline", "travelers_lantern.setting.leftSide.desc",
                "travelers_lantern.per_second", "travelers_lantern.preview.off.model")), "the scan found " + keys);
        // What remains are the keys missing from the file, which the failure message lists.
        keys.removeIf(lang::has);
        assertEquals(Set.of(), keys);
    }
}
