// Stand-in for Minecraft's renderer: draws into an ARGB image at twice the GUI size and keeps each
// text drawn with its position. Text is drawn without shadow.
package net.minecraft.client.gui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {
    private static final int SCALE = 2;

    public record DrawnText(String text, int x, int y, int color) {}

    private final BufferedImage image;
    private final Graphics2D g;
    private final List<DrawnText> texts = new ArrayList<>();

    public GuiGraphicsExtractor(int guiWidth, int guiHeight) {
        image = new BufferedImage(guiWidth * SCALE, guiHeight * SCALE, BufferedImage.TYPE_INT_ARGB);
        g = image.createGraphics();
        g.setComposite(AlphaComposite.SrcOver);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // A monospaced face about 6 GUI pixels a character, like the game's font.
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 20));
    }

    public void fill(int x1, int y1, int x2, int y2, int argb) {
        g.setColor(new Color(argb, true));
        g.fillRect(Math.min(x1, x2) * SCALE, Math.min(y1, y2) * SCALE,
                Math.abs(x2 - x1) * SCALE, Math.abs(y2 - y1) * SCALE);
    }

    public void text(Font font, Component component, int x, int y, int argb, boolean shadow) {
        String s = component.getString();
        texts.add(new DrawnText(s, x, y, argb));
        g.setColor(new Color(argb, true));
        g.drawString(s, x * SCALE, y * SCALE + 15);
    }

    public List<DrawnText> texts() {
        return texts;
    }

    public void writePng(Path file) throws IOException {
        ImageIO.write(image, "png", file.toFile());
    }
}
