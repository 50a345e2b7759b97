// Stand-in for Forge's net.minecraftforge.common.util.INBTSerializable: something saved to and loaded from a tag.
package net.minecraftforge.common.util;

import net.minecraft.nbt.Tag;

/** Something that writes its state to a tag and reads it back. */
public interface INBTSerializable<T extends Tag> {
    T serializeNBT();

    void deserializeNBT(T nbt);
}
