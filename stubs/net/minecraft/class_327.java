// Stand-in for Minecraft 1.21.1's TextRenderer (class_327): only the members this mod calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * A font where every character is 6 px wide (formatting codes such as §c take no room) and a line is 9 px high.
 * Widths, trimming and wrapping are computed from the resolved string.
 */
public class class_327 {
    /** Width of one character, in GUI pixels. */
    public static final int CHAR_WIDTH = 6;

    /** fontHeight */
    public int field_2000 = 9;

    /** getWidth */
    public int method_1727(String text) {
        if (text == null) {
            return 0;
        }
        String plain = plain(text);
        return plain.codePointCount(0, plain.length()) * CHAR_WIDTH;
    }

    /** getWidth */
    public int method_27525(class_5348 text) {
        return method_1727(stringOf(text));
    }

    /** Width of a wrapped line. */
    public int width(class_5481 line) {
        return method_1727(stringOf(line));
    }

    /** trimToWidth: the longest start of the text that fits in the width. */
    public String method_27523(String text, int maxWidth) {
        StringBuilder out = new StringBuilder();
        int used = 0;
        int i = 0;
        while (i < text.length()) {
            int cp = text.codePointAt(i);
            int n = Character.charCount(cp);
            if (cp == '§' && i + 1 < text.length()) {
                out.append(text, i, i + 2);
                i += 2;
                continue;
            }
            if (used + CHAR_WIDTH > maxWidth) {
                break;
            }
            out.appendCodePoint(cp);
            used += CHAR_WIDTH;
            i += n;
        }
        return out.toString();
    }

    /** wrapLines: breaks at line breaks, then between words, and inside words longer than the width. */
    public List<class_5481> method_1728(class_5348 text, int width) {
        int perLine = Math.max(1, width / CHAR_WIDTH);
        List<class_5481> lines = new ArrayList<>();
        for (String paragraph : stringOf(text).split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ", -1)) {
                if (line.length() > 0 && plain(line.toString()).length() + 1 + plain(word).length() > perLine) {
                    lines.add(new Line(line.toString()));
                    line.setLength(0);
                } else if (line.length() > 0) {
                    line.append(' ');
                }
                String rest = word;
                while (plain(rest).length() > perLine) {
                    String head = method_27523(rest, perLine * CHAR_WIDTH);
                    lines.add(new Line(head));
                    rest = rest.substring(head.length());
                }
                line.append(rest);
            }
            lines.add(new Line(line.toString()));
        }
        return lines;
    }

    /** The resolved string of a text, a wrapped line or anything else. */
    static String stringOf(Object text) {
        if (text == null) {
            return "";
        }
        if (text instanceof class_2561 t) {
            return t.getString();
        }
        if (text instanceof Line line) {
            return line.text();
        }
        return text.toString();
    }

    /** The text without § formatting codes. */
    private static String plain(String text) {
        return text.indexOf('§') < 0 ? text : text.replaceAll("§.", "");
    }

    /** One line made by wrapLines: an OrderedText that knows its string. */
    public record Line(String text) implements class_5481 {
        @Override
        public String toString() {
            return text;
        }
    }
}
