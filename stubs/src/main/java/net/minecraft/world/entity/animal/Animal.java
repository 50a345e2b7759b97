// Stand-in for Minecraft's net.minecraft.world.entity.animal.Animal: a passive mob that may turn aggressive.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * An animal; aggression is set by the host.
 */
public class Animal extends LivingEntity {

    private boolean aggressive;

    public Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    public boolean m_5912_() {
        return aggressive;
    }

    public void m_21561_(boolean aggressive) {
        this.aggressive = aggressive;
    }
}
