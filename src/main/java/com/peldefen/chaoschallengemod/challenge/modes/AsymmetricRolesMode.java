/*
 * Splits participants into miners and crafters. A miner's craft results are replaced with an empty
 * stack through CraftingRewrite, and miners cannot use the listed workstation blocks. A crafter
 * cannot break blocks. The miners map is the only role state: onEnable fills it by alternating
 * over the participant list, onInterval flips every recorded role, joins get the role that keeps
 * miners at no more than half, and respawns resend the role. Players missing from the map have no
 * role, so neither the status line nor the restrictions apply to them, except that crafting is
 * blocked only for recorded miners.
 */
package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractTimedMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.loot.CraftingRewrite;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStat;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_6880;

/**
 * Reparte dos roles: los mineros pueden romper bloques pero no craftear ni
 * usar estaciones de trabajo, y los crafters al reves, craftean pero no
 * rompen bloques. Los roles se invierten en cada intervalo.
 *
 * La asignacion inicial intercala por el orden de la lista de participantes.
 */
public final class AsymmetricRolesMode extends AbstractTimedMode implements CraftingRewrite.Rewriter {

    /**
     * The AbstractTimedMode constructor receives this default, so roles flip every 180 seconds
     * unless changed.
     */
    private static final int DEFAULT_INTERVAL_SECONDS = 180;

    /**
     * onWarning runs during the last three seconds before each flip.
     */
    private static final int WARNING_SECONDS = 3;

    /** Paths de los bloques de estaciones que un minero no puede usar. */
    private static final List<String> CRAFTING_PATHS = List.of(
            "crafting_table", "furnace", "blast_furnace", "smoker",
            "anvil", "chipped_anvil", "damaged_anvil",
            "smithing_table", "loom", "stonecutter", "cartography_table",
            "fletching_table", "grindstone", "brewing_stand",
            "enchanting_table"
    );

    /** jugador → true si es minero, false si es crafter. */
    private final Map<UUID, Boolean> miners = new HashMap<>();

