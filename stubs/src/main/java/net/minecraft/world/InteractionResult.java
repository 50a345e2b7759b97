// Stand-in for Minecraft's net.minecraft.world.InteractionResult: how an interaction ended.
package net.minecraft.world;

/**
 * How an interaction ended.
 */
public enum InteractionResult {
    SUCCESS,
    CONSUME,
    PASS,
    FAIL
}
