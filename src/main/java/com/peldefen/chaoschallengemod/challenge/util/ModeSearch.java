package com.peldefen.chaoschallengemod.challenge.util;

import com.peldefen.chaoschallengemod.challenge.ChallengeMode;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import net.minecraft.class_2960;

/**
 * Search over challenge modes, done once and done the same way everywhere.
 *
 * <p>Matching is <em>accent-insensitive</em> (combining marks are dropped
 * after decomposition) and case-insensitive.</p>
 */
public final class ModeSearch {

    private ModeSearch() {}

    /**
     * Fold a string for matching: decompose accents and drop the marks,
     * lowercase, trim. {@code Ĥáz} → {@code haz}.
     */
    public static String normalise(String text) {
        // NFD must come first: it splits an accented letter into its base letter plus a combining
        // mark, and only then can the mark be stripped.
        String decomposed = Normalizer.normalize(text, Normalizer.Form.NFD);
        // \p{M} is the combining-mark class: the accents that NFD split off.
        return decomposed.replaceAll("\\p{M}+", "").toLowerCase(Locale.ROOT).trim();
    }

    /**
     * Whether a mode matches a query. An empty query matches everything; the
     * display name and the path of the mode's id are both searched.
     */
    public static boolean matches(ChallengeMode mode, String query) {
        // The query is folded like the names, so a query of only spaces is empty and matches every
        // mode.
        String needle = normalise(query);
        if (needle.isEmpty()) {
            return true;
        }
        // The display name is tried first. Only the id's path is searched after it, so the
        // namespace part of the id never matches.
        if (normalise(mode.displayName().getString()).contains(needle)) {
            return true;
        }
        class_2960 id = mode.id();
        return normalise(id.method_12832()).contains(needle);
    }

    /**
     * Filter a list to the available modes that pass {@code keep} and match
     * the query, preserving its order.
     */
    public static List<ChallengeMode> filter(List<ChallengeMode> modes, String query,
                                             Predicate<ChallengeMode> keep) {
        List<ChallengeMode> found = new ArrayList<>();
        for (ChallengeMode mode : modes) {
            // Short-circuit order matters: keep is never called for an unavailable mode, and
            // matching runs only on modes that survive both checks.
            if (mode.isAvailable() && keep.test(mode) && matches(mode, query)) {
                found.add(mode);
            }
        }
        return found;
    }
}
