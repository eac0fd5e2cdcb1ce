/*
 * Records every positive hit on a participant as an Echo holding the player's UUID, the amount and
 * a due tick 200 ticks ahead, and tells the player it is coming. Each server tick advances the
 * counter. With echoing set, it deals each due echo's amount to the player found from the UUID. A
 * due echo is dropped whether or not that player is found.
 */
package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;

/** Hurt: take the same damage again ten seconds later. An echo does not
 *  itself schedule another echo. */
public final class DamageEchoMode extends AbstractChallengeMode {

    private static final int ECHO_DELAY_TICKS = 20 * 10;

    private final List<Echo> pending = new ArrayList<>();
    /**
     * True only during the removeIf pass in onServerTick; while it is set, onPlayerHurt ignores
     * every hit.
     */
    private boolean echoing;
    private int tick;

    public DamageEchoMode() {
        super("damage_echo", ModeCategory.DAMAGE);
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_37538);
    }

    @Override
    public void onEnable(ModeContext ctx) {
        pending.clear();
        echoing = false;
        tick = 0;
    }

    @Override
    public void onDisable(ModeContext ctx) {
        pending.clear();
        echoing = false;
    }

    @Override
    public boolean onPlayerHurt(ModeContext ctx, class_3222 player, class_1282 source, float amount) {
        if (echoing || amount <= 0 || !ctx.isParticipating(player)) return true;
        // Storing the UUID rather than the player object means the target is looked up again when
        // the echo fires.
        pending.add(new Echo(player.method_5667(), amount, tick + ECHO_DELAY_TICKS));
        ModeFeedback.actionBar(player,
                class_2561.method_43469(translationKey("incoming"), new Object[]{ECHO_DELAY_TICKS / 20})
                        .method_27692(class_124.field_1064),
                class_3417.field_28081, 0.6F, 0.6F);
        return true;
    }

    @Override
    public void onServerTick(ModeContext ctx) {
        tick++;
        if (pending.isEmpty()) return;
        // Reentrancy guard: the echo must not itself register as a fresh hit.
        echoing = true;
        try {
            pending.removeIf(echo -> {
                // An echo recorded at tick 50 is due at 250 and fires on the first pass where tick
                // is 250; entries not yet due stay in the list.
                if (echo.dueAt > tick) return false;
                class_3222 player = ctx.server().method_3760().method_14602(echo.player);
                if (player == null) return true; // player is offline, drop the echo
                // The recorded amount is reused unchanged, with a source built from
                // method_48923().method_48831() instead of the original one.
                player.method_5643(player.method_48923().method_48831(), echo.amount);
                ModeFeedback.actionBar(player,
                        class_2561.method_43471(translationKey("echo"))
                                .method_27692(class_124.field_1064),
                        class_3417.field_38830, 0.4F, 1.4F);
                return true;
            });
        } finally {
            // Reset in finally so an exception while dealing damage cannot leave onPlayerHurt
            // ignoring all later hits.
            echoing = false;
        }
    }

    public int pendingEchoes() {
        return pending.size();
    }

    private record Echo(UUID player, float amount, int dueAt) {
    }
}
