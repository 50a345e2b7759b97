// Stand-in for Forge's net.minecraftforge.entity.PartEntity: a part of a multi-part entity.
package net.minecraftforge.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/**
 * A part of a larger entity, such as a dragon's wing.
 */
public abstract class PartEntity<T extends Entity> extends Entity {

    private final T parent;

    public PartEntity(T parent) {
        super(parent.m_6095_(), parent.m_9236_());
        this.parent = parent;
    }

    public T getParent() {
        return parent;
    }
}
