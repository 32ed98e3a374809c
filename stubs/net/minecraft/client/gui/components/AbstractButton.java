// Stand-in for Minecraft's AbstractButton: a box with a label that can be pressed.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public abstract class AbstractButton implements Renderable {
    private final int x;
    private final int y;
    protected final int width;
    protected final int height;
    private final Component message;
    public boolean active = true;

    public AbstractButton(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public Component getMessage() {
        return message;
    }

    /**
     * This is always false here, whereas the real widget reports mouse hover or keyboard focus.
     */
    public boolean isHoveredOrFocused() {
        return false;
    }

    public abstract void onPress();

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        renderWidget(g, mouseX, mouseY, partialTick);
    }

    protected abstract void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick);

    protected abstract void updateWidgetNarration(NarrationElementOutput output);

    protected void defaultButtonNarrationText(NarrationElementOutput output) {
    }
}
