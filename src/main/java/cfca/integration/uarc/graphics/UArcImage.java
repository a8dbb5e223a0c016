/*
 * Draws bitmaps along the arc of a UArcEllipse or in a row inside a UArcRectangle on the shared
 * g2d, each image rotated and blended at one opacity. The constructor used decides which fields
 * are set, and draw() picks its branch from which of them are non-null: one image repeated at
 * every arc point, one image per arc point, or one image per slot in a row. For arcs,
 * EllipseFunction supplies points and normal angles, CoordTransformer gives their drawing
 * positions, and each image is rotated about its position by an angle built from the normal, the
 * point's quadrant and theta.
 */
package cfca.integration.uarc.graphics;

import cfca.integration.uarc.fn.CoordTransformer;
import cfca.integration.uarc.fn.EllipseFunction;
import cfca.integration.uarc.fn.EllipseFunction.UArcPoint;
import cfca.integration.uarc.fn.EllipseFunction.UArcPoints;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Image;
import java.awt.image.BufferedImage;

public class UArcImage extends UArcShape {

    // 圆弧路径
    private UArcEllipse uae;
    // 图片宽度
    private int width;
    // 图片高度
    private int height;
    /**
     * Extra rotation in radians added to every image's angle, in all three modes.
     */
    private double theta;
    private float alpha;
    private Image bi;
    /**
     * For arcs it is passed to getCenterPoints, and NaN skips the arc only in single-image mode;
     * for rows it shifts the row vertically.
     */
    private double slide;
    /**
     * startAngle, arcAngle and n define the arc span and the number of angles requested from
     * EllipseFunction.
     */
    private double startAngle;
    private double arcAngle;
    private int n;
    /**
     * Passed to getCenterPoints; when set, points with x0 > 0 and y0 > 0 also get the minus PI/2
     * turn the other quadrants get.
     */
    private boolean rounding;
    /**
     * Forces the normal-based angle to 0 so only theta rotates the images.
     */
    private boolean horizontal;
    /**
     * Parallel arrays indexed like the points: image i is drawn at point i with size arrWidth[i]
     * by arrHeight[i], so each needs at least as many entries as there are points.
     */
    private BufferedImage[] arrBI;
    private int[] arrWidth;
    private int[] arrHeight;
    // 矩形
    private UArcRectangle uar;
    // 是否居中
    private boolean center;
    // 字符间隙
    private int gap;
    // 左间距
    private int leftgap;

    /**
     * Single-image arc mode: bi is drawn at every point at width by height, and arrBI stays null.
     */
    public UArcImage(UArcEllipse uae, BufferedImage bi, int width, int height, boolean rounding, double slide,
            double startAngle, double arcAngle, int n, boolean horizontal, double theta, float alpha) {
        this.uae = uae;
        this.bi = bi;
        this.width = width;
        this.height = height;
        this.slide = slide;
        this.startAngle = startAngle;
        this.arcAngle = arcAngle;
        this.n = n;
        this.horizontal = horizontal;
        this.theta = theta;
        this.alpha = alpha;
        this.rounding = rounding;
    }

    /**
     * One image per arc point; bi stays null so draw() takes the second branch.
     */
    public UArcImage(UArcEllipse uae, BufferedImage[] arrBI, int[] arrWidth, int[] arrHeight, boolean rounding,
            double slide, double startAngle, double arcAngle, int n, boolean horizontal, double theta, float alpha) {
        this.uae = uae;
        this.arrBI = arrBI;
        this.arrWidth = arrWidth;
        this.arrHeight = arrHeight;
        this.rounding = rounding;
        this.slide = slide;
        this.startAngle = startAngle;
        this.arcAngle = arcAngle;
        this.n = n;
        this.horizontal = horizontal;
        this.theta = theta;
        this.alpha = alpha;
    }

    /**
     * Row mode: uae stays null; gap separates neighbouring images and leftgap offsets the first
     * image when center is false, both in pixels.
     */
    public UArcImage(UArcRectangle uar, BufferedImage[] arrBI, int[] arrWidth, int[] arrHeight, boolean center,
            double slide, double theta, float alpha, final int gap, final int leftgap) {
        this.uar = uar;
        this.arrBI = arrBI;
        this.arrWidth = arrWidth;
        this.arrHeight = arrHeight;
        this.center = center;
        this.slide = slide;
        this.theta = theta;
        this.alpha = alpha;
        this.gap = gap;
        this.leftgap = leftgap;
    }

