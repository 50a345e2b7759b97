// Stand-in for Forge's net.minecraftforge.event.entity.living.LivingDropsEvent: a dead entity's drops, which listeners may add to.
package net.minecraftforge.event.entity.living;

import java.util.Collection;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraftforge.eventbus.api.Cancelable;

/** A dead entity's drops; what the collection holds afterwards joins the level (nothing when cancelled). */
@Cancelable
public class LivingDropsEvent extends LivingEvent {
    private final Collection<ItemEntity> drops;

    /** The source, looting level and recently-hit flag are not kept: no listener reads them. */
    public LivingDropsEvent(LivingEntity entity, DamageSource source, Collection<ItemEntity> drops,
            int lootingLevel, boolean recentlyHit) {
        super(entity);
        this.drops = drops;
    }

    /** The live, changeable collection of drops. */
    public Collection<ItemEntity> getDrops() {
        return drops;
    }
}
