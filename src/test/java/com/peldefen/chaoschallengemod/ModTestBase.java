package com.peldefen.chaoschallengemod;

import com.peldefen.chaoschallengemod.challenge.ChallengeModeRegistry;
import com.peldefen.chaoschallengemod.challenge.ModeDefaults;
import com.peldefen.chaoschallengemod.client.network.ClientNetworking;

import example.ExampleHost;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the mod as the example host does (entrypoints, stand-in server, client, players) on a fresh world. */
public abstract class ModTestBase {
    /**
     * A new temporary directory per test, so every test starts on a fresh world.
     */
    @TempDir
    protected Path dir;
    protected ExampleHost host;

    /** Starts a server on a new world with these players; the first is an operator and the client's player. */
    protected void start(String... names) {
        host = ExampleHost.start(dir.resolve("world"), List.of(names));
    }

    /** Stops the server (saving) and starts it again on the same world with these players. */
    protected void restart(String... names) {
        // The same directory is reused, so the world saved by stop is loaded again.
        host.stop();
        start(names);
    }

    /** Stops the server and puts every mode's settings back: the modes outlive a server, as in one game session. */
    @AfterEach
    void stopHost() {
        // This guard covers tests that never started a server or already stopped it.
        if (host != null && host.server.isRunning()) {
            host.stop();
        }
        // The reset runs even without a server. Otherwise a setting changed in one test would
        // carry into the next, since the modes outlive the server.
        ChallengeModeRegistry.all().forEach(ModeDefaults::reset);
    }

    @SuppressWarnings("unchecked")
    protected static <T> T mode(String path) {
        // The cast is unchecked, so a wrong T only fails where the result is used. An unknown id
        // throws right here.
        return (T) ChallengeModeRegistry.get(ChaosConstants.id(path)).orElseThrow();
    }

    /** As the settings screen does: the client's player (an operator) sends the new value. */
    protected static void set(String mode, String key, int value) {
        ClientNetworking.setModeSetting(ChaosConstants.id(mode), key, value);
    }

    protected class_3218 world() {
        return host.server.method_30002();
    }

    protected static class_1799 stack(String item, int count) {
        return new class_1799(class_7923.field_41178.method_10223(class_2960.method_60656(item)), count);
    }

    protected class_3222 player(String name) {
        return host.player(name);
    }

    /** A console line, as typed on the example host: "/cmd", "@Name /cmd", "tick N". */
    protected void run(String line) {
        host.run(line);
    }

    protected void toggle(String mode) {
        run("/chaos toggle chaoschallengemod:" + mode + " true");
    }

    /** n server ticks, each followed by a client tick. */
    protected void tick(int n) {
        // Ticks go through the host console, just like run.
        host.run("tick " + n);
    }

    protected class_310 client() {
        return class_310.method_1551();
    }

    /** What one client frame drew (the open screen and the HUD). */
    protected String frame() {
        return host.frame();
    }

    /** Everything the player received so far, one entry a line ("chat: ...", "actionbar: ...", "title: ..."). */
    protected String received(String name) {
        return String.join("\n", player(name).received);
    }
}
