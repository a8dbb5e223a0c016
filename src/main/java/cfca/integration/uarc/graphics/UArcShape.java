/*
 * Abstract base for shapes that draw onto a Graphics2D set through setGraphics2D before draw() is
 * called.
 */
package cfca.integration.uarc.graphics;

import java.awt.Graphics2D;

public abstract class UArcShape {
	/**
	 * Stays null until setGraphics2D is called.
	 */
	protected  Graphics2D g2d;
	
	public void setGraphics2D(Graphics2D g2d ) {
		this.g2d = g2d;
	}
	
	public abstract void draw();
	
	interface Tray {
		int TRIANGLE = 0;
		int RECTANGLE = 1;
		int ELLIPSE = 2;
	}
}
