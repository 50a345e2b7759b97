// Stand-in for Forge's net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext: hands the mod its mod event bus.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

/** The loading context given to a mod's constructor: it holds the mod's own event bus. */
public class FMLJavaModLoadingContext {
    private static FMLJavaModLoadingContext last;

    private final IEventBus modEventBus;

    public FMLJavaModLoadingContext(IEventBus modEventBus) {
        this.modEventBus = modEventBus;
        last = this;
    }

    /** The context constructed last. */
    public static FMLJavaModLoadingContext get() {
        return last;
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }
}
