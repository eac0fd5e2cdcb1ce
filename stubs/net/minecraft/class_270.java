// Stand-in for Minecraft 1.21.1's AbstractTeam (class_270): only the members this mod calls.
package net.minecraft;

public abstract class class_270 {
    /** AbstractTeam.getName. */
    public abstract String method_1197();

    /** AbstractTeam.getPlayerList. */
    public abstract java.util.Collection<String> method_1204();

    /** AbstractTeam.getCollisionRule. */
    public abstract class_271 method_1203();

    /** AbstractTeam.getNameTagVisibilityRule. */
    public abstract class_272 method_1201();

    /** AbstractTeam.shouldShowFriendlyInvisibles. */
    public abstract boolean method_1199();

    /** CollisionRule: ALWAYS, NEVER, PUSH_OTHER_TEAMS, PUSH_OWN_TEAM. */
    public static enum class_271 {
        field_1437, field_1435, field_1434, field_1440;
    }

    /** VisibilityRule: ALWAYS, NEVER, HIDE_FOR_OTHER_TEAMS, HIDE_FOR_OWN_TEAM. */
    public static enum class_272 {
        field_1442, field_1443, field_1444, field_1446;
    }
}
