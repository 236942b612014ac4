/*
 * Draws a small themed box with a pixel-drawn check mark and a label to its right. A click flips
 * its own checked state and reports the new value to an optional callback. setChecked changes the
 * state without calling that callback, so it can sync the box from outside data without echoing
 * the change back.
 */
package com.ixraria.autotext.client.gui.widgets;

import com.ixraria.autotext.client.gui.GuiUtil;
import com.ixraria.autotext.config.Theme;
import com.ixraria.autotext.config.ThemeManager;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/** Compact, theme-native checkbox. */
public class FlatCheckbox extends AbstractWidget {
    public static final int BOX_SIZE = 12;

    private boolean checked;
    private final Consumer<Boolean> onToggle;

    public FlatCheckbox(int x, int y, int width, int height, Component message,
                        boolean initialValue, Consumer<Boolean> onToggle) {
        super(x, y, width, height, message);
        this.checked = initialValue;
        this.onToggle = onToggle;
    }

    /**
     * Box, 4-pixel gap, label, 4-pixel right pad; a 50-pixel label gives 12+4+50+4 = 70.
     */
    public static int preferredWidth(Component label) {
        return BOX_SIZE + 4 + Minecraft.getInstance().font.width(label) + 4;
    }

    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        if (!active || !visible) return;
        // The state flips before the callback runs, so the consumer receives the new value.
        checked = !checked;
        if (onToggle != null) onToggle.accept(checked);
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        if (!visible) return;

        Theme theme = ThemeManager.getInstance().getTheme();
        // The box is centered on the widget height, and the label is centered separately using 8
        // as the text height.
        int boxY = getY() + (height - BOX_SIZE) / 2;
        int border = isHovered() ? theme.getAccentColor() : theme.getPanelBorderColor();
        int fill = checked ? theme.getOnColor() : theme.getCheckboxColor();
        GuiUtil.box(graphics, getX(), boxY, BOX_SIZE, BOX_SIZE, border, fill);

        if (checked) {
            // The mark color is chosen by GuiUtil.contrast against the on-color fill.
            int mark = GuiUtil.contrast(fill);
            int bx = getX();
            // Each point becomes a 1x2 pixel block at that offset inside the 12-pixel box: three
            // steps going down, then four going up, forming the tick.
            int[][] points = {
                    {3, 5}, {4, 6}, {5, 7}, {6, 6}, {7, 5}, {8, 4}, {9, 3}
            };
            for (int[] p : points) {
                graphics.fill(bx + p[0], boxY + p[1], bx + p[0] + 1, boxY + p[1] + 2, mark);
            }
        }

        int textX = getX() + BOX_SIZE + 4;
        int textY = getY() + (height - 8) / 2;
        graphics.text(Minecraft.getInstance().font, getMessage(), textX, textY,
                theme.getTextColor(), false);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        defaultButtonNarrationText(output);
    }
}
