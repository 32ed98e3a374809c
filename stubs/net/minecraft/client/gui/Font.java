// Stand-in for Minecraft's Font: 6 px a character, 7 in bold, lines 9 high, word wrapping.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public final int lineHeight = 9;

    public int width(Component text) {
        return width(text, false);
    }

    private int width(Component text, boolean bold) {
        boolean b = bold || text.getStyle().isBold();
        // Every character counts 6 pixels, or 7 in bold, whereas the real Font adds up each
        // glyph's own advance.
        int width = ((MutableComponent) text).contents().length() * (b ? 7 : 6);
        for (Component sibling : text.getSiblings()) width += width(sibling, b);
        return width;
    }

    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        boolean bold = text.getStyle().isBold();
        int perLine = Math.max(1, maxWidth / (bold ? 7 : 6));
        List<FormattedCharSequence> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.getString().split(" ")) {
            if (line.length() > 0 && line.length() + 1 + word.length() > perLine) {
                lines.add(new FormattedCharSequence(line.toString(), bold));
                line.setLength(0);
            }
            if (line.length() > 0) line.append(' ');
            line.append(word);
        }
        lines.add(new FormattedCharSequence(line.toString(), bold));
        return lines;
    }
}
