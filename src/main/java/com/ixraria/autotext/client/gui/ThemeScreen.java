/*
 * Lets the user switch theme presets or pick an accent color, applied live to ThemeManager's
 * theme, and undoes these changes on exit unless Save was pressed. The constructor snapshots a
 * copy of the current theme, and removed() puts a copy of that snapshot back while saved is false.
 * Preset buttons and Reset install a new Theme through applyPreset. Swatch clicks change the live
 * theme's accent in place. init() lays out the preset grid, swatches, preview card and bottom
 * buttons, storing positions that paint and mouseClicked read.
 */
package com.ixraria.autotext.client.gui;

import com.ixraria.autotext.client.gui.widgets.CanvasWidget;
import com.ixraria.autotext.client.gui.widgets.FlatButton;
import com.ixraria.autotext.config.Theme;
import com.ixraria.autotext.config.ThemeManager;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * Modal theme configurator. Hosts a grid of built-in presets plus a palette of
 * accent colors you can pick with a single click -- no text entry required.
 * Changes are applied live, and persisted only when you press Save.
 */
public class ThemeScreen extends Screen {

    /** A preset to show as a button; its label is looked up by translation key. */
    private record Preset(String key, Supplier<Theme> factory) {
    }

    /** Built-in presets, shown as a grid of single-click buttons. */
    private static final List<Preset> PRESETS = List.of(
            new Preset("cocoa", Theme::createCocoaPreset),
            new Preset("dark_navy", Theme::createDarkNavyPreset),
            new Preset("amoled", Theme::createAmoledPreset),
            new Preset("purple", Theme::createPurplePreset),
            new Preset("crimson", Theme::createCrimsonPreset),
            new Preset("emerald", Theme::createEmeraldPreset),
            new Preset("light", Theme::createLightPreset));

    /** Accent color palette, as hex strings. */
    private static final String[] PALETTE_HEX = {
            "#734137", "#F4B29F", "#00E676", "#76FF03",
            "#00E5FF", "#2979FF", "#536DFE", "#D500F9",
            "#FF4081", "#FF1744", "#FF6D00", "#FFD600", "#FFFFFF"
    };

    /**
     * Spacing and heights shared by the init() layout and by paint.
     */
    private static final int GAP = 4;
    private static final int PRESET_BTN_H = 16;
    private static final int SWATCH_H = 14;
    private static final int CARD_H = 34;

    private final Screen parentScreen;
    /**
     * Snapshot taken when the screen is built, before any live changes; removed() restores it
     * unless saved is true.
     */
    private final Theme originalTheme;
    /**
     * Set by Save just before closing, because closing runs removed(), which would otherwise
     * revert the theme.
     */
    private boolean saved = false;

    // Geometry (recomputed in init()).
    private int panelWidth;
    private int panelHeight;
    private int panelX;
    private int panelY;
    private int contentX;
    private int contentWidth;
    private int presetLabelY;
    private int paletteLabelY;
    private int previewLabelY;
    private int cardY;
    /**
     * Decided in init(); when false, paint leaves out the preview label and card.
     */
    private boolean showPreview;
    private int swatchW;
    /**
     * Per-swatch top-left corners, in the same order as PALETTE_HEX; paint and mouseClicked both
     * read them.
     */
    private int[] swatchX;
    private int[] swatchY;

    public ThemeScreen(Screen parentScreen) {
        super(Component.translatable("autotext.gui.theme.title"));
        this.parentScreen = parentScreen;
        this.originalTheme = ThemeManager.getInstance().getTheme().copy();
    }

