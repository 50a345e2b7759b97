// Stand-in for Minecraft's net.minecraft.client.Minecraft: the client: its player, screen, options, mouse and renderers.
package net.minecraft.client;

import javax.annotation.Nullable;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;

/**
 * The one client of this JVM.
 */
public class Minecraft {

    /** Window size a screen is opened at. */
    public static final int WINDOW_WIDTH = 427;
    public static final int WINDOW_HEIGHT = 240;
    private static final Minecraft INSTANCE = new Minecraft();

    @Nullable
    public LocalPlayer f_91074_;
    @Nullable
    public Screen f_91080_;
    public final Options f_91066_ = new Options();
    public final MouseHandler f_91067_ = new MouseHandler();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private float partialTick;

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /** Opens the screen (initialising it) or, with null, closes the open one. */
    public void m_91152_(@Nullable Screen screen) {
        this.f_91080_ = screen;
        if (screen != null) {
            screen.m_6575_(this, WINDOW_WIDTH, WINDOW_HEIGHT);
        }
    }

    public EntityRenderDispatcher m_91290_() {
        return entityRenderDispatcher;
    }

    public float m_91296_() {
        return partialTick;
    }
}
