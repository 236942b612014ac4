package com.ixraria.autotext;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor.DrawnText;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.main.Main;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;

/** The mod, started once by the launcher in a temporary game directory, with a world joined. */
public final class TestHost {
    public static final Minecraft MC = Minecraft.getInstance();
    public static final FMLJavaModLoadingContext CONTEXT;

    static {
        try {
            CONTEXT = Main.start(AutoTextMod.class.getName(), Files.createTempDirectory("autotext"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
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

    public static void press(int key, int mods) {
        Main.pressKey(key, mods);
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
        return Main.render(MC.gui.screen(), 0, 0).texts();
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
