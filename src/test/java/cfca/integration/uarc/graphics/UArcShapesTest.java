/*
 * Checks that the outlines of ellipses, rectangles and triangles fall on their given coordinates
 * and leave their insides empty. It also checks a pentagram sized by circumradius and filled at an
 * ellipse centre, and one built from given vertices and repeated along an arc.
 */
package cfca.integration.uarc.graphics;

import static cfca.integration.uarc.graphics.Drawing.draw;
import static cfca.integration.uarc.graphics.Drawing.near;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cfca.integration.uarc.fn.EllipseFunction.UArcPoint;
import cfca.integration.uarc.fn.EllipseFunction.UArcPoints;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class UArcShapesTest {

    @Test
    void ellipseOutlineLiesOnItsBox() throws Exception {
        // The box runs from x 10 to 90 and y 10 to 50, so the outline passes through (10, 30),
        // (90, 30), (50, 10) and (50, 50).
        BufferedImage image = draw(100, 60, new UArcEllipse(10, 10, 80, 40, 3.0f, Color.RED, 1.0f));
        assertTrue(near(image, 10, 30, 1, Color.RED) > 0);
        assertTrue(near(image, 90, 30, 1, Color.RED) > 0);
        assertTrue(near(image, 50, 10, 1, Color.RED) > 0);
        assertTrue(near(image, 50, 50, 1, Color.RED) > 0);
        assertEquals(0, near(image, 50, 30, 10, Color.RED));
        // For (12, 12), (38/40)² + (18/20)² = 1.71, which is greater than 1.
        assertEquals(0, near(image, 12, 12, 2, Color.RED), "the corner of its box is outside the ellipse");
    }

    @Test
    void rectangleOutlineLiesOnItsEdges() throws Exception {
        // The rectangle runs from x 10 to 80 and y 20 to 50. Its corners and top edge are checked,
        // while its inside and the band above stay empty.
        BufferedImage image = draw(100, 60, new UArcRectangle(10, 20, 70, 30, 2.0f, Color.BLUE, 1.0f));
        assertTrue(near(image, 10, 20, 1, Color.BLUE) > 0);
        assertTrue(near(image, 80, 50, 1, Color.BLUE) > 0);
        assertTrue(near(image, 45, 20, 1, Color.BLUE) > 0);
        assertEquals(0, near(image, 45, 35, 10, Color.BLUE));
        assertEquals(0, near(image, 45, 10, 5, Color.BLUE));
    }

    @Test
    void triangleOutlineJoinsItsThreePoints() throws Exception {
        // Vertices are in device pixels, with no y flip: base at y 90, apex at (50, 10).
        BufferedImage image = draw(100, 100, new UArcTriangle(new UArcPoint(10, 90, 0), new UArcPoint(90, 90, 0),
                new UArcPoint(50, 10, 0), 2.0f, Color.RED, 1.0f));
        assertTrue(near(image, 50, 90, 1, Color.RED) > 0);
        assertTrue(near(image, 30, 50, 1, Color.RED) > 0);
        // (30, 50) and (70, 50) are the midpoints of the two slanted sides.
        assertTrue(near(image, 70, 50, 1, Color.RED) > 0);
        assertEquals(0, near(image, 50, 65, 10, Color.RED));
        assertEquals(0, near(image, 15, 20, 5, Color.RED));
    }

    @Test
    void pentagramByCircumradiusIsFilledAtTheEllipseCentre() throws Exception {
        UArcEllipse uae = new UArcEllipse(0, 0, 100, 100, 1.0f, Color.WHITE, 0.0f);
        // Circumradius 40 at centre (50, 50) puts the top tip at y 10. A filled star gives all 7 x
        // 7 = 49 pixels around the centre.
        BufferedImage image = draw(100, 100,
                new UArcPentagram(uae, 40, true, Double.NaN, 0, 0, 1, true, 0.0, 1.0f, Color.RED, 1.0f));
        assertEquals(49, near(image, 50, 50, 3, Color.RED));
        assertTrue(near(image, 50, 14, 1, Color.RED) > 0, "top tip");
        // The inner vertex below the centre is 40 sin 18° / cos 36° ≈ 15 down, at y 65, and the
        // lower tips are at y ≈ 82, so (50, 80) lies in the gap between them.
        assertEquals(0, near(image, 50, 80, 3, Color.RED), "between the two lower tips");

        // the lower notch is as deep as the other four: 200 * sin 18 / cos 36 = 76 below the centre
        uae = new UArcEllipse(0, 0, 400, 400, 1.0f, Color.WHITE, 0.0f);
        image = draw(400, 400, new UArcPentagram(uae, 200, true, Double.NaN, 0, 0, 1, true, 0.0, 1.0f, Color.RED, 1.0f));
        // 200 + 76.4 = 276.4, so y 274 lies inside the star and y 279 lies just past the notch.
        assertTrue(near(image, 200, 274, 1, Color.RED) > 0);
        assertEquals(0, near(image, 200, 279, 1, Color.RED));
    }

    @Test
    void pentagramByVerticesIsDrawnAtEachPointAlongTheArc() throws Exception {
        // Ten vertices around the origin, alternating radius 12 and 5 from 18° in steps of 36°,
        // with an outer tip at 90°.
        UArcPoints vertices = new UArcPoints(10);
        for (int i = 0; i < 10; i++) {
            double r = i % 2 == 0 ? 12 : 5;
            double angle = Math.toRadians(18 + 36 * i);
            vertices.add(new UArcPoint(r * Math.cos(angle), r * Math.sin(angle), 0));
        }
        UArcEllipse uae = new UArcEllipse(0, 0, 200, 200, 1.0f, Color.WHITE, 0.0f);
        // Slide -20 puts the stars on radius 80: 80 cos 30° = 69.3 and 80 sin 30° = 40.
        BufferedImage image = draw(200, 200, new UArcPentagram(uae, vertices, true, -20, Math.PI / 6, Math.PI * 2 / 3,
                3, false, 0.0, 1.0f, Color.RED));
        // radius 100 - 20 at 30, 90 and 150 degrees
        assertTrue(near(image, 100 + 69, 100 - 40, 2, Color.RED) > 0);
        assertTrue(near(image, 100, 20, 2, Color.RED) > 0);
        assertTrue(near(image, 100 - 69, 100 - 40, 2, Color.RED) > 0);
        // Unlike the star sized by circumradius, nothing is drawn at the ellipse centre.
        assertEquals(0, near(image, 100, 100, 20, Color.RED));
        // turned along the arc: the stars at 30 and 150 degrees mirror each other, a tip 60 degrees off upright
        assertTrue(near(image, 177, 55, 1, Color.RED) > 0);
        assertTrue(near(image, 22, 55, 1, Color.RED) > 0);
    }
}
