// Stand-in for Forge's net.minecraftforge.common.capabilities.ICapabilitySerializable: a capability provider saved as a tag.
package net.minecraftforge.common.capabilities;

import net.minecraft.nbt.Tag;
import net.minecraftforge.common.util.INBTSerializable;

/** A capability provider whose state is saved to and loaded from a tag. */
public interface ICapabilitySerializable<T extends Tag> extends ICapabilityProvider, INBTSerializable<T> {
}
