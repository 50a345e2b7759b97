// Stand-in for Minecraft's net.minecraft.world.food.FoodData: food level and exhaustion.
package net.minecraft.world.food;

/**
 * Hunger: food level, saturation and exhaustion.
 */
public class FoodData {

    private int foodLevel = 20;
    private float saturation = 5.0F;
    private float exhaustion;

    public void m_38703_(float amount) {
        exhaustion += amount;
    }

    public float getExhaustion() {
        return exhaustion;
    }

    /** Eats: adds nutrition and saturation. */
    public void eat(int nutrition, float saturationModifier) {
        foodLevel = Math.min(20, foodLevel + nutrition);
        saturation = Math.min(foodLevel, saturation + nutrition * saturationModifier * 2.0F);
    }

    public int m_38702_() {
        return foodLevel;
    }
}
