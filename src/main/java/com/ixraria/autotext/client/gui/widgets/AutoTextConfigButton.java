/*
 * Draws a compact theme-colored button: a small accent square holding a letter, followed by the
 * translated label. Clicking it replaces the current screen with a MacroListScreen that receives
 * the screen this button was built with. preferredWidth adds up the same paddings the renderer
 * uses, so a caller can size the button to hold its label without the label being shortened.
 */
package com.ixraria.autotext.client.gui.widgets;

import com.ixraria.autotext.client.gui.GuiUtil;
import com.ixraria.autotext.client.gui.MacroListScreen;
import com.ixraria.autotext.config.Theme;
import com.ixraria.autotext.config.ThemeManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * Button that opens the macro list screen.
 */
public class AutoTextConfigButton extends AbstractWidget {
    /**
     * Side length of the square icon; preferredWidth and the renderer both place the label after
     * it, so changing it shifts the label in both.
     */
    private static final int ICON_SIZE = 12;

    /**
     * Handed to every MacroListScreen this button opens.
     */
    private final Screen parentScreen;

    public AutoTextConfigButton(int x, int y, int width, int height, Screen parentScreen) {
        super(x, y, width, height, Component.translatable("autotext.gui.config_button"));
        this.parentScreen = parentScreen;
    }

    public static int preferredWidth() {
        Font font = Minecraft.getInstance().font;
        // Left pad 3, icon, gap 4, label, right pad 6; for example, a 40-pixel label gives
        // 3+12+4+40+6 = 65.
        return 3 + ICON_SIZE + 4
                + font.width(Component.translatable("autotext.gui.config_button"))
                + 6;
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        Minecraft.getInstance().gui.setScreen(new MacroListScreen(parentScreen));
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        Theme theme = ThemeManager.getInstance().getTheme();
        Font font = Minecraft.getInstance().font;

        boolean hovered = isHovered();
        int bg = hovered ? theme.getRowHoverColor() : theme.getTitleBarColor();
        int border = hovered ? theme.getAccentColor() : theme.getPanelBorderColor();
        GuiUtil.box(graphics, getX(), getY(), width, height, border, bg);

        int iconX = getX() + 3;
        // Centers the icon vertically; with a height of 20 it starts (20-12)/2 = 4 pixels down.
        int iconY = getY() + (height - ICON_SIZE) / 2;
        graphics.fill(iconX, iconY, iconX + ICON_SIZE, iconY + ICON_SIZE, theme.getAccentColor());
        graphics.text(font, Component.literal("A"),
                iconX + 3, iconY + 2, GuiUtil.contrast(theme.getAccentColor()), false);

        int textX = iconX + ICON_SIZE + 4;
        int textY = getY() + (height - 8) / 2;
        // The label's limit for GuiUtil.trim is the width minus the 19-pixel icon area and a
        // 3-pixel right margin; at width 65 that is 65-19-3 = 43.
        Component label = GuiUtil.trim(font, getMessage(), width - (textX - getX()) - 3);
        graphics.text(font, label, textX, textY, theme.getTextColor(), false);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        defaultButtonNarrationText(output);
    }
}
