// Stand-in for Minecraft 1.21.1's PlayerAbilities (class_1656): only the members this mod calls.
package net.minecraft;

public class class_1656 {
    /** allowFlying. */
    public boolean field_7478;
    /** flying. */
    public boolean field_7479;
    /** invulnerable. */
    public boolean field_7480;
    /** creativeMode. */
    public boolean field_7477;
}
