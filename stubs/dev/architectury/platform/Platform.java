// Stand-in for Architectury API's Platform: the environment (set by the host) and the config folder.
package dev.architectury.platform;

import dev.architectury.utils.Env;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class Platform {
    private static Env environment = Env.SERVER;

    private Platform() {
    }

    /** SERVER unless the host said otherwise with setEnvironment. */
    public static Env getEnvironment() {
        return environment;
    }

    /** Host hook (not in Architectury): CLIENT for a game with an in-process client, SERVER for a dedicated server. */
    public static void setEnvironment(Env env) {
        environment = env;
    }

    /** The folder named by the system property chaos.configDir, else run/config; created if missing. */
    public static Path getConfigFolder() {
        Path folder = Path.of(System.getProperty("chaos.configDir", "run/config"));
        try {
            return Files.createDirectories(folder);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
