// Stand-in for Minecraft's net.minecraft.world.item.CreativeModeTab: a creative inventory tab.
package net.minecraft.world.item;

/**
 * A creative inventory tab; only its key matters here.
 */
public class CreativeModeTab {
}
