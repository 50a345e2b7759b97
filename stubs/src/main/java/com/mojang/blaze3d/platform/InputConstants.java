// Stand-in for Minecraft's com.mojang.blaze3d.platform.InputConstants: the kinds of input a key mapping binds.
package com.mojang.blaze3d.platform;

/** Holds the input types. */
public final class InputConstants {
    private InputConstants() {
    }

    /** Keyboard key code or mouse button. */
    public enum Type {
        KEYSYM, MOUSE
    }
}
