// Stand-in for Minecraft's net.minecraft.world.entity.item.FallingBlockEntity: a block turned into an entity.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A block in flight. It moves only by its delta movement here.
 */
public class FallingBlockEntity extends Entity {

    private final BlockState blockState;
    /** Ticks alive. */
    public int f_31942_;
    /** Whether it drops as an item when it breaks. */
    public boolean f_31943_ = true;

    private FallingBlockEntity(Level level, BlockState blockState) {
        super(EntityType.FALLING_BLOCK, level);
        this.blockState = blockState;
    }

    /** Turns the placed block into a falling block entity and leaves air behind. */
    public static FallingBlockEntity m_201971_(Level level, BlockPos pos, BlockState state) {
        FallingBlockEntity entity = new FallingBlockEntity(level, state);
        entity.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        level.m_7967_(entity);
        return entity;
    }

    @Override
    public void m_8119_() {
        f_31942_++;
        super.m_8119_();
    }

    /** It will not place or drop itself when it lands; nothing lands here. */
    public void m_272001_() {
    }
}
