// Stand-in for Minecraft 1.21.1's ServerTickManager (class_8915): only the members this mod calls.
package net.minecraft;

/** The server's tick manager (worlds answer getTickManager with it): it keeps the rate set with setTickRate. */
public class class_8915 extends class_8921 {
}
