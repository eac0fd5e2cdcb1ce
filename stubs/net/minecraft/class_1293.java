// Stand-in for Minecraft 1.21.1's StatusEffectInstance (class_1293): only the members this mod calls.
package net.minecraft;

/** An active effect: duration in ticks (-1 = infinite), amplifier and display flags. */
public class class_1293 implements Comparable<class_1293> {
    public static final int INFINITE = -1;

    private final class_6880<class_1291> type;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean showParticles;
    private boolean showIcon;

    public class_1293(class_6880<class_1291> type) {
        this(type, 0, 0);
    }

    public class_1293(class_6880<class_1291> type, int duration) {
        this(type, duration, 0);
    }

    public class_1293(class_6880<class_1291> type, int duration, int amplifier) {
        this(type, duration, amplifier, false, true, true);
    }

    public class_1293(class_6880<class_1291> type, int duration, int amplifier, boolean ambient, boolean showParticles) {
        this(type, duration, amplifier, ambient, showParticles, showParticles);
    }

    public class_1293(class_6880<class_1291> type, int duration, int amplifier, boolean ambient, boolean showParticles,
            boolean showIcon) {
        this.type = type;
        this.duration = duration;
        this.amplifier = Math.max(0, Math.min(amplifier, 255));
        this.ambient = ambient;
        this.showParticles = showParticles;
        this.showIcon = showIcon;
    }

    public class_1293(class_1293 other) {
        this(other.type, other.duration, other.amplifier, other.ambient, other.showParticles, other.showIcon);
    }

    public class_6880<class_1291> method_5579() { return type; }

    /** StatusEffectInstance.getDuration. */
    public int method_5584() { return duration; }

    /** StatusEffectInstance.getAmplifier. */
    public int method_5578() { return amplifier; }

    /** StatusEffectInstance.isAmbient. */
    public boolean method_5591() { return ambient; }

    /** StatusEffectInstance.shouldShowParticles. */
    public boolean method_5581() { return showParticles; }

    /** StatusEffectInstance.shouldShowIcon. */
    public boolean method_5592() { return showIcon; }

    /** StatusEffectInstance.isInfinite. */
    public boolean method_48559() { return duration == INFINITE; }

    /** StatusEffectInstance.getTranslationKey. */
    public String method_5586() { return type.comp_349().method_5567(); }

    /** StatusEffectInstance.upgrade: a stronger or longer instance replaces this one's values. */
    boolean upgrade(class_1293 that) {
        boolean changed = false;
        // A stronger instance overwrites amplifier and duration outright, and the weaker one's
        // remaining time is lost. In Minecraft, a weaker instance that would last longer is kept
        // hidden and resumes once the stronger one runs out.
        if (that.amplifier > amplifier) {
            amplifier = that.amplifier;
            duration = that.duration;
            changed = true;
        } else if (that.amplifier == amplifier && longer(that)) {
            duration = that.duration;
            changed = true;
        }
        if (that.ambient != ambient && (changed || !that.ambient)) {
            ambient = that.ambient;
            changed = true;
        }
        if (that.showParticles != showParticles) {
            showParticles = that.showParticles;
            changed = true;
        }
        if (that.showIcon != showIcon) {
            showIcon = that.showIcon;
            changed = true;
        }
        return changed;
    }

    private boolean longer(class_1293 that) {
        return !method_48559() && (that.method_48559() || that.duration > duration);
    }

    /** One tick: the effect's work when due, then the countdown. False once it has run out. */
    boolean update(class_1309 entity) {
        if (duration > 0 || method_48559()) {
            int clock = method_48559() ? entity.field_6012 : duration;
            class_1291 effect = type.comp_349();
            if (effect.canApplyUpdateEffect(clock, amplifier) && !effect.applyUpdateEffect(entity, amplifier)) {
                entity.method_6016(type);
            }
            if (duration > 0) duration--;
        }
        return duration > 0 || method_48559();
    }

    class_2487 toNbt() {
        class_2487 nbt = new class_2487();
        nbt.method_10582("id", type.comp_349().id());
        nbt.method_10569("amplifier", amplifier);
        nbt.method_10569("duration", duration);
        nbt.method_10556("ambient", ambient);
        nbt.method_10556("show_particles", showParticles);
        nbt.method_10556("show_icon", showIcon);
        return nbt;
    }

    static class_1293 fromNbt(class_2487 nbt) {
        class_6880<class_1291> type = class_1294.byId(nbt.method_10558("id"));
        if (type == null) return null;
        return new class_1293(type, nbt.method_10550("duration"), nbt.method_10550("amplifier"), nbt.method_10577("ambient"),
                nbt.method_10577("show_particles"), nbt.method_10577("show_icon"));
    }

    @Override
    public int compareTo(class_1293 other) {
        // Only the ambient flag and then the duration decide the order here. Minecraft also
        // compares effect colors when both instances are ambient or both last very long.
        if (ambient != other.ambient) return ambient ? 1 : -1;
        return Integer.compare(duration, other.duration);
    }

    @Override
    public String toString() {
        // This prints the effect id and the raw tick count, e.g. "minecraft:speed x 2, Duration:
        // 200". Minecraft prints the translation key and a formatted duration, and adds notes when
        // particles or the icon are hidden.
        return type.comp_349().id() + (amplifier > 0 ? " x " + (amplifier + 1) : "") + ", Duration: " + duration;
    }
}
