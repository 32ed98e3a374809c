// The example: plays the game's part around the mod for one operator player, reading their lines from standard input.
package standin;

import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.InputConstants;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;

public final class ExampleHost {
    private static final String END = "\u0000end";

    public static void main(String[] args) throws Exception {
        boolean vanilla = Arrays.asList(args).contains("--vanilla");
        Host host = new Host(vanilla ? Dist.DEDICATED_SERVER : Dist.CLIENT);
        Path save = Path.of("run", "player.json");
        host.join(!vanilla, true, Files.exists(save) ? JsonParser.parseString(Files.readString(save)).getAsJsonObject() : null);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                Files.createDirectories(save.getParent());
                Files.writeString(save, host.server.players.get(0).saveAttachments(false).toString());
            } catch (IOException e) {
                System.err.println("Cannot save the player: " + e);
            }
        }));
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line.trim());
            } catch (IOException ignored) {
                // the input is gone: stop
            }
            lines.add(END);
        });
        reader.setDaemon(true);
        reader.start();
        Minecraft mc = vanilla ? null : Minecraft.getInstance();
        int chatPrinted = 0;
        Object shown = null;
        boolean end = false;
        while (!end) {
            long start = System.nanoTime();
            ServerPlayer player = host.server.players.get(0);
            String line = lines.poll();
            if (line != null) {
                if (line.equals(END)) {
                    end = true;
                } else if (line.startsWith("/")) {
                    host.command(player, line);
                } else if (line.equals("key") && mc != null) {
                    mc.keyPress(InputConstants.KEY_P);
                } else if (line.startsWith("click ") && mc != null && mc.screen != null) {
                    List<AbstractButton> buttons = mc.screen.children();
                    int n = Integer.parseInt(line.substring(6).trim());
                    if (n >= 1 && n <= buttons.size() && buttons.get(n - 1).active) buttons.get(n - 1).onPress();
                }
            }
            host.tick(1);
            List<Component> chat = player.connection.chat;
            for (Component message : mc == null ? chat.subList(chatPrinted, chat.size()) : mc.renderGui()) {
                System.out.println(message.getString());
            }
            chatPrinted = chat.size();
            Object now = mc == null || mc.screen == null ? null : mc.screen.children().isEmpty() ? mc.screen : mc.screen.children().get(0);
            if (mc != null && now != shown) {
                shown = now;
                printScreen(mc);
            }
            Thread.sleep(Math.max(0, 50 - (System.nanoTime() - start) / 1_000_000));
        }
        System.exit(0);
    }

    private static void printScreen(Minecraft mc) {
        if (mc.screen == null) {
            System.out.println("== screen closed ==");
            return;
        }
        GuiGraphics g = new GuiGraphics();
        mc.screen.render(g, 0, 0, 0);
        System.out.println("== " + mc.screen.getClass().getSimpleName() + " ==");
        g.strings.forEach(s -> System.out.println("  " + s));
        List<AbstractButton> buttons = mc.screen.children();
        for (int i = 0; i < buttons.size(); i++) {
            AbstractButton b = buttons.get(i);
            System.out.println("  button " + (i + 1) + ": " + b.getMessage().getString() + (b.active ? "" : " (inactive)"));
        }
    }
}
