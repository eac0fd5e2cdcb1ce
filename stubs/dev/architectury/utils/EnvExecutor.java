// Stand-in for Architectury API's EnvExecutor: runs or picks code by Platform.getEnvironment().
package dev.architectury.utils;

import dev.architectury.platform.Platform;

import java.util.function.Supplier;

public final class EnvExecutor {
    private EnvExecutor() {
    }

    public static void runInEnv(Env type, Supplier<Runnable> runnableSupplier) {
        if (Platform.getEnvironment() == type) {
            runnableSupplier.get().run();
        }
    }

    public static <T> T getEnvSpecific(Supplier<Supplier<T>> client, Supplier<Supplier<T>> server) {
        return (Platform.getEnvironment() == Env.CLIENT ? client : server).get().get();
    }
}
