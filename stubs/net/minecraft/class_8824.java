// Stand-in for Minecraft 1.21.1's TextCodecs (class_8824): only the members this mod calls.
package net.minecraft;

/**
 * REGISTRY_PACKET_CODEC writes the whole Text tree (content, arguments, style with hover item, siblings), so a
 * decoded Text equals the one sent.
 */
public class class_8824 {
    private static final int ARG_TEXT = 0;
    private static final int ARG_STRING = 1;
    private static final int ARG_INT = 2;
    private static final int ARG_LONG = 3;
    private static final int ARG_FLOAT = 4;
    private static final int ARG_DOUBLE = 5;
    private static final int ARG_BOOLEAN = 6;

    /** REGISTRY_PACKET_CODEC. */
    public static final class_9139<class_9129, class_2561> field_48540 =
            class_9139.method_56437(class_8824::write, class_8824::read);

    private class_8824() {
    }

    /**
     * The stub's own format keeps only literal or translatable content with its arguments, part of
     * the style and the siblings, whereas the game's codec passes the text through its NBT text
     * codec.
     */
    private static void write(class_9129 buf, class_2561 text) {
        class_5250 node = text instanceof class_5250 mutable ? mutable : text.method_27661();
        String key = node.translationKey();
        buf.writeBoolean(key != null);
        if (key == null) {
            class_9135.field_48554.method_56425(buf, node.literalString());
        } else {
            class_9135.field_48554.method_56425(buf, key);
            Object[] args = node.translationArgs();
            class_9135.field_48550.method_56425(buf, args.length);
            for (Object arg : args) {
                writeArg(buf, arg);
            }
        }
        writeStyle(buf, node.method_10866());
        class_9135.field_48550.method_56425(buf, node.method_10855().size());
        for (class_2561 sibling : node.method_10855()) {
            write(buf, sibling);
        }
    }

    private static class_2561 read(class_9129 buf) {
        class_5250 node;
        if (buf.readBoolean()) {
            String key = class_9135.field_48554.method_56422(buf);
            Object[] args = new Object[class_9135.field_48550.method_56422(buf)];
            for (int i = 0; i < args.length; i++) {
                args[i] = readArg(buf);
            }
            node = class_2561.method_43469(key, args);
        } else {
            node = class_2561.method_43470(class_9135.field_48554.method_56422(buf));
        }
        node.method_10862(readStyle(buf));
        int siblings = class_9135.field_48550.method_56422(buf);
        for (int i = 0; i < siblings; i++) {
            node.method_10852(read(buf));
        }
        return node;
    }

    private static void writeArg(class_9129 buf, Object arg) {
        if (arg instanceof class_2561 text) {
            buf.writeByte(ARG_TEXT);
            write(buf, text);
        } else if (arg instanceof Integer || arg instanceof Short || arg instanceof Byte) {
            buf.writeByte(ARG_INT);
            class_9135.field_48550.method_56425(buf, ((Number) arg).intValue());
        } else if (arg instanceof Long value) {
            buf.writeByte(ARG_LONG);
            class_9135.field_48551.method_56425(buf, value);
        } else if (arg instanceof Float value) {
            buf.writeByte(ARG_FLOAT);
            buf.writeFloat(value);
        } else if (arg instanceof Double value) {
            buf.writeByte(ARG_DOUBLE);
            buf.writeDouble(value);
        } else if (arg instanceof Boolean value) {
            buf.writeByte(ARG_BOOLEAN);
            buf.writeBoolean(value);
        } else {
            buf.writeByte(ARG_STRING);
            class_9135.field_48554.method_56425(buf, String.valueOf(arg));
        }
    }

    private static Object readArg(class_9129 buf) {
        int tag = buf.readByte();
        return switch (tag) {
            case ARG_TEXT -> read(buf);
            case ARG_STRING -> class_9135.field_48554.method_56422(buf);
            case ARG_INT -> class_9135.field_48550.method_56422(buf);
            case ARG_LONG -> class_9135.field_48551.method_56422(buf);
            case ARG_FLOAT -> buf.readFloat();
            case ARG_DOUBLE -> buf.readDouble();
            case ARG_BOOLEAN -> buf.readBoolean();
            default -> throw new IllegalStateException("Unknown text argument tag " + tag);
        };
    }

    /**
     * Keeps only a named formatting color, five boolean flags stored as 0 unset, 1 false and 2
     * true, and an item hover; the game's codec also carries RGB colors, fonts, insertions, click
     * events and other hover kinds.
     */
    private static void writeStyle(class_9129 buf, class_2583 style) {
        class_124 color = style.colorFormatting();
        class_9135.field_48554.method_56425(buf, color == null ? "" : color.name());
        for (Boolean flag : style.flags()) {
            buf.writeByte(flag == null ? 0 : flag ? 2 : 1);
        }
        class_2568 hover = style.method_10969();
        class_2568.class_5249 item = hover == null ? null : hover.method_10891(class_2568.class_5247.field_24343);
        buf.writeBoolean(item != null);
        if (item != null) {
            class_1799.field_49268.method_56425(buf, item.method_27683());
        }
    }

    private static class_2583 readStyle(class_9129 buf) {
        String color = class_9135.field_48554.method_56422(buf);
        Boolean[] flags = new Boolean[5];
        for (int i = 0; i < flags.length; i++) {
            int flag = buf.readByte();
            flags[i] = flag == 0 ? null : flag == 2;
        }
        class_2568 hover = null;
        if (buf.readBoolean()) {
            class_1799 stack = class_1799.field_49268.method_56422(buf);
            hover = new class_2568(class_2568.class_5247.field_24343, new class_2568.class_5249(stack));
        }
        return class_2583.of(color.isEmpty() ? null : class_124.valueOf(color), flags[0], flags[1], flags[2], flags[3],
                flags[4], hover);
    }
}
