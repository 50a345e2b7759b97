// Stand-in for Forge's net.minecraftforge.common.util.LazyOptional: a lazily made, invalidatable optional value.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.annotation.Nullable;

/**
 * An optional value made on first use from a supplier; once invalidated it is empty for good.
 */
public final class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);

    @Nullable
    private final NonNullSupplier<T> supplier;
    private T value;
    private boolean valid = true;

    private LazyOptional(@Nullable NonNullSupplier<T> supplier) {
        this.supplier = supplier;
    }

    /** An optional whose value comes from the supplier, made once; a null supplier gives an empty one. */
    public static <T> LazyOptional<T> of(@Nullable NonNullSupplier<T> supplier) {
        return supplier == null ? empty() : new LazyOptional<>(supplier);
    }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() {
        return (LazyOptional<T>) EMPTY;
    }

    public boolean isPresent() {
        return supplier != null && valid;
    }

    public Optional<T> resolve() {
        return isPresent() ? Optional.of(value()) : Optional.empty();
    }

    public void ifPresent(Consumer<? super T> consumer) {
        if (isPresent()) {
            consumer.accept(value());
        }
    }

    public <U> LazyOptional<U> map(Function<? super T, ? extends U> mapper) {
        if (!isPresent()) {
            return empty();
        }
        U mapped = mapper.apply(value());
        return mapped == null ? empty() : new LazyOptional<>(() -> mapped);
    }

    public T orElse(T other) {
        return isPresent() ? value() : other;
    }

    /** Makes this optional empty from now on. */
    public void invalidate() {
        if (this != EMPTY) {
            valid = false;
        }
    }

    private T value() {
        if (value == null) {
            value = supplier.get();
        }
        return value;
    }
}
