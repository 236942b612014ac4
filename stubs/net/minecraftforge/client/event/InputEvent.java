// Stand-in for Forge's input events. Modifiers are SDL bits: Shift 0x1/0x2, Ctrl 0x40/0x80, Alt 0x100/0x200.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.bus.EventBus;

public class InputEvent {
    public static class Key extends InputEvent {
        public static final EventBus<Key> BUS = new EventBus<>();

        private final int key;
        private final int scanCode;
        private final int action;
        private final int modifiers;

        public Key(int key, int scanCode, int action, int modifiers) {
            this.key = key;
            this.scanCode = scanCode;
            this.action = action;
            this.modifiers = modifiers;
        }

        public int getKey() { return key; }
        public int getScanCode() { return scanCode; }
        /** 1 for a press. */
        public int getAction() { return action; }
        public int getModifiers() { return modifiers; }
    }
}
