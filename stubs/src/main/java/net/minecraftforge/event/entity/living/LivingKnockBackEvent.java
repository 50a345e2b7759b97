// Stand-in for Forge's net.minecraftforge.event.entity.living.LivingKnockBackEvent: a living entity is knocked back; cancelling stops it.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

/** A living entity is about to be knocked back; cancelled, it is not. */
@Cancelable
public class LivingKnockBackEvent extends LivingEvent {

    /** Strength and direction are not kept: no listener reads them. */
    public LivingKnockBackEvent(LivingEntity entity, float strength, double ratioX, double ratioZ) {
        super(entity);
    }
}
