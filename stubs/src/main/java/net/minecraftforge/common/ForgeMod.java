// Stand-in for Forge's net.minecraftforge.common.ForgeMod: the reach attributes every player has.
package net.minecraftforge.common;

import java.util.function.Supplier;

import net.minecraft.world.entity.ai.attributes.Attribute;

/**
 * Forge's own attributes.
 */
public final class ForgeMod {
    private static final Attribute ENTITY_REACH_ATTRIBUTE = new Attribute("forge:entity_reach", 3.0D);
    private static final Attribute BLOCK_REACH_ATTRIBUTE = new Attribute("forge:block_reach", 4.5D);

    public static final Supplier<Attribute> ENTITY_REACH = () -> ENTITY_REACH_ATTRIBUTE;
    public static final Supplier<Attribute> BLOCK_REACH = () -> BLOCK_REACH_ATTRIBUTE;

    private ForgeMod() {
    }
}
