package com.belvetro.client;

import com.belvetro.Pact;
import com.belvetro.PactLogic;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Items;

/**
 * Read-only overview of the active pacts, arranged as paired bonus/malus rows.
 *
 * <p>{@link #init} sizes the list to as many rows as fit on screen; when the pacts don't all
 * fit, the row block is clipped to that slot and scrolls as one.
 */
public class MyPactsScreen extends PactScreen {
	private static final int PAD = 8;
	// One compact bonus/malus section pair per row.
	private static final int ROW_H = 32;
	private static final int ROW_GAP = 4;
	private static final int ROW_STEP = ROW_H + ROW_GAP;
	private static final int ICON = 16; // small icon in the overview list
	private static final int CHIP_H = 20; // Reroll (left half) + next-draw / status (right half)
	private static final int BUTTON_H = 20;
	private static final int SCROLLBAR_W = 4;

	// Scrollable list geometry, derived from the screen height in init().
	private int listX;
	private int listY;
	private int listW;
	private int listH;
	private double scroll;

	@Override
	protected void init() {
		var st = BelveTroClient.state();

		panelW = Math.min(360, width - 2 * PAD);
		int top = PactUi.logoHeight() - LOGO_OVERHANG + 4;
		// Every pixel of the panel except the list: header, chip row, button row, three paddings
		// and a 1px bottom edge.
		int fixed = top + PAD + CHIP_H + PAD + BUTTON_H + PAD + 1;

		// At least one row, so an empty list still leaves room for the "no pacts" placeholder.
		int rows = Math.max(1, st.pacts().size());
		// ROW_GAP is added back because the last row has no gap after it. For example, 116px free
		// gives (116 + 4) / 36 = 3 rows, so listH = 3 * 36 - 4 = 104.
		int fitRows = Math.max(1, ((height - LOGO_OVERHANG - PAD - fixed) + ROW_GAP) / ROW_STEP);
		listH = Math.min(rows, fitRows) * ROW_STEP - ROW_GAP;
		panelH = fixed + listH;
		panelX = (width - panelW) / 2;
		// The panel is centred including the logo overhang, but never placed higher than the logo
		// needs to stay on screen.
		panelY = Math.max(LOGO_OVERHANG + 2, (height - panelH + LOGO_OVERHANG) / 2);

		listX = panelX + PAD;
		listY = panelY + top;
		// maxScroll() reads listH, so listH must be set before this line. The list narrows only
		// when a scrollbar is drawn.
		listW = panelW - 2 * PAD - (maxScroll() > 0 ? SCROLLBAR_W + 3 : 0);
		// init reruns on resize and refresh, so the old scroll offset is clamped to the new range.
		scroll = Mth.clamp(scroll, 0, maxScroll());

		int by = panelY + panelH - PAD - BUTTON_H - 1;
		if (!st.offer().isEmpty()) {
			addRenderableWidget(new PactUi.PactButton(width / 2 - 104, by, 100, BUTTON_H,
					Component.literal(PactUi.t("ui.view_offer")),
					() -> minecraft.setScreen(new PactOfferScreen()), PactUi.PURPLE, PactUi.PURPLE_HOVER));
			addRenderableWidget(new PactUi.PactButton(width / 2 + 4, by, 100, BUTTON_H,
					Component.literal(PactUi.t("ui.close")), this::onClose));
		} else {
			addRenderableWidget(new PactUi.PactButton(width / 2 - 50, by, 100, BUTTON_H,
					Component.literal(PactUi.t("ui.close")), this::onClose));
		}
	}

	private int contentHeight() {
		return Math.max(1, BelveTroClient.state().pacts().size()) * ROW_STEP - ROW_GAP;
	}

	/** Pixels the list body can scroll; 0 when the whole list fits on screen. */
	public int maxScroll() {
		return Math.max(0, contentHeight() - listH);
	}

