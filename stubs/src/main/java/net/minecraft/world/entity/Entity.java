// Stand-in for Minecraft's net.minecraft.world.entity.Entity: position, motion, tags and flags; moves by its delta movement each tick.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.CapabilityProvider;

/**
 * Any thing in a level. Creating one posts AttachCapabilitiesEvent on the game bus.
 */
public class Entity extends CapabilityProvider<Entity> {

    private final EntityType<?> type;
    private Level level;
    private UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private final Set<String> tags = new HashSet<>();
    private final CompoundTag persistentData = new CompoundTag();
    private boolean noGravity;
    private boolean onGround;
    private boolean invulnerable;
    private boolean removed;
    protected final RandomSource random = RandomSource.m_216327_();

    public boolean f_19864_;
    public boolean f_19812_;
    public float f_19789_;
    public boolean f_19794_;
    public int f_19797_;
    public int f_19802_;
    public double f_19854_;
    public double f_19855_;
    public double f_19856_;
    public double f_19790_;
    public double f_19791_;
    public double f_19792_;

    public Entity(EntityType<?> type, Level level) {
        super(Entity.class);
        this.type = type;
        this.level = level;
        gatherCapabilities();
    }

    /** One tick: move by the delta movement. */
    public void m_8119_() {
        // Minecraft's base Entity tick does not move the entity; this stub adds the delta movement
        // to the position every tick.
        f_19797_++;
        f_19854_ = x;
        f_19855_ = y;
        f_19856_ = z;
        if (f_19802_ > 0) {
            f_19802_--;
        }
        m_6034_(x + deltaMovement.f_82479_, y + deltaMovement.f_82480_, z + deltaMovement.f_82481_);
    }

    public EntityType<?> m_6095_() {
        return type;
    }

    public Level m_9236_() {
        return level;
    }

    /** Host: puts the entity in another level. */
    public void setLevel(Level level) {
        this.level = level;
    }

    public UUID m_20148_() {
        return uuid;
    }

    /** Host: gives the entity a known id (a respawned player keeps its own). */
    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    /** Host: sets the look angles in degrees. */
    public void setRot(float yaw, float pitch) {
        this.yRot = yaw;
        this.xRot = pitch;
    }

    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void m_6027_(double x, double y, double z) {
        m_6034_(x, y, z);
    }

    public void m_6021_(double x, double y, double z) {
        m_6034_(x, y, z);
    }

    public void m_7678_(double x, double y, double z, float yaw, float pitch) {
        // Minecraft's moveTo also resets the previous-tick position and rotation; this stub sets
        // only f_19790_ to f_19792_ and leaves f_19854_ to f_19856_ as they were.
        m_6034_(x, y, z);
        setRot(yaw, pitch);
        f_19790_ = x;
        f_19791_ = y;
        f_19792_ = z;
    }

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void m_20256_(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void m_20334_(double x, double y, double z) {
        m_20256_(new Vec3(x, y, z));
    }

    public float m_20206_() {
        return type.height();
    }

    public AABB m_20191_() {
        double half = type.width() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + type.height(), z + half);
    }

    public Vec3 m_20299_(float partialTick) {
        return new Vec3(x, y + type.height() * 0.85, z);
    }

    /** Unit look vector from the yaw and pitch. */
    public Vec3 m_20252_(float partialTick) {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        double horizontal = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * horizontal, -Math.sin(pitch), Math.cos(yaw) * horizontal);
    }

    public double m_20238_(Vec3 point) {
        return m_20182_().m_82557_(point);
    }

    public float m_20270_(Entity other) {
        return (float) Math.sqrt(m_20238_(other.m_20182_()));
    }

    public Set<String> m_19880_() {
        return tags;
    }

    public boolean m_20049_(String tag) {
        // Minecraft refuses a new tag once an entity holds 1024 and returns false; this stub has
        // no limit.
        return tags.add(tag);
    }

    public boolean m_20137_(String tag) {
        return tags.remove(tag);
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public void m_20242_(boolean value) {
        this.noGravity = value;
    }

    public void m_6853_(boolean value) {
        this.onGround = value;
    }

    public boolean m_20096_() {
        return onGround;
    }

    public void m_20331_(boolean value) {
        this.invulnerable = value;
    }

    public boolean m_20147_() {
        return invulnerable;
    }

    public boolean m_6084_() {
        return !removed;
    }

    public boolean m_213877_() {
        return removed;
    }

    /** Removes the entity from its level. */
    public void m_146870_() {
        removed = true;
        level.removeEntity(this);
    }

    public void m_6074_() {
        m_146870_();
    }

    public boolean m_6087_() {
        return false;
    }

    /** A plain entity is removed by any damage unless invulnerable. */
    public boolean m_6469_(DamageSource source, float amount) {
        // Minecraft's base Entity is never removed by being hurt and returns false; this stub
        // removes it and returns true.
        if (invulnerable || removed) {
            return false;
        }
        m_146870_();
        return true;
    }

    public DamageSources m_269291_() {
        return level.damageSources();
    }

    public Component m_7755_() {
        return Component.m_237115_("entity.minecraft." + type.name());
    }

    public RandomSource m_217043_() {
        return random;
    }
}