    @Override
    protected void init() {
        // Centered panel, clamped to the window with a margin.
        panelWidth = Math.max(180, Math.min(380, this.width - 20));
        panelHeight = Math.max(150, Math.min(240, this.height - 20));
        panelX = (this.width - panelWidth) / 2;
        panelY = (this.height - panelHeight) / 2;
        contentX = panelX + 12;
        contentWidth = panelWidth - 24;

        // Full-screen canvas that paints the panel, labels, swatches and preview.
        this.addRenderableWidget(new CanvasWidget(0, 0, this.width, this.height, this::paint));

        // ---- Presets grid --------------------------------------------------
        presetLabelY = panelY + GuiUtil.TITLE_BAR_H + GAP;
        // Buttons start 11 pixels below the section label.
        int y = presetLabelY + 11;
        int maxLabelW = 0;
        for (Preset p : PRESETS) {
            maxLabelW = Math.max(maxLabelW, this.font.width(presetLabel(p)));
        }
        int n = PRESETS.size();
        // Pack as many buttons per row as fit comfortably (never squish text),
        // then spread them evenly across the rows.
        int perRowMax = Math.max(1, (contentWidth + GAP) / (maxLabelW + 12 + GAP));
        perRowMax = Math.min(perRowMax, n);
        int rows = (n + perRowMax - 1) / perRowMax;
        // Spreads buttons evenly across rows: 7 presets with at most 5 per row need 2 rows, so
        // perRow becomes 4 (rows of 4 and 3), and btnW = (356 - 12) / 4 = 86.
        int perRow = (n + rows - 1) / rows;
        final int btnW = (contentWidth - (perRow - 1) * GAP) / perRow;
        for (int i = 0; i < n; i++) {
            Preset preset = PRESETS.get(i);
            int col = i % perRow;
            int row = i / perRow;
            this.addRenderableWidget(new FlatButton(
                    contentX + col * (btnW + GAP), y + row * (PRESET_BTN_H + GAP),
                    btnW, PRESET_BTN_H, presetLabel(preset),
                    b -> applyPreset(preset.factory().get())));
        }
        // Moves y to the bottom of the last button row, dropping the trailing gap.
        y += rows * (PRESET_BTN_H + GAP) - GAP;

        // ---- Palette swatches (fill the card width) ------------------------
        paletteLabelY = y + 8;
        int swatchStartY = paletteLabelY + 11;
        int count = PALETTE_HEX.length;
        // Each swatch cell needs at least SWATCH_H + 6 = 20 pixels. With contentWidth 356, 18 fit,
        // so all 13 share one row and swatchW = (356 - 48) / 13 = 23.
        int perRowSw = Math.max(1, Math.min(count, (contentWidth + GAP) / (SWATCH_H + 6)));
        int rowsSw = (count + perRowSw - 1) / perRowSw;
        swatchW = (contentWidth - (perRowSw - 1) * GAP) / perRowSw;
        swatchX = new int[count];
        swatchY = new int[count];
        for (int i = 0; i < count; i++) {
            swatchX[i] = contentX + (i % perRowSw) * (swatchW + GAP);
            swatchY[i] = swatchStartY + (i / perRowSw) * (SWATCH_H + GAP);
        }
        // Bottom edge of the last swatch row; the preview label is placed 8 pixels below it.
        int swatchEnd = swatchStartY + rowsSw * (SWATCH_H + GAP) - GAP;

        // ---- Preview card + bottom buttons ---------------------------------
        int bottomY = panelY + panelHeight - 24;
        previewLabelY = swatchEnd + 8;
        cardY = previewLabelY + 11;
        // Skip the preview card if the panel is too short to fit it above the
        // buttons, so it can never overlap the Reset/Save row.
        showPreview = cardY + CARD_H + 4 <= bottomY;

        // Three buttons share the width, with a maximum of 90 each; contentWidth 356 gives min(90,
        // 116) = 90.
        final int bw = Math.min(90, (contentWidth - 8) / 3);
        final int bh = 16;
        // Reset installs a default-constructed Theme live; like any other change, it is reverted
        // unless saved.
        this.addRenderableWidget(new FlatButton(contentX, bottomY, bw, bh,
                Component.translatable("autotext.gui.button.reset"),
                b -> applyPreset(new Theme())));
        // The color supplier reads the live theme, so the Save button's tint follows preset and
        // accent changes.
        this.addRenderableWidget(new FlatButton(panelX + (panelWidth - bw) / 2, bottomY, bw, bh,
                Component.translatable("autotext.gui.button.save"),
                () -> ThemeManager.getInstance().getTheme().getSaveColor(),
                b -> {
                    // saved must be set before closeScreen(), because leaving this screen runs
                    // removed(), and a false flag there would restore the snapshot.
                    ThemeManager.getInstance().save();
                    saved = true;
                    closeScreen();
                }));
        this.addRenderableWidget(new FlatButton(panelX + panelWidth - 12 - bw, bottomY, bw, bh,
                Component.translatable("autotext.gui.button.back"),
                b -> closeScreen()));
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // Intentionally empty: the canvas widget paints the background.
    }

    private static Component presetLabel(Preset p) {
        // The label comes from a translation key built from the preset key.
        return Component.translatable("autotext.gui.theme.preset." + p.key());
    }

    /** Refreshes the preset's cached colors and makes it the live theme. */
    private void applyPreset(Theme preset) {
        preset.updateCachedColors();
        // The passed Theme object itself becomes live, so later swatch clicks change it directly.
        ThemeManager.getInstance().setTheme(preset);
    }

