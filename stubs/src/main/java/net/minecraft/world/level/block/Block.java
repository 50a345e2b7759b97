// Stand-in for Minecraft's net.minecraft.world.level.block.Block: a block kind with one state.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

/**
 * A kind of block: name, destroy speed (negative: unbreakable), liquid or not.
 */
public class Block {

    private final String name;
    private final BlockState defaultState;

    public Block(String name, float destroySpeed, boolean liquid) {
        this.name = name;
        this.defaultState = new BlockState(this, destroySpeed, liquid);
    }

    public BlockState m_49966_() {
        return defaultState;
    }

    @Override
    public String toString() {
        return name;
    }
}
