// Stand-in for Minecraft's net.minecraft.world.level.material.FluidState: empty or a fluid.
package net.minecraft.world.level.material;

/**
 * The fluid in a block: empty or not.
 */
public record FluidState(boolean empty) {

    public static final FluidState EMPTY = new FluidState(true);
    public static final FluidState WATER = new FluidState(false);

    public boolean m_76178_() {
        return empty;
    }
}
