// Stand-in for Minecraft 1.21.1's CommandSource (class_2172): only the members this mod calls.
package net.minecraft;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;

public interface class_2172 {
    /** hasPermissionLevel. */
    boolean method_9259(int level);

    /**
     * suggestIdentifiers: the ids that match what is typed, as the game matches them: with a ':' the whole id,
     * else the namespace, or the path of minecraft ids; a match may start after a '_' or '.' in the candidate.
     */
    static CompletableFuture<Suggestions> method_9270(Iterable<class_2960> candidates, SuggestionsBuilder builder) {
        String remaining = builder.getRemaining().toLowerCase(Locale.ROOT);
        boolean full = remaining.indexOf(':') >= 0;
        for (class_2960 id : candidates) {
            String text = id.toString();
            int colon = text.indexOf(':');
            String namespace = colon < 0 ? "minecraft" : text.substring(0, colon);
            if (full ? shouldSuggest(remaining, text)
                    : shouldSuggest(remaining, namespace)
                            || namespace.equals("minecraft") && shouldSuggest(remaining, id.method_12832())) {
                builder.suggest(text);
            }
        }
        return builder.buildFuture();
    }

    /** shouldSuggest: candidate starts with remaining, or does so right after one of its '_' or '.'. */
    static boolean shouldSuggest(String remaining, String candidate) {
        for (int i = 0; !candidate.startsWith(remaining, i); i++) {
            int dot = candidate.indexOf('.', i);
            int underscore = candidate.indexOf('_', i);
            if (Math.max(dot, underscore) < 0) {
                return false;
            }
            i = dot >= 0 && underscore >= 0 ? Math.min(dot, underscore) : Math.max(dot, underscore);
        }
        return true;
    }
}
