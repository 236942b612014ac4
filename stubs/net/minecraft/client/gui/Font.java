// Stand-in for Minecraft's font: every character is 6 GUI pixels wide.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public int width(String text) {
        // Every character counts as 6 wide here, whereas the game's font measures each glyph.
        return 6 * text.length();
    }

    public int width(Component text) {
        return width(text.getString());
    }
}
