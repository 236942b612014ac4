package com.ixraria.autotext.client.gui;

import static com.ixraria.autotext.TestHost.MC;
import static com.ixraria.autotext.TestHost.clickText;
import static com.ixraria.autotext.TestHost.drawn;
import static com.ixraria.autotext.TestHost.press;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixraria.autotext.TestHost;
import com.ixraria.autotext.config.MacroManager;

import java.io.IOException;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MacroEditScreenTest {
    private static final String CAPTURING = "> Press a key <";
    private static final String CONFLICT = "Another enabled macro uses this key.";

    @BeforeEach
    void firstRun() throws IOException {
        TestHost.reset();
    }

    @Test
    void keyCaptureTakesOneKeyAndIgnoresModifiersAlone() {
        MC.gui.setScreen(new MacroEditScreen(null, null));
        clickText("[ NONE ]");
        assertTrue(drawn(CAPTURING));
        for (int modifier : new int[] {224, 225, 226, 228, 229, 230}) press(modifier, 0);
        assertTrue(drawn(CAPTURING));
        press(4, 0);
        assertTrue(drawn("[ A ]"));

        clickText("[ A ]");
        press(41, 0);
        assertInstanceOf(MacroEditScreen.class, MC.gui.screen());
        assertTrue(drawn("[ A ]"));
        clickText("[ A ]");
        press(42, 0);
        assertTrue(drawn("[ NONE ]"));
        clickText("[ NONE ]");
        press(5, 0);
        clickText("[ B ]");
        press(76, 0);
        assertTrue(drawn("[ NONE ]"));

        press(41, 0);
        assertNull(MC.gui.screen());
    }

    @Test
    void conflictWarningNeedsAnotherEnabledMacroOnTheSameTrigger() {
        MC.gui.setScreen(new MacroEditScreen(null, null));
        clickText("[ NONE ]");
        press(10, 0);
        assertTrue(drawn(CONFLICT));
        clickText("Ctrl");
        assertFalse(drawn(CONFLICT));
        clickText("Ctrl");
        clickText("ON");
        assertFalse(drawn(CONFLICT));

        MC.gui.setScreen(new MacroEditScreen(null, MacroManager.getInstance().getMacros().get(0)));
        assertFalse(drawn(CONFLICT));
        MacroManager.getInstance().getMacros().get(0).setEnabled(false);
        MC.gui.setScreen(new MacroEditScreen(null, null));
        clickText("[ NONE ]");
        press(10, 0);
        assertFalse(drawn(CONFLICT));
    }
}
