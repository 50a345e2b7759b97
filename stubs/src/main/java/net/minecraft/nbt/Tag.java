// Stand-in for Minecraft's net.minecraft.nbt.Tag: the common face of every NBT value (type id, deep copy).
package net.minecraft.nbt;

/**
 * An NBT value. Type ids: 1 byte, 3 int, 5 float, 6 double, 8 string, 9 list, 10 compound,
 * 11 int array.
 */
public interface Tag {
    /** Returns this tag's type id. */
    byte m_7060_();

    /** Returns a deep copy of this tag. */
    Tag m_6426_();
}
