/*
 * Draws the outline of a triangle from three vertices with its own stroke width, colour and alpha,
 * with antialiasing on. The constructor keeps the vertices both as fields and as a three-point
 * UArcPoints list. draw() turns that list into coordinate arrays, outlines it on the inherited
 * g2d, then restores the stroke, antialiasing hint, paint and composite it replaced. The vertex
 * getters let text be laid out inside the same triangle, and that layout requires p0 and p1 to
 * share a y coordinate.
 */
package cfca.integration.uarc.graphics;

import cfca.integration.uarc.fn.EllipseFunction;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.RenderingHints;

public class UArcTriangle extends UArcShape {

    /**
     * 主方法
     */
    @Override
    public void draw() {
        //设置画笔
        //画笔状态
        BasicStroke oldStroke = (BasicStroke) g2d.getStroke();
        BasicStroke newStroke = new BasicStroke(this.stroke);
        g2d.setStroke(newStroke);
        //开启抗锯齿效果
        Object oldRenderingHint = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        Color oldColor = (Color) g2d.getPaint();
        g2d.setPaint(this.color);

        Composite oldComposite = g2d.getComposite();
        AlphaComposite newComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, this.alpha);
        g2d.setComposite(newComposite);

        int nPoints = this.uaps.size();
        int[][] arrxy = this.uaps.toArrayXY();
        // drawPolygon closes the outline from the last vertex back to p0, so three points give
        // three edges.
        g2d.drawPolygon(arrxy[0], arrxy[1], nPoints);

        //设置画笔
        g2d.setStroke(oldStroke);
        //恢复抗锯齿设置
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldRenderingHint);

        g2d.setPaint(oldColor);
        g2d.setComposite(oldComposite);
    }

    private EllipseFunction.UArcPoint p0;
    private EllipseFunction.UArcPoint p1;
    private EllipseFunction.UArcPoint p2;
    private float stroke;
    private Color color;
    private float alpha;
    private EllipseFunction.UArcPoints uaps;

    public UArcTriangle(EllipseFunction.UArcPoint p0, EllipseFunction.UArcPoint p1, EllipseFunction.UArcPoint p2,
                        float stroke, Color color, float alpha) {
        this.p0 = p0;
        this.p1 = p1;
        this.p2 = p2;
        this.stroke = stroke;
        this.color = color;
        this.alpha = alpha;
        this.uaps = new EllipseFunction.UArcPoints(3);
        this.uaps.add(p0);
        this.uaps.add(p1);
        this.uaps.add(p2);
    }

    public EllipseFunction.UArcPoint getP0() {
        return p0;
    }

    public EllipseFunction.UArcPoint getP1() {
        return p1;
    }

    public EllipseFunction.UArcPoint getP2() {
        return p2;
    }
}
