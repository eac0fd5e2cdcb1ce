// Stand-in for Minecraft 1.21.1's ShaderProgram (class_5944): only the members this mod calls.
package net.minecraft;

/** A named shader program; nothing is compiled. */
public class class_5944 {
    private final String name;

    public class_5944(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
