// Stand-in for Forge's screen events; Init.Post is posted after a screen has run its init().
package net.minecraftforge.client.event;

import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class ScreenEvent {
    private final Screen screen;

    protected ScreenEvent(Screen screen) {
        this.screen = screen;
    }

    public Screen getScreen() {
        return screen;
    }

    public static class Init extends ScreenEvent {
        protected Init(Screen screen) {
            super(screen);
        }

        public static class Post extends Init {
            public static final EventBus<Post> BUS = new EventBus<>();

            public Post(Screen screen) {
                super(screen);
            }

            public List<GuiEventListener> getListenersList() {
                return getScreen().children();
            }

            /** Adds the listener to the screen, and to what it draws when it is a widget. */
            public void addListener(GuiEventListener listener) {
                if (listener instanceof AbstractWidget widget) getScreen().addRenderableWidget(widget);
                else getScreen().children().add(listener);
            }
        }
    }
}
