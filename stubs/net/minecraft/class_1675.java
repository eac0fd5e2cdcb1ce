// Stand-in for Minecraft 1.21.1's ProjectileUtil (class_1675): only the members this mod calls.
package net.minecraft;

import java.util.function.Predicate;

public class class_1675 {
    /**
     * The nearest entity (in the box, passing the predicate, not the given entity) whose box, grown by 0.3, the
     * segment from min to max crosses within maxDistanceSq of min; null when none.
     */
    public static class_3966 method_18075(class_1297 entity, class_243 min, class_243 max, class_238 box,
            Predicate<class_1297> predicate, double maxDistanceSq) {
        class_1937 world = entity.method_37908();
        double best = maxDistanceSq;
        class_1297 found = null;
        class_243 foundPos = null;
        for (class_1297 other : world.method_8333(entity, box, predicate)) {
            double half = other.method_17681() / 2.0 + 0.3;
            double[] lo = {other.method_23317() - half, other.method_23318() - 0.3, other.method_23321() - half};
            double[] hi = {other.method_23317() + half, other.method_23318() + other.method_17682() + 0.3, other.method_23321() + half};
            double t = segmentEntry(min, max, lo, hi);
            if (t < 0.0) continue;
            class_243 hit = new class_243(min.field_1352 + (max.field_1352 - min.field_1352) * t,
                    min.field_1351 + (max.field_1351 - min.field_1351) * t, min.field_1350 + (max.field_1350 - min.field_1350) * t);
            double d = min.method_1025(hit);
            if (d < best || found == null && d <= best) {
                best = d;
                found = other;
                foundPos = hit;
            }
        }
        return found == null ? null : new class_3966(found, foundPos);
    }

    /** Slab test: the fraction of the segment where it enters the box (0 when it starts inside), or -1. */
    private static double segmentEntry(class_243 a, class_243 b, double[] lo, double[] hi) {
        double[] from = {a.field_1352, a.field_1351, a.field_1350};
        double[] d = {b.field_1352 - a.field_1352, b.field_1351 - a.field_1351, b.field_1350 - a.field_1350};
        double tmin = 0.0;
        double tmax = 1.0;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(d[i]) < 1.0E-12) {
                if (from[i] < lo[i] || from[i] > hi[i]) return -1.0;
            } else {
                double t1 = (lo[i] - from[i]) / d[i];
                double t2 = (hi[i] - from[i]) / d[i];
                tmin = Math.max(tmin, Math.min(t1, t2));
                tmax = Math.min(tmax, Math.max(t1, t2));
                if (tmin > tmax) return -1.0;
            }
        }
        return tmin;
    }
}
