// Stand-in for Minecraft's FoodData: exhaustion and saturation.
package net.minecraft.world.food;

public class FoodData {
    private float exhaustion;
    private float saturation = 5;

    public float getExhaustionLevel() {
        return exhaustion;
    }

    public void setExhaustion(float exhaustion) {
        this.exhaustion = exhaustion;
    }

    public void addExhaustion(float amount) {
        exhaustion = Math.min(exhaustion + amount, 40);
    }

    public float getSaturationLevel() {
        return saturation;
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }
}
