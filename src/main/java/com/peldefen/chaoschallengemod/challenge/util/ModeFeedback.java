package com.peldefen.chaoschallengemod.challenge.util;

import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.network.ModNetworking;
import com.peldefen.chaoschallengemod.network.payload.CueS2CPayload;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5904;
import net.minecraft.class_5905;
import net.minecraft.class_6880;

/**
 * Every visible reaction a mode can give a player, in one voice.
 *
 * <p>Action-bar messages with a sound, cinematic cues, chat broadcasts and
 * titles. Stateless.</p>
 */
public final class ModeFeedback {

    /**
     * Static helpers only; never instantiated.
     */
    private ModeFeedback() {}

    // ---------------------------------------------------------------------
    // Tones. One palette, so a good thing never sounds like a bad thing.
    // ---------------------------------------------------------------------

    /** Something was just taken from you. */
    public static void punish(class_3222 player, class_2561 message) {
        // The volume/pitch pairs keep the four tones apart: punish 0.6/1.4, alert 0.8/0.8, reward
        // 0.6/1.6, neutral 0.7/1.0. Check a change against the other three.
        actionBar(player, message, class_3417.field_14833, 0.6F, 1.4F);
    }

    /** A warning, in a low tone. */
    public static void alert(class_3222 player, class_2561 message) {
        // This sound is a holder, so it is unwrapped with comp_349 just as unwrap does. The other
        // tones pass their sound directly.
        actionBar(player, message, class_3417.field_14622.comp_349(), 0.8F, 0.8F);
    }

    /** Something was granted. Rising tone, never confused with an alert. */
    public static void reward(class_3222 player, class_2561 message) {
        actionBar(player, message, class_3417.field_14709, 0.6F, 1.6F);
    }

    /** Neutral information: a hint, a reveal, world state. */
    public static void neutral(class_3222 player, class_2561 message) {
        actionBar(player, message, class_3417.field_26980, 0.7F, 1.0F);
    }

    public static void actionBar(class_3222 player, class_2561 message,
                                 class_3414 sound, float volume, float pitch) {
        // The true flag puts the message on the action bar; broadcast uses the chat line instead.
        player.method_7353(message, true);
        player.method_17356(sound, class_3419.field_15250, volume, pitch);
    }

    // ---------------------------------------------------------------------
    // Cinematics.
    // ---------------------------------------------------------------------

    /**
     * Banner with an item face and no reel, shown to the whole match.
     */
    public static void banner(ModeContext ctx, class_2561 title,
                              class_2561 subtitle, class_1799 icon,
                              StatusColor tint) {
        // An empty reel means only the icon is shown. The tint travels as its ordinal, and
        // StatusColor.byId turns an unknown ordinal into WHITE.
        send(ctx.players(), new CueS2CPayload(title, subtitle, icon, List.of(), tint.ordinal(), false));
    }

    /** Banner to a single player. */
    public static void banner(class_3222 player, class_2561 title,
                              class_2561 subtitle, class_1799 icon, StatusColor tint) {
        send(List.of(player), new CueS2CPayload(title, subtitle, icon, List.of(), tint.ordinal(), false));
    }

    /** Banner with the triumph flag set. */
    public static void triumph(ModeContext ctx, class_2561 title,
                               class_2561 subtitle, class_1799 icon, StatusColor tint) {
        send(ctx.players(), new CueS2CPayload(title, subtitle, icon, List.of(), tint.ordinal(), true));
    }

    /**
     * A roulette cue to the whole match. The pool is turned into a reel whose
     * last tile is the winner; the triumph flag follows whether the winner is
     * an item.
     */
    public static void roulette(ModeContext ctx, class_2561 title,
                                class_2561 subtitle, List<Face> pool,
                                Face winner, StatusColor tint) {
        // Reel.build always ends with the winner, so the reel stops on the same face whose stack
        // is sent as the icon.
        List<Face> reel = Reel.build(pool, winner, Reel.DEFAULT_FACES, ctx.random());
        // Triumph is set only when the winning face is an item.
        send(ctx.players(), new CueS2CPayload(title, subtitle, winner.stack(),
                reel, tint.ordinal(), winner.isItem()));
    }

    /** As {@link #roulette} but without the triumph flag. */
    public static void rouletteWithoutTriumph(ModeContext ctx, class_2561 title,
                                              class_2561 subtitle, List<Face> pool,
                                              Face winner, StatusColor tint) {
        List<Face> reel = Reel.build(pool, winner, Reel.DEFAULT_FACES, ctx.random());
        // Same as roulette except the triumph flag is always false.
        send(ctx.players(), new CueS2CPayload(title, subtitle, winner.stack(),
                reel, tint.ordinal(), false));
    }

