// Stand-in for Minecraft's net.minecraft.world.item.CreativeModeTabs: the creative tab keys.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Creative tab keys: the one the mod names and others the host fills too.
 */
public final class CreativeModeTabs {
    private static final ResourceKey<Registry<CreativeModeTab>> REGISTRY =
            ResourceKey.m_135788_(new ResourceLocation("creative_mode_tab"));

    public static final ResourceKey<CreativeModeTab> f_256869_ = tab("f_256869_");

    /** Every tab, in the order the host builds them. */
    public static final List<ResourceKey<CreativeModeTab>> ALL =
            List.of(tab("building_blocks"), tab("combat"), f_256869_, tab("food_and_drinks"));

    private CreativeModeTabs() {
    }

    private static ResourceKey<CreativeModeTab> tab(String name) {
        return ResourceKey.m_135785_(REGISTRY, new ResourceLocation("minecraft", name));
    }
}
