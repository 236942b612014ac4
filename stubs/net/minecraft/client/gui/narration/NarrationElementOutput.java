// Stand-in for Minecraft's narration output, which collects what the narrator reads for a widget.
package net.minecraft.client.gui.narration;

import net.minecraft.network.chat.Component;

public interface NarrationElementOutput {
    /**
     * This takes no element type, unlike the game's add.
     */
    void add(Component text);
}
