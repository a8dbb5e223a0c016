/*
 * Checks UArcImage placing one image or an array of images along an elliptical arc, at the ellipse
 * centre, or in a row inside a rectangle, upright or turned. Sizes are asked for each image, and
 * pixel counts check both position and scale.
 */
package cfca.integration.uarc.graphics;

import static cfca.integration.uarc.graphics.Drawing.count;
import static cfca.integration.uarc.graphics.Drawing.draw;
import static cfca.integration.uarc.graphics.Drawing.near;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class UArcImageTest {

    /**
     * Circle of radius 100 centred on (100, 100), drawn white at alpha 0 so it adds no counted
     * pixels and serves only as the path.
     */
    private final UArcEllipse circle = new UArcEllipse(0, 0, 200, 200, 1.0f, Color.WHITE, 0.0f);

    /**
     * A solid 10 x 10 square. Drawn at w x h, it yields exactly w * h blue pixels, which is what
     * the exact counts rely on.
     */
    private static BufferedImage square(Color color) {
        BufferedImage bi = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = bi.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 10, 10);
        g.dispose();
        return bi;
    }

    @Test
    void oneImageIsRepeatedAlongTheArcOrCentred() throws Exception {
        // Slide -30 puts the centres on radius 70. Start π/6 and sweep 2π/3 give 30°, 90° and
        // 150°: (100 ± 70 cos 30°, 100 - 70 sin 30°) = (100 ± 61, 65). With the flag after the
        // count true, the squares stay upright.
        BufferedImage image = draw(200, 200, new UArcImage(circle, square(Color.BLUE), 20, 20, true, -30,
                Math.PI / 6, Math.PI * 2 / 3, 3, true, 0.0, 1.0f));
        // radius 100 - 30 at 30, 90 and 150 degrees, each 20 x 20
        assertEquals(121, near(image, 100 + 61, 100 - 35, 5, Color.BLUE));
        assertEquals(121, near(image, 100, 30, 5, Color.BLUE));
        assertEquals(121, near(image, 100 - 61, 100 - 35, 5, Color.BLUE));
        // 3 × 400 shows no copy overlaps another or is clipped.
        assertEquals(3 * 400, count(image, 0, 0, 200, 200, Color.BLUE));

        // A NaN slide centres the single copy on the ellipse centre, covering 90 to 110 on both
        // axes.
        image = draw(200, 200, new UArcImage(circle, square(Color.BLUE), 20, 20, true, Double.NaN, 0, 0, 1, true, 0.0, 1.0f));
        assertEquals(400, count(image, 90, 90, 110, 110, Color.BLUE));
        assertEquals(400, count(image, 0, 0, 200, 200, Color.BLUE));

        // turned along the arc: the square drawn as a 30 x 10 bar at 45 degrees lies along the tangent
        image = draw(200, 200, new UArcImage(circle, square(Color.BLUE), 30, 10, true, -30, 0, Math.PI / 4, 1, false, 0.0, 1.0f));
        assertTrue(near(image, 156, 58, 1, Color.BLUE) > 0);
        assertEquals(0, near(image, 156, 44, 1, Color.BLUE));
    }

    @Test
    void eachImageOfAnArrayStandsAtItsPointOfTheArc() throws Exception {
        // Each image takes its own width and height: blue 20 x 20 at 30° and green 10 x 10 at
        // 150°, so radius 2 sees 5 x 5 = 25 green pixels.
        BufferedImage image = draw(200, 200, new UArcImage(circle, new BufferedImage[] {square(Color.BLUE), square(Color.GREEN)},
                new int[] {20, 10}, new int[] {20, 10}, true, -30, Math.PI / 6, Math.PI * 2 / 3, 2, true, 0.0, 1.0f));
        assertEquals(400, count(image, 0, 0, 200, 200, Color.BLUE));
        assertEquals(121, near(image, 100 + 61, 100 - 35, 5, Color.BLUE));
        assertEquals(100, count(image, 0, 0, 200, 200, Color.GREEN));
        assertEquals(25, near(image, 100 - 61, 100 - 35, 2, Color.GREEN));
    }

    @Test
    void imagesStandInARowInARectangle() throws Exception {
        UArcRectangle uar = new UArcRectangle(10, 10, 180, 60, 1.0f, Color.WHITE, 0.0f);
        BufferedImage[] images = {square(Color.BLUE), square(Color.BLUE)};
        int[] sizes = {20, 20};
        // centred on x = 100, tops 20 below the top of the rectangle
        BufferedImage image = draw(200, 80, new UArcImage(uar, images, sizes, sizes, true, -20, 0.0, 1.0f, 10, 0));
        assertEquals(400, count(image, 75, 30, 95, 50, Color.BLUE));
        assertEquals(400, count(image, 105, 30, 125, 50, Color.BLUE));
        assertEquals(800, count(image, 0, 0, 200, 80, Color.BLUE));
        // from leftgap
        image = draw(200, 80, new UArcImage(uar, images, sizes, sizes, false, -20, 0.0, 1.0f, 10, 40));
        assertEquals(400, count(image, 50, 30, 70, 50, Color.BLUE));
        assertEquals(400, count(image, 80, 30, 100, 50, Color.BLUE));
        // turned by theta about their own centres
        image = draw(200, 80, new UArcImage(uar, images, sizes, sizes, false, -20, Math.PI, 1.0f, 10, 40));
        // A half turn of a solid square covers almost the same box, so more than 350 of 400 allows
        // for resampled edges.
        assertTrue(count(image, 50, 30, 70, 50, Color.BLUE) > 350);
        assertTrue(count(image, 80, 30, 100, 50, Color.BLUE) > 350);
    }
}
