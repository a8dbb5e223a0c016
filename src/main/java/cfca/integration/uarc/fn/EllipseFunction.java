/*
 * Computes points on the elliptical arc x = a·cos ψ, y = b·sin ψ spaced by equal arc length, and
 * offsets them by a given distance to get matching centre points. value supplies the arc-length
 * integrand, getArcLength integrates it with Simpson's rule, getEndAngle searches for the angle
 * that reaches a target length, and getAngles chains that search from the start angle to fill an
 * angle array. getArcPoints turns angles into coordinates, and getCenterPoints either offsets each
 * point along its normal or spreads points along the straight segment between the two offset end
 * points. Results are kept in UArcPoints, which caches integer-coordinate and normal arrays built
 * from its list.
 */
package cfca.integration.uarc.fn;

import cfca.org.slf4j.Logger;
import cfca.org.slf4j.LoggerFactory;

import java.util.ArrayList;

import org.apache.commons.math3.analysis.UnivariateFunction;
import org.apache.commons.math3.analysis.integration.BaseAbstractUnivariateIntegrator;
import org.apache.commons.math3.analysis.integration.SimpsonIntegrator;

/**
 * 椭圆运算函数类
 *
 * <p>对椭圆及椭圆弧进行计算</p>
 */
public class EllipseFunction implements UnivariateFunction {
    private Logger logger = LoggerFactory.getLogger(EllipseFunction.class);

    /**
     * Coefficient of cos ψ for X; b is the coefficient of sin ψ for Y. All angles in this class
     * are radians.
     */
    private double a;
    private double b;

    /**
     * 椭圆运算方法构造函数
     *
     * @param a 椭圆长轴
     * @param b 椭圆短轴
     */
    public EllipseFunction(double a, double b) {
        this.a = a;
        this.b = b;
    }

    /**
     * 椭圆弧长微积分，即线元函数
     *
     * <p>
     * 椭圆的标准方程：x = a * cos&lt;ψ&gt;, y = b * sin&lt;ψ&gt;，ψ∈[0,2π]<br>
     * -distance-=∫√((sin&lt;ψ&gt;)^2 * a ^2 + ( cos&lt;ψ&gt;)^2 * b ^2) d(ψ)<br>
     * y = √((sin&lt;ψ&gt;)^2 * a ^2 + (cos&lt;ψ&gt;)^2 * b ^2)
     * </p>
     */
    @Override
    public double value(double radians) {
        // Length of the derivative of (a·cos ψ, b·sin ψ); for a = b = r it is the constant r, so
        // the arc length is r times the angle.
        return Math.sqrt(Math.pow(a * Math.sin(radians), 2) + Math.pow(b * Math.cos(radians), 2));
    }

    /**
     * 椭圆弧的弧长
     *
     * <p>
     * 椭圆弧的弧长 = ∫[&lt;ψ0&gt;, &lt;ψ0&gt;+θ]√((sin&lt;ψ&gt;)^2 * a ^2 + ( cos&lt;ψ&gt;)^2 * b ^2) d(ψ)
     * </p>
     *
     * @param startAngle 椭圆弧起始角度
     * @param arcAngle   椭圆弧弧度角度
     * @return 椭圆弧的弧长
     */
    public double getArcLength(double startAngle, double arcAngle) {
        BaseAbstractUnivariateIntegrator integrator = new SimpsonIntegrator();
        // Simpson integration of value over [startAngle, startAngle + arcAngle] with at most 1000
        // evaluations, beyond which the library throws; the library also rejects an interval whose
        // upper bound is not above its lower one, so arcAngle must be positive.
        return integrator.integrate(1000, this, startAngle, startAngle + arcAngle);
    }

