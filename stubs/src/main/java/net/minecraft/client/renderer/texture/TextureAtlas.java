// Stand-in for Minecraft's texture atlas: the sprites the host stitched into it, by name.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class TextureAtlas {
    public static final Identifier LOCATION_BLOCKS = Identifier.withDefaultNamespace("textures/atlas/blocks.png");
    public static final Identifier MISSING = Identifier.withDefaultNamespace("missingno");
    private final Identifier location;
    private final Map<Identifier, TextureAtlasSprite> sprites = new HashMap<>();

    public TextureAtlas(Identifier location) {
        this.location = location;
    }

    public void add(TextureAtlasSprite sprite) {
        sprites.put(sprite.name(), sprite);
    }

    /** A name not stitched gives the missing sprite, as in the game; the host adds that one too. */
    public TextureAtlasSprite getSprite(Identifier name) {
        TextureAtlasSprite s = sprites.getOrDefault(name, sprites.get(MISSING));
        // Throws when neither the name nor the missing sprite was added; Minecraft's atlas always
        // holds a missing sprite.
        if (s == null) throw new IllegalStateException("no sprite " + name + " in " + location);
        return s;
    }
}
