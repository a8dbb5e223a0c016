/*
 * Maps integer points between a top-left, Y-down device frame and a Y-up logical frame, and
 * rotates or shifts points within the logical frame, using the h, k and theta fixed at
 * construction. Each operation has a single-point form taking {x, y} and a batch form taking a
 * two-row array, row 0 holding every x and row 1 every y. Each call returns a new array and leaves
 * its input and the instance unchanged, so calls may come in any order.
 */
package cfca.integration.uarc.fn;

/**
 * 笛卡尔坐标系变换
 *
 * <p>系统使用的两种坐标系为：显示设备坐标系和逻辑坐标系。<br>
 * 显示设备坐标系的坐标系定义：以显示设备视区左上角为坐标系原点，向右为X轴正方向，向下为Y轴正方向；<br>
 * 逻辑坐标系设定：以显示设备视区中心点为坐标系原点，向右为X轴正方向，向上为Y轴正方向</p>
 *
 * <p>
 * 系统的坐标系转换函数：平移和旋转。
 * <br>
 * 平移：显示设备坐标系与逻辑坐标系的相互平移，也可从笛卡尔直角坐标原点平移到其过k,h点的笛卡尔直角坐标系坐标上，也可在逻辑坐标系之间平移。<br>
 * 旋转：仅在逻辑坐标系中进行旋转，即平面直角坐标系绕其原点进行顺时针旋转。<br>
 * </p>
 *
 * <p>注意事项：
 * <br>
 * 1.运用本类方法进行逻辑坐标系和显示设备坐标系之间的转换时，函数输入坐标需要设置对应的显示设备窗口的显示区域大小，否则不能导出正确的转换结果。
 * <br>
 * 2.运用本类方法进行逻辑坐标系转换时，函数没有参数针对进行计算的坐标点类型进行核查，即如果对设备坐标点进行逻辑坐标系的平移或旋转操作是没有意义的，但该类转换函数没有禁止进行该项操作，因此该类的方法可以用于两种类型坐标系之间的任意互相变化，特别是方法：{@link #translateFromLogicalToLogical}。
 * <br>
 * 3.旋转角度的定义：顺时针旋转为正，逆时针旋转为负<br>
 * </p>
 */
public class CoordTransformer {
    /**
     * Horizontal offset: added to x going from device to logical, subtracted going back and in the
     * logical shift.
     */
    private int h;
    /**
     * Vertical offset: added after the y sign flip in both device conversions, and subtracted in
     * the logical shift.
     */
    private int k;
    /**
     * Rotation angle in radians, as passed to Math.cos and Math.sin; a positive value turns points
     * clockwise.
     */
    private double theta;

    /**
     * 构造坐标系转换函数的参数
     *
     * @param h     平移横坐标数值
     * @param k     平移纵坐标数值
     * @param theta 旋转角度值
     */
    public CoordTransformer(int h, int k, double theta) {
        this.h = h;
        this.k = k;
        this.theta = theta;
    }

    /**
     * 设备坐标系平移到逻辑坐标系
     *
     * <p>将显示设备坐标系中的坐标点数组平移到逻辑坐标系，即坐标原点从设备视区的左上角转移到设备视区的中心</p>
     *
     * @param deviceCoordPoints 显示设备坐标系中的坐标点数组
     * @return 逻辑坐标系中的坐标点数组
     */
    public int[][] translateFromDeviceToLogical(int[][] deviceCoordPoints) {
        // The point count comes from row 0 alone, so row 1 must be at least as long; an empty row
        // 0 gives a 2-by-0 result. With h = -400 and k = 300, device (0, 0) becomes logical (-400,
        // 300) and device (400, 300) becomes (0, 0).
        int nPoints = deviceCoordPoints[0].length;
        int[][] points = new int[2][nPoints];
        for (int i = 0; i < nPoints; i++) {
            points[0][i] = deviceCoordPoints[0][i] + h;
            // Negating y turns the downward device axis into the upward logical one before k is
            // added.
            points[1][i] = -deviceCoordPoints[1][i] + k;
        }
        return points;
    }

    /**
     * 设备坐标系平移到逻辑坐标系
     *
     * <p>将显示设备坐标系中的坐标点平移到逻辑坐标系，即坐标原点从设备视区的左上角转移到设备视区的中心</p>
     *
     * @param deviceCoordPoint 显示设备坐标系中的坐标点
     * @return 逻辑坐标系中的坐标点
     */
    public int[] translateFromDeviceToLogical(int[] deviceCoordPoint) {
        int[] point = new int[2];
        point[0] = deviceCoordPoint[0] + h;
        point[1] = -deviceCoordPoint[1] + k;
        return point;
    }

