/*
 * Wraps a drawing callback in a widget so custom graphics can be placed among a screen's widgets.
 * Each render pass forwards the graphics, mouse position and partial tick to the Painter, while
 * the widget stays inactive, reports no mouse hit and adds no narration.
 */
package com.ixraria.autotext.client.gui.widgets;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

/** Non-interactive widget that delegates its drawing to a {@link Painter}. */
public class CanvasWidget extends AbstractWidget {
    public interface Painter {
        void paint(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick);
    }

    private final Painter painter;

    public CanvasWidget(int x, int y, int width, int height, Painter painter) {
        super(x, y, width, height, Component.empty());
        this.painter = painter;
        // Together with isMouseOver returning false, this keeps the canvas from showing hover or
        // taking clicks.
        this.active = false;
    }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        return false;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // A null painter is allowed and simply draws nothing.
        if (painter != null) painter.paint(graphics, mouseX, mouseY, delta);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        // Canvas does not represent an independently interactive control.
    }
}
