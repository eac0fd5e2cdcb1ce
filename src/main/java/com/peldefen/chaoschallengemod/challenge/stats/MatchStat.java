package com.peldefen.chaoschallengemod.challenge.stats;

/**
 * Una cifra que el resumen final de la partida sabe contar. La declara el modo
 * que la cuenta.
 *
 * <p>{@code key} indexa el nombre localizado ({@code <modo>.stat.<key>}). El
 * resumen omite las cifras que quedaron en cero.
 */
public record MatchStat(String key, MatchStat.Sense sense) {

    /** Hacia dónde va este número, para saber a quién felicitar. */
    public enum Sense { GOOD, BAD, NEUTRAL }

    /**
     * The sense only picks the leader's colour in the summary: GOOD is green, BAD is red and
     * NEUTRAL is white.
     */
    public static MatchStat good(String key) { return new MatchStat(key, Sense.GOOD); }
    public static MatchStat bad(String key) { return new MatchStat(key, Sense.BAD); }
    public static MatchStat neutral(String key) { return new MatchStat(key, Sense.NEUTRAL); }
}
