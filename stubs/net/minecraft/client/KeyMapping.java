// Stand-in for Minecraft's KeyMapping: a named, rebindable key that counts its presses.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    /** The host's list of registered mappings, the ones the Controls screen can bind. */
    public static final List<KeyMapping> ALL = new ArrayList<>();

    private final String name;
    private final Category category;
    private int key;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
        // The type argument is ignored and the mapping is not added to ALL here; the game's
        // constructor makes the key through the type and registers the mapping itself.
        this.name = name;
        this.key = key;
        this.category = category;
    }

    public record Category(Identifier id) {
        public static Category register(Identifier id) {
            return new Category(id);
        }

        public Component label() {
            return Component.translatable("key.category." + id.namespace() + "." + id.path());
        }
    }

    /** The host's part: one press counted on every registered mapping bound to that key. */
    public static void click(int key) {
        for (KeyMapping mapping : ALL) {
            if (mapping.key == key && key != InputConstants.UNKNOWN.getValue()) mapping.clickCount++;
        }
    }

    /** Takes one counted press. */
    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public String getName() { return name; }
    public Category getCategory() { return category; }
    public int getKey() { return key; }
    public void setKey(int key) { this.key = key; }
}
