// Stand-in for Minecraft's net.minecraft.world.entity.TamableAnimal: an animal a player can own.
package net.minecraft.world.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

/**
 * A pet; the host sets its owner.
 */
public class TamableAnimal extends Animal implements OwnableEntity {

    @Nullable
    private UUID owner;

    public TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    @Override
    @Nullable
    public UUID m_21805_() {
        return owner;
    }

    public void m_21816_(@Nullable UUID owner) {
        this.owner = owner;
    }
}
