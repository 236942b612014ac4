/*
 * Keeps one process-wide Theme and persists it to theme.json through ConfigIO, as an object
 * holding a version number and the Gson-serialized theme. getTheme loads lazily on first use. load
 * falls back to defaults and writes them back when the file is absent or unreadable, and save
 * writes the current theme. All instance methods synchronize on the single instance, and the
 * loaded flag stops getTheme from reading disk more than once.
 */
package com.ixraria.autotext.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.slf4j.Logger;

public class ThemeManager {

    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .create();
    private static final int CURRENT_VERSION = 1;

    private static ThemeManager instance;
    /**
     * Starts as the Cocoa default, and only non-null themes are ever assigned, so getTheme never
     * returns null.
     */
    private Theme currentTheme = new Theme();
    private boolean loaded = false;

    private ThemeManager() {}

    public static synchronized ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    /**
     * Retrieves the active theme, loading it from disk if needed.
     */
    public synchronized Theme getTheme() {
        if (!loaded) {
            load();
        }
        return currentTheme;
    }

    /**
     * Null is ignored. The theme is kept in memory only until save() is called, and a later
     * getTheme does not load over it.
     */
    public synchronized void setTheme(Theme theme) {
        if (theme != null) {
            this.currentTheme = theme;
            this.currentTheme.updateCachedColors();
            this.loaded = true;
        }
    }

    public synchronized void load() {
        // Set before reading, so a failed or partial load is not retried on every getTheme call.
        loaded = true;
        Path path = ConfigIO.file("theme.json");

        if (!Files.exists(path)) {
            LOGGER.info("No theme.json found. Initializing with defaults.");
            currentTheme = new Theme();
            save();
            return;
        }

        try (BufferedReader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            JsonElement parsed = JsonParser.parseReader(reader);
            // An empty file parses to JSON null, and other files may parse to a primitive or an
            // array. Throwing sends all of these to the corrupt-file path below.
            if (!parsed.isJsonObject()) {
                throw new IllegalStateException("theme.json root is not a JSON object");
            }

            JsonObject root = parsed.getAsJsonObject();
            // Defaults to the current version when absent and is only logged. A non-numeric value
            // throws and is handled like a corrupt file.
            int version = root.has("version") && root.get("version").isJsonPrimitive()
                    ? root.get("version").getAsInt() : CURRENT_VERSION;

            // A missing or non-object "theme" entry is not an error: the current theme is kept and
            // the load is still logged as successful. Keys missing inside the object keep the
            // constructor defaults.
            if (root.has("theme") && root.get("theme").isJsonObject()) {
                Theme loadedTheme = GSON.fromJson(root.getAsJsonObject("theme"), Theme.class);
                if (loadedTheme != null) {
                    currentTheme = loadedTheme;
                    currentTheme.updateCachedColors();
                }
            }

            LOGGER.info("Successfully loaded theme from {} (version: {})", path, version);
        } catch (Exception e) {
            LOGGER.warn("Failed to parse theme.json (corrupt file). Renaming to .bak and restoring defaults.", e);
            ConfigIO.quarantine(path);
            currentTheme = new Theme();
            save();
        }
    }

    public synchronized void save() {
        Path path = ConfigIO.file("theme.json");
        try {
            // Refreshing the cache here keeps the in-memory ints in step with any setter changes
            // made before saving. Gson leaves the transient ints out of the written tree.
            currentTheme.updateCachedColors();

            JsonObject root = new JsonObject();
            root.addProperty("version", CURRENT_VERSION);
            root.add("theme", GSON.toJsonTree(currentTheme));

            ConfigIO.writeJson(path, root, GSON);
            LOGGER.info("Successfully saved theme to {}", path);
        } catch (IOException e) {
            LOGGER.error("Failed to save theme to {}", path, e);
        }
    }
}
