/*
 * Checks that SingleFontImage writes one character as an encoded image in the given colour, and
 * rescales an encoded image to exactly the width and height asked.
 */
package cfca.integration.uarc.font.scale;

import static cfca.integration.uarc.graphics.Drawing.count;
import static cfca.integration.uarc.graphics.Drawing.font;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class SingleFontImageTest {

    @Test
    void drawsTheCharacterAndScalesItToTheAskedSize() throws Exception {
        SingleFontImage sfi = new SingleFontImage(font(100), '专', Color.RED, 1f);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // The stream receives encoded bytes, so reading them back through ImageIO shows the format
        // is one ImageIO can decode.
        sfi.createBufferedImage(os);
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(os.toByteArray()));
        // More than 1000 red pixels show the size-100 glyph was drawn and the image is not blank.
        assertTrue(count(image, 0, 0, image.getWidth(), image.getHeight(), Color.RED) > 1000);

        ByteArrayOutputStream scaled = new ByteArrayOutputStream();
        // 70 x 100 does not keep the source's proportions, yet the result takes exactly that size
        // and the glyph stays visible.
        sfi.scaleBufferedImage(new ByteArrayInputStream(os.toByteArray()), scaled, 70, 100);
        image = ImageIO.read(new ByteArrayInputStream(scaled.toByteArray()));
        assertEquals(70, image.getWidth());
        assertEquals(100, image.getHeight());
        assertTrue(count(image, 0, 0, 70, 100, Color.RED) > 500);
    }
}
