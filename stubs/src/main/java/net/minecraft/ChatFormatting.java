// Stand-in for Minecraft's net.minecraft.ChatFormatting: the text formattings the mod applies.
package net.minecraft;

/**
 * Text formatting codes.
 */
public enum ChatFormatting {
    AQUA
}
