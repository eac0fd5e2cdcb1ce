package com.peldefen.chaoschallengemod.network;

import com.peldefen.chaoschallengemod.ChaosConstants;
import com.peldefen.chaoschallengemod.challenge.ChallengeManager;
import com.peldefen.chaoschallengemod.challenge.ChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ChallengeModeRegistry;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModePreset;
import com.peldefen.chaoschallengemod.challenge.ModeSetting;
import com.peldefen.chaoschallengemod.challenge.ModeSettingsSnapshot;
import com.peldefen.chaoschallengemod.challenge.modes.PropHuntMode;
import com.peldefen.chaoschallengemod.challenge.modes.PunishmentVoteMode;
import com.peldefen.chaoschallengemod.challenge.modes.RemoveRecipesMode;
import com.peldefen.chaoschallengemod.challenge.modes.SurvivalBingoMode;
import com.peldefen.chaoschallengemod.challenge.modes.WouldYouRatherMode;
import com.peldefen.chaoschallengemod.challenge.util.PlayerFit;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;
import com.peldefen.chaoschallengemod.client.network.ClientNetworking;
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
import dev.architectury.platform.Platform;
import dev.architectury.utils.Env;
import dev.architectury.utils.EnvExecutor;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

/**
 * Registra los payloads entre servidor y cliente y enruta cada mensaje al
 * {@link ChallengeManager} o al cliente segun corresponda.
 *
 * <p>La validacion de <b>permiso</b> y la existencia del modo se aplican aqui.</p>
 */
public final class ModNetworking {

    /**
     * Nivel de permiso vanilla requerido para gestionar modos (toggle, reset,
     * preajustes y settings).
     */
    public static final int MANAGE_PERMISSION_LEVEL = 2;

    /**
     * Only static members; never instantiated.
     */
    private ModNetworking() {}

    /**
     * Registra los receptores C2S (siempre) y, en el cliente, el lado de recepcion;
     * fuera del cliente solo los tipos S2C.
     */
    public static void register() {
        // The C2S receivers are registered in every environment, since a client may host an
        // integrated server that must receive them too.
        NetworkManager.registerReceiver(NetworkManager.Side.C2S, ToggleModeC2SPayload.TYPE,
                ToggleModeC2SPayload.STREAM_CODEC, ModNetworking::handleToggle);
        NetworkManager.registerReceiver(NetworkManager.Side.C2S, DisableAllC2SPayload.TYPE,
                DisableAllC2SPayload.STREAM_CODEC, ModNetworking::handleDisableAll);
        NetworkManager.registerReceiver(NetworkManager.Side.C2S, ApplyPresetC2SPayload.TYPE,
                ApplyPresetC2SPayload.STREAM_CODEC, ModNetworking::handleApplyPreset);
        NetworkManager.registerReceiver(NetworkManager.Side.C2S, SetModeSettingC2SPayload.TYPE,
                SetModeSettingC2SPayload.STREAM_CODEC, ModNetworking::handleSetSetting);
        NetworkManager.registerReceiver(NetworkManager.Side.C2S, ResetSettingsC2SPayload.TYPE,
                ResetSettingsC2SPayload.STREAM_CODEC, ModNetworking::handleResetSettings);
        NetworkManager.registerReceiver(NetworkManager.Side.C2S, ClaimBingoCellC2SPayload.TYPE,
                ClaimBingoCellC2SPayload.STREAM_CODEC, ModNetworking::handleClaimCell);
        NetworkManager.registerReceiver(NetworkManager.Side.C2S, RecoverRecipeC2SPayload.TYPE,
                RecoverRecipeC2SPayload.STREAM_CODEC, ModNetworking::handleRecoverRecipe);
        NetworkManager.registerReceiver(NetworkManager.Side.C2S, DilemmaChoiceC2SPayload.TYPE,
                DilemmaChoiceC2SPayload.STREAM_CODEC, ModNetworking::handleDilemmaChoice);
        NetworkManager.registerReceiver(NetworkManager.Side.C2S, VoteChoiceC2SPayload.TYPE,
                VoteChoiceC2SPayload.STREAM_CODEC, ModNetworking::handleVote);
        NetworkManager.registerReceiver(NetworkManager.Side.C2S, RoundScreenClosedC2SPayload.TYPE,
                RoundScreenClosedC2SPayload.STREAM_CODEC, ModNetworking::handleRoundScreenClosed);

        // Only one branch runs. On the client, ClientNetworking.register is reached through a
        // supplier, so that class is referenced only when the environment is CLIENT.
        if (Platform.getEnvironment() == Env.CLIENT) {
            EnvExecutor.runInEnv(Env.CLIENT, () -> ClientNetworking::register);
        } else {
            // Elsewhere only the S2C types are registered, and no client class is touched.
            registerS2CTypes();
        }
    }

