package com.ValreNo.Godpowermod;

import com.ValreNo.Godpowermod.network.ModNetwork;
import com.mojang.logging.LogUtils;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

/**
 * Godpowermod main class.
 */
@Mod(Godpowermod.MOD_ID)
public class Godpowermod {

    /**
     * Namespace for every item registry name and for the capability id in DivinePowerProvider;
     * changing it renames everything already saved.
     */
    public static final String MOD_ID = "godpowermod";

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Registers items, network channel and the creative tab listener.
     *
     * @param context FMLJavaModLoadingContext
     */
    public Godpowermod(FMLJavaModLoadingContext context) {
        // Item registration and the creative-tab listener both go on this mod bus, during
        // construction and before any registry event fires.
        IEventBus modEventBus = context.getModEventBus();

        // Register the item registry and the network channel
        ModItems.ITEMS.register(modEventBus);
        ModNetwork.register();

        // Add item CreativeModeTab listener
        modEventBus.addListener(this::addCreative);

        LOGGER.info("Godpowermod loaded");
    }

    private void addCreative(BuildCreativeModeTabContentsEvent event) {
        // Only the tab with key f_256869_ gets these items, listed in the order accepted.
        if (event.getTabKey() == CreativeModeTabs.f_256869_) {
            event.accept(ModItems.WARDEN_HEART);
            event.accept(ModItems.STAR_HEART);
            event.accept(ModItems.SUPER_HEART_OF_A_STAR);
        }
    }
}
