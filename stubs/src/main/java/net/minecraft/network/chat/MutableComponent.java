// Stand-in for Minecraft's net.minecraft.network.chat.MutableComponent: a chat text whose formatting can be added.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;

/**
 * A literal text or a translation key, with the formattings applied to it.
 */
public class MutableComponent implements Component {
    private final String text;
    private final List<ChatFormatting> formats = new ArrayList<>();

    MutableComponent(String text) {
        this.text = text;
    }

    /** Adds the formatting; returns this. */
    public MutableComponent m_130940_(ChatFormatting format) {
        formats.add(format);
        return this;
    }

    /** Host: the formattings added, in order. */
    public List<ChatFormatting> formats() {
        return List.copyOf(formats);
    }

    @Override
    public String getString() {
        return text;
    }
}
