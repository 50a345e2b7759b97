// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageType: a kind of damage and its message id.
package net.minecraft.world.damagesource;

/**
 * A damage type: its death-message id.
 */
public record DamageType(String msgId) {
}
