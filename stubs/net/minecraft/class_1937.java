// Stand-in for Minecraft 1.21.1's World (class_1937): only the members this mod calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;

/**
 * A world: its blocks (chunks of sections; positions never written answer generated terrain: bedrock at the bottom
 * Y -64, stone below Y 64, air above, up to top Y 320), block entities, entities, time of day, weather, spawn
 * position and the server it belongs to (game rules and tick manager are the server's).
 */
public class class_1937 implements class_4538 {
    /** OVERWORLD. */
    public static final class_5321<class_1937> field_25179 = worldKey("overworld");
    /** NETHER. */
    public static final class_5321<class_1937> field_25180 = worldKey("the_nether");
    /** END. */
    public static final class_5321<class_1937> field_25181 = worldKey("the_end");

    private static final int BOTTOM_Y = -64;
    private static final int TOP_Y = 320;
    /** Generated terrain is stone up to this Y. */
    private static final int TERRAIN_TOP_Y = 63;
    private static final int RECORDED_EFFECTS = 256;

    protected final MinecraftServer server;
    private final class_5321<class_1937> registryKey;
    private final class_2874 dimension;
    private final class_1928 ownGameRules = new class_1928();
    private final class_8921 ownTickManager = new class_8921();
    private final Map<Long, class_2818> chunks = new HashMap<>();
    private final Map<Long, class_2586> blockEntities = new HashMap<>();
    private final Set<class_1297> entities = new LinkedHashSet<>();
    private long time;
    private long timeOfDay;
    private boolean raining;
    private boolean thundering;
    private int clearWeatherTime;
    private int rainTime;
    private int thunderTime;
    private class_2338 spawnPos;

    /** setBlockBreakingInfo records: the crack stage (0..9) shown at each position. */
    public final Map<class_2338, Integer> breakingInfo = new LinkedHashMap<>();
    /** The last sounds, particles, world events and explosions, e.g. "sound minecraft:entity.tnt.primed at 1.0 64.0 2.0". */
    public final List<String> effects = new ArrayList<>();

    protected class_1937(MinecraftServer server, class_5321<class_1937> registryKey) {
        this.server = server;
        this.registryKey = registryKey;
        String path = registryKey.method_29177().method_12832();
        this.dimension = path.equals("the_nether") ? class_2874.THE_NETHER
                : path.equals("the_end") ? class_2874.THE_END : class_2874.OVERWORLD;
        this.timeOfDay = dimension.fixedTime().orElse(0L);
    }

    private static class_5321<class_1937> worldKey(String path) {
        return class_5321.method_29179(class_5321.ofRegistry(class_2960.method_60656("dimension")),
                class_2960.method_60656(path));
    }

    /** getServer: null for a world without server. */
    public MinecraftServer method_8503() {
        return server;
    }

    /** getRegistryKey. */
    public class_5321<class_1937> method_27983() {
        return registryKey;
    }

    @Override
    public class_2874 method_8597() {
        return dimension;
    }

    /**
     * Always false in this stub; the game's World answers its isClient field, which is true for
     * client worlds.
     */
    @Override
    public boolean method_8608() {
        return false;
    }

    // ---- height limits ----

    /** getBottomY. */
    public int method_31607() {
        return BOTTOM_Y;
    }

    /** getTopY: one above the highest block Y. */
    public int method_31600() {
        return TOP_Y;
    }

    /** isOutOfHeightLimit. */
    public boolean method_31606(class_2338 pos) {
        return pos.method_10264() < method_31607() || pos.method_10264() >= method_31600();
    }

    /** sectionCoordToIndex: the index in a chunk's section array of the section at that section Y. */
    public int method_31603(int sectionCoord) {
        return sectionCoord - (method_31607() >> 4);
    }

    /** isInBuildLimit: inside the height limits and the 30 million block border. */
    public boolean method_24794(class_2338 pos) {
        // Math.abs shuts out an x or z of -30000000, which the game's border test lets in, since
        // its lower bound is inclusive.
        return !method_31606(pos) && Math.abs(pos.method_10263()) < 30000000 && Math.abs(pos.method_10260()) < 30000000;
    }

    /** canSetBlock. */
    public boolean method_8477(class_2338 pos) {
        return method_24794(pos);
    }

    // ---- blocks ----

