// Stand-in for Minecraft's EditBox: a one-line text field that takes typed characters while focused.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        setValue(value);
    }

    @Override
    public boolean charTyped(char c) {
        if (!isFocused() || value.length() >= maxLength) return false;
        // Characters are appended at the end, with no filter; the game's box inserts at its cursor
        // and drops characters chat does not allow.
        value += c;
        return true;
    }

    /** Backspace (42) removes the last character. */
    @Override
    public boolean keyPressed(KeyEvent event) {
        // Only backspace is handled here, whereas the game's box also moves its cursor, deletes
        // forward and selects text.
        if (!isFocused() || event.key() != 42 || value.isEmpty()) return false;
        value = value.substring(0, value.length() - 1);
        return true;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        graphics.fill(getX(), getY(), getX() + width, getY() + height, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        graphics.fill(getX() + 1, getY() + 1, getX() + width - 1, getY() + height - 1, 0xFF000000);
        // The end of a value too long for the box is shown, as while typing.
        String shown = value;
        while (font.width(shown) > width - 8) shown = shown.substring(1);
        graphics.text(font, Component.literal(shown), getX() + 4, getY() + (height - 8) / 2, 0xFFE0E0E0, false);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        defaultButtonNarrationText(output);
    }
}
