// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity: health, the hurt and death pipeline, effects, attributes, item use.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.CombatTracker;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;

/**
 * A living thing. Hurt posts LivingAttackEvent then LivingHurtEvent; death posts LivingDeathEvent
 * and, for non-players, LivingDropsEvent whose drops join the level.
 */
public class LivingEntity extends Entity {

    private float health = 20.0F;
    private boolean dead;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final CombatTracker combatTracker = new CombatTracker(this);
    private final Map<InteractionHand, ItemStack> hands = new HashMap<>();
    private ItemStack useItem = ItemStack.f_41583_;
    @Nullable
    private InteractionHand usedHand;
    private int useItemRemaining;
    private boolean jumping;

    public float f_20900_;
    public float f_20901_;
    public float f_20902_;
    public int f_20916_;
    public int f_20917_;

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_20916_ > 0) {
            f_20916_--;
        }
        tickEffects();
        if (usedHand != null && --useItemRemaining <= 0) {
            ItemStack result = useItem.m_41720_().m_5922_(useItem, m_9236_(), this);
            setItemInHand(usedHand, result);
            usedHand = null;
            useItem = ItemStack.f_41583_;
        }
    }

    private void tickEffects() {
        effects.values().removeIf(effect -> !effect.tick());
    }

    @Override
    public boolean m_6087_() {
        return !m_213877_();
    }

    @Override
    public boolean m_6084_() {
        return !m_213877_() && health > 0.0F;
    }

    public float m_21223_() {
        return health;
    }

    public void m_21153_(float health) {
        // Health is only kept at or above zero here; Minecraft also caps it at the entity's max
        // health, which this stub does not have.
        this.health = Math.max(0.0F, health);
    }

    public boolean m_21224_() {
        return health <= 0.0F;
    }

    /** Posts the attack and hurt events; the hurt event's amount is what is taken. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Unlike Minecraft, no armour or effect reduction and no invulnerability window: a second
        // hit right after the first is taken in full.
        if (m_9236_().f_46443_ || m_213877_() || dead || m_20147_()) {
            return false;
        }
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) {
            return false;
        }
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt)) {
            return false;
        }
        float taken = hurt.getAmount();
        if (taken <= 0.0F) {
            return false;
        }
        combatTracker.m_289194_(source, taken);
        m_21153_(health - taken);
        f_20916_ = 10;
        f_20917_ = 10;
        if (m_21224_()) {
            m_6667_(source);
        }
        return true;
    }

    /** Dies once: LivingDeathEvent, then for non-players LivingDropsEvent and removal. */
    public void m_6667_(DamageSource source) {
        if (dead || m_213877_()) {
            return;
        }
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
            return;
        }
        dead = true;
        if (this instanceof net.minecraft.world.entity.player.Player) {
            return;
        }
        // The list starts empty, with no loot table or equipment drops, so only what a drops
        // listener adds joins the level.
        List<ItemEntity> drops = new ArrayList<>();
        if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, 0, true))) {
            drops.forEach(m_9236_()::m_7967_);
        }
        // Removed at once, without Minecraft's death animation ticks.
        m_146870_();
    }

    /** Knock-back away from (x, z): posts LivingKnockBackEvent first. */
    public void m_147240_(double strength, double x, double z) {
        LivingKnockBackEvent event = new LivingKnockBackEvent(this, (float) strength, x, z);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return;
        }
        Vec3 away = new Vec3(-x, 0.0, -z).m_82541_().m_82490_(strength);
        // Minecraft halves the current motion and sets the lift only on the ground; here the old
        // motion is kept and vertical motion is always 0.4.
        m_20334_(m_20184_().f_82479_ + away.f_82479_, 0.4, m_20184_().f_82481_ + away.f_82481_);
    }

    /** Jumps: posts LivingJumpEvent after giving the upward motion. */
    public void m_6135_() {
        m_20334_(m_20184_().f_82479_, 0.42, m_20184_().f_82481_);
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(this));
    }

    public CombatTracker m_21231_() {
        return combatTracker;
    }

    public boolean m_7292_(MobEffectInstance effect) {
        // Replaces any running instance outright, where Minecraft merges with it and may refuse
        // the effect.
        effects.put(effect.m_19544_(), effect);
        return true;
    }

    public boolean m_21023_(MobEffect effect) {
        return effects.containsKey(effect);
    }

    @Nullable
    public MobEffectInstance m_21124_(MobEffect effect) {
        return effects.get(effect);
    }

    public boolean m_21195_(MobEffect effect) {
        return effects.remove(effect) != null;
    }

    public boolean m_21219_() {
        boolean any = !effects.isEmpty();
        effects.clear();
        return any;
    }

    @Nullable
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.get(attribute);
    }

    /** Host: gives this entity an attribute at its default value. */
    protected void addAttribute(Attribute attribute) {
        attributes.put(attribute, new AttributeInstance(attribute));
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return hands.getOrDefault(hand, ItemStack.f_41583_);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        hands.put(hand, stack);
    }

    public ItemStack m_21205_() {
        return m_21120_(InteractionHand.MAIN_HAND);
    }

    /** Starts using the item in the hand unless LivingEntityUseItemEvent.Start is cancelled. */
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || usedHand != null) {
            return;
        }
        int duration = stack.m_41720_().m_8105_(stack);
        LivingEntityUseItemEvent.Start event = new LivingEntityUseItemEvent.Start(this, stack, duration);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return;
        }
        useItem = stack;
        usedHand = hand;
        useItemRemaining = event.getDuration();
    }

    public boolean m_6117_() {
        return usedHand != null;
    }

    public void m_6862_(boolean jumping) {
        this.jumping = jumping;
    }
}
