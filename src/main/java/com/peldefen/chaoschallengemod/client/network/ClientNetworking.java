/*
 * Wires up the client side of the mod's networking. register() installs one receiver per
 * server-to-client payload type, and the static send methods wrap client-to-server payloads for
 * screens and input code to call. Every receiver passes its work to context.queue instead of
 * acting inside the network callback. The queued work either updates a client-side state holder,
 * opens or refreshes a screen through method_1507, or does both. Where it does both, state is
 * written first, so the new screen's constructor or refresh reads the fresh data. register() has
 * to run before the server sends any of these payloads.
 */
package com.peldefen.chaoschallengemod.client.network;

import com.peldefen.chaoschallengemod.client.ClientBingoState;
import com.peldefen.chaoschallengemod.client.ClientCamera;
import com.peldefen.chaoschallengemod.client.ClientCues;
import com.peldefen.chaoschallengemod.client.ClientDoomedChunk;
import com.peldefen.chaoschallengemod.client.ClientGrimoire;
import com.peldefen.chaoschallengemod.client.ClientModeState;
import com.peldefen.chaoschallengemod.client.ClientModeStatus;
import com.peldefen.chaoschallengemod.client.ClientPhantoms;
import com.peldefen.chaoschallengemod.client.ClientPlanted;
import com.peldefen.chaoschallengemod.client.ClientPointer;
import com.peldefen.chaoschallengemod.client.ClientSplitView;
import com.peldefen.chaoschallengemod.client.ClientStandings;
import com.peldefen.chaoschallengemod.client.input.ClientControlLock;
import com.peldefen.chaoschallengemod.client.screen.BingoScreen;
import com.peldefen.chaoschallengemod.client.screen.ChallengeMenuScreen;
import com.peldefen.chaoschallengemod.client.screen.ChaosScreen;
import com.peldefen.chaoschallengemod.client.screen.DilemmaScreen;
import com.peldefen.chaoschallengemod.client.screen.GrimoireScreen;
import com.peldefen.chaoschallengemod.client.screen.RefreshableScreen;
import com.peldefen.chaoschallengemod.client.screen.RoundResultScreen;
import com.peldefen.chaoschallengemod.client.screen.SummaryScreen;
import com.peldefen.chaoschallengemod.client.screen.VoteScreen;
import com.peldefen.chaoschallengemod.client.toast.RecipeLostToast;
import com.peldefen.chaoschallengemod.network.payload.ApplyPresetC2SPayload;
import com.peldefen.chaoschallengemod.network.payload.BingoCardS2CPayload;
import com.peldefen.chaoschallengemod.network.payload.BlockedKeysS2CPayload;
import com.peldefen.chaoschallengemod.network.payload.CameraS2CPayload;
import com.peldefen.chaoschallengemod.network.payload.ClaimBingoCellC2SPayload;
import com.peldefen.chaoschallengemod.network.payload.CueS2CPayload;
import com.peldefen.chaoschallengemod.network.payload.DilemmaChoiceC2SPayload;
import com.peldefen.chaoschallengemod.network.payload.DilemmaS2CPayload;
import com.peldefen.chaoschallengemod.network.payload.DisableAllC2SPayload;
import com.peldefen.chaoschallengemod.network.payload.DoomedChunkS2CPayload;
import com.peldefen.chaoschallengemod.network.payload.GrimoireS2CPayload;
import com.peldefen.chaoschallengemod.network.payload.HudPointerS2CPayload;
import com.peldefen.chaoschallengemod.network.payload.MatchSummaryS2CPayload;
import com.peldefen.chaoschallengemod.network.payload.ModeStatusS2CPayload;
import com.peldefen.chaoschallengemod.network.payload.OpenMenuS2CPayload;
import com.peldefen.chaoschallengemod.network.payload.PhantomPlayersS2CPayload;
import com.peldefen.chaoschallengemod.network.payload.PlantedS2CPayload;
import com.peldefen.chaoschallengemod.network.payload.RecipeLostS2CPayload;
import com.peldefen.chaoschallengemod.network.payload.RecoverRecipeC2SPayload;
import com.peldefen.chaoschallengemod.network.payload.ResetSettingsC2SPayload;
import com.peldefen.chaoschallengemod.network.payload.RoundResultS2CPayload;
import com.peldefen.chaoschallengemod.network.payload.RoundScreenClosedC2SPayload;
import com.peldefen.chaoschallengemod.network.payload.SetModeSettingC2SPayload;
import com.peldefen.chaoschallengemod.network.payload.SplitControlsS2CPayload;
import com.peldefen.chaoschallengemod.network.payload.StandingsS2CPayload;
import com.peldefen.chaoschallengemod.network.payload.SyncStateS2CPayload;
import com.peldefen.chaoschallengemod.network.payload.ToggleModeC2SPayload;
import com.peldefen.chaoschallengemod.network.payload.VoteChoiceC2SPayload;
import com.peldefen.chaoschallengemod.network.payload.VoteS2CPayload;

