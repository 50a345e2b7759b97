// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeModifier: an id'd change to an attribute.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

/**
 * A change to an attribute, found again by its id.
 */
public record AttributeModifier(UUID id, String name, double amount, Operation operation) {

    /** How the amount applies; only addition is used here. */
    public enum Operation {
        ADDITION,
        MULTIPLY_BASE,
        MULTIPLY_TOTAL
    }
}
