// Stand-in for Minecraft 1.21.1's ServerPlayerEntity (class_3222): only the members this mod calls.
package net.minecraft;

import dev.architectury.event.events.common.InteractionEvent;
import dev.architectury.event.events.common.PlayerEvent;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.BiConsumer;

/**
 * A connected player. Everything it is told (chat, action bar, titles) is recorded in {@link #received} and announced
 * to {@link #messageListener}. The readable methods below are the driver a host or a test uses to act as the player.
 */
public class class_3222 extends class_1657 {
    /** Called with (player, entry) for every recorded message; may be null. */
    public static BiConsumer<class_3222, String> messageListener;

    public final class_3225 field_13974;
    public final class_3244 field_13987;
    public final net.minecraft.server.MinecraftServer field_13995;
    /** Everything this player was told, in order: "chat: ...", "actionbar: ...", "title: ...", "subtitle: ...". */
    public final List<String> received = new ArrayList<>();
    /** Operator level (0-4), read by the command source's permission check. */
    public int permissionLevel;

    private class_5321<class_1937> spawnDimension = class_1937.field_25179;
    private class_2338 spawnPosition;
    private float spawnAngle;
    private boolean spawnForced;

    public class_3222(net.minecraft.server.MinecraftServer server, class_3218 world, GameProfile profile) {
        super(world, profile);
        this.field_13995 = server;
        this.field_13974 = new class_3225(this);
        this.field_13987 = new class_3244(server, this);
    }