    /** Roulette to one player alone. */
    public static void roulette(ModeContext ctx, class_3222 player,
                                class_2561 title, class_2561 subtitle,
                                List<Face> pool, Face winner, StatusColor tint) {
        List<Face> reel = Reel.build(pool, winner, Reel.DEFAULT_FACES, ctx.random());
        send(List.of(player), new CueS2CPayload(title, subtitle, winner.stack(),
                reel, tint.ordinal(), winner.isItem()));
    }

    /** Convenience for the common case where the pool is a list of items. */
    public static void rouletteOfItems(ModeContext ctx, class_2561 title,
                                       class_2561 subtitle, List<class_1799> pool,
                                       class_1799 winner, StatusColor tint) {
        // The winner may also appear in the pool; Reel.build drops it there with sameAs, so it
        // still appears only once.
        roulette(ctx, title, subtitle, Reel.ofItems(pool), Face.of(winner), tint);
    }

    private static void send(List<class_3222> players, CueS2CPayload cue) {
        for (class_3222 player : players) {
            // One cue per player. An empty list sends nothing.
            ModNetworking.sendCue(player, cue);
        }
    }

    // ---------------------------------------------------------------------
    // Everyone-at-once, and the title slot.
    // ---------------------------------------------------------------------

    /** One action-bar message to every match player. */
    public static void actionBarAll(ModeContext ctx, class_2561 message,
                                    class_3414 sound, float pitch) {
        for (class_3222 player : ctx.players()) {
            // Volume is fixed at 0.7 for everyone; only the pitch is the caller's.
            actionBar(player, message, sound, 0.7F, pitch);
        }
    }

    /** The same heads-up as a chat message, for a decree rather than a quip. */
    public static void broadcast(ModeContext ctx, class_2561 message,
                                 class_3414 sound, float pitch) {
        for (class_3222 player : ctx.players()) {
            player.method_43496(message);
            player.method_17356(sound, class_3419.field_15250, 0.7F, pitch);
        }
    }

    /**
     * A decree with the tone {@link #alert} gives one player, broadcast to
     * all of them.
     */
    public static void broadcastAlert(ModeContext ctx, class_2561 message) {
        // Same sound and pitch as alert, but at broadcast's fixed volume of 0.7 instead of alert's
        // 0.8.
        broadcast(ctx, message, class_3417.field_14622.comp_349(), 0.8F);
    }

    /**
     * A momentary line in the title slot. Reserve it for moments that must
     * not be missed — most modes want {@link #actionBar} instead.
     */
    public static void centre(ModeContext ctx, class_2561 text,
                              class_3414 sound, float pitch) {
        for (class_3222 player : ctx.players()) {
            // The timing packet goes before the text, so the title uses these timings rather than
            // whatever the client last had.
            player.field_13987.method_14364(new class_5905(0, 20, 5));
            player.field_13987.method_14364(new class_5904(text));
            player.method_17356(sound, class_3419.field_15250, 0.5F, pitch);
        }
    }

    // ---------------------------------------------------------------------
    // Timed conditions — the one place the ticking noise lives.
    // ---------------------------------------------------------------------

    /**
     * One frame of a ticking condition: a new message plus a small tick that
     * climbs in pitch as {@code fraction} approaches zero.
     */
    public static void tick(class_3222 player, class_2561 message,
                            int secondsLeft, int totalSeconds) {
        // A total of zero or less counts as expired, which avoids a division by zero and gives the
        // top pitch of 1.8. For example, 5 of 10 seconds gives fraction 0.5 and pitch 1.3. Pitch
        // stays within 0.8–1.8 only while 0 ≤ secondsLeft ≤ totalSeconds.
        float fraction = totalSeconds <= 0 ? 0.0F : (float) secondsLeft / totalSeconds;
        // Climbs from 0.8 to 1.8 as the clock runs out.
        float pitch = 1.8F - fraction;
        actionBar(player, message, class_3417.field_15204.comp_349(), 0.5F, pitch);
    }

    // ---------------------------------------------------------------------

    public static class_3414 unwrap(class_6880<class_3414> holder) {
        // Same unwrapping that alert and tick do inline.
        return holder.comp_349();
    }
}
