// Stand-in for Minecraft's net.minecraft.world.entity.player.Abilities: a player's flight and build flags.
package net.minecraft.world.entity.player;

/**
 * Flight and creative flags.
 */
public class Abilities {
    /** Flying now. */
    public boolean f_35935_;
    /** May fly. */
    public boolean f_35936_;
    /** Instant build (creative): used items are not spent. */
    public boolean f_35937_;
}
