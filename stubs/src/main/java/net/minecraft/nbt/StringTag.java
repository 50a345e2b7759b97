// Stand-in for Minecraft's net.minecraft.nbt.StringTag: one string.
package net.minecraft.nbt;

/**
 * A string tag (type id 8).
 */
public final class StringTag implements Tag {
    final String value;

    private StringTag(String value) {
        this.value = value;
    }

    /** Returns a tag holding the string. */
    public static StringTag m_129297_(String value) {
        return new StringTag(value);
    }

    @Override
    public byte m_7060_() {
        return 8;
    }

    @Override
    public Tag m_6426_() {
        return this;
    }
}
