// Example host: does the part of Fabric Loader and the game that starts this mod, and no more.
package example;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.architectury.networking.NetworkManager;
import dev.architectury.platform.Platform;
import dev.architectury.utils.Env;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_437;
import net.minecraft.server.MinecraftServer;

/**
 * Loads the mod as Fabric Loader does (the entrypoints named in fabric.mod.json, once per process), starts the
 * stand-in server on a world folder with an in-process client whose local player is the first player, joins the
 * players (the first one an operator) and runs console lines.
 */
public final class ExampleHost {
    private static boolean modLoaded;

    public final MinecraftServer server;
    public final List<class_3222> players = new ArrayList<>();
    private String lastFrame = "";

    private ExampleHost(Path worldDir, List<String> names) {
        loadMod();
        server = new MinecraftServer(worldDir);
        server.start();
        NetworkManager.setServerPlayerLookup(uuid -> server.method_3760().method_14602(uuid));
        // The client connects first, so that what the server sends its player on joining reaches it.
        String first = names.get(0);
        class_310.start(new File("run"), first,
                UUID.nameUUIDFromBytes(("OfflinePlayer:" + first).getBytes(StandardCharsets.UTF_8)));
        for (String name : names) {
            players.add(server.joinPlayer(name, players.isEmpty() ? 4 : 0));
        }
    }

    /** Starts the server on worldDir with these players (at least one). */
    public static ExampleHost start(Path worldDir, List<String> names) {
        return new ExampleHost(worldDir, names);
    }

    /** Calls each entrypoint that fabric.mod.json names, as Fabric Loader does on a client. */
    static synchronized void loadMod() {
        if (modLoaded) {
            return;
        }
        modLoaded = true;
        Platform.setEnvironment(Env.CLIENT);
        try (InputStream in = ExampleHost.class.getResourceAsStream("/fabric.mod.json")) {
            JsonObject entrypoints = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("entrypoints");
            for (String side : List.of("main", "client")) {
                if (!entrypoints.has(side)) {
                    continue;
                }
                for (JsonElement entry : entrypoints.getAsJsonArray(side)) {
                    Object instance = Class.forName(entry.getAsString()).getConstructor().newInstance();
                    ((ModInitializer) instance).onInitialize();
                }
            }
        } catch (ReflectiveOperationException | java.io.IOException e) {
            throw new IllegalStateException("Could not load the mod from fabric.mod.json", e);
        }
    }

    public class_3222 player(String name) {
        for (class_3222 player : players) {
            if (player.method_7334().getName().equals(name)) {
                return player;
            }
        }
        throw new IllegalArgumentException("No player " + name);
    }

    /**
     * One console line: "/cmd" as the first player, "@Name /cmd" as another, "tick N" runs N ticks (with a client
     * tick each), "quit" stops the server. Returns false after quit.
     */
    public boolean run(String line) {
        line = line.strip();
        if (line.isEmpty()) {
            return true;
        }
        if (line.equals("quit")) {
            stop();
            return false;
        }
        if (line.startsWith("tick")) {
            int count = line.length() > 4 ? Integer.parseInt(line.substring(4).strip()) : 1;
            for (int i = 0; i < count; i++) {
                server.tick();
                class_310.method_1551().tick();
            }
        } else if (line.startsWith("@")) {
            int space = line.indexOf(' ');
            server.runCommand(player(line.substring(1, space)), line.substring(space + 1).strip().substring(1));
        } else if (line.startsWith("/")) {
            server.runCommand(players.get(0), line.substring(1));
        } else {
            System.out.println("? " + line + "  (try /chaos list, tick 20, quit)");
        }
        // The client handles what the server sent it, as it does every frame.
        NetworkManager.handleClientPackets();
        return true;
    }

    /** What one client frame draws: the open screen's class and recorded text, then the HUD's. */
    public String frame() {
        class_310 client = class_310.method_1551();
        class_437 screen = client.field_1755;
        List<String> drawn = client.renderFrame().recorded();
        return (screen == null ? "no screen" : "screen " + screen.getClass().getSimpleName())
                + (drawn.isEmpty() ? "" : "\n  " + String.join("\n  ", drawn));
    }

    /** Disconnects the client and stops the server, which saves. */
    public void stop() {
        class_310.stop();
        server.stop();
    }

    public static void main(String[] args) throws Exception {
        Path world = Path.of("run", "world");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--world")) {
                world = Path.of(args[++i]);
            } else {
                names.add(args[i]);
            }
        }
        if (names.isEmpty()) {
            names.add("Alice");
        }
        class_3222.messageListener = (player, entry) ->
                System.out.println("[" + player.method_7334().getName() + "] " + entry);
        ExampleHost host = start(world, names);
        System.out.println("Started " + world + " with " + names + "; lines: /cmd, @Name /cmd, tick N, quit");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        boolean running = true;
        while (running && (line = in.readLine()) != null) {
            System.out.println("> " + line);
            running = host.run(line);
            if (running) {
                String frame = host.frame();
                if (!frame.equals(host.lastFrame)) {
                    System.out.println(frame);
                    host.lastFrame = frame;
                }
            }
        }
        if (running) {
            host.stop();
        }
    }
}
