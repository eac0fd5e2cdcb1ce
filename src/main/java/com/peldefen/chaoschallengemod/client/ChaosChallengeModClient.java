/*
 * Client startup for the mod: `init` registers each HUD and the planted-position tick handler. It
 * then hooks the player-quit event so every static client mirror of server state is reset on
 * leaving a world. These holders live for the whole client session, so without that reset one
 * server's cards, modes, anchors and cues would appear on the next.
 */
package com.peldefen.chaoschallengemod.client;

import com.peldefen.chaoschallengemod.ChaosConstants;
import com.peldefen.chaoschallengemod.client.hud.BingoHud;
import com.peldefen.chaoschallengemod.client.hud.BlockedKeysHud;
import com.peldefen.chaoschallengemod.client.hud.CueHud;
import com.peldefen.chaoschallengemod.client.hud.ModeStatusHud;
import com.peldefen.chaoschallengemod.client.hud.PointerHud;
import com.peldefen.chaoschallengemod.client.hud.SplitRoleHud;
import com.peldefen.chaoschallengemod.client.hud.StandingsHud;
import com.peldefen.chaoschallengemod.client.hud.TimeRateHud;
import com.peldefen.chaoschallengemod.client.input.ClientControlLock;

import dev.architectury.event.events.client.ClientPlayerEvent;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** Inicialización del cliente: registra los HUDs y limpia el estado de cliente al salir del mundo. */
@Environment(EnvType.CLIENT)
public final class ChaosChallengeModClient {

    private ChaosChallengeModClient() {}

    public static void init() {
        ChaosConstants.LOG.debug("Init de cliente de {}", "Chaos Challenge Mod");
        BingoHud.register();
        ModeStatusHud.register();
        CueHud.register();
        StandingsHud.register();
        BlockedKeysHud.register();
        PointerHud.register();
        SplitRoleHud.register();
        TimeRateHud.register();
        // Registers the post-tick handler that pins the local player to the anchored cell whenever
        // one is set.
        ClientPlanted.register();
        // estado de cliente persistente entre mundos: sin esto se filtra al siguiente servidor
        ClientPlayerEvent.CLIENT_PLAYER_QUIT.register(player -> {
            ClientModeState.clear();
            ClientPointer.clear();
            ClientControlLock.clear();
            ClientBingoState.clear();
            ClientGrimoire.clear();
            ClientPhantoms.clear();
            // Only forgets the saved perspective; the camera itself stays as it is.
            ClientCamera.clear();
            // Goes through `set(null)`, which also turns collisions back on for the local player
            // if one exists.
            ClientPlanted.clear();
            ClientSplitView.clear();
            SplitRotationProbe.dump();
            ClientModeStatus.clear();
            ClientStandings.clear();
            ClientCues.clear();
            ClientMobFaces.clear();
        });
    }
}
