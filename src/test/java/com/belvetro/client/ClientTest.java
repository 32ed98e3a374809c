/*
 * Joins a modded client to the host and checks that server PactData reaches BelveTroClient.state()
 * and that ActionPayloads sent from the client reach the server. Screens are driven through
 * Minecraft's fields: key presses, setScreen, a render into GuiGraphics whose drawn strings are
 * joined, and screen children used as buttons. Offers come from the debug command, and rerolls,
 * refreshes and choice numbers travel as ActionPayload. The GUI size is fixed at 427 by 240 before
 * each join, and the last test shrinks it.
 */
package com.belvetro.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belvetro.Bonus;
import com.belvetro.Malus;
import com.belvetro.Pact;
import com.belvetro.PactData;
import com.belvetro.PactNetwork;
import com.belvetro.PactService;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Host;

/** The modded client: network (J13), client events (J14), screens (J15, J16), texts and art (J17). */
class ClientTest {
	/**
	 * A single client instance serves every test, so start logs out before each join to drop the
	 * earlier client state.
	 */
	private final Minecraft mc = Minecraft.getInstance();
	private Host host;
	private ServerPlayer player;

	@BeforeEach
	void start() throws Exception {
		host = new Host(Dist.CLIENT);
		mc.logout();
		// The size is set before the join so that screens lay out for 427 by 240.
		mc.guiWidth = 427;
		mc.guiHeight = 240;
		player = host.join(true, true, null);
	}

	private PactData data() {
		return PactService.data(player);
	}

	private String drawn() {
		GuiGraphics g = new GuiGraphics();
		mc.screen.render(g, 0, 0, 0);
		return String.join("\n", g.strings);
	}

	private List<AbstractButton> buttons() {
		// On the offer screen, children 0 and 1 are the two choose buttons and child 2 is reroll.
		return mc.screen.children();
	}

	private void offer() {
		host.command(player, "/belvetro debug advance");
	}

	@Test
	void stateAndActionsCrossTheNetwork() {
		offer();
		// No tick runs between the command and this check, so the state reaches the client at
		// once.
		assertEquals(data().offer(), BelveTroClient.state().offer());
		BelveTroClient.send(new PactNetwork.ActionPayload(PactNetwork.ActionPayload.REROLL));
		assertEquals(2, data().rerolls());
		assertEquals(2, BelveTroClient.state().rerolls());
		Pact second = data().offer().get(1);
		BelveTroClient.send(new PactNetwork.ActionPayload(2));
		assertEquals(List.of(second), data().pacts());
		assertEquals(List.of(second), BelveTroClient.state().pacts());
		data().setTimer(100);
		BelveTroClient.send(new PactNetwork.ActionPayload(PactNetwork.ActionPayload.REFRESH));
		// The server timer at 100 is read on the client as 5900, that is 6000 minus 100, after a
		// REFRESH.
		assertEquals(5900, BelveTroClient.state().ticksLeft());
		// A modded client gets a screen, so the chat message with [1] buttons is not sent.
		assertTrue(player.connection.chat.stream().noneMatch(c -> c.getString().contains("[1]"))); // no chat buttons
	}

	@Test
	void myPactsKeyOpensAndCloses() {
		mc.keyPress(InputConstants.KEY_P);
		host.tick(1);
		assertInstanceOf(MyPactsScreen.class, mc.screen);
		// P is also bound to social interactions by default. That mapping must not receive the
		// press.
		assertFalse(mc.options.keySocialInteractions.consumeClick());
		mc.keyPress(InputConstants.KEY_P);
		assertNull(mc.screen);

		host.tick(40);
		// 6000 less the tick from the first press and the 40 ticks here gives 5959 on the client.
		assertEquals(5959, BelveTroClient.state().ticksLeft()); // counted down locally
		mc.logout();
		assertEquals(0, BelveTroClient.state().ticksLeft());
		mc.keyPress(InputConstants.KEY_P);
		host.tick(1);
		// After logout the client is not connected to a server with the mod, so P opens nothing.
		assertNull(mc.screen); // no server with the mod
	}

	@Test
	void offerOpensAtOnceOrWhenTheOtherScreenIsGone() {
		offer();
		assertInstanceOf(PactOfferScreen.class, mc.screen);
		BelveTroClient.send(new PactNetwork.ActionPayload(1));
		assertNull(mc.screen);

		Screen inventory = new Screen(Component.literal("inventory")) {};
		mc.setScreen(inventory);
		offer();
		host.tick(5);
		// The offer does not replace a screen that is already open, and it opens on the first tick
		// after that screen closes.
		assertEquals(inventory, mc.screen);
		mc.setScreen(null);
		host.tick(1);
		assertInstanceOf(PactOfferScreen.class, mc.screen);
	}

	@Test
	void chatWaitsBehindPactScreens() {
		offer();
		// renderGui returns the chat lines shown. The status reply is held back while the pact
		// screen is open.
		assertTrue(mc.renderGui().isEmpty());
		host.command(player, "/belvetro status");
		assertTrue(mc.renderGui().isEmpty());
		mc.screen.onClose();
		assertTrue(mc.renderGui().stream().anyMatch(c -> c.getString().contains("Statut")));
	}

