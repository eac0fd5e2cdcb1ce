// Stand-in for Minecraft 1.21.1's Entity (class_1297): only the members this mod calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Plain entity state: position, rotation, velocity, flags, tags, fire, riding graph. {@link #method_5773()} is the
 * per-tick update the world calls: previous position, fire, then velocity with plain gravity, landing on the first
 * solid block below and drag. No collision with walls, no AI.
 */
public class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private static final class_8109 DAMAGE_SOURCES = new class_8109();

    public boolean field_5960;
    public double field_5969;
    public double field_5971;
    public float field_5973;
    public float field_5982;
    public double field_5989;
    public float field_6004;
    public boolean field_6007;
    public double field_6014;
    public float field_6017;
    public double field_6036;
    public boolean field_6037;
    public double field_6038;
    public float field_6039;
    /** Ticks this entity has existed (Entity.age). */
    public int field_6012;
    /** Invulnerability ticks after a hit (Entity.timeUntilRegen). */
    public int field_6008;

    private final class_1299<?> type;
    protected class_1937 world;
    private final int id = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private final class_5819 random = class_5819.method_43047();
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;
    private class_243 velocity = class_243.field_1353;
    private boolean onGround;
    private boolean sneaking;
    private boolean sprinting;
    private class_5529 removalReason;
    private class_2561 customName;
    private boolean customNameVisible;
    private boolean glowing;
    private boolean invulnerable;
    private boolean noGravity;
    private boolean silent;
    private final Set<String> commandTags = new LinkedHashSet<>();
    private int fireTicks;
    private class_1297 vehicle;
    private final List<class_1297> passengers = new ArrayList<>();

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    // ---- identity ----

    public class_1299<?> method_5864() { return type; }

    public class_1937 method_37908() { return world; }

    public int method_5628() { return id; }

    public UUID method_5667() { return uuid; }

    public void method_5826(UUID uuid) { this.uuid = uuid; }

    public String method_5820() { return uuid.toString(); }

    public class_5819 method_59922() { return random; }

    public class_8109 method_48923() { return DAMAGE_SOURCES; }

    public class_2561 method_5477() {
        return customName != null ? customName : type.method_5897();
    }

    public class_2561 method_5476() {
        return method_5477();
    }

    public class_2561 method_5797() { return customName; }

    public void method_5665(class_2561 name) { this.customName = name; }

    public boolean method_5807() { return customNameVisible; }

    public void method_5880(boolean visible) { this.customNameVisible = visible; }

    public class_3419 method_5634() { return class_3419.field_15254; }

    /**
     * Always false here, even for level 0. In Minecraft a plain entity has permission level 0,
     * which is compared with the argument, so a request for level 0 passes.
     */
    public boolean method_5687(int level) { return false; }

    /** CommandOutput.sendMessage: entities other than players ignore it. */
    public void method_43496(class_2561 message) { }

    // ---- position and rotation ----

    public double method_23317() { return x; }

    public double method_23318() { return y; }

    public double method_23321() { return z; }

    public class_243 method_19538() { return new class_243(x, y, z); }

    public class_2338 method_24515() { return class_2338.method_49637(x, y, z); }

    public class_1923 method_31476() {
        return new class_1923((int) Math.floor(x) >> 4, (int) Math.floor(z) >> 4);
    }

    public float method_17681() { return type.width(); }

    public float method_17682() { return type.height(); }

    protected float eyeHeight() { return method_17682() * 0.85F; }

    public double method_23320() { return y + eyeHeight(); }

    public class_243 method_33571() { return new class_243(x, method_23320(), z); }

    public class_238 method_5829() {
        double half = method_17681() / 2.0;
        return new class_238(x - half, y, z - half, x + half, y + method_17682(), z + half);
    }

    public class_4050 method_18376() {
        return sneaking ? class_4050.field_18081 : class_4050.field_18076;
    }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        movePassengers();
    }

    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        method_36456(yaw);
        method_36457(pitch);
        this.field_5982 = this.yaw;
        this.field_6004 = this.pitch;
        method_5814(x, y, z);
        resetPrevPosition();
    }

    public void method_29495(class_243 pos) {
        method_5814(pos.field_1352, pos.field_1351, pos.field_1350);
        resetPrevPosition();
    }

    public void method_5859(double x, double y, double z) {
        method_5808(x, y, z, yaw, pitch);
    }

    /** updateTrackedPositionAndAngles: a position sent by the server; a plain entity takes it at once. */
    public void method_5759(double x, double y, double z, float yaw, float pitch, int interpolationSteps) {
        method_5814(x, y, z);
        method_36456(yaw);
        method_36457(pitch);
    }

    private void resetPrevPosition() {
        field_6014 = field_6038 = x;
        field_6036 = field_5971 = y;
        field_5969 = field_5989 = z;
    }

    public float method_36454() { return yaw; }

    public float method_36455() { return pitch; }

    public void method_36456(float yaw) {
        if (Float.isFinite(yaw)) this.yaw = yaw;
    }

    public void method_36457(float pitch) {
        // Minecraft logs an error for a non-finite angle and clamps pitch % 360; this stub drops
        // the value silently and clamps the raw pitch.
        if (Float.isFinite(pitch)) this.pitch = Math.max(-90.0F, Math.min(90.0F, pitch));
    }

    public float method_5705(float tickDelta) {
        return tickDelta == 1.0F ? yaw : field_5982 + (yaw - field_5982) * tickDelta;
    }

    public float method_5695(float tickDelta) {
        return tickDelta == 1.0F ? pitch : field_6004 + (pitch - field_6004) * tickDelta;
    }

    public void method_5847(float headYaw) { }

    public void method_5636(float bodyYaw) { }

    public class_243 method_5828(float tickDelta) {
        double p = method_5695(tickDelta) * (Math.PI / 180.0);
        double w = -method_5705(tickDelta) * (Math.PI / 180.0);
        double cw = Math.cos(w);
        double sw = Math.sin(w);
        double cp = Math.cos(p);
        double sp = Math.sin(p);
        return new class_243(sw * cp, -sp, cw * cp);
    }

    public double method_5858(class_1297 other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    // ---- motion ----

    public class_243 method_18798() { return velocity; }

    public void method_18799(class_243 velocity) {
        this.velocity = velocity;
        this.field_6007 = true;
    }

    public void method_18800(double x, double y, double z) {
        method_18799(new class_243(x, y, z));
    }

    public boolean method_24828() { return onGround; }

    public void method_24830(boolean onGround) { this.onGround = onGround; }

    public boolean method_5715() { return sneaking; }

    public void method_5660(boolean sneaking) { this.sneaking = sneaking; }

    public void method_38785() { field_6017 = 0.0F; }

    public boolean method_5740() { return noGravity; }

    public void method_5875(boolean noGravity) { this.noGravity = noGravity; }

    public boolean method_5816() {
        class_2680 state = world.method_8320(method_24515());
        return !state.method_26227().method_15769() && state.method_27852(class_2246.field_10382);
    }

    // ---- flags ----

    public boolean method_5851() { return glowing; }

    public void method_5834(boolean glowing) { this.glowing = glowing; }

    public boolean method_5655() { return invulnerable; }

    public void method_5684(boolean invulnerable) { this.invulnerable = invulnerable; }

    public boolean method_5701() { return silent; }

    public void method_5803(boolean silent) { this.silent = silent; }

    public boolean method_7325() { return false; }

    public Set<String> method_5752() { return commandTags; }

    public boolean method_5780(String tag) {
        return commandTags.size() < 1024 && commandTags.add(tag);
    }

    /** Entity.canHit: whether a projectile or a ray can hit it. */
    public boolean method_5863() { return false; }

    /** isSprinting */
    public boolean method_5624() { return sprinting; }

    /** setSprinting */
    public void method_5728(boolean sprinting) { this.sprinting = sprinting; }

    /** shouldSpawnSprintingParticles: sprinting out of fluids, not a spectator, not sneaking, alive. */
    public boolean method_27298() {
        boolean dry = world == null || world.method_8320(method_24515()).method_26227().method_15769();
        return sprinting && dry && !method_7325() && !sneaking && method_5805();
    }

    /** shouldSave (EntityLike): not removed for good, not riding, and carrying no player. */
    public boolean method_31746() {
        if (removalReason != null && removalReason != class_5529.field_27000) return false;
        return vehicle == null && !method_5817();
    }

    /** shouldRender(cameraX, cameraY, cameraZ): within 64 times its average box side of the camera. */
    public boolean method_5727(double cameraX, double cameraY, double cameraZ) {
        double dx = x - cameraX;
        double dy = y - cameraY;
        double dz = z - cameraZ;
        double range = (method_17681() * 2.0 + method_17682()) / 3.0 * 64.0;
        return dx * dx + dy * dy + dz * dz < range * range;
    }

    /** move: moves by the vector, landing on the first solid block below when it goes down (type: who moves it). */
    public void method_5784(class_1313 type, class_243 movement) {
        double nx = x + movement.field_1352;
        double ny = y + movement.field_1351;
        double nz = z + movement.field_1350;
        // onGround is only ever set to true here and is never cleared, and velocity and fall
        // distance are left as they were. Minecraft's move sets onGround from each move's ground
        // collision.
        if (movement.field_1351 < 0.0 && world != null) {
            for (int by = (int) Math.floor(y) - 1; by >= (int) Math.ceil(ny) - 1; by--) {
                if (isSolid(world.method_8320(new class_2338((int) Math.floor(nx), by, (int) Math.floor(nz))))) {
                    ny = by + 1;
                    onGround = true;
                    break;
                }
            }
        }
        method_5814(nx, ny, nz);
    }

    // ---- fire ----

    public int method_20802() { return fireTicks; }

    public void method_20803(int ticks) { this.fireTicks = ticks; }

    /**
     * Counts fire ticks only. Minecraft also returns false for fire-immune types, so such an
     * entity with ticks left still reads as not burning there.
     */
    public boolean method_5809() { return fireTicks > 0; }

    public void method_5639(float seconds) {
        int ticks = (int) Math.ceil(seconds * 20.0F);
        if (fireTicks < ticks) fireTicks = ticks;
    }

    public void method_5646() { fireTicks = 0; }

    protected boolean isFireImmune() { return type.fireImmune(); }

    // ---- damage and removal ----

    /** Entity.isInvulnerableTo: the invulnerable flag stops all but what bypasses invulnerability; fire-immune types ignore fire. */
    public boolean method_5679(class_1282 source) {
        // Minecraft adds two more cases that this stub lacks: damage from a creative-mode player
        // also gets past the invulnerable flag, and fall damage is ignored by entity types in the
        // fall-damage-immune tag.
        return removalReason != null || invulnerable && !source.method_48789(class_8103.field_42242)
                || source.isFire() && isFireImmune();
    }

    /** Plain entities take no damage. */
    public boolean method_5643(class_1282 source, float amount) {
        return false;
    }

    public void method_5768() { remove(class_5529.field_26998); }

    public void method_31472() { remove(class_5529.field_26999); }

    /** Entity.remove(RemovalReason): leaves the riding graph and the world. */
    public void remove(class_5529 reason) {
        if (removalReason != null) return;
        removalReason = reason;
        method_5848();
        method_5772();
        if (world != null) world.removeEntity(this);
    }

    public boolean method_31481() { return removalReason != null; }

    public class_5529 method_35049() { return removalReason; }

    /** Clears the removal mark (respawn in place). */
    protected void unsetRemoved() { removalReason = null; }

    public boolean method_5805() { return removalReason == null; }

    // ---- riding ----

    public boolean method_5873(class_1297 entity, boolean force) {
        if (entity == this || entity == vehicle || removalReason != null || entity.method_31481()) return false;
        for (class_1297 v = entity; v != null; v = v.vehicle) {
            if (v == this) return false;
        }
        if (!force && !entity.passengers.isEmpty()) return false;
        if (vehicle != null) method_5848();
        vehicle = entity;
        entity.passengers.add(this);
        entity.movePassengers();
        return true;
    }

    public void method_5848() {
        if (vehicle != null) {
            class_1297 old = vehicle;
            vehicle = null;
            old.passengers.remove(this);
        }
    }

    public void method_5772() {
        for (class_1297 passenger : new ArrayList<>(passengers)) passenger.method_5848();
    }

    public class_1297 method_5854() { return vehicle; }

    public boolean method_5765() { return vehicle != null; }

    public List<class_1297> method_5685() { return List.copyOf(passengers); }

    public boolean method_5782() { return !passengers.isEmpty(); }

    public boolean method_5817() {
        for (class_1297 passenger : passengers) {
            if (passenger instanceof class_1657) return true;
        }
        return false;
    }

    private void movePassengers() {
        for (class_1297 passenger : passengers) {
            passenger.method_5814(x, y + method_17682(), z);
        }
    }

    // ---- looking ----

    /** Walks the eye ray block by block; the first non-air block (fluids only when asked) is the hit. */
    public class_239 method_5745(double maxDistance, float tickDelta, boolean includeFluids) {
        class_243 start = method_33571();
        class_243 dir = method_5828(tickDelta);
        class_243 end = start.method_1019(dir.method_1021(maxDistance));
        BlockHit hit = raycastBlocks(world, start, end, includeFluids);
        // Every non-air block counts as a full cube, so slabs, flowers and similar blocks are hit
        // at their cell's face. Minecraft's entity raycast tests each block's outline shape
        // instead.
        if (hit != null) return new class_3965(hit.pos(), hit.side(), hit.blockPos(), false);
        class_243 d = end.method_1020(start);
        return class_3965.method_17778(end, facing(d.field_1352, d.field_1351, d.field_1350),
                class_2338.method_49637(end.field_1352, end.field_1351, end.field_1350));
    }

    /** Where a segment first meets a block: the point, the block and the face it came through. */
    record BlockHit(class_243 pos, class_2338 blockPos, class_2350 side) { }

    /** Voxel traversal from start to end: the first non-air block (fluids only when asked), or null. */
    static BlockHit raycastBlocks(class_1937 world, class_243 start, class_243 end, boolean includeFluids) {
        double dx = end.field_1352 - start.field_1352;
        double dy = end.field_1351 - start.field_1351;
        double dz = end.field_1350 - start.field_1350;
        int bx = (int) Math.floor(start.field_1352);
        int by = (int) Math.floor(start.field_1351);
        int bz = (int) Math.floor(start.field_1350);
        int sx = dx > 0 ? 1 : dx < 0 ? -1 : 0;
        int sy = dy > 0 ? 1 : dy < 0 ? -1 : 0;
        int sz = dz > 0 ? 1 : dz < 0 ? -1 : 0;
        double tdx = sx == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dx);
        double tdy = sy == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dy);
        double tdz = sz == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dz);
        double tx = sx == 0 ? Double.MAX_VALUE : tdx * (sx > 0 ? bx + 1 - start.field_1352 : start.field_1352 - bx);
        double ty = sy == 0 ? Double.MAX_VALUE : tdy * (sy > 0 ? by + 1 - start.field_1351 : start.field_1351 - by);
        double tz = sz == 0 ? Double.MAX_VALUE : tdz * (sz > 0 ? bz + 1 - start.field_1350 : start.field_1350 - bz);
        class_2350 side = class_2350.field_11036;
        double t = 0.0;
        for (int steps = 0; steps < 4096 && t <= 1.0; steps++) {
            class_2338 pos = new class_2338(bx, by, bz);
            class_2680 state = world.method_8320(pos);
            boolean fluid = !state.method_26227().method_15769();
            if (!state.method_26215() && (includeFluids || !fluid)) {
                class_243 hit = new class_243(start.field_1352 + dx * t, start.field_1351 + dy * t, start.field_1350 + dz * t);
                return new BlockHit(hit, pos, side);
            }
            if (tx <= ty && tx <= tz) {
                t = tx;
                tx += tdx;
                bx += sx;
                side = sx > 0 ? class_2350.field_11039 : class_2350.field_11034;
            } else if (ty <= tz) {
                t = ty;
                ty += tdy;
                by += sy;
                side = sy > 0 ? class_2350.field_11033 : class_2350.field_11036;
            } else {
                t = tz;
                tz += tdz;
                bz += sz;
                side = sz > 0 ? class_2350.field_11043 : class_2350.field_11035;
            }
        }
        return null;
    }

    /** Direction.getFacing: the axis direction closest to the vector. */
    static class_2350 facing(double dx, double dy, double dz) {
        double ax = Math.abs(dx);
        double ay = Math.abs(dy);
        double az = Math.abs(dz);
        if (ay >= ax && ay >= az) return dy >= 0 ? class_2350.field_11036 : class_2350.field_11033;
        if (ax >= az) return dx >= 0 ? class_2350.field_11034 : class_2350.field_11039;
        return dz >= 0 ? class_2350.field_11035 : class_2350.field_11043;
    }

    public class_5630 method_32318(int slot) { return class_5630.field_27860; }

    // ---- tick ----

    /** Entity.tick: the world calls it once per server tick. */
    public void method_5773() {
        if (removalReason != null) return;
        baseTick();
        if (removalReason != null) return;
        if (vehicle != null) {
            if (vehicle.method_31481()) {
                method_5848();
            } else {
                method_5814(vehicle.x, vehicle.y + vehicle.method_17682(), vehicle.z);
                return;
            }
        }
        tickMovement();
    }

    /** Previous position, age, fire, invulnerability ticks, void. */
    protected void baseTick() {
        field_6012++;
        field_6014 = field_6038 = x;
        field_6036 = field_5971 = y;
        field_5969 = field_5989 = z;
        field_5982 = yaw;
        field_6004 = pitch;
        field_6039 = field_5973;
        if (field_6008 > 0) field_6008--;
        if (fireTicks > 0) {
            if (isFireImmune()) {
                fireTicks = Math.max(0, fireTicks - 4);
            } else {
                if (fireTicks % 20 == 0) method_5643(method_48923().onFire(), 1.0F);
                fireTicks--;
            }
        }
        if (world != null && y < world.method_31607() - 64) tickInVoid();
    }

    protected void tickInVoid() { method_31472(); }

    /** Gravity per tick, 0 when there is none. */
    protected double gravity() { return noGravity ? 0.0 : 0.04; }

    /**
     * The 0.546 equals 0.6 × 0.91, a normal block's slipperiness times air drag. It is used for
     * any ground here, including ice, while Minecraft's on-ground drag follows the slipperiness of
     * the block below.
     */
    protected double horizontalDrag() { return onGround ? 0.546 : 0.91; }

    /** Velocity applied with plain gravity; lands on the first solid block below; drag afterwards. */
    protected void tickMovement() {
        double vx = velocity.field_1352;
        double vy = velocity.field_1351;
        double vz = velocity.field_1350;
        double g = gravity();
        if (onGround && vy <= 0.0 && world != null && !isSolid(world.method_8320(class_2338.method_49637(x, y - 0.01, z)))) {
            onGround = false;
        }
        if (!onGround) vy -= g;
        if (vx == 0.0 && vy == 0.0 && vz == 0.0) return;
        double ny = y + vy;
        double nx = x + vx;
        double nz = z + vz;
        boolean landed = false;
        if (vy < 0.0 && world != null) {
            int bottom = (int) Math.ceil(ny) - 1;
            for (int by = (int) Math.floor(y) - 1; by >= bottom; by--) {
                if (isSolid(world.method_8320(new class_2338((int) Math.floor(nx), by, (int) Math.floor(nz))))) {
                    ny = by + 1;
                    landed = true;
                    break;
                }
            }
        }
        float fallen = field_6017 + (float) (y - ny);
        if (vy < 0.0 && !landed) field_6017 -= (float) vy;
        double movedX = nx - x;
        double movedZ = nz - z;
        field_5973 += (float) Math.sqrt(movedX * movedX + movedZ * movedZ) * 0.6F;
        method_5814(nx, ny, nz);
        if (world != null && !world.method_8320(method_24515()).method_26227().method_15769()) field_6017 = 0.0F;
        if (landed) {
            onGround = true;
            vy = 0.0;
            onLand(fallen);
            field_6017 = 0.0F;
        } else if (vy != 0.0) {
            onGround = false;
        }
        double drag = horizontalDrag();
        vx *= drag;
        vz *= drag;
        vy *= 0.98;
        if (Math.abs(vx) < 0.003) vx = 0.0;
        if (Math.abs(vy) < 0.003 && onGround) vy = 0.0;
        if (Math.abs(vz) < 0.003) vz = 0.0;
        velocity = new class_243(vx, vy, vz);
    }

    /** Called when a fall ends on a block, with the distance fallen. */
    protected void onLand(float fallDistance) { }

    /** Whether entities stand on the block (not air, fluids, plants...). */
    static boolean isSolid(class_2680 state) {
        return !state.method_26215() && state.isSolid();
    }

    // ---- NBT ----

    public class_2487 method_5647(class_2487 nbt) {
        // Minecraft stores position, motion and rotation as the lists "Pos", "Motion" and
        // "Rotation". The separate keys here are read back only by this stub's own method_5651.
        nbt.method_10549("PosX", x);
        nbt.method_10549("PosY", y);
        nbt.method_10549("PosZ", z);
        nbt.method_10549("MotionX", velocity.field_1352);
        nbt.method_10549("MotionY", velocity.field_1351);
        nbt.method_10549("MotionZ", velocity.field_1350);
        nbt.method_10548("Yaw", yaw);
        nbt.method_10548("Pitch", pitch);
        nbt.method_10548("FallDistance", field_6017);
        nbt.method_10569("Fire", fireTicks);
        nbt.method_10556("OnGround", onGround);
        nbt.method_10556("Invulnerable", invulnerable);
        nbt.method_25927("UUID", uuid);
        // Only the plain string is kept and read back as a literal, so styling is lost. Minecraft
        // stores the name as serialized JSON text.
        if (customName != null) nbt.method_10582("CustomName", customName.getString());
        nbt.method_10556("CustomNameVisible", customNameVisible);
        nbt.method_10556("Silent", silent);
        nbt.method_10556("NoGravity", noGravity);
        nbt.method_10556("Glowing", glowing);
        class_2499 tags = new class_2499();
        for (String tag : commandTags) tags.add(class_2519.method_23256(tag));
        nbt.method_10566("Tags", tags);
        writeCustomData(nbt);
        return nbt;
    }

    public void method_5651(class_2487 nbt) {
        if (nbt.method_10545("PosX")) {
            method_5814(nbt.method_10574("PosX"), nbt.method_10574("PosY"), nbt.method_10574("PosZ"));
            resetPrevPosition();
        }
        if (nbt.method_10545("MotionX")) {
            velocity = new class_243(nbt.method_10574("MotionX"), nbt.method_10574("MotionY"), nbt.method_10574("MotionZ"));
        }
        if (nbt.method_10545("Yaw")) method_36456(nbt.method_10583("Yaw"));
        if (nbt.method_10545("Pitch")) method_36457(nbt.method_10583("Pitch"));
        if (nbt.method_10545("FallDistance")) field_6017 = nbt.method_10583("FallDistance");
        if (nbt.method_10545("Fire")) fireTicks = nbt.method_10550("Fire");
        if (nbt.method_10545("OnGround")) onGround = nbt.method_10577("OnGround");
        if (nbt.method_10545("Invulnerable")) invulnerable = nbt.method_10577("Invulnerable");
        if (nbt.method_25928("UUID")) uuid = nbt.method_25926("UUID");
        if (nbt.method_10545("CustomName")) customName = class_2561.method_43470(nbt.method_10558("CustomName"));
        if (nbt.method_10545("CustomNameVisible")) customNameVisible = nbt.method_10577("CustomNameVisible");
        if (nbt.method_10545("Silent")) silent = nbt.method_10577("Silent");
        if (nbt.method_10545("NoGravity")) noGravity = nbt.method_10577("NoGravity");
        if (nbt.method_10545("Glowing")) glowing = nbt.method_10577("Glowing");
        if (nbt.method_10545("Tags")) {
            commandTags.clear();
            class_2499 tags = nbt.method_10554("Tags", 8);
            // No limit applies on load here. Minecraft reads at most 1024 tags, the same cap
            // method_5780 keeps when adding one.
            for (int i = 0; i < tags.size(); i++) commandTags.add(tags.method_10608(i));
        }
        readCustomData(nbt);
    }

    protected void writeCustomData(class_2487 nbt) { }

    protected void readCustomData(class_2487 nbt) { }

    /** Moves this entity into another world's entity list. */
    protected void changeWorld(class_1937 target) {
        if (target == world) return;
        if (world != null) world.removeEntity(this);
        world = target;
        target.method_8649(this);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + method_5477().getString() + "'/" + id + ", x=" + x + ", y=" + y + ", z=" + z + "]";
    }

    /** Entity.RemovalReason. */
    public static enum class_5529 {
        field_26998, field_26999, field_27000, field_27001, field_27002;
    }
}
