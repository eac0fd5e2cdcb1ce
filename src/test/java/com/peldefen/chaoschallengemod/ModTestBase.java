package com.peldefen.chaoschallengemod;

import example.ExampleHost;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_3222;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the mod as the example host does (entrypoints, stand-in server, client, players) on a fresh world. */
public abstract class ModTestBase {
    @TempDir
    protected Path dir;
    protected ExampleHost host;

    /** Starts a server on a new world with these players; the first is an operator and the client's player. */
    protected void start(String... names) {
        host = ExampleHost.start(dir.resolve("world"), List.of(names));
    }

    /** Stops the server (saving) and starts it again on the same world with these players. */
    protected void restart(String... names) {
        host.stop();
        start(names);
    }

    @AfterEach
    void stopHost() {
        if (host != null && host.server.isRunning()) {
            host.stop();
        }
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
