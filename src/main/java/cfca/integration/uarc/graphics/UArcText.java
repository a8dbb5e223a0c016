/*
 * Lays out an array of strings, one glyph slot per string, on one of three carriers (an ellipse
 * arc, a triangle or a rectangle) and paints them with the inherited g2d. Each constructor fixes
 * the carrier kind in tray and stores only the matching shape. draw() branches on tray, builds an
 * EllipseFunction.UArcPoints list of glyph positions and passes it to drawOnEllipse or
 * drawOnPolygon. Both painters swap in their own font, paint and composite and put the old ones
 * back at the end. For each glyph they rotate around an anchor, draw, then rotate back, so the
 * shared transform is left as it was.
 */
package cfca.integration.uarc.graphics;

import cfca.integration.uarc.fn.CoordTransformer;
import cfca.integration.uarc.fn.EllipseFunction;
import cfca.org.slf4j.Logger;
import cfca.org.slf4j.LoggerFactory;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;

import sun.font.FontDesignMetrics;

/**
 * @Description: 文字
 */
public class UArcText extends UArcShape {

    private Logger logger = LoggerFactory.getLogger(UArcText.class);


    /**
     * Carrier shapes: each constructor sets only the one that matches tray. The other two stay
     * null, and draw() reads only the one for the current tray.
     */
    private UArcEllipse uae;
    private String[] textArray;
    private boolean rounding;//弧形凹凸方向
    /**
     * In ellipse mode a NaN slide selects the straight centred layout instead of the arc. In
     * triangle and rectangle mode slide is negated and sets where the text line sits relative to
     * the carrier.
     */
    private double slide;//向外向内滑动值
    private double startAngle;//以椭圆中心点()-0+π-2π
    private double arcAngle;//(0-π]
    /**
     * Set only by the ellipse constructor and read only in the ellipse branch. The other modes use
     * textArray.length.
     */
    private int n;//文字个数
    private boolean horizontal;//文本水平或竖直
    private double theta;//文字逆时针旋转角度
    private float alpha;//透明度
    private Color color;//颜色
    private Font font;//字体
    /**
     * Pixel space between neighbouring glyph boxes, so each slot advances by gap plus the font
     * size.
     */
    private int gap;//文字间距

    /**
     * Chooses the branch of draw() and is fixed by whichever constructor ran.
     */
    private int tray;//0:triangle,1:rectangle,2:ellipse

    private UArcTriangle uat;
    private boolean center;//文字在弦中心点
    /**
     * Read only when center is false: the horizontal offset from the left reference point to the
     * first glyph.
     */
    private int leftgap;//文字在弦的哪个位置

    private UArcRectangle uar;

    private FontDesignMetrics fm;

    /**
     * 构造方法
     */
    public UArcText(UArcEllipse uae, String[] textArray, boolean rounding,
                    double slide, double startAngle, double arcAngle,
                    boolean horizontal, double theta, float alpha, Color color,
                    Font font, int gap) {
        this.tray = Tray.ELLIPSE;

        this.uae = uae;
        this.textArray = textArray;
        this.rounding = rounding;
        this.slide = slide;
        this.startAngle = startAngle;
        this.arcAngle = arcAngle;
        // A null textArray fails here with a NullPointerException. n decides how many slots the
        // ellipse layout produces.
        this.n = textArray.length;
        this.horizontal = horizontal;
        this.theta = theta;
        this.alpha = alpha;
        this.color = color;
        this.font = font;
        this.gap = gap;
        this.fm = FontDesignMetrics.getMetrics(font);
    }

    public UArcText(UArcTriangle uat, String[] textArray, boolean center, double slide,
                    double theta, float alpha, Color color,
                    Font font, int gap, int leftgap) {
        this.tray = Tray.TRIANGLE;

        this.uat = uat;
        this.textArray = textArray;
        this.center = center;
        this.slide = slide;
        this.theta = theta;
        this.alpha = alpha;
        this.color = color;
        this.font = font;
        this.gap = gap;
        this.leftgap = leftgap;
        this.fm = FontDesignMetrics.getMetrics(font);
    }

