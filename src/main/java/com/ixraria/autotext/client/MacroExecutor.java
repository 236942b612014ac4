package com.ixraria.autotext.client;

import com.ixraria.autotext.config.Macro;
import com.ixraria.autotext.config.MacroManager;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.logging.LogUtils;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

import org.slf4j.Logger;

/**
 * Executes bound macros safely on the client, enforcing rate limits,
 * sanitizing text, and enforcing character limits.
 */
public class MacroExecutor {
    private static final Logger LOGGER = LogUtils.getLogger();

    // 300ms cooldown between executions
    private static final long MIN_SEND_INTERVAL_MS = 300L;
    /**
     * Shared by all macros, so the 300ms window applies globally, not per macro. Starting at 0
     * means the first send is never throttled.
     */
    private static long lastSendTime = 0L;

    // Chat messages maximum limits
    private static final int MAX_LENGTH = 250;

    /**
     * Handles key presses detected during gameplay.
     *
     * @param keyCode  The key code pressed.
     * @param mods     The active modifier bits (shift, ctrl, alt).
     */
    public static void handleKeyPress(int keyCode, int mods) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) {
            return;
        }

        // Do not process keybinds if the chat is open or any other GUI is open
        if (mc.gui.screen() != null) {
            return;
        }

        // Ignore unknown/invalid key codes
        if (keyCode <= 0 || keyCode == InputConstants.UNKNOWN.getValue()) {
            return;
        }

        // Retrieve active macros matching key code and modifier states
        boolean ctrlDown = (mods & 192) != 0;
        boolean shiftDown = (mods & 3) != 0;
        boolean altDown = (mods & 768) != 0;

        List<Macro> macros = MacroManager.getInstance().getMacros();
        // List order decides priority when two macros share the same key and modifiers.
        for (Macro macro : macros) {
            if (macro.matches(keyCode, ctrlDown, shiftDown, altDown)) {
                executeMacro(macro, mc.player);
                break; // Only execute the first matched macro
            }
        }
    }

    /**
     * Executes a single matched macro, enforces rate limits and text restrictions.
     */
    private static void executeMacro(Macro macro, LocalPlayer player) {
        // matches() already skips disabled macros, so a disabled one never blocks a later macro
        // bound to the same keys.
        if (macro == null || !macro.isEnabled()) {
            return;
        }

        String rawText = macro.getText();
        if (rawText == null || rawText.isBlank()) {
            return;
        }

        // Rate Limit Protection
        long now = System.currentTimeMillis();
        if (now - lastSendTime < MIN_SEND_INTERVAL_MS) {
            LOGGER.debug("Macro execution throttled (less than {}ms since last send).", MIN_SEND_INTERVAL_MS);
            return;
        }

        // Sanitize text: strip formatting codes (§) and control characters
        String sanitizedText = sanitizeChatText(rawText);
        if (sanitizedText.isEmpty()) {
            return;
        }

        // Enforce chat maximum character limit (250)
        if (sanitizedText.length() > MAX_LENGTH) {
            int truncationPoint = MAX_LENGTH;
            // Ensure we don't cut a surrogate pair in half
            if (Character.isHighSurrogate(sanitizedText.charAt(truncationPoint - 1))) {
                truncationPoint--;
            }
            sanitizedText = sanitizedText.substring(0, truncationPoint);
        }

        // Update send throttle timer
        lastSendTime = now;

        // Command or standard chat message sending
        boolean isCommand = macro.isCommandMode() || sanitizedText.startsWith("/");
        if (isCommand) {
            // sendCommand takes the command without its slash. Trimming after removing it turns "/
            // spawn" into "spawn".
            String cmdOnly = sanitizedText.startsWith("/") ? sanitizedText.substring(1) : sanitizedText;
            cmdOnly = cmdOnly.trim();
            if (!cmdOnly.isEmpty()) {
                LOGGER.debug("Executing command macro: /{}", cmdOnly);
                player.connection.sendCommand(cmdOnly);
            }
        } else {
            LOGGER.debug("Sending chat macro: {}", sanitizedText);
            player.connection.sendChat(sanitizedText);
        }
    }

    /**
     * Cleans chat text by removing formatting section marks and control characters,
     * then trims surrounding whitespace.
     */
    public static String sanitizeChatText(String text) {
        if (text == null) return "";
        StringBuilder safeText = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Filter out basic control characters, formatting section mark (§), and DEL
            if (c == '\u00A7') continue; // §
            // This also drops tab, newline and carriage return, so multi-line text is joined
            // without separators.
            if (c < 32 || c == 127) continue; // Control ASCII characters
            safeText.append(c);
        }
        // Null input gives "", and text made only of removed or blank chars also gives "". Callers
        // treat both as nothing to send.
        return safeText.toString().trim();
    }
}
