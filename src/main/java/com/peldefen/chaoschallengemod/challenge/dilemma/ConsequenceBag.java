package com.peldefen.chaoschallengemod.challenge.dilemma;

import com.peldefen.chaoschallengemod.challenge.ModeContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Una bolsa barajada por nivel: las consecuencias de un nivel salen sin
 * repetirse hasta que la bolsa se vacia y se vuelve a llenar.
 */
public final class ConsequenceBag {

    /**
     * One bag per tier, created on the first draw of that tier; reset drops them all, so the next
     * draw refills from scratch.
     */
    private final Map<Tier, List<Consequence>> bags = new EnumMap<>(Tier.class);

    public void reset() {
        bags.clear();
    }

    /** Saca las dos consecuencias de la ronda en curso. */
    public List<Consequence> pickTwo(ModeContext ctx) {
        Tier tier = Consequences.rollTier(ctx);
        List<Consequence> bag = bags.computeIfAbsent(tier, key -> new ArrayList<>());
        // Refilling below two, not at zero, makes both removals possible; a single leftover is
        // discarded by the clear. Each tier must list at least two consequences.
        if (bag.size() < 2) {
            refill(ctx, tier, bag);
        }
        // Taking from the end avoids shifting the list; the order is already random from the
        // shuffle.
        Consequence first = bag.remove(bag.size() - 1);
        Consequence second = bag.remove(bag.size() - 1);
        return List.of(first, second);
    }

    private static void refill(ModeContext ctx, Tier tier, List<Consequence> bag) {
        // The bag is refilled in place because the map keeps this same list.
        bag.clear();
        bag.addAll(Consequences.byTier(tier));
        // Semilla derivada del random de la partida.
        Collections.shuffle(bag, new Random(ctx.random().method_43055()));
    }

    /** Cuantas consecuencias quedan en la bolsa del nivel. */
    public int remaining(Tier tier) {
        List<Consequence> bag = bags.get(tier);
        // A tier that was never drawn reports zero rather than its full size.
        return bag == null ? 0 : bag.size();
    }
}
