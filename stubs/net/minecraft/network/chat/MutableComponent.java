// Stand-in for Minecraft's MutableComponent; a translatable one reads its fallback with %s arguments.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String key;
    private final String text;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String key, String text, Object[] args) {
        this.key = key;
        this.text = text;
        this.args = args;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String text) {
        return append(Component.literal(text));
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        for (ChatFormatting format : formats) style = style.applyFormat(format);
        return this;
    }

    public MutableComponent withStyle(UnaryOperator<Style> change) {
        style = change.apply(style);
        return this;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public List<Component> getSiblings() {
        return siblings;
    }

    /** This component's own text, without its siblings. */
    public String contents() {
        // Formats the fallback even when a key is given; Minecraft shows the language's
        // translation of the key when one exists.
        if (key == null) return text;
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int end = text.indexOf('s', i);
            if (c != '%' || i + 1 == text.length()) {
                out.append(c);
            } else if (text.charAt(i + 1) == '%') {
                out.append('%');
                i++;
            } else if (end > i && text.substring(i + 1, end).matches("(\\d+\\$)?")) {
                int index = end == i + 1 ? next++ : Integer.parseInt(text.substring(i + 1, end - 1)) - 1;
                Object arg = index < args.length ? args[index] : "";
                out.append(arg instanceof Component component ? component.getString() : String.valueOf(arg));
                i = end;
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(contents());
        for (Component sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }
}