    /** Adds an entry to {@link #received} and tells the listener. */
    public void record(String entry) {
        received.add(entry);
        BiConsumer<class_3222, String> listener = messageListener;
        if (listener != null) listener.accept(this, entry);
    }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        record((overlay ? "actionbar: " : "chat: ") + message.getString());
    }

    @Override
    public void method_43496(class_2561 message) {
        record("chat: " + message.getString());
    }

    @Override
    public boolean method_5687(int level) { return permissionLevel >= level; }

    public class_3218 method_51469() { return (class_3218) world; }

    // ---- game mode ----

    public boolean method_7336(class_1934 gameMode) {
        if (!field_13974.method_14261(gameMode)) return false;
        if (gameMode == class_1934.field_9219) method_5848();
        method_7355();
        return true;
    }

    @Override
    public boolean method_7337() { return field_13974.method_14257() == class_1934.field_9220; }

    @Override
    public boolean method_7325() { return field_13974.method_14257() == class_1934.field_9219; }

    // ---- places ----

    /** Moves the player, into another world when the target is not the current one. */
    public void method_14251(class_3218 target, double x, double y, double z, float yaw, float pitch) {
        method_5848();
        changeWorld(target);
        method_5808(x, y, z, yaw, pitch);
        method_5847(yaw);
        method_38785();
    }

    public void method_26284(class_5321<class_1937> dimension, class_2338 pos, float angle, boolean forced, boolean sendMessage) {
        if (pos == null) {
            spawnDimension = class_1937.field_25179;
            spawnPosition = null;
            spawnAngle = 0.0F;
            spawnForced = false;
            return;
        }
        spawnDimension = dimension;
        spawnPosition = pos.method_10062();
        spawnAngle = angle;
        spawnForced = forced;
    }

    /** ServerPlayerEntity.getSpawnPointPosition: null when none was set. */
    public class_2338 method_26280() { return spawnPosition; }

    /** ServerPlayerEntity.getSpawnPointDimension. */
    public class_5321<class_1937> method_26281() { return spawnDimension; }

    /** ServerPlayerEntity.getSpawnAngle. */
    public float method_30631() { return spawnAngle; }

    /** ServerPlayerEntity.isSpawnForced. */
    public boolean method_26282() { return spawnForced; }

    // ---- damage and death ----

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (method_5679(source)) return false;
        return super.method_5643(source, amount);
    }

    @Override
    public boolean method_5679(class_1282 source) {
        if (super.method_5679(source)) return true;
        return method_7325() && !source.method_48789(class_8103.field_42242);
    }

    @Override
    public class_1542 method_7329(class_1799 stack, boolean throwRandomly, boolean retainOwnership) {
        class_1542 item = super.method_7329(stack, throwRandomly, retainOwnership);
        if (item != null) world.method_8649(item);
        return item;
    }

    // ---- driver: acting as the player ----

    /**
     * Respawns this player in place (the same object stays in the player list): alive with full health and food,
     * no effects, fire or experience, at its spawn point (or the overworld spawn), then PLAYER_RESPAWN.
     */
    public void respawn() {
        class_3218 target = field_13995 == null ? null : field_13995.method_3847(spawnDimension);
        class_2338 pos = spawnPosition;
        if (target == null || pos == null) {
            target = field_13995 == null ? method_51469() : field_13995.method_30002();
            pos = target.method_43126();
        }
        method_6012();
        revive();
        method_6033(method_6063());
        method_7344().method_7580(20);
        method_7344().method_7581(5.0F);
        method_5646();
        field_6017 = 0.0F;
        method_18799(class_243.field_1353);
        field_7520 = 0;
        field_7510 = 0.0F;
        field_7495 = 0;
        method_5848();
        changeWorld(target);
        method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, spawnAngle, 0.0F);
        PlayerEvent.PLAYER_RESPAWN.invoker().respawn(this, false, class_5529.field_26998);
    }

    /** Right-clicks the entity with the main hand: INTERACT_ENTITY may refuse. True when not refused. */
    public boolean interact(class_1297 entity) {
        if (method_7325() || !entity.method_5805()) return false;
        return !InteractionEvent.INTERACT_ENTITY.invoker().interact(this, entity, class_1268.field_5808).isFalse();
    }

    /**
     * Crafts the recipe with this id: its result (from the server's RecipeManager) fires CRAFT_ITEM and goes into the
     * inventory, or is dropped when it does not fit. Returns the crafted stack, EMPTY for an unknown recipe.
     */
    public class_1799 craft(class_2960 recipeId) {
        if (field_13995 == null) return class_1799.field_8037;
        Optional<? extends class_8786<?>> entry = field_13995.method_3772().method_8130(recipeId);
        if (entry.isEmpty()) return class_1799.field_8037;
        class_1799 result = entry.get().comp_1933().method_8110(field_13995.method_30611()).method_7972();
        if (result.method_7960()) return class_1799.field_8037;
        PlayerEvent.CRAFT_ITEM.invoker().craft(this, result, field_7498.method_7611(0).field_7871);
        class_1799 crafted = result.method_7972();
        if (!method_31548().method_7394(result) || !result.method_7960()) method_7328(result, false);
        return crafted;
    }

    /** Q: drops one item of the selected stack. True when an item entity was dropped. */
    public boolean dropSelected() { return dropSelected(false); }

    /** Q (Ctrl+Q with entireStack): drops from the selected stack. True when an item entity was dropped. */
    public boolean dropSelected(boolean entireStack) {
        class_1799 stack = method_31548().takeSelected(entireStack);
        return method_7329(stack, false, true) != null;
    }

    /** Breaks the block like a click in survival (see {@link class_3225#breakBlock}). */
    public boolean breakBlock(class_2338 pos) { return field_13974.breakBlock(pos); }

    /** Places the state at pos (see {@link class_3225#placeBlock}). */
    public boolean placeBlock(class_2338 pos, class_2680 state) { return field_13974.placeBlock(pos, state); }

    /** Right-clicks the block (see {@link class_3225#useBlock}). */
    public boolean useBlock(class_2338 pos) { return field_13974.useBlock(pos); }

    /** Uses the item in the main hand (see {@link class_3225#useItem}). */
    public boolean useItem() { return field_13974.useItem(); }

    // ---- NBT ----

    @Override
    protected void writeCustomData(class_2487 nbt) {
        super.writeCustomData(nbt);
        nbt.method_10582("playerGameType", field_13974.method_14257().name());
    }

    @Override
    protected void readCustomData(class_2487 nbt) {
        super.readCustomData(nbt);
        if (nbt.method_10545("playerGameType")) method_7336(class_1934.valueOf(nbt.method_10558("playerGameType")));
    }
}
