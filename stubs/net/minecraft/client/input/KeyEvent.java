// Stand-in for Minecraft's key event given to screens; key is an SDL scancode.
package net.minecraft.client.input;

/**
 * This record carries no scancode or modifiers, unlike the game's record.
 */
public record KeyEvent(int key) {
}
