/*
 * Pairs participants into a body player and a camera player, locks a different key set on each,
 * keeps the camera mounted on the body and invisible, and swaps the two roles on a timer. onEnable
 * builds pairs from consecutive participants and dresses them. onServerTick advances one counter
 * that drives the swap timer, death linking, re-linking, remounting and the sharing of food,
 * health and inventory. Quits, disables and swaps all undo roles through release, which clears
 * effects and key locks and sends an empty role payload. The pairs list is the only state that
 * every hook and public query reads.
 */
package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.ChaosConstants;
import com.peldefen.chaoschallengemod.challenge.AbstractChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.ModeSetting;
import com.peldefen.chaoschallengemod.challenge.util.KeyLocks;
import com.peldefen.chaoschallengemod.challenge.util.ModeFeedback;
import com.peldefen.chaoschallengemod.challenge.util.Phantoms;
import com.peldefen.chaoschallengemod.network.ModNetworking;
import com.peldefen.chaoschallengemod.network.payload.SplitControlsS2CPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_268;
import net.minecraft.class_270;
import net.minecraft.class_2995;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

public final class SplitControlsMode extends AbstractChallengeMode {
    /**
     * The body cannot attack, use, open its inventory or drop, and the camera cannot move, jump,
     * sneak or sprint, so the body moves while the camera acts.
     */
    private static final List<String> BODY_BLOCKED = List.of("key.attack", "key.use", "key.inventory", "key.drop", "key.pickItem", "key.swapOffhand");
    private static final List<String> CAMERA_BLOCKED = List.of("key.forward", "key.back", "key.left", "key.right", "key.jump", "key.sneak", "key.sprint");
    private static final String TEAM_NAME = "chaos_split_controls";
    /**
     * share runs on ticks divisible by this, so every fifth server tick.
     */
    private static final int SHARE_EVERY = 5;
    private static final int DEFAULT_SWAP_SECONDS = 60;
    /**
     * Compared against the squared distance from method_5858, so 16 means 4 blocks.
     */
    private static final double FAR_APART_SQR = 16.0;
    /**
     * The effect lasts 200 ticks and onServerTick reapplies it every 60 ticks, so it does not
     * lapse while a pair stays intact.
     */
    private static final int INVISIBILITY_TICKS = 200;
    private static final int INVISIBILITY_REFRESH = 60;

    /**
     * One body and camera couple. deathPropagated makes a death kill the partner only once. linked
     * and the sent ids record the last role payload, so a respawn or an entity id change triggers
     * a resend.
     */
    private static final class Pair {
        private final UUID body;
        private final UUID camera;
        private boolean deathPropagated;
        private boolean linked;
        /**
         * -1 means no payload has been sent yet.
         */
        private int sentBodyId = -1;
        private int sentCameraId = -1;

        Pair(UUID body, UUID camera) {
            this.body = body;
            this.camera = camera;
        }

        boolean involves(UUID id) {
            return this.body.equals(id) || this.camera.equals(id);
        }
    }

    private final List<Pair> pairs;
    private int swapSeconds = DEFAULT_SWAP_SECONDS;
    private int tick;
    private boolean swapPending;

    public SplitControlsMode() {
        super("split_controls", ModeCategory.MULTIPLAYER, true);
        this.pairs = new ArrayList<>();
        KeyLocks.silence(id());
    }

