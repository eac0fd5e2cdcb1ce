// Stand-in for Minecraft 1.21.1's Random (class_5819): only the members this mod calls.
package net.minecraft;

/**
 * A random source over java.util.Random. create() draws its seed from a shared seed source, which
 * {@link #seedCreated(long)} (stand-in driver, not in the game) makes repeatable for tests.
 */
public interface class_5819 {
    static class_5819 method_43047() {
        return new JavaRandom(JavaRandom.nextSeed());
    }

    /** create(seed). */
    static class_5819 method_43049(long seed) {
        return new JavaRandom(seed);
    }

    /** Stand-in driver: from now on create() hands out randoms seeded from this seed, in a repeatable order. */
    static void seedCreated(long seed) {
        JavaRandom.seeds = new java.util.Random(seed);
    }

    /** setSeed. */
    void method_43052(long seed);

    /** nextInt(bound): 0 (included) to bound (excluded). */
    int method_43048(int bound);

    /** nextInt(). */
    int method_43054();

    long method_43055();

    boolean method_43056();

    float method_43057();

    double method_43058();

    /** nextGaussian. */
    double method_43059();

    /** nextBetween(min, max), both included. */
    default int method_39332(int min, int max) {
        return method_43048(max - min + 1) + min;
    }

    /** The java.util.Random behind the stand-in's Random. */
    final class JavaRandom implements class_5819 {
        private static java.util.Random seeds = new java.util.Random();

        private final java.util.Random random;

        JavaRandom(long seed) {
            this.random = new java.util.Random(seed);
        }

        private static synchronized long nextSeed() {
            return seeds.nextLong();
        }

        @Override
        public void method_43052(long seed) {
            random.setSeed(seed);
        }

        @Override
        public int method_43048(int bound) {
            return random.nextInt(bound);
        }

        @Override
        public int method_43054() {
            return random.nextInt();
        }

        @Override
        public long method_43055() {
            return random.nextLong();
        }

        @Override
        public boolean method_43056() {
            return random.nextBoolean();
        }

        @Override
        public float method_43057() {
            return random.nextFloat();
        }

        @Override
        public double method_43058() {
            return random.nextDouble();
        }

        @Override
        public double method_43059() {
            return random.nextGaussian();
        }
    }
}
