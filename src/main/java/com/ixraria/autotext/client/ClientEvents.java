package com.ixraria.autotext.client;

import com.ixraria.autotext.AutoTextMod;
import com.ixraria.autotext.client.gui.MacroListScreen;
import com.ixraria.autotext.client.gui.widgets.AutoTextConfigButton;
import com.ixraria.autotext.config.MacroManager;
import com.ixraria.autotext.config.ThemeManager;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.logging.LogUtils;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.resources.Identifier;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import org.slf4j.Logger;

/**
 * Client-side events handling mod registration, chat screen UI additions,
 * key mapping registrations, and active macro key processing.
 */
public class ClientEvents {
    private static final Logger LOGGER = LogUtils.getLogger();

    // Define a custom category for AutoText keys
    public static final KeyMapping.Category CATEGORY_AUTOTEXT = KeyMapping.Category.register(Identifier.fromNamespaceAndPath(AutoTextMod.MOD_ID, "general"));

    // Define the configuration keybinding
    public static final KeyMapping OPEN_CONFIG_KEY = new KeyMapping(
        "key.autotext.open_config",
        InputConstants.Type.KEYBOARD,
        InputConstants.UNKNOWN.getValue(),
        CATEGORY_AUTOTEXT
    );

    /**
     * Register custom key mappings in the Controls menu.
     */
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(OPEN_CONFIG_KEY);
        LOGGER.info("Registered AutoText configuration key mapping.");
    }

    /**
     * Setup managers and configurations during client load.
     */
    public static void onClientSetup(FMLClientSetupEvent event) {
        ThemeManager.getInstance().load();
        MacroManager.getInstance().load();
        LOGGER.info("AutoText client setup initialized.");
    }

    /**
     * Injects the AutoText config button into the vanilla ChatScreen (on initialization).
     */
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        // This fires for every screen's init, so anything other than a ChatScreen is ignored.
        if (event.getScreen() instanceof ChatScreen chatScreen) {
            // Check if button is already added to avoid duplicate additions
            for (GuiEventListener child : event.getListenersList()) {
                if (child instanceof AutoTextConfigButton) {
                    return;
                }
            }

            int btnW = AutoTextConfigButton.preferredWidth();
            int btnH = 16;
            // Place it at the top right corner of the chat GUI
            int btnX = chatScreen.width - btnW - 4;
            int btnY = 4;

            event.addListener(new AutoTextConfigButton(btnX, btnY, btnW, btnH, chatScreen));
        }
    }

    /**
     * Processes keyboard input: checks GUI key configuration or executes macros on keybind presses.
     */
    public static void onKeyInput(InputEvent.Key event) {
        Minecraft mc = Minecraft.getInstance();
        // Key events also arrive on the title screen and while loading, when there is no player to
        // send anything.
        if (mc.player == null || mc.level == null) {
            return;
        }

        // Only handle initial key press event
        if (event.getAction() != 1) { // GLFW_PRESS == 1
            return;
        }

        // Handle keys in the in-game world only if no GUI is open
        if (mc.gui.screen() != null) {
            return;
        }

        // 1. Open Configuration Menu if OPEN_CONFIG_KEY is pressed
        if (OPEN_CONFIG_KEY.consumeClick()) {
            // A null parent is passed, so there is no earlier screen for it to return to.
            mc.gui.setScreen(new MacroListScreen(null));
            return;
        }

        // 2. Process Macro Keybinds
        MacroExecutor.handleKeyPress(event.getKey(), event.getModifiers());
    }
}