    /**
     * 逻辑坐标系平移到设备坐标系
     *
     * <p>将逻辑坐标系中的点平移到显示设备坐标系，设备视区的中心为逻辑坐标系的中心，设备视区的左上角为设备坐标系的原点</p>
     *
     * @param logicalCoordPoints 逻辑坐标系中的坐标点数组
     * @return 设备坐标系中的坐标点数组
     */
    public int[][] translateFromLogicalToDevice(int[][] logicalCoordPoints) {
        int nPoints = logicalCoordPoints[0].length;
        int[][] points = new int[2][nPoints];
        for (int i = 0; i < nPoints; i++) {
            // Inverse of the device-to-logical mapping for the same h and k: with h = -400, k =
            // 300, logical (-400, 300) gives back device (0, 0).
            points[0][i] = logicalCoordPoints[0][i] - h;
            points[1][i] = -logicalCoordPoints[1][i] + k;
        }
        return points;
    }

    /**
     * 逻辑坐标系平移到设备坐标系
     *
     * <p>将逻辑坐标系中的点平移到显示设备坐标系，设备视区的中心为逻辑坐标系的中心，设备视区的左上角为设备坐标系的原点</p>
     *
     * @param logicalCoordPoint 逻辑坐标系中的坐标点
     * @return 设备坐标系中的坐标点
     */
    public int[] translateFromLogicalToDevice(int[] logicalCoordPoint) {
        int[] point = new int[2];
        point[0] = logicalCoordPoint[0] - h;
        point[1] = -logicalCoordPoint[1] + k;
        return point;
    }

    /**
     * 逻辑坐标系旋转
     *
     * <p>逻辑坐标系进行旋转，按指定的旋转角度放置的新坐标</p>
     *
     * @param oldCoordPoints 旋转前的坐标点数组
     * @return 旋转后的坐标点数组
     */
    public int[][] rotateInLogical(int[][] oldCoordPoints) {
        int nPoints = oldCoordPoints[0].length;
        int[][] points = new int[2][nPoints];

        for (int i = 0; i < nPoints; i++) {
            int oldx = oldCoordPoints[0][i];
            int oldy = oldCoordPoints[1][i];
            // Each coordinate is rounded to the nearest int; with theta = π/2, (10, 0) becomes (0,
            // -10), a clockwise quarter turn.
            points[0][i] = (int) Math.round(oldx * Math.cos(theta) + oldy * Math.sin(theta));
            points[1][i] = (int) Math.round(oldy * Math.cos(theta) - oldx * Math.sin(theta));
        }
        return points;
    }

    /**
     * 逻辑坐标系旋转
     *
     * <p>逻辑坐标系进行旋转，按指定的旋转角度放置的新坐标</p>
     *
     * @param oldCoordPoint 旋转前的坐标点
     * @return 旋转后的坐标点
     */
    public int[] rotateInLogical(int[] oldCoordPoint) {
        int[] point = new int[2];
        int oldx = oldCoordPoint[0];
        int oldy = oldCoordPoint[1];
        point[0] = (int) Math.round(oldx * Math.cos(theta) + oldy * Math.sin(theta));
        point[1] = (int) Math.round(oldy * Math.cos(theta) - oldx * Math.sin(theta));
        return point;
    }

    /**
     * 逻辑坐标系平移
     *
     * <p>逻辑坐标系中的点平移特定的位移</p>
     *
     * @param logicalCoordPoints 平移前的坐标点数组
     * @return 平移后的坐标点数组
     */
    public int[][] translateFromLogicalToLogical(int[][] logicalCoordPoints) {
        int nPoints = logicalCoordPoints[0].length;
        int[][] points = new int[2][nPoints];
        for (int i = 0; i < nPoints; i++) {
            // Shifts the origin to (h, k): logical (5, 5) with h = 2, k = 3 becomes (3, 2).
            points[0][i] = (logicalCoordPoints[0][i] - h);
            points[1][i] = (logicalCoordPoints[1][i] - k);
        }
        return points;
    }

    /**
     * 逻辑坐标系平移
     *
     * <p>逻辑坐标系中的点平移特定的位移</p>
     *
     * @param logicalCoordPoint 平移前的坐标点
     * @return 平移后的坐标点
     */
    public int[] translateFromLogicalToLogical(int[] logicalCoordPoint) {
        int[] point = new int[2];
        point[0] = (logicalCoordPoint[0] - h);
        point[1] = (logicalCoordPoint[1] - k);
        return point;
    }
}
