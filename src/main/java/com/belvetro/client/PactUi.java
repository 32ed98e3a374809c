/*
 * Static helpers draw rounded, beveled GUI shapes out of one-pixel-tall fills, fit or wrap text,
 * provide a button widget and lay out effect sections from those pieces. roundedRect and
 * roundedFrame both take per-row side insets from inset, so fills and frames with matching radii
 * share the same corner curve. bevel and panel paint several shapes in a fixed order, and later
 * shapes cover earlier ones. Text layout uses a 10-pixel line pitch throughout, so wrapped,
 * wrappedHeight and sectionTextHeight must agree for vertical centering to come out right.
 */
package com.belvetro.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.belvetro.Bonus;
import com.belvetro.Malus;
import com.belvetro.BelveTro;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

/**
 * Рисование элементов интерфейса Belvetro: скруглённые панели, кнопки
 * ({@link Style} + {@link #bevel}) и секции эффектов.
 */
public final class PactUi {
    private PactUi() {
    }

    public static final ResourceLocation LOGO = BelveTro.id("textures/gui/logo.png");
    // Размер текстуры логотипа.
    public static final int LOGO_W = 212;
    public static final int LOGO_H = 60;

    public static final ResourceLocation DICE = BelveTro.id("textures/gui/dice.png");

    public static final int OUTLINE = 0xFF141826;
    public static final int TEXT = 0xFFFFFFFF;
    public static final int MUTED = 0xFFB7BDD6;

    // Цвета градиента (верх/низ) и нижней кромки.
    public record Style(int top, int bottom, int lip) {
    }

    public static final Style PANEL = new Style(0xD0262C3F, 0xD01B2031, 0xD0121522);
    public static final Style CARD = new Style(0xFF2E3550, 0xFF252B42, 0xFF191D2E);
    public static final Style BONUS = new Style(0xFF4CC34F, 0xFF2E8E35, 0xFF1F6326);
    public static final Style MALUS = new Style(0xFFE8613A, 0xFFB93A22, 0xFF7E2414);
    public static final Style BLUE = new Style(0xFF5CB4FF, 0xFF2F7FE6, 0xFF1C4F9E);
    public static final Style BLUE_HOVER = new Style(0xFF7CC4FF, 0xFF4A93F0, 0xFF1C4F9E);
    public static final Style PURPLE = new Style(0xFF9D7BF0, 0xFF6C4BCB, 0xFF412B87);
    public static final Style PURPLE_HOVER = new Style(0xFFB295FF, 0xFF8061DC, 0xFF412B87);
    public static final Style GREY = new Style(0xFF6E7590, 0xFF555B74, 0xFF3A3F52);
    public static final Style CHIP = new Style(0xFF39415F, 0xFF2D3450, 0xFF1D2235);

    /**
     * Returns how many pixels a row is pulled in on each side to approximate a circular corner of
     * radius r, measured at the pixel centre (d - 0.5); rows in the straight middle get 0. Example
     * r=4, h=20: row 0 gives d=4, dy=3.5, 4-sqrt(16-12.25)≈2.06, so 2; row 3 gives d=1,
     * 4-sqrt(15.75)≈0.03, so 0; row 19 mirrors row 0 through d=19-15=4.
     */
    private static int inset(int row, int h, int r) {
        int d = row < r ? r - row : row >= h - r ? row - (h - r - 1) : 0;
        if (d == 0) {
            return 0;
        }
        double dy = d - 0.5;
        return (int) Math.round(r - Math.sqrt(Math.max(0, r * r - dy * dy)));
    }

