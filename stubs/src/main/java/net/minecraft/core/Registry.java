// Stand-in for Minecraft's net.minecraft.core.Registry: holders by key.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

/**
 * A registry of values by key.
 */
public interface Registry<T> {

    /** The holder for the key; throws when the key is missing. */
    Holder.Reference<T> m_246971_(ResourceKey<T> key);
}
