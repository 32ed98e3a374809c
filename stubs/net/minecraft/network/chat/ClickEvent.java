// Stand-in for Minecraft's ClickEvent.
package net.minecraft.network.chat;

public record ClickEvent(Action getAction, String getValue) {
    public enum Action {
        RUN_COMMAND
    }
}
