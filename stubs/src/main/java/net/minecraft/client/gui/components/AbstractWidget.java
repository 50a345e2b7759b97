// Stand-in for Minecraft's net.minecraft.client.gui.components.AbstractWidget: a widget with bounds and a label.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** Base of Button and EditBox. */
public abstract class AbstractWidget {
    protected static final Font FONT = new Font();
    public int x;
    public int y;
    public int width;
    public int height;
    protected final Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /** render. */
    public abstract void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);
}