    /** Fuera del cliente solo se registran los tipos S2C (sin clases de cliente). */
    private static void registerS2CTypes() {
        NetworkManager.registerS2CPayloadType(OpenMenuS2CPayload.TYPE, OpenMenuS2CPayload.STREAM_CODEC);
        NetworkManager.registerS2CPayloadType(SyncStateS2CPayload.TYPE, SyncStateS2CPayload.STREAM_CODEC);
        NetworkManager.registerS2CPayloadType(BlockedKeysS2CPayload.TYPE, BlockedKeysS2CPayload.STREAM_CODEC);
        NetworkManager.registerS2CPayloadType(RecipeLostS2CPayload.TYPE, RecipeLostS2CPayload.STREAM_CODEC);
        NetworkManager.registerS2CPayloadType(BingoCardS2CPayload.TYPE, BingoCardS2CPayload.STREAM_CODEC);
        NetworkManager.registerS2CPayloadType(PhantomPlayersS2CPayload.TYPE, PhantomPlayersS2CPayload.STREAM_CODEC);
        NetworkManager.registerS2CPayloadType(SplitControlsS2CPayload.TYPE, SplitControlsS2CPayload.STREAM_CODEC);
        NetworkManager.registerS2CPayloadType(ModeStatusS2CPayload.TYPE, ModeStatusS2CPayload.STREAM_CODEC);
        NetworkManager.registerS2CPayloadType(StandingsS2CPayload.TYPE, StandingsS2CPayload.STREAM_CODEC);
        NetworkManager.registerS2CPayloadType(VoteS2CPayload.TYPE, VoteS2CPayload.STREAM_CODEC);
        NetworkManager.registerS2CPayloadType(MatchSummaryS2CPayload.TYPE, MatchSummaryS2CPayload.STREAM_CODEC);
        NetworkManager.registerS2CPayloadType(HudPointerS2CPayload.TYPE, HudPointerS2CPayload.STREAM_CODEC);
        NetworkManager.registerS2CPayloadType(GrimoireS2CPayload.TYPE, GrimoireS2CPayload.STREAM_CODEC);
        NetworkManager.registerS2CPayloadType(DoomedChunkS2CPayload.TYPE, DoomedChunkS2CPayload.STREAM_CODEC);
        NetworkManager.registerS2CPayloadType(DilemmaS2CPayload.TYPE, DilemmaS2CPayload.STREAM_CODEC);
        NetworkManager.registerS2CPayloadType(CueS2CPayload.TYPE, CueS2CPayload.STREAM_CODEC);
        NetworkManager.registerS2CPayloadType(CameraS2CPayload.TYPE, CameraS2CPayload.STREAM_CODEC);
        NetworkManager.registerS2CPayloadType(PlantedS2CPayload.TYPE, PlantedS2CPayload.STREAM_CODEC);
        NetworkManager.registerS2CPayloadType(RoundResultS2CPayload.TYPE, RoundResultS2CPayload.STREAM_CODEC);
    }

    /** Abre el menu con los modos activos y el permiso de gestion. */
    public static void sendOpenMenu(class_3222 player) {
        ChallengeManager m = ChallengeManager.get();
        // Without a manager the menu opens with an empty active list instead of failing.
        List<class_2960> active = m == null ? List.of() : List.copyOf(m.activeIds());
        // The permission flag sent here only tells the client what to show. Each management
        // handler checks canManage again on the server.
        NetworkManager.sendToPlayer(player,
                new OpenMenuS2CPayload(active, canManage(player), player.field_13995.method_3760().method_14574()));
    }

