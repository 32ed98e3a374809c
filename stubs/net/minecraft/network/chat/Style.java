// Stand-in for Minecraft's Style: colour, bold, click and hover events.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/**
 * The colour is a ChatFormatting here, whereas the real getColor returns a TextColor.
 */
public record Style(ChatFormatting getColor, boolean isBold, ClickEvent getClickEvent, HoverEvent getHoverEvent) {
    public static final Style EMPTY = new Style(null, false, null, null);

    public Style withColor(ChatFormatting color) {
        return new Style(color, isBold, getClickEvent, getHoverEvent);
    }

    public Style withBold(boolean bold) {
        return new Style(getColor, bold, getClickEvent, getHoverEvent);
    }

    public Style withClickEvent(ClickEvent event) {
        return new Style(getColor, isBold, event, getHoverEvent);
    }

    public Style withHoverEvent(HoverEvent event) {
        return new Style(getColor, isBold, getClickEvent, event);
    }

    public Style applyFormat(ChatFormatting format) {
        return format == ChatFormatting.BOLD ? withBold(true) : withColor(format);
    }
}
