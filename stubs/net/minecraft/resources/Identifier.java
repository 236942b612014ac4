// Stand-in for Minecraft's resource identifier (namespace:path).
package net.minecraft.resources;

public record Identifier(String namespace, String path) {
    /**
     * There is no character check here; the game's identifier throws on an invalid namespace or
     * path.
     */
    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }
}
