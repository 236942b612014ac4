package com.ixraria.autotext;

import com.ixraria.autotext.client.ClientEvents;
import com.mojang.logging.LogUtils;

import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

/**
 * Main entry point for AutoText, a client-side Minecraft utility that instantly
 * sends predefined chat messages via keybinds.
 */
@Mod(AutoTextMod.MOD_ID)
public class AutoTextMod {
    public static final String MOD_ID = "autotext";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * On a dedicated server the constructor returns before any listener is registered, so none of
     * the ClientEvents handlers run there.
     */
    public AutoTextMod(FMLJavaModLoadingContext context) {
        // Prevent server startup crashes if installed on a dedicated server
        if (!isClientEnvironment()) {
            LOGGER.warn("AutoText is a client-side mod. Skipping initialization on a dedicated server.");
            return;
        }

        LOGGER.info("Starting AutoText initialization (EventBus 7 style)...");

        // Register client GUI Key mapping
        RegisterKeyMappingsEvent.BUS.addListener(ClientEvents::onRegisterKeyMappings);

        // Register Client Setup lifecycle event
        FMLClientSetupEvent.getBus(context.getModBusGroup()).addListener(ClientEvents::onClientSetup);

        // Register ChatScreen injection event
        ScreenEvent.Init.Post.BUS.addListener(ClientEvents::onScreenInit);

        // Register Global Key input listener
        InputEvent.Key.BUS.addListener(ClientEvents::onKeyInput);

        LOGGER.info("AutoText initialized successfully.");
    }

    /**
     * Safely checks if the current environment has the client-side classes loaded.
     * This prevents crash-on-load errors if the mod is accidentally run on a dedicated server.
     */
    private static boolean isClientEnvironment() {
        try {
            // Passing false checks only that the class can be found, without running its static
            // initialisers. A LinkageError counts as "not a client", the same as a missing class.
            Class.forName("net.minecraft.client.Minecraft", false, AutoTextMod.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
