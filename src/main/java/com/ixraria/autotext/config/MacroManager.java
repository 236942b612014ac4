/*
 * Keeps the single in-memory macro list and persists it as a JSON object holding a version number
 * and a macros array. Loading is lazy: each instance accessor and mutator first calls
 * ensureLoaded, and changes stay in memory until save is called. load reads entries one by one,
 * skipping bad ones, repairing them with sanitize and renaming duplicate ids. If the file is
 * missing or fails to parse as a whole, it is replaced by two default macros that are written
 * immediately.
 */
package com.ixraria.autotext.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.slf4j.Logger;

/**
 * Central storage for macros, persisted to macros.json.
 */
public class MacroManager {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    private static final int CURRENT_VERSION = 1;

    private static MacroManager instance;

    private final List<Macro> macros = new ArrayList<>();
    /**
     * Returned by getMacros; as a view it shows later changes but cannot be modified, so all edits
     * go through this class.
     */
    private final List<Macro> readOnlyView = Collections.unmodifiableList(macros);
    private boolean loaded = false;

    private MacroManager() {}

    public static synchronized MacroManager getInstance() {
        if (instance == null) instance = new MacroManager();
        return instance;
    }

    private void ensureLoaded() {
        if (!loaded) load();
    }

    /** @return a read-only view of the macros. */
    public synchronized List<Macro> getMacros() {
        ensureLoaded();
        return readOnlyView;
    }

    public synchronized void setMacros(List<Macro> newMacros) {
        ensureLoaded();
        // Refills the same list object so the read-only view stays valid; null entries are dropped
        // and a null argument empties the list.
        macros.clear();
        if (newMacros != null) {
            for (Macro macro : newMacros) {
                if (macro != null) macros.add(macro);
            }
        }
    }

    public synchronized void addMacro(Macro macro) {
        ensureLoaded();
        if (macro != null) macros.add(macro);
    }

    public synchronized void removeMacro(Macro macro) {
        ensureLoaded();
        if (macro != null) {
            // Removes by id rather than by identity, so passing a copy removes the stored
            // original, along with any other entry that has the same id.
            macros.removeIf(m -> m.getId().equals(macro.getId()));
        }
    }

    /** Loads macros.json, falling back to defaults if it is missing or corrupt. */
    public synchronized void load() {
        // Marked loaded before reading, so defaults chosen after a failed read are not reloaded on
        // the next access.
        loaded = true;
        Path path = ConfigIO.file("macros.json");

        if (!Files.exists(path)) {
            LOGGER.info("No macros.json found. Initializing with defaults.");
            initDefaults();
            save();
            return;
        }

        try (BufferedReader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            JsonElement parsed = JsonParser.parseReader(reader);
            if (!parsed.isJsonObject()) {
                throw new IllegalStateException("macros.json root is not a JSON object");
            }

            JsonObject root = parsed.getAsJsonObject();
            // A missing or non-primitive version counts as the current one; the value is only
            // logged.
            int version = root.has("version") && root.get("version").isJsonPrimitive()
                    ? root.get("version").getAsInt()
                    : CURRENT_VERSION;

            List<Macro> result = new ArrayList<>();
            Set<String> seenIds = new HashSet<>();

            if (root.has("macros") && root.get("macros").isJsonArray()) {
                JsonArray array = root.getAsJsonArray("macros");
                for (JsonElement elem : array) {
                    if (!elem.isJsonObject()) continue;
                    try {
                        Macro macro = GSON.fromJson(elem, Macro.class);
                        if (macro == null) continue;
                        macro.sanitize();
                        // A repeated id gets a fresh random id instead of being dropped, so both
                        // entries survive and stay distinct for removeMacro.
                        if (!seenIds.add(macro.getId())) {
                            macro.setId(UUID.randomUUID().toString());
                            seenIds.add(macro.getId());
                        }
                        result.add(macro);
                    } catch (RuntimeException ex) {
                        LOGGER.warn("Skipping invalid macro entry in macros.json: {}", ex.getMessage());
                    }
                }
            }

            // The live list is replaced only after every entry has been parsed.
            macros.clear();
            macros.addAll(result);
            LOGGER.info("Loaded {} macros from {} (version: {})", macros.size(), path, version);
        } catch (Exception e) {
            LOGGER.warn("Failed to parse macros.json (corrupt file). Renaming to .bak and restoring defaults.", e);
            // The unreadable file is passed to ConfigIO.quarantine before the defaults are written
            // to the same path.
            ConfigIO.quarantine(path);
            initDefaults();
            save();
        }
    }

    /** Persists macros to macros.json. */
    public synchronized void save() {
        // Writes the macros in list order under the current version; an IOException is only
        // logged, so the caller is not told and memory is left as it was.
        Path path = ConfigIO.file("macros.json");
        try {
            JsonObject root = new JsonObject();
            root.addProperty("version", CURRENT_VERSION);

            JsonArray array = new JsonArray();
            for (Macro macro : macros) {
                array.add(GSON.toJsonTree(macro));
            }
            root.add("macros", array);

            ConfigIO.writeJson(path, root, GSON);
            LOGGER.info("Saved {} macros to {}", macros.size(), path);
        } catch (IOException e) {
            LOGGER.error("Failed to save macros to {}", path, e);
        }
    }

    private void initDefaults() {
        macros.clear();
        // Null ids make the constructor give each default macro a random id; both are enabled and
        // use no modifiers.
        macros.add(new Macro(null, "Quick GG", "gg wp everyone!", 10, false, false, false, false, true));
        macros.add(new Macro(null, "Discord Support", "https://support.example/invite", 11, false, false, false, false, true));
    }
}
