/*
 * Runs a timed prop-hunt mode. Each round draws one hunter at random from the participants and
 * plays a roulette. The hiders then get a hiding window to take and plant disguises while the
 * hunter waits blind and key-locked. The hunt runs until one side has no live player or the round
 * clock expires. Almost all state sits in per-player maps keyed by UUID: hunters is the roster
 * (true for the hunting side, false for hiders, no entry for anyone not drawn), and ghosts marks
 * players who are out but keep their roster entry. onEveryTick drives the SPIN, PREPARE, HUNT
 * sequence, while the hurt, use, join, quit and respawn hooks feed kit use and combat into the
 * same maps. clearRound is the one place that discards spawned entities, restores players and
 * empties every map, so anything that reads the roster for a result must run before it.
 */
package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.ChaosConstants;
import com.peldefen.chaoschallengemod.challenge.AbstractTimedMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.ModeSetting;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStat;
import com.peldefen.chaoschallengemod.challenge.util.ChaosPools;
import com.peldefen.chaoschallengemod.challenge.util.CueTiming;
import com.peldefen.chaoschallengemod.challenge.util.Face;
import com.peldefen.chaoschallengemod.challenge.util.KeyLocks;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;
import com.peldefen.chaoschallengemod.challenge.util.Phantoms;
import com.peldefen.chaoschallengemod.challenge.util.RingMarker;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;
import com.peldefen.chaoschallengemod.network.ModNetworking;
import com.peldefen.chaoschallengemod.network.payload.PlantedS2CPayload;
import com.peldefen.chaoschallengemod.network.payload.RoundResultS2CPayload;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1311;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1531;
import net.minecraft.class_1665;
import net.minecraft.class_1667;
import net.minecraft.class_1680;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_1944;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2464;
import net.minecraft.class_2487;
import net.minecraft.class_2512;
import net.minecraft.class_2561;
import net.minecraft.class_268;
import net.minecraft.class_2680;
import net.minecraft.class_270;
import net.minecraft.class_2741;
import net.minecraft.class_2742;
import net.minecraft.class_2756;
import net.minecraft.class_2960;
import net.minecraft.class_2995;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3481;
import net.minecraft.class_5134;
import net.minecraft.class_5321;
import net.minecraft.class_5575;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_8113;
import net.minecraft.class_9296;
import net.minecraft.class_9334;

import org.jetbrains.annotations.Nullable;

/**
 * Prop Hunt: one drawn hunter hunts the rest, who hide disguised as blocks and animals.
 */
public final class PropHuntMode extends AbstractTimedMode {

    /** Seconds a round lasts before it times out. */
    private static final int DEFAULT_INTERVAL_SECONDS = 180;
    /** Seconds between the result of a round and the next draw. */
    private static final int PAUSE_AFTER_ROUND = 8;

    /** How long hiders have to hide before the hunters are released. */
    private static final int DEFAULT_PREPARE_SECONDS = 20;

    /** Radius of the ring around the arena centre. */
    private static final int DEFAULT_RADIUS = 48;

    /** Length of the roulette animation. */
    private static final int SHOW_TICKS = CueTiming.animationTicks();

    /** Block update flag that sends the change to clients. */
    private static final int UPDATE_CLIENTS = 2;

    /** Update flags that send the change to clients without neighbour reactions. */
    private static final int QUIETLY = 18;

    /** Beyond this many ring radii a player is hauled back to the arena. */
    private static final int LEASH_MULTIPLIER = 2;

    /** Seconds of grace outside the ring before the hider is spotted. */
    private static final int REVEAL_AFTER_SECONDS = 5;

    /** Health lost each second outside the ring once the grace is over. */
    private static final float OUTSIDE_DRAIN = 1.0F;

    /** Ticks a ghost stays visible before vanishing. */
    private static final int CORPSE_TICKS = 60;

    /** Command tag on every entity the mode spawns. */
    private static final String DISGUISE_TAG = "chaos_prop_hunt";

    /**
     * Name of the scoreboard team that joinTeam fills with the drawn players; removeTeam deletes
     * it in onDisable and teamName() exposes it.
     */
    private static final String TEAM_NAME = "chaos_prop_hunt";

    /** Keys locked for hunters while they wait blind. */
    private static final List<String> HUNTER_FROZEN = List.of(
        "key.forward", "key.back", "key.left", "key.right", "key.jump", "key.sprint"
    );

    /** Mobs never offered as a disguise. */
    private static final Set<class_1299<?>> BOSSES = Set.of(
        class_1299.field_6116,   // Ender Dragon
        class_1299.field_6119,   // Wither
        class_1299.field_38095    // Warden
    );

    /**
     * Slot 0 of the hunter kit; canUseBlock and onItemUsed both route it to shoot() for an active
     * hunter.
     */
    private static final class_1792 SHOOTER_ITEM = class_1802.field_8894;

    /** How many shots a hunter carries before it has to reload. */
    private static final int MAGAZINE = 3;

    /** Ticks to reload one shot. */
    private static final int RELOAD_TICKS = 60;

    /** Cooldown between two shots. */
    private static final int SHOT_COOLDOWN_TICKS = 12;

    /** Ticks the ammo display stays hidden after another message. */
    private static final int AMMO_QUIET_TICKS = 40;

    /** Ticks between two ammo redraws. */
    private static final int AMMO_EVERY = 5;

    /** Ticks the hider has to sit still before the anchor drops on its own. */
    private static final int AUTO_PLANT_TICKS = 100;

    /**
     * Launch speed passed to the arrow in shoot(); the aim comes from the hunter's pitch and yaw.
     */
    private static final float SHOT_SPEED = 2.5F;

    /** Counts the hiders near the hunter. */
    private static final class_1792 SCANNER_ITEM = class_1802.field_8251;

    /** Radius in blocks a scan reaches. */
    private static final double SCAN_RANGE = 5.0;

    /** Cooldown between two scans. */
    private static final int SCAN_COOLDOWN_TICKS = 240;

    /**
     * Length of the dash effect; dash() turns 3 seconds into 60 ticks.
     */
    private static final int DASH_SECONDS = 3;
    /**
     * Ticks before DASH_ITEM works again, 20 seconds at the 20 ticks per second the mode uses
     * elsewhere.
     */
    private static final int DASH_COOLDOWN_TICKS = 400;

    /** Snowballs in a hider's kit. */
    private static final int SNOWBALLS = 3;

    /** Slowness a snowball gives a hunter. */
    private static final int SNOWBALL_SLOW_TICKS = 60;

    /** Knockback a snowball gives a hunter. */
    private static final double SNOWBALL_PUSH = 1.2;

    /** Cooldown between two throws. */
    private static final int SNOWBALL_COOLDOWN_TICKS = 10;

    /** How close a landed snowball has to be to a hunter. */
    private static final double SNOWBALL_REACH = 2.0;

    /** Random disguise swaps in a hider's kit. */
    private static final int SHUFFLES = 3;

    /**
     * Ticks between two shuffles; the cooldown starts only once a shuffle charge was found and
     * spent.
     */
    private static final int SHUFFLE_COOLDOWN_TICKS = 60;

    /** Decoy mobs in a hider's kit. */
    private static final int DECOYS = 2;

    /**
     * Ticks between two decoys; set only after a decoy entity was created, so a failed spawn costs
     * neither cooldown nor charge.
     */
    private static final int DECOY_COOLDOWN_TICKS = 40;

    /** Ticks a smoke cloud lasts. */
    private static final int SMOKE_TICKS = 60;

    /** Horizontal spread of the smoke particles. */
    private static final double SMOKE_RADIUS = 2.5;

    /** Ticks at the start of a cloud with an extra thick burst. */
    private static final int SMOKE_BURST_TICKS = 24;

    /** Plays a sound and shows notes above the hider. */
    private static final class_1792 NOISE_ITEM = class_1802.field_39057;

    /** Copies the block or mob it is used on. */
    private static final class_1792 COPY_ITEM = class_1802.field_42716;

    /** Plants or unplants the disguise. */
    private static final class_1792 ANCHOR_ITEM = class_1802.field_8777;

    /** Gives a hunter a short burst of speed. */
    private static final class_1792 DASH_ITEM = class_1802.field_8479;

    /** Releases a smoke cloud where the hider stands. */
    private static final class_1792 SMOKE_ITEM = class_1802.field_8054;

    /** Swaps to a random block or animal disguise. */
    private static final class_1792 SHUFFLE_ITEM = class_1802.field_8449;

    /** Spawns a copy of the hider's mob disguise. */
    private static final class_1792 DECOY_ITEM = class_1802.field_38746;

    /**
     * Ticks between two uses of NOISE_ITEM; a use during the cooldown is swallowed without any
     * sound.
     */
    private static final int NOISE_COOLDOWN_TICKS = 100;

    /**
     * Ticks between two block copies; a refused copy (planted hider, unusable block) does not
     * start it.
     */
    private static final int COPY_COOLDOWN_TICKS = 40;

    /** Note particles per noise. */
    private static final int NOTES_PER_NOISE = 3;

    /** Light value meaning the prop keeps its own lighting. */
    private static final int NO_LIGHT_OVERRIDE = -1;

    /** Health a hider loses per hit. */
    private static final float HIT_COST = 1.0F;

    /** Health a hunter loses per missed shot. */
    private static final float MISS_COST = 1.0F;

    /** Max health of a hider. */
    private static final double HIDER_HEALTH = 2.0;

    /** Default max health of a player. */
    private static final double VANILLA_MAX_HEALTH = 20.0;

    /** A shot in flight, its shooter and where it last was. */
    private static final class Shot {
        /**
         * Who fired; looked up again when the shot is charged, and a shooter no longer on the
         * server makes the stopped shot vanish without effect.
         */
        private final UUID shooter;
        /**
         * Position seen on the previous check; chargeMissedShots overwrites it on every tick the
         * arrow still moves.
         */
        private class_243 last;

        private Shot(UUID shooter, class_243 last) {
            this.shooter = shooter;
            this.last = last;
        }
    }

    /** Modifier id of the hider's lowered max health. */
    private static final class_2960 FRAGILE_ID = ChaosConstants.id("prop_hunt_hider");

    /**
     * Round state machine: onEveryTick moves SPIN to PREPARE to HUNT, and each result or
     * clearRound returns it to IDLE.
     */
    public enum Phase {
        /** No round running. */
        IDLE,
        /** The roulette plays; every player sees who hunts. */
        SPIN,
        /** The hiders flee and plant; the hunters are blind and frozen. */
        PREPARE,
        /** The hunt is on. */
        HUNT
    }

    /** Players out of the round, watching as ghosts. */
    private final Set<UUID> ghosts = new HashSet<>();
    /** How long each hider has stood still. */
    private final Map<UUID, Integer> stillFor = new HashMap<>();
    /** Where each one stood - the moment they move, the count starts over. */
    private final Map<UUID, class_2338> stillAt = new HashMap<>();
    /** Ticks until a hunter's next shot reloads. */
    private final Map<UUID, Integer> reloading = new HashMap<>();
    /** Highest health each player may have; healing above it is undone. */
    private final Map<UUID, Float> healthCeiling = new HashMap<>();
    /** Every shot still flying and where it last was - a miss shows as a shot that stopped moving. */
    private final Map<class_1665, Shot> inFlight = new HashMap<>();

    /** Shots in each hunter's gun. */
    private final Map<UUID, Integer> ammo = new HashMap<>();
    /** Ticks left in which the ammo display stays quiet. */
    private final Map<UUID, Integer> ammoQuiet = new HashMap<>();

    /**
     * Built lazily by disguiseCatalogue() and shared by every instance of the mode; null until
     * first used.
     */
    @Nullable private static List<class_2680> disguiseCatalogue;

    /**
     * Current phase; many hooks test it, e.g. isActiveHunter needs HUNT while isActiveHider
     * accepts PREPARE or HUNT.
     */
    private Phase phase = Phase.IDLE;
    /**
     * Ticks left in SPIN or PREPARE, counted down in onEveryTick; reset to 0 on entering HUNT,
     * where nothing reads it.
     */
    private int phaseTicks;

    /**
     * Roster of the round. Ghosts keep their entry, so most checks also consult ghosts, and with
     * converts on a captured hider flips from false to true.
     */
    private final Map<UUID, Boolean> hunters = new HashMap<>();
    /** Mob each hider is disguised as. */
    private final Map<UUID, class_1299<?>> mobDisguises = new HashMap<>();
    /**
     * Live mob entities standing in for mob disguises, moved onto their hider every tick by
     * followMobProps.
     */
    private final Map<UUID, class_1308> mobProps = new HashMap<>();
    /** Second half of two-block disguises such as doors and beds. */
    private final Map<UUID, class_8113> secondProps = new HashMap<>();
    /** Block each hider is disguised as. */
    private final Map<UUID, class_2680> disguises = new HashMap<>();
    /**
     * Primary display entity of each hider's block disguise; removed by dropProp, by a solid
     * plant, on reveal and on capture.
     */
    private final Map<UUID, class_8113> props = new HashMap<>();
    /**
     * Consecutive ring checks, one per second, a player has spent outside the ring; cleared on
     * return, haul-back, respawn, quit and capture.
     */
    private final Map<UUID, Integer> outside = new HashMap<>();
    /** Hiders who have been spotted outside the ring and are now visible until they return. */
    private final Set<UUID> revealed = new HashSet<>();
    /** Block a planted disguise replaced, restored on unplanting. */
    private final Map<UUID, class_2680> anchorReplaced = new HashMap<>();
    /** Second cell of a planted two-block disguise. */
    private final Map<UUID, class_2338> anchorSecond = new HashMap<>();
    /**
     * Block that stood in the second cell before a two-block plant, put back by unanchor.
     */
    private final Map<UUID, class_2680> anchorSecondReplaced = new HashMap<>();
    /** The block state that was planted. */
    private final Map<UUID, class_2680> anchorPlaced = new HashMap<>();
    /** Level each disguise was planted in. */
    private final Map<UUID, class_3218> anchorLevel = new HashMap<>();

    /** Players holding the sneak key - so the toggle fires once per press, not once per tick. */
    private final Set<UUID> sneaking = new HashSet<>();
    /** Anchored players and the cell they stand on - walking away breaks the anchor. */
    private final Map<UUID, class_2338> anchors = new HashMap<>();
    /** 1 when caught hiders join the hunters instead of becoming ghosts. */
    private int convertsCaught;
    /**
     * Ring centre on x, taken from the arena or, without an arena, from the average participant
     * position; centreZ follows the same rule.
     */
    private double centreX;
    private double centreZ;
    /** Ghosts still visible, with the ticks left before they vanish. */
    private final Map<UUID, Integer> corpses = new HashMap<>();
    /** Players just respawned, with the ticks left in which the ring ignores them. */
    private final Map<UUID, Integer> justRespawned = new HashMap<>();
    /** Last entities hidden per viewer, to skip unchanged updates. */
    private final Map<UUID, Set<UUID>> lastPrivate = new HashMap<>();

    /** Decoys - live copies of whatever mob the hider wears. */
    private final List<class_1308> decoys = new ArrayList<>();
    /** Thrown snowballs and where each one last was - found when they stop flying. */
    private final Map<class_1680, class_243> snowballs = new HashMap<>();
    /** Active smoke clouds and the ticks each one has left. */
    private final Map<class_2338, Integer> smoke = new HashMap<>();
    /**
     * Level the smoke clouds are drawn in; releaseSmoke overwrites it, so every cloud is drawn in
     * the level of whoever released smoke last.
     */
    @Nullable private class_3218 smokeLevel;