    /**
     * 椭圆弧线上任意一点的角度值
     *
     * <p>根据弧长得出在当前椭圆弧线上任意一点的角度值</p>
     *
     * <p>计算方法：根据椭圆弧的起始角度，角度弧度，以及最后一点的弧长，采用积分的方法查找符合精度要求的任意一点的角度</p>
     *
     * @param arcLength  终点弧长
     * @param startAngle 椭圆弧起始点角度
     * @param arcAngle0  椭圆弧终点弧度角度的初始值，也作为查找的步长
     * @return 终点角度值
     */
    public double getEndAngle(double arcLength, double startAngle, double arcAngle0) {
        // Bisection-style search on the offset angle: it moves by stepAngle0 / n, keeps its
        // direction while the length error keeps its sign, and halves the step each time the sign
        // flips. Unit circle (length equals angle), arcLength = 1, arcAngle0 = 0.6: 0.6 is short
        // so the offset goes to 1.2; 1.2 is long, the sign flips, the step halves to 0.3 and the
        // offset drops to 0.9; 0.9 is short, the step halves to 0.15 giving 1.05, and so on.
        double tmpArcLength = 0;
        double tmpArcAngle0 = arcAngle0;
        double stepAngle0 = arcAngle0;
        // Divisor on the step; it grows only when a decrease brings the offset within 1E-6 of
        // zero, and it shrinks every later step.
        int n = 1;
        //cr[0]: direction of the last deviation; cr[1]: direction of the current deviation
        //-1: arc length too short; 1: arc length too long
        int[] cr = new int[2];
        cr[0] = cr[1] = 0;
        boolean isFirst = true;//whether this is the first iteration
        //do the loop repeatedly until the arc length deviation is within the precision(1E-6),
        //or until the step no longer moves the angle (the integrated arc length may jump over that precision there)
        while (stepAngle0 / n > 1E-12) {
            tmpArcLength = getArcLength(startAngle, tmpArcAngle0);
            if (Math.abs(tmpArcLength - arcLength) <= 1E-6) {//已符合精度要求,确定该点的角度
                return startAngle + tmpArcAngle0;
            } else if (tmpArcLength - arcLength < -1E-6) {//小于精度范围，步长角度数增加
                // The first deviation only records its sign; halving needs a second sign to
                // compare with.
                if (isFirst) {
                    cr[0] = -1;
                    isFirst = false;
                } else {
                    cr[1] = -1;
                    if (cr[0] != cr[1]) {//已经出现正负转换，需要缩小步长
                        cr[0] = cr[1];
                        stepAngle0 /= 2;
                        tmpArcAngle0 += stepAngle0 / n;
                        continue;
                    } else {
                        cr[0] = cr[1];
                    }
                }
                tmpArcAngle0 += stepAngle0 / n;
            } else if (tmpArcLength - arcLength > 1E-6) {//大于精度范围，步长角度数减少
                if (isFirst) {
                    cr[0] = 1;
                    isFirst = false;
                } else {
                    cr[1] = 1;
                    if (cr[0] != cr[1]) {
                        //i.e. from negative to positive, which means the step should halve.
                        cr[0] = cr[1];
                        stepAngle0 /= 2;
                        tmpArcAngle0 -= stepAngle0 / n;//make the angle decreasing
                        // Keeps the offset away from zero: each pass raises n and adds the now
                        // smaller step back until the offset's magnitude is above 1E-6.
                        while (Math.abs(tmpArcAngle0) <= 1E-6) {
                            ++n;
                            tmpArcAngle0 += stepAngle0 / n;
                        }
                        continue;
                    } else {
                        cr[0] = cr[1];
                    }
                }
                tmpArcAngle0 -= stepAngle0 / n;
                while (Math.abs(tmpArcAngle0) <= 1E-6) {
                    ++n;
                    tmpArcAngle0 += stepAngle0 / n;
                }
            }
        }
        // Reached when the step has shrunk to 1E-12 or less without meeting the 1E-6 length
        // tolerance; the latest offset is returned as the estimate.
        return startAngle + tmpArcAngle0;
    }

