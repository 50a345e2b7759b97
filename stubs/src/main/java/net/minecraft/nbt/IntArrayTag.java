// Stand-in for Minecraft's net.minecraft.nbt.IntArrayTag: an int array, which is how UUIDs are stored.
package net.minecraft.nbt;

/**
 * An int array tag (type id 11).
 */
public final class IntArrayTag implements Tag {
    final int[] values;

    IntArrayTag(int[] values) {
        this.values = values;
    }

    @Override
    public byte m_7060_() {
        return 11;
    }

    @Override
    public Tag m_6426_() {
        return new IntArrayTag(values.clone());
    }
}
