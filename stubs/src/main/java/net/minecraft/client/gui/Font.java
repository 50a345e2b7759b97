// Stand-in for Minecraft's net.minecraft.client.gui.Font: a font handle text is drawn with (no glyphs here).
package net.minecraft.client.gui;

/** Passed to the text-drawing calls; carries nothing. */
public class Font {
}
