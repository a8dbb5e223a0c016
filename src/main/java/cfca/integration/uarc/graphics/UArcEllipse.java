/*
 * Draws the outline of an ellipse on the g2d inherited from UArcShape, using its own stroke width,
 * color and opacity, and restores the previous stroke, antialiasing hint, paint and composite
 * afterwards so later shapes are unaffected. UArcImage also reads its bounding box through the
 * getters to lay images along the ellipse.
 */
package cfca.integration.uarc.graphics;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;

public class UArcEllipse extends UArcShape {

    private int width;
    private int height;
    private float stroke;
    private Color color;
    private float alpha;
    private int x;
    private int y;

    /**
     * x and y are the top-left of the bounding box; width and height are the full axes, which
     * UArcImage halves into semi-axes.
     */
    public UArcEllipse(int x, int y, int width, int height, float stroke, Color color, float alpha) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.stroke = stroke;
        this.color = color;
        this.alpha = alpha;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getStroke() {
        return stroke;
    }

    public Color getColor() {
        return color;
    }

    public float getAlpha() {
        return alpha;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    @Override
    public void draw() {
        // The casts require the current stroke to be a BasicStroke and the current paint a Color,
        // otherwise they throw ClassCastException.
        BasicStroke oldStroke = (BasicStroke) g2d.getStroke();
        g2d.setStroke(new BasicStroke(stroke));
        Object oldRenderingHint = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Color oldColor = (Color) g2d.getPaint();
        g2d.setPaint(color);
        Composite oldComposite = g2d.getComposite();
        AlphaComposite newComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha);
        g2d.setComposite(newComposite);
        Ellipse2D ellipse2d = new Ellipse2D.Double(x, y, width, height);
        g2d.draw(ellipse2d);

        g2d.setStroke(oldStroke);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldRenderingHint);
        g2d.setPaint(oldColor);
        g2d.setComposite(oldComposite);
    }

}