    @Override
    public void draw() {
        // An object whose fields match none of the three branches draws nothing.
        if ((uae != null) && (bi != null)) {
            final int x = uae.getX();
            final int y = uae.getY();
            final int a = uae.getWidth() / 2;
            final int b = uae.getHeight() / 2;
            UArcPoints uaps;
            // With NaN slide the one point is the logical origin with normal PI/2; since (0,0)
            // matches none of the quadrant cases, the image ends up rotated by PI/2 plus theta, or
            // by theta alone when horizontal.
            if (Double.isNaN(slide)) {
                uaps = new UArcPoints(1);
                UArcPoint arcPoint = new UArcPoint();
                arcPoint.x0 = 0;
                arcPoint.y0 = 0;
                arcPoint.normal0 = Math.PI / 2;
                uaps.add(arcPoint);
            } else {
                // The arc length of the span is split into n angles, and getCenterPoints turns
                // them into points with normals, shifted by slide.
                final EllipseFunction ellipseFn = new EllipseFunction(a, b);
                final double arcLength = ellipseFn.getArcLength(startAngle, arcAngle);
                final double[] angles = ellipseFn.getAngles(arcLength, startAngle, arcAngle, n);
                uaps = ellipseFn.getCenterPoints(angles, slide, rounding);
            }
            int[][] arrPts = uaps.toArrayXY();
            double[] arrNorm = uaps.toArrayNormal();
            draw(arrPts, arrNorm, horizontal, theta, x, y, a, b, alpha);
        } else if ((uae != null) && (arrBI != null)) {
            final int x = uae.getX();
            final int y = uae.getY();
            final int a = uae.getWidth() / 2;
            final int b = uae.getHeight() / 2;
            final EllipseFunction ellipseFn = new EllipseFunction(a, b);
            final double arcLength = ellipseFn.getArcLength(startAngle, arcAngle);
            final double[] angles = ellipseFn.getAngles(arcLength, startAngle, arcAngle, n);
            final UArcPoints uaps = ellipseFn.getCenterPoints(angles, slide, rounding);
            int[][] arrPts = uaps.toArrayXY();
            double[] arrNorm = uaps.toArrayNormal();
            drawImagesOnEllipse(arrPts, arrNorm, horizontal, theta, x, y, a, b, alpha);
        } else if ((uar != null) && (arrBI != null)) {
            // 方向相反
            final double tmpslide = -slide;
            final int x = uar.getX();
            final int y = uar.getY();
            final int width = uar.getWidth();
            final int len = arrBI.length;
            UArcPoints uaps = new UArcPoints(len);
            UArcPoint uap;
            int imageWidth = 0;
            if (center) {
                // p0x is the horizontal middle of the rectangle; the x values computed below are
                // left edges of images.
                final int p0x = x + (width / 2);
                final int p0y = (int) (y + tmpslide);
                // Even count: a gap is centered on p0x; with 4 images of width 40 and gap 10 the x
                // values are p0x-95, p0x-45, p0x+5 and p0x+55.
                if (len % 2 == 0) {
                    int len0 = len / 2;
                    // Walking left from the middle and inserting at index 0 keeps uaps in
                    // left-to-right order.
                    for (int i = len0 - 1; i >= 0; i--) {
                        imageWidth = arrWidth[i];
                        uap = new UArcPoint();
                        // The offset uses this image's own width times its distance from the
                        // middle, not the sum of the widths in between.
                        uap.x0 = p0x + (gap / 2) - ((imageWidth + gap) * (len0 - i));
                        uap.y0 = p0y;
                        uaps.add(0, uap);
                    }
                    for (int i = len0; i < len; i++) {
                        imageWidth = arrWidth[i];
                        uap = new UArcPoint();
                        uap.x0 = p0x + (gap / 2) + ((imageWidth + gap) * (i - len0));
                        uap.y0 = p0y;
                        uaps.add(uap);
                    }
                } else {
                    // Odd count: the middle image is centered on p0x; with 3 images of width 40
                    // and gap 10 the x values are p0x-70, p0x-20 and p0x+30.
                    int len0 = len / 2;
                    for (int i = len0 - 1; i >= 0; i--) {
                        imageWidth = arrWidth[i];
                        uap = new UArcPoint();
                        uap.x0 = p0x - (imageWidth / 2) - ((imageWidth + gap) * (len0 - i));
                        uap.y0 = p0y;
                        uaps.add(0, uap);
                    }
                    uap = new UArcPoint();
                    imageWidth = arrWidth[len0];
                    uap.x0 = p0x - (imageWidth / 2);
                    uap.y0 = p0y;
                    uaps.add(uap);
                    for (int i = len0 + 1; i < len; i++) {
                        imageWidth = arrWidth[i];
                        uap = new UArcPoint();
                        uap.x0 = p0x + (imageWidth / 2) + gap + ((imageWidth + gap) * (i - 1 - len0));
                        uap.y0 = p0y;
                        uaps.add(uap);
                    }
                }
            } else {
                // Left-aligned: image i starts at x + leftgap + i*(width+gap), so leftgap 5, width
                // 40 and gap 10 put the third image at x+105.
                for (int i = 0; i < len; i++) {
                    imageWidth = arrWidth[i];
                    uap = new UArcPoint();
                    uap.x0 = x + leftgap + ((imageWidth + gap) * i);
                    uap.y0 = y + tmpslide;
                    uaps.add(uap);
                }
            }
            int[][] arrPts = uaps.toArrayXY();
            // Here the points are top-left corners, while in the arc modes they are image centers.
            drawImagesOnRectangle(arrPts, arrWidth);
        }

    }

