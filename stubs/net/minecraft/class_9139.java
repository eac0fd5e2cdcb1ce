// Stand-in for Minecraft 1.21.1's PacketCodec (class_9139): only the members this mod calls.
package net.minecraft;

import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function5;
import com.mojang.datafixers.util.Function6;

import java.util.function.BiFunction;
import java.util.function.Function;

/** Encodes a V into a buffer B and decodes it back: the byte format is the stand-in's own. */
public interface class_9139<B, V> extends class_9141<B, V>, class_9142<B, V> {
    /** ofStatic: a codec from an encoder and a decoder. */
    static <B, V> class_9139<B, V> method_56437(class_9142<B, V> encoder, class_9141<B, V> decoder) {
        return new class_9139<>() {
            @Override
            public V method_56422(B buf) {
                return decoder.method_56422(buf);
            }

            @Override
            public void method_56425(B buf, V value) {
                encoder.method_56425(buf, value);
            }
        };
    }

    /** unit: writes nothing and decodes the value; encoding any other value is an error. */
    static <B, V> class_9139<B, V> method_56431(V expected) {
        return method_56437((buf, value) -> {
            if (!value.equals(expected)) {
                throw new IllegalStateException("Can't encode '" + value + "', expected '" + expected + "'");
            }
        }, buf -> expected);
    }

    /** xmap: a codec of O converting through V. */
    default <O> class_9139<B, O> method_56432(Function<? super V, ? extends O> to, Function<? super O, ? extends V> from) {
        return method_56437((buf, value) -> method_56425(buf, from.apply(value)), buf -> to.apply(method_56422(buf)));
    }

    /** collect: e.g. PacketCodecs.toList() makes a list codec of this one. */
    default <O> class_9139<B, O> method_56433(class_9139.class_9140<B, V, O> function) {
        return function.apply(this);
    }

    /** tuple: one field. */
    static <B, C, T1> class_9139<B, C> method_56434(class_9139<? super B, T1> codec1, Function<C, T1> from1,
            Function<T1, C> to) {
        return method_56437((buf, value) -> codec1.method_56425(buf, from1.apply(value)),
                buf -> to.apply(codec1.method_56422(buf)));
    }

    /** tuple: two fields, written in order. */
    static <B, C, T1, T2> class_9139<B, C> method_56435(class_9139<? super B, T1> codec1, Function<C, T1> from1,
            class_9139<? super B, T2> codec2, Function<C, T2> from2, BiFunction<T1, T2, C> to) {
        return method_56437((buf, value) -> {
            codec1.method_56425(buf, from1.apply(value));
            codec2.method_56425(buf, from2.apply(value));
        }, buf -> {
            T1 v1 = codec1.method_56422(buf);
            T2 v2 = codec2.method_56422(buf);
            return to.apply(v1, v2);
        });
    }

    /** tuple: three fields. */
    static <B, C, T1, T2, T3> class_9139<B, C> method_56436(class_9139<? super B, T1> codec1, Function<C, T1> from1,
            class_9139<? super B, T2> codec2, Function<C, T2> from2, class_9139<? super B, T3> codec3,
            Function<C, T3> from3, Function3<T1, T2, T3, C> to) {
        return method_56437((buf, value) -> {
            codec1.method_56425(buf, from1.apply(value));
            codec2.method_56425(buf, from2.apply(value));
            codec3.method_56425(buf, from3.apply(value));
        }, buf -> {
            T1 v1 = codec1.method_56422(buf);
            T2 v2 = codec2.method_56422(buf);
            T3 v3 = codec3.method_56422(buf);
            return to.apply(v1, v2, v3);
        });
    }

    /** tuple: four fields. */
    static <B, C, T1, T2, T3, T4> class_9139<B, C> method_56905(class_9139<? super B, T1> codec1,
            Function<C, T1> from1, class_9139<? super B, T2> codec2, Function<C, T2> from2,
            class_9139<? super B, T3> codec3, Function<C, T3> from3, class_9139<? super B, T4> codec4,
            Function<C, T4> from4, Function4<T1, T2, T3, T4, C> to) {
        return method_56437((buf, value) -> {
            codec1.method_56425(buf, from1.apply(value));
            codec2.method_56425(buf, from2.apply(value));
            codec3.method_56425(buf, from3.apply(value));
            codec4.method_56425(buf, from4.apply(value));
        }, buf -> {
            T1 v1 = codec1.method_56422(buf);
            T2 v2 = codec2.method_56422(buf);
            T3 v3 = codec3.method_56422(buf);
            T4 v4 = codec4.method_56422(buf);
            return to.apply(v1, v2, v3, v4);
        });
    }

    /** tuple: five fields. */
    static <B, C, T1, T2, T3, T4, T5> class_9139<B, C> method_56906(class_9139<? super B, T1> codec1,
            Function<C, T1> from1, class_9139<? super B, T2> codec2, Function<C, T2> from2,
            class_9139<? super B, T3> codec3, Function<C, T3> from3, class_9139<? super B, T4> codec4,
            Function<C, T4> from4, class_9139<? super B, T5> codec5, Function<C, T5> from5,
            Function5<T1, T2, T3, T4, T5, C> to) {
        return method_56437((buf, value) -> {
            codec1.method_56425(buf, from1.apply(value));
            codec2.method_56425(buf, from2.apply(value));
            codec3.method_56425(buf, from3.apply(value));
            codec4.method_56425(buf, from4.apply(value));
            codec5.method_56425(buf, from5.apply(value));
        }, buf -> {
            T1 v1 = codec1.method_56422(buf);
            T2 v2 = codec2.method_56422(buf);
            T3 v3 = codec3.method_56422(buf);
            T4 v4 = codec4.method_56422(buf);
            T5 v5 = codec5.method_56422(buf);
            return to.apply(v1, v2, v3, v4, v5);
        });
    }

    /** tuple: six fields. */
    static <B, C, T1, T2, T3, T4, T5, T6> class_9139<B, C> method_58025(class_9139<? super B, T1> codec1,
            Function<C, T1> from1, class_9139<? super B, T2> codec2, Function<C, T2> from2,
            class_9139<? super B, T3> codec3, Function<C, T3> from3, class_9139<? super B, T4> codec4,
            Function<C, T4> from4, class_9139<? super B, T5> codec5, Function<C, T5> from5,
            class_9139<? super B, T6> codec6, Function<C, T6> from6, Function6<T1, T2, T3, T4, T5, T6, C> to) {
        return method_56437((buf, value) -> {
            codec1.method_56425(buf, from1.apply(value));
            codec2.method_56425(buf, from2.apply(value));
            codec3.method_56425(buf, from3.apply(value));
            codec4.method_56425(buf, from4.apply(value));
            codec5.method_56425(buf, from5.apply(value));
            codec6.method_56425(buf, from6.apply(value));
        }, buf -> {
            T1 v1 = codec1.method_56422(buf);
            T2 v2 = codec2.method_56422(buf);
            T3 v3 = codec3.method_56422(buf);
            T4 v4 = codec4.method_56422(buf);
            T5 v5 = codec5.method_56422(buf);
            T6 v6 = codec6.method_56422(buf);
            return to.apply(v1, v2, v3, v4, v5, v6);
        });
    }

    /** PacketCodec.ResultFunction: turns a codec of S into a codec of T. */
    @FunctionalInterface
    interface class_9140<B, S, T> {
        class_9139<B, T> apply(class_9139<B, S> codec);
    }
}
