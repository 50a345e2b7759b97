// Stand-in for Forge's net.minecraftforge.common.util.NonNullSupplier: a supplier that never gives null.
package net.minecraftforge.common.util;

import javax.annotation.Nonnull;

/** A supplier whose value is never null. */
@FunctionalInterface
public interface NonNullSupplier<T> {
    @Nonnull
    T get();
}
