// Stand-in for Minecraft 1.21.1's MinecraftServer: only the members this mod calls.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.event.events.common.TickEvent;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1863;
import net.minecraft.class_1928;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_2995;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5321;
import net.minecraft.class_5455;
import net.minecraft.class_7157;
import net.minecraft.class_8915;

/**
 * An in-process server driven by the host or a test: start(), tick(), joinPlayer(...), runCommand(...), stop().
 * Its worlds keep their saved data (PersistentState) under the world directory.
 */
public class MinecraftServer {
    private static final int AUTOSAVE_INTERVAL = 6000;

    private static MinecraftServer current;

    private final Path worldDir;
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final class_3324 playerManager = new class_3324();
    private final class_1928 gameRules = new class_1928();
    private final class_8915 tickManager = new class_8915();
    private final class_1863 recipeManager = new class_1863();
    private final class_2995 scoreboard = new class_2995();
    private final class_5455.class_6890 registryManager = class_5455.builtin();
    private final long[] tickTimes = new long[100];
    /** What the console received from commands: "feedback: ..." and "error: ..." lines. */
    public final List<String> consoleMessages = new ArrayList<>();
    private class_2170 commandManager;
    private int ticks;
    private boolean running;

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
    }

    /** The running server, or null when none is. */
    public static MinecraftServer current() {
        return current;
    }

    /**
     * Creates the overworld, the nether and the end, builds the command manager (which fires Architectury's
     * CommandRegistrationEvent), then fires SERVER_STARTED. Saved data is read from the world directory on first use.
     */
    public void start() {
        if (running) {
            throw new IllegalStateException("The server is already running");
        }
        worlds.clear();
        addWorld(class_1937.field_25179, worldDir.resolve("data"));
        addWorld(class_1937.field_25180, worldDir.resolve("DIM-1").resolve("data"));
        addWorld(class_1937.field_25181, worldDir.resolve("DIM1").resolve("data"));
        commandManager = new class_2170(class_2170.class_5364.INTEGRATED, new class_7157() { });
        running = true;
        current = this;
        LifecycleEvent.SERVER_STARTED.invoker().stateChanged(this);
    }

    private void addWorld(class_5321<class_1937> key, Path dataDirectory) {
        worlds.put(key, new class_3218(this, key, dataDirectory));
    }

    /**
     * One server tick: the tick counter, each world's tick (time, weather, entities), then SERVER_POST; every 6000
     * ticks (five minutes) the saved data is written, as the game's autosave does.
     */
    public void tick() {
        checkRunning();
        long start = System.nanoTime();
        ticks++;
        for (class_3218 world : worlds.values()) {
            world.tick();
        }
        TickEvent.SERVER_POST.invoker().tick(this);
        if (ticks % AUTOSAVE_INTERVAL == 0) {
            save();
        }
        tickTimes[ticks % tickTimes.length] = System.nanoTime() - start;
    }

    private void checkRunning() {
        if (!running) {
            throw new IllegalStateException("The server is not running");
        }
    }

    /** Runs count ticks. */
    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            tick();
        }
    }

    /**
     * Fires SERVER_STOPPING, lets every player quit (PLAYER_QUIT), then saves every world's dirty saved data
     * to the world directory.
     */
    public void stop() {
        if (!running) {
            return;
        }
        LifecycleEvent.SERVER_STOPPING.invoker().stateChanged(this);
        for (class_3222 player : new ArrayList<>(playerManager.method_14571())) {
            quitPlayer(player);
        }
        save();
        running = false;
        if (current == this) {
            current = null;
        }
    }

    /** Writes every world's dirty saved data to the world directory. */
    public void save() {
        for (class_3218 world : worlds.values()) {
            world.method_17983().save();
        }
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * A player joins (offline-mode UUID from the name): placed at the overworld spawn in survival, given the
     * permission level (2 or more is an operator), added to the player list and the world, then PLAYER_JOIN fires.
     */
    public class_3222 joinPlayer(String name, int permissionLevel) {
        checkRunning();
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        class_3218 world = method_30002();
        class_3222 player = new class_3222(this, world, new GameProfile(uuid, name));
        class_2338 spawn = world.method_43126();
        player.method_5808(spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5, 0.0F, 0.0F);
        player.method_7336(class_1934.field_9215);
        player.permissionLevel = permissionLevel;
        playerManager.addPlayer(player);
        world.method_8649(player);
        PlayerEvent.PLAYER_JOIN.invoker().join(player);
        return player;
    }

    /** A player leaves: PLAYER_QUIT fires, then the player is taken out of the player list and its world. */
    public void quitPlayer(class_3222 player) {
        PlayerEvent.PLAYER_QUIT.invoker().quit(player);
        playerManager.removePlayer(player);
        player.method_51469().removeEntity(player);
    }

    /**
     * Runs a command line as the player (null: as the console, permission level 4) and returns its result; a
     * syntax error or unknown command reaches the source as an error message.
     */
    public int runCommand(class_3222 player, String line) {
        checkRunning();
        return commandManager.execute(commandSource(player), line);
    }

    /** The command source of the player (its permission level, world and position), or of the console if null. */
    public class_2168 commandSource(class_3222 player) {
        if (player == null) {
            class_3218 overworld = method_30002();
            class_2338 spawn = overworld.method_43126();
            return new class_2168(this, null, 4, overworld,
                    new class_243(spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5));
        }
        return new class_2168(this, player, player.permissionLevel, player.method_51469(), player.method_19538());
    }

    /** Delivers a console message: printed on System.out and kept in consoleMessages. */
    public void console(String message) {
        consoleMessages.add(message);
        System.out.println("[console] " + message);
    }

    /** getWorlds. */
    public Iterable<class_3218> method_3738() {
        return worlds.values();
    }

    /** getPlayerManager. */
    public class_3324 method_3760() {
        return playerManager;
    }

    /** getRecipeManager. */
    public class_1863 method_3772() {
        return recipeManager;
    }

    /** getTicks: ticks run since the start. */
    public int method_3780() {
        return ticks;
    }

    /** getScoreboard. */
    public class_2995 method_3845() {
        return scoreboard;
    }

    /** getGameRules. */
    public class_1928 method_3767() {
        return gameRules;
    }

    /** getCommandManager. */
    public class_2170 method_3734() {
        return commandManager;
    }

    /** getWorld: the world with that key, or null. */
    public class_3218 method_3847(class_5321<class_1937> key) {
        class_3218 world = worlds.get(key);
        if (world != null || key == null) {
            return world;
        }
        class_2960 id = key.method_29177();
        for (class_3218 candidate : worlds.values()) {
            if (candidate.method_27983().method_29177().equals(id)) {
                return candidate;
            }
        }
        return null;
    }

    /** getOverworld. */
    public class_3218 method_30002() {
        return worlds.get(class_1937.field_25179);
    }

    /** getRegistryManager. */
    public class_5455.class_6890 method_30611() {
        return registryManager;
    }

    /** getAverageTickTime: milliseconds per tick over the last 100 ticks. */
    public float method_54832() {
        int counted = Math.min(ticks, tickTimes.length);
        if (counted == 0) {
            return 0.0F;
        }
        long total = 0;
        for (long time : tickTimes) {
            total += time;
        }
        return total / (float) counted / 1_000_000.0F;
    }

    /** getTickManager. */
    public class_8915 method_54833() {
        return tickManager;
    }
}
