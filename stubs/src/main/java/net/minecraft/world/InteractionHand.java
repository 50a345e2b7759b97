// Stand-in for Minecraft's net.minecraft.world.InteractionHand: main hand or offhand.
package net.minecraft.world;

/**
 * A hand.
 */
public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
