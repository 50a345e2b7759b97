/*
 * Loads the mod once through Host.load and checks what the load registered. That covers the three
 * items and their creative tab, and the network channel with its message ids and directions. It
 * also covers the divine-power capability, which is present on a player but not on a zombie, plus
 * the event subscribers, the key mappings and the render layer.
 */
package com.ValreNo.Godpowermod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ValreNo.Godpowermod.ability.BlockKineticHandler;
import com.ValreNo.Godpowermod.capability.ModCapabilities;
import com.ValreNo.Godpowermod.client.ClientAntiKnockbackHandler;
import com.ValreNo.Godpowermod.client.ClientKeyHandler;
import com.ValreNo.Godpowermod.client.LightningBarrierRenderHandler;
import com.ValreNo.Godpowermod.client.ModKeyBindings;
import com.ValreNo.Godpowermod.client.WitherShieldLayer;
import com.ValreNo.Godpowermod.client.WitherShieldRenderHandler;
import com.ValreNo.Godpowermod.event.ControlledEntityEvents;
import com.ValreNo.Godpowermod.event.DivinePowerEvents;
import com.ValreNo.Godpowermod.network.ModNetwork;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

import standin.Host;

/** The host loads the mod (this test class runs in a JVM of its own, so it sees the load). */
class LoadTest {

    @Test
    void loadRegistersItemsChannelCapabilityAndSubscribers() {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Standard error goes to a buffer so the load message can be checked; the finally block
        // restores it even if load throws.
        System.setErr(new PrintStream(log, true));
        Host.Loaded loaded;
        try {
            loaded = Host.load();
        } finally {
            System.setErr(err);
        }
        // The load writes this text to standard error.
        assertTrue(log.toString().contains("Godpowermod loaded"));

        List<String> names = List.of("warden_heart", "star_heart", "super_heart_of_a_star");
        for (String name : names) {
            assertTrue(ForgeRegistries.ITEMS.containsKey(new ResourceLocation("godpowermod", name)));
        }
        // Each tab's entries are cut down to the mod's item names; tab f_256869_ must list all
        // three in this order, and every other tab none.
        loaded.tabs().forEach((tab, entries) -> assertEquals(tab == CreativeModeTabs.f_256869_ ? names : List.of(),
                entries.stream().map(ItemStack::m_41720_).map(item -> ForgeRegistries.ITEMS.getKey(item).m_135815_())
                        .filter(name -> names.contains(name)).toList()));

        assertEquals(new ResourceLocation("godpowermod", "main"), ModNetwork.CHANNEL.getName());
        assertEquals("11", ModNetwork.CHANNEL.getProtocolVersion());
        Map<Class<?>, Integer> ids = ModNetwork.CHANNEL.messageIds();
        // Fifteen message types with ids 0 to 14 and none repeated: ids 0 to 10 are the eleven
        // client-to-server messages, and 11 to 14 are the four server-to-client ones.
        assertEquals(15, ids.size());
        ids.forEach((type, id) -> assertEquals(id < 11 ? NetworkDirection.PLAY_TO_SERVER : NetworkDirection.PLAY_TO_CLIENT,
                ModNetwork.CHANNEL.directionOf(type), type.getSimpleName()));
        assertEquals(Set.of(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14), Set.copyOf(ids.values()));

        assertTrue(ModCapabilities.DIVINE_POWER.isRegistered());
        Host host = new Host();
        ServerPlayer player = host.login("Alex");
        assertTrue(player.getCapability(ModCapabilities.DIVINE_POWER).isPresent());
        // The capability's data is saved under the key godpowermod:divine_power.
        assertTrue(Host.save(player).m_128441_("godpowermod:divine_power"));
        // A zombie gets no such capability.
        assertFalse(host.spawn(host.overworld(), EntityType.ZOMBIE, 0, 64, 0)
                .getCapability(ModCapabilities.DIVINE_POWER).isPresent());

        // Nine named classes, plus one whose simple name is WitherShieldRenderEvents and is
        // matched by name, make up the ten subscribers.
        assertEquals(Set.of(ModCapabilities.class, DivinePowerEvents.class, ControlledEntityEvents.class,
                BlockKineticHandler.class, ClientAntiKnockbackHandler.class, ClientKeyHandler.class,
                LightningBarrierRenderHandler.class, ModKeyBindings.class, WitherShieldRenderHandler.class),
                loaded.subscribers().stream().filter(type -> !type.getSimpleName().equals("WitherShieldRenderEvents"))
                        .collect(Collectors.toSet()));
        assertEquals(10, loaded.subscribers().size());
        // Seven key mappings, one of them OPEN_WHITELIST_GUI.
        assertEquals(7, loaded.keys().size());
        assertTrue(loaded.keys().contains(ModKeyBindings.OPEN_WHITELIST_GUI));
        // Every player renderer must carry a WitherShieldLayer.
        Minecraft.m_91087_().m_91290_().playerRenderers.values().forEach(renderer ->
                assertTrue(renderer.layers().stream().anyMatch(layer -> layer instanceof WitherShieldLayer)));
    }
}
