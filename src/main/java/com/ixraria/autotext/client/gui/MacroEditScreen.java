/*
 * Edits an existing macro or creates a new one in a centered modal panel. The constructor copies
 * the macro's key, modifier, command-mode and enabled settings into working fields. The
 * checkboxes, toggles and key capture change only those copies, and saveMacro writes them into the
 * Macro, or builds a new one, before persisting through MacroManager and returning to the parent
 * screen. init lays out five label/field rows whose spacing shrinks with panel height, and a
 * full-screen CanvasWidget calls paint to draw the panel, labels, key hint and the error or
 * conflict line. Key capture is a mode flag: while it is set, keyPressed takes the next
 * non-modifier key as the binding, and a click anywhere but the key button ends it.
 */
package com.ixraria.autotext.client.gui;

import com.ixraria.autotext.client.gui.widgets.CanvasWidget;
import com.ixraria.autotext.client.gui.widgets.FlatButton;
import com.ixraria.autotext.client.gui.widgets.FlatCheckbox;
import com.ixraria.autotext.config.Macro;
import com.ixraria.autotext.config.MacroManager;
import com.ixraria.autotext.config.Theme;
import com.ixraria.autotext.config.ThemeManager;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class MacroEditScreen extends Screen {

    /**
     * Vertical offset of row 0 below the panel's top edge; later rows follow at rowStep intervals.
     */
    private static final int FIRST_ROW_OFFSET = 30;
    /**
     * Bounds for rowStep, which init derives from the panel height.
     */
    private static final int MAX_ROW_STEP = 22;
    private static final int MIN_ROW_STEP = 17;

    private final Screen parentScreen;
    /**
     * Null when creating; otherwise the macro that save writes into and delete removes, and whose
     * id the conflict check skips.
     */
    private final Macro originalMacro;
    private final boolean isEditing;

    private int panelWidth;
    private int panelHeight;
    private int panelX;
    private int panelY;
    private int contentX;
    private int fieldX;
    private int rowStep = MAX_ROW_STEP;
    private int keyButtonRight;

    private EditBox nameField;
    private EditBox textField;

    /**
     * Working copies of the macro's settings; widgets change only these, and nothing reaches a
     * Macro until saveMacro passes validation.
     */
    private int keyCode;
    private boolean ctrl;
    private boolean shift;
    private boolean alt;
    private boolean commandMode;
    private boolean activated;

    private boolean isCapturingKey = false;
    /**
     * Set only by failed save validation and never reset, so once shown it takes the message line
     * in place of the conflict warning.
     */
    private Component errorMessage = null;
    /**
     * Kept so capture start and stop can relabel it and mouseClicked can hit-test it.
     */
    private FlatButton keyButton;

    public MacroEditScreen(Screen parentScreen, Macro macro) {
        super(Component.translatable(macro != null ? "autotext.gui.edit_title" : "autotext.gui.create_title"));
        this.parentScreen = parentScreen;
        this.originalMacro = macro;
        this.isEditing = (macro != null);

        if (isEditing) {
            this.keyCode = macro.getKeyCode();
            this.ctrl = macro.isCtrl();
            this.shift = macro.isShift();
            this.alt = macro.isAlt();
            this.commandMode = macro.isCommandMode();
            this.activated = macro.isEnabled();
        } else {
            // New macros start unbound, with no modifiers, in plain text mode, and enabled.
            this.keyCode = InputConstants.UNKNOWN.getValue();
            this.ctrl = false;
            this.shift = false;
            this.alt = false;
            this.commandMode = false;
            this.activated = true;
        }
    }

    /**
     * Example: panelY 40 and rowStep 22 put row 2 at 40 + 30 + 44 = 114.
     */
    private int rowY(int row) {
        return panelY + FIRST_ROW_OFFSET + row * rowStep;
    }

    @Override
    protected void init() {
        // Screen width minus 20, clamped to 180..380: a 300-wide screen gives 280 and a 500-wide
        // screen gives 380; height is clamped to 150..230 the same way.
        panelWidth = Math.max(180, Math.min(380, width - 20));
        panelHeight = Math.max(150, Math.min(230, height - 20));
        panelX = (width - panelWidth) / 2;
        panelY = (height - panelHeight) / 2;
        // Spreads the height left after 84 px over four gaps, clamped to 17..22: height 230 gives
        // 146 / 4 = 36, so 22; height 150 gives 66 / 4 = 16, so 17.
        rowStep = Math.max(MIN_ROW_STEP, Math.min(MAX_ROW_STEP, (panelHeight - 84) / 4));

        contentX = panelX + 12;
        int contentWidth = panelWidth - 24;

        // When init runs again on an already-built screen, the current field contents carry over
        // instead of reloading from the macro.
        String nameValue = nameField != null ? nameField.getValue()
                : isEditing ? originalMacro.getName()
                : Component.translatable("autotext.gui.field.name_default").getString();
        String textValue = textField != null ? textField.getValue()
                : isEditing ? originalMacro.getText()
                : "";

        Component lblName = Component.translatable("autotext.gui.field.name");
        Component lblText = Component.translatable("autotext.gui.field.text_short");
        Component lblKey = Component.translatable("autotext.gui.field.key");
        Component lblMods = Component.translatable("autotext.gui.field.modifiers");
        Component lblCmd = Component.translatable("autotext.gui.field.commands");
        // Widest label plus 8 px padding, capped at half the content width so the field column
        // always keeps at least half.
        int labelW = 0;
        for (Component c : new Component[]{lblName, lblText, lblKey, lblMods, lblCmd}) {
            labelW = Math.max(labelW, font.width(c));
        }
        labelW = Math.min(labelW + 8, contentWidth / 2);
        fieldX = contentX + labelW;
        int fieldW = contentWidth - labelW;

        // Added first, so its painting sits under every widget added after it.
        addRenderableWidget(new CanvasWidget(0, 0, width, height, this::paint));

        nameField = new EditBox(font, fieldX, rowY(0), fieldW, 16, lblName);
        nameField.setMaxLength(64);
        nameField.setValue(nameValue);
        addRenderableWidget(nameField);

        textField = new EditBox(font, fieldX, rowY(1), fieldW, 16, Component.translatable("autotext.gui.field.text"));
        textField.setMaxLength(250);
        textField.setValue(textValue);
        addRenderableWidget(textField);

        Component capturingText = Component.translatable("autotext.gui.field.key_capturing");
        // Wide enough for the capturing prompt plus 14 px, at least 110, but never wider than the
        // field column.
        int keyBtnW = Math.min(fieldW, Math.max(110, font.width(capturingText) + 14));
        keyButton = new FlatButton(fieldX, rowY(2), keyBtnW, 16, getKeyButtonText(), btn -> startCapture());
        // paint places the key hint just right of this edge.
        keyButtonRight = fieldX + keyBtnW;
        addRenderableWidget(keyButton);

        int modY = rowY(3);
        int cx = fieldX;
        Component ctrlText = Component.translatable("autotext.gui.field.ctrl");
        Component shiftText = Component.translatable("autotext.gui.field.shift");
        Component altText = Component.translatable("autotext.gui.field.alt");
        int ctrlW = FlatCheckbox.preferredWidth(ctrlText);
        // Each checkbox writes straight into its working flag; x advances by the box width plus a
        // 6 px gap.
        addRenderableWidget(new FlatCheckbox(cx, modY, ctrlW, 16, ctrlText, ctrl, val -> ctrl = val));
        cx += ctrlW + 6;
        int shiftW = FlatCheckbox.preferredWidth(shiftText);
        addRenderableWidget(new FlatCheckbox(cx, modY, shiftW, 16, shiftText, shift, val -> shift = val));
        cx += shiftW + 6;
        int altW = FlatCheckbox.preferredWidth(altText);
        addRenderableWidget(new FlatCheckbox(cx, modY, altW, 16, altText, alt, val -> alt = val));

        int cmdY = rowY(4);
        int toggleW = 44;
        addRenderableWidget(new FlatButton(fieldX, cmdY, toggleW, 16, getToggleText(commandMode),
                () -> toggleColor(commandMode),
                btn -> {
                    commandMode = !commandMode;
                    btn.setMessage(getToggleText(commandMode));
                }));

        Component lblActivated = Component.translatable("autotext.gui.field.activated");
        // paint draws the Activated label at fieldX + 44 + 14, which matches this position only
        // while toggleW stays 44.
        int actLabelX = fieldX + toggleW + 14;
        int actToggleX = actLabelX + font.width(lblActivated) + 6;
        addRenderableWidget(new FlatButton(actToggleX, cmdY, toggleW, 16, getToggleText(activated),
                () -> toggleColor(activated),
                btn -> {
                    activated = !activated;
                    btn.setMessage(getToggleText(activated));
                }));

        int bottomY = panelY + panelHeight - 24;
        int gap = 6;
        int btnH = 16;
        // Three buttons share the row: save on the left, delete centered (editing only), cancel 12
        // px from the right edge. Example: content width 356 gives (356 - 12) / 3 = 114, capped to
        // 90.
        int btnW = Math.min(90, (contentWidth - 2 * gap) / 3);
        addRenderableWidget(new FlatButton(contentX, bottomY, btnW, btnH,
                Component.translatable("autotext.gui.button.save"),
                () -> ThemeManager.getInstance().getTheme().getSaveColor(),
                btn -> saveMacro()));
        if (isEditing) {
            addRenderableWidget(new FlatButton(panelX + (panelWidth - btnW) / 2, bottomY, btnW, btnH,
                    Component.translatable("autotext.gui.button.delete"),
                    () -> ThemeManager.getInstance().getTheme().getDeleteColor(),
                    btn -> {
                        // Deleting persists at once and closes; the working copies are not written
                        // back.
                        MacroManager.getInstance().removeMacro(originalMacro);
                        MacroManager.getInstance().save();
                        closeScreen();
                    }));
        }
        // Creating shows discard and editing shows cancel; both only close the screen.
        Component cancelText = Component.translatable(
                isEditing ? "autotext.gui.button.cancel" : "autotext.gui.button.discard");
        addRenderableWidget(new FlatButton(panelX + panelWidth - 12 - btnW, bottomY, btnW, btnH, cancelText,
                btn -> closeScreen()));
    }

    /** The background is drawn by {@link #paint}. */
    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
    }

    private static int toggleColor(boolean state) {
        Theme theme = ThemeManager.getInstance().getTheme();
        return state ? theme.getOnColor() : theme.getOffColor();
    }

    /**
     * Both UNKNOWN and non-positive codes count as unbound.
     */
    private Component getKeyButtonText() {
        if (isCapturingKey) {
            return Component.translatable("autotext.gui.field.key_capturing");
        } else if (keyCode != InputConstants.UNKNOWN.getValue() && keyCode > 0) {
            return Component.literal("[ " + Macro.getKeyName(keyCode) + " ]");
        }
        return Component.translatable("autotext.gui.field.key_none");
    }

    private Component getToggleText(boolean state) {
        return Component.translatable(state ? "autotext.gui.status.on" : "autotext.gui.status.off");
    }

    private void startCapture() {
        isCapturingKey = true;
        // Both text boxes lose focus so they stop taking input while a key is captured.
        nameField.setFocused(false);
        textField.setFocused(false);
        keyButton.setMessage(getKeyButtonText());
    }

    private void stopCapture() {
        isCapturingKey = false;
        keyButton.setMessage(getKeyButtonText());
    }

    private void saveMacro() {
        // Values are trimmed before both the checks and storage, so whitespace-only input fails.
        // Name is checked first, so at most one error shows.
        String name = nameField.getValue().trim();
        String text = textField.getValue().trim();

        if (name.isEmpty()) {
            errorMessage = Component.translatable("autotext.gui.error.empty_name");
            return;
        }
        if (text.isEmpty()) {
            errorMessage = Component.translatable("autotext.gui.error.empty_text");
            return;
        }

        // Editing writes onto the existing Macro object, so it keeps the same id.
        if (isEditing) {
            originalMacro.setName(name);
            originalMacro.setText(text);
            originalMacro.setKeyCode(keyCode);
            originalMacro.setCtrl(ctrl);
            originalMacro.setShift(shift);
            originalMacro.setAlt(alt);
            originalMacro.setCommandMode(commandMode);
            originalMacro.setEnabled(activated);
        } else {
            Macro newMacro = new Macro(name, text, keyCode, ctrl, shift, alt, commandMode, activated);
            MacroManager.getInstance().addMacro(newMacro);
        }

        // Runs for both branches, after the edit or add, so the stored state includes the change.
        MacroManager.getInstance().save();
        closeScreen();
    }

    /** Conflict check relies on the current key and modifier state, so it is recomputed each frame. */
    private boolean hasKeyConflict() {
        // Inactive or unbound drafts never conflict. Otherwise a conflict needs another enabled
        // macro with the same key and exactly the same Ctrl/Shift/Alt set, so K and Ctrl+K do not
        // clash; command mode is not compared.
        if (!activated || keyCode <= 0 || keyCode == InputConstants.UNKNOWN.getValue()) {
            return false;
        }
        for (Macro other : MacroManager.getInstance().getMacros()) {
            // Skips the stored copy of the macro being edited so it does not clash with itself.
            if (isEditing && other.getId().equals(originalMacro.getId())) {
                continue;
            }
            if (other.isEnabled()
                    && other.getKeyCode() == keyCode
                    && other.isCtrl() == ctrl
                    && other.isShift() == shift
                    && other.isAlt() == alt) {
                return true;
            }
        }
        return false;
    }

    private void paint(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        Theme theme = ThemeManager.getInstance().getTheme();
        // Draw order is overlay, panel, title bar, close button, then labels and messages, each
        // over the last.
        graphics.fill(0, 0, width, height, theme.getOverlayColor());
        GuiUtil.drawPanel(graphics, theme, panelX, panelY, panelWidth, panelHeight);
        GuiUtil.drawTitleBar(graphics, font, theme, panelX, panelY, panelWidth,
                GuiUtil.trim(font, title, panelWidth - 24 - GuiUtil.CLOSE_SIZE - 12));
        boolean closeHover = GuiUtil.insideClose(mouseX, mouseY, panelX, panelY, panelWidth);
        GuiUtil.drawCloseButton(graphics, font, theme, panelX, panelY, panelWidth, closeHover);

        int muted = theme.getTextMutedColor();
        GuiUtil.text(graphics, font, Component.translatable("autotext.gui.field.name"), contentX, rowY(0) + 4, muted);
        GuiUtil.text(graphics, font, Component.translatable("autotext.gui.field.text_short"), contentX, rowY(1) + 4, muted);
        GuiUtil.text(graphics, font, Component.translatable("autotext.gui.field.key"), contentX, rowY(2) + 4, muted);
        GuiUtil.text(graphics, font, Component.translatable("autotext.gui.field.modifiers"), contentX, rowY(3) + 4, muted);
        GuiUtil.text(graphics, font, Component.translatable("autotext.gui.field.commands"), contentX, rowY(4) + 4, muted);
        Component lblActivated = Component.translatable("autotext.gui.field.activated");
        // Same position init computes for actLabelX.
        GuiUtil.text(graphics, font, lblActivated, fieldX + 44 + 14, rowY(4) + 4, muted);

        // Hidden while capturing because the button itself shows the capture prompt.
        if (!isCapturingKey) {
            Component hint = Component.translatable("autotext.gui.field.key_hint");
            int hintX = keyButtonRight + 6;
            // Drawn only if it ends within 8 px of the panel's right edge; on narrow panels it is
            // dropped rather than clipped.
            if (hintX + font.width(hint) <= panelX + panelWidth - 8) {
                GuiUtil.text(graphics, font, hint, hintX, rowY(2) + 4, muted);
            }
        }

        // Message line sits 14 px above the bottom button row.
        int msgY = panelY + panelHeight - 24 - 14;
        int msgW = panelWidth - 24;
        // A save error takes priority over the conflict warning; only one is shown.
        if (errorMessage != null) {
            GuiUtil.text(graphics, font, GuiUtil.trim(font, errorMessage, msgW),
                    contentX, msgY, theme.getErrorColor());
        } else if (hasKeyConflict()) {
            Component warn = Component.translatable("autotext.gui.warning.conflict");
            GuiUtil.text(graphics, font, GuiUtil.trim(font, warn, msgW),
                    contentX, msgY, theme.getWarningColor());
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double mouseX = event.x();
        double mouseY = event.y();
        // Checked before the widgets so a click on the close box goes no further.
        if (GuiUtil.insideClose(mouseX, mouseY, panelX, panelY, panelWidth)) {
            closeScreen();
            return true;
        }
        // A click elsewhere cancels capture and still reaches the widgets. A click on the key
        // button keeps capture on, because its action calls startCapture again.
        if (isCapturingKey && !keyButton.isMouseOver(mouseX, mouseY)) {
            stopCapture();
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        int key = event.key();
        // While capturing, every key is consumed, including the ignored modifiers, so none reach
        // the text boxes or the default handling.
        if (isCapturingKey) {
            // 41: escape cancels the capture
            if (key == 41) {
                stopCapture();
                return true;
            }
            // 42 / 76: backspace / delete clear the binding
            if (key == 42 || key == 76) {
                keyCode = InputConstants.UNKNOWN.getValue();
                stopCapture();
                return true;
            }
            // 224-230: modifier keys are ignored while capturing
            if (key != 224 && key != 228
                    && key != 225 && key != 229
                    && key != 226 && key != 230) {
                // Only the main key is stored; modifiers come solely from the checkboxes.
                keyCode = key;
                stopCapture();
                return true;
            }
            return true;
        }
        // Outside capture, escape goes to the parent screen through closeScreen instead of the
        // default handling.
        if (key == 41) {
            closeScreen();
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public void onClose() {
        // Routed through closeScreen so a close returns to the parent instead of leaving the
        // screen empty.
        closeScreen();
    }

    private void closeScreen() {
        Minecraft.getInstance().gui.setScreen(parentScreen);
    }

    @Override
    public boolean isPauseScreen() {
        // False keeps a singleplayer game running while the editor is open.
        return false;
    }
}