    @Override
    public boolean pairBased() {
        return true;
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8865);
    }

    @Override
    public List<ModeSetting> settings() {
        // Swap period setting: 15 to 300 seconds in steps of 15.
        return List.of(ModeSetting.seconds("swap", 15, 300, 15, () -> this.swapSeconds, seconds -> this.swapSeconds = seconds));
    }

    @Override
    public class_2561 status(ModeContext ctx, class_3222 viewer) {
        if (this.pairs.isEmpty()) {
            return null;
        }
        // Rounds the seconds left up. With 60 s the period is 1200. At tick 1190 this gives (1200
        // - 1190 + 19) / 20 = 1. At tick 1200 it gives (1200 - 0 + 19) / 20 = 60.
        int left = (this.swapSeconds * 20 - this.tick % (this.swapSeconds * 20) + 19) / 20;
        // Camera is checked first, and isParticipant matches either role, so a participant who is
        // not a camera is a body.
        String role = this.isCamera(viewer) ? "role.camera" : this.isParticipant(viewer) ? "role.body" : "role.none";
        return class_2561.method_43469(this.translationKey("countdown"), new Object[]{class_2561.method_43471(this.translationKey(role)), left});
    }

    @Override
    public float statusProgress(ModeContext ctx, class_3222 viewer) {
        int period = this.swapSeconds * 20;
        // Guards the modulo and division against a zero period. For example, tick 300 of a 1200
        // period gives 0.75.
        return period == 0 ? 0.0f : 1.0f - (float)(this.tick % period) / period;
    }


    public boolean isParticipant(class_3222 player) {
        for (Pair pair : this.pairs) {
            if (!pair.camera.equals(player.method_5667()) && !pair.body.equals(player.method_5667())) continue;
            return true;
        }
        return false;
    }

    public boolean isCamera(class_3222 player) {
        for (Pair pair : this.pairs) {
            if (!pair.camera.equals(player.method_5667())) continue;
            return true;
        }
        return false;
    }

    @Override
    public boolean isExperimental() {
        return true;
    }

    @Override
    public void onEnable(ModeContext ctx) {
        this.pairs.clear();
        this.tick = 0;
        this.swapPending = false;
        class_268 team = this.createTeam(ctx);
        List<class_3222> players = ctx.participants();
        // Pairs participants 0 with 1, 2 with 3, and so on. With five players the fifth is left
        // out and is told role.none below.
        for (int i = 0; i + 1 < players.size(); i += 2) {
            class_3222 body = players.get(i);
            class_3222 camera = players.get(i + 1);
            Pair pair = new Pair(body.method_5667(), camera.method_5667());
            this.pairs.add(pair);
            // Both partners join the shared team by their names.
            ctx.server().method_3845().method_1172(body.method_5820(), team);
            ctx.server().method_3845().method_1172(camera.method_5820(), team);
            this.dress(body, camera, pair);
        }
        if (players.size() % 2 == 1) {
            ModeFeedback.alert(players.get(players.size() - 1), class_2561.method_43471(this.translationKey("role.none")).method_27692(class_124.field_1080));
        }
        this.syncPhantoms(ctx);
    }


    /**
     * Applies camera state, body invisibility, mounting, key locks and the role payload, then the
     * chat alerts. dress is used both at enable time and after each swap.
     */
    private void dress(class_3222 body, class_3222 camera, Pair pair) {
        this.becomeCamera(camera, true);
        SplitControlsMode.setInvisible(body, true);
        this.mount(body, camera);
        KeyLocks.set(body, this.id(), BODY_BLOCKED);
        KeyLocks.set(camera, this.id(), CAMERA_BLOCKED);
        this.link(body, camera, pair);
        ModeFeedback.alert(body, class_2561.method_43471(this.translationKey("role.body")).method_27692(class_124.field_1060));
        ModeFeedback.alert(camera, class_2561.method_43471(this.translationKey("role.camera")).method_27692(class_124.field_1075));
    }

    /**
     * Saves the entity ids that were sent, so onServerTick can detect a changed id and call link
     * again.
     */
    private void link(class_3222 body, class_3222 camera, Pair pair) {
        pair.linked = true;
        pair.sentBodyId = body.method_5628();
        pair.sentCameraId = camera.method_5628();
        // role 2 goes to the camera, role 1 to the body; each gets the partner's entity id
        ModNetworking.sendSplitRole(camera, new SplitControlsS2CPayload(SplitControlsS2CPayload.ROLE_CAMERA, body.method_5628()));
        ModNetworking.sendSplitRole(body, new SplitControlsS2CPayload(SplitControlsS2CPayload.ROLE_BODY, camera.method_5628()));
    }


    /**
     * Releases every player before re-dressing anyone, so no player keeps locks or effects from
     * the old role. The inverted Pair starts with linked false. A pair with an offline member is
     * not dressed here.
     */
    private void swapRoles(ModeContext ctx) {
        MinecraftServer server = ctx.server();
        List<Pair> swapped = new ArrayList<>(this.pairs.size());
        for (Pair pair : this.pairs) {
            this.release(server, pair.body);
            this.release(server, pair.camera);
            Pair inverted = new Pair(pair.camera, pair.body);
            // Carries the death flag over, so a death that was already handled is not handled
            // again after the swap.
            inverted.deathPropagated = pair.deathPropagated;
            swapped.add(inverted);
        }
        this.pairs.clear();
        this.pairs.addAll(swapped);
        for (Pair pair : this.pairs) {
            class_3222 body = server.method_3760().method_14602(pair.body);
            class_3222 camera = server.method_3760().method_14602(pair.camera);
            if (body == null || camera == null) continue;
            this.dress(body, camera, pair);
        }
        this.syncPhantoms(ctx);
        ModeFeedback.banner(ctx, class_2561.method_43471(this.translationKey("swapped")).method_27692(class_124.field_1076), class_2561.method_43473(), this.icon(), this.statusColor());
    }

    @Override
    public void onDisable(ModeContext ctx) {
        MinecraftServer server = ctx.server();
        for (Pair pair : this.pairs) {
            this.release(server, pair.body);
            this.release(server, pair.camera);
        }
        this.pairs.clear();
        this.removeTeam(ctx);
        Phantoms.releaseAll(ctx, this.id());
    }

    /**
     * A player who is offline is skipped, so their role state is not undone.
     */
    private void release(MinecraftServer server, UUID playerId) {
        class_3222 player = server.method_3760().method_14602(playerId);
        if (player == null) {
            return;
        }
        this.becomeCamera(player, false);
        SplitControlsMode.setInvisible(player, false);
        // An empty list clears this mode's key locks on the player.
        KeyLocks.set(player, this.id(), List.of());
        ModNetworking.sendSplitRole(player, SplitControlsS2CPayload.none());
    }

    @Override
    public void onPlayerQuit(ModeContext ctx, class_3222 player) {
        MinecraftServer server = ctx.server();
        // Releases both partners of any pair that includes the quitter, then drops those pairs, so
        // the remaining partner is freed rather than left alone.
        for (Pair pair : this.pairs) {
            if (!pair.involves(player.method_5667())) continue;
            this.release(server, pair.body);
            this.release(server, pair.camera);
        }
        this.pairs.removeIf(pair -> pair.involves(player.method_5667()));
        this.syncPhantoms(ctx);
    }

    @Override
    public void onPlayerJoin(ModeContext ctx, class_3222 player) {
        this.syncPhantoms(ctx);
    }

    @Override
    public void onPlayerRespawn(ModeContext ctx, class_3222 player) {
        // Reapplies the role's locks after respawn. The camera also gets its camera state back.
        // Clearing linked makes the next tick resend the payload with the new entity ids. Body
        // invisibility comes back at the next 60-tick refresh.
        for (Pair pair : this.pairs) {
            if (pair.camera.equals(player.method_5667())) {
                this.becomeCamera(player, true);
                KeyLocks.set(player, this.id(), CAMERA_BLOCKED);
            } else if (pair.body.equals(player.method_5667())) {
                KeyLocks.set(player, this.id(), BODY_BLOCKED);
            } else continue;
            pair.linked = false;
        }
    }

    @Override
    public boolean onItemPickup(ModeContext ctx, class_3222 player, class_1799 stack) {
        // Bodies cannot pick items up. Only the camera's inventory counts, because share copies it
        // onto the body.
        for (Pair pair : this.pairs) {
            if (!pair.body.equals(player.method_5667())) continue;
            return false;
        }
        return true;
    }

    /**
     * Reuses a team with the same name if one exists, otherwise creates it, then applies the team
     * options on every call.
     */
    private class_268 createTeam(ModeContext ctx) {
        class_2995 scoreboard = ctx.server().method_3845();
        class_268 team = scoreboard.method_1153(TEAM_NAME);
        if (team == null) {
            team = scoreboard.method_1171(TEAM_NAME);
        }
        team.method_1145(class_270.class_271.field_1435);
        team.method_1149(class_270.class_272.field_1443);
        team.method_1143(false);
        return team;
    }

    /**
     * Does nothing when the team is absent.
     */
    private void removeTeam(ModeContext ctx) {
        class_2995 scoreboard = ctx.server().method_3845();
        class_268 team = scoreboard.method_1153(TEAM_NAME);
        if (team != null) {
            scoreboard.method_1191(team);
        }
    }


    private static void setInvisible(class_3222 player, boolean on) {
        if (on) {
            player.method_6092(new class_1293(class_1294.field_5905, INVISIBILITY_TICKS, 0, false, false, false));
        } else {
            player.method_6016(class_1294.field_5905);
        }
    }


    /**
     * With on false it also clears a third ability flag and calls method_5848. method_7355 runs in
     * both cases after the flags change. onServerTick reads field_7478 to detect a camera that
     * lost this state.
     */
    private void becomeCamera(class_3222 camera, boolean on) {
        SplitControlsMode.setInvisible(camera, on);
        camera.method_5684(on);
        camera.method_31549().field_7478 = on;
        camera.method_31549().field_7479 = on;
        if (!on) {
            camera.method_31549().field_7480 = false;
            camera.method_5848();
        }
        camera.method_7355();
    }


    /**
     * Collects every paired UUID, or an empty list when there are no pairs, and hands them to
     * Phantoms under this mode's id.
     */
    private void syncPhantoms(ModeContext ctx) {
        List<UUID> phantoms = new ArrayList<>(this.pairs.size() * 2);
        for (Pair pair : this.pairs) {
            phantoms.add(pair.body);
            phantoms.add(pair.camera);
        }
        Phantoms.hideAndUntarget(ctx, this.id(), phantoms);
    }


    @Override
    public void onServerTick(ModeContext ctx) {
        MinecraftServer server = ctx.server();
        // Pre-increment, so the first tick is 1 and sharing happens on ticks 5, 10, 15 and so on.
        boolean share = ++this.tick % SHARE_EVERY == 0;
        // The swap flag is raised at each multiple of the period, for example tick 1200 with 60 s.
        // It stays raised until everyoneAlive passes, so a swap is delayed rather than skipped.
        if (this.tick % (this.swapSeconds * 20) == 0) {
            this.swapPending = true;
        }
        if (this.swapPending && this.everyoneAlive(server)) {
            this.swapPending = false;
            this.swapRoles(ctx);
        }
        for (Pair pair : this.pairs) {
            class_3222 camera;
            class_3222 body = server.method_3760().method_14602(pair.body);
            if (body == null || (camera = server.method_3760().method_14602(pair.camera)) == null) continue;
            // When one partner is dead, the other is killed once. If the body died, the living
            // camera is killed. If only the camera died, the body is killed. The flag resets once
            // both are alive.
            boolean eitherDead = SplitControlsMode.isDead(body) || SplitControlsMode.isDead(camera);
            if (!eitherDead) {
                pair.deathPropagated = false;
            } else {
                if (pair.deathPropagated) continue;
                pair.deathPropagated = true;
                if (!SplitControlsMode.isDead(camera)) {
                    camera.method_5768();
                    continue;
                }
                if (SplitControlsMode.isDead(body)) continue;
                body.method_5768();
                continue;
            }
            // Re-links when respawn cleared linked, or when either entity id differs from what was
            // last sent.
            if (!pair.linked || pair.sentBodyId != body.method_5628() || pair.sentCameraId != camera.method_5628()) {
                ChaosConstants.LOG.debug("Controles divididos: se rehace el vinculo (vestidos={}, cuerpo {} -> {}, camara {} -> {})", pair.linked, pair.sentBodyId, body.method_5628(), pair.sentCameraId, camera.method_5628());
                this.link(body, camera, pair);
            }
            if (!camera.method_31549().field_7478) {
                this.becomeCamera(camera, true);
            }
            // Remounts when the camera is not riding, or has drifted more than 4 blocks away.
            if (!camera.method_5765() || camera.method_5858(body) > FAR_APART_SQR) {
                this.mount(body, camera);
            }
            // Keeps the camera's method_5715 state equal to the body's.
            if (camera.method_5715() != body.method_5715()) {
                camera.method_5660(body.method_5715());
            }
            if (this.tick % INVISIBILITY_REFRESH == 0) {
                SplitControlsMode.setInvisible(body, true);
                SplitControlsMode.setInvisible(camera, true);
            }
            // Sharing runs only on every fifth tick.
            if (!share) continue;
            this.share(body, camera);
        }
    }

    /**
     * Counts a player as dead when method_5805 is false or method_29504 is true.
     */
    private static boolean isDead(class_3222 player) {
        return !player.method_5805() || player.method_29504();
    }


    /**
     * Returns false if any paired player is offline or dead. With no pairs it returns true.
     */
    private boolean everyoneAlive(MinecraftServer server) {
        for (Pair pair : this.pairs) {
            class_3222 body = server.method_3760().method_14602(pair.body);
            class_3222 camera = server.method_3760().method_14602(pair.camera);
            if (body != null && camera != null && !SplitControlsMode.isDead(body) && !SplitControlsMode.isDead(camera)) continue;
            return false;
        }
        return true;
    }


    /**
     * Teleports the camera to the body when they are in different worlds or more than 4 blocks
     * apart, keeping the camera's own yaw and pitch, then calls method_5873 with force true.
     */
    private void mount(class_3222 body, class_3222 camera) {
        if (camera.method_51469() != body.method_51469() || camera.method_5858(body) > FAR_APART_SQR) {
            camera.method_14251(body.method_51469(), body.method_23317(), body.method_23318(), body.method_23321(), camera.method_36454(), camera.method_36455());
        }
        camera.method_5873(body, true);
    }

    /**
     * Both players get the higher food level: 14 and 18 give 18 to each. The camera gets the
     * body's saturation and health. The camera's inventory and selected slot are copied onto the
     * body only when they differ, and then the body's handler is resynced.
     */
    private void share(class_3222 body, class_3222 camera) {
        int food = Math.max(body.method_7344().method_7586(), camera.method_7344().method_7586());
        body.method_7344().method_7580(food);
        camera.method_7344().method_7580(food);
        camera.method_7344().method_7581(body.method_7344().method_7589());
        camera.method_6033(body.method_6032());
        class_1661 source = camera.method_31548();
        class_1661 mirror = body.method_31548();
        if (!SplitControlsMode.sameContents(source, mirror)) {
            mirror.method_7377(source);
            mirror.field_7545 = source.field_7545;
            body.field_7512.method_7623();
        }
    }


    /**
     * Compares the selected slot first, then every slot index of a with method_7973.
     */
    private static boolean sameContents(class_1661 a, class_1661 b) {
        if (a.field_7545 != b.field_7545) {
            return false;
        }
        for (int slot = 0; slot < a.method_5439(); ++slot) {
            if (class_1799.method_7973(a.method_5438(slot), b.method_5438(slot))) continue;
            return false;
        }
        return true;
    }

    public int pairCount() {
        return this.pairs.size();
    }

    /**
     * Returns a new list, so callers cannot change pairs through it.
     */
    public List<UUID> cameras() {
        List<UUID> list = new ArrayList<>(this.pairs.size());
        for (Pair pair : this.pairs) list.add(pair.camera);
        return list;
    }

    /**
     * Null when the UUID is not a body in any pair.
     */
    @Nullable
    UUID cameraOf(UUID body) {
        for (Pair pair : this.pairs) if (pair.body.equals(body)) return pair.camera;
        return null;
    }
}