    /** The block of the generated terrain at that Y: bedrock at the bottom, stone up to Y 63, air above. */
    protected class_2680 generatedState(int y) {
        if (y == method_31607()) {
            return class_2246.field_9987.method_9564();
        }
        return (y <= TERRAIN_TOP_Y ? class_2246.field_10340 : class_2246.field_10124).method_9564();
    }

    private static long chunkKey(int chunkX, int chunkZ) {
        return (long) chunkX & 0xFFFFFFFFL | ((long) chunkZ & 0xFFFFFFFFL) << 32;
    }

    private static long posKey(class_2338 pos) {
        return ((long) pos.method_10263() & 0x3FFFFFFL) << 38 | ((long) pos.method_10260() & 0x3FFFFFFL) << 12
                | (long) pos.method_10264() & 0xFFFL;
    }

    /** getChunk: the chunk at chunk coordinates, generated (loaded) on first use. */
    public class_2818 method_8497(int chunkX, int chunkZ) {
        return chunks.computeIfAbsent(chunkKey(chunkX, chunkZ),
                key -> new class_2818(this, new class_1923(chunkX, chunkZ)));
    }

    /** isChunkLoaded: used (generated) already, or within the view distance of a player in this world. */
    @Override
    public boolean method_8393(int chunkX, int chunkZ) {
        if (chunks.containsKey(chunkKey(chunkX, chunkZ))) {
            return true;
        }
        int view = server == null ? 0 : server.method_3760().method_14568();
        for (class_1297 entity : activeEntities()) {
            if (entity instanceof class_1657 && Math.abs((entity.method_24515().method_10263() >> 4) - chunkX) <= view
                    && Math.abs((entity.method_24515().method_10260() >> 4) - chunkZ) <= view) {
                return true;
            }
        }
        return false;
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        if (method_31606(pos)) {
            return class_2246.field_10243.method_9564();
        }
        int x = pos.method_10263();
        int z = pos.method_10260();
        return method_8497(x >> 4, z >> 4).sectionAt(pos.method_10264()).method_12254(x & 15, pos.method_10264() & 15, z & 15);
    }