	public double scroll() {
		return scroll;
	}

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
		if (maxScroll() == 0) return false;
		// Each wheel notch moves half a row (18px).
		scroll = Mth.clamp(scroll - scrollY * ROW_STEP / 2.0, 0, maxScroll());
		return true;
	}

	@Override
	public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		renderBackground(g, mouseX, mouseY, partialTick);
		var st = BelveTroClient.state();
		PactUi.panel(g, panelX, panelY, panelW, panelH);

		List<Pact> pacts = st.pacts();
		if (pacts.isEmpty()) {
			PactUi.bevel(g, listX, listY, listW, ROW_H, 7, PactUi.CHIP);
			g.drawCenteredString(font, PactUi.t("ui.no_pacts"), listX + listW / 2, listY + 10, PactUi.MUTED);
		} else {
			renderList(g, pacts);
		}

		// Status chips: reroll count on the left, next-draw countdown or status on the right.
		int chipY = panelY + panelH - PAD - BUTTON_H - 1 - PAD - CHIP_H;
		int cw = panelW - 2 * PAD;
		int half = (cw - 6) / 2;
		PactUi.bevel(g, listX, chipY, half, CHIP_H, 7, PactUi.CHIP);
		PactUi.dice(g, listX + 6, chipY + 1);
		PactUi.fitted(g, font, PactUi.bold(PactUi.t("ui.rerolls", st.rerolls(), PactLogic.MAX_REROLLS)),
				listX + 26, chipY + 5, half - 32, PactUi.TEXT);
		int cx = listX + half + 6;
		PactUi.bevel(g, cx, chipY, cw - half - 6, CHIP_H, 7, PactUi.CHIP);
		PactIcons.draw(g, Items.CLOCK, cx + 6, chipY + 1, 16);
		PactUi.fitted(g, font, PactUi.bold(nextDrawText(st)), cx + 26, chipY + 5, cw - half - 6 - 32, PactUi.TEXT);

		PactUi.logo(g, width / 2, panelY - LOGO_OVERHANG);

		for (Renderable renderable : renderables) {
			renderable.render(g, mouseX, mouseY, partialTick);
		}
	}

	/** The clipped list body: every row in one scrolling block, plus a slim scrollbar. */
	private void renderList(GuiGraphics g, List<Pact> pacts) {
		int off = (int) Math.round(scroll);
		g.enableScissor(listX - 2, listY, listX + listW + 2, listY + listH);
		// Skip rows scrolled out of view, then paint until past the bottom edge.
		for (int i = Math.max(0, off / ROW_STEP); i < pacts.size(); i++) {
			int ry = listY + i * ROW_STEP - off;
			if (ry > listY + listH) break;
			renderRow(g, listX, ry, listW, pacts.get(i));
		}
		g.disableScissor();
		if (maxScroll() > 0) {
			int bx = panelX + panelW - PAD - SCROLLBAR_W;
			PactUi.roundedRect(g, bx, listY, SCROLLBAR_W, listH, 2, 0x66000000);
			// The thumb is proportional to the visible share, at least 12px. For example, listH
			// 104 and content 176 give 104 * 104 / 176 = 61.
			int h = Math.max(12, listH * listH / contentHeight());
			int y = listY + (int) Math.round((listH - h) * scroll / maxScroll());
			PactUi.roundedRect(g, bx, y, SCROLLBAR_W, h, 2, 0xFFB7BDD6);
		}
	}

	private void renderRow(GuiGraphics g, int x, int y, int w, Pact p) {
		int hw = (w - ROW_GAP) / 2;
		PactUi.effectSection(g, font, x, y, hw, ROW_H, PactUi.BONUS,
				PactIcons.of(p.bonus()), ICON, PactUi.name(p.bonus()), PactUi.desc(p.bonus()), true);
		PactUi.effectSection(g, font, x + hw + ROW_GAP, y, w - hw - ROW_GAP, ROW_H, PactUi.MALUS,
				PactIcons.of(p.malus()), ICON, PactUi.name(p.malus()), PactUi.desc(p.malus()), true);
	}

	/** "Pending" while an offer is open, the suspended status, or else the next-pact countdown. */
	static String nextDrawText(BelveTroClient.State st) {
		if (!st.offer().isEmpty()) return PactUi.t("ui.pending");
		if (st.suspended()) return PactUi.t("ui.suspended");
		// Rounds up to whole seconds, so 1 tick shows 0:01 and 0 shows 0:00. For example, 1250
		// ticks give 63 s, shown as "1:03".
		int s = (st.ticksLeft() + 19) / 20;
		return PactUi.t("ui.next", String.format("%d:%02d", s / 60, s % 60));
	}

	@Override
	public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
		// Toggle: pressing the pacts key again closes this screen.
		if (BelveTroClient.MY_PACTS_KEY.matches(keyCode, scanCode)) {
			onClose();
			return true;
		}
		return super.keyPressed(keyCode, scanCode, modifiers);
	}
}
