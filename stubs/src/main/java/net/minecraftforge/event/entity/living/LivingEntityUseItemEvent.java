// Stand-in for Forge's net.minecraftforge.event.entity.living.LivingEntityUseItemEvent: a living entity uses an item.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Cancelable;

/** A living entity uses an item for a number of ticks. */
public class LivingEntityUseItemEvent extends LivingEvent {
    private final int duration;

    /** The item is not kept: no listener reads it. */
    protected LivingEntityUseItemEvent(LivingEntity entity, ItemStack item, int duration) {
        super(entity);
        this.duration = duration;
    }

    /** How many ticks the use lasts. */
    public int getDuration() {
        return duration;
    }

    /** A living entity starts using an item; cancelled, the use does not start. */
    @Cancelable
    public static class Start extends LivingEntityUseItemEvent {
        public Start(LivingEntity entity, ItemStack item, int duration) {
            super(entity, item, duration);
        }
    }
}
