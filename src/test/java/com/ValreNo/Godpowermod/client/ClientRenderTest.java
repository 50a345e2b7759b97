/*
 * Renders players through the client and counts the vertices each render type receives. It checks
 * that the swirl shield and the translucent barrier spheres appear only for an empowered player
 * who has switched them on, and that the own player's horizontal speed is limited while ability
 * one is on. Both tests share one host, whose logins, key taps and ticks drive server and client
 * state in the order called. count reads one type's buffer and treats a type that was never drawn
 * as zero vertices.
 */
package com.ValreNo.Godpowermod.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource.BufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import standin.Host;

/** The wither shield layer and arm, the barrier spheres, the own player's speed cap. */
class ClientRenderTest {

    /**
     * These are looked up as keys in the recorded buffers, so each must equal the type the
     * renderer actually draws with.
     */
    private static final RenderType SWIRL =
            new RenderType("energy_swirl", new ResourceLocation("godpowermod:textures/entity/wither_armor.png"));
    private static final RenderType BARRIER =
            new RenderType("entity_translucent", new ResourceLocation("textures/entity/beacon_beam.png"));

    private final Host host = new Host();

    private static int count(BufferSource buffers, RenderType type) {
        VertexConsumer buffer = buffers.buffers().get(type);
        return buffer == null ? 0 : buffer.vertices().size();
    }

    @Test
    void shieldAndBarrierAreDrawnOnlyForPlayersWithThemOn() {
        // Every registered player renderer, whatever its skin model, must carry the shield layer.
        Minecraft.m_91087_().m_91290_().playerRenderers.values().forEach(renderer ->
                assertTrue(renderer.layers().stream().anyMatch(WitherShieldLayer.class::isInstance)));
        ServerPlayer player = ClientInputTest.empower(host, host.login("Shining"));
        ServerPlayer plain = host.login("Plain");
        AbstractClientPlayer own = host.clientPlayer(player);
        RenderType skin = RenderType.m_110446_(own.m_108560_());
        RenderType sleeve = RenderType.m_110473_(own.m_108560_());
        // A player without the power draws only the skin, with no shield or barrier buffer.
        assertEquals(Set.of(skin), Host.renderPlayer(host.clientPlayer(plain)).buffers().keySet());

        ClientInputTest.tap(host, ModKeyBindings.ABILITY_ONE);
        // 8 * 24 matches the player model's eight boxes (head, body, two arms, two sleeves, two
        // legs), each drawn again as 24 swirl vertices.
        assertEquals(8 * 24, count(Host.renderPlayer(own), SWIRL));
        BufferSource arm = Host.renderArm(HumanoidArm.RIGHT);
        // Compared as a list, so the first-person arm must fill the skin buffer, then the sleeve,
        // then the swirl, in that order.
        assertEquals(List.of(skin, sleeve, SWIRL), List.copyOf(arm.buffers().keySet()));
        // Only the right arm box goes to the skin buffer: 24 vertices.
        assertEquals(24, count(arm, skin));
        // The sleeve is a slightly larger box than the arm, so its vertices must differ.
        assertNotEquals(arm.buffers().get(skin).vertices(), arm.buffers().get(sleeve).vertices());
        List<VertexConsumer.Vertex> shield = arm.buffers().get(SWIRL).vertices();
        // The swirl's 48 vertices are two boxes of 24, one around the arm and one around the
        // sleeve, and the two halves must not coincide.
        assertNotEquals(shield.subList(0, 24), shield.subList(24, shield.size()));

        // After ability six and six scroll steps down, the third-person render draws the barrier
        // instead of the swirl, and the arm draws no shield at all.
        ClientInputTest.tap(host, ModKeyBindings.ABILITY_SIX);
        for (int i = 0; i < 6; i++) {
            Host.scroll(-1.0);
        }
        assertEquals(Set.of(skin, BARRIER), Host.renderPlayer(own).buffers().keySet());
        assertEquals(Set.of(skin), Host.renderArm(HumanoidArm.RIGHT).buffers().keySet());
        // Copying the saved data onto the plain player and having it track the empowered one lets
        // that client render the spheres too.
        Host.load(plain, Host.save(player));
        host.startTracking(player, plain);
        List<VertexConsumer.Vertex> spheres =
                Host.renderPlayer(host.clientPlayer(plain)).buffers().get(BARRIER).vertices();
        // Two spheres of 9216 vertices each.
        assertEquals(2 * 9216, spheres.size());
        for (VertexConsumer.Vertex vertex : spheres.subList(9216, spheres.size())) {
            // Each vertex of the second sphere lies 4 × 0.98 = 3.92 from the point one unit above
            // the origin, within 1e-4.
            assertEquals(4.0F * 0.98F, new Vec3(vertex.x(), vertex.y() - 1.0, vertex.z()).m_82553_(), 1.0E-4);
        }
    }

    @Test
    void ownPlayerSpeedIsCappedWhileAbilityOneIsOn() {
        ClientInputTest.empower(host, host.login("Runner"));
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        local.m_20334_(0.9, 0.3, 1.2);
        host.tick();
        // Without ability one the velocity passes through unchanged.
        assertEquals(0.9, local.m_20184_().f_82479_);

        ClientInputTest.tap(host, ModKeyBindings.ABILITY_ONE);
        local.m_20334_(0.9, 0.3, 1.2);
        host.tick();
        // The horizontal speed was √(0.81 + 1.44) = 1.5 and is now √(0.0729 + 0.1296) = 0.45, both
        // components scaled by 0.3.
        assertEquals(0.27, local.m_20184_().f_82479_, 1.0E-9);
        assertEquals(0.36, local.m_20184_().f_82481_, 1.0E-9);
        local.m_150110_().f_35935_ = true;
        local.m_20334_(0.9, 0.3, 1.2);
        host.tick();
        // While flying the factor is 0.7 instead: 0.9 becomes 0.63, a horizontal length of 1.05.
        assertEquals(0.63, local.m_20184_().f_82479_, 1.0E-9);
        // The velocity is not reset here, so this tick starts from 0.63, 0.3, 0.84; with f_20916_
        // at 5, z drops to 0 while y keeps 0.3.
        local.f_20916_ = 5;
        host.tick();
        assertEquals(0.0, local.m_20184_().f_82481_);
        assertEquals(0.3, local.m_20184_().f_82480_);
    }
}
