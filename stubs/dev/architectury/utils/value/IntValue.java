// Stand-in for Architectury API's IntValue: a mutable int (BlockEvent.BREAK's xp; null on Fabric).
package dev.architectury.utils.value;

import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

public interface IntValue extends IntSupplier, IntConsumer {
}
