/*
 * Checks how CoordTransformer converts points between device coordinates, where y grows downward,
 * and logical coordinates, where y grows upward. It also checks rotating and shifting points
 * within logical space. Each conversion is tested on a single point and on an array whose first
 * row holds every x and whose second row holds every y.
 */
package cfca.integration.uarc.fn;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

class CoordTransformerTest {

    @Test
    void deviceAndLogicalPointsMapBothWays() {
        // a 100 x 60 view: the logical origin at its centre
        CoordTransformer ctf = new CoordTransformer(-50, 30, 0.0);
        // The device origin (0, 0) comes out as (-50, 30), so the constructor's first two
        // arguments are the logical coordinates of the device's top-left corner.
        assertArrayEquals(new int[] {-50, 30}, ctf.translateFromDeviceToLogical(new int[] {0, 0}));
        // Logical (10, 20) maps to device x = 10 + 50 = 60 and y = 30 - 20 = 10, so only the y
        // axis is flipped.
        assertArrayEquals(new int[] {60, 10}, ctf.translateFromLogicalToDevice(new int[] {10, 20}));
        assertArrayEquals(new int[] {10, 20}, ctf.translateFromDeviceToLogical(ctf.translateFromLogicalToDevice(new int[] {10, 20})));

        int[][] device = {{0, 100, 60}, {0, 60, 10}};
        // Device points (0, 0), (100, 60) and (60, 10) map to (-50, 30), (50, -30) and (10, 20),
        // the corners landing symmetric about the logical origin.
        assertArrayEquals(new int[][] {{-50, 50, 10}, {30, -30, 20}}, ctf.translateFromDeviceToLogical(device));
        assertArrayEquals(device, ctf.translateFromLogicalToDevice(ctf.translateFromDeviceToLogical(device)));
    }

    @Test
    void logicalPointsRotateClockwiseAndTranslate() {
        CoordTransformer ctf = new CoordTransformer(5, -5, Math.PI / 2);
        // A quarter turn clockwise takes (10, 0) to (0, -10).
        assertArrayEquals(new int[] {0, -10}, ctf.rotateInLogical(new int[] {10, 0}));
        assertArrayEquals(new int[][] {{0, 10}, {-10, 0}}, ctf.rotateInLogical(new int[][] {{10, 0}, {0, 10}}));
        // The shift subtracts (5, -5) and does not rotate, although the angle is π/2: (10, 10)
        // becomes (5, 15).
        assertArrayEquals(new int[] {5, 15}, ctf.translateFromLogicalToLogical(new int[] {10, 10}));
        assertArrayEquals(new int[][] {{5, -5}, {15, 5}}, ctf.translateFromLogicalToLogical(new int[][] {{10, 0}, {10, 0}}));
    }
}