	@Test
	void myPactsScreen() {
		mc.setScreen(new MyPactsScreen());
		String empty = drawn();
		assertTrue(empty.contains("Aucun pacte pour le moment.") && empty.contains("Rerolls : 3/3")
				&& empty.contains("Prochain pacte : 5:00"), empty);
		assertEquals(List.of("Fermer"), buttons().stream().map(b -> b.getMessage().getString()).toList());

		data().pacts().add(new Pact(Bonus.FLASH, Malus.ESCARGOT));
		offer();
		BelveTroClient.send(new PactNetwork.ActionPayload(PactNetwork.ActionPayload.REROLL));
		mc.setScreen(new MyPactsScreen());
		String row = drawn();
		assertTrue(row.contains("Flash") && row.contains("+40 % vitesse") && row.contains("Escargot")
				&& row.contains("Sélection en cours") && row.contains("Rerolls : 2/3"), row);
		// No untranslated key starting with "belvetro." may reach the screen.
		assertFalse(row.contains("belvetro."), row);
		// With a selection pending, button 0 opens the offer screen and button 1 closes.
		buttons().get(0).onPress();
		assertInstanceOf(PactOfferScreen.class, mc.screen);
		mc.setScreen(new MyPactsScreen());
		buttons().get(1).onPress();
		assertNull(mc.screen);
	}

	@Test
	void myPactsScrollsWhenRowsDoNotFit() {
		for (int i = 0; i < 8; i++) data().pacts().add(new Pact(Bonus.values()[i], Malus.values()[i]));
		// Pacts added straight to server data reach the client only after this REFRESH.
		BelveTroClient.send(new PactNetwork.ActionPayload(PactNetwork.ActionPayload.REFRESH));
		mc.setScreen(new MyPactsScreen());
		MyPactsScreen screen = (MyPactsScreen) mc.screen;
		assertTrue(screen.maxScroll() > 0);
		// Scrolling far past either end clamps at maxScroll or at 0.
		screen.mouseScrolled(0, 0, 0, -100);
		assertEquals(screen.maxScroll(), screen.scroll());
		screen.mouseScrolled(0, 0, 0, 100);
		assertEquals(0, screen.scroll());
		assertTrue(drawn().contains(Bonus.values()[0].displayName));
	}

	@Test
	void nextDrawText() {
		List<Pact> offer = List.of(new Pact(Bonus.FLASH, Malus.ESCARGOT));
		// A pending offer wins over the last flag. With no offer, the flag gives "Tirages
		// suspendus".
		assertEquals("Sélection en cours", MyPactsScreen.nextDrawText(new BelveTroClient.State(List.of(), offer, 3, 0, true)));
		assertEquals("Tirages suspendus", MyPactsScreen.nextDrawText(new BelveTroClient.State(List.of(), List.of(), 3, 0, true)));
		// 1201 ticks is 60.05 s, shown as 1:01, so partial seconds round up.
		assertEquals("Prochain pacte : 1:01", MyPactsScreen.nextDrawText(new BelveTroClient.State(List.of(), List.of(), 3, 1201, false)));
	}

	@Test
	void offerScreen() {
		offer();
		String cards = drawn();
		for (Pact p : data().offer()) {
			// Only the first word of each name is checked, as a long name may be split when drawn.
			assertTrue(cards.contains(p.bonus().displayName.split(" ")[0]) && cards.contains(p.malus().displayName.split(" ")[0]), cards);
		}
		assertFalse(cards.contains("belvetro."), cards);
		// every key looked up without a fallback is in en_us.json
		List<String> keys = new ArrayList<>(List.of("key.belvetro.my_pacts", "key.categories.belvetro"));
		for (Bonus b : Bonus.values()) keys.addAll(List.of(b.key() + ".name", b.key() + ".desc"));
		for (Malus m : Malus.values()) keys.addAll(List.of(m.key() + ".name", m.key() + ".desc"));
		// I18n.get returns the key itself when no translation exists, so the list keeps only
		// missing keys.
		assertEquals(List.of(), keys.stream().filter(k -> I18n.get(k).equals(k)).toList());
		assertEquals(List.of("Choisir", "Choisir", "Reroll 3/3"), buttons().stream().map(b -> b.getMessage().getString()).toList());

		// A second offer screen, not the open one, so the server's answer refreshes only the open screen.
		PactOfferScreen waiting = new PactOfferScreen();
		// init builds the buttons of a screen that is never made current.
		waiting.init(mc, mc.guiWidth, mc.guiHeight);
		waiting.children().get(2).onPress();
		assertEquals(2, data().rerolls());
		// After its reroll, the waiting screen disables all its buttons. The server's answer
		// refreshes only the open screen, so they stay disabled and the choose press below seals
		// nothing.
		assertTrue(waiting.children().stream().noneMatch(b -> b.active));
		waiting.children().get(0).onPress();
		assertTrue(data().pacts().isEmpty());
		assertTrue(buttons().get(2).active);
		assertTrue(drawn().contains("Reroll 2/3"));
		Pact second = data().offer().get(1);
		buttons().get(1).onPress();
		assertEquals(List.of(second), data().pacts());
	}

	@Test
	void rerollDisabledAtZeroAndCompactOnShortScreens() {
		for (int i = 0; i < 3; i++) data().useReroll();
		offer();
		assertFalse(buttons().get(2).active);
		// fitsOnScreen must hold at 427 by 240, 320 by 240 and 320 by 200.
		assertTrue(((PactScreen) mc.screen).fitsOnScreen());
		mc.guiWidth = 320;
		mc.guiHeight = 240;
		mc.setScreen(new PactOfferScreen());
		assertTrue(((PactScreen) mc.screen).fitsOnScreen());
		mc.guiHeight = 200;
		mc.setScreen(new PactOfferScreen());
		assertTrue(((PactScreen) mc.screen).fitsOnScreen());
	}
}