    /** Sincroniza el estado activo a un jugador. */
    public static void sendState(class_3222 player, Collection<class_2960> active) {
        // Looks up the online player count; when looping over many players, prefer the overload
        // that takes the count.
        sendState(player, active, player.field_13995.method_3760().method_14574());
    }

    /** Variante con el recuento de jugadores conectados ya resuelto (sin readquirirlo). */
    public static void sendState(class_3222 player, Collection<class_2960> active, int players) {
        NetworkManager.sendToPlayer(player,
                new SyncStateS2CPayload(List.copyOf(active), players, ModeSettingsSnapshot.ofRegistry()));
    }

    /** Envia a un cliente el carton de bingo; {@code open} indica si se abre la pantalla. */
    public static void sendBingoCard(class_3222 player, List<class_1799> items, List<String> owners,
                                     List<String> players, boolean open) {
        NetworkManager.sendToPlayer(player,
                new BingoCardS2CPayload(List.copyOf(items), List.copyOf(owners), List.copyOf(players), open));
    }

    /** Avisa al cliente de una receta perdida. */
    public static void sendRecipeLost(class_3222 player, class_1799 result, int total) {
        NetworkManager.sendToPlayer(player, new RecipeLostS2CPayload(result, total));
    }

    /** Avisa al cliente de sus teclas bloqueadas y los textos a mostrar. */
    public static void sendBlockedKeys(class_3222 player, List<String> keyNames, List<String> shown) {
        NetworkManager.sendToPlayer(player, new BlockedKeysS2CPayload(List.copyOf(keyNames), List.copyOf(shown)));
    }

    /** Difunde a los jugadores dados el estado resumido de los modos. */
    public static void broadcastModeStatus(Collection<class_3222> players,
                                           List<ModeStatusS2CPayload.Entry> entries) {
        // One payload is built and shared by every recipient instead of one per player.
        ModeStatusS2CPayload payload = new ModeStatusS2CPayload(List.copyOf(entries));
        for (class_3222 player : players) NetworkManager.sendToPlayer(player, payload);
    }

    /** Difunde a los jugadores dados la clasificacion. */
    public static void broadcastStandings(Collection<class_3222> players,
                                          List<StandingsS2CPayload.Row> rows) {
        StandingsS2CPayload payload = new StandingsS2CPayload(List.copyOf(rows));
        for (class_3222 player : players) NetworkManager.sendToPlayer(player, payload);
    }

    /** Manda a un jugador el voto de castigo en curso. */
    public static void sendVote(class_3222 player, VoteS2CPayload payload) {
        NetworkManager.sendToPlayer(player, payload);
    }

    /** Manda a un jugador su dilema. */
    public static void sendDilemma(class_3222 player, DilemmaS2CPayload payload) {
        NetworkManager.sendToPlayer(player, payload);
    }

    /** Manda a un jugador el estado del chunk condenado. */
    public static void sendDoomedChunk(class_3222 player, DoomedChunkS2CPayload payload) {
        NetworkManager.sendToPlayer(player, payload);
    }

    /** Manda a un jugador un puntero del HUD. */
    public static void sendPointer(class_3222 player, HudPointerS2CPayload pointer) {
        NetworkManager.sendToPlayer(player, pointer);
    }

    /** Manda a un jugador el resumen de fin de partida. */
    public static void sendSummary(class_3222 player, MatchSummaryS2CPayload summary) {
        NetworkManager.sendToPlayer(player, summary);
    }

    /** Difunde a los jugadores dados el resultado de la ronda. */
    public static void broadcastRoundResult(Collection<class_3222> players, RoundResultS2CPayload result) {
        for (class_3222 player : players) NetworkManager.sendToPlayer(player, result);
    }

    /** Manda a un jugador un aviso con icono. */
    public static void sendCue(class_3222 player, CueS2CPayload cue) {
        NetworkManager.sendToPlayer(player, cue);
    }

    /** Manda a un jugador su estado disfrazado como bloque. */
    public static void sendPlanted(class_3222 player, PlantedS2CPayload payload) {
        NetworkManager.sendToPlayer(player, payload);
    }

