// Stand-in for Minecraft's GUI: holds the open screen (null while in game) in a 427 x 240 GUI.
package net.minecraft.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.client.event.ScreenEvent;

public class Gui {
    /**
     * The GUI size is fixed here, whereas the game's follows the window size and the GUI scale.
     */
    public static final int WIDTH = 427;
    public static final int HEIGHT = 240;

    private Screen screen;

    public Screen screen() {
        return screen;
    }

    public void setScreen(Screen next) {
        if (screen != null) screen.removed();
        screen = next;
        if (next != null) {
            next.init(WIDTH, HEIGHT);
            ScreenEvent.Init.Post.BUS.post(new ScreenEvent.Init.Post(next));
        }
    }
}
