/*
 * Holds one UI color palette as nineteen hex strings that are saved and loaded as JSON, alongside
 * a matching set of transient ARGB ints that drawing code reads through the int getters. The
 * string fields are the editable source. updateCachedColors turns each string into an int through
 * parseColor, substituting a fixed fallback when a string is blank or malformed. The preset
 * factories and copy each build a new instance, overwrite its strings and then recompute the
 * cache. String setters do not touch the cache, so a caller that changes strings must call
 * updateCachedColors before reading the int getters.
 */
package com.ixraria.autotext.config;

public class Theme {

    // Core Surfaces & Backgrounds
    private String overlay = "#A0000000";           // Translucent dark overlay
    private String titleBar = "#734137";           // Medium Spiced Brown title bar
    private String panel = "#2E1914";              // Very Dark Velvet/Mocha panel
    private String panelBorder = "#A0604F";        // Panel border
    private String row = "#4A2A23";                // Row background
    private String rowHover = "#5E372E";           // Row hover color
    private String fieldBg = "#241210";            // TextField background
    private String fieldBorder = "#B87B6B";        // TextField border

    // Typography
    private String text = "#FFF4F0";               // Main text color (cream)
    private String textMuted = "#D9B0A4";          // Subtle hints/muted text

    // Accents & Indicators
    private String accent = "#F4B29F";             // Latte accent
    private String on = "#5CC27D";                 // Green ON state
    private String off = "#8A675D";                // Warm gray-brown OFF state

    // Action Buttons
    private String save = "#3F7F5F";               // Calm green save button
    private String delete = "#B03A2E";             // Warm brick/rosewood red-brown
    private String add = "#A65F4A";                // Muted bronze add button
    private String checkbox = "#5A342C";           // Muted cocoa-brown checkbox

    // Status & Diagnostic Colors
    private String warning = "#FFB74D";            // Orange/Amber alert
    private String error = "#FF6B5E";              // Warm-red error indicator

    // Parsed ARGB values, kept out of serialization
    private transient int overlayColor;
    private transient int titleBarColor;
    private transient int panelColor;
    private transient int panelBorderColor;
    private transient int rowColor;
    private transient int rowHoverColor;
    private transient int fieldBgColor;
    private transient int fieldBorderColor;
    private transient int textColor;
    private transient int textMutedColor;
    private transient int accentColor;
    private transient int onColor;
    private transient int offColor;
    private transient int saveColor;
    private transient int deleteColor;
    private transient int addColor;
    private transient int checkboxColor;
    private transient int warningColor;
    private transient int errorColor;

    /**
     * Computes the cache from the field initializers, so a fresh instance can be drawn at once
     * with the Cocoa defaults. This includes one that Gson builds through this constructor before
     * overwriting the strings.
     */
    public Theme() {
        updateCachedColors();
    }

    /**
     * Sharing the String references is enough because strings are immutable. The cache is rebuilt
     * at the end rather than copied, so the copy's ints match its strings even if this instance's
     * cache was stale after a setter.
     */
    public Theme copy() {
        Theme t = new Theme();
        t.overlay = this.overlay;
        t.titleBar = this.titleBar;
        t.panel = this.panel;
        t.panelBorder = this.panelBorder;
        t.row = this.row;
        t.rowHover = this.rowHover;
        t.fieldBg = this.fieldBg;
        t.fieldBorder = this.fieldBorder;
        t.text = this.text;
        t.textMuted = this.textMuted;
        t.accent = this.accent;
        t.on = this.on;
        t.off = this.off;
        t.save = this.save;
        t.delete = this.delete;
        t.add = this.add;
        t.checkbox = this.checkbox;
        t.warning = this.warning;
        t.error = this.error;
        t.updateCachedColors();
        return t;
    }

