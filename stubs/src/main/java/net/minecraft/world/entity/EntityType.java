// Stand-in for Minecraft's net.minecraft.world.entity.EntityType: a name, a box size and a factory.
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

/**
 * Kind of entity. The mod names the warden and the lightning bolt; the host also uses the rest.
 */
public final class EntityType<T extends Entity> {

    public static final EntityType<Monster> f_217015_ = new EntityType<>("warden", 0.9F, 2.9F, Monster::new);
    public static final EntityType<LightningBolt> f_20465_ =
            new EntityType<>("lightning_bolt", 0.0F, 0.0F, LightningBolt::new);
    public static final EntityType<Player> PLAYER = new EntityType<>("player", 0.6F, 1.8F, null);
    public static final EntityType<ItemEntity> ITEM = new EntityType<>("item", 0.25F, 0.25F, null);
    public static final EntityType<FallingBlockEntity> FALLING_BLOCK =
            new EntityType<>("falling_block", 0.98F, 0.98F, null);
    public static final EntityType<Monster> ZOMBIE = new EntityType<>("zombie", 0.6F, 1.95F, Monster::new);
    public static final EntityType<Animal> PIG = new EntityType<>("pig", 0.9F, 0.9F, Animal::new);
    public static final EntityType<TamableAnimal> WOLF = new EntityType<>("wolf", 0.6F, 0.85F, TamableAnimal::new);
    public static final EntityType<Projectile> ARROW = new EntityType<>("arrow", 0.5F, 0.5F, Projectile::new);

    private final String name;
    private final float width;
    private final float height;
    private final BiFunction<EntityType<T>, Level, T> factory;

    private EntityType(String name, float width, float height, BiFunction<EntityType<T>, Level, T> factory) {
        this.name = name;
        this.width = width;
        this.height = height;
        this.factory = factory;
    }

    /** Creates a new entity of this type in the level, not yet added to it. */
    public T m_20615_(Level level) {
        return factory.apply(this, level);
    }

    public String name() {
        return name;
    }

    public float width() {
        return width;
    }

    public float height() {
        return height;
    }
}
