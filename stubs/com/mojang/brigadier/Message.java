// Stand-in for Brigadier's Message: text of an error or tooltip (Minecraft's Text extends it).
package com.mojang.brigadier;

public interface Message {
    String getString();
}
