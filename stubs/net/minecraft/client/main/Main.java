// Stand-in for the game's launcher: loads one mod as Forge would, joins a world, then feeds it keys,
// clicks and frames read from standard input, one command a line.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;

public final class Main {
    /**
     * This is a line match, not a TOML parse: any modId = "..." at the start of a line counts,
     * whatever table it sits in, whereas Forge parses the whole file.
     */
    private static final Pattern MOD_ID = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"");

    private static int mouseX;
    private static int mouseY;

    public static void main(String[] args) throws Exception {
        String modClass = null;
        Path gameDir = Path.of("run");
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--gameDir") && i + 1 < args.length) gameDir = Path.of(args[++i]);
            else modClass = args[i];
        }
        if (modClass == null) throw new IllegalArgumentException("usage: Main MOD_CLASS [--gameDir DIR]");
        start(modClass, gameDir);
        System.out.println("Joined a world. Commands: key, type, move, click, press, drag, release, scroll, chat, bind, screen, shot, wait, quit");

        Minecraft mc = Minecraft.getInstance();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            String[] words = line.trim().split("\\s+", 2);
            if (words[0].isEmpty()) continue;
            String rest = words.length > 1 ? words[1] : "";
            try {
                run(mc, words[0], rest, rest.isEmpty() ? new String[0] : rest.split("\\s+"));
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                System.out.println("bad arguments for " + words[0] + ": " + rest);
            }
        }
    }

    /** Loads the mod as Forge would, runs its client setup and joins a world; returns the mod's context. */
    public static FMLJavaModLoadingContext start(String modClass, Path gameDir) throws Exception {
        FMLPaths.loadAbsolutePaths(gameDir);
        Class<?> type = Class.forName(modClass);
        Mod mod = type.getAnnotation(Mod.class);
        if (mod == null) throw new IllegalStateException(modClass + " carries no @Mod");
        if (!declaresModId(mod.value())) throw new IllegalStateException("no mods.toml declares modId " + mod.value());
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext();
        type.getConstructor(FMLJavaModLoadingContext.class).newInstance(context);
        RegisterKeyMappingsEvent.BUS.post(new RegisterKeyMappingsEvent());
        FMLClientSetupEvent.getBus(context.getModBusGroup()).post(new FMLClientSetupEvent());

        Minecraft mc = Minecraft.getInstance();
        // Joining a world here only makes a player with a connection and an empty level, whereas
        // the game connects to a server or loads a save.
        mc.player = new LocalPlayer(new ClientPacketListener());
        mc.level = new ClientLevel();
        return context;
    }

    /** A key press as the game gives it: to the key mappings or the open screen, then to the mods. */
    public static void pressKey(int code, int mods) {
        Screen screen = Minecraft.getInstance().gui.screen();
        if (screen == null) KeyMapping.click(code);
        else screen.keyPressed(new KeyEvent(code));
        // Only presses are posted here, with the key code as the scancode; the game also posts
        // releases and repeats, with the real scancode.
        InputEvent.Key.BUS.post(new InputEvent.Key(code, code, 1, mods));
    }

    /** Renders the screen once, with the mouse at the given point. */
    public static GuiGraphicsExtractor render(Screen screen, int mouseX, int mouseY) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(Gui.WIDTH, Gui.HEIGHT);
        screen.extractRenderState(graphics, mouseX, mouseY, 0);
        return graphics;
    }

    private static boolean declaresModId(String id) throws IOException {
        for (URL url : Collections.list(Main.class.getClassLoader().getResources("META-INF/mods.toml"))) {
            try (InputStream stream = url.openStream()) {
                Matcher m = MOD_ID.matcher(new String(stream.readAllBytes(), StandardCharsets.UTF_8));
                while (m.find()) if (m.group(1).equals(id)) return true;
            }
        }
        return false;
    }

    private static void run(Minecraft mc, String command, String rest, String[] a) throws Exception {
        Screen screen = mc.gui.screen();
        if (command.equals("key")) {
            pressKey(Integer.parseInt(a[0]), a.length > 1 ? Integer.parseInt(a[1]) : 0);
        } else if (command.equals("chat")) {
            mc.gui.setScreen(new ChatScreen());
        } else if (command.equals("bind")) {
            int code = Integer.parseInt(a[1]);
            for (KeyMapping mapping : KeyMapping.ALL) {
                if (mapping.getName().equals(a[0])) {
                    mapping.setKey(code);
                    System.out.println("bound " + mapping.getName() + " (" + mapping.getCategory().label().getString() + ") to " + code);
                    return;
                }
            }
            System.out.println("no key mapping named " + a[0]);
        } else if (command.equals("wait")) {
            Thread.sleep(Long.parseLong(a[0]));
        } else if (!command.matches("type|move|click|press|drag|release|scroll|screen|shot")) {
            System.out.println("unknown command: " + command);
        } else if (screen == null) {
            System.out.println("no screen is open");
        } else if (command.equals("type")) {
            for (char c : rest.toCharArray()) screen.charTyped(c);
        } else if (command.equals("screen") || command.equals("shot")) {
            GuiGraphicsExtractor graphics = render(screen, mouseX, mouseY);
            if (command.equals("shot")) {
                graphics.writePng(Path.of(a[0]));
                System.out.println("wrote " + a[0]);
            } else {
                System.out.println(screen.getClass().getSimpleName());
                for (GuiGraphicsExtractor.DrawnText t : graphics.texts()) {
                    System.out.println("  (" + t.x() + ", " + t.y() + ") " + t.text());
                }
            }
        } else {
            int x = Integer.parseInt(a[0]);
            int y = Integer.parseInt(a[1]);
            MouseButtonEvent event = new MouseButtonEvent(x, y);
            if (command.equals("click")) {
                screen.mouseClicked(event, false);
                if (mc.gui.screen() != null) mc.gui.screen().mouseReleased(event);
            } else if (command.equals("press")) {
                screen.mouseClicked(event, false);
            } else if (command.equals("drag")) {
                screen.mouseDragged(event, x - mouseX, y - mouseY);
            } else if (command.equals("release")) {
                screen.mouseReleased(event);
            } else if (command.equals("scroll")) {
                screen.mouseScrolled(x, y, 0, Double.parseDouble(a[2]));
            }
            mouseX = x;
            mouseY = y;
        }
    }
}
