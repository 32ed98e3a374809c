// Stand-in for Minecraft's client: screen, player, connection, keys, ticks and the chat HUD.
package net.minecraft.client;

import java.util.List;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static Minecraft instance;

    public final Options options = new Options();
    public final Font font = new Font();
    public Screen screen;
    public Player player;
    /**
     * The GUI size is fixed here; the real client takes it from its window and GUI scale.
     */
    public int guiWidth = 427;
    public int guiHeight = 240;
    private ClientPacketListener connection;
    private int chatShown;

    public static Minecraft getInstance() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public void login(ServerPlayer player) {
        this.player = player;
        connection = new ClientPacketListener(player.connection);
        chatShown = 0;
    }

    public void logout() {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        player = null;
        connection = null;
        screen = null;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, guiWidth, guiHeight);
    }

    public boolean isPaused() {
        return screen != null && screen.isPauseScreen();
    }

    /**
     * Only the pre-tick event is posted here; the real client tick also posts the post-tick event
     * and runs the level, screen and input handling.
     */
    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
    }

    /** A key goes to the open screen, else to the key mappings. */
    public void keyPress(int key) {
        if (screen != null) {
            screen.keyPressed(key, 0, 0);
        } else {
            KeyMapping.click(key);
        }
    }

    /** Draws the HUD; returns the chat lines shown for the first time (none while the chat layer is cancelled). */
    public List<Component> renderGui() {
        if (connection == null || NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Pre(VanillaGuiLayers.CHAT)).isCanceled()) {
            return List.of();
        }
        List<Component> chat = connection.server.chat;
        List<Component> lines = List.copyOf(chat.subList(chatShown, chat.size()));
        chatShown = chat.size();
        return lines;
    }
}