    /**
     * 计算椭圆弧线上各个点的角度位置
     *
     * @param arcLength  要计算的弧长
     * @param startAngle 椭圆弧起始点角度
     * @param arcAngle   椭圆弧弧度角度
     * @param nPoints    拟分的点数
     * @return 角度数组
     */
    public double[] getAngles(double arcLength, double startAngle, double arcAngle, int nPoints) {
        // Initial guess and step for every search: the full angle split into nPoints parts,
        // smaller than arcAngle / nseg for a positive arcAngle.
        double tmpArcAngle0 = arcAngle / nPoints;
        double tmpEndAngle = 0.0;
        double[] angles = new double[nPoints];
        angles[0] = startAngle;
        int nseg = nPoints - 1;
        //分段取角度
        double tmpEndArcLength = 0.0;
        double tmpStartAngle = startAngle;
        // Each segment gets equal arc length; with nPoints = 5 the four segments each get
        // arcLength / 4 and getEndAngle fills indices 1 to 3, each search starting where the
        // previous one ended. nPoints must be at least 1 because angles[0] is written.
        tmpEndArcLength = arcLength / nseg;
        for (int i = 1; i < nseg; ++i) {
            tmpEndAngle = getEndAngle(tmpEndArcLength, tmpStartAngle, tmpArcAngle0);
            angles[i] = tmpEndAngle;
            tmpStartAngle = tmpEndAngle;
        }
        // The last angle is set directly rather than searched, so the final segment takes up any
        // gap between arcLength and the arc's true length; for nPoints = 1 this overwrites
        // angles[0].
        angles[nseg] = startAngle + arcAngle;
        return angles;
    }

    /**
     * 获取椭圆弧线上所有的形状点
     *
     * @param angles 角度数组
     * @return 形状点集合
     */
    public UArcPoints getArcPoints(double[] angles) {
        int n = angles.length;
        UArcPoints uaps = new UArcPoints(n);
        for (int i = 0; i < n; ++i) {
            UArcPoint uap = new UArcPoint();
            // normal0 stays 0 here; getCenterPoints is the method that fills it.
            uap.x0 = a * Math.cos(angles[i]);
            uap.y0 = b * Math.sin(angles[i]);
            uaps.add(uap);
        }
        return uaps;
    }


