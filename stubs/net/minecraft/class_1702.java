// Stand-in for Minecraft 1.21.1's HungerManager (class_1702): only the members this mod calls.
package net.minecraft;

/** Food level, saturation and exhaustion with vanilla's per-tick regeneration and starvation. */
public class class_1702 {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;
    private float exhaustion;
    private int foodTickTimer;

    public int method_7586() { return foodLevel; }

    public void method_7580(int foodLevel) { this.foodLevel = foodLevel; }

    public float method_7589() { return saturationLevel; }

    public void method_7581(float saturationLevel) { this.saturationLevel = saturationLevel; }

    /** HungerManager.getExhaustion. */
    public float method_35219() { return exhaustion; }

    /** HungerManager.addExhaustion. */
    public void method_7583(float exhaustion) { this.exhaustion = Math.min(this.exhaustion + exhaustion, 40.0F); }

    /** HungerManager.add(food, saturationModifier). */
    public void method_7585(int food, float saturationModifier) {
        foodLevel = Math.max(0, Math.min(food + foodLevel, 20));
        saturationLevel = Math.max(0.0F, Math.min(saturationLevel + food * saturationModifier * 2.0F, foodLevel));
    }

    /** HungerManager.isNotFull. */
    public boolean method_7587() { return foodLevel < 20; }

    /** HungerManager.update: exhaustion eats saturation then food; full food heals, empty food starves. */
    public void method_7588(class_1657 player) {
        if (exhaustion > 4.0F) {
            exhaustion -= 4.0F;
            if (saturationLevel > 0.0F) {
                saturationLevel = Math.max(saturationLevel - 1.0F, 0.0F);
            } else {
                // Food drops whatever the difficulty here; Minecraft leaves it unchanged on
                // Peaceful.
                foodLevel = Math.max(foodLevel - 1, 0);
            }
        }
        boolean hurt = player.method_6032() > 0.0F && player.method_6032() < player.method_6063();
        // This stub does not check the naturalRegeneration game rule, unlike Minecraft.
        if (saturationLevel > 0.0F && hurt && foodLevel >= 20) {
            foodTickTimer++;
            if (foodTickTimer >= 10) {
                float f = Math.min(saturationLevel, 6.0F);
                player.method_6025(f / 6.0F);
                method_7583(f);
                foodTickTimer = 0;
            }
        } else if (foodLevel >= 18 && hurt) {
            foodTickTimer++;
            if (foodTickTimer >= 80) {
                player.method_6025(1.0F);
                method_7583(6.0F);
                foodTickTimer = 0;
            }
        } else if (foodLevel <= 0) {
            foodTickTimer++;
            if (foodTickTimer >= 80) {
                // Starving always stops at 1 health here, as on Normal; Minecraft stops at 10 on
                // Easy and goes on down to death on Hard.
                if (player.method_6032() > 1.0F) player.method_5643(player.method_48923().starve(), 1.0F);
                foodTickTimer = 0;
            }
        } else {
            foodTickTimer = 0;
        }
    }

    void writeNbt(class_2487 nbt) {
        nbt.method_10569("foodLevel", foodLevel);
        nbt.method_10548("foodSaturationLevel", saturationLevel);
        nbt.method_10548("foodExhaustionLevel", exhaustion);
        nbt.method_10569("foodTickTimer", foodTickTimer);
    }

    void readNbt(class_2487 nbt) {
        if (!nbt.method_10545("foodLevel")) return;
        foodLevel = nbt.method_10550("foodLevel");
        saturationLevel = nbt.method_10583("foodSaturationLevel");
        exhaustion = nbt.method_10583("foodExhaustionLevel");
        foodTickTimer = nbt.method_10550("foodTickTimer");
    }
}
