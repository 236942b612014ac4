// Stand-in for Minecraft's mouse button event, at GUI coordinates.
package net.minecraft.client.input;

/**
 * This record carries no button, unlike the game's record.
 */
public record MouseButtonEvent(double x, double y) {
}
