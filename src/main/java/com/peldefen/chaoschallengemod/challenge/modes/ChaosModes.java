/*
 * Holds one constant per chaos challenge mode. Each constant is built by constructing the mode and
 * passing it through register, and it stores whatever ChallengeModeRegistry returns. Java runs
 * these static initializers in textual order when the class is first initialized, so declaration
 * order is registration order. Calling bootstrap is itself a static access that forces that
 * initialization. Every constant is therefore registered before bootstrap freezes the registry and
 * then calls ModeDefaults.capture.
 */
package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.ChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ChallengeModeRegistry;
import com.peldefen.chaoschallengemod.challenge.ModeDefaults;

/**
 * Registers every chaos challenge mode, in registration order.
 */
public final class ChaosModes {

    /**
     * The first mode registered. Moving a line here changes the order in which the registry
     * receives modes. Renaming a constant changes only the Java handle, not the object passed to
     * the registry.
     */
    public static final ChallengeMode SINGLE_SLOT = register(new SingleSlotMode());
    public static final ChallengeMode TIMED_RANDOM_INVENTORY = register(new TimedRandomInventoryMode());
    public static final ChallengeMode LOSE_CONTROLS = register(new LoseControlsMode());
    public static final ChallengeMode REMOVE_RECIPES = register(new RemoveRecipesMode());
    public static final ChallengeMode RANDOM_CRAFTING = register(new RandomCraftingMode());
    public static final ChallengeMode ABSURD_ENCHANTS = register(new AbsurdEnchantsMode());

    /**
     * Blank lines only group the constants for reading. These register straight after
     * ABSURD_ENCHANTS, exactly as if the gap were not there.
     */
    public static final ChallengeMode RANDOM_DROPS = register(new RandomDropsMode());
    public static final ChallengeMode DOUBLE_DROPS = register(new DoubleDropsMode());
    public static final ChallengeMode EXTREME_LUCK = register(new ExtremeLuckMode());
    public static final ChallengeMode VEIN_MINING = register(new VeinMiningMode());
    public static final ChallengeMode CHAIN_MINING = register(new ChainMiningMode());
    public static final ChallengeMode BREAK_BAD_EVENTS = register(new BreakBadEventsMode());
    public static final ChallengeMode BREAK_SPAWNS_MOB = register(new BreakSpawnsMobMode());
    public static final ChallengeMode BREAK_RANDOM_AREA = register(new BreakRandomAreaMode());
    public static final ChallengeMode DEATH_DEADLINE = register(new DeathDeadlineMode());

    /**
     * CHUNK_RANDOM_INVENTORY and CHUNK_RANDOM_BLOCKS act when a participant crosses a chunk
     * border. Both are built with ModeCategory.ENVIRONMENT, as is COPY_TO_CHUNKS.
     */
    public static final ChallengeMode CHUNK_RANDOM_INVENTORY = register(new ChunkRandomInventoryMode());
    /**
     * This single instance holds the per-dimension record of transformed chunks and the queue of
     * pending rewrites. Its enqueue and transformedCount are public, so callers go through this
     * constant to reach that state.
     */
    public static final ChallengeMode CHUNK_RANDOM_BLOCKS = register(new ChunkRandomBlocksMode());
    /**
     * Reacts to broken and used blocks rather than chunk crossings. It replays those changes into
     * the loaded chunks around participants.
     */
    public static final ChallengeMode COPY_TO_CHUNKS = register(new CopyToChunksMode());
    public static final ChallengeMode DRILLING_ITEMS = register(new DrillingItemsMode());
    public static final ChallengeMode RISING_CHUNKS = register(new RisingChunksMode());
    public static final ChallengeMode STEP_ON_COLOR = register(new StepOnColorMode());
    public static final ChallengeMode VANISHING_PATH = register(new VanishingPathMode());
    public static final ChallengeMode FALLING_BLOCKS = register(new FallingBlocksMode());
    public static final ChallengeMode BLOCK_CONTAGION = register(new BlockContagionMode());
    public static final ChallengeMode FLOOR_IS_LAVA = register(new FloorIsLavaMode());
    public static final ChallengeMode MIDAS_TOUCH = register(new MidasTouchMode());
    public static final ChallengeMode RISING_WATER = register(new RisingWaterMode());

    public static final ChallengeMode RISING_JUMP = register(new RisingJumpMode());
    public static final ChallengeMode GRAVITY_BURSTS = register(new GravityBurstsMode());
    public static final ChallengeMode WANDERING_TELEPORT = register(new WanderingTeleportMode());
    public static final ChallengeMode MOB_TOWER = register(new MobTowerMode());
    public static final ChallengeMode LOOK_DUPLICATES = register(new LookDuplicatesMode());
    public static final ChallengeMode PHANTOM_BLOCKS = register(new PhantomBlocksMode());
    public static final ChallengeMode ETERNAL_NIGHT = register(new EternalNightMode());
    public static final ChallengeMode SUN_BURNS = register(new SunBurnsMode());
    public static final ChallengeMode RANDOM_TIME_RATE = register(new RandomTimeRateMode());
    public static final ChallengeMode REMOVE_COLORS = register(new RemoveColorsMode());
    public static final ChallengeMode SHRINKING_WORLD = register(new ShrinkingWorldMode());
    public static final ChallengeMode MOB_WAVES = register(new MobWavesMode());

