// Stand-in for Minecraft's net.minecraft.world.item.Item: an item kind with its properties; food is eaten.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * A kind of item. Its registry name gives its description id, "item.namespace.path".
 */
public class Item implements ItemLike {

    private final Properties properties;

    public Item(Properties properties) {
        this.properties = properties;
    }

    public Properties properties() {
        return properties;
    }

    @Override
    public Item m_5456_() {
        return this;
    }

    public boolean m_5812_(ItemStack stack) {
        return false;
    }

    public String m_5671_(ItemStack stack) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        return "item." + id.m_135827_() + "." + id.m_135815_();
    }

    public Component m_7626_(ItemStack stack) {
        return Component.m_237115_(m_5671_(stack));
    }

    /** Food is eaten when hungry or always-edible; other items do nothing. */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        FoodProperties food = properties.food;
        // Minecraft also lets an invulnerable player, such as one in creative, eat when full; this
        // stub does not.
        if (food != null && (food.alwaysEat() || player.m_36324_().m_38702_() < 20)) {
            player.m_6672_(hand);
            return InteractionResultHolder.m_19096_(stack);
        }
        return InteractionResultHolder.m_19098_(stack);
    }

    public int m_8105_(ItemStack stack) {
        // Always 32 for food; Minecraft gives fast food 16.
        return properties.food != null ? 32 : 0;
    }

    public UseAnim m_6164_(ItemStack stack) {
        return properties.food != null ? UseAnim.EAT : UseAnim.NONE;
    }

    /** Eating: nutrition, each effect with its chance, and one item spent unless instabuild. */
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        FoodProperties food = properties.food;
        if (food == null) {
            return stack;
        }
        for (FoodProperties.Effect effect : food.effects()) {
            if (!level.f_46443_ && level.m_213780_().m_188501_() < effect.probability()) {
                MobEffectInstance instance = effect.effect().get();
                entity.m_7292_(instance);
            }
        }
        if (entity instanceof Player player) {
            player.m_36324_().eat(food.nutrition(), food.saturationModifier());
            if (player.m_150110_().f_35937_) {
                return stack;
            }
        }
        stack.m_41774_(1);
        return stack;
    }

    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
    }

    /**
     * What the mod sets on an item: stack size, rarity, food and fire resistance.
     */
    public static class Properties {
        private int maxStackSize = 64;
        private Rarity rarity = Rarity.COMMON;
        private FoodProperties food;
        private boolean fireResistant;

        public Properties m_41487_(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }

        public Properties m_41497_(Rarity rarity) {
            this.rarity = rarity;
            return this;
        }

        public Properties m_41489_(FoodProperties food) {
            this.food = food;
            return this;
        }

        public Properties m_41486_() {
            this.fireResistant = true;
            return this;
        }

        public int maxStackSize() {
            return maxStackSize;
        }

        public Rarity rarity() {
            return rarity;
        }

        public FoodProperties food() {
            return food;
        }

        public boolean fireResistant() {
            return fireResistant;
        }
    }
}
