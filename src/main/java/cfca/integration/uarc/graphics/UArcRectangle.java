/*
 * Outlines an axis-aligned rectangle on the inherited g2d context with its own stroke width, color
 * and opacity. The previous stroke, antialiasing hint, paint and composite are put back afterwards
 * so that later shapes are not affected. The getters expose the position and size.
 */
package cfca.integration.uarc.graphics;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

public class UArcRectangle extends UArcShape {
	private int x;
	private int y;
	private int width;
	private int height;
	private float stroke;
	private Color color;
	private float alpha;

	public UArcRectangle(int x, int y, int width, int height, float stroke,  Color color, float alpha) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.stroke = stroke;
		this.color = color;
		this.alpha = alpha;
	}
	
	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
	
	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
	
	@Override
	public void draw() {
		// Store current Graphics Configuration to g2d in case of changing
		BasicStroke oldStroke = (BasicStroke) g2d.getStroke();
		g2d.setStroke(new BasicStroke(this.stroke)); // set stroke
		Object oldRenderingHint = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON); // set rendering
		// The cast assumes the current paint is a plain Color; a gradient or other Paint makes it
		// throw ClassCastException.
		Color oldColor = (Color) g2d.getPaint();
		g2d.setPaint(this.color); // set color
		Composite oldComposite = g2d.getComposite();
		// Alpha must lie between 0.0 and 1.0, or getInstance throws IllegalArgumentException.
		AlphaComposite newComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha);
		g2d.setComposite(newComposite); // set alpha

	    // The stroke is centered on the edges, so a width of 4 reaches 2 pixels outside the
	    // rectangle's bounds.
	    Rectangle2D rectangle2d = new Rectangle2D.Double(x, y, width, height);
	    g2d.draw(rectangle2d);
		
		// Restore old Graphics Configuration from g2d
		g2d.setStroke(oldStroke);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldRenderingHint);
		g2d.setPaint(oldColor);
		g2d.setComposite(oldComposite);
	}
}
