// Stand-in for Minecraft's net.minecraft.client.renderer.texture.OverlayTexture: the "no overlay" packed coordinate.
package net.minecraft.client.renderer.texture;

/** Holds the overlay constant. */
public final class OverlayTexture {
    /** NO_OVERLAY. */
    public static final int f_118083_ = 0;

    private OverlayTexture() {
    }
}
