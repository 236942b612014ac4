package com.ixraria.autotext.client.gui;

import com.ixraria.autotext.config.Theme;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/**
 * Shared rendering and click-hit helpers used by every AutoText screen.
 * Colours are sourced from {@link Theme} so the whole UI follows the active theme,
 * and close-button hit-testing is defined once so the visual rect and the click
 * rect can never drift apart.
 */
public final class GuiUtil {
    /** Pixel height of a panel's header bar. */
    public static final int TITLE_BAR_H = 24;

    /** Pixel size of the square close ("X") button, anchored inside the title bar. */
    public static final int CLOSE_SIZE = 16;

    private GuiUtil() {}

    /** True when (mx, my) lies inside the half-open rectangle [x, x+w) x [y, y+h). */
    public static boolean inside(double mx, double my, int x, int y, int w, int h) {
        // The right and bottom edges are excluded, so two touching rectangles never both claim the
        // same pixel.
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    /** Draws a 1px-bordered rectangle: outer ring uses {@code border}, inner fill uses {@code fill}. */
    public static void box(GuiGraphicsExtractor g, int x, int y, int w, int h, int border, int fill) {
        g.fill(x, y, x + w, y + h, border);                 // outer border ring
        // When w or h is below 3 the inner rect is empty and only the border colour shows.
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, fill);   // inner body on top
    }

    /**
     * Fills a horizontal band clipped to the [clipTop, clipBottom) view range,
     * so rows that slide out of a scrolling list's view are cut off.
     */
    public static void fillClip(GuiGraphicsExtractor g, int x1, int y1, int x2, int y2,
            int color, int clipTop, int clipBottom) {
        int top = Math.max(y1, clipTop);
        int bottom = Math.min(y2, clipBottom);
        // Rows entirely outside the clip range, or with no width, draw nothing.
        if (bottom > top && x2 > x1) {
            g.fill(x1, top, x2, bottom, color);
        }
    }

    /** Draws a string with no shadow. */
    public static void text(GuiGraphicsExtractor g, Font font, String s, int x, int y, int color) {
        g.text(font, Component.literal(s), x, y, color, false);
    }

    /** Draws a component with no shadow. */
    public static void text(GuiGraphicsExtractor g, Font font, Component c, int x, int y, int color) {
        g.text(font, c, x, y, color, false);
    }

    /** Draws a component horizontally centred on {@code centerX}. */
    public static void centeredText(GuiGraphicsExtractor g, Font font, Component c, int centerX, int y, int color) {
        int w = font.width(c);
        // Integer division rounds down, so odd widths sit half a pixel to the left.
        g.text(font, c, centerX - w / 2, y, color, false);
    }

    /**
     * Truncates {@code s} so it renders no wider than {@code maxW} pixels, appending
     * an ellipsis when it had to be shortened.
     */
    public static String trim(Font font, String s, int maxW) {
        if (s == null || maxW <= 0) return "";
        if (font.width(s) <= maxW) return s;
        String ellipsis = "...";
        int ellipsisW = font.width(ellipsis);
        // If even the ellipsis does not fit, nothing is shown rather than a clipped "...".
        if (maxW <= ellipsisW) return "";
        // Binary-search the longest prefix that still fits once the ellipsis is appended.
        int lo = 0, hi = s.length();
        // Invariant: the prefix of length lo always fits with the ellipsis (lo = 0 trivially
        // does). The mid rounds up so that lo = mid always moves, and the loop ends.
        while (lo < hi) {
            int mid = (lo + hi + 1) >>> 1;
            if (font.width(s.substring(0, mid)) + ellipsisW <= maxW) lo = mid;
            else hi = mid - 1;
        }
        return s.substring(0, lo) + ellipsis;
    }

    /** Component overload of {@link #trim} that keeps the original style when untouched. */
    public static Component trim(Font font, Component c, int maxW) {
        if (font.width(c) <= maxW) return c;
        // Once shortened, the result is a plain literal and the original style and colour are
        // lost.
        return Component.literal(trim(font, c.getString(), maxW));
    }

