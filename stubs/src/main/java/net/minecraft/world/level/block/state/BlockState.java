// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockState: a block's state.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FluidState;

/**
 * The one state of a block.
 */
public class BlockState {

    private final Block block;
    private final float destroySpeed;
    private final boolean liquid;

    public BlockState(Block block, float destroySpeed, boolean liquid) {
        this.block = block;
        this.destroySpeed = destroySpeed;
        this.liquid = liquid;
    }

    public boolean m_60713_(Block other) {
        return block == other;
    }

    public boolean m_60795_() {
        return block == Blocks.f_50016_;
    }

    public boolean m_278721_() {
        return liquid;
    }

    public float m_60800_(Level level, BlockPos pos) {
        return destroySpeed;
    }

    /**
     * One water state for every liquid, with no amount or source flag, unlike Minecraft's fluid
     * states.
     */
    public FluidState m_60819_() {
        return liquid ? FluidState.WATER : FluidState.EMPTY;
    }
}
