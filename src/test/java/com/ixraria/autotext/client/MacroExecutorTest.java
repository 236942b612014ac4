package com.ixraria.autotext.client;

import static com.ixraria.autotext.TestHost.press;
import static com.ixraria.autotext.TestHost.pressToSend;
import static com.ixraria.autotext.TestHost.sent;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ixraria.autotext.TestHost;
import com.ixraria.autotext.config.Macro;
import com.ixraria.autotext.config.MacroManager;

import java.io.IOException;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MacroExecutorTest {
    @BeforeEach
    void firstRun() throws IOException {
        TestHost.reset();
    }

    private static void macros(Macro... macros) {
        MacroManager.getInstance().setMacros(List.of(macros));
    }

    private static Macro on(int key, String text, boolean commandMode) {
        return new Macro(text, text, key, false, false, false, commandMode, true);
    }

    @Test
    void aSecondSendWithin300msIsDropped() throws InterruptedException {
        pressToSend(10, 0);
        press(10, 0);
        press(11, 0);
        assertEquals(List.of("[chat] gg wp everyone!"), sent());
    }

    @Test
    void textIsCleanedCutAndSentAsChatOrCommand() throws InterruptedException {
        assertEquals("aHi there", MacroExecutor.sanitizeChatText(" \u00A7aHi\t the\u007Fre\n "));
        String longText = "a".repeat(249) + "\uD83D\uDE00" + "b".repeat(10);
        macros(on(4, longText, false), on(5, "/ spawn", false), on(6, "home", true),
                on(7, "\u00A7\u00A7 ", false), on(8, "/ ", false), on(9, "x".repeat(300), false));
        for (int key = 4; key <= 9; key++) pressToSend(key, 0);
        assertEquals(List.of("[chat] " + "a".repeat(249), "[command] /spawn", "[command] /home",
                "[chat] " + "x".repeat(250)), sent());
    }

    @Test
    void theFirstMatchingEnabledMacroWinsOnExactModifiers() throws InterruptedException {
        Macro disabled = new Macro("off", "off", 4, true, false, true, false, false);
        Macro first = new Macro("first", "first", 4, true, false, true, false, true);
        Macro second = new Macro("second", "second", 4, true, false, true, false, true);
        macros(disabled, first, second);
        pressToSend(4, 0x80 | 0x200);
        pressToSend(4, 0x40 | 0x100 | 0x1);
        pressToSend(4, 0x40);
        first.setText(" ");
        pressToSend(4, 0x80 | 0x200);
        assertEquals(List.of("[chat] first"), sent());
    }
}
