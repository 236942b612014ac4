// Stand-in for Minecraft's chat screen; the mod only adds its button to it.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class ChatScreen extends Screen {
    /**
     * This screen holds nothing, whereas the game's chat screen has its input box and history.
     */
    public ChatScreen() {
        super(Component.literal("Chat"));
    }
}