    /** Fuerza/suelta la tercera persona en el cliente. */
    public static void sendCamera(class_3222 player, boolean thirdPerson) {
        NetworkManager.sendToPlayer(player, new CameraS2CPayload(thirdPerson));
    }

    /** Manda a un jugador su rol en los controles divididos. */
    public static void sendSplitRole(class_3222 player, SplitControlsS2CPayload payload) {
        NetworkManager.sendToPlayer(player, payload);
    }

    /** Difunde a los jugadores dados quienes estan ocultos o no se pueden apuntar. */
    public static void broadcastPhantoms(Collection<class_3222> players, List<UUID> hidden,
                                         List<UUID> untargetable) {
        // Both UUID lists are copied once and the payload is shared by every recipient.
        PhantomPlayersS2CPayload payload = new PhantomPlayersS2CPayload(List.copyOf(hidden),
                List.copyOf(untargetable));
        for (class_3222 player : players) NetworkManager.sendToPlayer(player, payload);
    }

    /** Manda a un jugador su consulta del Grimorio. */
    public static void sendGrimoire(class_3222 player, List<class_1799> results,
                                    List<class_2960> ids, List<Integer> costs, int more) {
        NetworkManager.sendToPlayer(player,
                new GrimoireS2CPayload(List.copyOf(results), List.copyOf(ids), List.copyOf(costs), more));
    }

    private static void handleRecoverRecipe(RecoverRecipeC2SPayload payload, NetworkManager.PacketContext context) {
        context.queue(() -> {
            // Every handler defers its work with queue so it runs on the server thread, where the
            // manager and the world may be touched. The instanceof pattern drops packets whose
            // sender is not a server player.
            if (!(context.getPlayer() instanceof class_3222 player)) return;
            ChallengeManager m = ChallengeManager.get();
            if (m == null) return;
            // The packet goes to the first active RemoveRecipesMode. If none is active it is
            // dropped without reply. No permission is checked here; any player may send it.
            for (ChallengeMode mode : m.activeModes()) {
                if (mode instanceof RemoveRecipesMode rrm) {
                    rrm.recover(m.context(), player, payload.recipe());
                    return;
                }
            }
        });
    }

    /** El cliente cerro la pantalla de la ronda; se reenvia al modo de escondite activo. */
    private static void handleRoundScreenClosed(RoundScreenClosedC2SPayload payload, NetworkManager.PacketContext context) {
        context.queue(() -> {
            if (!(context.getPlayer() instanceof class_3222 player)) return;
            ChallengeManager m = ChallengeManager.get();
            if (m == null) return;
            // Same pattern for PropHuntMode: only the first active instance is told, and the
            // packet is ignored if none is active.
            for (ChallengeMode mode : m.activeModes()) {
                if (mode instanceof PropHuntMode ph) {
                    ph.screenClosed(m.context(), player);
                    return;
                }
            }
        });
    }

    /** Recibe el voto de un jugador; la validacion del estado vive en el modo. */
    private static void handleVote(VoteChoiceC2SPayload payload, NetworkManager.PacketContext context) {
        context.queue(() -> {
            if (!(context.getPlayer() instanceof class_3222 player)) return;
            ChallengeManager m = ChallengeManager.get();
            if (m == null) return;
            // Same routing for PunishmentVoteMode. The index is passed through unchecked, because
            // the mode validates it.
            for (ChallengeMode mode : m.activeModes()) {
                if (mode instanceof PunishmentVoteMode pv) {
                    pv.vote(m.context(), player, payload.index());
                    return;
                }
            }
        });
    }

    /** Recibe la decision de un jugador; la validacion del estado vive en el modo. */
    private static void handleDilemmaChoice(DilemmaChoiceC2SPayload payload, NetworkManager.PacketContext context) {
        context.queue(() -> {
            if (!(context.getPlayer() instanceof class_3222 player)) return;
            ChallengeManager m = ChallengeManager.get();
            if (m == null) return;
            // Same routing for WouldYouRatherMode. second selects which of the two options was
            // chosen.
            for (ChallengeMode mode : m.activeModes()) {
                if (mode instanceof WouldYouRatherMode wyr) {
                    wyr.choose(m.context(), player, payload.second());
                    return;
                }
            }
        });
    }

