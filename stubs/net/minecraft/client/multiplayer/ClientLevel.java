// Stand-in for Minecraft's client world; the mod only checks that one is loaded.
package net.minecraft.client.multiplayer;

/**
 * This holds nothing, whereas the game's client level holds the loaded chunks and entities.
 */
public class ClientLevel {
}
