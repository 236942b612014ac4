package com.ixraria.autotext.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixraria.autotext.TestHost;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** MacroManager and ThemeManager reading and writing config/autotext/ through ConfigIO. */
class ConfigLoadTest {
    private static final MacroManager MACROS = MacroManager.getInstance();
    private static final ThemeManager THEMES = ThemeManager.getInstance();

    @BeforeEach
    void firstRun() throws IOException {
        TestHost.reset();
    }

    @Test
    void savedMacrosLoadBackTheSame() {
        Macro macro = new Macro("Home", "/home", 30, true, false, true, true, false);
        MACROS.addMacro(macro);
        MACROS.save();
        MACROS.load();
        Macro loaded = MACROS.getMacros().get(2);
        assertEquals(List.of(macro.getId(), "Home", "/home", 30), List.of(loaded.getId(), loaded.getName(), loaded.getText(), loaded.getKeyCode()));
        assertEquals(List.of(true, false, true, true, false),
                List.of(loaded.isCtrl(), loaded.isShift(), loaded.isAlt(), loaded.isCommandMode(), loaded.isEnabled()));
    }

    @Test
    void macroLoadRenewsRepeatedIdsAndSkipsBadEntries() throws IOException {
        Files.writeString(ConfigIO.file("macros.json"), """
                {"version": 1, "macros": [
                  {"id": "same", "name": "One", "text": "%s", "keyCode": 4},
                  7,
                  {"id": "bad", "keyCode": "not a number"},
                  {"id": "same", "name": "Two", "text": "two"}
                ]}""".formatted("x".repeat(300)));
        MACROS.load();
        List<Macro> macros = MACROS.getMacros();
        assertEquals(List.of("One", "Two"), macros.stream().map(Macro::getName).toList());
        assertEquals("same", macros.get(0).getId());
        assertNotEquals("same", macros.get(1).getId());
        assertEquals(250, macros.get(0).getText().length());
        assertTrue(macros.get(1).isEnabled());

        Files.writeString(ConfigIO.file("macros.json"), "{\"version\": 1}");
        MACROS.load();
        assertTrue(MACROS.getMacros().isEmpty());
    }

    @Test
    void macroRootThatIsNotAnObjectIsSetAside() throws IOException {
        Files.writeString(ConfigIO.file("macros.json"), "[1, 2]");
        MACROS.load();
        assertEquals("[1, 2]", Files.readString(ConfigIO.file("macros.json.bak")));
        assertEquals(2, MACROS.getMacros().size());
    }

    @Test
    void themeLoadSetsACorruptFileAsideAndKeepsTheThemeWithoutOne() throws IOException {
        Path file = ConfigIO.file("theme.json");
        Files.writeString(file, "{\"theme\": {\"accent\": \"#00E676\"}}");
        THEMES.load();
        assertEquals(0xFF00E676, THEMES.getTheme().getAccentColor());

        Files.writeString(file, "{\"version\": 1}");
        THEMES.load();
        assertEquals("#00E676", THEMES.getTheme().getAccent());

        Files.writeString(file, "{\"version\": \"one\"}");
        THEMES.load();
        assertTrue(Files.exists(ConfigIO.file("theme.json.bak")));
        assertEquals(new Theme().getAccent(), THEMES.getTheme().getAccent());
        assertFalse(Files.readString(file).contains("#00E676"));
    }
}
