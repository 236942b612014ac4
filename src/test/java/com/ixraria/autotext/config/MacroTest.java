package com.ixraria.autotext.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MacroTest {
    private static Macro ctrlA(boolean enabled) {
        return new Macro("A", "text", 4, true, false, false, false, enabled);
    }

    @Test
    void matchesOnlyItsExactEnabledTrigger() {
        Macro macro = ctrlA(true);
        assertTrue(macro.matches(4, true, false, false));
        assertFalse(macro.matches(4, true, true, false));
        assertFalse(macro.matches(4, false, false, false));
        assertFalse(macro.matches(5, true, false, false));
        assertFalse(ctrlA(false).matches(4, true, false, false));
        assertFalse(new Macro("none", "text", -1, false, false, false, false, true).matches(-1, false, false, false));
    }

    @Test
    void conflictsNeedTwoEnabledMacrosOnOneTrigger() {
        Macro macro = ctrlA(true);
        assertTrue(macro.hasConflict(ctrlA(true)));
        assertFalse(macro.hasConflict(ctrlA(false)));
        assertFalse(macro.hasConflict(macro));
        assertFalse(macro.hasConflict(null));
        assertFalse(macro.hasConflict(new Macro("B", "text", 4, true, false, true, false, true)));
        Macro unbound = new Macro("none", "text", -1, false, false, false, false, true);
        assertFalse(unbound.hasConflict(unbound.copy()));
    }

    @Test
    void keyDisplayNameListsModifiersInOrder() {
        assertEquals("CTRL+SHIFT+ALT+A", new Macro("A", "t", 4, true, true, true, false, true).getKeyDisplayName());
        assertEquals("SHIFT+G", new Macro("G", "t", 10, false, true, false, false, true).getKeyDisplayName());
        assertEquals("[NONE]", new Macro().getKeyDisplayName());
    }

    @Test
    void sanitizeFillsBlanksAndCutsTextTo250() {
        Macro macro = new Macro(" ", " ", "x".repeat(300), 4, false, false, false, false, true);
        macro.sanitize();
        assertNotNull(macro.getId());
        assertFalse(macro.getId().isBlank());
        assertEquals("New Macro", macro.getName());
        assertEquals(250, macro.getText().length());
        macro.setText(null);
        macro.sanitize();
        assertEquals("", macro.getText());
    }
}