    private void drawImagesOnRectangle(int[][] arrPts, int[] arrWidth) {
        // The point count drives the loop; the composite is set once for the whole row and
        // restored after it.
        final int n = arrPts[0].length;
        Composite oldComposite = g2d.getComposite();
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
        for (int i = 0; i < n; i++) {
            // Rotation pivots on the image center so each image turns in place, and rotating back
            // by theta restores the transform for the next image.
            int rx = (arrPts[0][i]) + (arrWidth[i]) / 2;
            int ry = (arrPts[1][i]) + (arrHeight[i]) / 2;
            g2d.rotate(-theta, rx, ry);
            int x2 = arrPts[0][i];
            // getScaledInstance builds a new resized copy on every call.
            g2d.drawImage(arrBI[i].getScaledInstance(arrWidth[i], arrHeight[i], Image.SCALE_SMOOTH), x2,
                    arrPts[1][i], null);
            g2d.rotate(theta, rx, ry);
        }
        g2d.setComposite(oldComposite);
    }

    private void drawImagesOnEllipse(int[][] arrPts, double[] arrNorm, boolean horizontal, double theta, int x, int y,
            int a, int b, float alpha) {
        final int n = arrPts[0].length;
        // newArrPts holds the drawing positions, while arrPts keeps the EllipseFunction values
        // whose signs pick the quadrant below.
        CoordTransformer ctf = new CoordTransformer(-a - x, b + y, 0);
        int[][] newArrPts = ctf.translateFromLogicalToDevice(arrPts);
        for (int i = 0; i < n; i++) {
            int x0 = arrPts[0][i];
            int y0 = arrPts[1][i];
            int x1 = newArrPts[0][i];
            int y1 = newArrPts[1][i];
            double normal = arrNorm[i];

            // Subtracting half the size makes (x1, y1) the image's center, which is also the
            // rotation pivot.
            int x2 = x1 - (arrWidth[i] / 2);
            int y2 = y1 - (arrHeight[i] / 2);

            // Adding 3PI/2 on the positive x axis differs from subtracting PI/2 by exactly 2PI, so
            // it gives the same rotation; the origin matches no case and keeps its normal.
            if (horizontal) {
                normal = 0;
            } else if (rounding) {
                if ((x0 == 0) && (y0 > 0)) {
                    normal = normal - Math.PI / 2;
                } else if ((x0 == 0) && (y0 < 0)) {
                    normal = normal - Math.PI / 2;
                } else if ((x0 < 0) && (y0 == 0)) {
                    normal = normal - Math.PI / 2;
                } else if ((x0 > 0) && (y0 == 0)) {
                    normal = normal + 3 * Math.PI / 2;
                } else if ((x0 > 0) && (y0 > 0)) {
                    normal = normal - Math.PI / 2;
                } else if ((x0 < 0) && (y0 > 0)) {
                    normal = normal - Math.PI / 2;
                } else if ((x0 < 0) && (y0 < 0)) {
                    normal = normal - Math.PI / 2;
                } else if ((x0 > 0) && (y0 < 0)) {
                    normal = normal - Math.PI / 2;
                }
            } else {
                // Without rounding, points with x0 > 0 and y0 > 0 keep their normal, a quarter
                // turn from what rounding gives them.
                if ((x0 == 0) && (y0 > 0)) {
                    normal = normal - Math.PI / 2;
                } else if ((x0 == 0) && (y0 < 0)) {
                    normal = normal - Math.PI / 2;
                } else if ((x0 < 0) && (y0 == 0)) {
                    normal = normal - Math.PI / 2;
                } else if ((x0 > 0) && (y0 == 0)) {
                    normal = normal + 3 * Math.PI / 2;
                } else if ((x0 > 0) && (y0 > 0)) {

                } else if ((x0 < 0) && (y0 > 0)) {
                    normal = normal - Math.PI / 2;
                } else if ((x0 < 0) && (y0 < 0)) {
                    normal = normal - Math.PI / 2;
                } else if ((x0 > 0) && (y0 < 0)) {
                    normal = normal - Math.PI / 2;
                }
            }
            // theta is added after every case, so it still applies when horizontal zeroed the
            // normal.
            normal = normal + theta;
            Composite oldComposite = g2d.getComposite();
            AlphaComposite newComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha);
            g2d.setComposite(newComposite);
            // Positive Java2D angles turn clockwise on screen, so -normal turns the image
            // counterclockwise about (x1, y1); the matching rotate and composite reset undo the
            // state for each image.
            g2d.rotate(-normal, x1, y1);
            g2d.drawImage(arrBI[i].getScaledInstance(arrWidth[i], arrHeight[i], Image.SCALE_SMOOTH), x2, y2, null);
            g2d.rotate(normal, x1, y1);
            g2d.setComposite(oldComposite);
        }

    }

    /**
     * Same placement and angle rules as drawImagesOnEllipse, but every point gets bi at the fixed
     * width and height, and the parameters shadow the fields of the same names.
     */
    private void draw(int[][] arrPts, double[] arrNorm, boolean horizontal, double theta, int x, int y, int a, int b,
            float alpha) {
        final int n = arrPts[0].length;
        CoordTransformer ctf = new CoordTransformer(-a - x, b + y, 0);
        int[][] newArrPts = ctf.translateFromLogicalToDevice(arrPts);
        for (int i = 0; i < n; i++) {
            int x0 = arrPts[0][i];
            int y0 = arrPts[1][i];
            int x1 = newArrPts[0][i];
            int y1 = newArrPts[1][i];
            double normal = arrNorm[i];

            int x2 = x1 - (width / 2);
            int y2 = y1 - (height / 2);

            if (horizontal) {
                normal = 0;
            } else if (rounding) {
                if ((x0 == 0) && (y0 > 0)) {
                    normal = normal - Math.PI / 2;
                } else if ((x0 == 0) && (y0 < 0)) {
                    normal = normal - Math.PI / 2;
                } else if ((x0 < 0) && (y0 == 0)) {
                    normal = normal - Math.PI / 2;
                } else if ((x0 > 0) && (y0 == 0)) {
                    normal = normal + 3 * Math.PI / 2;
                } else if ((x0 > 0) && (y0 > 0)) {
                    normal = normal - Math.PI / 2;
                } else if ((x0 < 0) && (y0 > 0)) {
                    normal = normal - Math.PI / 2;
                } else if ((x0 < 0) && (y0 < 0)) {
                    normal = normal - Math.PI / 2;
                } else if ((x0 > 0) && (y0 < 0)) {
                    normal = normal - Math.PI / 2;
                }
            } else {
                if ((x0 == 0) && (y0 > 0)) {
                    normal = normal - Math.PI / 2;
                } else if ((x0 == 0) && (y0 < 0)) {
                    normal = normal - Math.PI / 2;
                } else if ((x0 < 0) && (y0 == 0)) {
                    normal = normal - Math.PI / 2;
                } else if ((x0 > 0) && (y0 == 0)) {
                    normal = normal + 3 * Math.PI / 2;
                } else if ((x0 > 0) && (y0 > 0)) {

                } else if ((x0 < 0) && (y0 > 0)) {
                    normal = normal - Math.PI / 2;
                } else if ((x0 < 0) && (y0 < 0)) {
                    normal = normal - Math.PI / 2;
                } else if ((x0 > 0) && (y0 < 0)) {
                    normal = normal - Math.PI / 2;
                }
            }
            normal = normal + theta;
            Composite oldComposite = g2d.getComposite();
            AlphaComposite newComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha);
            g2d.setComposite(newComposite);
            g2d.rotate(-normal, x1, y1);
            // A new scaled copy of bi is made for every point.
            g2d.drawImage(bi.getScaledInstance(width, height, Image.SCALE_SMOOTH), x2, y2, null);
            g2d.rotate(normal, x1, y1);
            g2d.setComposite(oldComposite);
        }

    }

}
