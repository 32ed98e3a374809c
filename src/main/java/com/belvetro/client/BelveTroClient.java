package com.belvetro.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.belvetro.BelveTro;
import com.belvetro.Pact;
import com.belvetro.PactNetwork;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Client-side state cache, tick/keybind handling and opening of the pact screens. Only
 * subscribed on the client distribution.
 */
@EventBusSubscriber(modid = BelveTro.MOD_ID, value = Dist.CLIENT)
public final class BelveTroClient {

	public static final KeyMapping MY_PACTS_KEY = new KeyMapping(
			"key.belvetro.my_pacts", KeyConflictContext.IN_GAME,
			InputConstants.Type.KEYSYM, InputConstants.KEY_P, "key.categories.belvetro");

	/** Locally counted-down view of the last server state. */
	public record State(List<Pact> pacts, List<Pact> offer, int rerolls, int ticksLeft, boolean suspended) {}

	/**
	 * Empty placeholder until the first state packet arrives. onLogout resets to the same value so
	 * the next server never shows the previous server's pacts.
	 */
	private static PactNetwork.StatePayload last = new PactNetwork.StatePayload(List.of(), List.of(), 0, 0, false, false);
	private static int ticksLeft;
	private static boolean openPending;

	/** The last server state plus our own count-down — the single read path for the UI. */
	public static State state() {
		return new State(last.pacts(), last.offer(), last.rerolls(), ticksLeft, last.suspended());
	}

	private BelveTroClient() {}

	@SubscribeEvent
	public static void registerKeys(RegisterKeyMappingsEvent event) {
		event.register(MY_PACTS_KEY);
	}

	@SubscribeEvent
	public static void setup(FMLClientSetupEvent event) {
		NeoForge.EVENT_BUS.addListener(BelveTroClient::onClientTick);
		NeoForge.EVENT_BUS.addListener(BelveTroClient::onLogout);
		// Hide vanilla's chat overlay while one of our screens is open.
		NeoForge.EVENT_BUS.addListener(BelveTroClient::onRenderHudLayer);
	}

	private static void onRenderHudLayer(RenderGuiLayerEvent.Pre event) {
		if (event.getName().equals(VanillaGuiLayers.CHAT) && Minecraft.getInstance().screen instanceof PactScreen) {
			event.setCanceled(true);
		}
	}

	/** State packet from the server. */
	public static void onState(PactNetwork.StatePayload payload) {
		last = payload;
		// The local countdown restarts from the server's value on every sync, so drift from local
		// ticking never outlasts one packet.
		ticksLeft = payload.ticksLeft();
		Minecraft mc = Minecraft.getInstance();
		// An empty offer cancels any pending auto-open and closes a stale offer screen. The open
		// flag only marks the offer as pending; tryOpenOffer does the actual opening.
		if (payload.offer().isEmpty()) {
			openPending = false;
			if (mc.screen instanceof PactOfferScreen) mc.setScreen(null);
		} else if (payload.open()) {
			openPending = true;
		}
		// Refresh whichever screen is showing so it reflects the new state.
		if (mc.screen instanceof PactScreen pactScreen) pactScreen.refresh();
		// A pending auto-open may be due even though the payload itself changed nothing.
		tryOpenOffer(mc);
	}

	/** Open the offer when a deferred auto-open is pending and we have a free moment. */
	private static void tryOpenOffer(Minecraft mc) {
		if (!openPending || last.offer().isEmpty() || mc.player == null) return;
		// The offer only replaces no screen or the overview, never chat, inventory or menus.
		// Otherwise it stays pending and is retried every client tick.
		if (mc.screen == null || mc.screen instanceof MyPactsScreen) {
			openPending = false;
			mc.setScreen(new PactOfferScreen());
		} else if (mc.screen instanceof PactOfferScreen) {
			// Already open; just drop the pending flag.
			openPending = false;
		}
	}

	private static void onClientTick(ClientTickEvent.Pre event) {
		Minecraft mc = Minecraft.getInstance();
		if (mc.player == null) return;
		// Count down locally (purely cosmetic, never the source of truth): only while unpaused,
		// no offer is pending and the draw isn't suspended. Keeps the countdown smooth between
		// state syncs.
		if (!mc.isPaused() && last.offer().isEmpty() && !last.suspended() && ticksLeft > 0) ticksLeft--;

		boolean pressed = false;
		while (MY_PACTS_KEY.consumeClick()) pressed = true;
		if (pressed) {
			// When both share a key, swallow the social interactions clicks so only our screen opens.
			if (serverHasMod() && MY_PACTS_KEY.same(mc.options.keySocialInteractions)) {
				while (mc.options.keySocialInteractions.consumeClick()) {}
			}
			if (mc.screen == null
					&& serverHasMod()) {
				// The screen opens at once on the cached state and is refreshed through onState
				// when the server answers the REFRESH request.
				send(new PactNetwork.ActionPayload(PactNetwork.ActionPayload.REFRESH));
				mc.setScreen(new MyPactsScreen());
			}
		}
		tryOpenOffer(mc);
	}

	private static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
		last = new PactNetwork.StatePayload(List.of(), List.of(), 0, 0, false, false);
		ticksLeft = 0;
		openPending = false;
	}

	/** Whether the current server advertised this payload, i.e. actually runs BelveTro. */
	private static boolean serverHasMod() {
		ClientPacketListener connection = Minecraft.getInstance().getConnection();
		// The action channel stands in for the whole mod. Without it, the key and send() do
		// nothing.
		return connection != null && connection.hasChannel(PactNetwork.ActionPayload.TYPE);
	}

	/** Sends only when the server has the channel, i.e. runs BelveTro. */
	public static void send(CustomPacketPayload payload) {
		if (serverHasMod()) {
			PacketDistributor.sendToServer(payload);
		}
	}
}