    /** Fanfare notes not yet played - the clock gives each one its own beat. */
    private final Deque<Note> fanfare = new ArrayDeque<>();
    /**
     * Ticks still to wait before the next fanfare note, set from the gap of the note just played.
     */
    private int fanfareWait;

    /**
     * Ticks after a respawn in which checkRing skips the player; 100 ticks cover five ring checks.
     */
    private static final int RESPAWN_GRACE_TICKS = 100;

    /**
     * One fanfare step: the sound, volume and pitch to play, then gap silent ticks before the next
     * step.
     */
    private record Note(class_3414 sound, float volume, float pitch, int gap) {}
    /** Players who have not finished reading the outcome; the round waits for them. */
    private final Set<UUID> reading = new LinkedHashSet<>();
    /**
     * Position players are gathered at and hauled back to; set by pitchTheArena when the mode is
     * enabled, and null if there were no participants then.
     */
    @Nullable private class_2338 arena;
    /** Which dimension the arena sits in. */
    @Nullable private class_5321<class_1937> arenaLevel;
    /**
     * Hiding time in seconds, adjustable from 5 to 60 in steps of 5 through settings().
     */
    private int prepareSeconds = DEFAULT_PREPARE_SECONDS;
    /**
     * Ring radius in blocks, adjustable from 16 to 128 in steps of 8; forceRing can set any value.
     */
    private int ringRadius = DEFAULT_RADIUS;
    /**
     * Counter for the throttled work in PREPARE and HUNT; it is only ever incremented, so the
     * first ring check of a hunt can come after fewer than 20 ticks.
     */
    private int tick;

    /**
     * Registers the mode as prop_hunt in the MULTIPLAYER category with a 180-second round clock.
     */
    public PropHuntMode() {
        super("prop_hunt", ModeCategory.MULTIPLAYER, DEFAULT_INTERVAL_SECONDS, true);
        KeyLocks.silence(id());
    }

