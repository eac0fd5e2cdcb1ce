/*
 * Registers the /chaos command tree through the Architectury command event and routes each
 * subcommand to a static handler working against ChallengeManager.get(). Bare /chaos and menu ask
 * the player's client to open the menu, and list prints every registered mode grouped by category
 * with its on/off state. The toggle, marcador and stop subcommands require
 * ModNetworking.MANAGE_PERMISSION_LEVEL and change manager state. The bingo, grimorio and resumen
 * subcommands find an active mode or the stats and hand them to the player. Handlers other than
 * list and menu give up with 0 when there is no manager.
 */
package com.peldefen.chaoschallengemod.command;

import com.peldefen.chaoschallengemod.ChaosConstants;
import com.peldefen.chaoschallengemod.challenge.ChallengeManager;
import com.peldefen.chaoschallengemod.challenge.ChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ChallengeModeRegistry;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.modes.RemoveRecipesMode;
import com.peldefen.chaoschallengemod.challenge.modes.SurvivalBingoMode;
import com.peldefen.chaoschallengemod.network.ModNetworking;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.architectury.event.events.common.CommandRegistrationEvent;

import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2232;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

/**
 * The {@code /chaos} command tree.
 */
public final class ChaosCommand {
    /**
     * Only static members are used, so instances are never created.
     */
    private ChaosCommand() {
    }

    /** Registers the command with the platform. */
    public static void register() {
        // The tree is built inside the callback, so it is rebuilt each time the platform fires the
        // registration event.
        CommandRegistrationEvent.EVENT.register((dispatcher, registry, selection) -> {
            // Only toggle, marcador and stop carry a permission check, and the other subcommands
            // are open to any source. Giving only a mode to toggle passes null and flips the
            // current state, while adding a boolean sets that state directly, e.g. "toggle <id>
            // true" passes true.
            LiteralArgumentBuilder<class_2168> root = class_2170.method_9247("chaos")
                    .executes(ChaosCommand::openMenu)
                    .then(class_2170.method_9247("menu").executes(ChaosCommand::openMenu))
                    .then(class_2170.method_9247("list").executes(ChaosCommand::listModes))
                    .then(class_2170.method_9247("toggle")
                            .requires(source -> source.method_9259(ModNetworking.MANAGE_PERMISSION_LEVEL))
                            .then(class_2170.method_9244("mode", class_2232.method_9441())
                                    .suggests(ModeSuggestions.ALL)
                                    .executes(ctx -> toggle(ctx, null))
                                    .then(class_2170.method_9244("enabled", BoolArgumentType.bool())
                                            .executes(ctx -> toggle(ctx, BoolArgumentType.getBool(ctx, "enabled"))))))
                    .then(class_2170.method_9247("bingo").executes(ChaosCommand::showBingo))
                    .then(class_2170.method_9247("grimorio").executes(ChaosCommand::openGrimoire))
                    .then(class_2170.method_9247("resumen").executes(ChaosCommand::showSummary))
                    .then(class_2170.method_9247("marcador")
                            .requires(source -> source.method_9259(ModNetworking.MANAGE_PERMISSION_LEVEL))
                            .then(class_2170.method_9244("visible", BoolArgumentType.bool())
                                    .executes(ctx -> setStandings(ctx, BoolArgumentType.getBool(ctx, "visible")))))
                    .then(class_2170.method_9247("stop")
                            .requires(source -> source.method_9259(ModNetworking.MANAGE_PERMISSION_LEVEL))
                            .executes(ChaosCommand::stopAll));
            dispatcher.register(root);
        });
    }

    private static int openMenu(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        // method_9207 throws CommandSyntaxException for a source with no player, and the exception
        // propagates out to the dispatcher as a command error.
        class_3222 player = ctx.getSource().method_9207();
        ModNetworking.sendOpenMenu(player);
        return 1;
    }

    private static int listModes(CommandContext<class_2168> ctx) {
        class_2168 source = ctx.getSource();
        ChallengeManager manager = ChallengeManager.get();
        // The header shows the number of registered modes, not active ones, and the method returns
        // that same count.
        source.method_9226(() -> class_2561.method_43469(ChaosConstants.commandKey("list.header"), ChallengeModeRegistry.count()).method_27692(class_124.field_1065), false);
        for (ModeCategory category : ModeCategory.values()) {
            source.method_9226(() -> category.displayName().method_27661().method_27692(class_124.field_1067), false);
            for (ChallengeMode mode : ChallengeModeRegistry.byCategory(category)) {
                // Without a manager every mode is listed as OFF instead of the command failing, so
                // list still works where the other handlers refuse.
                boolean active = manager != null && manager.isActive(mode.id());
                // The two tags are padded to the same width so names line up. Each line is the
                // tag, then the mode's display name, then its id path in the same format as the
                // OFF tag.
                class_2561 line = class_2561.method_43470(active ? "  [ON ] " : "  [OFF] ").method_27692(active ? class_124.field_1060 : class_124.field_1063)
                        .method_10852(mode.displayName().method_27661().method_27692(class_124.field_1068))
                        .method_10852(class_2561.method_43470("  " + mode.id().method_12832()).method_27692(class_124.field_1063));
                source.method_9226(() -> line, false);
            }
        }
        // The result is the registered count, e.g. 12 registered modes return 12 however many are
        // active.
        return ChallengeModeRegistry.count();
    }

