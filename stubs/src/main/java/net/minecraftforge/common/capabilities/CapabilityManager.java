// Stand-in for Forge's net.minecraftforge.common.capabilities.CapabilityManager: hands out one Capability per type.
package net.minecraftforge.common.capabilities;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/** Resolves capability tokens to their {@link Capability}, one per type name. */
public final class CapabilityManager {
    private static final Map<String, Capability<?>> CAPABILITIES = new HashMap<>();

    private CapabilityManager() {
    }

    /** The capability of the token's type argument. */
    @SuppressWarnings("unchecked")
    public static <T> Capability<T> get(CapabilityToken<T> token) {
        Type superclass = token.getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType parameterized)) {
            throw new IllegalArgumentException("CapabilityToken without a type argument: " + token.getClass());
        }
        return (Capability<T>) byName(parameterized.getActualTypeArguments()[0].getTypeName());
    }

    static Capability<?> byName(String name) {
        return CAPABILITIES.computeIfAbsent(name, Capability::new);
    }
}