    /**
     * Blends each 8-bit channel separately, alpha included, so t=0 yields a and t=1 yields b; for
     * t within 0..1 each channel stays in 0..255 and cannot spill into its neighbour when ORed.
     */
    private static int lerpColor(int a, int b, float t) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int ca = (a >>> shift) & 0xFF;
            int cb = (b >>> shift) & 0xFF;
            result |= Math.round(ca + (cb - ca) * t) << shift;
        }
        return result;
    }

    /** Скруглённая заливка с вертикальным градиентом. */
    public static void roundedRect(GuiGraphics g, int x, int y, int w, int h, int r, int top, int bottom) {
        if (w <= 0 || h <= 0) {
            return;
        }
        // Clamps the radius to half the shorter side so the top and bottom corner bands never
        // overlap; e.g. w=30, h=10, r=8 becomes r=5.
        r = Math.min(r, Math.min(w, h) / 2);
        // The straight body is one gradient whose end colours are sampled at rows r and h-r, so it
        // continues the colours of the corner rows drawn below.
        g.fillGradient(x, y + r, x + w, y + h - r, lerpColor(top, bottom, (float) r / h),
                lerpColor(top, bottom, (float) (h - r) / h));
        // Each corner row is filled individually, the top one and its mirror b=h-1-row, each
        // coloured by its own position in the gradient.
        for (int row = 0; row < r; row++) {
            int in = inset(row, h, r);
            g.fill(x + in, y + row, x + w - in, y + row + 1, lerpColor(top, bottom, (float) row / h));
            int b = h - 1 - row;
            g.fill(x + in, y + b, x + w - in, y + b + 1, lerpColor(top, bottom, (float) b / h));
        }
    }

    public static void roundedRect(GuiGraphics g, int x, int y, int w, int h, int r, int color) {
        roundedRect(g, x, y, w, h, r, color, color);
    }

    /** Только скруглённая рамка толщиной t, без заливки. */
    public static void roundedFrame(GuiGraphics g, int x, int y, int w, int h, int r, int t, int color) {
        // The inner radius shrinks by the thickness so the inner edge stays concentric with the
        // outer one; with t of r or more it reaches 0, giving square inner corners.
        int innerR = Math.max(0, r - t);
        for (int row = 0; row < h; row++) {
            int outer = inset(row, h, r);
            // The first and last t rows are solid bands; every other row only gets a left and a
            // right strip between the outer inset and the inner edge.
            if (row < t || row >= h - t) {
                g.fill(x + outer, y + row, x + w - outer, y + row + 1, color);
            } else {
                // The inner edge is the inset of the inner rectangle, which is h-2t tall and
                // starts t rows lower, hence the shifted row.
                int inner = t + inset(row - t, h - 2 * t, innerR);
                g.fill(x + outer, y + row, x + inner, y + row + 1, color);
                g.fill(x + w - inner, y + row, x + w - outer, y + row + 1, color);
            }
        }
    }

    /** Пиллюля с 3px bottom lip и тонким inset top-shine. */
    public static void bevel(GuiGraphics g, int x, int y, int w, int h, int r, Style style) {
        // t is the outline thickness and lip the height of the darker bottom strip; the lip colour
        // fills the whole inner area first, then the gradient is drawn 3 px shorter so only the
        // bottom strip of lip colour stays visible.
        int t = 2;
        int lip = 3;
        int ir = Math.max(1, r - t);
        roundedRect(g, x + t, y + t, w - 2 * t, h - 2 * t, ir, style.lip());
        roundedRect(g, x + t, y + t, w - 2 * t, h - 2 * t - lip, ir, style.top(), style.bottom());
        // Верхняя полоса под скруглением — inset shine.
        g.fill(x + t + ir, y + t + 1, x + w - t - ir, y + t + 2, 0x55FFFFFF);
        // The outline goes last so it covers the edges of both fills.
        roundedFrame(g, x, y, w, h, r, t, OUTLINE);
    }

    /** Крестик-искорка 5x5 px с центром в (cx, cy). */
    public static void sparkle(GuiGraphics g, int cx, int cy, int color) {
        // One 5-pixel horizontal line through row cy and one 5-pixel vertical line through column
        // cx.
        g.fill(cx - 2, cy, cx + 3, cy + 1, color);
        g.fill(cx, cy - 2, cx + 1, cy + 3, color);
    }

    /**
     * Панель: тень со смещением +2/+4, градиентная заливка,
     * внутренняя рамка 3px и тёмный контур 2px.
     */
    public static void panel(GuiGraphics g, int x, int y, int w, int h) {
        // The shadow is drawn first and offset, so it peeks out 2 px to the right and 4 px below;
        // each later shape paints over the previous ones.
        roundedRect(g, x + 2, y + 4, w, h, 12, 0x55000000);
        roundedRect(g, x + 5, y + 5, w - 10, h - 10, 8, PANEL.top(), PANEL.bottom());
        roundedFrame(g, x + 2, y + 2, w - 4, h - 4, 10, 3, 0xFF4B536E);
        roundedFrame(g, x, y, w, h, 12, 2, OUTLINE);
    }

    /** Логотип BELVETRO размером 159x45, отцентрованный по горизонтали относительно centerX. */
    public static void logo(GuiGraphics g, int centerX, int y) {
        // Draws the whole 212x60 texture scaled to 159x45 (a factor of 0.75); blending is turned
        // on only for this blit so transparent pixels show through.
        int w = 159;
        int h = 45;
        RenderSystem.enableBlend();
        g.blit(LOGO, centerX - w / 2, y, w, h, 0, 0, LOGO_W, LOGO_H, LOGO_W, LOGO_H);
        RenderSystem.disableBlend();
    }

    /**
     * Must stay equal to the height used in logo for layouts that reserve space for it.
     */
    public static int logoHeight() {
        return 45;
    }

    public static void dice(GuiGraphics g, int x, int y) {
        RenderSystem.enableBlend();
        // The 16x16 texture is drawn at 1:1.
        g.blit(DICE, x, y, 0, 0, 16, 16, 16, 16);
        RenderSystem.disableBlend();
    }

    public static Component bold(String text) {
        return Component.literal(text).withStyle(ChatFormatting.BOLD);
    }

    /** drawString, сжатый до maxWidth, если текст длиннее. */
    public static void fitted(GuiGraphics g, Font font, Component text, int x, int y, int maxWidth, int color) {
        int width = font.width(text);
        if (width <= maxWidth) {
            g.drawString(font, text, x, y, color, true);
            return;
        }
        // Scales uniformly to fit and shifts down by half the height lost, so the text stays
        // vertically centred on its line; e.g. width 150 into 100 gives scale about 0.667, and
        // with a 9-pixel line height it moves down 1.5 px. The push/pop keeps the scale from
        // leaking into later draws.
        float scale = (float) maxWidth / width;
        g.pose().pushPose();
        g.pose().translate(x, y + (1.0F - scale) * font.lineHeight / 2f, 0);
        g.pose().scale(scale, scale, 1.0F);
        g.drawString(font, text, 0, 0, color, true);
        g.pose().popPose();
    }

    /** Многострочный текст с переносом; возвращает высоту в пикселях. */
    public static int wrapped(GuiGraphics g, Font font, String text, int x, int y, int width, int color) {
        List<FormattedCharSequence> lines = font.split(Component.literal(text), width);
        for (int i = 0; i < lines.size(); i++) {
            // Lines advance by a fixed 10 px, and the returned height uses the same pitch.
            g.drawString(font, lines.get(i), x, y + i * 10, color, true);
        }
        return lines.size() * 10;
    }

    public static int wrappedHeight(Font font, String text, int width) {
        return font.split(Component.literal(text), width).size() * 10;
    }

    /**
     * Кнопка Belvetro в стиле {@link #bevel} с необязательной иконкой кубика.
     */
    public static final class PactButton extends AbstractButton {
        private final Runnable action;
        private final Style style;
        private final Style hoverStyle;
        private boolean diceIcon;

        public PactButton(int x, int y, int width, int height, Component label, Runnable action) {
            this(x, y, width, height, label, action, BLUE, BLUE_HOVER);
        }

        public PactButton(int x, int y, int width, int height, Component label, Runnable action,
                          Style style, Style hoverStyle) {
            super(x, y, width, height, label);
            this.action = action;
            this.style = style;
            this.hoverStyle = hoverStyle;
        }

        public PactButton withDice() {
            diceIcon = true;
            return this;
        }

        @Override
        public void onPress() {
            action.run();
        }

        @Override
        protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
            // Hover styling applies only while active; an inactive button always uses GREY with
            // MUTED text.
            boolean hover = active && isHoveredOrFocused();
            bevel(g, getX(), getY(), width, height, 7,
                    !active ? GREY : hover ? hoverStyle : style);

            Font font = Minecraft.getInstance().font;
            Component label = bold(getMessage().getString());
            int textW = font.width(label);
            // 20 covers the 16-pixel dice icon plus a 4-pixel gap, so icon and label are centred
            // together.
            int contentW = textW + (diceIcon ? 20 : 0);
            int cx = getX() + (width - contentW) / 2;
            // Height minus the 3-pixel lip centres the content over the raised face rather than
            // the whole button.
            int cy = getY() + (height - 3 - font.lineHeight) / 2 + 1; // смещение для bottom lip
            if (diceIcon) {
                dice(g, cx, getY() + (height - 3 - 16) / 2 + 1);
                cx += 20;
            }
            g.drawString(font, label, cx, cy, active ? TEXT : MUTED, true);
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput output) {
            defaultButtonNarrationText(output);
        }
    }

    public static int sectionTextWidth(int sectionWidth, int iconSize) {
        // 6 px padding before the icon, 5 px gap after it and 11 px right margin, so text ends at
        // x+w-11, left of the sparkle whose leftmost pixel is at x+w-9; e.g. w=120, iconSize=24
        // gives 74.
        return sectionWidth - 6 - iconSize - 5 - 11;
    }

    public static int sectionTextHeight(Font font, String name, String description, int textWidth) {
        // Mirrors the non-compact drawing in effectSection: bold name lines plus wrapped
        // description lines, all at 10 px, so centering matches what is drawn.
        return font.split(PactUi.bold(name), textWidth).size() * 10
                + PactUi.wrappedHeight(font, description, textWidth);
    }

    /**
     * Секция эффекта: bevel + sparkle + иконка + жирное название + описание.
     * В compact-режиме текст занимает две строки по 20px и сжимается по ширине;
     * иначе название и описание переносятся и центрируются по высоте.
     */
    public static void effectSection(GuiGraphics g, Font font, int x, int y, int w, int h,
                                     Style style, PactIcons.Icon icon, int iconSize,
                                     String name, String description, boolean compact) {
        bevel(g, x, y, w, h, 7, style);
        sparkle(g, x + w - 7, y + 7, 0x66FFFFFF);
        int iconX = x + 6;
        // The icon is centred over the face above the 3-pixel lip, as in the button.
        icon.draw(g, iconX, y + (h - 3 - iconSize) / 2, iconSize);
        int tx = iconX + iconSize + 5;
        int textWidth = sectionTextWidth(w, iconSize);
        if (compact) {
            // Compact mode reserves exactly two 10-pixel rows (20 px) and shrinks each line to fit
            // instead of wrapping.
            int ty = y + (h - 3 - 20) / 2 + 1;
            fitted(g, font, bold(name), tx, ty, textWidth, TEXT);
            fitted(g, font, Component.literal(description), tx, ty + 10, textWidth, 0xFFF4F4F4);
        } else {
            // Centres the full wrapped text block, whose height comes from sectionTextHeight using
            // the same width.
            int ty = y + (h - 3 - sectionTextHeight(font, name, description, textWidth)) / 2 + 1;
            // Жирное название может переноситься на несколько строк.
            for (FormattedCharSequence line : font.split(bold(name), textWidth)) {
                g.drawString(font, line, tx, ty, TEXT, true);
                ty += 10;
            }
            wrapped(g, font, description, tx, ty, textWidth, 0xFFF4F4F4);
        }
    }

    public static String t(String key, Object... args) {
        // Every key is looked up under the "belvetro." prefix, with args passed on for formatting.
        return I18n.get("belvetro." + key, args);
    }

    public static String name(Bonus bonus) {
        // Bonus and Malus names and descriptions come from each key with ".name" or ".desc"
        // appended.
        return I18n.get(bonus.key() + ".name");
    }

    public static String desc(Bonus bonus) {
        return I18n.get(bonus.key() + ".desc");
    }

    public static String name(Malus malus) {
        return I18n.get(malus.key() + ".name");
    }

    public static String desc(Malus malus) {
        return I18n.get(malus.key() + ".desc");
    }
}
