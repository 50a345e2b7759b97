// Stand-in for Minecraft's net.minecraft.client.KeyMapping: a named key whose down state and clicks the host sets.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraftforge.client.settings.IKeyConflictContext;

/** A key binding: down or up, plus a count of clicks not yet consumed. */
public class KeyMapping {
    private final String name;
    private boolean down;
    private int clicks;

    public KeyMapping(String name, IKeyConflictContext context, InputConstants.Type type, int key, String category) {
        this.name = name;
    }

    public KeyMapping(String name, int key, String category) {
        this.name = name;
    }

    /** isDown. */
    public boolean m_90857_() {
        return down;
    }

    /** consumeClick: takes one queued click, true while any was queued. */
    public boolean m_90859_() {
        if (clicks == 0) {
            return false;
        }
        clicks--;
        return true;
    }

    /** setDown (host). */
    public void m_7249_(boolean down) {
        this.down = down;
    }

    /** Queues one click (host). */
    public void click() {
        clicks++;
    }
}
