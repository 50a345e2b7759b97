// Stand-in for Forge's net.minecraftforge.event.entity.living.LivingAttackEvent: a living entity is about to be hurt; cancelling stops it.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

/** A living entity is attacked; cancelled, it takes no damage. */
@Cancelable
public class LivingAttackEvent extends LivingEvent {
    private final DamageSource source;

    /** The amount is not kept: no listener reads it. */
    public LivingAttackEvent(LivingEntity entity, DamageSource source, float amount) {
        super(entity);
        this.source = source;
    }

    public DamageSource getSource() {
        return source;
    }
}
