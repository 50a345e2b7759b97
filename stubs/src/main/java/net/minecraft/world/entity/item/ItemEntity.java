// Stand-in for Minecraft's net.minecraft.world.entity.item.ItemEntity: a dropped stack that a player can pick up.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * An item lying in the level.
 */
public class ItemEntity extends Entity {

    private final ItemStack item;
    private int pickupDelay;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(EntityType.ITEM, level);
        this.item = item;
        m_6034_(x, y, z);
    }

    public ItemStack m_32055_() {
        return item;
    }

    public void m_32010_(int delay) {
        this.pickupDelay = delay;
    }

    /** Keeps the item from despawning; nothing despawns here. */
    public void m_32060_() {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (pickupDelay > 0 && pickupDelay != Short.MAX_VALUE) {
            pickupDelay--;
        }
    }

    /** A player touching the item takes it into the inventory once the delay is over. */
    public void m_6123_(Player player) {
        if (pickupDelay == 0 && player.m_150109_().m_36054_(item)) {
            m_146870_();
        }
    }
}
