// Stand-in for Forge's net.minecraftforge.common.capabilities.ICapabilityProvider: something asked for capabilities.
package net.minecraftforge.common.capabilities;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraftforge.common.util.LazyOptional;

/** Something that may hold capabilities. */
public interface ICapabilityProvider {

    /** The capability's instance here, or an empty optional. */
    <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side);

    default <T> LazyOptional<T> getCapability(Capability<T> cap) {
        return getCapability(cap, null);
    }
}
