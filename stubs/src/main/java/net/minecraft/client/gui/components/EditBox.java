// Stand-in for Minecraft's net.minecraft.client.gui.components.EditBox: a text field with a maximum length.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** A one-line text field; rendering draws its value, or its hint while empty. */
public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    /** setMaxLength: a longer value is cut. */
    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            value = value.substring(0, maxLength);
        }
    }

    /** setHint. */
    public void m_257771_(Component hint) {
        this.hint = hint;
    }

    /** getValue. */
    public String m_94155_() {
        return value;
    }

    /** setValue, cut to the maximum length. */
    public void m_94144_(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    /** charTyped: appends a printable character while under the maximum length. */
    public boolean m_5534_(char c, int modifiers) {
        if (c < ' ' || c == 127 || c == '\u00a7' || value.length() >= maxLength) {
            return false;
        }
        value += c;
        return true;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (!value.isEmpty()) {
            graphics.m_280056_(FONT, value, x + 4, y + (height - 8) / 2, 0xE0E0E0, true);
        } else if (hint != null) {
            graphics.m_280614_(FONT, hint, x + 4, y + (height - 8) / 2, 0x707070, false);
        }
    }
}
