package cfca.integration.uarc.graphics;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Draws shapes on a white UArcGraphics canvas, writes it as PNG and reads the PNG back.
 */
public class Drawing {

    public static BufferedImage draw(int width, int height, UArcShape... shapes) throws Exception {
        UArcGraphics uag = new UArcGraphics(0, 0, width, height, Color.WHITE, 1.0f);
        // Shapes go between begin and end, and the image is written after end.
        uag.begin();
        for (UArcShape shape : shapes) {
            uag.draw(shape);
        }
        uag.end();
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // A round trip through PNG, so the tests check the pixels as encoded.
        uag.write("png", os);
        return ImageIO.read(new ByteArrayInputStream(os.toByteArray()));
    }

    /** pixels of about the given colour in the box [x0, x1) x [y0, y1) */
    public static int count(BufferedImage image, int x0, int y0, int x1, int y1, Color color) {
        int n = 0;
        // The box is clipped to the image, so a box near an edge does not throw.
        for (int x = Math.max(x0, 0); x < Math.min(x1, image.getWidth()); x++) {
            for (int y = Math.max(y0, 0); y < Math.min(y1, image.getHeight()); y++) {
                Color c = new Color(image.getRGB(x, y), true);
                // Only opaque pixels within 80 per channel count, which lets antialiased edges
                // pass; blue and green differ by 255 in two channels.
                if (c.getAlpha() > 200 && Math.abs(c.getRed() - color.getRed()) < 80
                        && Math.abs(c.getGreen() - color.getGreen()) < 80 && Math.abs(c.getBlue() - color.getBlue()) < 80) {
                    n++;
                }
            }
        }
        return n;
    }

    /** pixels of about the given colour within r of (x, y) */
    public static int near(BufferedImage image, int x, int y, int r, Color color) {
        // A (2r + 1)-wide square: r = 5 gives 11 x 11 = 121 pixels.
        return count(image, x - r, y - r, x + r + 1, y + r + 1, color);
    }

    public static Font font(float size) throws Exception {
        // A relative path, resolved against the working directory.
        return Font.createFont(Font.TRUETYPE_FONT, new File("TestData/simfang.ttf")).deriveFont(Font.PLAIN, size);
    }
}
