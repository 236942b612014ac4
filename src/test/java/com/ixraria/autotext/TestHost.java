package com.ixraria.autotext;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiGraphicsExtractor.DrawnText;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;

/** The mod, loaded once as the host loads it, in a temporary game directory with a world joined. */
public final class TestHost {
    public static final FMLJavaModLoadingContext CONTEXT = new FMLJavaModLoadingContext();
    public static final Minecraft MC = Minecraft.getInstance();

    static {
        try {
            FMLPaths.loadAbsolutePaths(Files.createTempDirectory("autotext"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        new AutoTextMod(CONTEXT);
        RegisterKeyMappingsEvent.BUS.post(new RegisterKeyMappingsEvent());
        MC.player = new LocalPlayer(new ClientPacketListener());
        MC.level = new ClientLevel();
    }

    private TestHost() {}

    /** A first run: no screen open, no config files until client setup writes the defaults, nothing sent. */
    public static void reset() throws IOException {
        MC.gui.setScreen(null);
        Path dir = FMLPaths.CONFIGDIR.get().resolve(AutoTextMod.MOD_ID);
        if (Files.exists(dir)) {
            try (Stream<Path> files = Files.list(dir)) {
                for (Path file : files.toList()) Files.delete(file);
            }
        }
        clientSetup();
        sent().clear();
    }

    public static void clientSetup() {
        FMLClientSetupEvent.getBus(CONTEXT.getModBusGroup()).post(new FMLClientSetupEvent());
    }

    public static List<String> sent() {
        return MC.player.connection.sent();
    }

    /** A key press as the game gives it: to the key mappings or the open screen, then to the mod. */
    public static void press(int key, int mods) {
        Screen screen = MC.gui.screen();
        if (screen == null) KeyMapping.click(key);
        else screen.keyPressed(new KeyEvent(key));
        InputEvent.Key.BUS.post(new InputEvent.Key(key, key, 1, mods));
    }

    /** A press once MacroExecutor's 300 ms window since the last send has passed. */
    public static void pressToSend(int key, int mods) throws InterruptedException {
        Thread.sleep(310);
        press(key, mods);
    }

    public static void click(double x, double y) {
        MC.gui.screen().mouseClicked(new MouseButtonEvent(x, y), false);
    }

    public static void type(String text) {
        for (char c : text.toCharArray()) MC.gui.screen().charTyped(c);
    }

    public static List<DrawnText> render() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(Gui.WIDTH, Gui.HEIGHT);
        MC.gui.screen().extractRenderState(graphics, 0, 0, 0);
        return graphics.texts();
    }

    public static boolean drawn(String text) {
        return render().stream().anyMatch(t -> t.text().equals(text));
    }

    /** The first text drawn as given. */
    public static DrawnText find(String text) {
        return render().stream().filter(t -> t.text().equals(text)).findFirst()
                .orElseThrow(() -> new AssertionError("not drawn: " + text));
    }

    public static void clickText(String text) {
        DrawnText t = find(text);
        click(t.x() + 1, t.y() + 1);
    }
}
