package com.belvetro.client;

import com.belvetro.Pact;
import com.belvetro.PactLogic;
import com.belvetro.PactNetwork;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.network.chat.Component;

/**
 * The pact choice. One card per offered pact side by side (Bonus top, Malus bottom), each with
 * its own choose button, and a reroll button in the footer.
 *
 * <p>Frame metrics are derived from the real screen height in {@link #init}: section padding
 * shrinks, and descriptions fall back to compact mode, when the normal layout doesn't fit.
 */
public class PactOfferScreen extends PactScreen {
	// Panel metrics. Panel width is at most 300px and capped to the screen.
	private static final int PAD = 8;
	private static final int INNER = 5;
	private static final int GAP = 3;
	private static final int ICON = 24; // card icon size
	private static final int BUTTON_H = 20;
	private static final int REROLL_H = 22; // footer reroll

	private int cardW;
	private int cardH;
	private int cardsY;
	private int sectionH;
	private int sectionPad;
	private boolean compact;

	// Set when a reroll is sent: stops further rerolls and prevents the player from choosing a
	// pact from an offer that is about to be replaced.
	private boolean waiting;

	@Override
	protected void init() {
		// init reruns on resize and on refresh(), so a new offer arriving after a reroll rebuilds
		// the buttons enabled again.
		waiting = false;
		var offer = BelveTroClient.state().offer();
		panelW = Math.min(300, width - 2 * PAD);
		// Two cards share three paddings (left, between, right). A 300px panel gives (300 - 24) /
		// 2 = 138px cards.
		cardW = (panelW - 3 * PAD) / 2;
		int top = PactUi.logoHeight() - LOGO_OVERHANG + 4;

		// Normal padding first, then tighter padding; compact text only when neither fits the
		// screen height.
		compact = false;
		// Each pass restarts from the 34px minimum and takes the tallest section of any offered
		// pact, so all cards share one height.
		for (int pad : new int[]{PAD, 4}) {
			sectionPad = pad;
			sectionH = 34;
			for (var pact : offer) {
				sectionH = Math.max(sectionH, sectionHeight(PactUi.name(pact.bonus()), PactUi.desc(pact.bonus())));
				sectionH = Math.max(sectionH, sectionHeight(PactUi.name(pact.malus()), PactUi.desc(pact.malus())));
			}
			if (fits(top)) break;
		}
		// Compact text keeps sections at the fixed minimum, even if the result still does not fit.
		if (!fits(top)) {
			compact = true;
			sectionH = 34;
		}
		cardH = cardHeight();
		panelH = top + cardH + PAD + REROLL_H + PAD + 1;
		panelX = (width - panelW) / 2;
		panelY = Math.max(LOGO_OVERHANG + 2, (height - panelH + LOGO_OVERHANG) / 2);
		cardsY = panelY + top;

		// Card buttons sit on the card's own bottom edge.
		for (int i = 0; i < offer.size(); i++) {
			// Choices are sent 1-based. A copy is kept per iteration because the lambda needs a
			// value that does not change with i.
			int choice = i + 1;
			addRenderableWidget(new PactUi.PactButton(
					cardX(i) + INNER, cardsY + cardH - INNER - 1 - BUTTON_H, cardW - 2 * INNER, BUTTON_H,
					Component.literal(PactUi.t("ui.choose")), () -> choose(choice)));
		}

		int rerolls = BelveTroClient.state().rerolls();
		PactUi.PactButton reroll = new PactUi.PactButton(
				width / 2 - 52, panelY + panelH - PAD - REROLL_H - 1, 104, REROLL_H,
				Component.literal(PactUi.t("ui.reroll", rerolls, PactLogic.MAX_REROLLS)),
				this::reroll, PactUi.PURPLE, PactUi.PURPLE_HOVER).withDice();
		// With no rerolls left the button stays visible but disabled.
		reroll.active = rerolls > 0;
		addRenderableWidget(reroll);
	}

	/** Whether the frame for {@code top} fits this screen height with a 2px bottom margin. */
	private boolean fits(int top) {
		int footer = PAD + REROLL_H + PAD + 1;
		// LOGO_OVERHANG + 2 is the same top margin used as panelY's minimum in init.
		return LOGO_OVERHANG + 2 + top + cardHeight() + footer + 2 <= height;
	}

	/** Card height for the current {@link #sectionH}: two sections plus button and margins. */
	private int cardHeight() {
		// For example, sectionH 34 gives 5 + 34 + 3 + 34 + 5 + 20 + 5 + 1 = 107.
		return INNER + sectionH + GAP + sectionH + INNER + BUTTON_H + INNER + 1;
	}

	private int cardX(int index) {
		return panelX + PAD + index * (cardW + PAD);
	}

	private int sectionW() {
		return cardW - 2 * INNER;
	}

	/** Height a section needs for this text: padding around the wrapped line(s). */
	private int sectionHeight(String name, String desc) {
		return sectionPad + PactUi.sectionTextHeight(font, name, desc, PactUi.sectionTextWidth(sectionW(), ICON))
				+ sectionPad;
	}

	private void choose(int choice) {
		if (waiting) return;
		BelveTroClient.send(new PactNetwork.ActionPayload(choice));
		// Closes at once without waiting for the answer. The next state packet closes or reopens
		// the offer as needed.
		onClose();
	}

	private void reroll() {
		if (waiting) return;
		waiting = true;
		for (var child : children()) {
			// This also disables the choose buttons, so nothing can be picked from the offer being
			// replaced.
			if (child instanceof PactUi.PactButton b) b.active = false;
		}
		BelveTroClient.send(new PactNetwork.ActionPayload(PactNetwork.ActionPayload.REROLL));
	}

	@Override
	public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		renderBackground(g, mouseX, mouseY, partialTick);
		PactUi.panel(g, panelX, panelY, panelW, panelH);

		var offer = BelveTroClient.state().offer();
		for (int i = 0; i < offer.size(); i++) {
			renderCard(g, cardX(i), offer.get(i));
		}

		PactUi.logo(g, width / 2, panelY - LOGO_OVERHANG);

		for (Renderable renderable : renderables) {
			renderable.render(g, mouseX, mouseY, partialTick);
		}
	}

	private void renderCard(GuiGraphics g, int x, Pact pact) {
		PactUi.bevel(g, x, cardsY, cardW, cardH, 9, PactUi.CARD);
		int tx = x + INNER;
		int ty = cardsY + INNER;
		PactUi.effectSection(g, font, tx, ty, sectionW(), sectionH, PactUi.BONUS,
				PactIcons.of(pact.bonus()), ICON, PactUi.name(pact.bonus()), PactUi.desc(pact.bonus()), compact);
		PactUi.effectSection(g, font, tx, ty + sectionH + GAP, sectionW(), sectionH, PactUi.MALUS,
				PactIcons.of(pact.malus()), ICON, PactUi.name(pact.malus()), PactUi.desc(pact.malus()), compact);
	}
}