    /**
     * Sits alone between blank lines, but it still registers right after MOB_WAVES.
     */
    public static final ChallengeMode DISASTERS = register(new DisastersMode());

    public static final ChallengeMode EXTREME_HEALTH = register(new ExtremeHealthMode());
    public static final ChallengeMode GLASS_HEART = register(new GlassHeartMode());
    public static final ChallengeMode HEALTH_IS_TIME = register(new HealthIsTimeMode());
    public static final ChallengeMode DEFERRED_PAIN = register(new DeferredPainMode());
    public static final ChallengeMode DAMAGE_ECHO = register(new DamageEchoMode());
    public static final ChallengeMode DAMAGE_BLINK = register(new DamageBlinkMode());
    public static final ChallengeMode DAMAGE_SWAP_POSITION = register(new DamageSwapPositionMode());
    public static final ChallengeMode DAMAGE_MOVES_SPAWN = register(new DamageMovesSpawnMode());
    public static final ChallengeMode DAMAGE_ITEM_LOSS = register(new DamageItemLossMode());
    public static final ChallengeMode DAMAGE_SHUFFLE_INVENTORY = register(new DamageShuffleInventoryMode());
    public static final ChallengeMode DAMAGE_LOSE_RECIPE = register(new DamageLoseRecipeMode());
    public static final ChallengeMode DAMAGE_SWAP_HEALTH = register(new DamageSwapHealthMode());
    public static final ChallengeMode DAMAGE_CLONES_ATTACKER = register(new DamageClonesAttackerMode());
    public static final ChallengeMode DAMAGE_TAUNT = register(new DamageTauntMode());
    public static final ChallengeMode DAMAGE_SUMMONS_EVERYONE = register(new DamageSummonsEveryoneMode());
    public static final ChallengeMode MOB_BOND = register(new MobBondMode());
    public static final ChallengeMode DAMAGE_LIGHTNING = register(new DamageLightningMode());
    public static final ChallengeMode DAMAGE_FLOOR_DROPS = register(new DamageFloorDropsMode());
    public static final ChallengeMode DAMAGE_DELETES_CHUNK = register(new DamageDeletesChunkMode());
    public static final ChallengeMode DAMAGE_ROULETTE = register(new DamageRouletteMode());

    public static final ChallengeMode SHARED_EVERYTHING = register(new SharedEverythingMode());
    public static final ChallengeMode ROTATING_SHARED_INVENTORY = register(new RotatingSharedInventoryMode());
    /**
     * Unlike the other modes shown in this document, CraftEchoMode passes a third constructor
     * argument, true, alongside its MULTIPLAYER category.
     */
    public static final ChallengeMode CRAFT_ECHO = register(new CraftEchoMode());
    public static final ChallengeMode FORCED_INVENTORY_SWAP = register(new ForcedInventorySwapMode());
    public static final ChallengeMode BODY_RELAY = register(new BodyRelayMode());
    public static final ChallengeMode MIRROR_EFFECT = register(new MirrorEffectMode());
    public static final ChallengeMode CHAIN_LINK = register(new ChainLinkMode());
    public static final ChallengeMode SHARED_DEADLY_ZONE = register(new SharedDeadlyZoneMode());
    public static final ChallengeMode SPLIT_CONTROLS = register(new SplitControlsMode());
    public static final ChallengeMode ASYMMETRIC_ROLES = register(new AsymmetricRolesMode());
    public static final ChallengeMode SIMON_SAYS = register(new SimonSaysMode());
    public static final ChallengeMode WOULD_YOU_RATHER = register(new WouldYouRatherMode());
    public static final ChallengeMode PUNISHMENT_VOTE = register(new PunishmentVoteMode());

    public static final ChallengeMode SPEED_CRAFT = register(new SpeedCraftMode());
    public static final ChallengeMode SURVIVAL_BINGO = register(new SurvivalBingoMode());
    public static final ChallengeMode LETTER_HUNT = register(new LetterHuntMode());
    public static final ChallengeMode MOB_HUNT = register(new MobHuntMode());

    public static final ChallengeMode HOT_POTATO = register(new HotPotatoMode());
    public static final ChallengeMode AUCTION = register(new AuctionMode());

    /**
     * Declared last, so it is the last mode handed to the registry.
     */
    public static final ChallengeMode PROP_HUNT = register(new PropHuntMode());

    /**
     * Private and empty, so the class is used only through its static members.
     */
    private ChaosModes() {
    }

    /** Freezes registration and captures the mode defaults. */
    public static void bootstrap() {
        // Calling bootstrap initializes the class first, so this freeze runs only after every
        // constant above has gone through register.
        ChallengeModeRegistry.freeze();
        // Runs after the freeze, in that fixed order.
        ModeDefaults.capture();
    }

    /**
     * Returns the registry's result rather than the argument. If the registry throws, class
     * initialization aborts and the first caller sees an ExceptionInInitializerError.
     */
    private static ChallengeMode register(ChallengeMode mode) {
        return ChallengeModeRegistry.register(mode);
    }
}
