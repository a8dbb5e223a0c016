/*
 * Checks that UArcGraphics, used in the order begin, draw, end, write, produces a PNG of its own
 * width and height. The background covers only its rectangle starting at x, and each shape appears
 * at its own coordinates.
 */
package cfca.integration.uarc.graphics;

import static cfca.integration.uarc.graphics.Drawing.near;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class UArcGraphicsTest {

    @Test
    void writesPngOfItsSizeWithBackgroundOverItsRectangleAndEveryShape() throws Exception {
        // With x = 20 the image is still 120 wide, but the blue fill starts at column 20.
        UArcGraphics uag = new UArcGraphics(20, 0, 120, 80, Color.BLUE, 1.0f);
        uag.begin();
        uag.draw(new UArcRectangle(30, 10, 40, 40, 3.0f, Color.RED, 1.0f));
        uag.draw(new UArcEllipse(80, 10, 30, 30, 3.0f, Color.GREEN, 1.0f));
        uag.end();
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        uag.write("png", os);
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(os.toByteArray()));

        assertEquals(120, image.getWidth());
        assertEquals(80, image.getHeight());
        // (25, 70) lies inside the fill and clear of both shapes.
        assertEquals(Color.BLUE.getRGB(), image.getRGB(25, 70));
        assertEquals(0, image.getRGB(10, 70) >>> 24, "left of x the canvas stays transparent");
        // (30, 30) is on the rectangle's left edge, and (95, 10) is the top of the ellipse, whose
        // box runs from x 80 to 110.
        assertTrue(near(image, 30, 30, 1, Color.RED) > 0);
        assertTrue(near(image, 95, 10, 1, Color.GREEN) > 0);
    }
}