    /** Valida permiso y modo, y alterna solo si es legal. */
    private static void handleToggle(ToggleModeC2SPayload payload, NetworkManager.PacketContext context) {
        context.queue(() -> {
            if (!(context.getPlayer() instanceof class_3222 player)) return;
            // Permission is checked before the manager lookup, so a refused player is still
            // answered and resynced.
            if (!canManage(player)) {
                denied(player);
                return;
            }
            ChallengeManager m = ChallengeManager.get();
            if (m == null) return;
            // Only enabling is checked against the registry and the player count. Disabling always
            // goes through, even for an id the registry does not know.
            if (payload.enable() && !fits(player, payload.modeId())) return;
            m.setActive(payload.modeId(), payload.enable());
        });
    }

    /** Comprueba que el modo exista y sea jugable con los jugadores conectados. */
    private static boolean fits(class_3222 player, class_2960 modeId) {
        ChallengeMode mode = ChallengeModeRegistry.get(modeId).orElse(null);
        if (mode == null) return false;
        // The player count is read at the moment of the request, so a mode may fit now and stop
        // fitting as players leave.
        PlayerFit fit = PlayerFit.of(mode, player.field_13995.method_3760().method_14574());
        if (fit.playable()) return true;
        class_2561 reason = fit.reason(mode);
        // A fit that is not playable may still have no reason text; then the refusal is silent.
        if (reason != null) {
            // The reason is copied before styling, so the component from PlayerFit keeps its own
            // style. The true flag shows it above the hotbar, not in chat.
            player.method_7353(reason.method_27661().method_27692(class_124.field_1061), true);
        }
        return false;
    }

    /** Desactiva todos los modos si tiene permiso. */
    private static void handleDisableAll(DisableAllC2SPayload payload, NetworkManager.PacketContext context) {
        context.queue(() -> {
            if (!(context.getPlayer() instanceof class_3222 player)) return;
            if (!canManage(player)) {
                denied(player);
                return;
            }
            ChallengeManager m = ChallengeManager.get();
            // With no manager the request is accepted but does nothing.
            if (m != null) m.disableAll();
        });
    }

    /** Aplica un preajuste si tiene permiso. */
    private static void handleApplyPreset(ApplyPresetC2SPayload payload, NetworkManager.PacketContext context) {
        context.queue(() -> {
            if (!(context.getPlayer() instanceof class_3222 player)) return;
            if (!canManage(player)) {
                denied(player);
                return;
            }
            ChallengeManager m = ChallengeManager.get();
            if (m == null) return;
            // A preset key with no match in ModePreset is ignored without telling the client.
            ModePreset.byKey(payload.preset()).ifPresent(m::applyPreset);
        });
    }

    /**
     * Ajusta un setting de un modo. El modo y la key vienen del cliente: se
     * localiza el modo en el registro y el setting por <code>key</code>; si no
     * existe alguno de los dos, la modificacion se descarta.
     */
    private static void handleSetSetting(SetModeSettingC2SPayload payload, NetworkManager.PacketContext context) {
        context.queue(() -> {
            if (!(context.getPlayer() instanceof class_3222 player)) return;
            if (!canManage(player)) {
                denied(player);
                return;
            }
            // An unknown mode id or key discards the change silently, with no reply to the client.
            // Only the first setting whose key matches is applied.
            ChallengeModeRegistry.get(payload.modeId()).ifPresent(mode -> {
                for (ModeSetting setting : mode.settings()) {
                    if (setting.key().equals(payload.key())) {
                        // The registry setting changes even when there is no manager; only
                        // persistence needs one.
                        setting.apply(payload.value());
                        // Persiste el valor por modo si hay manager.
                        ChallengeManager m = ChallengeManager.get();
                        // Persists setting.value(), the value the setting holds after apply, not
                        // payload.value() directly.
                        if (m != null) m.persistSetting(mode.id(), setting.key(), setting.value());
                        return;
                    }
                }
            });
        });
    }

