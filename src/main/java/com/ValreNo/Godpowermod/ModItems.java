/*
 * Declares the mod's three items on one deferred item register, which the main mod class hooks to
 * the mod event bus; each RegistryObject is a handle to an item that the register builds later
 * from its supplier. The warden heart is a plain Item whose properties carry food settings with
 * two potion effects. The star heart and the super heart use their own item classes, StarHeartItem
 * and SuperStarHeartItem, built with the same property chain.
 */
package com.ValreNo.Godpowermod;

import com.ValreNo.Godpowermod.item.StarHeartItem;
import com.ValreNo.Godpowermod.item.SuperStarHeartItem;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Public registry of Items inside the Godpowermod
 */
public class ModItems {

    // Bring in the Forge encapsulation of a Java registry
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, Godpowermod.MOD_ID);

    public static final RegistryObject<Item> WARDEN_HEART = ITEMS.register("warden_heart",
            () -> new Item(
                    new Item.Properties()
                            .m_41487_(16)
                            .m_41497_(Rarity.RARE)
                            .m_41489_(new FoodProperties.Builder()
                                    .m_38760_(4)
                                    .m_38758_(0.3F)
                                    .m_38765_()
                                    .effect(
                                            () -> new MobEffectInstance(MobEffects.f_216964_, 72_000, 0),
                                            1.0F)
                                    .effect(
                                            () -> new MobEffectInstance(MobEffects.f_19600_, 72_000, 2),
                                            1.0F
                                    )
                                    .m_38767_()
                            )
            )
    );

    /**
     * Only the item class and the registry name separate this entry from SUPER_HEART_OF_A_STAR
     * below.
     */
    public static final RegistryObject<Item> STAR_HEART =
            ITEMS.register("star_heart", () -> new StarHeartItem(
                    new Item.Properties()
                            .m_41487_(1)
                            .m_41497_(Rarity.UNCOMMON)
                            .m_41486_()
            ));



    /**
     * The creative-tab listener in the main mod class adds this handle along with the other two,
     * so renaming or removing the field means changing that listener too.
     */
    public static final RegistryObject<Item> SUPER_HEART_OF_A_STAR =
            ITEMS.register("super_heart_of_a_star", () -> new SuperStarHeartItem(
                    new Item.Properties()
                            .m_41487_(1)
                            .m_41497_(Rarity.UNCOMMON)
                            .m_41486_()
            ));

}
