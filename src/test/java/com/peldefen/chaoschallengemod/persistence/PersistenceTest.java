/*
 * Checks what the mod keeps across a server stop or restart and across client starts: mode
 * settings, active modes, the JSON config file, the favourites file and stashed inventories. Each
 * test works with sun_burns and puts shared state back in a finally block, since settings, the
 * restoreModesOnStartup flag and files in the config folder outlive a single test. Server start,
 * restart, toggling, commands and received messages go through the helpers of ModTestBase.
 */
package com.peldefen.chaoschallengemod.persistence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.peldefen.chaoschallengemod.ModTestBase;
import com.peldefen.chaoschallengemod.challenge.ChallengeManager;
import com.peldefen.chaoschallengemod.challenge.ChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ChallengeModeRegistry;
import com.peldefen.chaoschallengemod.challenge.ModeDefaults;
import com.peldefen.chaoschallengemod.client.ClientFavourites;
import com.peldefen.chaoschallengemod.client.network.ClientNetworking;
import com.peldefen.chaoschallengemod.config.ConfigManager;

import dev.architectury.platform.Platform;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;

import org.junit.jupiter.api.Test;

class PersistenceTest extends ModTestBase {
    /**
     * Full id of sun_burns, used for the registry lookup, for ClientNetworking settings and for
     * isActive checks.
     */
    private static final class_2960 SUN = class_2960.method_60655("chaoschallengemod", "sun_burns");

    /**
     * Files resolve against the platform config folder, which is where the tests write and delete
     * them.
     */
    private static Path config(String file) {
        return Platform.getConfigFolder().resolve(file);
    }

    /**
     * Checks only the item in slot 0, not the count.
     */
    private boolean holdsDiamond(String name) {
        return player(name).method_31548().method_5438(0).method_7909() == class_1802.field_8477;
    }

    @Test
    void restartKeepsChangedSettings() {
        start("Alice");
        ChallengeMode sun = ChallengeModeRegistry.get(SUN).orElseThrow();
        try {
            // The setting is written, the host stops, and the in-memory value is reset the way a
            // new process would start, so a 9 read after the restart must come from saved data.
            ClientNetworking.setModeSetting(SUN, "burn", 9);
            host.stop();
            ModeDefaults.reset(sun); // a new process starts from the factory value
            start("Alice");
            assertEquals(9, sun.settings().get(0).value());
        } finally {
            // Reset even when an assertion fails, so the 9 cannot reach other tests.
            ChallengeManager.get().resetSettings(Set.of(sun));
        }
    }

    @Test
    void activeModesComeBackOnlyWithRestoreModesOnStartup() {
        start("Alice");
        toggle("sun_burns");
        // With the flag at its default, a mode active at shutdown is off after a restart.
        restart("Alice");
        assertFalse(ChallengeManager.get().isActive(SUN));
        ConfigManager.get().restoreModesOnStartup = true;
        try {
            // Turning the flag on does not bring back a mode that was already off at the previous
            // stop.
            restart("Alice");
            assertFalse(ChallengeManager.get().isActive(SUN));
            toggle("sun_burns");
            restart("Alice");
            assertTrue(ChallengeManager.get().isActive(SUN));
            // The restored mode runs again without a title; after 10 ticks Alice has the
            // action-bar message only.
            tick(10);
            assertFalse(received("Alice").contains("title:"));
            assertTrue(received("Alice").contains("actionbar: The sun burns you!"));
        } finally {
            ConfigManager.get().restoreModesOnStartup = false;
        }
    }

    @Test
    void configFileIsCreatedReadBackAndDefaultsWhenBroken() throws Exception {
        try {
            Files.deleteIfExists(config("chaoschallengemod.json"));
            ConfigManager.load();
            // Loading with no file on disk writes one holding the defaults, including
            // clearInventoriesOnStart true.
            assertTrue(Files.readString(config("chaoschallengemod.json")).contains("\"clearInventoriesOnStart\": true"));
            // With both flags false, toggling sends Alice exactly the one chat line and leaves her
            // diamond in place.
            Files.writeString(config("chaoschallengemod.json"), "{\"announceModeChanges\": false, \"clearInventoriesOnStart\": false}");
            ConfigManager.load();
            start("Alice");
            player("Alice").method_31548().method_7394(new class_1799(class_1802.field_8477));
            toggle("sun_burns");
            assertEquals("chat: Sun Burns turned on", received("Alice"));
            assertTrue(holdsDiamond("Alice"));
            // Unparseable JSON falls back to the defaults, where both flags are true.
            Files.writeString(config("chaoschallengemod.json"), "{ broken");
            ConfigManager.load();
            assertTrue(ConfigManager.get().announceModeChanges && ConfigManager.get().clearInventoriesOnStart);
        } finally {
            // Deleting and reloading leaves the default config in place for later tests.
            Files.deleteIfExists(config("chaoschallengemod.json"));
            ConfigManager.load();
        }
    }

    @Test
    void favouritesFileIsWrittenAndReadOnTheNextClientStart() throws Exception {
        try {
            // Toggling a favourite writes the file at once, with the id as a JSON string.
            ClientFavourites.toggle(SUN);
            assertTrue(Files.readString(config("chaoschallengemod-favourites.json")).contains("\"chaoschallengemod:sun_burns\""));
            newClient();
            assertTrue(ClientFavourites.isFavourite(SUN));
        } finally {
            Files.deleteIfExists(config("chaoschallengemod-favourites.json"));
            newClient();
        }
    }

    /** A client start in a new process: the favourites are read from the file again. */
    private static void newClient() throws ReflectiveOperationException {
        // The private static fields are reached by reflection; clearing loaded and the set makes
        // the next ClientFavourites call read the file again.
        Field loaded = ClientFavourites.class.getDeclaredField("loaded");
        Field favourites = ClientFavourites.class.getDeclaredField("FAVOURITES");
        loaded.setAccessible(true);
        favourites.setAccessible(true);
        loaded.setBoolean(null, false);
        ((Set<?>) favourites.get(null)).clear();
    }

    @Test
    void stashedInventoryIsGivenBackAtTheEndAndAfterARestart() {
        start("Alice");
        player("Alice").method_31548().method_7394(new class_1799(class_1802.field_8477));
        toggle("sun_burns");
        // Starting the mode leaves the inventory as asserted, and turning it off brings the
        // diamond back.
        assertTrue(player("Alice").method_31548().method_5442());
        run("/chaos toggle chaoschallengemod:sun_burns false");
        assertTrue(holdsDiamond("Alice"));
        // Stashed again and the server restarted with the restore flag off: the mode is not
        // brought back, and the stash is still given back after the restart.
        toggle("sun_burns");
        restart("Alice");
        assertTrue(holdsDiamond("Alice"));
    }
}