    public UArcText(UArcRectangle uar, String[] textArray, boolean center, double slide,
                    double theta, float alpha, Color color,
                    Font font, int gap, int leftgap) {
        this.tray = Tray.RECTANGLE;

        this.uar = uar;
        this.textArray = textArray;
        this.center = center;
        this.slide = slide;
        this.theta = theta;
        this.alpha = alpha;
        this.color = color;
        this.font = font;
        this.gap = gap;
        this.leftgap = leftgap;
        this.fm = FontDesignMetrics.getMetrics(font);
    }

    /**
     * 主方法
     */
    @Override
    public void draw() {

        if (Tray.ELLIPSE == this.tray) {
            int x = this.uae.getX(), y = this.uae.getY();
            int halfWidth = this.uae.getWidth() / 2;
            int halfHeight = this.uae.getHeight() / 2;

            EllipseFunction.UArcPoints uaps;
            // A NaN slide skips EllipseFunction and places every glyph on the line y = 0 through
            // the ellipse centre, symmetric about x = 0, one step of gap + fontSize apart, each
            // with normal π/2.
            if (Double.isNaN(this.slide)) {
                //生成与弧平行gap距离的文字点
                /**
                 * 奇数：
                 * fontsize=15
                 * gap=10
                 * |_____| |_________| |_________$|$________| |_________| |_____|
                 * <----->     <----->            0           <----->     <----->
                 * n=6
                 * x[0]=<-----3-fontsize/2------<==>
                 * x[1]=<-----2------>+x[0]
                 *
                 * x[n/2]=0
                 *
                 * x[n-1]=<-----3-fontsize/2------<==> ****************
                 * x[n-2]=x[n-1]-(<-----2------>+x[0])
                 *
                 * 偶数：
                 * fontsize=15
                 * gap=10
                 * |_____| |_________| |_________||________| |_________| |_____|
                 * <----->     <----->            <==>          <----->     <----->
                 * n=6
                 * x[0]=<-----3-fontsize/2------<==> ****************
                 * x[1]=<-----2------>+x[0]
                 *
                 * x[n/2-1]=<==>
                 * x[n/2]=<==>
                 *
                 * x[n-1]=<-----3-fontsize/2------<==>
                 * x[n-2]=x[n-1]-(<-----2------>+x[0])
                 */
                int fontSize = this.font.getSize();
                uaps = new EllipseFunction.UArcPoints(this.n);
                if (this.n % 2 == 0) {//偶数
                    int nhalf = this.n / 2;
                    // Even count: the two middle glyphs sit half a step either side of 0. With n =
                    // 4, fontSize 15 and gap 10 the step is 25 and leftpx starts at -12 - 25 =
                    // -37, giving -37 and -12. rightpx then gives 12 and 37, because integer
                    // division rounds the half step toward zero.
                    int leftpx = -(this.gap + fontSize) / 2 - (nhalf - 1) * (this.gap + fontSize);
                    for (int i = 0; i < nhalf; i++) {
                        EllipseFunction.UArcPoint arcPoint = new EllipseFunction.UArcPoint();
                        arcPoint.x0 = leftpx;
                        arcPoint.y0 = 0;
                        arcPoint.normal0 = Math.PI / 2;
                        uaps.add(arcPoint);
                        leftpx = leftpx + this.gap + fontSize;
                    }
                    int rightpx = (this.gap + fontSize) / 2;
                    for (int i = 0; i < nhalf; i++) {
                        EllipseFunction.UArcPoint arcPoint = new EllipseFunction.UArcPoint();
                        arcPoint.x0 = rightpx;
                        arcPoint.y0 = 0;
                        arcPoint.normal0 = Math.PI / 2;
                        uaps.add(arcPoint);
                        rightpx = rightpx + this.gap + fontSize;
                    }
                } else {//奇数
                    int nhalf = this.n / 2;
                    // Odd count: one glyph sits exactly at x = 0. With n = 3, fontSize 15 and gap
                    // 10, nhalf is 1, leftpx is -25 and the points are -25, 0 and 25. With n = 1
                    // only the centre point is added.
                    int leftpx = -(this.gap + fontSize) - (nhalf - 1) * (this.gap + fontSize);
                    for (int i = 0; i < nhalf; i++) {
                        EllipseFunction.UArcPoint arcPoint = new EllipseFunction.UArcPoint();
                        arcPoint.x0 = leftpx;
                        arcPoint.y0 = 0;
                        arcPoint.normal0 = Math.PI / 2;
                        uaps.add(arcPoint);
                        leftpx = leftpx + this.gap + fontSize;
                    }
                    EllipseFunction.UArcPoint arcPoint = new EllipseFunction.UArcPoint();
                    arcPoint.x0 = 0;
                    arcPoint.y0 = 0;
                    arcPoint.normal0 = Math.PI / 2;
                    uaps.add(arcPoint);

                    int rightpx = this.gap + fontSize;
                    for (int i = 0; i < nhalf; i++) {
                        arcPoint = new EllipseFunction.UArcPoint();
                        arcPoint.x0 = rightpx;
                        arcPoint.y0 = 0;
                        arcPoint.normal0 = Math.PI / 2;
                        uaps.add(arcPoint);
                        rightpx = rightpx + this.gap + fontSize;
                    }
                }
            } else {
                // Otherwise the arc from startAngle spanning arcAngle is measured, split into n
                // angles by getAngles, and turned into points with normals by getCenterPoints,
                // which also receives slide and rounding.
                EllipseFunction ellipseFn = new EllipseFunction(halfWidth, halfHeight);

                //获取弧长
                double arcLength = ellipseFn.getArcLength(this.startAngle, this.arcAngle);

                //每段弧线上点之间角度值（逆时针强制）
                double[] angles = ellipseFn.getAngles(arcLength, this.startAngle, this.arcAngle, this.n);

                //获取多个椭圆弧（和中点点法线）上的点
                uaps = ellipseFn.getCenterPoints(angles, this.slide, this.rounding);
            }

            //将UArcPoints转为int[][]
            int[][] arrPts = uaps.toArrayXY();

            //法线角度值
            double[] arrNorm = uaps.toArrayNormal();

            //画文本
            drawOnEllipse(arrPts, arrNorm, this.horizontal, this.theta, x, y, halfWidth, halfHeight, this.alpha);

        } else if (Tray.TRIANGLE == this.tray) {
            EllipseFunction.UArcPoint p0 = this.uat.getP0();
            EllipseFunction.UArcPoint p1 = this.uat.getP1();
            EllipseFunction.UArcPoint p2 = this.uat.getP2();

            int fontsize = this.font.getSize();

            int len = this.textArray.length;
            EllipseFunction.UArcPoints uaps = new EllipseFunction.UArcPoints(len);

            //计算边线上点坐标
            if (Math.abs(p0.y0 - p1.y0) >= 1e-6) {
                throw new RuntimeException("p0.y0 must be equal to p1.y0!");
            }
            //计算文字起始点坐标
            double tmpslide = -this.slide;
            if (this.center) {
                //获取底边中点坐标
                int p5x = (int) ((p0.x0 + p1.x0) / 2.0);
                int p5y = (int) ((p0.y0 + p1.y0) / 2.0);
                double dp2p5 = Math.sqrt(Math.pow(p2.x0 - p5x, 2.0) + Math.pow(p2.y0 - p5y, 2.0));
                // k splits the median p5→p2 so that k/(1+k) = tmpslide/dp2p5, which puts p6
                // tmpslide units from the base midpoint toward the apex. Example: dp2p5 = 100 and
                // slide = -20 give tmpslide 20, k = 0.25, and p6 one fifth of the way up.
                double k = (tmpslide) / (dp2p5 - tmpslide);
                int p6x = (int) ((p5x + k * p2.x0) / (1 + k));
                int p6y = (int) ((p5y + k * p2.y0) / (1 + k));
                if (len % 2 == 0) {
                    int len0 = len / 2;
                    //len=4(0,1,2,3)
                    for (int i = len0; i > 0; i--) {
                        EllipseFunction.UArcPoint uap = new EllipseFunction.UArcPoint();
                        // Points are the left edges of glyph boxes, placed around p6x. With len 4,
                        // fontsize 15 and gap 10 the x values are p6x-45, p6x-20, p6x+5 and
                        // p6x+30, which leaves gap/2 on each side of the centre.
                        uap.x0 = p6x - fontsize - this.gap / 2 - (fontsize + this.gap) * (i - 1);
                        uap.y0 = p6y;
                        uaps.add(uap);
                    }
                    for (int i = 0; i < len0; i++) {
                        EllipseFunction.UArcPoint uap = new EllipseFunction.UArcPoint();
                        uap.x0 = p6x + this.gap / 2 + (fontsize + this.gap) * i;
                        uap.y0 = p6y;
                        uaps.add(uap);
                    }
                } else {
                    int len0 = len / 2;
                    //len=5(0,1,2,3,4)
                    for (int i = len0; i > 0; i--) {
                        EllipseFunction.UArcPoint uap = new EllipseFunction.UArcPoint();
                        // Odd len: the middle glyph is centred on p6x. With len 5, fontsize 15 and
                        // gap 10 (fontsize/2 = 7) the x values are p6x-57, p6x-32, p6x-7, p6x+17
                        // and p6x+42.
                        uap.x0 = p6x - fontsize / 2 - (fontsize + this.gap) * i;
                        uap.y0 = p6y;
                        uaps.add(uap);
                    }
                    EllipseFunction.UArcPoint uap = new EllipseFunction.UArcPoint();
                    uap.x0 = p6x - fontsize / 2;
                    uap.y0 = p6y;
                    uaps.add(uap);
                    for (int i = 0; i < len0; i++) {
                        uap = new EllipseFunction.UArcPoint();
                        uap.x0 = p6x + fontsize / 2 + this.gap + (fontsize + this.gap) * i;
                        uap.y0 = p6y;
                        uaps.add(uap);
                    }
                }
            } else {
                // Left-aligned layout: p3 lies tmpslide units from p0 along the edge p0→p2, found
                // with the same ratio construction as above. Glyphs start leftgap to the right of
                // p3 and step right by gap + fontsize.
                double dp0p2 = Math.sqrt(Math.pow(p0.x0 - p2.x0, 2.0) + Math.pow(p0.y0 - p2.y0, 2.0));
                double k = tmpslide / (dp0p2 - tmpslide);
                int p3x = (int) ((p0.x0 + k * p2.x0) / (1 + k));
                int p3y = (int) ((p0.y0 + k * p2.y0) / (1 + k));
                int p4x = p3x + this.leftgap;
                int p4y = p3y;
                for (int i = 0; i < len; i++) {
                    EllipseFunction.UArcPoint uap = new EllipseFunction.UArcPoint();
                    uap.x0 = p4x + i * (this.gap + fontsize);
                    uap.y0 = p4y;
                    uaps.add(uap);
                }
            }

            //将UArcPoints转为int[][]
            int[][] arrPts = uaps.toArrayXY();

            //画文本
            drawOnPolygon(arrPts, fontsize);
        } else if (Tray.RECTANGLE == this.tray) {
            // In rectangle mode the text line's y is the rectangle's y minus slide.
            double tmpslide = -this.slide;
            int x = this.uar.getX(), y = this.uar.getY();
            int width = this.uar.getWidth();
            int fontsize = this.font.getSize();
            int len = this.textArray.length;
            EllipseFunction.UArcPoints uaps = new EllipseFunction.UArcPoints(len);
            if (this.center) {
                // Uses the same slot arithmetic as the triangle, centred on x + width/2. The
                // odd-count left term fontsize + gap + fontsize/2 + step·(i-1) simplifies to
                // fontsize/2 + step·i, the triangle formula.
                int p0x = x + width / 2;
                int p0y = (int) (y + tmpslide);
                if (len % 2 == 0) {
                    int len0 = len / 2;
                    //len=4(0,1,2,3)
                    for (int i = len0; i > 0; i--) {
                        EllipseFunction.UArcPoint uap = new EllipseFunction.UArcPoint();
                        uap.x0 = p0x - fontsize - this.gap / 2 - (fontsize + this.gap) * (i - 1);
                        uap.y0 = p0y;
                        uaps.add(uap);
                    }
                    for (int i = 0; i < len0; i++) {
                        EllipseFunction.UArcPoint uap = new EllipseFunction.UArcPoint();
                        uap.x0 = p0x + this.gap / 2 + (fontsize + this.gap) * i;
                        uap.y0 = p0y;
                        uaps.add(uap);
                    }
                } else {
                    int len0 = len / 2;
                    //len=5(0,1,2,3,4)
                    for (int i = len0; i > 0; i--) {
                        EllipseFunction.UArcPoint uap = new EllipseFunction.UArcPoint();
                        uap.x0 = p0x - fontsize - this.gap - fontsize / 2 - (fontsize + this.gap) * (i - 1);
                        uap.y0 = p0y;
                        uaps.add(uap);
                    }
                    EllipseFunction.UArcPoint uap = new EllipseFunction.UArcPoint();
                    uap.x0 = p0x - fontsize / 2;
                    uap.y0 = p0y;
                    uaps.add(uap);
                    for (int i = 0; i < len0; i++) {
                        uap = new EllipseFunction.UArcPoint();
                        uap.x0 = p0x + fontsize / 2 + this.gap + (fontsize + this.gap) * i;
                        uap.y0 = p0y;
                        uaps.add(uap);
                    }
                }
            } else {
                // Left-aligned: leftgap is measured from the rectangle's x.
                for (int i = 0; i < len; i++) {
                    EllipseFunction.UArcPoint uap = new EllipseFunction.UArcPoint();
                    uap.x0 = x + this.leftgap + (fontsize + this.gap) * i;
                    uap.y0 = y + tmpslide;
                    uaps.add(uap);
                }
            }
            int[][] arrPts = uaps.toArrayXY();
            drawOnPolygon(arrPts, fontsize);
        }
    }

