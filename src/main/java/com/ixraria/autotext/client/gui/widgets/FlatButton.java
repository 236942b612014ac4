/*
 * Draws a bordered, themed button with a trimmed, centered label and calls an OnPress callback
 * when it is clicked while active and visible. Its background comes from the theme's row colors,
 * or from a color supplier when one is set. The supplier is read on every render, so a changing
 * value recolors the button without rebuilding it, and a hovered custom color is lightened by 30
 * per channel. The text color follows the background: muted when inactive, picked by
 * GuiUtil.contrast against a custom color, and otherwise the theme text color.
 */
package com.ixraria.autotext.client.gui.widgets;

import com.ixraria.autotext.client.gui.GuiUtil;
import com.ixraria.autotext.config.Theme;
import com.ixraria.autotext.config.ThemeManager;

import java.util.function.IntSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * Custom flat button using the theme colors.
 * Supports an optional custom color via {@link #setCustomColor(Integer)}
 * or {@link #setColorSupplier(IntSupplier)}.
 */
public class FlatButton extends AbstractWidget {
    public interface OnPress {
        void onPress(FlatButton button);
    }

    private final OnPress onPress;
    /**
     * Null means theme colors are used; otherwise it is queried every frame for the base
     * background.
     */
    private IntSupplier colorSupplier = null;

    public FlatButton(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    public FlatButton(int x, int y, int width, int height, Component message, Integer customColor, OnPress onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
        setCustomColor(customColor);
    }

    public FlatButton(int x, int y, int width, int height, Component message, IntSupplier colorSupplier, OnPress onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
        this.colorSupplier = colorSupplier;
    }

    public void setCustomColor(Integer color) {
        // A fixed color is stored as a supplier returning the unboxed value, so rendering only has
        // one source to check; null switches back to theme colors.
        if (color == null) this.colorSupplier = null;
        else {
            int fixed = color;
            this.colorSupplier = () -> fixed;
        }
    }

    public void setColorSupplier(IntSupplier supplier) {
        this.colorSupplier = supplier;
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        if (onPress != null && active && visible) {
            onPress.onPress(this);
        }
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        if (!visible) return;

        Theme theme = ThemeManager.getInstance().getTheme();
        // Inactive buttons never show hover, so both the lightened background and the accent
        // border are suppressed.
        boolean hovered = isHovered() && active;
        int bg;
        if (colorSupplier != null) {
            int base = colorSupplier.getAsInt();
            bg = hovered ? lightenColor(base) : base;
        } else {
            bg = hovered ? theme.getRowHoverColor() : theme.getRowColor();
        }

        int border = hovered ? theme.getAccentColor() : theme.getPanelBorderColor();
        int textColor = !active
                ? theme.getTextMutedColor()
                : (colorSupplier != null ? GuiUtil.contrast(bg) : theme.getTextColor());

        GuiUtil.box(graphics, getX(), getY(), width, height, border, bg);

        Font font = Minecraft.getInstance().font;
        // Leaves 3 pixels on each side for the label, then centers it; width 60 with a 30-pixel
        // label puts it at x+15.
        Component shown = GuiUtil.trim(font, getMessage(), width - 6);
        int textWidth = font.width(shown);
        int textX = getX() + (width - textWidth) / 2;
        int textY = getY() + (height - 8) / 2;
        graphics.text(font, shown, textX, textY, textColor, false);
    }

    /**
     * Adds 30 to each of red, green and blue, capped at 255, and keeps alpha; for example,
     * 0xFF2040F0 becomes 0xFF3E5EFF.
     */
    private static int lightenColor(int argb) {
        int a = (argb >> 24) & 0xFF;
        int r = Math.min(255, ((argb >> 16) & 0xFF) + 30);
        int g = Math.min(255, ((argb >> 8) & 0xFF) + 30);
        int b = Math.min(255, (argb & 0xFF) + 30);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        defaultButtonNarrationText(output);
    }
}