    /**
     * Each fallback equals the ARGB form of that field's Cocoa initializer, so an unreadable value
     * renders as the default palette color. Example: a row of "zz" has two characters, matches
     * neither length branch in parseColor, and rowColor becomes 0xFF4A2A23.
     */
    public void updateCachedColors() {
        this.overlayColor = parseColor(overlay, 0xA0000000);
        this.titleBarColor = parseColor(titleBar, 0xFF734137);
        this.panelColor = parseColor(panel, 0xFF2E1914);
        this.panelBorderColor = parseColor(panelBorder, 0xFFA0604F);
        this.rowColor = parseColor(row, 0xFF4A2A23);
        this.rowHoverColor = parseColor(rowHover, 0xFF5E372E);
        this.fieldBgColor = parseColor(fieldBg, 0xFF241210);
        this.fieldBorderColor = parseColor(fieldBorder, 0xFFB87B6B);
        this.textColor = parseColor(text, 0xFFFFF4F0);
        this.textMutedColor = parseColor(textMuted, 0xFFD9B0A4);
        this.accentColor = parseColor(accent, 0xFFF4B29F);
        this.onColor = parseColor(on, 0xFF5CC27D);
        this.offColor = parseColor(off, 0xFF8A675D);
        this.saveColor = parseColor(save, 0xFF3F7F5F);
        this.deleteColor = parseColor(delete, 0xFFB03A2E);
        this.addColor = parseColor(add, 0xFFA65F4A);
        this.checkboxColor = parseColor(checkbox, 0xFF5A342C);
        this.warningColor = parseColor(warning, 0xFFFFB74D);
        this.errorColor = parseColor(error, 0xFFFF6B5E);
    }

    /**
     * Parses a hex color string of format "#AARRGGBB", "AARRGGBB", "#RRGGBB", or "RRGGBB"
     * into an ARGB int, falling back to the given default when it cannot be parsed.
     */
    public static int parseColor(String hex, int defaultArgb) {
        // Blank covers both the empty string and whitespace-only input, and both take the fallback
        // before any trimming.
        if (hex == null || hex.isBlank()) return defaultArgb;
        // Trimming first means surrounding spaces are tolerated. Only a single leading '#' is
        // removed, so "##FFFFFF" is left with seven characters and falls back.
        String clean = hex.trim();
        if (clean.startsWith("#")) {
            clean = clean.substring(1);
        }
        try {
            // Six digits carry no alpha, so the value is ORed with an opaque alpha byte: "#2E1914"
            // becomes 0xFF2E1914.
            if (clean.length() == 6) {
                long val = Long.parseLong(clean, 16);
                return (int) (0xFF000000L | val);
            } else if (clean.length() == 8) {
                long val = Long.parseLong(clean, 16);
                return (int) val;
            }
        } catch (NumberFormatException ignored) {}
        // Reached for any length other than six or eight, and for non-hex characters such as
        // "GGGGGG", which throw NumberFormatException.
        return defaultArgb;
    }

