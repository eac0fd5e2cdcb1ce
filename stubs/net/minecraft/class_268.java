// Stand-in for Minecraft 1.21.1's Team (class_268): only the members this mod calls.
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/** A scoreboard team: its members by score holder name and its rules. */
public class class_268 extends class_270 {
    private final class_269 scoreboard;
    private final String name;
    private final Set<String> players = new LinkedHashSet<>();
    private class_270.class_271 collisionRule = class_270.class_271.field_1437;
    private class_270.class_272 nameTagVisibilityRule = class_270.class_272.field_1442;
    private boolean showFriendlyInvisibles = true;

    public class_268(class_269 scoreboard, String name) {
        this.scoreboard = scoreboard;
        this.name = name;
    }

    /** Team.getScoreboard. */
    public class_269 method_36132() { return scoreboard; }

    @Override
    public String method_1197() { return name; }

    @Override
    public Collection<String> method_1204() { return players; }

    /**
     * These setters only store the value, whereas the game's Team setters also tell the scoreboard
     * that the team changed.
     */
    public void method_1143(boolean show) { this.showFriendlyInvisibles = show; }

    @Override
    public boolean method_1199() { return showFriendlyInvisibles; }

    public void method_1145(class_270.class_271 rule) { this.collisionRule = rule; }

    @Override
    public class_270.class_271 method_1203() { return collisionRule; }

    public void method_1149(class_270.class_272 rule) { this.nameTagVisibilityRule = rule; }

    @Override
    public class_270.class_272 method_1201() { return nameTagVisibilityRule; }
}
