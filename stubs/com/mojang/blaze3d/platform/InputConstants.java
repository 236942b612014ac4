// Stand-in for Minecraft's InputConstants. Keys are SDL scancodes, as the mod reads them.
package com.mojang.blaze3d.platform;

import net.minecraft.network.chat.Component;

public final class InputConstants {
    public static final Key UNKNOWN = new Key(-1);

    private InputConstants() {}

    public enum Type {
        KEYBOARD;

        public Key getOrCreate(int code) {
            return code == UNKNOWN.getValue() ? UNKNOWN : new Key(code);
        }
    }

    public static final class Key {
        private final int value;

        private Key(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** Letters (4-29), digits (30-39) and F1-F12 (58-69) by name, any other key by its number. */
        public Component getDisplayName() {
            if (value >= 4 && value <= 29) return Component.literal(String.valueOf((char) ('A' + value - 4)));
            if (value >= 30 && value <= 39) return Component.literal(String.valueOf((value - 29) % 10));
            if (value >= 58 && value <= 69) return Component.literal("F" + (value - 57));
            return Component.literal(String.valueOf(value));
        }
    }
}
