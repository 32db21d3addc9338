// Stand-in for Minecraft's skin manager: the skins the host has for profiles, else the default skin.
package net.minecraft.client.resources;

import com.mojang.authlib.GameProfile;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.ClientAsset;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraft.world.entity.player.PlayerSkin;

public class SkinManager {
    public static final PlayerSkin DEFAULT = new PlayerSkin(
            new ClientAsset.Texture(Identifier.withDefaultNamespace("textures/entity/player/wide/steve.png")), PlayerModelType.WIDE);
    private final Map<UUID, PlayerSkin> skins = new HashMap<>();

    public void put(UUID profile, PlayerSkin skin) {
        skins.put(profile, skin);
    }

    public Supplier<PlayerSkin> createLookup(GameProfile profile, boolean requireSecure) {
        // requireSecure is ignored; Minecraft uses it to reject skins from unsigned profile data.
        return () -> skins.getOrDefault(profile.id(), DEFAULT);
    }
}