import dev.architectury.networking.NetworkManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public final class ClientNetworking {
    /**
     * Static-only holder; the private constructor stops instances from being made.
     */
    private ClientNetworking() {
    }

    public static void register() {
        // Mode list, manage flag and players are stored before ChallengeMenuScreen is built, so
        // the menu starts from this payload's data. A new menu replaces whatever screen was up,
        // even an open menu.
        NetworkManager.registerReceiver(NetworkManager.Side.S2C, OpenMenuS2CPayload.TYPE, OpenMenuS2CPayload.STREAM_CODEC, (payload, context) -> {
            context.queue(() -> {
                ClientModeState.update(payload.activeModes());
                ClientModeState.setCanManage(payload.canManage());
                ClientModeState.setPlayers(payload.players());
                class_310.method_1551().method_1507(new ChallengeMenuScreen());
            });
        });

        // Unlike the open-menu payload, this also carries settings but leaves canManage alone, so
        // the flag from the last OpenMenu payload stays in force.
        NetworkManager.registerReceiver(NetworkManager.Side.S2C, SyncStateS2CPayload.TYPE, SyncStateS2CPayload.STREAM_CODEC, (payload, context) -> {
            context.queue(() -> {
                ClientModeState.update(payload.activeModes());
                ClientModeState.setPlayers(payload.players());
                ClientModeState.setSettings(payload.settings());
                class_437 screen = class_310.method_1551().field_1755;
                // Nothing is opened here. A sync that arrives while some other screen, or no
                // screen, is up only updates ClientModeState; only a RefreshableScreen is asked to
                // redraw from it.
                if (screen instanceof RefreshableScreen refreshable) {
                    refreshable.refreshFromState();
                }
            });
        });

        // Kept in a helper but follows the same queued pattern as the receivers around it.
        registerBlockedKeys();

        NetworkManager.registerReceiver(NetworkManager.Side.S2C, CameraS2CPayload.TYPE, CameraS2CPayload.STREAM_CODEC, (payload, context) -> {
            context.queue(() -> ClientCamera.apply(payload.thirdPerson()));
        });

        NetworkManager.registerReceiver(NetworkManager.Side.S2C, PlantedS2CPayload.TYPE, PlantedS2CPayload.STREAM_CODEC, (payload, context) -> {
            // An empty optional cell reaches ClientPlanted.set as null.
            context.queue(() -> ClientPlanted.set(payload.cell().orElse(null)));
        });

        NetworkManager.registerReceiver(NetworkManager.Side.S2C, RoundResultS2CPayload.TYPE, RoundResultS2CPayload.STREAM_CODEC, (payload, context) -> {
            context.queue(() -> {
                // The whole payload goes to the screen, and it is opened unconditionally,
                // replacing any current screen.
                class_310.method_1551().method_1507(new RoundResultScreen(payload));
            });
        });

        NetworkManager.registerReceiver(NetworkManager.Side.S2C, PhantomPlayersS2CPayload.TYPE, PhantomPlayersS2CPayload.STREAM_CODEC, (payload, context) -> {
            context.queue(() -> ClientPhantoms.replaceAll(payload.hidden(), payload.untargetable()));
        });

        NetworkManager.registerReceiver(NetworkManager.Side.S2C, ModeStatusS2CPayload.TYPE, ModeStatusS2CPayload.STREAM_CODEC, (payload, context) -> {
            context.queue(() -> ClientModeStatus.update(payload.entries()));
        });

        NetworkManager.registerReceiver(NetworkManager.Side.S2C, StandingsS2CPayload.TYPE, StandingsS2CPayload.STREAM_CODEC, (payload, context) -> {
            context.queue(() -> ClientStandings.accept(payload));
        });

        NetworkManager.registerReceiver(NetworkManager.Side.S2C, SplitControlsS2CPayload.TYPE, SplitControlsS2CPayload.STREAM_CODEC, (payload, context) -> {
            context.queue(() -> ClientSplitView.update(payload.role(), payload.partnerId()));
        });

        // Card items, owners and players are stored before any screen decision, so a newly built
        // BingoScreen reads the updated card.
        NetworkManager.registerReceiver(NetworkManager.Side.S2C, BingoCardS2CPayload.TYPE, BingoCardS2CPayload.STREAM_CODEC, (payload, context) -> {
            context.queue(() -> {
                ClientBingoState.update(payload.items(), payload.owners(), payload.players());
                class_310 minecraft = class_310.method_1551();
                // With open set, a fresh BingoScreen is built even when one is already showing.
                // With open clear, method_1507(null) runs only when the item list is empty and
                // field_1755 is a BingoScreen. For example, open=false with 25 items leaves an
                // open BingoScreen in place, while open=false with 0 items dismisses it.
                if (payload.open()) {
                    minecraft.method_1507(new BingoScreen());
                } else if (payload.items().isEmpty() && minecraft.field_1755 instanceof BingoScreen) {
                    minecraft.method_1507(null);
                }
            });
        });

        NetworkManager.registerReceiver(NetworkManager.Side.S2C, VoteS2CPayload.TYPE, VoteS2CPayload.STREAM_CODEC, (payload, context) -> {
            context.queue(() -> {
                class_310 minecraft = class_310.method_1551();
                if (payload.open()) {
                    // A VoteScreen that is already up is updated through apply instead of being
                    // rebuilt, so it is not replaced while the vote runs.
                    if (minecraft.field_1755 instanceof VoteScreen open) {
                        open.apply(payload);
                    } else {
                        minecraft.method_1507(new VoteScreen(payload));
                    }
                } else if (minecraft.field_1755 instanceof VoteScreen vote) {
                    vote.method_25419();
                }
            });
        });

        NetworkManager.registerReceiver(NetworkManager.Side.S2C, DilemmaS2CPayload.TYPE, DilemmaS2CPayload.STREAM_CODEC, (payload, context) -> {
            context.queue(() -> {
                class_310 minecraft = class_310.method_1551();
                // Unlike the vote handler, open always builds a new DilemmaScreen, even when one
                // is already showing. Closing only affects a current DilemmaScreen.
                if (payload.open()) {
                    minecraft.method_1507(new DilemmaScreen(payload));
                } else if (minecraft.field_1755 instanceof DilemmaScreen dilemma) {
                    dilemma.method_25419();
                }
            });
        });

        NetworkManager.registerReceiver(NetworkManager.Side.S2C, DoomedChunkS2CPayload.TYPE, DoomedChunkS2CPayload.STREAM_CODEC, (payload, context) -> {
            context.queue(() -> ClientDoomedChunk.update(payload));
        });

        NetworkManager.registerReceiver(NetworkManager.Side.S2C, HudPointerS2CPayload.TYPE, HudPointerS2CPayload.STREAM_CODEC, (payload, context) -> {
            context.queue(() -> ClientPointer.update(payload));
        });

        NetworkManager.registerReceiver(NetworkManager.Side.S2C, MatchSummaryS2CPayload.TYPE, MatchSummaryS2CPayload.STREAM_CODEC, (payload, context) -> {
            context.queue(() -> {
                class_310 minecraft = class_310.method_1551();
                // Picks the parent for the new summary. An open SummaryScreen passes on its own
                // parent, so repeated summaries do not stack as parents of one another. A current
                // ChaosScreen becomes the parent itself, and anything else gives null. For
                // example, a ChaosScreen, then summary A (parent ChaosScreen), then summary B: B's
                // parent is still the ChaosScreen.
                class_437 parent = minecraft.field_1755 instanceof SummaryScreen open ? open.parent()
                        : minecraft.field_1755 instanceof ChaosScreen ? minecraft.field_1755 : null;
                minecraft.method_1507(new SummaryScreen(payload, parent));
            });
        });

        NetworkManager.registerReceiver(NetworkManager.Side.S2C, GrimoireS2CPayload.TYPE, GrimoireS2CPayload.STREAM_CODEC, (payload, context) -> {
            context.queue(() -> {
                // Results, ids, costs and the more flag are stored first, so both branches below
                // lay out from the new data.
                ClientGrimoire.update(payload.results(), payload.ids(), payload.costs(), payload.more());
                class_310 minecraft = class_310.method_1551();
                // An open GrimoireScreen only recomputes its layout, which keeps that screen
                // object; any other current screen is replaced by a new GrimoireScreen.
                if (minecraft.field_1755 instanceof GrimoireScreen grimoire) {
                    grimoire.refreshLayout();
                } else {
                    minecraft.method_1507(new GrimoireScreen());
                }
            });
        });

        NetworkManager.registerReceiver(NetworkManager.Side.S2C, CueS2CPayload.TYPE, CueS2CPayload.STREAM_CODEC, (payload, context) -> {
            context.queue(() -> ClientCues.accept(payload));
        });

        NetworkManager.registerReceiver(NetworkManager.Side.S2C, RecipeLostS2CPayload.TYPE, RecipeLostS2CPayload.STREAM_CODEC, (payload, context) -> {
            // A RecipeLostToast built from the result and total is passed to method_1999 on
            // whatever method_1566 returns; the current screen is not touched.
            context.queue(() -> class_310.method_1551().method_1566()
                    .method_1999(new RecipeLostToast(payload.result(), payload.total())));
        });
    }

    private static void registerBlockedKeys() {
        // Both the key names and the shown value go to ClientControlLock.replaceAll in one call.
        NetworkManager.registerReceiver(NetworkManager.Side.S2C, BlockedKeysS2CPayload.TYPE, BlockedKeysS2CPayload.STREAM_CODEC, (payload, context) -> {
            context.queue(() -> ClientControlLock.replaceAll(payload.keyNames(), payload.shown()));
        });
    }

    /**
     * Each sender below builds one payload and calls NetworkManager.sendToServer. None of them
     * checks its arguments, changes client state or waits for a reply. Any visible result arrives
     * later through the receivers registered above; here the index is sent as given.
     */
    public static void sendVote(int index) {
        NetworkManager.sendToServer(new VoteChoiceC2SPayload(index));
    }

    public static void sendDilemmaChoice(boolean second) {
        NetworkManager.sendToServer(new DilemmaChoiceC2SPayload(second));
    }

    /**
     * ClientModeState is not touched here. The toggle shows on the client only once an OpenMenu or
     * SyncState payload brings a new mode list.
     */
    public static void requestToggle(class_2960 modeId, boolean enable) {
        NetworkManager.sendToServer(new ToggleModeC2SPayload(modeId, enable));
    }

    /**
     * Only the recipe id is sent; the client keeps no record of the request.
     */
    public static void requestRecoverRecipe(class_2960 recipe) {
        NetworkManager.sendToServer(new RecoverRecipeC2SPayload(recipe));
    }

    /**
     * The payload has no fields.
     */
    public static void requestDisableAll() {
        NetworkManager.sendToServer(new DisableAllC2SPayload());
    }

    /**
     * The preset key is sent as a raw string, with no lookup on this side.
     */
    public static void applyPreset(String presetKey) {
        NetworkManager.sendToServer(new ApplyPresetC2SPayload(presetKey));
    }

    /**
     * ClientBingoState is left as it is; owners change on the client only when a new BingoCard
     * payload is applied.
     */
    public static void claimBingoCell(int cell) {
        NetworkManager.sendToServer(new ClaimBingoCellC2SPayload(cell));
    }

    /**
     * The value is an int, so every setting sent through here is carried as an integer, keyed by
     * mode id and key.
     */
    public static void setModeSetting(class_2960 modeId, String key, int value) {
        NetworkManager.sendToServer(new SetModeSettingC2SPayload(modeId, key, value));
    }

    /**
     * Unlike the other senders, this takes a payload the caller has already built, so the caller
     * decides what it contains.
     */
    public static void resetSettings(ResetSettingsC2SPayload request) {
        NetworkManager.sendToServer(request);
    }

    /** Avisa al servidor de que se cerró la pantalla de resultado de ronda. */
    public static void sendRoundScreenClosed() {
        NetworkManager.sendToServer(new RoundScreenClosedC2SPayload());
    }
}
