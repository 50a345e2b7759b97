// Stand-in for Minecraft's net.minecraft.core.Holder: a registered value with its key.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

/**
 * A value held by a registry.
 */
public interface Holder<T> {

    T m_203334_();

    boolean m_203565_(ResourceKey<T> key);

    /**
     * A holder that knows its key.
     */
    record Reference<T>(ResourceKey<T> key, T value) implements Holder<T> {

        @Override
        public T m_203334_() {
            return value;
        }

        @Override
        public boolean m_203565_(ResourceKey<T> other) {
            return key == other;
        }
    }
}
