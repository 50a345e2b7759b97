// Stand-in for Minecraft's net.minecraft.world.entity.projectile.Projectile: a flying non-living entity.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * A projectile such as an arrow.
 */
public class Projectile extends Entity {

    public Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }
}
