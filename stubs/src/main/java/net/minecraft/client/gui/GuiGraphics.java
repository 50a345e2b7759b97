// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphics: records the text drawn in a frame.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

/** Draw calls: fills are dropped, text is recorded in order (a component as its getString()). */
public class GuiGraphics {
    private final List<String> texts = new ArrayList<>();

    public List<String> texts() {
        return texts;
    }

    /** fill. */
    public void m_280509_(int x0, int y0, int x1, int y1, int color) {
    }

    /** drawCenteredString. */
    public void m_280653_(Font font, Component text, int x, int y, int color) {
        texts.add(text.getString());
    }

    /** drawString of a component. */
    public void m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        texts.add(text.getString());
    }

    /** drawString. */
    public void m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        texts.add(text);
    }
}
