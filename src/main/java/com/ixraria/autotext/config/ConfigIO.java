package com.ixraria.autotext.config;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixraria.autotext.AutoTextMod;
import com.mojang.logging.LogUtils;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.minecraftforge.fml.loading.FMLPaths;

import org.slf4j.Logger;

/**
 * File access shared by MacroManager and ThemeManager: every file lives in config/autotext/ under
 * the game directory.
 */
public final class ConfigIO {
    private static final Logger LOGGER = LogUtils.getLogger();

    private ConfigIO() {}

    /** @return the named file in the mod's own config folder. */
    public static Path file(String name) {
        return FMLPaths.CONFIGDIR.get().resolve(AutoTextMod.MOD_ID).resolve(name);
    }

    /**
     * Renames an unreadable file to its name plus ".bak", replacing an older .bak. Callers run it
     * inside their catch, so a failed rename is only logged.
     */
    public static void quarantine(Path path) {
        Path backup = path.resolveSibling(path.getFileName() + ".bak");
        try {
            Files.move(path, backup, StandardCopyOption.REPLACE_EXISTING);
            LOGGER.warn("Moved unreadable {} to {}", path, backup);
        } catch (IOException e) {
            LOGGER.error("Failed to move {} to {}", path, backup, e);
        }
    }

    /** Writes the JSON as UTF-8, creating the folder when it is missing. */
    public static void writeJson(Path path, JsonObject root, Gson gson) throws IOException {
        Files.createDirectories(path.getParent());
        try (BufferedWriter writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
            writer.write(gson.toJson(root));
        }
    }
}
