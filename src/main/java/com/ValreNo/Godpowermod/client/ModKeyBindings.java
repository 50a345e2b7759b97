/*
 * Declares the client key mappings for the six abilities and the whitelist screen, and registers
 * them on the mod bus, where Forge fires RegisterKeyMappingsEvent during client setup. Every
 * mapping shares one category and the same conflict context, and differs only in its translation
 * key and default key.
 */
package com.ValreNo.Godpowermod.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "godpowermod", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ModKeyBindings {
    /**
     * Translation key for the controls-menu group that every mapping below shares.
     */
    public static final String CATEGORY = "key.categories.godpowermod";

    /**
     * Each mapping takes a translation key, the IN_GAME conflict context so it only clashes with
     * other in-game keys, the keyboard keysym type and a rebindable GLFW default key, here Z.
     */
    public static final KeyMapping ABILITY_ONE = new KeyMapping(
            "key.godpowermod.ability_one",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_Z,
            CATEGORY
    );

    public static final KeyMapping ABILITY_TWO = new KeyMapping(
            "key.godpowermod.ability_two",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_X,
            CATEGORY
    );

    public static final KeyMapping ABILITY_THREE = new KeyMapping(
            "key.godpowermod.ability_three",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_C,
            CATEGORY
    );

    public static final KeyMapping ABILITY_FOUR = new KeyMapping(
            "key.godpowermod.ability_four",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_V,
            CATEGORY
    );

    public static final KeyMapping ABILITY_FIVE = new KeyMapping(
            "key.godpowermod.ability_five",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_N,
            CATEGORY
    );

    public static final KeyMapping ABILITY_SIX = new KeyMapping(
            "key.godpowermod.ability_six",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_M,
            CATEGORY
    );

    /**
     * Defaults to the right bracket key, apart from the Z to M row used by the abilities.
     */
    public static final KeyMapping OPEN_WHITELIST_GUI = new KeyMapping(
            "key.godpowermod.open_whitelist_gui",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_RIGHT_BRACKET,
            CATEGORY
    );

    private ModKeyBindings() {
    }

    /**
     * Every mapping has to be passed here; a field left out of this list is never registered and
     * never appears in the controls menu.
     */
    @SubscribeEvent
    public static void register(RegisterKeyMappingsEvent event) {
        event.register(ABILITY_ONE);
        event.register(ABILITY_TWO);
        event.register(ABILITY_THREE);
        event.register(ABILITY_FOUR);
        event.register(ABILITY_FIVE);
        event.register(ABILITY_SIX);
        event.register(OPEN_WHITELIST_GUI);
    }
}
