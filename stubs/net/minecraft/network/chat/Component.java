// Stand-in for Minecraft's text component: literal text, or a key looked up in the language files.
package net.minecraft.network.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Component {
    /** en_us.json of each namespace, read once from the classpath; an empty map where there is none. */
    private static final Map<String, JsonObject> LANGUAGES = new HashMap<>();

    private final String text;
    private final boolean translatable;

    private Component(String text, boolean translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    public static Component literal(String text) {
        return new Component(text, false);
    }

    public static Component translatable(String key) {
        return new Component(key, true);
    }

    public static Component empty() {
        return literal("");
    }

    /** A translatable's text from assets/<namespace>/lang/en_us.json, or its key where there is none. */
    public String getString() {
        if (!translatable) return text;
        // Only the en_us.json files of the namespaces named by the key's dot-separated parts are
        // searched; the game looks the key up in one table merged from every namespace, in the
        // chosen language.
        for (String namespace : text.split("\\.")) {
            JsonObject language = language(namespace);
            if (language.has(text)) return language.get(text).getAsString();
        }
        return text;
    }

    private static synchronized JsonObject language(String namespace) {
        return LANGUAGES.computeIfAbsent(namespace, ns -> {
            try (InputStream in = Component.class.getResourceAsStream("/assets/" + ns + "/lang/en_us.json")) {
                if (in == null) return new JsonObject();
                return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (IOException e) {
                return new JsonObject();
            }
        });
    }
}
