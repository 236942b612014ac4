package com.ixraria.autotext.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;

class GuiUtilTest {
    private final Font font = new Font();

    @Test
    void trimKeepsWhatFitsAndEllipsizesTheRest() {
        assertEquals("Hello World", GuiUtil.trim(font, "Hello World", 66));
        assertEquals("Hello W...", GuiUtil.trim(font, "Hello World", 65));
        assertEquals("", GuiUtil.trim(font, "Hello World", 18));
        assertEquals("", GuiUtil.trim(font, (String) null, 60));
        assertEquals("Hel...", GuiUtil.trim(font, Component.literal("Hello World"), 36).getString());
    }

    @Test
    void contrastIsBlackOnLightAndWhiteOnDark() {
        assertEquals(0xFF000000, GuiUtil.contrast(0xFFFFFFFF));
        assertEquals(0xFF000000, GuiUtil.contrast(0x00F4B29F));
        assertEquals(0xFFFFFFFF, GuiUtil.contrast(0xFF808080));
        assertEquals(0xFFFFFFFF, GuiUtil.contrast(0xFF2E1914));
    }
}
