/*
 * Shows the macros held by MacroManager as a scrollable list of rows inside a centered panel, with
 * Theme and add buttons in the title bar. init() computes the panel and list geometry into fields,
 * and paint, mouseClicked and the scroll helpers all read those fields. A full-screen CanvasWidget
 * calls paint each frame. Painting and click hit-testing both place rows at listTop - scroll +
 * index * ROW_STEP, so the two must change together. Clicking a status badge flips and saves that
 * macro; any other row click opens MacroEditScreen, and closing returns to previousScreen.
 */
package com.ixraria.autotext.client.gui;

import com.ixraria.autotext.client.gui.widgets.CanvasWidget;
import com.ixraria.autotext.client.gui.widgets.FlatButton;
import com.ixraria.autotext.config.Macro;
import com.ixraria.autotext.config.MacroManager;
import com.ixraria.autotext.config.Theme;
import com.ixraria.autotext.config.ThemeManager;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * The main Autotext screen: a themed, compact scrollable list of macros showing
 * each macro's name, its shortcut combo, and an on/off badge. Each row has a
 * status badge (click to flip it) and an edit badge. Uses the theme from
 * {@link ThemeManager}.
 */
public class MacroListScreen extends Screen {

    private static final int ROW_H = 40;
    private static final int ROW_GAP = 4;
    /**
     * Pixel pitch between row tops (44): a 40-pixel row plus a 4-pixel gap. Both painting and
     * click mapping divide by it.
     */
    private static final int ROW_STEP = ROW_H + ROW_GAP;
    private static final int BADGE_W = 34;
    private static final int BADGE_H = 13;
    private static final int SCROLLBAR_W = 4;

    /**
     * Screen restored by closeScreen() on close button, key or onClose.
     */
    private final Screen previousScreen;

    // Geometry (recomputed in init()).
    private int panelWidth;
    private int panelHeight;
    private int panelX;
    private int panelY;
    private int listTop;
    private int listBottom;
    private int listLeft;
    private int listRight;
    /**
     * Kept so paint can drop the by-line when it would run into the Theme button.
     */
    private int themeButtonX;

    /**
     * Pixel offset of the list content, held within [0, maxScroll()]. Wheel steps make it
     * fractional, and it is truncated to int for drawing and hit-testing.
     */
    private double scrollAmount = 0;
    /**
     * Set by a click in the scrollbar column and cleared by any mouse release; while set, drags
     * move the thumb.
     */
    private boolean isDraggingScrollBar = false;

    public MacroListScreen(Screen previousScreen) {
        super(Component.translatable("autotext.gui.title"));
        this.previousScreen = previousScreen;
    }

    @Override
    protected void init() {
        // Centered, compact panel with margins so it never touches the window edge.
        panelWidth = Math.max(160, Math.min(380, this.width - 20));
        // Width and height are clamped to fixed bounds: a 500-wide window gives min(380, 480) =
        // 380 and panelX = 60; a 300-wide window gives 280.
        panelHeight = Math.max(120, Math.min(230, this.height - 20));
        panelX = (this.width - panelWidth) / 2;
        panelY = (this.height - panelHeight) / 2;

        // listRight stops 16 pixels short of the panel edge to leave room for the scrollbar drawn
        // at panelX + panelWidth - 12.
        listTop = panelY + GuiUtil.TITLE_BAR_H + 4;
        listBottom = panelY + panelHeight - 6;
        listLeft = panelX + 6;
        listRight = panelX + panelWidth - 16;

        // Full-screen canvas that paints the panel and the list.
        this.addRenderableWidget(new CanvasWidget(0, 0, this.width, this.height, this::paint));

        final Component themeLabel = Component.translatable("autotext.gui.button.theme");
        final Component addLabel = Component.translatable("autotext.gui.add");
        final int btnH = 16;
        // Each button is its label width plus 14 pixels of padding, with a minimum of 40.
        int themeW = Math.max(40, this.font.width(themeLabel) + 14);
        int addW = Math.max(40, this.font.width(addLabel) + 14);
        int btnY = panelY + 4;
        // Buttons are placed right to left: add sits 4 pixels left of the close box and Theme 4
        // pixels left of add.
        int addX = GuiUtil.closeX(panelX, panelWidth) - 4 - addW;
        themeButtonX = addX - 4 - themeW;

        this.addRenderableWidget(new FlatButton(themeButtonX, btnY, themeW, btnH, themeLabel,
                b -> Minecraft.getInstance().gui.setScreen(new ThemeScreen(this))));

        this.addRenderableWidget(new FlatButton(addX, btnY, addW, btnH, addLabel,
                () -> ThemeManager.getInstance().getTheme().getAddColor(),
                b -> Minecraft.getInstance().gui.setScreen(new MacroEditScreen(this, null))));
        // A resize can shrink the list, so an earlier scrollAmount may now be past the new
        // maxScroll().
        clampScroll();
    }

