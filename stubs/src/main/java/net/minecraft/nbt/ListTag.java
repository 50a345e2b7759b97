// Stand-in for Minecraft's net.minecraft.nbt.ListTag: an ordered list of tags that all share one type.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

/**
 * A list tag (type id 9). Its element type is set by the first element added (0 while empty);
 * adding a tag of another type throws UnsupportedOperationException.
 */
public final class ListTag implements Tag {
    private final List<Tag> items = new ArrayList<>();
    private byte elementType;

    /** Appends a tag; always true. */
    public boolean add(Tag tag) {
        if (items.isEmpty()) {
            elementType = tag.m_7060_();
        } else if (tag.m_7060_() != elementType) {
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.m_7060_()
                    + " to list of " + elementType);
        }
        return items.add(tag);
    }

    /** Number of elements. */
    public int size() {
        return items.size();
    }

    /** The string at index i, or "" when out of range or not a string. */
    public String m_128778_(int i) {
        if (i >= 0 && i < items.size() && items.get(i) instanceof StringTag s) {
            return s.value;
        }
        return "";
    }

    byte elementType() {
        return items.isEmpty() ? 0 : elementType;
    }

    @Override
    public byte m_7060_() {
        return 9;
    }

    @Override
    public Tag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag tag : items) {
            copy.add(tag.m_6426_());
        }
        return copy;
    }
}