    /**
     * 获取椭圆弧线上所有形状点关联的中心点
     *
     * <p>在轮廓线椭圆弧线内部中心位置偏移一个圆的半径距离，采用此方法获取与半径等距的所有中心点。</p>
     *
     * <p>椭圆弧端点处的界面处理。
     * </p>
     *
     * @param angles   角度数组
     * @param slide    半径
     * @param rounding 是否为绕角处的中心点
     * @return 中心点集合（中心点、对应的法向角度）
     */
    public UArcPoints getCenterPoints(double[] angles, double slide, boolean rounding) {
        // With rounding, each arc point is moved by slide along its outward normal; otherwise the
        // two end points are pushed out radially from the origin by slide and the points between
        // are spread evenly on the straight line joining them.
        double tmpSlide = -slide;
        if (rounding) {
            UArcPoints arcPoints = getArcPoints(angles);
            int size = arcPoints.size();
            UArcPoints centerPoints = new UArcPoints(size);
            double tmpAngle = Double.NaN;
            for (int i = 0; i < size; ++i) {
                UArcPoint uap = arcPoints.get(i);
                double x0 = uap.x0;
                double y0 = uap.y0;
                // 分别处理一个坐标为0及一般情况
                if (Math.abs(x0) <= 1.0E-6d && y0 > 0) {
                    tmpAngle = Math.PI / 2;
                } else if (x0 < 0 && Math.abs(y0) <= 1.0E-6d) {
                    tmpAngle = Math.PI;
                } else if (Math.abs(x0) <= 1.0E-6d && y0 < 0) {
                    tmpAngle = Math.PI * 3 / 2;
                } else if (x0 > 0 && Math.abs(y0) <= 1.0E-6d) {
                    tmpAngle = 0;
                } else {
                    // Slope of the normal at (x0, y0), since the gradient of x²/a² + y²/b² is
                    // proportional to (x0/a², y0/b²); a = 2, b = 1, ψ = π/4 gives (1.414, 0.707),
                    // slope 2 and normal angle atan 2 ≈ 1.107.
                    double tangentValue = Math.pow(a / b, 2) * (y0 / x0);
                    if (x0 > 0 && y0 > 0) {
                        tmpAngle = Math.atan(tangentValue);
                    } else if (x0 < 0 && y0 > 0) {
                        tmpAngle = Math.atan(tangentValue);
                        tmpAngle += Math.PI;
                    } else if (x0 < 0 && y0 < 0) {
                        tmpAngle = Math.atan(tangentValue);
                        tmpAngle += Math.PI;
                    } else if (x0 > 0 && y0 < 0) {
                        tmpAngle = Math.atan(tangentValue);
                        tmpAngle += 2 * Math.PI;
                    }
                }
                UArcPoint newuap = new UArcPoint();
                // Subtracting tmpSlide = -slide adds slide times the unit normal, so a positive
                // slide moves outward and a negative one inward.
                newuap.x0 = x0 - tmpSlide * Math.cos(tmpAngle);
                newuap.y0 = y0 - tmpSlide * Math.sin(tmpAngle);
                newuap.normal0 = tmpAngle;
                centerPoints.add(newuap);
            }
            return centerPoints;
        } else {
            int n = angles.length;
            // Distance from the origin to the arc's last point; kb / (1 + kb) reduces to (sb +
            // slide) / sb, so (cx, cy) lies on the same ray, slide farther out: (3, 0) with slide
            // 1 becomes (4, 0). slide is a divisor here, so zero yields non-finite coordinates.
            double sb = Math.sqrt(Math.pow(a * Math.cos(angles[n - 1]), 2) + Math.pow(b * Math.sin(angles[n - 1]), 2));
            double kb = (sb - tmpSlide) / tmpSlide;
            double cx = kb * a * Math.cos(angles[n - 1]) / (1 + kb);
            double cy = kb * b * Math.sin(angles[n - 1]) / (1 + kb);

            // The same radial push applied to the first point gives (bx, by).
            double sc = Math.sqrt(Math.pow(a * Math.cos(angles[0]), 2) + Math.pow(b * Math.sin(angles[0]), 2));
            double kc = (sc - tmpSlide) / tmpSlide;
            double bx = kc * a * Math.cos(angles[0]) / (1 + kc);
            double by = kc * b * Math.sin(angles[0]) / (1 + kc);

            double bcx = cx - bx;
            double bcy = cy - by;
            double bc = Math.sqrt(Math.pow(bcx, 2) + Math.pow(bcy, 2));
            double bcna = 0;
            // bcna is the direction of B→C turned 90° clockwise, measured from +X: per the branch
            // comments a vector along +Y gives 0 and along -X gives π/2; B→C = (1, -1) gives
            // atan(1) + π = 5π/4.
            if (bcx == 0 && bcy > 0) {
                // 0
                bcna = 0;
            } else if (bcx == 0 && bcy < 0) {
                // π
                bcna = Math.PI;
            } else if (bcx < 0 && bcy == 0) {
                // π/2
                bcna = Math.PI / 2;
            } else if (bcx > 0 && bcy == 0) {
                // 3π/2
                bcna = 3 * Math.PI / 2;
            } else if ((bcx < 0) && (bcy > 0)) {// 0~π/2
                bcna = Math.atan(-bcx / bcy);
            } else if ((bcx < 0) && (bcy < 0)) {
                // π/2~π
                bcna = Math.atan(-bcx / bcy);
                bcna += Math.PI;
            } else if ((bcx > 0) && (bcy < 0)) {// π~3π/2
                bcna = Math.atan(-bcx / bcy);
                bcna += Math.PI;
            } else if ((bcx > 0) && (bcy > 0)) {// 3π/2~2π
                bcna = Math.atan(-bcx / bcy);
                bcna += 2 * Math.PI;// 为保证bcna≥0
            }
            int nseg = n - 1;
            double sl = bc / nseg;
            UArcPoints centerPoints = new UArcPoints(n);
            UArcPoint uap0 = new UArcPoint();
            uap0.x0 = bx;
            uap0.y0 = by;
            uap0.normal0 = bcna;
            centerPoints.add(uap0);
            for (int i = 1; i < nseg; ++i) {
                // kbc is the ratio in which point i divides B→C, so the formula reduces to B + (i
                // / nseg)(C − B); with n = 5 points land at one quarter, one half and three
                // quarters, all sharing the normal bcna, and for n ≥ 2 the result holds exactly n
                // points.
                double kbc = sl * i / (bc - sl * i);
                UArcPoint uapi = new UArcPoint();
                double sx = (bx + kbc * cx) / (1 + kbc);
                double sy = (by + kbc * cy) / (1 + kbc);
                uapi.x0 = sx;
                uapi.y0 = sy;
                uapi.normal0 = bcna;
                centerPoints.add(uapi);
            }
            UArcPoint uapn = new UArcPoint();
            uapn.x0 = cx;
            uapn.y0 = cy;
            uapn.normal0 = bcna;
            centerPoints.add(uapn);
            return centerPoints;
        }
    }

