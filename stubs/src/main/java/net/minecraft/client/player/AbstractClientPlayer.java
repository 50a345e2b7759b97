// Stand-in for Minecraft's net.minecraft.client.player.AbstractClientPlayer: a player as the client renders it.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

/**
 * A player on the client, with its skin.
 */
public class AbstractClientPlayer extends Player {

    private final boolean slim;

    public AbstractClientPlayer(ClientLevel level, GameProfile profile, boolean slim) {
        super(level, profile);
        this.slim = slim;
    }

    public ResourceLocation m_108560_() {
        return new ResourceLocation(slim ? "textures/entity/player/slim/alex.png"
                : "textures/entity/player/wide/steve.png");
    }

    public String m_108564_() {
        return slim ? "slim" : "default";
    }
}
