// Stand-in for Minecraft's net.minecraft.world.food.FoodProperties: what eating an item gives.
package net.minecraft.world.food;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.effect.MobEffectInstance;

/**
 * Nutrition, saturation, whether it can always be eaten, and effects with their chance.
 */
public record FoodProperties(int nutrition, float saturationModifier, boolean alwaysEat, List<Effect> effects) {

    /** An effect given on eating with this probability. */
    public record Effect(Supplier<MobEffectInstance> effect, float probability) {
    }

    /**
     * Builds food properties.
     */
    public static class Builder {
        private int nutrition;
        private float saturationModifier;
        private boolean alwaysEat;
        private final List<Effect> effects = new ArrayList<>();

        public Builder m_38760_(int nutrition) {
            this.nutrition = nutrition;
            return this;
        }

        public Builder m_38758_(float saturationModifier) {
            this.saturationModifier = saturationModifier;
            return this;
        }

        public Builder m_38765_() {
            this.alwaysEat = true;
            return this;
        }

        public Builder effect(Supplier<MobEffectInstance> effect, float probability) {
            effects.add(new Effect(effect, probability));
            return this;
        }

        public FoodProperties m_38767_() {
            return new FoodProperties(nutrition, saturationModifier, alwaysEat, List.copyOf(effects));
        }
    }
}
