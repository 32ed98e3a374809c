// Stand-in for Minecraft's GuiGraphics: draws nothing, keeps the strings drawn, loads the textures blitted.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    public final List<String> strings = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    public PoseStack pose() {
        return pose;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int top, int bottom) {
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
    }

    public void disableScissor() {
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        strings.add(text.getString());
        return x + font.width(text);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        strings.add(text.text());
        return x + text.text().length() * 6;
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        strings.add(text);
    }

    public void renderItem(ItemStack stack, int x, int y) {
    }

    public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) {
    }

    public void blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                     int uWidth, int vHeight, int textureWidth, int textureHeight) {
        load(texture);
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                     int textureWidth, int textureHeight) {
        load(texture);
    }

    private static void load(ResourceLocation texture) {
        URL url = GuiGraphics.class.getClassLoader()
                .getResource("assets/" + texture.getNamespace() + "/" + texture.getPath());
        try {
            // A missing or unreadable texture throws here; the real game draws its missing-texture
            // pattern instead.
            if (url == null || ImageIO.read(url) == null) throw new IllegalStateException("Missing texture " + texture);
        } catch (IOException e) {
            throw new IllegalStateException("Unreadable texture " + texture, e);
        }
    }
}