    /**
     * Icon reused by every banner and triumph this class sends.
     */
    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_17503);
    }

    @Override
    public StatusColor statusColor() {
        return StatusColor.GREEN;
    }

    @Override
    public class_6880<class_3414> signatureSound() {
        return class_6880.method_40223(class_3417.field_38068);
    }

    /**
     * caught is counted in capture() for the hunter who landed the last hit; survived is counted
     * in hidersWin() for each hider who is not a ghost.
     */
    @Override
    public List<MatchStat> trackedStats() {
        return List.of(
            MatchStat.good("caught"),
            MatchStat.good("survived")
        );
    }

    /**
     * Extends the inherited settings with hiding time, ring radius and the converts toggle. Each
     * lambda reads or writes the field directly, so a change applies at the field's next use, e.g.
     * ringRadius at the next ring check.
     */
    @Override
    public List<ModeSetting> settings() {
        List<ModeSetting> settings =
            new ArrayList<>(super.settings());
        settings.add(ModeSetting.seconds(
            "prepare", 5, 60, 5, () -> prepareSeconds, value -> prepareSeconds = value));
        settings.add(ModeSetting.amount(
            "radius", 16, 128, 8, () -> ringRadius, value -> ringRadius = value));
        settings.add(ModeSetting.toggle(
            "converts", () -> convertsCaught, value -> convertsCaught = value));
        return settings;
    }

    @Override
    public class_2561 status(ModeContext ctx, class_3222 viewer) {
        // Nothing is shown while no round runs, or to viewers who are not on the roster.
        if (phase == Phase.IDLE) return null;
        Boolean hunter = hunters.get(viewer.method_5667());
        if (hunter == null) return null; // not drawn into this round
        String role = hunter ? "role.hunter" : "role.hider";
        if (phase == Phase.SPIN) {
            return class_2561.method_43471(translationKey("bossbar.drawing"));
        }
        if (phase == Phase.PREPARE) {
            // (phaseTicks + 19) / 20 rounds up to whole seconds: 400 ticks shows 20, 381 shows 20,
            // 380 shows 19.
            return class_2561.method_43469(
                translationKey("bossbar.prepare"),
                class_2561.method_43471(translationKey(role)),
                (phaseTicks + 19) / 20
            );
        }
        // During HUNT the line shows the role, the non-ghost hiders left and the clock from
        // statusSeconds.
        return class_2561.method_43469(
            translationKey("bossbar.hunt"),
            class_2561.method_43471(translationKey(role)),
            hiddenCount(),
            statusSeconds(ctx)
        );
    }

    @Override
    public void onEnable(ModeContext ctx) {
        // clearRound runs first, so leftovers of an earlier round are gone before players are
        // moved. sweepStaleProps then catches tagged entities no map references any more, and
        // startRound draws the first hunter.
        super.onEnable(ctx);
        clearRound(ctx);
        pitchTheArena(ctx.participants());
        sweepStaleProps(ctx);
        startRound(ctx);
    }

    /** Disabling under a live round leaves no props or frozen hiders behind. */
    @Override
    public void onDisable(ModeContext ctx) {
        // Same order as onEnable without a new round; the team is removed only here, since
        // startRound keeps reusing it.
        clearRound(ctx);
        sweepStaleProps(ctx);
        removeTeam(ctx);
    }

    /** Gives stashed inventories back. */
    private void returnInventories(ModeContext ctx) {
        // Only players whose stash holds something get it back, so repeated calls do nothing for
        // players who were never stashed.
        for (class_3222 player : ctx.players()) {
            if (ctx.stash().has(player)) ctx.stash().give(player);
        }
    }

    /**
     * Ends whatever round is running and returns players and world to normal. The first loop must
     * run while the maps still hold data: unanchor needs the anchor maps to put planted blocks
     * back, and lookFromBehind needs the roster to find the hiders. A second call in a row finds
     * everything empty.
     */
    private void clearRound(ModeContext ctx) {
        for (class_3222 player : ctx.players()) {
            // Restores planted blocks for this player before the bulk clears below empty the
            // anchor maps.
            unanchor(player);
            sturdy(player);
            if (Boolean.FALSE.equals(hunters.get(player.method_5667()))) {
                lookFromBehind(player, false);
            }
        }
        /* Every prop dies with the round. */
        for (class_8113 prop : props.values()) prop.method_31472();
        for (class_8113 prop : secondProps.values()) prop.method_31472();
        for (class_1308 prop : mobProps.values()) prop.method_31472();
        for (class_1308 decoy : decoys) decoy.method_31472();
        decoys.clear();
        secondProps.clear();
        anchorReplaced.clear();
        anchorLevel.clear();
        anchorSecond.clear();
        anchorSecondReplaced.clear();
        anchorPlaced.clear();
        corpses.clear();
        justRespawned.clear();
        lastPrivate.clear();
        smoke.clear();
        snowballs.clear();
        sneaking.clear();
        stillFor.clear();
        stillAt.clear();
        ghosts.clear();
        reloading.clear();
        ammo.clear();
        ammoQuiet.clear();
        inFlight.clear();
        healthCeiling.clear();
        mobDisguises.clear();
        mobProps.clear();
        props.clear();
        disguises.clear();
        revealed.clear();
        outside.clear();
        hunters.clear();
        // Back to IDLE, which stops the per-tick round logic in onEveryTick; the fanfare, smoke
        // and snowball upkeep keeps running.
        phase = Phase.IDLE;
        phaseTicks = 0;
        Phantoms.releaseAll(ctx, id());
        KeyLocks.releaseAll(ctx, id());
        for (class_3222 player : ctx.players()) {
            // Strips the effects that blind() and vanish() apply and undoes the flag hiders got in
            // beginPrepare.
            player.method_6016(class_1294.field_5919);
            player.method_6016(class_1294.field_5905);
            player.method_5803(false);
        }
        anchors.clear();
        // Stashed inventories come back last, once roles and props are gone.
        returnInventories(ctx);
    }

    /** Removes every tagged entity the mode left in any level. */
    private void sweepStaleProps(ModeContext ctx) {
        // Looks in every server level for three kinds of entity carrying DISGUISE_TAG and discards
        // them. This also catches entities from an earlier session that no map tracks.
        for (class_3218 level : ctx.server().method_3738()) {
            for (class_8113 prop : level.method_18198(
                    class_5575.method_31795(class_8113.class),
                    e -> e.method_5752().contains(DISGUISE_TAG))) {
                prop.method_31472();
            }
            for (class_1297 marked : level.method_18198(
                    class_5575.method_31795(class_1308.class),
                    e -> e.method_5752().contains(DISGUISE_TAG))) {
                marked.method_31472();
            }
            for (class_1531 seat : level.method_18198(
                    class_1299.field_6131,
                    e -> e.method_5752().contains(DISGUISE_TAG))) {
                seat.method_31472();
            }
        }
    }

    @Override
    protected void onInterval(ModeContext ctx) {
        // Runs when the round clock fires. A hunt with hiders still alive goes to the hiders; any
        // other state, including the IDLE pause after a result, starts a fresh round.
        if (phase == Phase.HUNT && hiddenCount() > 0) {
            hidersWin(ctx);
        } else {
            startRound(ctx);
        }
    }

    private void startRound(ModeContext ctx) {
        // Nobody still has to read an old result once a new round begins.
        reading.clear();
        clearRound(ctx);

        List<class_3222> players = ctx.participants();
        // With fewer than two participants the round stays IDLE after the clear and nothing is
        // drawn.
        if (players.size() < 2) {
            return; // a round needs someone to seek someone
        }

        /* The ring centres on the arena, or on the players when there is none. */
        if (arena != null) {
            centreX = arena.method_10263() + 0.5;
            centreZ = arena.method_10260() + 0.5;
        } else {
            // Averages of x and z over the participants; the list has at least two entries here,
            // so orElse(0) never applies.
            centreX = players.stream().mapToDouble(class_1297::method_23317).average().orElse(0);
            centreZ = players.stream().mapToDouble(class_1297::method_23321).average().orElse(0);
        }

        // Index drawn from ctx.random() over the participant list; every other participant starts
        // as a hider.
        class_3222 hunter = players.get(ctx.random().method_43048(players.size()));
        for (class_3222 player : players) {
            hunters.put(player.method_5667(), player == hunter);
        }
        // Every drawn player joins the shared team before the roulette starts.
        joinTeam(ctx, players);

        // One face per participant, in participant order, plus the hunter's face as the roulette's
        // result.
        List<Face> faces =
            new ArrayList<>(players.size());
        for (class_3222 player : players) {
            faces.add(Face.of(headOf(player)));
        }
        /* Being drawn wins nothing, so the roulette ends without a triumph. */
        ModeFeedback.rouletteWithoutTriumph(
            ctx,
            class_2561.method_43471(translationKey("cue.spin"))
                .method_27695(class_124.field_1067, class_124.field_1068),
            hunter.method_5476().method_27661()
                .method_27695(class_124.field_1061, class_124.field_1067),
            faces,
            Face.of(headOf(hunter)),
            StatusColor.RED
        );

        // SPIN lasts exactly as long as the roulette animation, and holdClock gets the same tick
        // count.
        phase = Phase.SPIN;
        phaseTicks = SHOW_TICKS;
        holdClock(SHOW_TICKS);
    }

    /** Starts the hiding phase for every participant. */
    private void beginPrepare(ModeContext ctx) {
        beginPrepare(ctx, ctx.participants());
    }

    /**
     * Starts the hiding phase for the given players, who must already be on the roster; anyone
     * else is skipped.
     */
    private void beginPrepare(ModeContext ctx, List<class_3222> players) {
        phase = Phase.PREPARE;
        // Seconds to ticks: the default 20 seconds gives 400 ticks, which is also the length of
        // the hunter's blindness.
        phaseTicks = prepareSeconds * 20;
        // Gathering covers ctx.participants(), not just the list passed in.
        gatherAtTheArena(ctx);
        for (class_3222 player : players) {
            Boolean hunter = hunters.get(player.method_5667());
            if (hunter == null) continue; // not part of this round
            // The player's own inventory goes into the stash here and comes back through
            // returnInventories in clearRound.
            ctx.stash().take(player);
            if (hunter) {
                fill(player);
                blind(player, phaseTicks);
                /* Frozen until the hunt begins. */
                KeyLocks.set(player, id(), HUNTER_FROZEN);
            } else {
                // fill() tops health up at the normal maximum first; fragile() then lowers the
                // maximum and records the ceiling that holdHealth enforces.
                fill(player);
                fragile(player);
                disguise(ctx, player);
                giveHiderKit(player);
                lookFromBehind(player, true);
                player.method_5803(true);
            }
        }
        // A single pushHidden after the loop hides all new hiders at once.
        pushHidden(ctx);
        ModeFeedback.banner(
            ctx,
            class_2561.method_43471(translationKey("cue.hide")).method_27692(class_124.field_1060),
            class_2561.method_43469(translationKey("cue.hide.sub"), prepareSeconds),
            icon(),
            StatusColor.GREEN
        );
    }

    private void beginHunt(ModeContext ctx) {
        // Only hunters change here: the effect from blind() goes, keys unlock, the kit arrives and
        // current health becomes the ceiling. Hiders keep everything from beginPrepare.
        phase = Phase.HUNT;
        phaseTicks = 0;
        for (class_3222 player : ctx.participants()) {
            if (Boolean.TRUE.equals(hunters.get(player.method_5667()))) {
                player.method_6016(class_1294.field_5919);
                KeyLocks.release(player, id());
                giveHunterKit(player);
                /* Hunters' health is held too, so missed shots stick. */
                healthCeiling.put(player.method_5667(), player.method_6032());
            }
        }
        ModeFeedback.centre(
            ctx,
            class_2561.method_43471(translationKey("cue.go")).method_27692(class_124.field_1061),
            class_3417.field_38068,
            1.0F
        );
    }

    private void huntersWin(ModeContext ctx) {
        ModeFeedback.triumph(
            ctx,
            class_2561.method_43471(translationKey("won.hunters")).method_27692(class_124.field_1061),
            class_2561.method_43473(),
            icon(),
            StatusColor.RED
        );
        // showResult reads the roster and ghosts to name the winners, so it must come before
        // clearRound empties them. The fanfare is queued first, and onEveryTick keeps playing it
        // in IDLE.
        hunterFanfare();
        showResult(ctx, true, 0);
        clearRound(ctx);
        // Schedules the next interval after the same pause the result payload announces.
        fireIn(PAUSE_AFTER_ROUND);
    }

    private void hidersWin(ModeContext ctx) {
        // The survivor count and the survived stats are taken before clearRound; a hider counts
        // only when not a ghost.
        int survivors = hiddenCount();
        for (class_3222 player : ctx.participants()) {
            if (Boolean.FALSE.equals(hunters.get(player.method_5667())) && !ghosts.contains(player.method_5667())) {
                count(ctx, player, "survived", 1);
            }
        }
        ModeFeedback.triumph(
            ctx,
            class_2561.method_43469(translationKey("won.hiders"), survivors).method_27692(class_124.field_1060),
            class_2561.method_43473(),
            icon(),
            StatusColor.GREEN
        );
        hiderFanfare();
        showResult(ctx, false, survivors);
        clearRound(ctx);
        fireIn(PAUSE_AFTER_ROUND);
    }

    /**
     * Picks the arena where the players stand on average and sends them all there.
     */
    private void pitchTheArena(List<class_3222> players) {
        // Without participants arena stays null, which turns gathering and haul-back into no-ops.
        if (players.isEmpty()) {
            return;
        }
        double cx = players.stream().mapToDouble(class_1297::method_23317).average().orElse(0);
        double cy = players.stream().mapToDouble(class_1297::method_23318).average().orElse(0);
        double cz = players.stream().mapToDouble(class_1297::method_23321).average().orElse(0);
        // The arena is the first spot with two air blocks at or above the average position, in the
        // level of the first participant.
        arena = breathingRoom(players.get(0).method_51469(), class_2338.method_49637(cx, cy, cz));
        arenaLevel = players.get(0).method_51469().method_27983();
        centreX = arena.method_10263() + 0.5;
        centreZ = arena.method_10260() + 0.5;
        sendEveryoneHome(players);
    }

    /**
     * The first spot upwards with two blocks of air, searching up to 24 blocks;
     * the starting spot if there is none.
     */
    private static class_2338 breathingRoom(class_3218 level, class_2338 from) {
        class_2338 pos = from;
        // Steps 0 to 23 test the starting cell and the 23 cells above it.
        for (int step = 0; step < 24; step++) {
            if (level.method_8320(pos).method_26215() && level.method_8320(pos.method_10084()).method_26215()) {
                return pos;
            }
            pos = pos.method_10084();
        }
        return from;
    }

    /** Teleports every participant to the arena centre. */
    private void gatherAtTheArena(ModeContext ctx) {
        // arena and arenaLevel are set together in pitchTheArena, so a non-null arena means the
        // level is known.
        if (arena == null) {
            return;
        }
        for (class_3222 player : ctx.participants()) {
            // Players land at the centre of the arena cell on x and z, at its y, keeping their
            // rotation.
            player.method_14251(ctx.server().method_3847(arenaLevel), arena.method_10263() + 0.5, arena.method_10264(),
                arena.method_10260() + 0.5, player.method_36454(), player.method_36455());
        }
    }

    private void sendEveryoneHome(List<class_3222> players) {
        if (arena == null || arenaLevel == null) {
            return;
        }
        for (class_3222 player : players) {
            player.method_26284(arenaLevel, arena, 0.0F, true, false);
        }
    }

    /**
     * Counts down the players still reading the result; once all have closed it
     * and no round is running, the next one starts.
     */
    public void screenClosed(ModeContext ctx, class_3222 player) {
        // A player who is not on the reading list, or who closes twice, changes nothing.
        if (!reading.remove(player.method_5667())) {
            return;
        }
        if (reading.isEmpty()) {
            // If a new round is already under way, the last close does not start another.
            if (phase != Phase.IDLE) {
                return;
            }
            // The last reader closing during IDLE brings the next round forward to one second
            // instead of the full pause.
            fireIn(1);
        }
    }

    /** Plays the fanfare, one note at a time, so the clock never skips a beat. */
    private void playFanfare(ModeContext ctx) {
        if (fanfare.isEmpty()) {
            return;
        }
        // Each note is followed by gap silent ticks, so notes land gap + 1 ticks apart: the hunter
        // fanfare plays at ticks 0, 4, 8 and 13.
        if (fanfareWait > 0) {
            fanfareWait--;
            return;
        }
        Note note = fanfare.poll();
        // Everyone in ctx.players() hears it, not only the participants.
        for (class_3222 player : ctx.players()) {
            player.method_17356(note.sound(), class_3419.field_15248, note.volume(), note.pitch());
        }
        fanfareWait = note.gap();
    }

    /** Short fanfare for a hunters' win. */
    private void hunterFanfare() {
        // Clearing first drops notes left from a previous result, so two fanfares never
        // interleave.
        fanfare.clear();
        fanfareWait = 0;
        fanfare.add(new Note(class_3417.field_14624.comp_349(), 1.0F, 0.6F, 3));
        fanfare.add(new Note(class_3417.field_14624.comp_349(), 1.0F, 0.5F, 3));
        fanfare.add(new Note(class_3417.field_15047.comp_349(), 1.0F, 0.8F, 4));
        fanfare.add(new Note(class_3417.field_17266.comp_349(), 0.7F, 1.2F, 0));
    }

    /** Short fanfare for a hiders' win. */
    private void hiderFanfare() {
        fanfare.clear();
        fanfareWait = 0;
        fanfare.add(new Note(class_3417.field_14725.comp_349(), 1.0F, 1.0F, 3));
        fanfare.add(new Note(class_3417.field_14725.comp_349(), 1.0F, 1.26F, 3));
        fanfare.add(new Note(class_3417.field_14725.comp_349(), 1.0F, 1.5F, 4));
        fanfare.add(new Note(class_3417.field_14709, 0.8F, 1.4F, 0));
    }

    /**
     * Counts each respawn grace down by one per call and drops it at zero, so a grace of 100 lasts
     * 100 calls. It runs only in PREPARE and HUNT.
     */
    private void tickGrace() {
        if (justRespawned.isEmpty()) {
            return;
        }
        justRespawned.replaceAll((id, left) -> left - 1);
        justRespawned.values().removeIf(left -> left <= 0);
    }

    /** Ticks the corpses down and makes the ones whose time is up invisible. */
    private void fadeCorpses(ModeContext ctx) {
        if (corpses.isEmpty()) {
            return;
        }
        boolean any = false;
        var it = corpses.entrySet().iterator();
        while (it.hasNext()) {
            var entry = it.next();
            // A corpse started at CORPSE_TICKS (60) vanishes on the 60th call.
            int left = entry.getValue() - 1;
            if (left > 0) {
                entry.setValue(left);
                continue;
            }
            it.remove();
            any = true;
            // The player may have left; then only the entry goes.
            class_3222 dead = ctx.server().method_3760().method_14602(entry.getKey());
            if (dead != null) {
                vanish(dead);
            }
        }
        // One pushHidden for every corpse that ran out this tick; until now pushHidden had skipped
        // them, so they stayed visible.
        if (any) {
            pushHidden(ctx);
        }
    }

    /** Tells every player who won and waits for the participants to read it. */
    private void showResult(ModeContext ctx, boolean huntersWon, int survivors) {
        // Every participant must close the result before screenClosed can bring the next round
        // forward. The winners are players on the winning side who are not ghosts.
        List<String> winners = new ArrayList<>();
        reading.clear();
        for (class_3222 player : ctx.participants()) {
            reading.add(player.method_5667());
        }
        for (class_3222 player : ctx.players()) {
            Boolean hunts = hunters.get(player.method_5667());
            // hunts is non-null past the first test, so comparing it with the primitive huntersWon
            // unboxes without failing.
            if (hunts == null || hunts != huntersWon || ghosts.contains(player.method_5667())) {
                continue;
            }
            winners.add(player.method_7334().getName());
        }
        ModNetworking.broadcastRoundResult(
            ctx.players(),
            new RoundResultS2CPayload(
                huntersWon, survivors, PAUSE_AFTER_ROUND, winners
            )
        );
    }

    @Override
    protected void onEveryTick(ModeContext ctx) {
        // Fanfare, smoke and snowballs run in every phase, so they outlive the round that started
        // them. In PREPARE and HUNT clearTheDead runs first, so a dead player is already a ghost
        // before props, health and anchors are processed.
        playFanfare(ctx);
        puffSmoke();
        followSnowballs(ctx);
        switch (phase) {
            case IDLE -> { return; }
            case SPIN -> {
                if (--phaseTicks <= 0) {
                    beginPrepare(ctx);
                }
                return;
            }
            case PREPARE -> {
                clearTheDead(ctx);
                fadeCorpses(ctx);
                tickGrace();
                followProps(ctx);
                holdHealth(ctx);
                toggleOnSneak(ctx);
                autoPlant(ctx);
                breakLooseAnchors(ctx);
                // Every fifth tick in PREPARE the reminders and the per-viewer hiding are
                // refreshed.
                if (++tick % 5 == 0) { showDisguise(ctx); showGhostState(ctx); hideHidersFromEachOther(ctx); }
                // The hunt starts in the same tick the hiding time reaches zero.
                if (--phaseTicks <= 0) beginHunt(ctx);
                return;
            }
            case HUNT -> {
                clearTheDead(ctx);
                fadeCorpses(ctx);
                tickGrace();
                followProps(ctx);
                holdHealth(ctx);
                reloadHunters(ctx);
                chargeMissedShots(ctx);
                toggleOnSneak(ctx);
                autoPlant(ctx);
                breakLooseAnchors(ctx);
                // The ring outline is drawn every other tick. The ring itself is checked every
                // 20th tick, so outside counts seconds, and the ammo and reminder lines refresh
                // every AMMO_EVERY ticks.
                if (++tick % 2 == 0) {
                    RingMarker.draw(ctx.participants(), centreX, centreZ, ringRadius);
                }
                if (tick % 20 == 0) checkRing(ctx);
                if (tick % AMMO_EVERY == 0) { showAmmo(ctx); showDisguise(ctx); showGhostState(ctx); hideHidersFromEachOther(ctx); }
            }
        }
    }

    /**
     * A planted hider who leaves the block position stored at planting time is unplanted at once.
     */
    private void breakLooseAnchors(ModeContext ctx) {
        if (anchors.isEmpty()) return;
        for (class_3222 player : ctx.participants()) {
            class_2338 cell = anchors.get(player.method_5667());
            if (cell != null && !player.method_24515().equals(cell)) {
                unanchor(player);
            }
        }
    }

    /**
     * Turns each roster player found not alive, and not yet a ghost, into a ghost and checks
     * whether their side is now empty. After a decided round the roster is empty, so it returns
     * instead of looking at further players.
     */
    private void clearTheDead(ModeContext ctx) {
        for (class_3222 player : ctx.players()) {
            UUID id = player.method_5667();
            Boolean hunts = hunters.get(id);
            if (player.method_5805() || hunts == null || ghosts.contains(id)) continue;
            makeGhost(ctx, player);
            if (roundDecided(ctx, hunts)) return;
        }
    }

    /**
     * Strips a player of their role upkeep: plant, props, disguises and health ceiling go, max
     * health is restored and the camera returns. The roster entry stays, so hiddenCount and
     * hunterCount leave the player out through ghosts.
     */
    private void makeGhost(ModeContext ctx, class_3222 player) {
        UUID id = player.method_5667();
        unanchor(player);
        dropProp(id);
        /* A fresh ghost stays visible for a moment before vanishing. */
        if (ghosts.add(id)) {
            corpses.put(id, CORPSE_TICKS);
        }
        disguises.remove(id);
        mobDisguises.remove(id);
        healthCeiling.remove(id);
        sturdy(player);
        lookFromBehind(player, false);
        // A repeat ghost has no corpse timer and vanishes at once; a fresh ghost stays visible
        // until fadeCorpses hides it.
        if (!corpses.containsKey(id)) {
            vanish(player);
        }
        pushHidden(ctx);
    }

    /** Ends the round if the side that lost a player has nobody left. */
    private boolean roundDecided(ModeContext ctx, boolean wasHunter) {
        if (!wasHunter && hiddenCount() == 0) {
            huntersWin(ctx);
            return true;
        }
        if (wasHunter && hunterCount() == 0) {
            hidersWin(ctx);
            return true;
        }
        return false;
    }

    /** Plants a hider who has stood on the same block long enough. */
    private void autoPlant(ModeContext ctx) {
        // Counts ticks on the same block for each active, unplanted hider. Arriving on a new block
        // sets the count to 0, so with AUTO_PLANT_TICKS of 100 the plant comes on the 100th tick
        // after arriving.
        for (class_3222 player : ctx.participants()) {
            UUID id = player.method_5667();
            if (!isActiveHider(player) || anchors.containsKey(id)) {
                stillFor.remove(id);
                stillAt.remove(id);
                continue;
            }
            class_2338 now = player.method_24515();
            if (!now.equals(stillAt.get(id))) {
                stillAt.put(id, now);
                stillFor.put(id, 0);
                continue;
            }
            int quiet = stillFor.merge(id, 1, Integer::sum);
            if (quiet >= AUTO_PLANT_TICKS) {
                anchor(ctx, player);
                // If anchor() did nothing, as for a mob disguise, the count restarts from 1 and
                // the plant is tried again 100 ticks later.
                stillFor.remove(id);
            }
        }
    }

    /** Each press of sneak plants or unplants the hider. */
    private void toggleOnSneak(ModeContext ctx) {
        // Edge-detects the sneak key: the first sneaking tick adds the id and toggles, later held
        // ticks find it present and do nothing, and releasing removes it. Leaving the active-hider
        // state also forgets the press.
        for (class_3222 player : ctx.participants()) {
            UUID id = player.method_5667();
            if (!isActiveHider(player)) {
                sneaking.remove(id);
                continue;
            }
            if (!player.method_5715()) {
                sneaking.remove(id);
                continue;
            }
            if (!sneaking.add(id)) {
                continue; // held, not pressed
            }
            if (anchors.containsKey(id)) unanchor(player);
            else anchor(ctx, player);
        }
    }

    /** Health may drop but never climbs back above its lowest point this round. */
    private void holdHealth(ModeContext ctx) {
        // Only players with a recorded ceiling are held: hiders from fragile() and hunters from
        // beginHunt. A drop lowers the ceiling; a rise is cut back, e.g. a hunter at 18 who
        // regenerates to 19 is set back to 18.
        if (healthCeiling.isEmpty()) {
            return;
        }
        for (class_3222 player : ctx.participants()) {
            UUID id = player.method_5667();
            Float ceiling = healthCeiling.get(id);
            // Ghosts and players no longer on the roster are skipped even if a ceiling is left
            // over.
            if (ceiling == null || !hunters.containsKey(id) || ghosts.contains(id)) {
                continue;
            }
            if (player.method_6032() < ceiling) {
                healthCeiling.put(id, player.method_6032());
            } else if (player.method_6032() > ceiling) {
                player.method_6033(ceiling);
            }
        }
    }

    /** Props follow by teleport; a lost prop is spawned anew. */
    private void followProps(ModeContext ctx) {
        followMobProps(ctx);
        for (class_3222 player : ctx.participants()) {
            class_8113 prop = props.get(player.method_5667());
            if (prop == null) continue;
            // A discarded prop, or one left in another level, is replaced by a new one in the
            // player's level; dropProp removes any second half first.
            if (prop.method_31481() || prop.method_37908() != player.method_37908()) {
                dropProp(player.method_5667());
                spawnProp(player, disguises.get(player.method_5667()));
                continue;
            }
            if (anchors.containsKey(player.method_5667())) continue; // fixed in the cell
            placeProp(prop, player);
            class_8113 other = secondProps.get(player.method_5667());
            // The second half sits at pieceOffset from the first: one block up, or one block along
            // the direction held in the state, as in secondCell.
            class_2338 offset = pieceOffset(disguises.get(player.method_5667()));
            if (other != null && offset != null) {
                placeProp(other, player);
                other.method_5814(
                    other.method_23317() + offset.method_10263(),
                    other.method_23318() + offset.method_10264(),
                    other.method_23321() + offset.method_10260());
            }
        }
    }

    /** Grace first, reveal second, damage after that. */
    private void checkRing(ModeContext ctx) {
        for (class_3222 player : ctx.participants()) {
            UUID id = player.method_5667();
            Boolean hunts = hunters.get(id);
            // Ghosts and players off the roster are never checked; fresh respawns are skipped
            // until their grace runs out.
            if (hunts == null || ghosts.contains(id)) continue;
            if (justRespawned.containsKey(id)) continue;
            double distance = distanceToCentre(player);
            // Beyond twice the radius (96 blocks at the default 48) the player is teleported back
            // and the outside count starts over; without an arena only the count is cleared.
            if (distance > ringRadius * LEASH_MULTIPLIER) {
                haulBack(ctx, player);
                continue;
            }
            // The inside test works on squared distances: with radius 48, offsets 30 and 40 give
            // 2500 > 2304, so that player is outside at distance 50.
            if (!isOutside(player.method_23317(), player.method_23321(), centreX, centreZ, ringRadius)) {
                outside.remove(id);
                /* Back inside: a revealed hider gets the disguise back. */
                if (!hunts && revealed.remove(id)) { spawnProp(player, disguises.get(id)); spawnMobProp(player, mobDisguises.get(id)); pushHidden(ctx); }
                continue;
            }
            // Checks 1 to 4 only warn, showing for example 50 - 48 = 2 blocks out and 4 down to 1
            // seconds left. From the fifth check a hider is revealed once, and every outside
            // player loses health.
            int seconds = outside.merge(id, 1, Integer::sum);
            if (seconds < REVEAL_AFTER_SECONDS) {
                ModeFeedback.actionBar(
                    player,
                    class_2561.method_43469(
                        translationKey("outside"),
                        (int) (distance - ringRadius),
                        REVEAL_AFTER_SECONDS - seconds
                    ).method_27692(class_124.field_1065),
                    class_3417.field_14624.comp_349(),
                    0.8F,
                    1.0F
                );
                continue;
            }
            /* Grace over: a hider loses the disguise and shows up. */
            if (!hunts && revealed.add(id)) {
                unanchor(player);
                dropProp(id);
                pushHidden(ctx);
                ModeFeedback.alert(
                    player,
                    class_2561.method_43471(translationKey("revealed")).method_27692(class_124.field_1061)
                );
            }
            // Hunters skip the reveal but bleed too; a hider at 2 health becomes a ghost on the
            // second bleeding check.
            bleedOutside(ctx, player);
        }
    }

    /**
     * Combat during a round: hunters hurt hiders only with shots, hiders annoy
     * hunters with snowballs, and nothing else does damage.
     */
    @Override
    public boolean onPlayerHurt(ModeContext ctx, class_3222 player,
                                class_1282 source, float amount) {
        // Damage to players who are not participating is left to the game.
        if (!ctx.isParticipating(player)) {
            return true;
        }
        Boolean victimHunts = hunters.get(player.method_5667());
        // Before the hiding phase, and for participants not on the roster, damage is cancelled and
        // any arrow behind it is discarded.
        if (victimHunts == null || phase == Phase.IDLE || phase == Phase.SPIN) {
            consume(source);
            return false;
        }
        // Ghosts neither take nor deal damage.
        if (ghosts.contains(player.method_5667())
            || (source.method_5529() instanceof class_3222 shooter
                && ghosts.contains(shooter.method_5667()))) {
            consume(source);
            return false;
        }
        // Damage without a player as its attacker is cancelled, but its projectile is kept.
        if (!(source.method_5529() instanceof class_3222 attacker)) {
            return false;
        }
        Boolean attackerHunts = hunters.get(attacker.method_5667());
        // Attackers who are not on the roster, and self-inflicted damage, go through unchanged.
        if (attackerHunts == null || attacker == player) {
            return true;
        }
        /* A hider's snowball pushes and slows a hunter instead of hurting. */
        if (source.method_5526() instanceof class_1680 ball
            && Boolean.TRUE.equals(victimHunts) && Boolean.FALSE.equals(attackerHunts)) {
            snowballs.remove(ball);
            annoy(player, attacker);
            return false;
        }
        // Only an arrow projectile counts as a shot; anything else from a hunter is treated as
        // melee.
        boolean shot = source.method_5526() instanceof class_1665;

        if (attackerHunts && !victimHunts) {
            /* Hunters may only shoot, not punch. */
            if (!shot) {
                ModeFeedback.actionBar(
                    attacker,
                    class_2561.method_43471(translationKey("no_melee")).method_27692(class_124.field_1061),
                    class_3417.field_15008,
                    0.7F,
                    1.0F
                );
                return false;
            }
            // The arrow is discarded and dropped from inFlight, so chargeMissedShots cannot also
            // charge it, before hit() applies the mode's own HIT_COST.
            consume(source);
            hit(ctx, attacker, player);
            return false;
        }
        // Hunter against hunter is cancelled without a message.
        if (attackerHunts) {
            consume(source);
            return false;
        }
        /* Hiders may not fight anyone. */
        consume(source);
        ModeFeedback.actionBar(
            attacker,
            class_2561.method_43471(translationKey("no_fighting")).method_27692(class_124.field_1061),
            class_3417.field_15008,
            0.7F,
            1.0F
        );
        return false;
    }

    /**
     * Applies HIT_COST instead of the game's damage. With HIDER_HEALTH 2 the first hit leaves 1
     * and the second reaches 0, which means capture rather than death. A hider who survives is
     * unplanted, so they move as a prop again.
     */
    private void hit(ModeContext ctx, class_3222 hunter, class_3222 hider) {
        float left = hider.method_6032() - HIT_COST;
        if (left <= 0.0F) {
            capture(ctx, hunter, hider);
            return;
        }
        // Health is set directly; holdHealth lowers the ceiling to the new value on its next run.
        hider.method_6033(left);
        unanchor(hider);
        ModeFeedback.actionBar(
            hider,
            class_2561.method_43471(translationKey("hit")).method_27692(class_124.field_1061),
            class_3417.field_15115,
            1.0F,
            1.0F
        );
        ModeFeedback.actionBar(
            hunter,
            class_2561.method_43469(translationKey("hit.landed"), hider.method_5476())
                .method_27692(class_124.field_1065),
            class_3417.field_14625,
            0.8F,
            1.2F
        );
        // Keeps the ammo line from overwriting the hit message for AMMO_QUIET_TICKS.
        quietAmmo(hunter.method_5667());
    }

    /** Removes the arrow behind a damage source, if any. */
    private void consume(class_1282 source) {
        if (source.method_5526() instanceof class_1665 arrow) {
            inFlight.remove(arrow);
            arrow.method_31472();
        }
    }

    /**
     * A shot that stopped moving without hitting anyone hits the hider planted
     * there, or else costs the shooter health.
     */
    private void chargeMissedShots(ModeContext ctx) {
        if (inFlight.isEmpty()) {
            return;
        }
        var iterator = inFlight.entrySet().iterator();
        /* A shot that decides the round clears every shot with it. */
        while (phase == Phase.HUNT && iterator.hasNext()) {
            var entry = iterator.next();
            class_1665 arrow = entry.getKey();
            Shot shot = entry.getValue();
            // Arrows discarded by the world drop out without a charge.
            if (arrow.method_31481()) {
                iterator.remove();
                continue;
            }
            class_243 now = arrow.method_19538();
            // A shot counts as stopped once it moved no more than 0.01 blocks since the previous
            // check (squared distance 1.0E-4).
            if (now.method_1025(shot.last) > 1.0E-4) {
                shot.last = now;
                continue;
            }
            iterator.remove();
            // The arrow leaves the map and the world before anything is charged, so it cannot be
            // charged twice.
            arrow.method_31472();
            class_3222 shooter = ctx.server().method_3760().method_14602(shot.shooter);
            if (shooter == null) {
                continue;
            }
            // A stopped arrow next to a planted hider's cells counts as a hit, since a solid plant
            // is a real block the arrow stops in, not a player it can hurt.
            class_3222 behind = hiderBehind(ctx, now);
            if (behind != null) {
                hit(ctx, shooter, behind);
                continue;
            }
            // Otherwise the shooter pays MISS_COST, which can make them a ghost and end the round.
            // clearRound has then emptied inFlight and set IDLE, and the while condition stops the
            // loop before the emptied map's iterator is used again.
            chargeForMissing(ctx, shooter);
            ModeFeedback.actionBar(
                shooter,
                class_2561.method_43471(translationKey("gun.missed")).method_27692(class_124.field_1061),
                class_3417.field_15075,
                0.7F,
                1.2F
            );
            quietAmmo(shot.shooter);
        }
    }

    /**
     * Lowers the shooter by MISS_COST and records it as the ceiling so regeneration cannot undo
     * it; a hunter starting at 20 health is out at the 20th miss.
     */
    private void chargeForMissing(ModeContext ctx, class_3222 shooter) {
        float left = shooter.method_6032() - MISS_COST;
        if (left <= 0.0F) {
            eliminate(ctx, shooter);
            return;
        }
        shooter.method_6033(left);
        healthCeiling.put(shooter.method_5667(), left);
    }

    /** Turns a player into a ghost and checks whether that decides the round. */
    private void eliminate(ModeContext ctx, class_3222 player) {
        Boolean hunts = hunters.get(player.method_5667());
        if (hunts == null || ghosts.contains(player.method_5667())) {
            return;
        }
        makeGhost(ctx, player);
        // An eliminated player does not die, so the inventory is cleared and health refilled here
        // before the round check.
        player.method_31548().method_5448();
        player.method_6033(player.method_6063());
        ModeFeedback.alert(player, class_2561.method_43471(translationKey("ghost")).method_27692(class_124.field_1080));
        roundDecided(ctx, hunts);
    }

    /**
     * Sends a player beyond the leash back to the arena centre, as gatherAtTheArena does; the
     * outside count is cleared first, even when there is no arena.
     */
    private void haulBack(ModeContext ctx, class_3222 player) {
        outside.remove(player.method_5667());
        if (arena == null) {
            return;
        }
        player.method_14251(ctx.server().method_3847(arenaLevel), arena.method_10263() + 0.5, arena.method_10264(),
            arena.method_10260() + 0.5, player.method_36454(), player.method_36455());
        ModeFeedback.alert(player, class_2561.method_43471(translationKey("hauled")).method_27692(class_124.field_1065));
    }

    /**
     * Drains OUTSIDE_DRAIN per ring check and records the result as the ceiling, so regeneration
     * cannot undo it; when nothing would be left the player is eliminated instead.
     */
    private void bleedOutside(ModeContext ctx, class_3222 player) {
        float left = player.method_6032() - OUTSIDE_DRAIN;
        if (left <= 0.0F) {
            eliminate(ctx, player);
            return;
        }
        player.method_6033(left);
        healthCeiling.put(player.method_5667(), left);
        ModeFeedback.actionBar(
            player,
            class_2561.method_43471(translationKey("outside.hurting")).method_27692(class_124.field_1061),
            class_3417.field_15115,
            0.8F,
            1.0F
        );
    }

    /** The planted hider whose cells lie within a block of where the projectile stopped, if any. */
    @Nullable
    private class_3222 hiderBehind(ModeContext ctx, class_243 where) {
        class_2338 at = class_2338.method_49638(where);
        for (var anchored : anchors.entrySet()) {
            UUID id = anchored.getKey();
            // Only non-ghost hiders can be behind a shot; anchors entries of anyone else are
            // skipped.
            if (!Boolean.FALSE.equals(hunters.get(id)) || ghosts.contains(id)) {
                continue;
            }
            class_2338 second = anchorSecond.get(id);
            // Both cells of a two-block plant count, and the first match in the HashMap's
            // iteration order is returned.
            if (anchored.getValue().method_19771(at, 1.0) || (second != null && second.method_19771(at, 1.0))) {
                return ctx.server().method_3760().method_14602(id);
            }
        }
        return null;
    }

    /**
     * Ends a hider's part in the round after the final hit. With converts on, the hider switches
     * sides in place: the roster entry flips, and the props, block disguise, plant, lowered
     * health, ceiling, camera and flag are undone. Otherwise the hider becomes a ghost. The
     * hunter's caught stat rises either way.
     */
    private void capture(ModeContext ctx, class_3222 hunter, class_3222 caught) {
        revealed.remove(caught.method_5667());
        outside.remove(caught.method_5667());
        if (convertsCaught == 1) {
            hunters.put(caught.method_5667(), true);
            dropProp(caught.method_5667());
            disguises.remove(caught.method_5667());
            unanchor(caught);
            sturdy(caught);
            healthCeiling.remove(caught.method_5667());
            lookFromBehind(caught, false);
            caught.method_5803(false);
            pushHidden(ctx);
        } else {
            makeGhost(ctx, caught);
        }
        // The inventory is cleared in both cases; the hunter kit is handed over only afterwards,
        // or the clear would wipe it too.
        caught.method_31548().method_5448();
        if (convertsCaught == 1) giveHunterKit(caught);
        count(ctx, hunter, "caught", 1);
        ModeFeedback.banner(
            ctx,
            class_2561.method_43469(translationKey("caught"), hunter.method_5476(), caught.method_5476())
                .method_27692(class_124.field_1061),
            class_2561.method_43473(),
            icon(),
            StatusColor.RED
        );
        ModeFeedback.centre(
            ctx,
            class_2561.method_43469(translationKey("caught.centre"), caught.method_5476())
                .method_27692(class_124.field_1061),
            class_3417.field_14709,
            0.6F
        );
        ModeFeedback.alert(caught, class_2561.method_43471(translationKey("caught.you")).method_27692(class_124.field_1061));
        class_3218 where = caught.method_51469();
        where.method_43128(
            null,
            caught.method_23317(), caught.method_23318(), caught.method_23321(),
            class_3417.field_15152.comp_349(), class_3419.field_15248, 0.7F, 1.6F
        );
        where.method_14199(class_2398.field_11236, caught.method_23317(), caught.method_23318() + 0.8,
            caught.method_23321(), 6, 0.4, 0.4, 0.4, 0.0);
        // With converts on the caught player now hunts, so hiddenCount falls the same way and the
        // last capture still wins.
        if (hiddenCount() == 0) {
            huntersWin(ctx);
        }
    }

    /* Kits are handed out by the mode; nothing is dropped or picked up during a round. */
    @Override
    public boolean onItemDropped(ModeContext ctx, class_3222 player, class_1799 stack) {
        return !inTheRound(player);
    }

    @Override
    public boolean onItemPickup(ModeContext ctx, class_3222 player, class_1799 stack) {
        return !inTheRound(player);
    }

    /**
     * Any roster player, ghosts included, counts while a round phase runs; they may not drop, pick
     * up or break blocks.
     */
    private boolean inTheRound(class_3222 player) {
        return phase != Phase.IDLE && hunters.containsKey(player.method_5667());
    }

    @Override
    public boolean canBreakBlock(ModeContext ctx, class_3222 player,
                                 class_2338 pos, class_2680 state) {
        return !inTheRound(player);
    }

    /**
     * Using a kit item on a block uses the item instead of the block.
     */
    @Override
    public boolean canUseBlock(ModeContext ctx, class_3222 player,
                               class_1268 hand, class_2338 pos) {
        // For an active hunter the three kit items work from a block click just as from an air
        // click.
        if (isActiveHunter(player)) {
            class_1799 held = player.method_5998(hand);
            if (held.method_31574(SHOOTER_ITEM)) {
                shoot(ctx, player, held);
                return false;
            }
            if (held.method_31574(SCANNER_ITEM)) {
                scan(ctx, player);
                return false;
            }
            if (held.method_31574(DASH_ITEM)) {
                dash(player);
                return false;
            }
        }
        if (isActiveHider(player)) {
            class_1799 held = player.method_5998(hand);
            // The copy tool reads the clicked block; copyDisguise returns false on every path, so
            // the block's own use never follows.
            if (held.method_31574(COPY_ITEM)) {
                return copyDisguise(ctx, player, pos);
            }
            // Other kit items are used and the inventory resent, so a client that predicted the
            // block use drops it.
            if (useHiderItem(ctx, player, held)) {
                resync(player);
                return false;
            }
        }
        // Anything else is allowed unless the player is a hider in PREPARE or HUNT; a refusal also
        // resyncs the inventory.
        boolean allowed = allowedToTouchTheWorld(player);
        if (!allowed) {
            resync(player);
        }
        return allowed;
    }

    /** Resends the inventory so the client drops its predicted change. */
    private static void resync(class_3222 player) {
        player.field_7512.method_34252();
    }

    /** Hiders may not use blocks once the round is under way. */
    private boolean allowedToTouchTheWorld(class_3222 player) {
        // True in IDLE and SPIN, and for hunters and players off the roster; ghost hiders keep
        // false on the roster and are refused too.
        return phase == Phase.IDLE || phase == Phase.SPIN || !Boolean.FALSE.equals(hunters.get(player.method_5667()));
    }

    @Override
    public void onPlayerJoin(ModeContext ctx, class_3222 player) {
        // Makes a newcomer a hider of the running round. Returning players have no entry, since
        // onPlayerQuit removes it, so they also rejoin as hiders.
        if (phase == Phase.IDLE || !ctx.isParticipating(player)) {
            return;
        }
        if (hunters.containsKey(player.method_5667())) {
            return;
        }
        /* Late joiners hide. */
        hunters.put(player.method_5667(), false);
        joinTeam(ctx, List.of(player));
        /* During the roulette the disguise waits for beginPrepare(). */
        if (phase != Phase.SPIN) {
            // Outside SPIN the steps mirror the hider branch of beginPrepare, followed by
            // pushHidden so the newcomer is hidden at once.
            ctx.stash().take(player);
            fill(player);
            fragile(player);
            disguise(ctx, player);
            giveHiderKit(player);
            lookFromBehind(player, true);
            player.method_5803(true);
            pushHidden(ctx);
        }
    }

    @Override
    public void onPlayerQuit(ModeContext ctx, class_3222 player) {
        // Drops a leaving roster player along with everything they spawned or planted. In HUNT, if
        // either side is now empty, the round is cleared without a triumph or result screen, and
        // the next interval comes after the pause.
        if (hunters.remove(player.method_5667()) == null) {
            return;
        }
        unanchor(player);
        sturdy(player);
        dropProp(player.method_5667());
        disguises.remove(player.method_5667());
        revealed.remove(player.method_5667());
        outside.remove(player.method_5667());
        pushHidden(ctx);
        if (phase == Phase.HUNT && (hiddenCount() == 0 || hunterCount() == 0)) {
            clearRound(ctx);
            fireIn(PAUSE_AFTER_ROUND);
        }
    }

    /** A player who died in the round comes back as a ghost. */
    @Override
    public void onPlayerRespawn(ModeContext ctx, class_3222 player) {
        // These three steps run for every respawning player, on the roster or not.
        unanchor(player);
        justRespawned.put(player.method_5667(), RESPAWN_GRACE_TICKS);
        outside.remove(player.method_5667());
        Boolean hunts = hunters.get(player.method_5667());
        if (hunts == null || phase == Phase.IDLE) {
            return;
        }
        boolean alreadyOut = ghosts.contains(player.method_5667());
        // Removing the corpse timer first means a player who was already a ghost vanishes at once
        // inside makeGhost, while a fresh ghost still gets CORPSE_TICKS.
        corpses.remove(player.method_5667());
        makeGhost(ctx, player);
        player.method_31548().method_5448();
        // Already out: no alert and no second round check.
        if (alreadyOut) {
            return;
        }
        ModeFeedback.alert(player, class_2561.method_43471(translationKey("ghost")).method_27692(class_124.field_1080));
        roundDecided(ctx, hunts);
    }

    /**
     * Fills slots 0 to 2 and loads a full MAGAZINE; any running reload is dropped, so a converted
     * hider starts with 3 shots.
     */
    private void giveHunterKit(class_3222 player) {
        player.method_31548().method_5447(0, named(SHOOTER_ITEM, "item.gun"));
        player.method_31548().method_5447(1, named(SCANNER_ITEM, "item.scanner"));
        player.method_31548().method_5447(2, named(DASH_ITEM, "item.dash"));
        ammo.put(player.method_5667(), MAGAZINE);
        reloading.remove(player.method_5667());
    }

    /**
     * Fires one arrow when the cooldown is over and a shot is loaded. The arrow goes into inFlight
     * so chargeMissedShots can charge it if it stops, and onPlayerHurt consumes it on a hit.
     * Returns true on every path.
     */
    private boolean shoot(ModeContext ctx, class_3222 player, class_1799 gun) {
        UUID id = player.method_5667();
        if (player.method_7357().method_7904(SHOOTER_ITEM)) {
            return true;
        }
        // An empty gun costs nothing; it shows a message and quiets the ammo line.
        if (ammo.getOrDefault(id, 0) <= 0) {
            ModeFeedback.actionBar(
                player,
                class_2561.method_43471(translationKey("gun.empty")).method_27692(class_124.field_1061),
                class_3417.field_14701,
                0.8F,
                1.0F
            );
            quietAmmo(id);
            return true;
        }
        class_3218 level = player.method_51469();
        // The hunter owns the arrow, so onPlayerHurt finds the hunter as the attacker when it
        // hits.
        class_1667 shot = new class_1667(level, player, new class_1799(class_1802.field_8107), null);
        shot.method_5875(true);
        shot.field_7572 = class_1665.class_1666.field_7592;
        shot.method_7438(1.0);
        shot.method_24919(player, player.method_36455(), player.method_36454(), 0.0F, SHOT_SPEED, 0.0F);
        level.method_8649(shot);
        inFlight.put(shot, new Shot(id, shot.method_19538()));
        ammo.merge(id, -1, Integer::sum);
        player.method_7357().method_7906(SHOOTER_ITEM, SHOT_COOLDOWN_TICKS);
        // putIfAbsent keeps a reload already under way: three quick shots start one 60-tick timer,
        // not three.
        reloading.putIfAbsent(id, RELOAD_TICKS);
        level.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
            class_3417.field_15187, class_3419.field_15248, 1.0F, 1.4F);
        return true;
    }

    /** Tells the hunter how many hiders are within range and how far the closest one is. */
    private boolean scan(ModeContext ctx, class_3222 hunter) {
        if (hunter.method_7357().method_7904(SCANNER_ITEM)) {
            return true;
        }
        // The cooldown starts even when the scan finds nothing.
        hunter.method_7357().method_7906(SCANNER_ITEM, SCAN_COOLDOWN_TICKS);
        int near = 0;
        double closest = Double.MAX_VALUE;
        for (class_3222 other : ctx.participants()) {
            UUID id = other.method_5667();
            // Only non-ghost hiders in the hunter's level are counted.
            if (!Boolean.FALSE.equals(hunters.get(id)) || ghosts.contains(id)
                || other.method_37908() != hunter.method_37908()) {
                continue;
            }
            double distance = Math.sqrt(other.method_5858(hunter));
            if (distance <= SCAN_RANGE) {
                near++;
                closest = Math.min(closest, distance);
            }
        }
        // The distance is rounded up: a hider 3.2 blocks away is shown as 4.
        class_2561 line = near == 0
            ? class_2561.method_43471(translationKey("scan.none")).method_27692(class_124.field_1080)
            : class_2561.method_43469(translationKey("scan.found"), near, (int) Math.ceil(closest))
                .method_27692(class_124.field_1065);
        hunter.method_7353(line, true);
        quietAmmo(hunter.method_5667());
        hunter.method_51469().method_43128(
            null,
            hunter.method_23317(), hunter.method_23318(), hunter.method_23321(),
            near == 0 ? class_3417.field_14624.comp_349() : class_3417.field_14793.comp_349(),
            class_3419.field_15248, 0.6F, near == 0 ? 0.8F : 1.6F
        );
        return true;
    }

    /** Reloads one shot every RELOAD_TICKS until the magazine is full. */
    private void reloadHunters(ModeContext ctx) {
        for (class_3222 player : ctx.participants()) {
            UUID id = player.method_5667();
            if (!Boolean.TRUE.equals(hunters.get(id))) {
                continue;
            }
            // A full magazine drops the timer, so the next shot starts a fresh 60 ticks.
            if (ammo.getOrDefault(id, 0) >= MAGAZINE) {
                reloading.remove(id);
                continue;
            }
            // A missing timer counts as a fresh RELOAD_TICKS; from empty the three shots return
            // one every 60 ticks, all of them after 180.
            int left = reloading.getOrDefault(id, RELOAD_TICKS) - 1;
            if (left > 0) {
                reloading.put(id, left);
                continue;
            }
            ammo.merge(id, 1, Integer::sum);
            reloading.put(id, RELOAD_TICKS);
        }
    }

    /**
     * Runs every AMMO_EVERY ticks, so ammoQuiet falls in steps of 5 and AMMO_QUIET_TICKS of 40
     * silences eight calls. Hunters outside the ring are skipped, so the ring warning stays
     * readable.
     */
    private void showAmmo(ModeContext ctx) {
        for (class_3222 player : ctx.participants()) {
            UUID id = player.method_5667();
            if (!Boolean.TRUE.equals(hunters.get(id)) || ghosts.contains(id) || outside.containsKey(id)) {
                continue;
            }
            int quiet = ammoQuiet.getOrDefault(id, 0);
            if (quiet > 0) {
                ammoQuiet.put(id, quiet - AMMO_EVERY);
                continue;
            }
            int left = ammo.getOrDefault(id, 0);
            // Reload seconds are rounded up: 41 ticks left shows 3.
            class_2561 line = left >= MAGAZINE
                ? class_2561.method_43469(translationKey("gun.ammo"), left, MAGAZINE)
                : class_2561.method_43469(translationKey("gun.ammo.reloading"), left, MAGAZINE,
                    (reloading.getOrDefault(id, RELOAD_TICKS) + 19) / 20);
            player.method_7353(line.method_27661()
                .method_27692(left > 0 ? class_124.field_1068 : class_124.field_1061), true);
        }
    }

    /** Keeps the ammo display from overwriting another message for a while. */
    private void quietAmmo(UUID player) {
        ammoQuiet.put(player, AMMO_QUIET_TICKS);
    }

    /**
     * Tops up health at the current maximum and refills food; beginPrepare and onPlayerJoin call
     * it before fragile(), while the maximum is still the normal one.
     */
    private void fill(class_3222 player) {
        player.method_6033(player.method_6063());
        player.method_7344().method_7580(20);
        player.method_7344().method_7581(5.0F);
    }

    /** Lowers a hider's max health to HIDER_HEALTH. */
    private void fragile(class_3222 player) {
        class_1324 attribute = player.method_5996(class_5134.field_23716);
        if (attribute == null) {
            return;
        }
        // Removing the old modifier first keeps a single one under FRAGILE_ID even if fragile()
        // runs twice.
        attribute.method_6200(FRAGILE_ID);
        // The amount is HIDER_HEALTH - VANILLA_MAX_HEALTH = 2 - 20 = -18; health is then set to
        // the lowered maximum and recorded as the ceiling.
        attribute.method_26835(new class_1322(FRAGILE_ID, HIDER_HEALTH - VANILLA_MAX_HEALTH,
            class_1322.class_1323.field_6328));
        player.method_6033(player.method_6063());
        healthCeiling.put(player.method_5667(), player.method_6032());
    }

    /**
     * Applies a 24000-tick effect that clearRound removes again; makeGhost and fadeCorpses use it
     * to hide ghosts.
     */
    private void vanish(class_3222 player) {
        player.method_6092(new class_1293(class_1294.field_5905, 24000, 0, false, false, false));
    }

    /** Undoes fragile(). */
    private void sturdy(class_3222 player) {
        class_1324 attribute = player.method_5996(class_5134.field_23716);
        // Only a player who carries the modifier gets health reset, so calling sturdy on a hunter
        // does not refill them.
        if (attribute != null && attribute.method_6199(FRAGILE_ID) != null) {
            attribute.method_6200(FRAGILE_ID);
            player.method_6033(player.method_6063());
        }
    }

    /**
     * Tells the player's client to switch to or from the third-person view that hiders use.
     */
    private void lookFromBehind(class_3222 player, boolean thirdPerson) {
        ModNetworking.sendCamera(player, thirdPerson);
    }

    /**
     * Slots 0 to 3 and 6 to 8 get the tools. Shuffles, decoys and snowballs come as stacks whose
     * size is the charge count, and each use spends one item.
     */
    private void giveHiderKit(class_3222 player) {
        player.method_31548().method_5447(0, named(COPY_ITEM, "item.copy"));
        player.method_31548().method_5447(1, named(ANCHOR_ITEM, "item.anchor"));
        player.method_31548().method_5447(2, named(NOISE_ITEM, "item.noise"));
        class_1799 shuffle = named(SHUFFLE_ITEM, "item.shuffle");
        shuffle.method_7939(SHUFFLES);
        player.method_31548().method_5447(3, shuffle);
        class_1799 decoy = named(DECOY_ITEM, "item.decoy");
        decoy.method_7939(DECOYS);
        player.method_31548().method_5447(6, decoy);
        player.method_31548().method_5447(7, named(SMOKE_ITEM, "item.smoke"));
        class_1799 snow = named(class_1802.field_8543, "item.snowballs");
        snow.method_7939(SNOWBALLS);
        player.method_31548().method_5447(8, snow);
    }

    /**
     * Gives the stack a translated, coloured name from the mode's keys.
     */
    private class_1799 named(class_1792 item, String key) {
        class_1799 stack = new class_1799(item);
        stack.method_57379(class_9334.field_49631,
            class_2561.method_43471(translationKey(key)).method_27692(class_124.field_1075));
        return stack;
    }

    @Override
    public boolean onItemUsed(ModeContext ctx, class_3222 player, class_1268 hand, class_1799 stack) {
        // Kit items of an active hunter go to their handlers, and anything an active hider holds
        // goes to useHiderItem; the result is false for items outside the kits or players who are
        // not active.
        if (isActiveHunter(player)) {
            if (stack.method_31574(SHOOTER_ITEM)) {
                return shoot(ctx, player, stack);
            }
            if (stack.method_31574(SCANNER_ITEM)) {
                return scan(ctx, player);
            }
            if (stack.method_31574(DASH_ITEM)) {
                return dash(player);
            }
        }
        return isActiveHider(player) && useHiderItem(ctx, player, stack);
    }

    private boolean isActiveHider(class_3222 player) {
        // PREPARE or HUNT, hider on the roster and not a ghost; during SPIN nobody is active.
        return (phase == Phase.PREPARE || phase == Phase.HUNT)
            && Boolean.FALSE.equals(hunters.get(player.method_5667()))
            && !ghosts.contains(player.method_5667());
    }

    private boolean isActiveHunter(class_3222 player) {
        // Hunters are active only in HUNT, so their kit does nothing while they wait blind.
        return phase == Phase.HUNT
            && Boolean.TRUE.equals(hunters.get(player.method_5667()))
            && !ghosts.contains(player.method_5667());
    }

    /** Uses a hider kit item; false when the stack is none of them. */
    private boolean useHiderItem(ModeContext ctx, class_3222 player, class_1799 stack) {
        // Noise checks and sets its own cooldown here; smoke has none and is a single item.
        if (stack.method_31574(NOISE_ITEM)) {
            if (player.method_7357().method_7904(NOISE_ITEM)) {
                return true;
            }
            player.method_7357().method_7906(NOISE_ITEM, NOISE_COOLDOWN_TICKS);
            player.method_51469().method_43128(
                null,
                player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_14793.comp_349(), class_3419.field_15248, 1.4F, 1.0F
            );
            notes(ctx, player);
            return true;
        }
        if (stack.method_31574(SMOKE_ITEM)) {
            releaseSmoke(ctx, player);
            return true;
        }
        if (stack.method_31574(SHUFFLE_ITEM)) {
            shuffleDisguise(ctx, player);
            return true;
        }
        if (stack.method_31574(DECOY_ITEM)) {
            releaseDecoy(player);
            return true;
        }
        // Snowballs are the plain item from the kit, not a custom one.
        if (stack.method_31574(class_1802.field_8543)) {
            throwSnowball(player);
            return true;
        }
        // The anchor item toggles exactly as a sneak press does.
        if (stack.method_31574(ANCHOR_ITEM)) {
            if (anchors.containsKey(player.method_5667())) unanchor(player);
            else anchor(ctx, player);
            return true;
        }
        return false;
    }

    /** Pushes a hunter away from the thrower and slows them. */
    private void annoy(class_3222 hunter, class_3222 thrower) {
        // Direction from thrower to hunter, normalised and scaled to SNOWBALL_PUSH, with 0.2 added
        // upwards; a hunter 3 blocks east of the thrower is pushed 1.2 east.
        class_243 push = hunter.method_19538().method_1020(thrower.method_19538()).method_1029().method_1021(SNOWBALL_PUSH);
        hunter.method_18799(hunter.method_18798().method_1031(push.field_1352, 0.2, push.field_1350));
        hunter.field_6037 = true;
        hunter.method_6092(new class_1293(class_1294.field_5909, SNOWBALL_SLOW_TICKS, 1, false, false, true));
        ModeFeedback.actionBar(
            hunter,
            class_2561.method_43471(translationKey("snowballed")).method_27692(class_124.field_1075),
            class_3417.field_14873,
            1.0F,
            1.2F
        );
    }

    /**
     * Gives a three-second effect at amplifier 2 when the cooldown is over; returns true either
     * way.
     */
    private boolean dash(class_3222 player) {
        if (player.method_7357().method_7904(DASH_ITEM)) {
            return true;
        }
        player.method_7357().method_7906(DASH_ITEM, DASH_COOLDOWN_TICKS);
        player.method_6092(new class_1293(class_1294.field_5904, DASH_SECONDS * 20, 2, false, false, true));
        ModeFeedback.reward(player, class_2561.method_43471(translationKey("dash")).method_27692(class_124.field_1075));
        return true;
    }

    /** Swaps to a random animal (one time in three) or block disguise. */
    private void shuffleDisguise(ModeContext ctx, class_3222 player) {
        if (player.method_7357().method_7904(SHUFFLE_ITEM)) {
            return;
        }
        int slot = slotOf(player, SHUFFLE_ITEM);
        if (slot < 0) {
            return;
        }
        player.method_7357().method_7906(SHUFFLE_ITEM, SHUFFLE_COOLDOWN_TICKS);
        // One shuffle charge is spent before the swap.
        player.method_31548().method_5438(slot).method_7934(1);
        unanchor(player);
        dropProp(player.method_5667());
        // One time in three an animal is tried; randomAnimal can come back null after 32 misses,
        // and then the hider gets a block instead.
        class_1299<?> mob = ctx.random().method_43048(3) == 0 ? randomAnimal(ctx) : null;
        if (mob != null) {
            disguises.remove(player.method_5667());
            mobDisguises.put(player.method_5667(), mob);
            spawnMobProp(player, mob);
            ModeFeedback.reward(player,
                class_2561.method_43469(translationKey("copied"), mob.method_5897()).method_27692(class_124.field_1076));
        } else {
            class_2680 block = randomBlock(ctx);
            mobDisguises.remove(player.method_5667());
            disguises.put(player.method_5667(), block);
            spawnProp(player, block);
            ModeFeedback.reward(player,
                class_2561.method_43469(translationKey("copied"), block.method_26204().method_9518())
                    .method_27692(class_124.field_1076));
        }
        pushHidden(ctx);
    }

    /** Spawns a copy of the hider's mob disguise next to them. */
    private void releaseDecoy(class_3222 player) {
        if (player.method_7357().method_7904(DECOY_ITEM)) {
            return;
        }
        class_1299<?> type = mobDisguises.get(player.method_5667());
        // Block disguises have no mob to copy, so the decoy is refused without spending anything.
        if (type == null) {
            ModeFeedback.actionBar(
                player,
                class_2561.method_43471(translationKey("decoy.needs_mob")).method_27692(class_124.field_1061),
                class_3417.field_15008,
                1.0F,
                1.0F
            );
            return;
        }
        int slot = slotOf(player, DECOY_ITEM);
        if (slot < 0) {
            return;
        }
        class_3218 level = player.method_51469();
        // The cooldown and the charge are spent only when the type could be created as a mob.
        if (!(type.method_5883(level) instanceof class_1308 decoy)) {
            return;
        }
        player.method_7357().method_7906(DECOY_ITEM, DECOY_COOLDOWN_TICKS);
        player.method_31548().method_5438(slot).method_7934(1);
        // Placed one block from the hider at a random angle, with a random yaw from 0 to 360.
        double angle = player.method_59922().method_43058() * Math.PI * 2.0;
        decoy.method_5808(player.method_23317() + Math.cos(angle), player.method_23318(),
            player.method_23321() + Math.sin(angle), player.method_59922().method_43057() * 360.0F, 0.0F);
        decoy.method_5971();
        decoy.method_5780(DISGUISE_TAG);
        level.method_8649(decoy);
        decoys.add(decoy);
        ModeFeedback.reward(player,
            class_2561.method_43469(translationKey("decoy"), type.method_5897()).method_27692(class_124.field_1076));
    }

    /**
     * Spends one snowball, throws it along the hider's look and records its start position for
     * followSnowballs.
     */
    private void throwSnowball(class_3222 player) {
        if (player.method_7357().method_7904(class_1802.field_8543)) {
            return;
        }
        int slot = slotOf(player, class_1802.field_8543);
        if (slot < 0) {
            return;
        }
        player.method_7357().method_7906(class_1802.field_8543, SNOWBALL_COOLDOWN_TICKS);
        player.method_31548().method_5438(slot).method_7934(1);
        class_3218 level = player.method_51469();
        class_1680 ball = new class_1680(level, player);
        ball.method_24919(player, player.method_36455(), player.method_36454(), 0.0F, 1.5F, 1.0F);
        level.method_8649(ball);
        snowballs.put(ball, ball.method_19538());
        level.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
            class_3417.field_14873, class_3419.field_15248, 0.5F, 1.0F);
    }

    /** A snowball that landed near a hunter without hitting them still annoys them. */
    private void followSnowballs(ModeContext ctx) {
        if (snowballs.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<class_1680, class_243>> flying = snowballs.entrySet().iterator();
        while (flying.hasNext()) {
            Map.Entry<class_1680, class_243> entry = flying.next();
            class_1680 ball = entry.getKey();
            // While the ball exists its position is recorded every tick, so once it is gone the
            // last recorded position is where it landed.
            if (!ball.method_31481()) {
                entry.setValue(ball.method_19538());
                continue;
            }
            flying.remove();
            // A ball that hit a hunter directly was already removed from the map in onPlayerHurt,
            // so it is not counted twice here.
            if (ball.method_24921() instanceof class_3222 thrower) {
                class_3222 hunter = hunterNear(ctx, entry.getValue());
                if (hunter != null) {
                    annoy(hunter, thrower);
                }
            }
        }
    }

    /**
     * Closest active hunter within SNOWBALL_REACH, compared on squared distances (4 means 2
     * blocks); on equal distances the later participant wins, and null means nobody is in reach.
     */
    @Nullable
    private class_3222 hunterNear(ModeContext ctx, class_243 where) {
        class_3222 closest = null;
        double best = SNOWBALL_REACH * SNOWBALL_REACH;
        for (class_3222 player : ctx.participants()) {
            if (!isActiveHunter(player)) {
                continue;
            }
            double distance = player.method_19538().method_1025(where);
            if (distance <= best) {
                best = distance;
                closest = player;
            }
        }
        return closest;
    }

    /**
     * First inventory slot holding the item, or -1.
     */
    private static int slotOf(class_3222 player, class_1792 item) {
        for (int slot = 0; slot < player.method_31548().method_5439(); slot++) {
            if (player.method_31548().method_5438(slot).method_31574(item)) {
                return slot;
            }
        }
        return -1;
    }

    /** A random usable block, falling back to the catalogue after 32 misses. */
    private class_2680 randomBlock(ModeContext ctx) {
        // Up to 32 random registry blocks are tried before falling back to the catalogue, which
        // holds only usable blocks.
        for (int tries = 0; tries < 32; tries++) {
            Optional<class_6880.class_6883<class_2248>> pick = class_7923.field_41175.method_10240(ctx.random());
            if (pick.isEmpty()) {
                break;
            }
            class_2680 state = pick.get().comp_349().method_9564();
            if (isUsableDisguise(state)) {
                return state;
            }
        }
        List<class_2680> catalogue = disguiseCatalogue();
        return catalogue.get(ctx.random().method_43048(catalogue.size()));
    }

    @Nullable
    private class_1299<?> randomAnimal(ModeContext ctx) {
        for (int tries = 0; tries < 32; tries++) {
            Optional<class_6880.class_6883<class_1299<?>>> pick = class_7923.field_41177.method_10240(ctx.random());
            if (pick.isEmpty()) {
                break;
            }
            class_1299<?> type = pick.get().comp_349();
            if (type.method_5891() == class_1311.field_6294 && isUsableMob(type)) {
                return type;
            }
        }
        return null;
    }

    /**
     * Empties the smoke slot and starts a SMOKE_TICKS cloud at the hider's cell; a second cloud in
     * the same cell restarts the existing entry.
     */
    private void releaseSmoke(ModeContext ctx, class_3222 player) {
        int slot = slotOf(player, SMOKE_ITEM);
        if (slot < 0) {
            return;
        }
        player.method_31548().method_5447(slot, class_1799.field_8037);
        smokeLevel = player.method_51469();
        smoke.put(player.method_24515().method_10062(), SMOKE_TICKS);
        player.method_51469().method_43128(
            null,
            player.method_23317(), player.method_23318(), player.method_23321(),
            class_3417.field_15102, class_3419.field_15248, 1.2F, 0.8F
        );
        ModeFeedback.reward(player, class_2561.method_43471(translationKey("smoke")).method_27692(class_124.field_1080));
    }

    /**
     * Draws each cloud once a tick and removes it when its count reaches zero: a cloud started at
     * 60 puffs 60 times, and the thick burst is added while the remaining count is above 60 - 24 =
     * 36, the first 23 puffs.
     */
    private void puffSmoke() {
        if (smoke.isEmpty() || smokeLevel == null) {
            return;
        }
        Iterator<Map.Entry<class_2338, Integer>> clouds = smoke.entrySet().iterator();
        while (clouds.hasNext()) {
            Map.Entry<class_2338, Integer> cloud = clouds.next();
            if (cloud.getValue() <= 0) {
                clouds.remove();
                continue;
            }
            cloud.setValue(cloud.getValue() - 1);
            class_2338 at = cloud.getKey();
            smokeLevel.method_14199(class_2398.field_11237, at.method_10263() + 0.5, at.method_10264() + 1.0,
                at.method_10260() + 0.5, 12, SMOKE_RADIUS, 1.0, SMOKE_RADIUS, 0.01);
            if (cloud.getValue() > SMOKE_TICKS - SMOKE_BURST_TICKS) {
                smokeLevel.method_14199(class_2398.field_11236, at.method_10263() + 0.5, at.method_10264() + 1.0,
                    at.method_10260() + 0.5, 4, SMOKE_RADIUS, 0.8, SMOKE_RADIUS, 0.0);
            }
        }
    }

    /** Note particles above the hider, or above the planted block. */
    private void notes(ModeContext ctx, class_3222 player) {
        class_3218 level = player.method_51469();
        class_2338 cell = anchors.get(player.method_5667());
        double x = cell != null ? cell.method_10263() + 0.5 : player.method_23317();
        double y = cell != null ? cell.method_10264() + 1.2 : player.method_23318() + player.method_17682() + 0.3;
        double z = cell != null ? cell.method_10260() + 0.5 : player.method_23321();
        for (int note = 0; note < NOTES_PER_NOISE; note++) {
            // tone is one of 24 steps, 0 to 23/24, passed in the first offset slot with a particle
            // count of 0.
            double tone = ctx.random().method_43048(24) / 24.0;
            level.method_14199(class_2398.field_11224,
                x + (ctx.random().method_43058() - 0.5) * 0.6,
                y + ctx.random().method_43058() * 0.3,
                z + (ctx.random().method_43058() - 0.5) * 0.6,
                0, tone, 0.0, 0.0, 1.0);
        }
    }

    /**
     * Plants the hider's block disguise in the cell they stand in. Where the real
     * block cannot go, the props are fixed in the cell instead.
     */
    private void anchor(ModeContext ctx, class_3222 player) {
        class_2680 disguise = disguises.get(player.method_5667());
        // Only a block disguise can be planted, and only while not already planted.
        if (disguise == null || anchors.containsKey(player.method_5667())) {
            return;
        }
        class_3218 level = player.method_51469();
        class_2338 cell = player.method_24515();
        class_2680 placed = asPlaced(disguise);
        // When the block cannot go in the cell, the props are pinned to the cell instead, lit like
        // it. The hider still counts as planted, so hiderBehind and breakLooseAnchors treat them
        // the same way.
        boolean solid = canPlantHere(placed, level, cell);
        anchors.put(player.method_5667(), cell);
        if (!solid) {
            class_8113 prop = props.get(player.method_5667());
            if (prop != null) {
                placeInCell(prop, firstPiece(disguise), level, cell);
                class_8113 other = secondProps.get(player.method_5667());
                class_2338 offset = pieceOffset(disguise);
                if (other != null && offset != null) {
                    placeInCell(other, secondPiece(disguise), level, cell.method_10081(offset));
                }
            }
            ModeFeedback.actionBar(
                player,
                class_2561.method_43469(translationKey("anchored"), disguise.method_26204().method_9518())
                    .method_27692(class_124.field_1060),
                class_3417.field_15226,
                1.0F,
                1.2F
            );
            return;
        }
        // The replaced states and the level are saved before any block changes, so unanchor can
        // restore them.
        anchorReplaced.put(player.method_5667(), level.method_8320(cell));
        anchorLevel.put(player.method_5667(), level);
        anchorPlaced.put(player.method_5667(), placed);
        class_2338 second = secondCell(placed, cell);
        if (second != null) {
            anchorSecond.put(player.method_5667(), second);
            anchorSecondReplaced.put(player.method_5667(), level.method_8320(second));
            // The second half goes in before the first, with different update flags.
            level.method_8652(second, secondPiece(placed), QUIETLY);
        }
        level.method_8652(cell, firstPiece(placed), 3);
        level.method_14178().method_17293().method_15513(cell);
        // The real block now shows the disguise, so the following prop is discarded.
        dropProp(player.method_5667());
        ModNetworking.sendPlanted(player, PlantedS2CPayload.at(cell));
        ModeFeedback.actionBar(
            player,
            class_2561.method_43469(translationKey("anchored"), disguise.method_26204().method_9518())
                .method_27692(class_124.field_1060),
            class_3417.field_15226,
            1.0F,
            1.2F
        );
    }

    /** Puts back what a plant replaced and gives the hider their prop again. */
    private void unanchor(class_3222 player) {
        // Every anchor map is emptied for the player even when there was no plant, so no partial
        // entry remains.
        class_2338 cell = anchors.remove(player.method_5667());
        class_2680 before = anchorReplaced.remove(player.method_5667());
        class_3218 level = anchorLevel.remove(player.method_5667());
        class_2338 second = anchorSecond.remove(player.method_5667());
        class_2680 secondBefore = anchorSecondReplaced.remove(player.method_5667());
        class_2680 placed = anchorPlaced.remove(player.method_5667());
        if (cell == null) {
            return;
        }
        ModNetworking.sendPlanted(player, PlantedS2CPayload.none());
        /* Only restore while the planted block is still there. */
        if (level != null && placed != null && before != null
            && level.method_8320(cell).method_27852(placed.method_26204())) {
            if (second != null && secondBefore != null
                && level.method_8320(second).method_27852(placed.method_26204())) {
                level.method_8652(second, secondBefore, QUIETLY);
            }
            level.method_8652(cell, before, QUIETLY);
        }
        // A prop returns unless the hider is revealed or a pinned prop still exists, as after a
        // plant where the block could not go.
        class_2680 disguise = disguises.get(player.method_5667());
        if (disguise != null && !revealed.contains(player.method_5667()) && props.get(player.method_5667()) == null) {
            spawnProp(player, disguise);
        }
    }

    /**
     * Copies the clicked block as the new disguise when the hider is not planted, the cooldown is
     * over and isUsableDisguise passes; a mob disguise is replaced. A revealed hider gets the
     * disguise but no prop until checkRing finds them back inside.
     */
    private boolean copyDisguise(ModeContext ctx, class_3222 player, class_2338 pos) {
        if (anchors.containsKey(player.method_5667())) {
            ModeFeedback.actionBar(
                player,
                class_2561.method_43471(translationKey("cannot_copy_planted")).method_27692(class_124.field_1061),
                class_3417.field_15008,
                0.7F,
                1.0F
            );
            return false;
        }
        if (player.method_7357().method_7904(COPY_ITEM)) {
            return false;
        }
        class_2680 state = player.method_51469().method_8320(pos);
        if (!isUsableDisguise(state)) {
            ModeFeedback.actionBar(
                player,
                class_2561.method_43471(translationKey("cannot_copy")).method_27692(class_124.field_1061),
                class_3417.field_15008,
                0.7F,
                1.0F
            );
            return false;
        }
        player.method_7357().method_7906(COPY_ITEM, COPY_COOLDOWN_TICKS);
        disguises.put(player.method_5667(), state);
        mobDisguises.remove(player.method_5667());
        dropProp(player.method_5667());
        if (!revealed.contains(player.method_5667())) {
            spawnProp(player, state);
        }
        pushHidden(ctx);
        ModeFeedback.actionBar(
            player,
            class_2561.method_43469(translationKey("copied"), state.method_26204().method_9518())
                .method_27692(class_124.field_1060),
            class_3417.field_15226,
            1.0F,
            1.4F
        );
        return false;
    }

    /**
     * Copies a clicked mob; unlike the block copy it has no cooldown and unplants a planted hider
     * instead of refusing.
     */
    private boolean copyMobDisguise(ModeContext ctx, class_3222 player, class_1297 target) {
        if (!(target instanceof class_1308 mob) || !isUsableMob(mob.method_5864())) {
            ModeFeedback.actionBar(
                player,
                class_2561.method_43471(translationKey("cannot_copy")).method_27692(class_124.field_1061),
                class_3417.field_15008,
                0.7F,
                1.0F
            );
            return false;
        }
        mobDisguises.put(player.method_5667(), mob.method_5864());
        disguises.remove(player.method_5667());
        unanchor(player);
        dropProp(player.method_5667());
        if (!revealed.contains(player.method_5667())) {
            spawnMobProp(player, mob.method_5864());
        }
        pushHidden(ctx);
        ModeFeedback.actionBar(
            player,
            class_2561.method_43469(translationKey("copied"), mob.method_5864().method_5897())
                .method_27692(class_124.field_1060),
            class_3417.field_15226,
            1.0F,
            1.4F
        );
        return false;
    }

    @Override
    public boolean canUseEntity(ModeContext ctx, class_3222 player, class_1268 hand, class_1297 target) {
        // Only the copy tool in an active hider's hand is handled here; every other entity use is
        // allowed.
        if (isActiveHider(player) && player.method_5998(hand).method_31574(COPY_ITEM)) {
            return copyMobDisguise(ctx, player, target);
        }
        return true;
    }

    /**
     * A head item carrying the player's profile, used for the roulette faces.
     */
    private static class_1799 headOf(class_3222 player) {
        class_1799 head = new class_1799(class_1802.field_8575);
        head.method_57379(class_9334.field_49617, new class_9296(player.method_7334()));
        return head;
    }

    /**
     * Starting disguise: a random catalogue block, shown with a new prop.
     */
    private void disguise(ModeContext ctx, class_3222 player) {
        class_2680 state = pickDisguise(ctx, player);
        disguises.put(player.method_5667(), state);
        spawnProp(player, state);
    }

    /**
     * The player does not affect the pick.
     */
    private class_2680 pickDisguise(ModeContext ctx, class_3222 player) {
        List<class_2680> catalogue = disguiseCatalogue();
        return catalogue.get(ctx.random().method_43048(catalogue.size()));
    }

    /** Default states of every usable block, built once. */
    private static List<class_2680> disguiseCatalogue() {
        List<class_2680> cached = disguiseCatalogue;
        // Built from the default state of every registered block that passes isUsableDisguise.
        if (cached == null) {
            cached = class_7923.field_41175.method_10220()
                .map(class_2248::method_9564)
                .filter(PropHuntMode::isUsableDisguise)
                .toList();
            disguiseCatalogue = cached;
        }
        return cached;
    }

    public static boolean isUsableDisguise(class_2680 state) {
        class_2248 block = state.method_26204();
        // A state is refused when method_26215 holds, when it carries any fluid, when it is
        // class_2246.field_16492, when hurtsWhoeverStandsThere matches or when ChaosPools blocks
        // it.
        return !state.method_26215()
            && state.method_26227().method_15769()
            && !block.equals(class_2246.field_16492)
            && !hurtsWhoeverStandsThere(state)
            && !ChaosPools.isBlocked(block);
    }

    private static boolean hurtsWhoeverStandsThere(class_2680 state) {
        // Blocks in tag class_3481.field_21952 and ten named blocks are refused as disguises.
        return state.method_26164(class_3481.field_21952)
            || state.method_27852(class_2246.field_10092)
            || state.method_27852(class_2246.field_10029)
            || state.method_27852(class_2246.field_16999)
            || state.method_27852(class_2246.field_10606)
            || state.method_27852(class_2246.field_27879)
            || state.method_27852(class_2246.field_27098)
            || state.method_27852(class_2246.field_17350)
            || state.method_27852(class_2246.field_23860)
            || state.method_27852(class_2246.field_28048)
            || state.method_27852(class_2246.field_10164);
    }

    private static boolean survivesPlanted(class_2680 state, class_3218 level, class_2338 cell) {
        return state.method_26184(level, cell);
    }

    public static boolean canPlantHere(class_2680 state, class_3218 level, class_2338 cell) {
        // Called on the state after asPlaced(); the first piece must pass survivesPlanted, while
        // the second cell is only tested with method_45474.
        if (!level.method_8320(cell).method_45474() || !survivesPlanted(firstPiece(state), level, cell)) {
            return false;
        }
        class_2338 second = secondCell(state, cell);
        return second == null || level.method_8320(second).method_45474();
    }

    /** The other cell of a two-block state: above a double block, ahead of a bed foot. */
    @Nullable
    private static class_2338 secondCell(class_2680 state, class_2338 cell) {
        if (state.method_28498(class_2741.field_12533)) {
            return cell.method_10084();
        }
        if (state.method_28498(class_2741.field_12483)) {
            return cell.method_10093(state.method_11654(class_2741.field_12481));
        }
        return null;
    }

    /**
     * Turns a two-block state into the half that sits in the hider's own cell; other states pass
     * through unchanged.
     */
    private static class_2680 firstPiece(class_2680 state) {
        if (state.method_28498(class_2741.field_12533)) {
            return state.method_11657(class_2741.field_12533, class_2756.field_12607);
        }
        if (state.method_28498(class_2741.field_12483)) {
            return state.method_11657(class_2741.field_12483, class_2742.field_12557);
        }
        return state;
    }

    /**
     * The other half; callers use it only for states where pieceOffset or secondCell is non-null.
     */
    private static class_2680 secondPiece(class_2680 state) {
        if (state.method_28498(class_2741.field_12533)) {
            return state.method_11657(class_2741.field_12533, class_2756.field_12609);
        }
        return state.method_11657(class_2741.field_12483, class_2742.field_12560);
    }

    private static class_2680 asPlaced(class_2680 state) {
        // Sets the boolean property class_2741.field_12514 to true when the state has it, before
        // the plant check and placement.
        return state.method_28498(class_2741.field_12514)
            ? state.method_11657(class_2741.field_12514, true)
            : state;
    }

    /** Spawns the display entities that show a hider's block disguise. */
    private void spawnProp(class_3222 player, class_2680 state) {
        if (state == null) {
            return;
        }
        class_3218 level = player.method_51469();
        class_2680 first = firstPiece(state);
        // Block-model states get a block prop and others an item prop; a block without an item
        // yields no prop, and nothing is shown.
        class_8113 prop = drawnAsModel(first) ? blockProp(level, first) : itemProp(level, first);
        if (prop == null) {
            return;
        }
        placeProp(prop, player);
        level.method_8649(prop);
        props.put(player.method_5667(), prop);
        class_2338 offset = pieceOffset(state);
        // A two-block disguise gets a second half only when its first half is a block model.
        if (offset == null || !drawnAsModel(first)) {
            return;
        }
        class_2680 secondState = secondPiece(state);
        class_8113 other = drawnAsModel(secondState) ? blockProp(level, secondState) : itemProp(level, secondState);
        if (other == null) {
            return;
        }
        placeProp(other, player);
        other.method_5814(
            other.method_23317() + offset.method_10263(),
            other.method_23318() + offset.method_10264(),
            other.method_23321() + offset.method_10260());
        level.method_8649(other);
        secondProps.put(player.method_5667(), other);
    }

    @Nullable
    private static class_2338 pieceOffset(class_2680 state) {
        if (state.method_28498(class_2741.field_12533)) {
            return new class_2338(0, 1, 0);
        }
        if (state.method_28498(class_2741.field_12483)) {
            return new class_2338(state.method_11654(class_2741.field_12481).method_10163());
        }
        return null;
    }

    /**
     * True when the state's render type is class_2464.field_11458.
     */
    public static boolean drawnAsModel(class_2680 state) {
        return state.method_26217() == class_2464.field_11458;
    }

    /**
     * Block prop with no light override, so it keeps the light of wherever it floats.
     */
    private class_8113.class_8115 blockProp(class_3218 level, class_2680 state) {
        class_8113.class_8115 prop = new class_8113.class_8115(class_1299.field_42460, level);
        configure(prop, state, NO_LIGHT_OVERRIDE, NO_LIGHT_OVERRIDE);
        return prop;
    }

    /** An item display for blocks without a block model; null when the block has no item. */
    @Nullable
    private class_8113.class_8122 itemProp(class_3218 level, class_2680 state) {
        class_1799 stack = new class_1799(state.method_26204());
        if (stack.method_7960()) {
            return null;
        }
        class_8113.class_8122 prop = new class_8113.class_8122(class_1299.field_42456, level);
        class_2487 tag = new class_2487();
        // teleport_duration 1, as configure writes for block props.
        tag.method_10569("teleport_duration", 1);
        prop.method_5651(tag);
        prop.method_5780(DISGUISE_TAG);
        prop.method_32318(0).method_32332(stack);
        return prop;
    }

    private static void placeProp(class_8113 prop, class_3222 player) {
        // Item props sit at the player's x and z, half a block up; block props are moved back half
        // a block on x and z from the player.
        if (prop instanceof class_8113.class_8122) {
            prop.method_5814(player.method_23317(), player.method_23318() + 0.5, player.method_23321());
            return;
        }
        prop.method_5814(player.method_23317() - 0.5, player.method_23318(), player.method_23321() - 0.5);
    }

    /** Fixes a prop in a cell, lit like the cell. */
    private static void placeInCell(class_8113 prop, class_2680 state, class_3218 level, class_2338 cell) {
        if (prop instanceof class_8113.class_8115 block) {
            // Block props take the cell's light values for the block and sky slots, so the pinned
            // block matches its neighbours; item props are only centred in the cell.
            configure(block, state, level.method_8314(class_1944.field_9282, cell),
                level.method_8314(class_1944.field_9284, cell));
            prop.method_5814(cell.method_10263(), cell.method_10264(), cell.method_10260());
            return;
        }
        prop.method_5814(cell.method_10263() + 0.5, cell.method_10264() + 0.5, cell.method_10260() + 0.5);
    }

    /**
     * Writes the state, teleport_duration and, unless blockLight is NO_LIGHT_OVERRIDE, a
     * brightness with the given values into the entity, then tags it for sweepStaleProps.
     */
    private static void configure(class_8113.class_8115 prop, class_2680 state, int blockLight, int skyLight) {
        class_2487 tag = new class_2487();
        tag.method_10566("block_state", class_2512.method_10686(state));
        tag.method_10569("teleport_duration", 1);
        if (blockLight != NO_LIGHT_OVERRIDE) {
            class_2487 light = new class_2487();
            light.method_10569("block", blockLight);
            light.method_10569("sky", skyLight);
            tag.method_10566("brightness", light);
        }
        prop.method_5651(tag);
        prop.method_5780(DISGUISE_TAG);
    }

    /**
     * Discards all three prop kinds of a player; the disguise itself stays in disguises or
     * mobDisguises, so it can be spawned again.
     */
    private void dropProp(UUID player) {
        class_8113 prop = props.remove(player);
        if (prop != null) {
            prop.method_31472();
        }
        class_8113 other = secondProps.remove(player);
        if (other != null) {
            other.method_31472();
        }
        class_1308 mob = mobProps.remove(player);
        if (mob != null) {
            mob.method_31472();
        }
    }

    private void followMobProps(ModeContext ctx) {
        if (mobProps.isEmpty()) {
            return;
        }
        for (class_3222 player : ctx.participants()) {
            class_1308 mob = mobProps.get(player.method_5667());
            if (mob == null) {
                continue;
            }
            // A discarded mob, or one left in another level, is replaced; otherwise it is moved
            // onto the hider and its rotation setters get the hider's yaw.
            if (mob.method_31481() || mob.method_37908() != player.method_37908()) {
                mob.method_31472();
                mobProps.remove(player.method_5667());
                spawnMobProp(player, mobDisguises.get(player.method_5667()));
                continue;
            }
            mob.method_5808(player.method_23317(), player.method_23318(), player.method_23321(),
                player.method_36454(), 0.0F);
            mob.method_5847(player.method_36454());
            mob.method_5636(player.method_36454());
            mob.method_24830(player.method_24828());
        }
    }

    /** Spawns a still, silent, harmless mob that shows a hider's mob disguise. */
    private void spawnMobProp(class_3222 player, class_1299<?> type) {
        if (type == null) {
            return;
        }
        class_3218 level = player.method_51469();
        if (!(type.method_5883(level) instanceof class_1308 mob)) {
            return;
        }
        mob.method_5808(player.method_23317(), player.method_23318(), player.method_23321(),
            player.method_36454(), 0.0F);
        mob.method_24830(player.method_24828());
        mob.method_5977(true);
        mob.method_5875(true);
        mob.method_5684(true);
        mob.method_5803(true);
        mob.method_5971();
        mob.method_5780(DISGUISE_TAG);
        level.method_8649(mob);
        // Stored so pushHidden can mark it untargetable and followMobProps can move it.
        mobProps.put(player.method_5667(), mob);
    }

    private void showGhostState(ModeContext ctx) {
        // Every fifth tick in PREPARE, and every AMMO_EVERY ticks in HUNT, each ghost in
        // ctx.players() sees a reminder in the action bar.
        if (ghosts.isEmpty()) {
            return;
        }
        for (class_3222 player : ctx.players()) {
            if (!ghosts.contains(player.method_5667())) {
                continue;
            }
            player.method_7353(
                class_2561.method_43471(translationKey("ghost.state")).method_27692(class_124.field_1080), true);
        }
    }

    /** Reminds each unplanted hider what they look like. */
    private void showDisguise(ModeContext ctx) {
        for (class_3222 player : ctx.participants()) {
            UUID id = player.method_5667();
            // Planted, revealed and outside hiders get no reminder, which leaves the action bar to
            // other messages.
            if (!Boolean.FALSE.equals(hunters.get(id)) || ghosts.contains(id) || anchors.containsKey(id)
                || revealed.contains(id) || outside.containsKey(id)) {
                continue;
            }
            class_1299<?> mob = mobDisguises.get(id);
            class_2680 block = disguises.get(id);
            class_2561 what = mob != null ? mob.method_5897()
                : block != null ? block.method_26204().method_9518() : null;
            if (what == null) {
                continue;
            }
            player.method_7353(
                class_2561.method_43469(translationKey("you_are"), what).method_27692(class_124.field_1060), true);
        }
    }

    /** Hides ghosts and unrevealed hiders; mob props may not be targeted. */
    private void pushHidden(ModeContext ctx) {
        Set<UUID> hidden = new LinkedHashSet<>();
        // Corpses stay visible; other ghosts and every hider not revealed are hidden; hunters are
        // never hidden here.
        hunters.forEach((id, hunts) -> {
            if (corpses.containsKey(id)) {
                return;
            }
            if (ghosts.contains(id)) {
                hidden.add(id);
                return;
            }
            if (!hunts && !revealed.contains(id)) {
                hidden.add(id);
            }
        });
        Set<UUID> untargetable = new LinkedHashSet<>();
        for (class_1308 prop : mobProps.values()) {
            untargetable.add(prop.method_5667());
        }
        Phantoms.set(ctx, id(), hidden, untargetable);
        // Each change to hiding also refreshes the per-viewer hiding.
        hideHidersFromEachOther(ctx);
    }

    /**
     * With converts on, hiders cannot see the props of other unplanted hiders.
     */
    private void hideHidersFromEachOther(ModeContext ctx) {
        // With converts off, the per-viewer hiding is cleared once and then skipped.
        if (convertsCaught != 1) {
            if (!lastPrivate.isEmpty()) {
                lastPrivate.clear();
                Phantoms.hideFrom(ctx, id(), Map.of());
            }
            return;
        }
        Map<UUID, Set<UUID>> perViewer = new HashMap<>();
        // Each viewer with false on the roster, ghosts included, is denied the props of every
        // other unplanted hider; planted hiders are left out of the sets.
        for (UUID viewer : hunters.keySet()) {
            if (!Boolean.FALSE.equals(hunters.get(viewer))) {
                continue;
            }
            Set<UUID> unseen = new LinkedHashSet<>();
            for (Map.Entry<UUID, Boolean> other : hunters.entrySet()) {
                if (other.getValue() || other.getKey().equals(viewer) || anchors.containsKey(other.getKey())) {
                    continue;
                }
                class_8113 prop = props.get(other.getKey());
                if (prop != null) {
                    unseen.add(prop.method_5667());
                }
                class_8113 half = secondProps.get(other.getKey());
                if (half != null) {
                    unseen.add(half.method_5667());
                }
                class_1308 mob = mobProps.get(other.getKey());
                if (mob != null) {
                    unseen.add(mob.method_5667());
                }
            }
            if (!unseen.isEmpty()) {
                perViewer.put(viewer, unseen);
            }
        }
        // The map is sent only when it differs from the last one; clearRound empties the cache, so
        // the first push of a round always goes out.
        if (perViewer.equals(lastPrivate)) {
            return;
        }
        lastPrivate.clear();
        lastPrivate.putAll(perViewer);
        Phantoms.hideFrom(ctx, id(), perViewer);
    }

    private void joinTeam(ModeContext ctx, List<class_3222> players) {
        // Creates the team on first use, applies its three settings on every call so a reused team
        // has them too, then adds each player by name.
        class_2995 scoreboard = ctx.server().method_3845();
        class_268 team = scoreboard.method_1153(TEAM_NAME);
        if (team == null) {
            team = scoreboard.method_1171(TEAM_NAME);
        }
        team.method_1145(class_270.class_271.field_1435);
        team.method_1149(class_270.class_272.field_1443);
        team.method_1143(false);
        for (class_3222 player : players) {
            scoreboard.method_1172(player.method_5820(), team);
        }
    }

    private void removeTeam(ModeContext ctx) {
        class_2995 scoreboard = ctx.server().method_3845();
        class_268 team = scoreboard.method_1153(TEAM_NAME);
        if (team != null) {
            scoreboard.method_1191(team);
        }
    }

    public static boolean isOutside(double x, double z, double centreX, double centreZ, int radius) {
        // Strictly greater: a player exactly on the radius counts as inside.
        double dx = x - centreX;
        double dz = z - centreZ;
        return dx * dx + dz * dz > (double) radius * radius;
    }

    private double distanceToCentre(class_3222 player) {
        // Horizontal distance only; height is ignored, as in isOutside.
        double dx = player.method_23317() - centreX;
        double dz = player.method_23321() - centreZ;
        return Math.sqrt(dx * dx + dz * dz);
    }

    private void blind(class_3222 player, int ticks) {
        // Hidden-particle effect lasting the given ticks; beginHunt removes the same effect when
        // the hunt starts.
        player.method_6092(new class_1293(
            class_1294.field_5919, ticks, 0, false, false, false
        ));
    }

    public Phase phase() {
        return phase;
    }

    /**
     * Spawns a prop and takes it out of props, so the mode no longer moves or discards it; returns
     * null for an item prop, and a second half stays tracked in secondProps.
     */
    public class_8113.class_8115 spawnPropForTest(class_3222 player, class_2680 state) {
        spawnProp(player, state);
        class_8113 prop = props.remove(player.method_5667());
        return prop instanceof class_8113.class_8115 block ? block : null;
    }

    /**
     * Sets a block disguise and plants it; ignored if the player is already planted.
     */
    public void plantForTest(ModeContext ctx, class_3222 player, class_2680 state) {
        disguises.put(player.method_5667(), state);
        anchor(ctx, player);
    }

    /** Bosses and the misc category are never offered as a disguise. */
    public static boolean isUsableMob(class_1299<?> type) {
        return type.method_5891() != class_1311.field_17715
            && type.method_5896() && !BOSSES.contains(type);
    }

    /**
     * Null for block disguises and for players without a role.
     */
    public class_1299<?> mobDisguiseOf(class_3222 player) {
        return mobDisguises.get(player.method_5667());
    }

    public void missForTest(ModeContext ctx, class_3222 shooter, class_1665 arrow) {
        // The arrow is recorded at its current position, so the first call already sees it as
        // stopped and charges it; like chargeMissedShots itself, it does nothing outside HUNT.
        inFlight.put(arrow, new Shot(shooter.method_5667(), arrow.method_19538()));
        chargeMissedShots(ctx);
        chargeMissedShots(ctx);
    }

    public void huntForTest(ModeContext ctx, List<class_3222> players) {
        // Hands kits to roster hunters and jumps to HUNT without beginHunt, so key locks, the
        // effect from blind() and health ceilings stay as they were.
        for (class_3222 player : players) {
            if (Boolean.TRUE.equals(hunters.get(player.method_5667()))) {
                giveHunterKit(player);
            }
        }
        phase = Phase.HUNT;
    }

    public void useHiderItemForTest(ModeContext ctx, class_3222 player, class_1792 item) {
        // The new stack only picks the branch; charge-based items are still taken from the
        // player's inventory through slotOf.
        useHiderItem(ctx, player, new class_1799(item));
    }

    public static class_1792 smokeItem() {
        return SMOKE_ITEM;
    }

    public boolean disguisedForTest(class_3222 player) {
        // True for a block or mob prop; a disguise whose prop was removed by a solid plant or a
        // reveal reads false.
        return props.containsKey(player.method_5667()) || mobProps.containsKey(player.method_5667());
    }

    public void clearRoundForTest(ModeContext ctx) {
        clearRound(ctx);
    }

    public void followMobPropsForTest(ModeContext ctx) {
        followMobProps(ctx);
    }

    public void followSnowballsForTest(ModeContext ctx) {
        followSnowballs(ctx);
    }

    public List<class_1680> snowballsForTest() {
        // Copy of the balls currently followed.
        return List.copyOf(snowballs.keySet());
    }

    public static class_1792 decoyItem() {
        return DECOY_ITEM;
    }

    public List<class_1308> decoysForTest() {
        // Copy of the decoys; they are discarded only by clearRound.
        return List.copyOf(decoys);
    }

    public static class_1792 shuffleItem() {
        return SHUFFLE_ITEM;
    }

    public static class_1792 dashItem() {
        return DASH_ITEM;
    }

    public int smokeClouds() {
        // Counts cells, since clouds are keyed by cell.
        return smoke.size();
    }

    @Nullable
    public class_1297 secondPropOf(class_3222 player) {
        return secondProps.get(player.method_5667());
    }

    @Nullable
    public class_1297 propOf(class_3222 player) {
        // Block prop first, otherwise the mob prop.
        class_8113 prop = props.get(player.method_5667());
        return prop != null ? prop : mobProps.get(player.method_5667());
    }

    public int fanfareLeft() {
        // Notes still queued.
        return fanfare.size();
    }

    public void tickGraceForTest(int ticks) {
        // Each call is one tick of grace.
        for (int i = 0; i < ticks; i++) {
            tickGrace();
        }
    }

    public void checkRingForTest(ModeContext ctx, int times) {
        // Each call is one ring check, which the hunt runs once a second.
        for (int i = 0; i < times; i++) {
            checkRing(ctx);
        }
    }

    public void awaitScreensForTest(List<class_3222> players) {
        // Replaces the reading list, as showResult does.
        reading.clear();
        for (class_3222 player : players) {
            reading.add(player.method_5667());
        }
    }

    public void setConvertsForTest(int value) {
        // 1 turns converts on; any other value leaves them off, since every check compares with 1.
        convertsCaught = value;
    }

    public void mobDisguiseForTest(ModeContext ctx, class_3222 player, class_1299<?> type) {
        // Adds a mob disguise without clearing a block disguise, then refreshes the hiding.
        mobDisguises.put(player.method_5667(), type);
        spawnMobProp(player, type);
        pushHidden(ctx);
    }

    public void prepareForTest(ModeContext ctx, List<class_3222> players) {
        // Runs the hiding setup for the given players only, though gathering still covers all
        // participants.
        beginPrepare(ctx, players);
    }

    public void joinTeamForTest(ModeContext ctx, List<class_3222> players) {
        joinTeam(ctx, players);
    }

    public static String teamName() {
        return TEAM_NAME;
    }

    public void forgetDisguiseForTest(class_3222 player) {
        // The prop goes too, so followProps has nothing to respawn.
        disguises.remove(player.method_5667());
        dropProp(player.method_5667());
    }

    public void buryCorpsesForTest(ModeContext ctx, int ticks) {
        // Each call ages every corpse by one tick.
        for (int i = 0; i < ticks; i++) {
            fadeCorpses(ctx);
        }
    }

    public void clearTheDeadForTest(ModeContext ctx) {
        clearTheDead(ctx);
    }

    public void makeFragileForTest(class_3222 player) {
        // Puts the player on the roster as a hider so holdHealth applies, then lowers the maximum.
        hunters.put(player.method_5667(), false);
        fragile(player);
    }

    public void holdHealthForTest(ModeContext ctx) {
        holdHealth(ctx);
    }

    public boolean isPlanted(class_3222 player) {
        // True both for solid plants and for pinned props.
        return anchors.containsKey(player.method_5667());
    }

    public void useAnchorItemForTest(ModeContext ctx, class_3222 player) {
        useHiderItem(ctx, player, new class_1799(ANCHOR_ITEM));
    }

    public void unplantForTest(class_3222 player) {
        // Unplants, then forgets the disguise and discards the prop unanchor may have spawned.
        unanchor(player);
        disguises.remove(player.method_5667());
        dropProp(player.method_5667());
    }

    public void anchorForTest(class_8113.class_8115 prop, class_2680 state,
                              class_3218 level, class_2338 cell) {
        placeInCell(prop, state, level, cell);
    }

    public static int hitsToCatch() {
        // ceil(2.0) = 2 hits at HIT_COST 1.
        return (int) Math.ceil(HIDER_HEALTH);
    }

    public int hiddenCount() {
        // Non-ghost hiders; a capture with converts on moves the player out of this count.
        int hidden = 0;
        for (Map.Entry<UUID, Boolean> entry : hunters.entrySet()) {
            if (!entry.getValue() && !ghosts.contains(entry.getKey())) hidden++;
        }
        return hidden;
    }

    public int hunterCount() {
        // Non-ghost hunters.
        int count = 0;
        for (Map.Entry<UUID, Boolean> entry : hunters.entrySet()) {
            if (entry.getValue() && !ghosts.contains(entry.getKey())) count++;
        }
        return count;
    }

    public int propCount() {
        // Block props only; mob props are not counted.
        return props.size();
    }

    public boolean isRevealed(class_3222 player) {
        return revealed.contains(player.method_5667());
    }

    public int ringRadius() {
        return ringRadius;
    }

    public void forceRing(double x, double z, int radius) {
        // The next startRound moves the centre again but keeps this radius.
        centreX = x;
        centreZ = z;
        ringRadius = radius;
    }

    /** Skips ahead to the hunt from the roulette or the hiding phase. */
    public void forceHunt(ModeContext ctx) {
        // From SPIN both steps run in one call, since beginPrepare leaves the phase at PREPARE.
        if (phase == Phase.SPIN) beginPrepare(ctx);
        if (phase == Phase.PREPARE) beginHunt(ctx);
    }

    public class_2680 disguiseOf(class_3222 player) {
        return disguises.get(player.method_5667());
    }

    public void stageForTest(Phase at, class_3222 hunter, class_3222 hider) {
        // Sets the phase and two roles only; no kits, props or effects.
        phase = at;
        hunters.put(hunter.method_5667(), true);
        hunters.put(hider.method_5667(), false);
    }

    @Nullable
    public class_2338 arenaPos() {
        return arena;
    }

    public void pitchArenaForTest(List<class_3222> players) {
        pitchTheArena(players);
    }

    public boolean hunts(class_3222 player) {
        return Boolean.TRUE.equals(hunters.get(player.method_5667()));
    }

    public void copyForTest(ModeContext ctx, class_3222 player, class_2338 pos) {
        copyDisguise(ctx, player, pos);
    }
}
