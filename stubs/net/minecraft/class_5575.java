// Stand-in for Minecraft 1.21.1's TypeFilter (class_5575): only the members this mod calls.
package net.minecraft;

/** Narrows a B to a T, or answers null. EntityType is one (by type); instanceOf(Class) is another (by class). */
public interface class_5575<B, T extends B> {
    static <B, T extends B> class_5575<B, T> method_31795(Class<T> cls) {
        return new class_5575<>() {
            @Override
            public T method_31796(B obj) {
                return cls.isInstance(obj) ? cls.cast(obj) : null;
            }

            @Override
            public Class<? extends B> method_31794() {
                return cls;
            }
        };
    }

    /** downcast: the object as a T, or null when it does not pass. */
    T method_31796(B obj);

    /** getBaseClass: every object that passes is an instance of this class. */
    Class<? extends B> method_31794();
}