    public AsymmetricRolesMode() {
        super("asymmetric_roles", ModeCategory.MULTIPLAYER, DEFAULT_INTERVAL_SECONDS, true);
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8403);
    }

    @Override
    public StatusColor statusColor() {
        return StatusColor.BLUE;
    }

    @Override
    public class_6880<class_3414> signatureSound() {
        return class_6880.method_40223(class_3417.field_14559);
    }

    @Override
    public List<MatchStat> trackedStats() {
        return List.of(MatchStat.bad("blocked"));
    }

    @Override
    public class_2561 status(ModeContext ctx, class_3222 viewer) {
        // Players without a recorded role get no status text.
        Boolean miner = miners.get(viewer.method_5667());
        if (miner == null) {
            return null;
        }
        // The role label is followed by the seconds left until the next flip.
        return class_2561.method_43469(translationKey(miner ? "bossbar.miner" : "bossbar.crafter"),
                statusSeconds(ctx));
    }

    @Override
    protected int warningSeconds() {
        return WARNING_SECONDS;
    }

    @Override
    protected void onWarning(ModeContext ctx, int secondsLeft) {
        for (class_3222 player : ctx.participants()) {
            ModeFeedback.tick(player,
                    class_2561.method_43469(translationKey("soon"), secondsLeft)
                            .method_27692(class_124.field_1075), secondsLeft, WARNING_SECONDS);
        }
    }

    @Override
    public void onEnable(ModeContext ctx) {
        super.onEnable(ctx);
        // Clearing first drops roles left over from an earlier activation before the list is
        // assigned again.
        miners.clear();
        List<class_3222> players = new ArrayList<>(ctx.participants());
        for (int i = 0; i < players.size(); i++) {
            // Even indices become miners. For participants [A, B, C], A and C mine and B crafts.
            assign(players.get(i), i % 2 == 0);
        }
        // The rewriter is registered only after every current participant has a role.
        CraftingRewrite.register(this);
    }

    @Override
    public void onDisable(ModeContext ctx) {
        CraftingRewrite.unregister(this);
        miners.clear();
    }

    @Override
    protected void onInterval(ModeContext ctx) {
        // If no one was assigned at enable, the flip and the banner are skipped.
        if (miners.isEmpty()) {
            return;
        }
        // Only current participants are flipped. A recorded player who is not in the list keeps
        // the same role.
        for (class_3222 player : ctx.participants()) {
            Boolean miner = miners.get(player.method_5667());
            if (miner != null) {
                // assign also alerts each player to the new role.
                assign(player, !miner);
            }
        }

        ModeFeedback.banner(ctx, class_2561.method_43471(translationKey("rotated"))
                .method_27692(class_124.field_1075), class_2561.method_43473(), icon(), statusColor());
    }

    @Override
    public void onPlayerJoin(ModeContext ctx, class_3222 player) {
        if (!ctx.isParticipating(player) || miners.containsKey(player.method_5667())) {
            return;
        }
        // El nuevo entra como minero mientras los mineros no pasen de la mitad.
        long mining = miners.values().stream().filter(m -> m).count();
        // With 2 miners among 4 recorded players, 4 <= 4 makes the newcomer a miner. With 3 of 4,
        // 6 > 4 makes them a crafter. An empty map gives 0 <= 0, so the first player mines.
        assign(player, mining * 2 <= miners.size());
    }

    @Override
    public void onPlayerRespawn(ModeContext ctx, class_3222 player) {
        // Reassigning the same role just resends the role alert after respawn.
        Boolean miner = miners.get(player.method_5667());
        if (miner != null) {
            assign(player, miner);
        }
    }

    // region Restricciones

    @Override
    public class_1799 rewrite(class_1657 player, class_1799 result) {
        // Returning an empty stack makes CraftingRewrite cancel the craft for miners. Crafters and
        // players that are not class_3222 get the result unchanged.
        return player instanceof class_3222 server && isMiner(server) ? class_1799.field_8037 : result;
    }

    @Override
    public boolean canBreakBlock(ModeContext ctx, class_3222 player, class_2338 pos, class_2680 state) {
        // Non-participants and miners break freely; only crafters are stopped and counted.
        if (!ctx.isParticipating(player) || isMiner(player)) {
            return true;
        }
        deny(ctx, player, "no_mining");
        return false;
    }

    @Override
    public boolean canUseBlock(ModeContext ctx, class_3222 player, class_1268 hand, class_2338 pos) {
        // Crafters and non-participants may use any block; only miners are checked against
        // CRAFTING_PATHS.
        if (!ctx.isParticipating(player) || !isMiner(player)) {
            return true;
        }
        // Reads the path of the registry id of the block at pos, without namespace, and compares
        // it with the plain names in CRAFTING_PATHS.
        String path = player.method_51469().method_8320(pos).method_26204()
                .method_40142().method_40237().method_29177().method_12832();
        // Any block whose path is not listed, such as a chest, stays usable for miners.
        if (!CRAFTING_PATHS.contains(path)) {
            return true;
        }
        deny(ctx, player, "no_crafting");
        return false;
    }

    // endregion

    private void assign(class_3222 player, boolean miner) {
        // put overwrites, so a player holds exactly one role at a time.
        miners.put(player.method_5667(), miner);
        ModeFeedback.alert(player, class_2561.method_43471(translationKey(miner ? "role.miner" : "role.crafter"))
                .method_27692(miner ? class_124.field_1065 : class_124.field_1075));
    }

    private void deny(ModeContext ctx, class_3222 player, String key) {
        // Every refused action adds one to the "blocked" stat before the action-bar message plays.
        count(ctx, player, "blocked", 1);
        ModeFeedback.actionBar(player, class_2561.method_43471(translationKey(key)).method_27692(class_124.field_1061),
                class_3417.field_15008, 0.7f, 1.0f);
    }

    public boolean isMiner(class_3222 player) {
        // A missing entry counts as not a miner, the same as a crafter, here and in rewrite.
        return Boolean.TRUE.equals(miners.get(player.method_5667()));
    }

    /**
     * Tells no-role apart from crafter, which isMiner cannot.
     */
    public boolean hasRole(class_3222 player) {
        return miners.containsKey(player.method_5667());
    }
}
