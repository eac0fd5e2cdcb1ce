// Stand-in for Minecraft 1.21.1's ServerCommandSource (class_2168): only the members this mod calls.
package net.minecraft;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

/**
 * Who runs a command: a player (feedback and errors arrive as chat messages) or the console (player null; they go
 * to System.out and to the server's console log), with a permission level, a world and a position.
 */
public class class_2168 implements class_2172 {
    private static final SimpleCommandExceptionType REQUIRES_PLAYER =
            new SimpleCommandExceptionType(new LiteralMessage("A player is required to run this command here"));

    private final MinecraftServer server;
    private final class_3222 player;
    private final int level;
    private final class_3218 world;
    private final class_243 position;

    public class_2168(MinecraftServer server, class_3222 player, int level, class_3218 world, class_243 position) {
        this.server = server;
        this.player = player;
        this.level = level;
        this.world = world;
        this.position = position;
    }

    /** getServer. */
    public MinecraftServer method_9211() {
        return server;
    }

    /** getWorld. */
    public class_3218 method_9225() {
        return world;
    }

    /** getPosition. */
    public class_243 method_9222() {
        return position;
    }

    /** getPlayer: null for the console. */
    public class_3222 method_44023() {
        return player;
    }

    /** getPlayerOrThrow. */
    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) {
            throw REQUIRES_PLAYER.create();
        }
        return player;
    }

    @Override
    public boolean method_9259(int level) {
        return this.level >= level;
    }

    /** sendFeedback: to the player as chat, or to the console. */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        class_2561 text = feedback.get();
        if (player != null) {
            player.method_43496(text);
        } else {
            server.console("feedback: " + text.getString());
        }
    }

    /** sendError: to the player as chat, or to the console. */
    public void method_9213(class_2561 message) {
        if (player != null) {
            player.method_43496(message);
        } else {
            server.console("error: " + message.getString());
        }
    }
}
