/*
 * Gives a player the basic power through a timed use. Starting is refused when the player already
 * holds the super or the basic power; otherwise the hand is held for ACTIVATION_TICKS. When the
 * use finishes, the server grants the power and takes one item. Letting go early does nothing, so
 * the item is kept.
 */
package com.ValreNo.Godpowermod.item;

import com.ValreNo.Godpowermod.capability.DivinePowerHelper;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

public class StarHeartItem extends Item {

    /** 激活需持续 5 秒（100 tick）。 */
    public static final int ACTIVATION_TICKS = 5 * 20;

    public StarHeartItem(Properties properties) {
        super(properties);
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    /**
     * Builds a Component from the key that m_5671_ returns and styles it AQUA.
     */
    @Override
    public Component m_7626_(ItemStack stack) {
        return Component.m_237115_(this.m_5671_(stack)).m_130940_(ChatFormatting.AQUA);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // The super-power check comes first and tells the player why; already owning the basic
        // power is refused silently.
        if (DivinePowerHelper.hasSuperPower(player)) {
            DivinePowerHelper.deny(player, "message.godpowermod.star_heart.blocked_by_super");
            return InteractionResultHolder.m_19100_(stack);
        }
        if (DivinePowerHelper.hasBasicPower(player)) {
            return InteractionResultHolder.m_19100_(stack);
        }

        // Reached only when neither power is held.
        player.m_6672_(hand);
        // 消耗品式读条：正常右键，自动进入 use duration。
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // 100 ticks, so the finish callback runs 5 seconds after use begins unless the player lets
        // go.
        return ACTIVATION_TICKS;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW;
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity livingEntity) {
        // Activation and consumption run only on the server, so they happen once.
        if (level.f_46443_) return stack;
        // Both checks run again because powers are read afresh at finish, so a power gained during
        // the 100-tick wait still blocks activation and the item is kept.
        if (livingEntity instanceof Player player) {
            if (DivinePowerHelper.hasSuperPower(player)) {
                DivinePowerHelper.deny(player, "message.godpowermod.star_heart.blocked_by_super");
                return stack;
            }
            if (!DivinePowerHelper.hasBasicPower(player)) {
                DivinePowerHelper.activateBasic(player);
                // The stack shrinks by one unless the player builds instantly, as in creative.
                if (!player.m_150110_().f_35937_) {
                    stack.m_41774_(1);
                }
            }
        }
        return stack;
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity livingEntity, int timeLeft) {
        // 中断即取消，不消耗物品。
    }
}
