// Stand-in for Minecraft 1.21.1's TickManager (class_8921): only the members this mod calls.
package net.minecraft;

public class class_8921 {
    protected float tickRate = 20.0F;

    /** getTickRate: ticks per second. */
    public float method_54748() {
        return tickRate;
    }

    /** setTickRate: at least 1 tick per second, as in the game. */
    public void method_54671(float tickRate) {
        this.tickRate = Math.max(tickRate, 1.0F);
    }
}