    /**
     * Left empty because the canvas widget paints the full-screen overlay first.
     */
    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // Intentionally empty: the canvas widget paints the background.
    }

    private int listHeight() {
        return listBottom - listTop;
    }

    private int contentHeight() {
        int count = MacroManager.getInstance().getMacros().size();
        // Height of all rows without the trailing gap: 3 macros give 3 * 44 - 4 = 128, and an
        // empty list gives 0.
        return count == 0 ? 0 : count * ROW_STEP - ROW_GAP;
    }

    private int maxScroll() {
        // Zero when everything fits; content 128 in a list 100 high allows scrolling by 28.
        return Math.max(0, contentHeight() - listHeight());
    }

    private void clampScroll() {
        scrollAmount = Math.max(0, Math.min(maxScroll(), scrollAmount));
    }

    private int thumbHeight() {
        int listH = listHeight();
        int contentH = contentHeight();
        if (contentH <= 0) return listH;
        // Thumb length is the visible fraction of the track, listH * listH / contentH, with a
        // minimum of 16; listH 100 and content 400 give 25. The long cast keeps the product from
        // overflowing.
        return Math.max(16, (int) ((long) listH * listH / contentH));
    }

    private void paint(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // The theme is read again each frame, so changes made on ThemeScreen show here at once.
        Theme t = ThemeManager.getInstance().getTheme();

        graphics.fill(0, 0, this.width, this.height, t.getOverlayColor());
        GuiUtil.drawPanel(graphics, t, panelX, panelY, panelWidth, panelHeight);

        // Title bar: "AutoText" + a subdued by-line sub-text. The sub-text is
        // dropped if it would crowd the Theme/+ buttons.
        GuiUtil.drawTitleBar(graphics, this.font, t, panelX, panelY, panelWidth, null);
        final int titleY = panelY + 8;
        final int titleX = panelX + 24;
        GuiUtil.text(graphics, this.font, "AutoText", titleX, titleY, t.getTextColor());
        final String byText = "by Example Author";
        int byX = titleX + this.font.width("AutoText") + 6;
        // The by-line is drawn only if its right edge ends more than 4 pixels left of the Theme
        // button.
        if (byX + this.font.width(byText) < themeButtonX - 4) {
            GuiUtil.text(graphics, this.font, byText, byX, titleY, t.getTextMutedColor());
        }
        boolean closeHover = GuiUtil.insideClose(mouseX, mouseY, panelX, panelY, panelWidth);
        GuiUtil.drawCloseButton(graphics, this.font, t, panelX, panelY, panelWidth, closeHover);

        List<Macro> macros = MacroManager.getInstance().getMacros();
        // Clamped again here because the macro list can shrink, for example after an edit, without
        // scrollAmount changing.
        clampScroll();
        int scroll = (int) scrollAmount;

        if (macros.isEmpty()) {
            Component empty = Component.translatable("autotext.gui.empty");
            GuiUtil.centeredText(graphics, this.font, GuiUtil.trim(this.font, empty, panelWidth - 24),
                    panelX + panelWidth / 2, listTop + 12, t.getTextMutedColor());
        }

        // Row and badge hover effects need the mouse inside the list area, so a row partly
        // scrolled under the title bar does not highlight.
        boolean mouseInList = GuiUtil.inside(mouseX, mouseY, listLeft, listTop, listRight - listLeft, listHeight());

        for (int i = 0; i < macros.size(); i++) {
            // Example: listTop 40, scroll 30, row 1 gives rowY = 40 - 30 + 44 = 54.
            int rowY = listTop - scroll + i * ROW_STEP;
            int rowBottom = rowY + ROW_H;
            // A partly visible row is still drawn; fillClip trims its boxes to
            // listTop..listBottom.
            if (rowBottom <= listTop || rowY >= listBottom) {
                continue; // Entirely outside the visible list.
            }

            Macro macro = macros.get(i);
            boolean rowHover = mouseInList && mouseY >= rowY && mouseY < rowBottom;

            int rowStroke = t.getPanelBorderColor();
            int rowFill = rowHover ? t.getRowHoverColor() : t.getRowColor();
            // The border is drawn first, then the fill is inset by 1 pixel, so only a 1-pixel
            // outline shows.
            GuiUtil.fillClip(graphics, listLeft, rowY, listRight, rowBottom, rowStroke, listTop, listBottom);
            GuiUtil.fillClip(graphics, listLeft + 1, rowY + 1, listRight - 1, rowBottom - 1, rowFill, listTop, listBottom);

            int badgeX = listRight - BADGE_W - 6;
            // Name and combo are trimmed to end 6 pixels before the badge column.
            int textMaxW = badgeX - (listLeft + 8) - 6;

            // Name (top line) and shortcut combo (second line).
            String nameStr = GuiUtil.trim(this.font, macro.getName(), textMaxW);
            clippedText(graphics, nameStr, listLeft + 8, rowY + 6, t.getTextColor());

            boolean hasConflict = false;
            // Checks the row's macro against every entry in the list, its own entry included, so
            // this costs n squared hasConflict calls per frame.
            for (Macro other : macros) {
                if (macro.hasConflict(other)) {
                    hasConflict = true;
                    break;
                }
            }
            int comboColor = hasConflict ? t.getWarningColor() : t.getAccentColor();
            String comboStr = GuiUtil.trim(this.font, macro.getKeyDisplayName(), textMaxW);
            clippedText(graphics, comboStr, listLeft + 8, rowY + 22, comboColor);

            // Enabled/disabled badge (click to flip).
            boolean on = macro.isEnabled();
            Component badgeLabel = Component.translatable(on ? "autotext.gui.status.on" : "autotext.gui.status.off");
            // The status badge is at rowY + 5; mouseClicked hit-tests the same offset, so move
            // both together.
            drawBadge(graphics, t, badgeX, rowY + 5, badgeLabel,
                    on ? t.getOnColor() : t.getOffColor(),
                    mouseInList && GuiUtil.inside(mouseX, mouseY, badgeX, rowY + 5, BADGE_W, BADGE_H));

            // Edit badge.
            Component editLabel = Component.translatable("autotext.gui.button.edit");
            drawBadge(graphics, t, badgeX, rowY + 22, editLabel,
                    t.getTextColor(),
                    mouseInList && GuiUtil.inside(mouseX, mouseY, badgeX, rowY + 22, BADGE_W, BADGE_H));
        }

        // Slim scrollbar when the list overflows.
        int contentH = contentHeight();
        int listH = listHeight();
        // Shown only on overflow, where maxScroll() is above zero, so the division below never
        // divides by zero.
        if (contentH > listH && listH > 0) {
            int barX = panelX + panelWidth - 12;
            graphics.fill(barX, listTop, barX + SCROLLBAR_W, listBottom, t.getTitleBarColor());
            int thumbH = thumbHeight();
            int maxScroll = maxScroll();
            // Example: scroll 14 of 28, listH 100, thumbH 25 gives thumbY = listTop + 0.5 * 75 =
            // listTop + 37.
            int thumbY = listTop + (int) (scrollAmount / maxScroll * (listH - thumbH));
            graphics.fill(barX, thumbY, barX + SCROLLBAR_W, thumbY + thumbH, t.getAccentColor());
        }

    }

    /** Draws text only if its line sits fully inside the visible list. */
    private void clippedText(GuiGraphicsExtractor graphics, String text, int x, int y, int color) {
        // The whole 8-pixel text line must lie inside the list, so partly visible lines are
        // skipped instead of cut off.
        if (y >= listTop && y + 8 <= listBottom) {
            GuiUtil.text(graphics, this.font, text, x, y, color);
        }
    }

    /** Draws a small (optionally hovered) text badge. */
    private void drawBadge(GuiGraphicsExtractor graphics, Theme t, int x, int y, Component label,
                           int textColor, boolean hovered) {
        // Hovering swaps in the row-hover fill and the accent stroke. The label is trimmed to
        // BADGE_W - 4, centered, and drawn only when fully inside the list.
        int badgeFill = hovered ? t.getRowHoverColor() : t.getPanelColor();
        int stroke = hovered ? t.getAccentColor() : t.getPanelBorderColor();
        GuiUtil.fillClip(graphics, x, y, x + BADGE_W, y + BADGE_H, stroke, listTop, listBottom);
        GuiUtil.fillClip(graphics, x + 1, y + 1, x + BADGE_W - 1, y + BADGE_H - 1, badgeFill, listTop, listBottom);
        Component s = GuiUtil.trim(this.font, label, BADGE_W - 4);
        int ty = y + 3;
        if (ty >= listTop && ty + 8 <= listBottom) {
            GuiUtil.text(graphics, this.font, s, x + (BADGE_W - this.font.width(s)) / 2, ty, textColor);
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double mouseX = event.x();
        double mouseY = event.y();

        // Checked first, so the close box wins over every other hit area.
        if (GuiUtil.insideClose(mouseX, mouseY, panelX, panelY, panelWidth)) {
            closeScreen();
            return true;
        }

        // Same column as paint's barX. The hit area runs from 1 pixel left of the bar to 2 pixels
        // right of it.
        int scrollBarX = panelX + panelWidth - 12;

        // Allow dragging the scroll thumb by clicking within its column.
        if (contentHeight() > listHeight()
                && GuiUtil.inside(mouseX, mouseY, scrollBarX - 1, listTop, SCROLLBAR_W + 3, listHeight())) {
            isDraggingScrollBar = true;
            // Clicking anywhere in the column jumps the thumb center to the mouse, not only clicks
            // on the thumb itself.
            updateScrollFromMouse(mouseY);
            return true;
        }

        if (GuiUtil.inside(mouseX, mouseY, listLeft, listTop, listRight - listLeft, listHeight())) {
            List<Macro> ms = MacroManager.getInstance().getMacros();
            int scroll = (int) scrollAmount;
            // Maps the click into content space. With mouseY 100, listTop 40 and scroll 30, rel is
            // 90, idx 2 and within 2, so row 2 is hit. With rel 43, within is 43, which is at
            // least ROW_H, so the click fell in a gap and is only consumed.
            int rel = (int) mouseY - listTop + scroll;
            int idx = rel / ROW_STEP;
            int within = rel % ROW_STEP;
            if (rel >= 0 && idx >= 0 && idx < ms.size() && within < ROW_H) {
                Macro macro = ms.get(idx);
                int rowY = listTop - scroll + idx * ROW_STEP;
                int badgeX = listRight - BADGE_W - 6;

                // Toggles and saves right away, with no confirmation step.
                if (GuiUtil.inside(mouseX, mouseY, badgeX, rowY + 5, BADGE_W, BADGE_H)) {
                    macro.setEnabled(!macro.isEnabled());
                    MacroManager.getInstance().save();
                    return true;
                }

                // Any other click on the row opens the editor, even for a disabled macro.
                Minecraft.getInstance().gui.setScreen(new MacroEditScreen(this, macro));
                return true;
            }
            // Returns true for every click in the list area, so list clicks never reach
            // super.mouseClicked.
            return true; // Consume clicks in the list area even on empty space.
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dx, double dy) {
        if (isDraggingScrollBar) {
            updateScrollFromMouse(event.y());
            return true;
        }
        return super.mouseDragged(event, dx, dy);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // Cleared on any release, whether or not it happened over the scrollbar.
        isDraggingScrollBar = false;
        return super.mouseReleased(event);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Moves 20 pixels per wheel unit, clamped like clampScroll(); a positive scrollY scrolls
        // toward the top.
        scrollAmount = Math.max(0, Math.min(maxScroll(), scrollAmount - scrollY * 20.0));
        return true;
    }

    /** Maps the current mouse Y to a scroll offset, keeping the thumb grabbed. */
    private void updateScrollFromMouse(double mouseY) {
        int maxScroll = maxScroll();
        if (maxScroll <= 0) {
            scrollAmount = 0;
            return;
        }
        int thumbH = thumbHeight();
        double trackPixels = listHeight() - thumbH;
        if (trackPixels <= 0) return;
        // Puts the thumb center under the mouse. With listH 100, thumbH 25 (track 75) and
        // maxScroll 28, a mouse 50 pixels below listTop gives (50 - 12.5) / 75 = 0.5, which is a
        // scroll of 14.
        double relativeY = (mouseY - listTop - thumbH / 2.0) / trackPixels;
        scrollAmount = Math.max(0, Math.min(maxScroll, relativeY * maxScroll));
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // This key code closes the screen; every other key goes to the default handling.
        if (event.key() == 41) {
            closeScreen();
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public void onClose() {
        // Sends the default close path through closeScreen(), so previousScreen is shown again.
        closeScreen();
    }

    private void closeScreen() {
        Minecraft.getInstance().gui.setScreen(previousScreen);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps a single-player game running while this screen is open.
        return false;
    }
}
