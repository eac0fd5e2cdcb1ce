// Stand-in for Minecraft 1.21.1's GameOptions (class_315): only the members this mod calls.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

/** The client's options: the vanilla controls with their default keys, hudHidden and the camera perspective. */
public class class_315 {
    private static final String GAMEPLAY = "key.categories.gameplay";
    private static final String MOVEMENT = "key.categories.movement";
    private static final String INVENTORY = "key.categories.inventory";
    private static final String MULTIPLAYER = "key.categories.multiplayer";
    private static final String MISC = "key.categories.misc";
    private static final String CREATIVE = "key.categories.creative";

    /** allKeys: the vanilla controls, in the game's order. */
    public class_304[] field_1839 = {
        class_304.mouseButton("key.attack", 0, GAMEPLAY),
        class_304.mouseButton("key.use", 1, GAMEPLAY),
        new class_304("key.forward", GLFW.GLFW_KEY_W, MOVEMENT),
        new class_304("key.left", GLFW.GLFW_KEY_A, MOVEMENT),
        new class_304("key.back", GLFW.GLFW_KEY_S, MOVEMENT),
        new class_304("key.right", GLFW.GLFW_KEY_D, MOVEMENT),
        new class_304("key.jump", GLFW.GLFW_KEY_SPACE, MOVEMENT),
        new class_304("key.sneak", GLFW.GLFW_KEY_LEFT_SHIFT, MOVEMENT),
        new class_304("key.sprint", GLFW.GLFW_KEY_LEFT_CONTROL, MOVEMENT),
        new class_304("key.drop", GLFW.GLFW_KEY_Q, GAMEPLAY),
        new class_304("key.inventory", GLFW.GLFW_KEY_E, INVENTORY),
        new class_304("key.chat", GLFW.GLFW_KEY_T, MULTIPLAYER),
        new class_304("key.playerlist", GLFW.GLFW_KEY_TAB, MULTIPLAYER),
        class_304.mouseButton("key.pickItem", 2, GAMEPLAY),
        new class_304("key.command", GLFW.GLFW_KEY_SLASH, MULTIPLAYER),
        new class_304("key.socialInteractions", GLFW.GLFW_KEY_P, MULTIPLAYER),
        new class_304("key.screenshot", GLFW.GLFW_KEY_F2, MISC),
        new class_304("key.togglePerspective", GLFW.GLFW_KEY_F5, MISC),
        new class_304("key.smoothCamera", class_304.UNBOUND, MISC),
        new class_304("key.fullscreen", GLFW.GLFW_KEY_F11, MISC),
        new class_304("key.spectatorOutlines", class_304.UNBOUND, MISC),
        new class_304("key.swapOffhand", GLFW.GLFW_KEY_F, INVENTORY),
        new class_304("key.saveToolbarActivator", GLFW.GLFW_KEY_C, CREATIVE),
        new class_304("key.loadToolbarActivator", GLFW.GLFW_KEY_X, CREATIVE),
        new class_304("key.advancements", GLFW.GLFW_KEY_L, MISC),
        new class_304("key.hotbar.1", GLFW.GLFW_KEY_1, INVENTORY),
        new class_304("key.hotbar.2", GLFW.GLFW_KEY_2, INVENTORY),
        new class_304("key.hotbar.3", GLFW.GLFW_KEY_3, INVENTORY),
        new class_304("key.hotbar.4", GLFW.GLFW_KEY_4, INVENTORY),
        new class_304("key.hotbar.5", GLFW.GLFW_KEY_5, INVENTORY),
        new class_304("key.hotbar.6", GLFW.GLFW_KEY_6, INVENTORY),
        new class_304("key.hotbar.7", GLFW.GLFW_KEY_7, INVENTORY),
        new class_304("key.hotbar.8", GLFW.GLFW_KEY_8, INVENTORY),
        new class_304("key.hotbar.9", GLFW.GLFW_KEY_9, INVENTORY),
    };
    /** hudHidden */
    public boolean field_1842;
    /**
     * Minecraft's GameOptions loads saved options from options.txt when it is built, but this stub
     * reads no file. So every client starts with the default bindings listed above and with
     * field_26664 as its perspective.
     */
    private class_5498 perspective = class_5498.field_26664;

    /** getPerspective */
    public class_5498 method_31044() {
        return perspective;
    }

    /** setPerspective */
    public void method_31043(class_5498 perspective) {
        this.perspective = perspective;
    }

    /** Driver (not Minecraft's): the control with this translation key (e.g. "key.jump"), or null. */
    public class_304 findKey(String translationKey) {
        for (class_304 key : field_1839) {
            if (key.method_1431().equals(translationKey)) {
                return key;
            }
        }
        return null;
    }
}