    /**
     * Devuelve a su valor por defecto los settings de los modos del ambito pedido
     * (global / por categoria / por modo) y avisa al que reseteo con el numero de
     * cambios.
     */
    private static void handleResetSettings(ResetSettingsC2SPayload payload, NetworkManager.PacketContext context) {
        context.queue(() -> {
            if (!(context.getPlayer() instanceof class_3222 player)) return;
            if (!canManage(player)) {
                denied(player);
                return;
            }
            ChallengeManager m = ChallengeManager.get();
            if (m == null) return;
            List<ChallengeMode> targets = resetTargets(payload);
            // An empty target list means an unknown scope, category or id. It ends without a reset
            // and without any cue to the player.
            if (targets.isEmpty()) return;
            int changed = m.resetSettings(targets);
            // Avisa al que reseteo con el numero de cambios.
            NetworkManager.sendToPlayer(player, new CueS2CPayload(
                    class_2561.method_43469(ChaosConstants.guiKey("reset.done"), new Object[]{changed})
                            .method_27692(class_124.field_1075),
                    class_2561.method_43473(), new class_1799(class_1802.field_8857),
                    List.of(), StatusColor.CYAN.ordinal(), false));
        });
    }

    /** Resuelve los modos objetivo del scope del reset (todo / categoria / modo). */
    private static List<ChallengeMode> resetTargets(ResetSettingsC2SPayload payload) {
        // Any scope other than the three constants yields an empty list, which the caller treats
        // as nothing to do.
        return switch (payload.scope()) {
            case ResetSettingsC2SPayload.SCOPE_ALL -> List.copyOf(ChallengeModeRegistry.all());
            case ResetSettingsC2SPayload.SCOPE_CATEGORY -> {
                for (ModeCategory c : ModeCategory.values()) {
                    // The category must equal the enum constant name exactly, including case; no
                    // match yields an empty list.
                    if (c.name().equals(payload.name())) yield List.copyOf(ChallengeModeRegistry.byCategory(c));
                }
                yield List.of();
            }
            case ResetSettingsC2SPayload.SCOPE_MODE -> {
                // method_12829 returns null for a malformed id instead of throwing, which the null
                // check below turns into an empty list.
                class_2960 id = class_2960.method_12829(payload.name());
                // The explicit type argument makes map produce List<ChallengeMode> so it lines up
                // with orElse(List.of()).
                yield id == null ? List.of() : ChallengeModeRegistry.get(id).<List<ChallengeMode>>map(List::of).orElse(List.of());
            }
            default -> List.of();
        };
    }

    /** Reclama una celda si hay bingo activo. */
    private static void handleClaimCell(ClaimBingoCellC2SPayload payload, NetworkManager.PacketContext context) {
        context.queue(() -> {
            if (!(context.getPlayer() instanceof class_3222 player)) return;
            ChallengeManager m = ChallengeManager.get();
            if (m == null) return;
            // Same routing for SurvivalBingoMode. The cell index is passed through unchecked,
            // because the mode validates it.
            for (ChallengeMode mode : m.activeModes()) {
                if (mode instanceof SurvivalBingoMode bingo) {
                    bingo.claim(m.context(), player, payload.cell());
                    return;
                }
            }
        });
    }

    /** Permiso de gestion: nivel de operador requerido o superior. */
    public static boolean canManage(class_3222 player) {
        // Passes exactly when the player has at least the permission level
        // MANAGE_PERMISSION_LEVEL.
        return player.method_5687(MANAGE_PERMISSION_LEVEL);
    }

    /**
     * Sends the no-permission message and resends the server state, so the client menu drops the
     * change the server refused. With no manager only the message goes out.
     */
    private static void denied(class_3222 player) {
        // Logged only at debug level, so refused attempts do not appear in a normal log.
        ChaosConstants.LOG.debug("{} intento gestionar modos sin permiso.",
                player.method_7334().getName());
        player.method_7353(class_2561.method_43471(ChaosConstants.commandKey("no_permission")), true);
        // Re-sincroniza el estado del cliente.
        ChallengeManager m = ChallengeManager.get();
        if (m != null) m.syncTo(player);
    }
}