    private static int toggle(CommandContext<class_2168> ctx, Boolean explicit) {
        class_2168 source = ctx.getSource();
        class_2960 id = class_2232.method_9443(ctx, "mode");
        ChallengeManager manager = ChallengeManager.get();
        if (manager == null) {
            source.method_9213(class_2561.method_43471(ChaosConstants.commandKey("no_server")));
            return 0;
        }
        ChallengeMode mode = ChallengeModeRegistry.get(id).orElse(null);
        if (mode == null) {
            source.method_9213(class_2561.method_43469(ChaosConstants.commandKey("unknown_mode"), id.toString()));
            return 0;
        }
        // A null explicit value means flip: an active mode gets false and an inactive one gets
        // true.
        boolean target = explicit != null ? explicit : !manager.isActive(id);
        // A false return from setActive is reported with the "already" key and ends with 0, so no
        // success message is sent.
        if (!manager.setActive(id, target)) {
            source.method_9213(class_2561.method_43469(ChaosConstants.commandKey("already"), mode.displayName()));
            return 0;
        }
        // target is effectively final, so the lambda can capture it to pick both the
        // enabled/disabled key and its formatting.
        source.method_9226(() -> class_2561.method_43469(ChaosConstants.commandKey(target ? "enabled" : "disabled"), mode.displayName())
                .method_27692(target ? class_124.field_1060 : class_124.field_1054), false);
        return 1;
    }

    private static int showBingo(CommandContext<class_2168> ctx) {
        class_2168 source = ctx.getSource();
        ChallengeManager manager = ChallengeManager.get();
        if (manager == null) {
            source.method_9213(class_2561.method_43471(ChaosConstants.commandKey("no_server")));
            return 0;
        }
        // Only the first active SurvivalBingoMode found is used.
        SurvivalBingoMode bingo = manager.activeModes().stream()
                .filter(SurvivalBingoMode.class::isInstance).map(SurvivalBingoMode.class::cast).findFirst().orElse(null);
        // A bingo mode that is active but has no card is handled the same as no bingo mode at all.
        if (bingo == null || !bingo.hasCard()) {
            source.method_9213(class_2561.method_43471(ChaosConstants.commandKey("bingo.inactive")));
            return 0;
        }
        // sources without a player get the card printed in chat instead
        try {
            bingo.openFor(manager.context(), source.method_9207());
        } catch (CommandSyntaxException noPlayer) {
            for (class_2561 line : bingo.renderCard()) {
                source.method_9226(() -> line, false);
            }
        }
        return 1;
    }

    private static int openGrimoire(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        class_2168 source = ctx.getSource();
        ChallengeManager manager = ChallengeManager.get();
        if (manager == null) {
            source.method_9213(class_2561.method_43471(ChaosConstants.commandKey("no_server")));
            return 0;
        }
        // The lookup matches showBingo, but a non-player source has no fallback here: method_9207
        // below throws and the dispatcher reports it.
        RemoveRecipesMode recipes = manager.activeModes().stream()
                .filter(RemoveRecipesMode.class::isInstance).map(RemoveRecipesMode.class::cast).findFirst().orElse(null);
        if (recipes == null) {
            source.method_9213(class_2561.method_43471(ChaosConstants.commandKey("grimoire.inactive")));
            return 0;
        }
        recipes.openGrimoire(manager.context(), source.method_9207());
        return 1;
    }

    private static int showSummary(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        class_2168 source = ctx.getSource();
        ChallengeManager manager = ChallengeManager.get();
        if (manager == null) {
            source.method_9213(class_2561.method_43471(ChaosConstants.commandKey("no_server")));
            return 0;
        }
        // Stats are checked before the player is resolved, so an empty summary yields the
        // summary.empty error even for a non-player source.
        if (manager.stats().isEmpty()) {
            source.method_9213(class_2561.method_43471(ChaosConstants.commandKey("summary.empty")));
            return 0;
        }
        // The summary is built on the server and sent only to the player who ran the command.
        class_3222 player = source.method_9207();
        ModNetworking.sendSummary(player, manager.buildSummary());
        return 1;
    }

    private static int setStandings(CommandContext<class_2168> ctx, boolean visible) {
        ChallengeManager manager = ChallengeManager.get();
        if (manager == null) {
            // Unlike the other handlers, a missing manager here sends no error message and just
            // returns 0.
            return 0;
        }
        manager.setStandingsVisible(visible);
        // This is the only feedback call here that passes true, which in Minecraft's feedback
        // method also shares the message with other operators.
        ctx.getSource().method_9226(() -> class_2561.method_43471(ChaosConstants.commandKey(visible ? "standings.on" : "standings.off"))
                .method_27692(visible ? class_124.field_1060 : class_124.field_1080), true);
        return 1;
    }

    private static int stopAll(CommandContext<class_2168> ctx) {
        ChallengeManager manager = ChallengeManager.get();
        if (manager == null) {
            ctx.getSource().method_9213(class_2561.method_43471(ChaosConstants.commandKey("no_server")));
            return 0;
        }
        // The count of disabled modes is both shown and returned, so stopping when nothing is
        // active returns 0.
        int stopped = manager.disableAll();
        ctx.getSource().method_9226(() -> class_2561.method_43469(ChaosConstants.commandKey("stopped_all"), stopped).method_27692(class_124.field_1054), false);
        return stopped;
    }
}
