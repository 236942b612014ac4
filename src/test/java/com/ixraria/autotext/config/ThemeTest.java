package com.ixraria.autotext.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ThemeTest {
    @Test
    void parseColorTakesSixOrEightDigitsElseTheDefault() {
        assertEquals(0xFF734137, Theme.parseColor("#734137", 1));
        assertEquals(0xFF734137, Theme.parseColor(" 734137 ", 1));
        assertEquals(0xA0000000, Theme.parseColor("#A0000000", 1));
        assertEquals(1, Theme.parseColor("#FFF", 1));
        assertEquals(1, Theme.parseColor("#GGGGGG", 1));
        assertEquals(1, Theme.parseColor(null, 1));
        assertEquals(1, Theme.parseColor("  ", 1));
    }

    @Test
    void isValidHexAcceptsSixOrEightHexDigits() {
        assertTrue(Theme.isValidHex("#734137"));
        assertTrue(Theme.isValidHex("A0000000"));
        assertFalse(Theme.isValidHex("#73413"));
        assertFalse(Theme.isValidHex("#GGGGGG"));
        assertFalse(Theme.isValidHex(null));
    }

    @Test
    void copyIsIndependentOfTheOriginal() {
        Theme original = Theme.createEmeraldPreset();
        Theme copy = original.copy();
        assertEquals(original.getTitleBarColor(), copy.getTitleBarColor());
        assertEquals(original.getError(), copy.getError());
        copy.setAccent("#000000");
        copy.updateCachedColors();
        assertEquals("#00FF88", original.getAccent());
        assertEquals(0xFF00FF88, original.getAccentColor());
        assertEquals(0xFF000000, copy.getAccentColor());
    }
}
