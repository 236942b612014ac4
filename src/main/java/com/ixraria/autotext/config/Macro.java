/*
 * Holds one macro: its text, a trigger key with exact Ctrl, Shift and Alt flags, a command-mode
 * flag and an enabled flag, all identified by a UUID string. A trigger counts as bound only when
 * its key code is positive and not the platform's unknown key; a macro that is unbound or disabled
 * never matches input and never conflicts. sanitize repairs fields left null or blank after
 * deserialization and caps the text length, and copy builds a separate object that keeps the same
 * id.
 */
package com.ixraria.autotext.config;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.Locale;
import java.util.UUID;

/**
 * Represents an individual macro text expansion mapping.
 */
public class Macro {
    private String id;
    private String name;
    private String text;
    private int keyCode;
    private boolean ctrl;
    private boolean shift;
    private boolean alt;
    private boolean commandMode;
    private boolean enabled;

    /**
     * Gson can use this constructor when reading entries, so fields absent from the JSON keep
     * these defaults.
     */
    public Macro() {
        this.id = UUID.randomUUID().toString();
        this.name = "New Macro";
        this.text = "";
        this.keyCode = InputConstants.UNKNOWN.getValue();
        this.ctrl = false;
        this.shift = false;
        this.alt = false;
        this.commandMode = false;
        this.enabled = true;
    }

    public Macro(String name, String text, int keyCode, boolean ctrl, boolean shift, boolean alt, boolean commandMode, boolean enabled) {
        this(UUID.randomUUID().toString(), name, text, keyCode, ctrl, shift, alt, commandMode, enabled);
    }

    public Macro(String id, String name, String text, int keyCode, boolean ctrl, boolean shift, boolean alt, boolean commandMode, boolean enabled) {
        // A null id, name or text falls back to the no-arg defaults, so an object built here never
        // starts with any of them null.
        this.id = id != null ? id : UUID.randomUUID().toString();
        this.name = name != null ? name : "New Macro";
        this.text = text != null ? text : "";
        this.keyCode = keyCode;
        this.ctrl = ctrl;
        this.shift = shift;
        this.alt = alt;
        this.commandMode = commandMode;
        this.enabled = enabled;
    }

    /** Fills in missing fields and truncates the text to 250 characters. */
    public void sanitize() {
        if (id == null || id.isBlank()) id = UUID.randomUUID().toString();
        if (name == null || name.isBlank()) name = "New Macro";
        if (text == null) text = "";
        // Text of 300 characters keeps only its first 250.
        if (text.length() > 250) {
            text = text.substring(0, 250);
        }
    }

    public Macro copy() {
        // The copy keeps the id, so MacroManager.removeMacro, which matches by id, treats a copy
        // and its source as the same macro.
        return new Macro(id, name, text, keyCode, ctrl, shift, alt, commandMode, enabled);
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }

    public int getKeyCode() { return keyCode; }
    public void setKeyCode(int keyCode) { this.keyCode = keyCode; }

    public boolean isCtrl() { return ctrl; }
    public void setCtrl(boolean ctrl) { this.ctrl = ctrl; }

    public boolean isShift() { return shift; }
    public void setShift(boolean shift) { this.shift = shift; }

    public boolean isAlt() { return alt; }
    public void setAlt(boolean alt) { this.alt = alt; }

    public boolean isCommandMode() { return commandMode; }
    public void setCommandMode(boolean commandMode) { this.commandMode = commandMode; }

    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    /** @return true if the given key state matches this macro's key code and modifier flags. */
    public boolean matches(int key, boolean ctrl, boolean shift, boolean alt) {
        // Modifiers must match exactly, so a macro bound to A with no modifiers does not fire for
        // Ctrl+A.
        if (!enabled || keyCode == InputConstants.UNKNOWN.getValue() || keyCode <= 0) return false;
        return this.keyCode == key && this.ctrl == ctrl && this.shift == shift && this.alt == alt;
    }

    /** @return true if this macro and another share the same enabled trigger. */
    public boolean hasConflict(Macro other) {
        if (other == null || other == this) return false;
        if (!enabled || !other.enabled) return false;
        // Only this key is checked for being unbound; because the two codes must then be equal,
        // the other macro's key is bound too.
        if (keyCode == InputConstants.UNKNOWN.getValue() || keyCode <= 0) return false;
        return this.keyCode == other.keyCode
                && this.ctrl == other.ctrl
                && this.shift == other.shift
                && this.alt == other.alt;
    }

    /** @return a formatted string of the key combination (e.g., "CTRL+SHIFT+A"). */
    public String getKeyDisplayName() {
        if (keyCode == InputConstants.UNKNOWN.getValue() || keyCode <= 0) {
            return "[NONE]";
        }

        StringBuilder builder = new StringBuilder();
        // Prefixes always come in the order CTRL, SHIFT, ALT.
        if (ctrl) builder.append("CTRL+");
        if (shift) builder.append("SHIFT+");
        if (alt) builder.append("ALT+");

        builder.append(getKeyName(keyCode));
        return builder.toString();
    }

    /** @return an uppercase display name for a raw key code. */
    public static String getKeyName(int keyCode) {
        if (keyCode <= 0 || keyCode == InputConstants.UNKNOWN.getValue()) return "NONE";
        try {
            // Upper-cases the keyboard key's display name with the root locale so the result does
            // not vary with locale rules; any lookup failure gives KEY_ followed by the number.
            return InputConstants.Type.KEYBOARD.getOrCreate(keyCode).getDisplayName().getString().toUpperCase(Locale.ROOT);
        } catch (Exception e) {
            return "KEY_" + keyCode;
        }
    }
}
