// Stand-in for Minecraft 1.21.1's LimbAnimator (class_8080): only the members this mod calls.
package net.minecraft;

/** Walk animation: a speed easing toward how far the entity moved, and the phase it advances. */
public class class_8080 {
    private float prevSpeed;
    private float speed;
    private float pos;

    /** LimbAnimator.updateLimbs(speed, multiplier) from the distance moved this tick. */
    void update(float distance) {
        float target = Math.min(distance * 4.0F, 1.0F);
        prevSpeed = speed;
        speed += (target - speed) * 0.4F;
        pos += speed;
    }

    public float method_48570(float tickDelta) {
        return prevSpeed + (speed - prevSpeed) * tickDelta;
    }

    public float method_48572(float tickDelta) {
        return pos - speed * (1.0F - tickDelta);
    }
}
