// Stand-in for Minecraft 1.21.1's MinecraftClient (class_310): only the members this mod calls.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import dev.architectury.event.events.client.ClientPlayerEvent;
import dev.architectury.event.events.client.ClientTickEvent;
import dev.architectury.networking.NetworkManager;

import java.io.File;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

/**
 * The in-process client: its local player and world, options, the open screen, HUD, toasts and sounds.
 * Nothing is drawn: a frame renders into a recording DrawContext. The local player mirrors the server player
 * with the same UUID (position, rotation, health, experience level) at the start of each client tick, as the
 * game's packets would; the client world answers entity lookups from that player's server world.
 */
public class class_310 {
    /** Scaled GUI size: a 1280x720 window at GUI scale 3. */
    public static final int SCALED_WIDTH = 427;
    public static final int SCALED_HEIGHT = 240;

    private static class_310 instance;

    /** world */
    public class_638 field_1687;
    /** options */
    public final class_315 field_1690 = new class_315();
    /** runDirectory */
    public final File field_1697;
    /** player */
    public class_746 field_1724;
    /** currentScreen */
    public class_437 field_1755;
    /** textRenderer */
    public final class_327 field_1772 = new class_327();
    /** gameRenderer */
    public final class_757 field_1773 = new class_757();
    /** inGameHud */
    public final class_329 field_1705 = new class_329(this);
    /** worldRenderer */
    public final class_761 field_1769 = new class_761();

    private final class_374 toastManager = new class_374();
    private final class_1144 soundManager = new class_1144();
    private final class_9779 tickCounter = new class_9779() {
    };
    private class_634 networkHandler;

    private class_310(File runDirectory) {
        this.field_1697 = runDirectory;
    }

    /** getInstance: the running client, or null when there is none. */
    public static class_310 method_1551() {
        return instance;
    }

    /**
     * Driver (not Minecraft's): starts the client (replacing any earlier one, which is disconnected) and joins it
     * to the in-process server as the local player with this name and UUID — the same UUID as that player's
     * ServerPlayerEntity, so payloads reach this client.
     */
    public static class_310 start(File runDirectory, String playerName, UUID playerUuid) {
        stop();
        class_310 client = new class_310(runDirectory);
        instance = client;
        client.connect(new GameProfile(playerUuid, playerName));
        return client;
    }

    /** Driver (not Minecraft's): disconnects and drops the running client, if any. */
    public static void stop() {
        if (instance != null) {
            instance.disconnect();
            instance = null;
        }
    }

    private void connect(GameProfile profile) {
        field_1687 = new class_638(this);
        field_1724 = new class_746(field_1687, profile);
        networkHandler = new class_634();
        syncLocalPlayer();
    }

    /**
     * Driver (not Minecraft's): leaves the world: fires ClientPlayerEvent.CLIENT_PLAYER_QUIT with the local player,
     * then closes the screen and drops the player, world and connection.
     */
    public void disconnect() {
        if (field_1724 == null && field_1687 == null) {
            return;
        }
        NetworkManager.dropClientPackets();
        ClientPlayerEvent.CLIENT_PLAYER_QUIT.invoker().quit(field_1724);
        method_1507(null);
        field_1724 = null;
        field_1687 = null;
        networkHandler = null;
    }

    /** setScreen: removed() on the old screen, then the new one is sized and initialised (null: no screen). */
    public void method_1507(class_437 screen) {
        if (field_1755 != null) {
            field_1755.method_25432();
        }
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, SCALED_WIDTH, SCALED_HEIGHT);
        }
    }

    /**
     * tick: takes the server player's state into the local player, ticks the open screen and the game renderer,
     * then fires ClientTickEvent.CLIENT_POST.
     */
    public void method_1574() {
        NetworkManager.handleClientPackets();
        syncLocalPlayer();
        if (field_1755 != null) {
            field_1755.method_25393();
        }
        field_1773.tick();
        ClientTickEvent.CLIENT_POST.invoker().tick(this);
    }

    /** Driver (not Minecraft's): same as tick() (method_1574). */
    public void tick() {
        method_1574();
    }

    /** Driver (not Minecraft's): renderFrame(-1, -1), a frame with the mouse over nothing. */
    public class_332 renderFrame() {
        return renderFrame(-1, -1);
    }

    /**
     * Driver (not Minecraft's): one frame with the mouse at (mouseX, mouseY): the world pass (the world-border hook),
     * the HUD (firing ClientGuiEvent.RENDER_HUD) while in a world, the open screen, then the toasts. Returns the
     * DrawContext, whose recorded() tells what was drawn.
     */
    public class_332 renderFrame(int mouseX, int mouseY) {
        NetworkManager.handleClientPackets();
        class_332 context = new class_332(SCALED_WIDTH, SCALED_HEIGHT);
        if (field_1687 != null && field_1724 != null) {
            field_1773.method_19418().update(field_1724);
            field_1769.method_3243(field_1773.method_19418());
            field_1705.method_1753(context, tickCounter);
            field_1773.renderFloatingItem(context);
        }
        if (field_1755 != null) {
            field_1755.method_25394(context, mouseX, mouseY, 1.0F);
        }
        toastManager.draw(context);
        return context;
    }

    /** getSoundManager */
    public class_1144 method_1483() {
        return soundManager;
    }

    /** getToastManager */
    public class_374 method_1566() {
        return toastManager;
    }

    /** getNetworkHandler: null when not in a world. */
    public class_634 method_1562() {
        return networkHandler;
    }

    /** The server player this client plays, or null. */
    class_3222 serverPlayer() {
        MinecraftServer server = MinecraftServer.current();
        if (server == null || field_1724 == null) {
            return null;
        }
        return server.method_3760().method_14602(field_1724.method_5667());
    }

    private void syncLocalPlayer() {
        class_3222 serverPlayer = serverPlayer();
        if (serverPlayer != null) {
            field_1724.syncFrom(serverPlayer);
        }
    }
}
