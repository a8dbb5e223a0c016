/*
 * Checks UArcText placing characters on an elliptical arc or its chord, in a row centred on the
 * ellipse centre, and in rows on a triangle's base or in a rectangle. It also checks that a
 * triangle whose first two points differ in y is refused when drawn.
 */
package cfca.integration.uarc.graphics;

import static cfca.integration.uarc.graphics.Drawing.count;
import static cfca.integration.uarc.graphics.Drawing.draw;
import static cfca.integration.uarc.graphics.Drawing.font;
import static cfca.integration.uarc.graphics.Drawing.near;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cfca.integration.uarc.fn.EllipseFunction.UArcPoint;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class UArcTextTest {

    private static final String[] TEXT = {"中", "国", "专"};

    /**
     * Radius 100 centred on (100, 100), drawn white at alpha 0, used only as the path.
     */
    private final UArcEllipse circle = new UArcEllipse(0, 0, 200, 200, 1.0f, Color.WHITE, 0.0f);

    @Test
    void charactersStandAtTheirPointsOfTheArc() throws Exception {
        // Slide -30 and angles 30°, 90° and 150° put the characters near (161, 65), (100, 30) and
        // (39, 65).
        BufferedImage image = draw(200, 200, new UArcText(circle, TEXT, true, -30, Math.PI / 6, Math.PI * 2 / 3,
                false, 0.0, 1.0f, Color.RED, font(20), 0));
        // radius 100 - 30 at 30, 90 and 150 degrees
        assertTrue(near(image, 100 + 61, 100 - 35, 6, Color.RED) > 10);
        assertTrue(near(image, 100, 30, 6, Color.RED) > 10);
        assertTrue(near(image, 100 - 61, 100 - 35, 6, Color.RED) > 10);
        // Every character stands above y 110, so none lands on the lower half.
        assertEquals(0, count(image, 0, 110, 200, 200, Color.RED));
    }

    @Test
    void withoutRoundingCharactersStandOnTheChord() throws Exception {
        BufferedImage image = draw(200, 200, new UArcText(circle, TEXT, false, -30, Math.PI / 6, Math.PI * 2 / 3,
                false, 0.0, 1.0f, Color.RED, font(20), 0));
        // the middle one halfway between the ends, at height 70 * sin 30 above the centre
        assertTrue(near(image, 100, 65, 6, Color.RED) > 10);
        // Rounding off leaves nothing where the rounded middle character stood.
        assertEquals(0, near(image, 100, 30, 6, Color.RED));
    }

    @Test
    void nanSlideCentresARowOnTheEllipseCentre() throws Exception {
        // A NaN slide with the row flag set lays out 20-wide characters 10 apart, so their centres
        // fall 30 apart at 70, 100 and 130.
        BufferedImage image = draw(200, 200, new UArcText(circle, TEXT, true, Double.NaN, 0, 0,
                true, 0.0, 1.0f, Color.RED, font(20), 10));
        assertTrue(near(image, 70, 100, 6, Color.RED) > 10);
        assertTrue(near(image, 100, 100, 6, Color.RED) > 10);
        assertTrue(near(image, 130, 100, 6, Color.RED) > 10);
        assertEquals(0, count(image, 0, 0, 200, 85, Color.RED));
    }

    @Test
    void rowSitsOnTheBaseOfATriangle() throws Exception {
        // The base runs from (20, 100) to (180, 100) in device pixels, with the apex at (100, 20).
        UArcTriangle uat = new UArcTriangle(new UArcPoint(20, 100, 0), new UArcPoint(180, 100, 0),
                new UArcPoint(100, 20, 0), 1.0f, Color.WHITE, 0.0f);
        Font font = font(20);
        // centred: two characters either side of x = 100, baseline 10 above the base
        BufferedImage image = draw(200, 120, new UArcText(uat, new String[] {"中", "国"}, true, -10, 0.0, 1.0f, Color.RED, font, 0, 0));
        assertTrue(count(image, 80, 70, 100, 90, Color.RED) > 20);
        assertTrue(count(image, 100, 70, 120, 90, Color.RED) > 20);
        assertEquals(0, count(image, 0, 0, 78, 120, Color.RED));
        // from leftgap: the left side at height 10 is at x = 30, then 40 further right
        image = draw(200, 120, new UArcText(uat, new String[] {"中"}, false, -10, 0.0, 1.0f, Color.RED, font, 0, 40));
        assertTrue(count(image, 70, 70, 90, 90, Color.RED) > 20);
        assertEquals(0, count(image, 0, 0, 68, 120, Color.RED));
    }

    @Test
    void triangleWhoseBaseIsNotHorizontalIsRefused() throws Exception {
        UArcTriangle uat = new UArcTriangle(new UArcPoint(20, 100, 0), new UArcPoint(180, 90, 0),
                new UArcPoint(100, 20, 0), 1.0f, Color.WHITE, 0.0f);
        // Construction succeeds; the refusal comes only when drawing, once p0's y 100 is compared
        // with p1's 90.
        UArcText text = new UArcText(uat, TEXT, true, -10, 0.0, 1.0f, Color.RED, font(20), 0, 0);
        RuntimeException e = assertThrows(RuntimeException.class, () -> draw(200, 120, text));
        assertEquals("p0.y0 must be equal to p1.y0!", e.getMessage());
    }

    @Test
    void rowStandsInARectangle() throws Exception {
        UArcRectangle uar = new UArcRectangle(10, 10, 180, 60, 1.0f, Color.WHITE, 0.0f);
        Font font = font(20);
        // centred on x = 100, odd count: the middle one over the centre, baseline 40 below the top
        BufferedImage image = draw(200, 80, new UArcText(uar, TEXT, true, -40, 0.0, 1.0f, Color.RED, font, 10, 0));
        assertTrue(count(image, 90, 30, 110, 50, Color.RED) > 20);
        assertTrue(count(image, 60, 30, 80, 50, Color.RED) > 20);
        assertTrue(count(image, 120, 30, 140, 50, Color.RED) > 20);
        assertEquals(0, count(image, 0, 0, 58, 80, Color.RED));
        // from leftgap
        image = draw(200, 80, new UArcText(uar, TEXT, false, -40, 0.0, 1.0f, Color.RED, font, 10, 50));
        assertTrue(count(image, 60, 30, 80, 50, Color.RED) > 20);
        assertTrue(count(image, 120, 30, 140, 50, Color.RED) > 20);
        assertEquals(0, count(image, 0, 0, 58, 80, Color.RED));
    }
}