    private void paint(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // The theme is read each frame, so preset and swatch changes show right away.
        Theme t = ThemeManager.getInstance().getTheme();

        graphics.fill(0, 0, this.width, this.height, t.getOverlayColor());
        GuiUtil.drawPanel(graphics, t, panelX, panelY, panelWidth, panelHeight);

        GuiUtil.drawTitleBar(graphics, this.font, t, panelX, panelY, panelWidth,
                GuiUtil.trim(this.font, title, panelWidth - 24 - GuiUtil.CLOSE_SIZE - 12));
        boolean closeHover = GuiUtil.insideClose(mouseX, mouseY, panelX, panelY, panelWidth);
        GuiUtil.drawCloseButton(graphics, this.font, t, panelX, panelY, panelWidth, closeHover);

        int muted = t.getTextMutedColor();
        GuiUtil.text(graphics, this.font, Component.translatable("autotext.gui.theme.presets"), contentX, presetLabelY, muted);
        GuiUtil.text(graphics, this.font, GuiUtil.trim(this.font, Component.translatable("autotext.gui.theme.palette"), contentWidth),
                contentX, paletteLabelY, muted);

        // Palette swatches (current accent gets a white border).
        for (int i = 0; i < PALETTE_HEX.length; i++) {
            int sx = swatchX[i], sy = swatchY[i];
            // The hex is parsed on every frame, with opaque white as the fallback color.
            int color = Theme.parseColor(PALETTE_HEX[i], 0xFFFFFFFF);
            // A case-insensitive text match against the stored accent; an accent not in the
            // palette selects no swatch.
            boolean isSelected = PALETTE_HEX[i].equalsIgnoreCase(t.getAccent());
            boolean isHovered = GuiUtil.inside(mouseX, mouseY, sx, sy, swatchW, SWATCH_H);
            // Outline priority: white when selected, light grey on hover, otherwise the theme's
            // border color.
            int outline = isSelected ? 0xFFFFFFFF : (isHovered ? 0xFFAAAAAA : t.getPanelBorderColor());
            graphics.fill(sx - 1, sy - 1, sx + swatchW + 1, sy + SWATCH_H + 1, outline);
            graphics.fill(sx, sy, sx + swatchW, sy + SWATCH_H, color);
            if (isSelected) {
                int dot = 4;
                int dx = sx + (swatchW - dot) / 2;
                int dy = sy + (SWATCH_H - dot) / 2;
                // The center dot uses GuiUtil.contrast of the swatch color so it stays visible on
                // light and dark swatches.
                graphics.fill(dx, dy, dx + dot, dy + dot, GuiUtil.contrast(color));
            }
        }

        // Sample card (only when there's room above the bottom button row).
        if (showPreview) {
            GuiUtil.text(graphics, this.font, Component.translatable("autotext.gui.theme.preview"), contentX, previewLabelY, muted);
            GuiUtil.box(graphics, contentX, cardY, contentWidth, CARD_H, t.getPanelBorderColor(), t.getRowColor());
            // Badge size matches MacroListScreen's BADGE_W and BADGE_H, so the sample looks like a
            // real list row.
            int badgeW = 34, badgeH = 13;
            int badgeX = contentX + contentWidth - badgeW - 6;
            int textMaxW = badgeX - (contentX + 8) - 6;
            GuiUtil.text(graphics, this.font, GuiUtil.trim(this.font, "Quick GG", textMaxW), contentX + 8, cardY + 6, t.getTextColor());
            GuiUtil.text(graphics, this.font, GuiUtil.trim(this.font, "[ G ]", textMaxW), contentX + 8, cardY + 20, t.getAccentColor());
            drawPreviewBadge(graphics, t, badgeX, cardY + 4, badgeW, badgeH,
                    Component.translatable("autotext.gui.status.on"), t.getOnColor(), t.getPanelColor());
            drawPreviewBadge(graphics, t, badgeX, cardY + 19, badgeW, badgeH,
                    Component.translatable("autotext.gui.button.edit"), t.getTextColor(), t.getRowHoverColor());
        }
    }

    /** Squared preview badge showing how status/edit chips render in this theme. */
    private void drawPreviewBadge(GuiGraphicsExtractor graphics, Theme t, int x, int y, int w, int h,
                                  Component label, int textColor, int bg) {
        // Unlike the list badges, these are drawn without clipping and at a caller-given size.
        GuiUtil.box(graphics, x, y, w, h, t.getPanelBorderColor(), bg);
        Component s = GuiUtil.trim(this.font, label, w - 4);
        GuiUtil.text(graphics, this.font, s, x + (w - this.font.width(s)) / 2, y + 3, textColor);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double mouseX = event.x();
        double mouseY = event.y();

        // Checked before the swatches, so the close box takes priority.
        if (GuiUtil.insideClose(mouseX, mouseY, panelX, panelY, panelWidth)) {
            closeScreen();
            return true;
        }

        // Clicking a palette swatch selects that accent immediately.
        for (int i = 0; i < PALETTE_HEX.length; i++) {
            if (GuiUtil.inside(mouseX, mouseY, swatchX[i], swatchY[i], swatchW, SWATCH_H)) {
                Theme t = ThemeManager.getInstance().getTheme();
                // Changes the live theme in place and refreshes its cached colors. Nothing is
                // saved until Save is pressed.
                t.setAccent(PALETTE_HEX[i]);
                t.updateCachedColors();
                return true;
            }
        }
        // Clicks on the buttons fall through to the default widget handling.
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // This key code closes the screen; every other key uses the default handling.
        if (event.key() == 41) {
            closeScreen();
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public void removed() {
        // Revert any live (unsaved) changes when the screen closes for any reason.
        if (!saved) {
            // The snapshot is copied again, so the live theme and originalTheme stay separate
            // objects.
            ThemeManager.getInstance().setTheme(originalTheme.copy());
        }
        super.removed();
    }

    @Override
    public void onClose() {
        // Sends the default close path through closeScreen(), so parentScreen is shown again.
        closeScreen();
    }

    private void closeScreen() {
        Minecraft.getInstance().gui.setScreen(parentScreen);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps a single-player game running while themes are being previewed.
        return false;
    }
}
