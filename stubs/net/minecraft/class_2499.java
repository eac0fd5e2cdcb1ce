// Stand-in for Minecraft 1.21.1's NbtList (class_2499): only the members this mod calls.
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** A list tag: every element has the same type (the held type, 0 while empty). */
public class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> elements = new ArrayList<>();
    private byte heldType;

    public class_2499() {
    }

    @Override
    public class_2520 get(int index) {
        return elements.get(index);
    }

    @Override
    public int size() {
        return elements.size();
    }

    @Override
    public class_2520 set(int index, class_2520 element) {
        check(element, elements.size() == 1);
        class_2520 previous = elements.set(index, element);
        heldType = element.method_10711();
        return previous;
    }

    @Override
    public void add(int index, class_2520 element) {
        check(element, elements.isEmpty());
        elements.add(index, element);
        heldType = element.method_10711();
    }

    @Override
    public class_2520 remove(int index) {
        class_2520 removed = elements.remove(index);
        if (elements.isEmpty()) {
            heldType = 0;
        }
        return removed;
    }

    @Override
    public void clear() {
        elements.clear();
        heldType = 0;
    }

    /** As in the game, a list only takes tags of its held type (any type while it would hold just this one). */
    private void check(class_2520 element, boolean anyType) {
        if (element == null) {
            throw new NullPointerException("Null tag in a list");
        }
        if (!anyType && element.method_10711() != heldType) {
            throw new UnsupportedOperationException("Trying to add tag of type " + element.method_10711()
                    + " to list of " + heldType);
        }
    }

    /** getHeldType. */
    public byte method_10601() {
        return heldType;
    }

    /** getCompound: the compound at the index, or a new empty one. */
    public class_2487 method_10602(int index) {
        if (index >= 0 && index < elements.size() && elements.get(index) instanceof class_2487 compound) {
            return compound;
        }
        return new class_2487();
    }

    /** getString: the element's text, or "" past the end. */
    public String method_10608(int index) {
        if (index < 0 || index >= elements.size()) {
            return "";
        }
        return elements.get(index).method_10714();
    }

    /** getInt: the number at the index, or 0. */
    public int method_10600(int index) {
        return index >= 0 && index < elements.size() && elements.get(index) instanceof class_2514 number
                ? number.value().intValue() : 0;
    }

    /** getDouble: the number at the index, or 0. */
    public double method_10611(int index) {
        return index >= 0 && index < elements.size() && elements.get(index) instanceof class_2514 number
                ? number.value().doubleValue() : 0.0;
    }

    /** getFloat: the number at the index, or 0. */
    public float method_10604(int index) {
        return index >= 0 && index < elements.size() && elements.get(index) instanceof class_2514 number
                ? number.value().floatValue() : 0.0F;
    }

    @Override
    public byte method_10711() {
        return 9;
    }

    @Override
    public class_2499 method_10707() {
        class_2499 copy = new class_2499();
        for (class_2520 element : elements) {
            copy.add(element.method_10707());
        }
        return copy;
    }

    @Override
    public String method_10714() {
        return toString();
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("[");
        for (int i = 0; i < elements.size(); i++) {
            out.append(i == 0 ? "" : ",").append(elements.get(i));
        }
        return out.append(']').toString();
    }
}
