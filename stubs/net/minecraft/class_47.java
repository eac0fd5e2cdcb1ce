// Stand-in for Minecraft 1.21.1's LootContext (class_47): only the members this mod calls.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** What a loot table is rolled with: the world and the given parameters. */
public class class_47 {
    private final class_3218 world;
    private final Map<class_169<?>, Object> parameters;

    public class_47(class_3218 world, Map<class_169<?>, Object> parameters) {
        this.world = world;
        this.parameters = new LinkedHashMap<>(parameters);
    }

    /** The context of a block broken with a tool (stand-in helper, as the game builds it for block drops). */
    public static class_47 ofBlock(class_3218 world, class_2680 state, class_243 origin, class_1799 tool,
                                   class_1297 breaker) {
        Map<class_169<?>, Object> parameters = new LinkedHashMap<>();
        parameters.put(class_181.field_1224, state);
        parameters.put(class_181.ORIGIN, origin);
        parameters.put(class_181.TOOL, tool);
        if (breaker != null) {
            parameters.put(class_181.field_1226, breaker);
        }
        return new class_47(world, parameters);
    }

    /** The context of a killed entity (stand-in helper). */
    public static class_47 ofEntity(class_3218 world, class_1297 killed, class_1282 source) {
        Map<class_169<?>, Object> parameters = new LinkedHashMap<>();
        parameters.put(class_181.field_1226, killed);
        if (source != null) {
            parameters.put(class_181.DAMAGE_SOURCE, source);
        }
        return new class_47(world, parameters);
    }

    /** hasParameter. */
    public boolean method_300(class_169<?> parameter) {
        return parameters.containsKey(parameter);
    }

    /** get: the parameter's value, null when absent. */
    @SuppressWarnings("unchecked")
    public <T> T method_296(class_169<T> parameter) {
        return (T) parameters.get(parameter);
    }

    /** The world (stand-in helper; the game's getWorld). */
    public class_3218 getWorld() {
        return world;
    }

    /** getWorld. */
    public class_3218 method_299() {
        return world;
    }
}
