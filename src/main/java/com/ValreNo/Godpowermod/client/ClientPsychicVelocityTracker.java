/*
 * Estimates a throw velocity from how the camera and mouse moved between client ticks while
 * ability three is held. ClientKeyHandler calls tickWhileHolding on each held tick; it keeps the
 * previous look vector, pitch and mouse position and rebuilds instantVelocity from their change.
 * On release, consumeThrowVelocity damps and caps that value and resets the samples. After a
 * reset, the first tick only records a baseline and leaves the velocity at zero.
 */
package com.ValreNo.Godpowermod.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/** Tracks camera look and mouse deltas while ability three is held to compute a throw velocity. */
public final class ClientPsychicVelocityTracker {
    private static final double LOOK_DELTA_SCALE = 64D;
    private static final double PIXEL_TO_WORLD = 0.035D;
    private static final double PITCH_TO_WORLD_Y = 0.08D;
    public static final double THROW_DAMPING = 0.4D;
    private static final double MAX_THROW_SPEED = 6D;

    private static Vec3 lastLook = null;
    private static float lastPitch = Float.NaN;
    private static double lastMouseX = Double.NaN;
    private static double lastMouseY = Double.NaN;
    private static Vec3 instantVelocity = Vec3.f_82478_;

    private ClientPsychicVelocityTracker() {
    }

    public static void tickWhileHolding(Minecraft minecraft) {
        LocalPlayer player = minecraft.f_91074_;
        // No player, an open screen, or a released mouse resets tracking, so the next sample starts
        // fresh.
        if (player == null || minecraft.f_91080_ != null || !minecraft.f_91067_.m_91600_()) {
            reset();
            return;
        }

        Vec3 look = player.m_20252_(1F);
        float pitch = player.m_146909_();
        MouseHandler mouse = minecraft.f_91067_;
        double mx = mouse.m_91589_();
        double my = mouse.m_91594_();

        // A missing baseline, such as after reset, is seeded here, so the first sample never
        // produces motion from stale values.
        if (lastLook == null || Double.isNaN(lastMouseX) || Float.isNaN(lastPitch)) {
            lastLook = look;
            lastPitch = pitch;
            lastMouseX = mx;
            lastMouseY = my;
            instantVelocity = Vec3.f_82478_;
            return;
        }

        // The change in look vector is scaled by 64, so a 0.01 shift in one component gives 0.64.
        Vec3 fromLook = look.m_82546_(lastLook).m_82490_(LOOK_DELTA_SCALE);

        float dPitch = pitch - lastPitch;
        // A pitch change becomes mostly vertical motion, plus a 0.35 share along the look's X and
        // Z. For example, dPitch of -10 gives Y = 10 * 0.08 = 0.8.
        Vec3 fromPitch = new Vec3(
                look.f_82479_ * -dPitch * PITCH_TO_WORLD_Y * 0.35D,
                -dPitch * PITCH_TO_WORLD_Y,
                look.f_82481_ * -dPitch * PITCH_TO_WORLD_Y * 0.35D);

        double dx = mx - lastMouseX;
        double dy = my - lastMouseY;
        Vec3 worldUp = new Vec3(0D, 1D, 0D);
        // The cross product of look and world up gives a horizontal right vector, which shrinks
        // toward zero when looking nearly straight up or down.
        Vec3 right = look.m_82537_(worldUp);
        if (right.m_82556_() < 1.0e-6D) {
            // Looking straight up or down: derive the right vector from yaw instead
            float yawRad = player.m_146908_() * 0.017453292F;
            right = new Vec3(-Mth.m_14089_(yawRad), 0D, -Mth.m_14031_(yawRad));
        } else {
            right = right.m_82541_();
        }
        Vec3 camUp = right.m_82537_(look).m_82541_();
        // Mouse movement maps to 0.035 world units per pixel along right and camUp, so dx of 20
        // pixels adds 0.7 along right. dy is negated before use.
        Vec3 fromPixels = right.m_82490_(dx * PIXEL_TO_WORLD).m_82549_(camUp.m_82490_(-dy * PIXEL_TO_WORLD));

        lastLook = look;
        lastPitch = pitch;
        lastMouseX = mx;
        lastMouseY = my;

        // When the look moved, the pixel term counts only at 0.4 and the look term dominates;
        // otherwise the pixel and pitch terms alone form the velocity.
        if (fromLook.m_82556_() > 1.0e-8D) {
            instantVelocity = fromLook.m_82549_(fromPitch).m_82549_(fromPixels.m_82490_(THROW_DAMPING));
        } else {
            instantVelocity = fromPixels.m_82549_(fromPitch);
        }
    }

    public static Vec3 consumeThrowVelocity() {
        // The value is damped by 0.4 and the tracker reset before returning, so a second call with
        // no new ticks returns zero. For example, an instantVelocity of length 20 becomes 8 after
        // damping and is then capped to 6.
        Vec3 throwVec = instantVelocity.m_82490_(THROW_DAMPING);
        reset();
        double len = throwVec.m_82553_();
        // A NaN or near-zero length yields zero velocity instead of a tiny or invalid vector.
        if (Double.isNaN(len) || len < 1.0e-8D) {
            return Vec3.f_82478_;
        }
        if (len > MAX_THROW_SPEED) {
            throwVec = throwVec.m_82490_(MAX_THROW_SPEED / len);
        }
        return throwVec;
    }

    /**
     * Null and NaN mark the baseline as missing, which makes the next tickWhileHolding re-seed it.
     */
    public static void reset() {
        lastLook = null;
        lastPitch = Float.NaN;
        lastMouseX = Double.NaN;
        lastMouseY = Double.NaN;
        instantVelocity = Vec3.f_82478_;
    }
}