    /**
     * 椭圆弧上的形状点
     */
    public static class UArcPoint {
        public double x0;// 横坐标
        public double y0;// 纵坐标
        /**
         * Normal direction in radians, written by getCenterPoints.
         */
        public double normal0;// 形状点的法线角度

        public UArcPoint(double x0, double y0, double normal0) {
            this.x0 = x0;
            this.y0 = y0;
            this.normal0 = normal0;
        }

        public UArcPoint() {
        }

    }

    /**
     * UArcPoint的集合
     */
    public static class UArcPoints {
        private ArrayList<UArcPoint> uaps;
        /**
         * Cached outputs built from uaps; both arrays share isUpdate and the cached size, which
         * each add clears and size sets again.
         */
        private int[][] toArrayXY;
        private double[] toArrayNormal;
        private boolean isUpdate;
        private int size;

        /**
         * 构造UArcPoints的集合，用于图形库中的坐标点计算
         *
         * @param initialCapacity 集合初始长度
         */
        public UArcPoints(int initialCapacity) {
            uaps = new ArrayList<UArcPoint>(initialCapacity);
            isUpdate = false;
        }

        /**
         * 将uaps转成点数组结构（坐标四舍五入取整）
         */
        public int[][] toArrayXY() {
            // Rebuilt when never built, after an add, or when the length no longer matches; edits
            // made to a point through get are not seen until one of those happens. The cached
            // array itself is returned, so writing into it changes later results.
            if (null == toArrayXY || !isUpdate || toArrayXY[0].length != size()) {
                size = size();
                toArrayXY = new int[2][size];
                for (int i = 0; i < size; i++) {
                    UArcPoint uap = uaps.get(i);
                    toArrayXY[0][i] = (int) Math.round(uap.x0);
                    toArrayXY[1][i] = (int) Math.round(uap.y0);
                }
            }
            return toArrayXY;
        }

        public UArcPoint get(int index) {
            return uaps.get(index);
        }

        /**
         * 将uaps中各点的法线角度转成数组
         */
        public double[] toArrayNormal() {
            // Same caching rule as toArrayXY, under the same isUpdate flag.
            if (null == toArrayNormal || !isUpdate || toArrayNormal.length != size()) {
                size = size();
                toArrayNormal = new double[size];
                for (int i = 0; i < size; i++) {
                    UArcPoint uap = uaps.get(i);
                    toArrayNormal[i] = uap.normal0;
                }
            }
            return toArrayNormal;
        }

        public boolean add(UArcPoint coord) {
            // Clears the flag so the next size or array call reads the list again.
            isUpdate = false;
            return uaps.add(coord);
        }

        public void add(int index, UArcPoint coord) {
            isUpdate = false;
            uaps.add(index, coord);
        }

        /**
         * ArrayList的长度只读函数，当ArrayList中值有变化时，该函数才会更新
         */
        public int size() {
            // Reads the list only after an add; the constructor leaves isUpdate false so the first
            // call reads it too.
            if (!isUpdate) {
                size = uaps.size();
                isUpdate = true;
            }
            return size;
        }
    }

}
