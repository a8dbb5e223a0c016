/*
 * Checks EllipseFunction's arc-length integration, its search for the angles that cut an arc into
 * equal lengths, and the points and normals it places on or inside the ellipse. Each check uses a
 * radius-50 circle or an ellipse with semi-axes 100 along x and 50 along y.
 */
package cfca.integration.uarc.fn;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import cfca.integration.uarc.fn.EllipseFunction.UArcPoint;
import cfca.integration.uarc.fn.EllipseFunction.UArcPoints;

import java.time.Duration;

import org.junit.jupiter.api.Test;

class EllipseFunctionTest {

    private final EllipseFunction circle = new EllipseFunction(50, 50);
    private final EllipseFunction ellipse = new EllipseFunction(100, 50);

    @Test
    void arcLengthsAgreeWithTheEllipse() {
        // value(t) is 50 at t = 0 and 100 at π/2, the speed of a point moving round this ellipse
        // at those angles.
        assertEquals(50, ellipse.value(0), 1e-9);
        assertEquals(100, ellipse.value(Math.PI / 2), 1e-9);
        // The second argument is the angle swept, not the end angle: a sweep of π/3 on radius 50
        // gives 50π/3.
        assertEquals(50 * Math.PI / 3, circle.getArcLength(Math.PI / 6, Math.PI / 3), 1e-6);
        // Ramanujan's perimeter of the 100 x 50 ellipse
        double h = Math.pow(50.0 / 150, 2);
        assertEquals(Math.PI * 150 * (1 + 3 * h / (10 + Math.sqrt(4 - 3 * h))), ellipse.getArcLength(0, 2 * Math.PI), 1e-3);
    }

    @Test
    void anglesSplitTheArcIntoEqualLengths() {
        // Starting at π/4, an arc of 25π/2 on radius 50 sweeps π/4 and ends at π/2. The third
        // argument is the first search step.
        assertEquals(Math.PI / 2, circle.getEndAngle(25 * Math.PI / 2, Math.PI / 4, Math.PI / 8), 1e-6);
        // Five angles include both ends and cut the arc into four gaps of 50π/4, each π/4 on the
        // circle.
        assertArrayEquals(new double[] {0, Math.PI / 4, Math.PI / 2, 3 * Math.PI / 4, Math.PI},
                circle.getAngles(50 * Math.PI, 0, Math.PI, 5), 1e-6);

        double quarter = ellipse.getArcLength(0, Math.PI / 2);
        double[] angles = ellipse.getAngles(quarter, 0, Math.PI / 2, 3);
        // On the ellipse, equal lengths do not mean equal angles, so the middle angle is checked
        // by the arc length up to it.
        assertEquals(quarter / 2, ellipse.getArcLength(0, angles[1]), 1e-5);
        assertEquals(Math.PI / 2, angles[2], 1e-12);

        // a coarse first step: the search halves it and ends where the integrated arc length reaches the target
        EllipseFunction oval = new EllipseFunction(270, 230);
        // assertTimeoutPreemptively fails the test after 10 seconds if the search does not end,
        // instead of hanging the run.
        double end = assertTimeoutPreemptively(Duration.ofSeconds(10), () -> oval.getEndAngle(705, 1.0, 2.7));
        // getEndAngle returns an absolute angle, so the swept angle is end - 1.0.
        assertEquals(705, oval.getArcLength(1.0, end - 1.0), 0.01);
    }

    @Test
    void arcPointsLieOnTheEllipse() {
        // Points come back in the order the angles are given, unsorted.
        UArcPoints points = ellipse.getArcPoints(new double[] {0, Math.PI / 2, Math.PI / 3});
        assertEquals(3, points.size());
        // toArrayXY gives an x row and a y row rounded to ints: at π/3, 50 sin 60° = 43.3 becomes
        // 43.
        assertArrayEquals(new int[] {100, 0, 50}, points.toArrayXY()[0]);
        assertArrayEquals(new int[] {0, 50, 43}, points.toArrayXY()[1]);
        points.add(new UArcPoint(-1.6, 2.4, 1.0));
        // -1.6 rounds to -2, where truncation would give -1.
        assertArrayEquals(new int[] {100, 0, 50, -2}, points.toArrayXY()[0], "rounded to the nearest int");
        assertArrayEquals(new int[] {0, 50, 43, 2}, points.toArrayXY()[1]);
        assertEquals(1.0, points.toArrayNormal()[3]);
    }

    @Test
    void centerPointsMoveInwardAlongTheNormals() {
        double[] angles = {Math.PI / 6, Math.PI / 2, 5 * Math.PI / 6};
        // An offset of -10 moves each point 10 inward along its normal, onto radius 40. On a
        // circle the normal's angle equals the point's angle.
        UArcPoints round = circle.getCenterPoints(angles, -10, true);
        assertEquals(40 * Math.cos(Math.PI / 6), round.get(0).x0, 1e-9);
        assertEquals(40, round.get(1).y0, 1e-9);
        assertArrayEquals(new double[] {Math.PI / 6, Math.PI / 2, 5 * Math.PI / 6}, round.toArrayNormal(), 1e-9);
        // the normal of the ellipse at (x, y) points along (x / a^2, y / b^2)
        UArcPoint p = ellipse.getCenterPoints(new double[] {Math.PI / 4}, 0, true).get(0);
        // Here (x / 100², y / 50²) has direction angle atan(4y / x).
        assertEquals(Math.atan(4 * p.y0 / p.x0), p.normal0, 1e-9);

        // without rounding, on the chord between the moved end points
        UArcPoints chord = circle.getCenterPoints(angles, -10, false);
        // The ends move inward to radius 40 and the middle point lies on the chord between them,
        // at (0, 40 sin 30°) = (0, 20). Its normal is perpendicular to the horizontal chord.
        assertEquals(-40 * Math.cos(Math.PI / 6), chord.get(2).x0, 1e-9);
        assertEquals(0, chord.get(1).x0, 1e-9);
        assertEquals(20, chord.get(1).y0, 1e-9);
        assertEquals(Math.PI / 2, chord.get(1).normal0, 1e-9);
    }
}