    /**
     * Returns a readable foreground colour for text drawn directly on top of
     * {@code argb}: white on a dark surface, black on a light one.
     */
    public static int contrast(int argb) {
        // Alpha is ignored; only RGB decides the contrast colour.
        int r = (argb >> 16) & 0xFF;
        int gr = (argb >> 8) & 0xFF;
        int b = argb & 0xFF;
        // Rec. 601 luma — perceived brightness of the background colour.
        double luma = 0.299 * r + 0.587 * gr + 0.114 * b;
        // Example: mid grey 0xFF808080 has luma 128, which gives white text. Pure white has luma
        // 255, which gives black.
        return luma > 150 ? 0xFF000000 : 0xFFFFFFFF;
    }

    // ----- Shared chrome: every panel/popup calls these so the UI can't drift -----

    /** Draws the bordered, filled body of a modal panel from the theme. */
    public static void drawPanel(GuiGraphicsExtractor g, Theme theme, int x, int y, int w, int h) {
        box(g, x, y, w, h, theme.getPanelBorderColor(), theme.getPanelColor());
    }

    /**
     * Draws the header bar: a theme-coloured body with a small accent "logo", and the
     * panel title at the theme text colour. Pass a null title to render only the bar and logo.
     */
    public static void drawTitleBar(GuiGraphicsExtractor g, Font font, Theme theme, int x, int y, int w, Component title) {
        // Title-bar body, inset by 1px so the panel border still frames it.
        g.fill(x + 1, y + 1, x + w - 1, y + TITLE_BAR_H, theme.getTitleBarColor());
        // Square accent "logo" with a contrast-coloured "A" so it reads on any theme.
        int logoX = x + 6, logoY = y + 6, logoSize = 12;
        // Text is drawn after the fill so the "A" sits on top of the accent square.
        g.fill(logoX, logoY, logoX + logoSize, logoY + logoSize, theme.getAccentColor());
        g.text(font, Component.literal("A"), logoX + 3, logoY + 2, contrast(theme.getAccentColor()), false);
        if (title != null) {
            // x + 24 starts the title just past the logo, which spans x + 6 to x + 18.
            g.text(font, title, x + 24, y + 8, theme.getTextColor(), false);
        }
    }

    /** Left edge of the panel's close button for a panel of the given width. */
    public static int closeX(int panelX, int panelW) {
        // Example: panelX 100 and panelW 200 give 280, so the 16px button ends 4px inside the
        // right edge.
        return panelX + panelW - CLOSE_SIZE - 4;
    }

    /** Top edge of the panel's close button for a panel drawn at panelY. */
    public static int closeY(int panelY) {
        return panelY + 4;
    }

    /**
     * Draws the panel's close ("X") button. It uses the row colour with normal text
     * and only takes the theme's error colour when hovered.
     */
    public static void drawCloseButton(GuiGraphicsExtractor g, Font font, Theme theme,
                                       int panelX, int panelY, int panelW, boolean hovered) {
        int x = closeX(panelX, panelW);
        int y = closeY(panelY);
        int fill = hovered ? theme.getErrorColor() : theme.getRowColor();
        box(g, x, y, CLOSE_SIZE, CLOSE_SIZE, theme.getPanelBorderColor(), fill);
        int textColor = hovered ? contrast(theme.getErrorColor()) : theme.getTextColor();
        g.text(font, Component.literal("X"), x + (CLOSE_SIZE - font.width("X")) / 2, y + 4, textColor, false);
    }

    /** Hit-test for the close button of a panel logically anchored at (panelX, panelY). */
    public static boolean insideClose(double mx, double my, int panelX, int panelY, int panelW) {
        // Uses the same closeX/closeY as drawCloseButton, so clicks match exactly the drawn
        // square.
        return inside(mx, my, closeX(panelX, panelW), closeY(panelY), CLOSE_SIZE, CLOSE_SIZE);
    }
}
