package com.ixraria.autotext.client.gui;

import static com.ixraria.autotext.TestHost.MC;
import static com.ixraria.autotext.TestHost.click;
import static com.ixraria.autotext.TestHost.drawn;
import static com.ixraria.autotext.TestHost.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixraria.autotext.TestHost;
import com.ixraria.autotext.config.Macro;
import com.ixraria.autotext.config.MacroManager;
import com.ixraria.autotext.config.Theme;
import com.ixraria.autotext.config.ThemeManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.input.MouseButtonEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MacroListScreenTest {
    private static final MacroManager MACROS = MacroManager.getInstance();
    private MacroListScreen list;

    @BeforeEach
    void openList() throws IOException {
        TestHost.reset();
        list = new MacroListScreen(null);
    }

    @Test
    void aClickInTheGapBetweenRowsHitsNothing() {
        MC.gui.setScreen(list);
        int gapY = find("Quick GG").y() - 6 + 41;
        int badgeX = find("ON").x();
        click(badgeX, gapY);
        click(100, gapY);
        assertSame(list, MC.gui.screen());
        assertTrue(MACROS.getMacros().stream().allMatch(Macro::isEnabled));
    }

    @Test
    void wheelAndScrollbarStayWithinTheList() {
        List<Macro> seven = new ArrayList<>();
        for (int i = 0; i < 7; i++) seven.add(new Macro("M" + i, "text", 30 + i, false, false, false, false, true));
        MACROS.setMacros(seven);
        MC.gui.setScreen(list);
        int firstY = find("M0").y();

        list.mouseScrolled(100, 100, 0, 3);
        assertEquals(firstY, find("M0").y());
        list.mouseScrolled(100, 100, 0, -2);
        assertFalse(drawn("M0"));
        assertEquals(firstY + 44 - 40, find("M1").y());
        list.mouseScrolled(100, 100, 0, -100);
        int maxScroll = 7 * 44 - 4 - (224 - 38);
        assertEquals(firstY + 6 * 44 - maxScroll, find("M6").y());

        click(392, 40);
        assertEquals(firstY, find("M0").y());
        list.mouseDragged(new MouseButtonEvent(392, 400), 0, 360);
        assertEquals(firstY + 6 * 44 - maxScroll, find("M6").y());
        list.mouseReleased(new MouseButtonEvent(392, 400));
        list.mouseDragged(new MouseButtonEvent(392, 40), 0, -360);
        assertEquals(firstY + 6 * 44 - maxScroll, find("M6").y());
    }

    @Test
    void sharedTriggersAreWarnedAndAnEmptyListSaysSo() {
        Theme theme = ThemeManager.getInstance().getTheme();
        Macro first = new Macro("First", "one", 10, false, false, false, false, true);
        Macro second = new Macro("Second", "two", 10, false, false, false, false, true);
        MACROS.setMacros(List.of(first, second));
        MC.gui.setScreen(list);
        assertEquals(theme.getWarningColor(), find("G").color());
        second.setEnabled(false);
        assertEquals(theme.getAccentColor(), find("G").color());

        MACROS.setMacros(List.of());
        assertTrue(drawn("No macros yet. Press + to create one."));
    }
}
