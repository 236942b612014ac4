// Stand-in for Minecraft's GuiEventListener: anything on a screen that takes input.
package net.minecraft.client.gui.components.events;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

public interface GuiEventListener {
    default boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) { return false; }
    default boolean mouseReleased(MouseButtonEvent event) { return false; }
    default boolean mouseDragged(MouseButtonEvent event, double dx, double dy) { return false; }
    default boolean keyPressed(KeyEvent event) { return false; }
    default boolean charTyped(char c) { return false; }
    /**
     * This is a no-op by default here, whereas the game's interface leaves setFocused abstract.
     */
    default void setFocused(boolean focused) {}
}
