/*
 * Obtains the Forge capability handle for IDivinePower and registers the interface when
 * RegisterCapabilitiesEvent fires on the mod event bus.
 */
package com.ValreNo.Godpowermod.capability;

import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "godpowermod", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModCapabilities {
    /**
     * The anonymous CapabilityToken carries IDivinePower as its generic type, and Forge fills in
     * this handle once registration has run.
     */
    public static final Capability<IDivinePower> DIVINE_POWER =
            CapabilityManager.get(new CapabilityToken<>() {});

    @SubscribeEvent
    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.register(IDivinePower.class);
    }
}