    /**
     * setBlockState: stores the state whatever the flags (no neighbour updates here); the block entity goes with
     * the old block and comes with a new block that has one. False when out of limits or unchanged.
     */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        if (!method_8477(pos)) {
            return false;
        }
        int x = pos.method_10263();
        int z = pos.method_10260();
        class_2680 old = method_8497(x >> 4, z >> 4).sectionAt(pos.method_10264())
                .method_12256(x & 15, pos.method_10264() & 15, z & 15, state);
        if (old == state) {
            return false;
        }
        long key = posKey(pos);
        if (old.method_26204() != state.method_26204()) {
            class_2586 removed = blockEntities.remove(key);
            if (removed != null) {
                removed.method_11012();
                if (removed instanceof class_2624 container) {
                    scatter(pos, container);
                }
            }
        }
        if (state.method_31709()) {
            class_2586 blockEntity = blockEntities.get(key);
            if (blockEntity == null) {
                blockEntity = createBlockEntity(pos, state);
                blockEntity.method_31662(this);
                blockEntities.put(key, blockEntity);
            } else {
                blockEntity.method_31664(state);
            }
        }
        return true;
    }

    /** The block entity a newly placed block gets: a container for blocks with slots. */
    protected class_2586 createBlockEntity(class_2338 pos, class_2680 state) {
        int size = state.method_26204().containerSize();
        return size > 0 ? new class_2624(pos, state, size) : new class_2586(pos, state);
    }

    /** As when a container block is replaced in the game: its contents fall as item entities. */
    private void scatter(class_2338 pos, class_2624 container) {
        for (int slot = 0; slot < container.method_5439(); slot++) {
            class_1799 stack = container.method_5441(slot);
            if (!stack.method_7960()) {
                class_2248.method_9577(this, pos, stack);
            }
        }
    }

    @Override
    public class_2586 method_8321(class_2338 pos) {
        return method_31606(pos) ? null : blockEntities.get(posKey(pos));
    }

    /** removeBlock: air (or the block's fluid stays), no drops. */
    public boolean method_8650(class_2338 pos, boolean move) {
        class_2680 state = method_8320(pos);
        // A block holding fluid stays and false is returned here; the game's removeBlock puts the
        // fluid's own block state in its place. The move argument is ignored.
        if (!state.method_26227().method_15769()) {
            return false;
        }
        return method_8652(pos, class_2246.field_10124.method_9564(), 3);
    }

    /**
     * breakBlock: the block becomes air and, with drop, its drops (Block.getDroppedStacks) fall as item entities.
     * False for air and fluids, which stay.
     */
    public boolean method_22352(class_2338 pos, boolean drop) {
        class_2680 state = method_8320(pos);
        // Waterlogged blocks are not broken here; the game breaks them too and leaves their fluid
        // behind.
        if (state.method_26215() || !state.method_26227().method_15769()) {
            return false;
        }
        if (drop && this instanceof class_3218 serverWorld) {
            class_2586 blockEntity = method_8321(pos);
            List<class_1799> stacks = class_2248.method_9609(state, serverWorld, pos, blockEntity, null, class_1799.field_8037);
            for (class_1799 stack : stacks) {
                class_2248.method_9577(this, pos, stack);
            }
        }
        // Sent for every block here; the game skips event 2001 when the broken block is fire.
        method_20290(2001, pos, class_2248.method_9507(state));
        return method_8652(pos, class_2246.field_10124.method_9564(), 3);
    }

    // ---- heightmap, sky and light ----

    /** The highest Y in the column whose block matches, or bottom Y - 1; whole untouched sections are skipped. */
    private int highestMatching(int x, int z, Predicate<class_2680> predicate) {
        class_2826[] sections = method_8497(x >> 4, z >> 4).method_12006();
        for (int i = sections.length - 1; i >= 0; i--) {
            class_2826 section = sections[i];
            int bottom = section.bottomY();
            for (int y = 15; y >= 0; y--) {
                if (!section.hasWrites() && y < 15 && generatedState(bottom + y) == generatedState(bottom + y + 1)) {
                    continue;
                }
                if (predicate.test(section.method_12254(x & 15, y, z & 15))) {
                    return bottom + y;
                }
            }
        }
        return method_31607() - 1;
    }

    /** getTopY: as in the game, the bottom Y where the column's chunk is not loaded. */
    @Override
    public int method_8624(class_2902.class_2903 heightmap, int x, int z) {
        // No horizontal border check here; the game answers sea level + 1 for columns outside the
        // border.
        if (!method_8393(x >> 4, z >> 4)) {
            return method_31607();
        }
        return highestMatching(x, z, heightmap::counts) + 1;
    }

    @Override
    public class_2338 method_8598(class_2902.class_2903 heightmap, class_2338 pos) {
        return new class_2338(pos.method_10263(), method_8624(heightmap, pos.method_10263(), pos.method_10260()),
                pos.method_10260());
    }

    /** isSkyVisible: no opaque block above the position. */
    public boolean method_8311(class_2338 pos) {
        return highestMatching(pos.method_10263(), pos.method_10260(), class_2680::method_26225) < pos.method_10264();
    }

    /**
     * getLightLevel: sky light is 15 where the sky is visible in a world with sky light, else 0; block light is the
     * brightest light-emitting block within 15 blocks less its distance (no walls taken into account).
     */
    public int method_8314(class_1944 type, class_2338 pos) {
        if (type == class_1944.field_9284) {
            return dimension.comp_642() && method_8311(pos) ? 15 : 0;
        }
        return blockLight(pos);
    }

    private int blockLight(class_2338 pos) {
        int best = 0;
        for (int dx = -14; dx <= 14; dx++) {
            for (int dy = -14; dy <= 14; dy++) {
                for (int dz = -14; dz <= 14; dz++) {
                    int distance = Math.abs(dx) + Math.abs(dy) + Math.abs(dz);
                    if (distance >= 15 - best) {
                        continue;
                    }
                    class_2338 at = new class_2338(pos.method_10263() + dx, pos.method_10264() + dy, pos.method_10260() + dz);
                    if (!isWritten(at)) {
                        continue;
                    }
                    best = Math.max(best, method_8320(at).method_26213() - distance);
                }
            }
        }
        return best;
    }

    /** Whether the block at the position may differ from generated terrain (which emits no light). */
    private boolean isWritten(class_2338 pos) {
        if (method_31606(pos)) {
            return false;
        }
        class_2818 chunk = chunks.get(chunkKey(pos.method_10263() >> 4, pos.method_10260() >> 4));
        return chunk != null && chunk.sectionAt(pos.method_10264()).hasWrites();
    }

    // ---- world state ----

    /** getSpawnPos. */
    public class_2338 method_43126() {
        if (spawnPos == null) {
            method_8497(0, 0); // the spawn chunks stay loaded, as in the game
            spawnPos = method_8598(class_2902.class_2903.field_13197, new class_2338(0, 0, 0));
        }
        return spawnPos;
    }

    /** Sets the world spawn (driver; the game's ServerWorld.setSpawnPos also takes an angle). */
    public void setSpawnPos(class_2338 pos) {
        this.spawnPos = pos.method_10062();
    }

    /** getGameRules: the server's. */
    public class_1928 method_8450() {
        return server != null ? server.method_3767() : ownGameRules;
    }

    /** getTickManager: the server's. */
    public class_8921 method_54719() {
        return server != null ? server.method_54833() : ownTickManager;
    }

    /** getTime: ticks this world has run. */
    public long method_8510() {
        return time;
    }

    /** getTimeOfDay: 0 sunrise, 6000 noon, 12000 sunset, 18000 midnight, +24000 per day. */
    public long method_8532() {
        return timeOfDay;
    }

    protected void setTimeOfDayValue(long timeOfDay) {
        this.timeOfDay = timeOfDay;
    }

    /** isDay: the sky is bright enough (ambient darkness below 4), never in worlds with fixed time. */
    public boolean method_8530() {
        return !dimension.hasFixedTime() && ambientDarkness() < 4;
    }

    /** The game's ambient darkness (0 bright .. 11 dark) from the sun angle, rain and thunder. */
    private int ambientDarkness() {
        double dayFraction = (timeOfDay / 24000.0 - 0.25) - Math.floor(timeOfDay / 24000.0 - 0.25);
        double skyAngle = (dayFraction * 2.0 + (0.5 - Math.cos(dayFraction * Math.PI) / 2.0)) / 3.0;
        // Rain and thunder count in full at once here; the game fades them in and out over several
        // ticks through its gradients.
        double rain = 1.0 - (raining ? 1.0 : 0.0) * 5.0 / 16.0;
        double thunder = 1.0 - (raining && thundering ? 1.0 : 0.0) * 5.0 / 16.0;
        double light = 0.5 + 2.0 * Math.max(-0.25, Math.min(0.25, Math.cos(skyAngle * Math.PI * 2.0)));
        return (int) ((1.0 - light * rain * thunder) * 11.0);
    }

    /** isRaining. */
    public boolean method_8419() {
        return raining;
    }

    /** isThundering. */
    public boolean method_8546() {
        return raining && thundering;
    }

    /** setWeather (ServerWorld): clear for clearDuration ticks, or rain/thunder for rainDuration ticks. */
    protected void setWeatherValues(int clearDuration, int rainDuration, boolean raining, boolean thundering) {
        this.clearWeatherTime = clearDuration;
        this.rainTime = rainDuration;
        this.thunderTime = rainDuration;
        this.raining = raining;
        this.thundering = thundering;
    }

    /**
     * One tick (driver; the game's is ServerWorld.tick): time, time of day (game rule doDaylightCycle), weather
     * countdown, then each entity's tick.
     */
    public void tick() {
        time++;
        if (!dimension.hasFixedTime() && method_8450().method_8355(class_1928.field_19396)) {
            timeOfDay++;
        }
        if (clearWeatherTime > 0) {
            clearWeatherTime--;
            raining = false;
            thundering = false;
        } else {
            if (rainTime > 0 && --rainTime == 0) {
                raining = false;
            }
            if (thunderTime > 0 && --thunderTime == 0) {
                thundering = false;
            }
        }
        for (class_1297 entity : new ArrayList<>(entities)) {
            if (!entity.method_31481()) {
                entity.method_5773();
            }
        }
        entities.removeIf(class_1297::method_31481);
    }

    // ---- entities ----

    /** spawnEntity: adds the entity to this world. */
    public boolean method_8649(class_1297 entity) {
        // Always true here, even for an entity already added; the game refuses an entity whose
        // UUID is already in the world.
        entities.add(entity);
        return true;
    }

    /** Takes the entity out of this world's entity list (driver, used by discard and by moving between worlds). */
    public void removeEntity(class_1297 entity) {
        entities.remove(entity);
    }

    /** The entities in this world that are not removed, in the order they were added. */
    public List<class_1297> activeEntities() {
        List<class_1297> active = new ArrayList<>(entities.size());
        for (class_1297 entity : entities) {
            if (!entity.method_31481()) {
                active.add(entity);
            }
        }
        return active;
    }

    /** getEntityById. */
    public class_1297 method_8469(int id) {
        for (class_1297 entity : entities) {
            if (entity.method_5628() == id && !entity.method_31481()) {
                return entity;
            }
        }
        return null;
    }

    /** getPlayers. */
    public List<? extends class_1657> method_18456() {
        List<class_1657> players = new ArrayList<>();
        for (class_1297 entity : activeEntities()) {
            if (entity instanceof class_1657 player) {
                players.add(player);
            }
        }
        return players;
    }

    /** getOtherEntities: entities other than except whose box intersects the box. */
    public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> predicate) {
        List<class_1297> found = new ArrayList<>();
        for (class_1297 entity : activeEntities()) {
            if (entity != except && entity.method_5829().method_994(box) && predicate.test(entity)) {
                found.add(entity);
            }
        }
        return found;
    }

    /** getEntitiesByClass. */
    public <T extends class_1297> List<T> method_8390(Class<T> entityClass, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 entity : activeEntities()) {
            if (entityClass.isInstance(entity) && entity.method_5829().method_994(box)) {
                T typed = entityClass.cast(entity);
                if (predicate.test(typed)) {
                    found.add(typed);
                }
            }
        }
        return found;
    }

    /** getNonSpectatingEntities. */
    public <T extends class_1297> List<T> method_18467(Class<T> entityClass, class_238 box) {
        return method_8390(entityClass, box, entity -> !entity.method_7325());
    }

    /** getEntitiesByType: the entities the filter (an EntityType or a class filter) accepts inside the box. */
    public <T extends class_1297> List<T> method_18023(class_5575<class_1297, T> filter, class_238 box,
            Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 entity : activeEntities()) {
            T typed = filter.method_31796(entity);
            if (typed != null && entity.method_5829().method_994(box) && predicate.test(typed)) {
                found.add(typed);
            }
        }
        return found;
    }

    // ---- explosions, sounds, particles, world events (recorded) ----

    /**
     * createExplosion: damages the entities in range through their damage (Entity.damage) and, unless the type is
     * NONE, breaks the breakable blocks in a small sphere; see class_1927.
     */
    public class_1927 method_8437(class_1297 source, double x, double y, double z, float power, class_1937.class_7867 type) {
        class_1927 explosion = new class_1927(this, source, x, y, z, power, type != class_7867.field_40888);
        explosion.explode();
        record(String.format(java.util.Locale.ROOT, "explosion %.1f at %.1f %.1f %.1f", power, x, y, z));
        return explosion;
    }

    /** playSound (at a block): recorded. */
    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        method_43128(except, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, sound,
                category, volume, pitch);
    }

    /** playSound: recorded. */
    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category,
            float volume, float pitch) {
        record(String.format(java.util.Locale.ROOT, "sound %s at %.1f %.1f %.1f", sound, x, y, z));
    }

    /** syncWorldEvent: recorded. */
    public void method_20290(int eventId, class_2338 pos, int data) {
        method_8444(null, eventId, pos, data);
    }

    /** syncWorldEvent (except a player): recorded. */
    public void method_8444(class_1657 except, int eventId, class_2338 pos, int data) {
        record("event " + eventId + " at " + pos.method_10263() + " " + pos.method_10264() + " " + pos.method_10260()
                + " data " + data);
    }

    /** setBlockBreakingInfo: remembers the crack stage at the position (a stage outside 0..9 clears it). */
    public void method_8517(int entityId, class_2338 pos, int progress) {
        if (progress < 0 || progress >= 10) {
            breakingInfo.remove(pos.method_10062());
        } else {
            breakingInfo.put(pos.method_10062(), progress);
        }
    }

    protected void record(String effect) {
        effects.add(effect);
        if (effects.size() > RECORDED_EFFECTS) {
            effects.remove(0);
        }
    }

    /** World.ExplosionSourceType. */
    public enum class_7867 {
        /** NONE: no blocks are broken. */
        field_40888,
        /** BLOCK. */
        field_40889,
        /** MOB. */
        field_40890,
        /** TNT. */
        field_40891
    }
}
