// Stand-in for Minecraft's net.minecraft.world.item.UseAnim: the pose while using an item.
package net.minecraft.world.item;

/**
 * The pose while an item is in use.
 */
public enum UseAnim {
    NONE,
    EAT,
    BOW
}
