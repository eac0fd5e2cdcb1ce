/*
 * Puts random enchantments from the game's full enchantment registry on crafted items and on block
 * or mob drops while the mode is active. onEnable snapshots the registry into pool, keeps the
 * context's random source and registers with LootHooks. onDisable undoes both. Crafting passes
 * through onItemCrafted, which also counts the "enchanted" stat. Drops pass through rewrite, which
 * counts nothing because no player is involved. Both routes share enchant, which does nothing
 * until onEnable has filled pool and random.
 */
package com.peldefen.chaoschallengemod.challenge.modes;

import com.peldefen.chaoschallengemod.challenge.AbstractChallengeMode;
import com.peldefen.chaoschallengemod.challenge.ModeCategory;
import com.peldefen.chaoschallengemod.challenge.ModeContext;
import com.peldefen.chaoschallengemod.challenge.ModeSetting;
import com.peldefen.chaoschallengemod.challenge.loot.LootHooks;
import com.peldefen.chaoschallengemod.challenge.stats.MatchStat;
import com.peldefen.chaoschallengemod.challenge.util.StatusColor;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_47;
import net.minecraft.class_5819;
import net.minecraft.class_6880;
import net.minecraft.class_7924;

/**
 * Todo lo que cae o se craftea sale con encantamientos imposibles: niveles
 * altos, varios a la vez, cualquiera del registro del juego.
 */
public final class AbsurdEnchantsMode extends AbstractChallengeMode implements LootHooks.Rewriter {

    /**
     * The setting for maxLevel is offered between MIN_MAX_LEVEL and MAX_MAX_LEVEL, and count
     * between 1 and MAX_COUNT. Both lower bounds are 1, so the random bounds used in enchant start
     * above zero.
     */
    private static final int DEFAULT_MAX_LEVEL = 50;
    private static final int MIN_MAX_LEVEL = 1;
    private static final int MAX_MAX_LEVEL = 255;
    private static final int DEFAULT_COUNT = 5;
    private static final int MAX_COUNT = 20;

    private int maxLevel = DEFAULT_MAX_LEVEL;
    private int enchantCount = DEFAULT_COUNT;

    /**
     * An empty list means the mode is inactive. enchant checks this, so hooks that still fire
     * after onDisable change nothing.
     */
    private List<class_6880<class_1887>> pool = List.of();
    /**
     * Stays null until the first onEnable, and enchant returns false while it is null.
     */
    private class_5819 random;

    public AbsurdEnchantsMode() {
        super("absurd_enchants", ModeCategory.ENVIRONMENT);
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8598);
    }

    @Override
    public StatusColor statusColor() {
        return StatusColor.PURPLE;
    }

    @Override
    public class_6880<class_3414> signatureSound() {
        return class_6880.method_40223(class_3417.field_15119);
    }

    @Override
    public List<ModeSetting> settings() {
        return List.of(
                ModeSetting.amount("max_level", MIN_MAX_LEVEL, MAX_MAX_LEVEL, 1,
                        () -> maxLevel, value -> maxLevel = value),
                ModeSetting.amount("count", 1, MAX_COUNT, 1,
                        () -> enchantCount, value -> enchantCount = value));
    }

    @Override
    public List<MatchStat> trackedStats() {
        return List.of(MatchStat.neutral("enchanted"));
    }

    @Override
    public void onEnable(ModeContext ctx) {
        random = ctx.random();
        List<class_6880<class_1887>> all = new ArrayList<>();
        // Every entry of the enchantment registry goes into the pool, so any enchantment can land
        // on any item, whether or not it normally fits.
        ctx.server().method_30611()
                .method_30530(class_7924.field_41265)
                .method_40270()
                .forEach(all::add);
        // The immutable copy fixes the pool for this activation.
        pool = List.copyOf(all);
        // Registration comes last, so a loot pass can only reach this mode after pool and random
        // are set.
        LootHooks.register(this);
    }

    @Override
    public void onDisable(ModeContext ctx) {
        // Unregistering before emptying the pool stops further drop rewrites through LootHooks.
        LootHooks.unregister(this);
        pool = List.of();
    }

    // region Crafteo y loot

    @Override
    public void onItemCrafted(ModeContext ctx, class_3222 player, class_1799 crafted) {
        // Only crafts that actually got enchanted add to the stat; empty results and an inactive
        // mode return false.
        if (enchant(crafted)) {
            count(ctx, player, "enchanted", 1);
        }
    }

    @Override
    public void rewrite(List<class_1799> drops, boolean fromBlock, class_47 context) {
        // Each drop is changed in place, so the list LootHooks passes in keeps its size and order.
        for (class_1799 stack : drops) {
            enchant(stack);
        }
    }

    // endregion

    /**
     * Clava entre uno y {@code enchantCount} encantamientos sobre el objeto,
     * cada uno con nivel entre uno y {@code maxLevel}.
     */
    private boolean enchant(class_1799 stack) {
        if (stack.method_7960() || pool.isEmpty() || random == null) {
            return false;
        }

        // nextInt-style bound: with the default count of 5 this gives 1 to 5 enchantments, and
        // with count 1 always exactly one.
        int howMany = 1 + random.method_43048(enchantCount);
        for (int i = 0; i < howMany; i++) {
            // Picks are independent, so the same enchantment can be drawn more than once for one
            // item.
            class_6880<class_1887> enchantment = pool.get(random.method_43048(pool.size()));
            // The level is 1 to maxLevel. With the default of 50, a roll of 49 gives level 50.
            stack.method_7978(enchantment, 1 + random.method_43048(maxLevel));
        }
        return true;
    }

    public int poolSize() {
        return pool.size();
    }

    /**
     * Exposes enchant so it can be run directly, with the same checks on stack, pool and random.
     */
    public boolean enchantForTest(class_1799 stack) {
        return enchant(stack);
    }
}
