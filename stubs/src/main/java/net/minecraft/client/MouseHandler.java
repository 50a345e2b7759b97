// Stand-in for Minecraft's net.minecraft.client.MouseHandler: the cursor position and grab state the host sets.
package net.minecraft.client;

/**
 * The mouse: where it is and whether the game has grabbed it.
 */
public class MouseHandler {
    public double xpos;
    public double ypos;
    public boolean grabbed = true;

    public boolean m_91600_() {
        return grabbed;
    }

    public double m_91589_() {
        return xpos;
    }

    public double m_91594_() {
        return ypos;
    }
}
