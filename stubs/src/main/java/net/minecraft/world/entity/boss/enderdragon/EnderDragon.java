// Stand-in for Minecraft's net.minecraft.world.entity.boss.enderdragon.EnderDragon: a large living entity.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * The dragon; no AI here.
 */
public class EnderDragon extends LivingEntity {

    public EnderDragon(EntityType<? extends EnderDragon> type, Level level) {
        super(type, level);
    }
}