    /**
     * 文本画到多边形
     */
    private void drawOnPolygon(int[][] arrPts, int fontsize) {
        // The point count drives the loop, but textArray is indexed with the same i, so there must
        // be at least as many strings as points.
        int n = arrPts[0].length;

        //设置画笔
        //画笔状态
        Font oldFont = g2d.getFont();
        g2d.setFont(this.font);
        // The cast needs the current paint to be a Color. It is put back after the loop.
        Color oldColor = (Color) g2d.getPaint();
        g2d.setPaint(this.color);
        Composite oldComposite = g2d.getComposite();
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, this.alpha));
        for (int i = 0; i < n; i++) {
            // The rotation centre is the middle of the glyph box whose bottom-left is the point,
            // so theta turns each glyph in place. The rotate by +theta after drawString undoes it
            // before the next glyph.
            int rx = arrPts[0][i] + fontsize / 2;
            int ry = arrPts[1][i] - fontsize / 2;
            g2d.rotate(-this.theta, rx, ry);
            //横线左下角位置；
            int x2 = arrPts[0][i];
            // Only the first char decides the shift, and an empty string throws
            // StringIndexOutOfBoundsException. Chars from 19968 to 40869 count as Chinese and keep
            // the box's left edge. Any other char moves right by a quarter of the font size.
            char tmpChar = this.textArray[i].charAt(0);
            boolean isChinese = false;
            if (tmpChar >= 19968 && tmpChar <= 40869) {// 汉字
                isChinese = true;
            }
            if (!isChinese) {//仅在英文中
                x2 = x2 + fontsize / 4;
            }

            g2d.drawString(this.textArray[i], x2, arrPts[1][i]);
            g2d.rotate(this.theta, rx, ry);
        }
        //设置画笔
        g2d.setFont(oldFont);
        g2d.setPaint(oldColor);
        g2d.setComposite(oldComposite);
    }

    /**
     * 文本画到椭圆
     *
     * @param arrPts     点
     * @param arrNorm    点法线角度
     * @param horizontal 是否水平
     * @param theta      水平偏移角度
     * @param x          椭圆x坐标
     * @param y          椭圆y坐标
     * @param halfWidth  椭圆半宽
     * @param halfHeight 椭圆半高
     * @param alpha      透明度[0-1]
     */
    private void drawOnEllipse(int[][] arrPts, double[] arrNorm, boolean horizontal,
                               double theta, int x, int y, int halfWidth, int halfHeight, float alpha) {
        // arrPts keeps the logical coordinates for the quadrant tests below, while newArrPts holds
        // the device positions used for drawing and rotation.
        int n = arrPts[0].length;
        // 把坐标系从逻辑坐标系转回物理坐标系
        CoordTransformer ctf = new CoordTransformer(-halfWidth - x, halfHeight + y, 0.0);
        int[][] newArrPts = ctf.translateFromLogicalToDevice(arrPts);

        //设置画笔
        //画笔状态
        Font oldFont = g2d.getFont();
        g2d.setFont(this.font);
        Color oldColor = (Color) g2d.getPaint();
        g2d.setPaint(this.color);
        Composite oldComposite = g2d.getComposite();
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
        for (int i = 0; i < n; i++) {
            String tmpString = this.textArray[i];
            char tmpChar = tmpString.charAt(0);
            boolean isChinese = false;
            if (tmpChar >= 19968 && tmpChar <= 40869) {// 汉字
                isChinese = true;
            }
            int x0 = arrPts[0][i];
            int y0 = arrPts[1][i];
            int x1 = newArrPts[0][i];
            int y1 = newArrPts[1][i];
            double normal = arrNorm[i];
            //横线左下角位置；
            int fontSize = this.font.getSize();

            // Moves the baseline start half a font size left and down, so the glyph box is centred
            // on the device point.
            int x2 = x1 - fontSize / 2;
            int y2 = y1 + fontSize / 2;

            if (!isChinese) {//仅在英文中
                x2 = x2 + fontSize / 4;
            }
            // With horizontal set the normal is ignored. With rounding, every quadrant and axis
            // case subtracts π/2 except the right axis, which adds 3π/2, the same rotation modulo
            // 2π. Without rounding, each case subtracts π in total. The exact centre (0, 0)
            // matches no branch, so it gets only the outer -π/2, or nothing when rounding.
            // Example: in the NaN layout (normal π/2, y0 = 0), rounding yields 0 on both sides, so
            // the glyphs stay upright.
            if (horizontal) {
                normal = 0.0;
            } else {
                if (rounding) {
                    if (x0 == 0 && y0 > 0) {//上
                        normal -= Math.PI / 2.0;
                    } else if (x0 == 0 && y0 < 0) {//下
                        normal -= Math.PI / 2.0;
                    } else if (x0 < 0 && y0 == 0) {//左
                        normal -= Math.PI / 2.0;
                    } else if (x0 > 0 && y0 == 0) {//右
                        normal += Math.PI * 1.5;
                    } else if (x0 > 0 && y0 > 0) {//右上
                        normal -= Math.PI / 2.0;
                    } else if (x0 < 0 && y0 > 0) {//左上
                        normal -= Math.PI / 2.0;
                    } else if (x0 < 0 && y0 < 0) {//左下
                        normal -= Math.PI / 2.0;
                    } else if (x0 > 0 && y0 < 0) {//右下
                        normal -= Math.PI / 2.0;
                    }

                } else {
                    normal -= Math.PI / 2.0;

                    if (x0 == 0 && y0 > 0) {//上
                        normal -= Math.PI / 2.0;
                    } else if (x0 == 0 && y0 < 0) {//下
                        normal -= Math.PI / 2.0;
                    } else if (x0 < 0 && y0 == 0) {//左
                        normal -= Math.PI / 2.0;
                    } else if (x0 > 0 && y0 == 0) {//右
                        normal -= Math.PI / 2.0;
                    } else if (x0 > 0 && y0 > 0) {//右上
                        normal -= Math.PI / 2.0;
                    } else if (x0 < 0 && y0 > 0) {//左上
                        normal -= Math.PI / 2.0;
                    } else if (x0 < 0 && y0 < 0) {//左下
                        normal -= Math.PI / 2.0;
                    } else if (x0 > 0 && y0 < 0) {//右下
                        normal -= Math.PI / 2.0;
                    }
                }
            }

            normal += theta;
            // Graphics2D rotates from +x toward +y, which is clockwise on screen because device y
            // grows downward. Rotating by -normal therefore turns the glyph counterclockwise by
            // normal about its device point. The opposite rotate after drawString restores the
            // transform.
            g2d.rotate(-normal, x1, y1);
            g2d.drawString(tmpString, x2, y2);
            g2d.rotate(normal, x1, y1);
        }

        //设置画笔
        g2d.setFont(oldFont);
        g2d.setPaint(oldColor);
        g2d.setComposite(oldComposite);
    }
}
