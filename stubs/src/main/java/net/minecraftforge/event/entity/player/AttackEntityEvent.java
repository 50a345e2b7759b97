// Stand-in for Forge's net.minecraftforge.event.entity.player.AttackEntityEvent: a player attacks an entity; cancelling stops it.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Cancelable;

/** A player attacks an entity; cancelled, the attack does not happen. */
@Cancelable
public class AttackEntityEvent extends PlayerEvent {

    /** The target is not kept: no listener reads it. */
    public AttackEntityEvent(Player player, Entity target) {
        super(player);
    }
}
