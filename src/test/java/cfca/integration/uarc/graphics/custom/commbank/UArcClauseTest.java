/*
 * Checks that UArcClause gathers paragraphs and, on close, writes one image holding them inside a
 * red border. Paragraphs stack top to bottom in the order added, and the before and after spacing
 * adds to the height. It also checks the single-call method that lays out one text in rows.
 */
package cfca.integration.uarc.graphics.custom.commbank;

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

class UArcClauseTest {

    /**
     * The first paragraph's 5 characters fit its line of 10. The second's 8 characters at 4 a line
     * take two full lines and an empty third.
     */
    private static BufferedImage clause(int before, int after) throws Exception {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        UArcClause clause = new UArcClause(os);
        clause.addParagraphText("合同专用章", font(20), Color.BLUE, 10, 24, 0, 0, true);
        clause.addParagraphText("中国金融认证中心", font(20), Color.GREEN, 4, 30, 2, 5, false);
        clause.addParagraphBefore(before);
        clause.addParagraphAfter(after);
        clause.close();
        return ImageIO.read(new ByteArrayInputStream(os.toByteArray()));
    }

    @Test
    void closeWritesOneImageOfEveryParagraphInsideTheBorder() throws Exception {
        BufferedImage image = clause(0, 0);
        int width = image.getWidth();
        // the widest line: 5 characters of 20; the border 10 inside the edges
        assertEquals(100 + 20, width);
        // The border's pixels sit around (10, 10) and the bottom-right corner, with none in the
        // top 7 rows.
        assertTrue(count(image, 8, 8, 12, 12, Color.RED) > 0);
        assertTrue(count(image, width - 12, image.getHeight() - 12, width - 8, image.getHeight() - 8, Color.RED) > 0);
        assertEquals(0, count(image, 0, 0, width, 7, Color.RED));

        // the first paragraph on top in blue, the second's 3 lines (2 of 4 characters, 1 empty) below in green
        int greenTop = image.getHeight();
        int blueBottom = 0;
        // Scans row by row for the first row with green and the last row with blue.
        for (int y = 0; y < image.getHeight(); y++) {
            if (count(image, 0, y, width, y + 1, Color.GREEN) > 0) {
                greenTop = Math.min(greenTop, y);
            }
            if (count(image, 0, y, width, y + 1, Color.BLUE) > 0) {
                blueBottom = y;
            }
        }
        assertTrue(count(image, 0, 0, width, image.getHeight(), Color.BLUE) > 200);
        assertTrue(blueBottom < greenTop);
        assertTrue(count(image, 0, greenTop + 30, width, greenTop + 50, Color.GREEN) > 100, "the second line 30 below");

        // the space before the first and after the first paragraph is added
        BufferedImage spaced = clause(15, 25);
        // Height grows by 15 + 25 = 40.
        assertEquals(image.getHeight() + 40, spaced.getHeight());
        // The added space pushes blue down, so the top 25 rows hold none of it.
        assertEquals(0, count(spaced, 0, 0, width, 25, Color.BLUE));
    }

    @Test
    void oneTextIsDrawnInItsColourInsideItsBorder() throws Exception {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // The output stream passed last receives the image. Ten characters at 4 a line make three
        // lines.
        new UArcClause(os).lineTextOnRectangleForCommBank("中国金融认证中心合同", 4, font(20), Color.BLUE, 0, 0, false, os);
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(os.toByteArray()));
        // Height minus the 10-pixel margin at top and bottom, divided by 3 lines, gives the line
        // pitch.
        int line = (image.getHeight() - 20) / 3;
        assertTrue(count(image, 0, 10, image.getWidth(), 10 + line, Color.BLUE) > 100, "the first line at the top");
        assertTrue(count(image, 0, 10 + 2 * line, image.getWidth(), image.getHeight(), Color.BLUE) > 50, "the last line");
    }
}
