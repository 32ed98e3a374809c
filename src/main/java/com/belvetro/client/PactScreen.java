package com.belvetro.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Base for BelveTro's client screens. Provides the panel geometry shared by the screens and
 * keeps the screen background consistent (no vanilla menu backdrop behind our panel).
 */
public abstract class PactScreen extends Screen {

	/** How far the logo reaches above the panel's top edge. */
	protected static final int LOGO_OVERHANG = 18;

	protected int panelX;
	protected int panelY;
	protected int panelW;
	protected int panelH;

	protected PactScreen() {
		super(Component.literal("BelveTro"));
	}

	/** Rebuild widgets after the underlying state changed. */
	public void refresh() {
		// rebuildWidgets clears the widgets and calls init again, so subclasses recompute their
		// layout from the current state.
		rebuildWidgets();
	}

	@Override
	public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		// Dim the world without the default menu backdrop (blur/dirt) of vanilla screens.
		g.fill(0, 0, width, height, 0x30000000);
	}

	/**
	 * Whether the complete panel plus its logo overhang fits inside the current GUI-scaled screen.
	 */
	public boolean fitsOnScreen() {
		// The top check subtracts the overhang because the logo is drawn above panelY.
		return panelX >= 0
				&& panelX + panelW <= width
				&& panelY - LOGO_OVERHANG >= 0
				&& panelY + panelH <= height;
	}

	@Override
	public boolean isPauseScreen() {
		// Not pausing keeps the game running in singleplayer, so the local countdown in
		// onClientTick keeps moving while these screens are open.
		return false;
	}
}
