// Stand-in for Minecraft 1.21.1's DamageTypes (class_8111): only the members this mod calls.
package net.minecraft;

public interface class_8111 {
    class_5321<?> field_42347 = class_5321.method_29179(class_7924.field_42534, class_2960.method_60656("out_of_world"));
}
