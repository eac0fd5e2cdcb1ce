// Stand-in for Minecraft 1.21.1's Scoreboard (class_269): only the members this mod calls.
package net.minecraft;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Teams by name and which team each score holder (player name) is on. */
public class class_269 {
    private final Map<String, class_268> teams = new LinkedHashMap<>();
    private final Map<String, class_268> teamsByScoreHolder = new HashMap<>();

    public class_268 method_1153(String name) { return teams.get(name); }

    public class_268 method_1171(String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
        class_268 team = new class_268(this, name);
        teams.put(name, team);
        return team;
    }

    public void method_1191(class_268 team) {
        teams.remove(team.method_1197());
        for (String holder : team.method_1204()) teamsByScoreHolder.remove(holder);
        team.method_1204().clear();
    }

    /** Puts the holder on the team (leaving any other team). */
    public boolean method_1172(String scoreHolder, class_268 team) {
        if (method_1164(scoreHolder) != null) method_1195(scoreHolder);
        teamsByScoreHolder.put(scoreHolder, team);
        return team.method_1204().add(scoreHolder);
    }

    /** Scoreboard.clearTeam: takes the holder off its team; false when it had none. */
    public boolean method_1195(String scoreHolder) {
        class_268 team = teamsByScoreHolder.remove(scoreHolder);
        if (team == null) return false;
        team.method_1204().remove(scoreHolder);
        return true;
    }

    /** Scoreboard.getScoreHolderTeam. */
    public class_268 method_1164(String scoreHolder) { return teamsByScoreHolder.get(scoreHolder); }

    /** Scoreboard.getTeams. */
    public Collection<class_268> method_1159() { return teams.values(); }
}