    /**
     * Validates if a string is a valid hex color or not.
     */
    public static boolean isValidHex(String hex) {
        // Applies the same blank check, trimming, single '#' strip, length rule and base-16 parse
        // as parseColor. Any string accepted here is therefore converted by parseColor without
        // using its fallback.
        if (hex == null || hex.isBlank()) return false;
        String clean = hex.trim();
        if (clean.startsWith("#")) {
            clean = clean.substring(1);
        }
        if (clean.length() != 6 && clean.length() != 8) return false;
        try {
            Long.parseLong(clean, 16);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // --- Preset Themes ---
    public static Theme createCocoaPreset() {
        return new Theme(); // Field defaults initialize to the Cocoa palette
    }

    /**
     * new Theme() computes a Cocoa cache that is then discarded. Every string is reassigned below,
     * so no Cocoa value carries into this preset.
     */
    public static Theme createDarkNavyPreset() {
        Theme t = new Theme();
        t.overlay = "#A0000000";
        t.titleBar = "#0E0E1E";
        t.panel = "#12122A";
        t.panelBorder = "#2B2B6B";
        t.row = "#1C1C3A";
        t.rowHover = "#26264A";
        t.fieldBg = "#000000";
        t.fieldBorder = "#FFFFFF";
        t.text = "#FFFFFF";
        t.textMuted = "#A0A0A0";
        t.accent = "#55FF55";
        t.on = "#00AA44";
        t.off = "#4A4A55";
        t.save = "#2455B0";
        t.delete = "#B02020";
        t.add = "#006B52";
        t.checkbox = "#2E2E5A";
        t.warning = "#FFAA00";
        t.error = "#FF5555";
        // Required because the direct field writes above bypass the cache; without it, the int
        // getters would still return the Cocoa colors.
        t.updateCachedColors();
        return t;
    }

    public static Theme createAmoledPreset() {
        Theme t = new Theme();
        // An alpha byte of B0 makes this overlay more opaque than the A0 used by the other dark
        // presets.
        t.overlay = "#B0000000";
        t.titleBar = "#050505";
        t.panel = "#000000";
        t.panelBorder = "#333333";
        t.row = "#0A0A0A";
        t.rowHover = "#181818";
        t.fieldBg = "#000000";
        t.fieldBorder = "#666666";
        t.text = "#FFFFFF";
        t.textMuted = "#888888";
        t.accent = "#00FFCC";
        t.on = "#00CC66";
        t.off = "#333333";
        t.save = "#1A5276";
        t.delete = "#922B21";
        t.add = "#117864";
        t.checkbox = "#1C2833";
        t.warning = "#F39C12";
        t.error = "#E74C3C";
        t.updateCachedColors();
        return t;
    }

    public static Theme createPurplePreset() {
        Theme t = new Theme();
        t.overlay = "#A0100020";
        t.titleBar = "#1E0E2E";
        t.panel = "#1A0E28";
        t.panelBorder = "#5B2C8E";
        t.row = "#26153B";
        t.rowHover = "#381E57";
        t.fieldBg = "#12091D";
        t.fieldBorder = "#9B59B6";
        t.text = "#FFFFFF";
        t.textMuted = "#B39DDB";
        t.accent = "#E040FB";
        t.on = "#8E24AA";
        t.off = "#4A335E";
        t.save = "#673AB7";
        t.delete = "#C2185B";
        t.add = "#7B1FA2";
        t.checkbox = "#3E1E5E";
        t.warning = "#FFB300";
        t.error = "#FF1744";
        t.updateCachedColors();
        return t;
    }

    public static Theme createCrimsonPreset() {
        Theme t = new Theme();
        t.overlay = "#A0200000";
        t.titleBar = "#1E0A0A";
        t.panel = "#180A0A";
        t.panelBorder = "#661111";
        t.row = "#240E0E";
        t.rowHover = "#381414";
        t.fieldBg = "#120505";
        t.fieldBorder = "#992222";
        t.text = "#FFFFFF";
        t.textMuted = "#D48888";
        t.accent = "#FF3344";
        t.on = "#CC1122";
        t.off = "#4A2222";
        t.save = "#992222";
        t.delete = "#DD2222";
        t.add = "#881111";
        t.checkbox = "#441111";
        t.warning = "#FF9900";
        t.error = "#FF1744";
        t.updateCachedColors();
        return t;
    }

    public static Theme createEmeraldPreset() {
        Theme t = new Theme();
        t.overlay = "#A0001810";
        t.titleBar = "#081E14";
        t.panel = "#0A1812";
        t.panelBorder = "#115533";
        t.row = "#0E241B";
        t.rowHover = "#143628";
        t.fieldBg = "#06120C";
        t.fieldBorder = "#1B7A4A";
        t.text = "#FFFFFF";
        t.textMuted = "#88D4B0";
        t.accent = "#00FF88";
        t.on = "#00BB66";
        t.off = "#1E4433";
        t.save = "#117744";
        t.delete = "#AA2222";
        t.add = "#00AA66";
        t.checkbox = "#11442B";
        t.warning = "#FFAA00";
        t.error = "#FF3344";
        t.updateCachedColors();
        return t;
    }

    public static Theme createLightPreset() {
        Theme t = new Theme();
        // An alpha of 80 gives this preset the lightest overlay of all the presets.
        t.overlay = "#80000000";
        t.titleBar = "#E0E0E6";
        t.panel = "#ECECF0";
        t.panelBorder = "#9999AA";
        t.row = "#DFDFE5";
        t.rowHover = "#D0D0DB";
        t.fieldBg = "#FFFFFF";
        t.fieldBorder = "#555566";
        t.text = "#111122";
        t.textMuted = "#666677";
        t.accent = "#008822";
        t.on = "#2E7D32";
        t.off = "#9E9E9E";
        t.save = "#1976D2";
        t.delete = "#D32F2F";
        t.add = "#00796B";
        t.checkbox = "#C5CAE9";
        t.warning = "#E65100";
        t.error = "#C62828";
        t.updateCachedColors();
        return t;
    }

    // Getters / Setters
    public String getOverlay() { return overlay; }
    /**
     * Setters store the string as given, with no validation and no cache refresh. Check values
     * with isValidHex, and call updateCachedColors afterwards, or go through ThemeManager.setTheme
     * or save, which both recompute the cache.
     */
    public void setOverlay(String overlay) { this.overlay = overlay; }
    public String getTitleBar() { return titleBar; }
    public void setTitleBar(String titleBar) { this.titleBar = titleBar; }
    public String getPanel() { return panel; }
    public void setPanel(String panel) { this.panel = panel; }
    public String getPanelBorder() { return panelBorder; }
    public void setPanelBorder(String panelBorder) { this.panelBorder = panelBorder; }
    public String getRow() { return row; }
    public void setRow(String row) { this.row = row; }
    public String getRowHover() { return rowHover; }
    public void setRowHover(String rowHover) { this.rowHover = rowHover; }
    public String getFieldBg() { return fieldBg; }
    public void setFieldBg(String fieldBg) { this.fieldBg = fieldBg; }
    public String getFieldBorder() { return fieldBorder; }
    public void setFieldBorder(String fieldBorder) { this.fieldBorder = fieldBorder; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getTextMuted() { return textMuted; }
    public void setTextMuted(String textMuted) { this.textMuted = textMuted; }
    public String getAccent() { return accent; }
    public void setAccent(String accent) { this.accent = accent; }
    public String getOn() { return on; }
    public void setOn(String on) { this.on = on; }
    public String getOff() { return off; }
    public void setOff(String off) { this.off = off; }
    public String getSave() { return save; }
    public void setSave(String save) { this.save = save; }
    public String getDelete() { return delete; }
    public void setDelete(String delete) { this.delete = delete; }
    public String getAdd() { return add; }
    public void setAdd(String add) { this.add = add; }
    public String getCheckbox() { return checkbox; }
    public void setCheckbox(String checkbox) { this.checkbox = checkbox; }
    public String getWarning() { return warning; }
    public void setWarning(String warning) { this.warning = warning; }
    public String getError() { return error; }
    public void setError(String error) { this.error = error; }

    /**
     * Each returns the value from the last updateCachedColors run, not a fresh parse of the
     * current string.
     */
    public int getOverlayColor() { return overlayColor; }
    public int getTitleBarColor() { return titleBarColor; }
    public int getPanelColor() { return panelColor; }
    public int getPanelBorderColor() { return panelBorderColor; }
    public int getRowColor() { return rowColor; }
    public int getRowHoverColor() { return rowHoverColor; }
    public int getFieldBgColor() { return fieldBgColor; }
    public int getFieldBorderColor() { return fieldBorderColor; }
    public int getTextColor() { return textColor; }
    public int getTextMutedColor() { return textMutedColor; }
    public int getAccentColor() { return accentColor; }
    public int getOnColor() { return onColor; }
    public int getOffColor() { return offColor; }
    public int getSaveColor() { return saveColor; }
    public int getDeleteColor() { return deleteColor; }
    public int getAddColor() { return addColor; }
    public int getCheckboxColor() { return checkboxColor; }
    public int getWarningColor() { return warningColor; }
    public int getErrorColor() { return errorColor; }
}
