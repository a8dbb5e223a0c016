package cfca.integration.uarc.graphics;

import cfca.integration.uarc.fn.CoordTransformer;
import cfca.integration.uarc.fn.EllipseFunction;
import cfca.integration.uarc.fn.EllipseFunction.UArcPoint;
import cfca.integration.uarc.fn.EllipseFunction.UArcPoints;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.RenderingHints;

/**
 * Draws a filled pentagram at each point sampled along an elliptical arc of uae, or once at the
 * ellipse center when slide is NaN. Each copy is rotated by its point's normal plus theta.
 */
public class UArcPentagram extends UArcShape {
	private UArcEllipse uae;
	private int circumradius;
	private double slide;
	private double startAngle;
	private double arcAngle;
	private double theta;
	private float alpha;
	private boolean rounding;
	private int n;
	private Color color;
	private boolean horizontal;
	private UArcPoints vuaps;
	private float stroke;

	public UArcPentagram(
		UArcEllipse uae, int circumradius, boolean rounding, double slide, double startAngle, double arcAngle, int n, boolean horizontal, 
		double theta, float alpha, Color color, float stroke) {
		this.uae = uae;
		this.circumradius = circumradius;
		// The vertices are built once here and reused, translated, for every point drawn.
		this.vuaps = this.fromCircumradiusToVertex(circumradius);
		this.rounding = rounding;
		this.slide = slide;
		this.startAngle = startAngle;
		this.arcAngle = arcAngle;
		this.n = n;
		this.horizontal = horizontal;
		this.theta = theta;
		this.alpha = alpha;
		this.color= color;
		this.stroke = stroke;
	}
	
	// Builds the 10 vertices (alternating external and interior) of a pentagram centered at the origin
	private UArcPoints fromCircumradiusToVertex(int circumradius) {
		// Vertices run counterclockwise, alternating external and interior, starting from the
		// external point at 18°. fillPolygon joins them in this order, so reordering them changes
		// the outline. External points lie on radius cr at 18°, 90°, 162°, 234° and 306°. Interior
		// points lie on radius cr*sin18°/cos36° at 54°, 126°, 198°, 270° and 342°. For cr = 100
		// that radius is about 38.2, and the first interior point is about (22.5, 30.9).
		UArcPoints vuaps = new UArcPoints(10);
		int cr = circumradius;
		
		UArcPoint uapea0 = new UArcPoint();
		uapea0.x0 = cr*Math.cos(Math.toRadians(18)); uapea0.y0 = cr*Math.sin(Math.toRadians(18)); vuaps.add(uapea0);											// 1st external point
		UArcPoint uapia0 = new UArcPoint();
		uapia0.x0 = cr*(1-Math.sin(Math.toRadians(18)))*Math.tan(Math.toRadians(18)); uapia0.y0 = cr*Math.sin(Math.toRadians(18));vuaps.add(uapia0);	// 1st interior point
		UArcPoint uapea1 = new UArcPoint();
		uapea1.x0 = 0;                                                       		   uapea1.y0 = cr;                         				vuaps.add(uapea1);											// 2nd external point
		UArcPoint uapia1 = new UArcPoint();
		uapia1.x0 =-cr*(1-Math.sin(Math.toRadians(18)))*Math.tan(Math.toRadians(18)); uapia1.y0 = cr*Math.sin(Math.toRadians(18));vuaps.add(uapia1);	// 2nd interior point
		UArcPoint uapea2 = new UArcPoint();
		uapea2.x0 =-cr*Math.cos(Math.toRadians(18));                         		   uapea2.y0 = cr*Math.sin(Math.toRadians(18));vuaps.add(uapea2);				 	// 3rd external point
		UArcPoint uapia2 = new UArcPoint();
		uapia2.x0 =-cr*Math.sin(Math.toRadians(18))/Math.cos(Math.toRadians(36))*Math.cos(Math.toRadians(18)); uapia2.y0 =  -cr*Math.sin(Math.toRadians(18))/Math.cos(Math.toRadians(36))*Math.sin(Math.toRadians(18)); vuaps.add(uapia2);	// 3rd interior point
		UArcPoint uapea3 = new UArcPoint();
		uapea3.x0 =-cr*Math.sin(Math.toRadians(36));                         		   uapea3.y0 =-cr*Math.cos(Math.toRadians(36));				    vuaps.add(uapea3);				 	// 4th external point
		UArcPoint uapia3 = new UArcPoint();
		uapia3.x0 = 0;                                                      		   uapia3.y0 =-cr*Math.sin(Math.toRadians(18))/Math.cos(Math.toRadians(36)); vuaps.add(uapia3);				// 4th interior point
		UArcPoint uapea4 = new UArcPoint();
		uapea4.x0 = cr*Math.sin(Math.toRadians(36));                         		   uapea4.y0 =-cr*Math.cos(Math.toRadians(36));                vuaps.add(uapea4);				    // 5th external point
		UArcPoint uapia4 = new UArcPoint();
		uapia4.x0 = cr*Math.sin(Math.toRadians(18))/Math.cos(Math.toRadians(36))*Math.cos(Math.toRadians(18)); uapia4.y0 = -cr*Math.sin(Math.toRadians(18))/Math.cos(Math.toRadians(36))*Math.sin(Math.toRadians(18)); vuaps.add(uapia4);	// 5th interior point
		
		return vuaps;
	}
	
	public UArcPentagram(
			UArcEllipse uae, UArcPoints vuaps, boolean rounding, double slide, double startAngle, double arcAngle, int n, boolean horizontal, 
			double theta, float alpha, Color color) {
		this.uae = uae;
		// The vertices must already be centered on the origin, with an external vertex first.
		this.circumradius = this.fromVertexToCircumradius(vuaps);
		this.vuaps = vuaps;
		this.rounding = rounding;
		this.slide = slide;
		this.startAngle = startAngle;
		this.arcAngle = arcAngle;
		this.n = n;
		this.horizontal = horizontal;
		this.theta = theta;
		this.alpha = alpha;
		this.color= color;
	}
	
	/**
	 * Only the first point is read, so the list must not be empty. The int cast truncates, so a
	 * distance of 99.99 becomes 99.
	 */
	private int fromVertexToCircumradius(UArcPoints uaps) {
		UArcPoint uapea0 = uaps.get(0);
		double x0 = uapea0.x0;
		double y0 = uapea0.y0;

		return (int) Math.sqrt(Math.pow(x0, 2)+Math.pow(y0, 2));
	}
	
	@Override
	public void draw() {
		int x = uae.getX();
		int y = uae.getY();
		// Integer halves: a width of 101 gives a = 50.
		int a = uae.getWidth()/2;
		int b = uae.getHeight()/2;

		UArcPoints uaps;
		// A NaN slide skips arc sampling and draws a single pentagram at (0, 0). No axis or
		// quadrant branch matches that point, so its rotation is theta alone.
		if(Double.isNaN(slide)) {
			uaps = new UArcPoints(1); // default point on x-y center of plane
			UArcPoint arcPoint = new UArcPoint();
			arcPoint.x0 = 0.0;
			arcPoint.y0 = 0.0;
			arcPoint.normal0 = 0.0;
			uaps.add(arcPoint);
		}
		else {
			EllipseFunction ellipseFn = new EllipseFunction(a, b);
			double arcLength = ellipseFn.getArcLength(startAngle, arcAngle);
			double[] angles = ellipseFn.getAngles(arcLength, startAngle, arcAngle, n);
			uaps = ellipseFn.getCenterPoints(angles, slide, rounding);			
		}
			
		// Points on x-y coord-system on ellipse and their normals
		int[][] arrPts = uaps.toArrayXY();
		double[] arrNorm = uaps.toArrayNormal();
			
		this.draw(arrPts, arrNorm, horizontal, theta, x, y, a, b, alpha);
	}
	
	// Draw polygon
	private void draw(int[][] arrPts, double[] arrNorm, boolean horizontal, double theta, int x, int y, int a, int b, float alpha) {
		// One pentagram is drawn per sampled point, so arrNorm must hold at least this many
		// entries.
		int n = arrPts[0].length;
		
		// Build a transformer to transform logical coordinates to device coordinates
		CoordTransformer ctf = new CoordTransformer(-a-x, b+y, 0); // (-arcWidth/2-x, arcHeight/2+y) {Default = (-arcWidth/2, arcHeight/2)}
		
		// Store current Graphics Configuration to g2d in case of changing
		BasicStroke oldStroke = (BasicStroke) g2d.getStroke();
		// Each setting is saved just before it is changed and restored at the end. This keeps
		// later shapes drawn on the same g2d on their own stroke, hints, paint and composite.
		g2d.setStroke(new BasicStroke(this.stroke)); // set stroke
		Object oldRenderingHint = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON); // set rendering
		Color oldColor = (Color) g2d.getPaint();
		g2d.setPaint(this.color); // set color
		Composite oldComposite = g2d.getComposite();
		// alpha must be in [0, 1], otherwise AlphaComposite.getInstance throws
		// IllegalArgumentException.
		AlphaComposite newComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha);
		g2d.setComposite(newComposite); // set alpha
		
		// Render polygon along the normal direction of the set of points
		for(int i=0; i<n; i++) {
			int x0 = arrPts[0][i];
			int y0 = arrPts[1][i];
			double normal = arrNorm[i];

			// Translate pentagram to the corresponding point
			CoordTransformer ctf0 = new CoordTransformer(-x0, -y0, 0);
			int[][] vaxy0 = vuaps.toArrayXY();
			// This shifts the origin-centered vertices so the star is centered on (x0, y0) before
			// the device mapping. (x1, y1) is that same center in device space and serves as the
			// rotation pivot.
			int[][] vaxy1 = ctf0.translateFromLogicalToLogical(vaxy0);
			int[][] vaxy2 = ctf.translateFromLogicalToDevice(vaxy1);
			int[] xy1 = ctf.translateFromLogicalToDevice(new int[] {x0, y0});
			int x1 = xy1[0];
			int y1 = xy1[1];

			// Calculate rotation angle
			if(horizontal) {
				normal = 0.0;
			}
			else {
				if(rounding) {
					// Special cases
					if(x0==0 && y0>0) { // positive y-axis
						normal = 0.0;
					}
					else if(x0==0 && y0<0) { // negative y-axis
						normal = Math.PI;
					}
					else if(x0<0 && y0==0) { // negative x-axis
						normal = Math.PI/2.0;
					}
					else if(x0>0 && y0==0) { // positive x-axis
						normal = 3.0/2.0*Math.PI;
					}
					else {
						// General cases
						if(x0>0 && y0>0) {
							// All four off-axis quadrants apply the same shift of pi/2.
							normal = normal - Math.PI/2.0;
						}
						else if(x0<0 && y0>0) { // 2nd one
							normal = normal - Math.PI/2.0;
						}
						else if(x0<0 && y0<0) { // 3rd one
							normal = normal - Math.PI/2.0;
						}
						else if(x0>0 && y0<0) { // 4th one
							normal = normal - Math.PI/2.0;
						}
					}
				}
				else {
					// Special cases
					if(x0==0 && y0>0) { // positive y-axis
						// do nothing
					}
					else if(x0==0 && y0<0) { // negative y-axis
						// do nothing
					}
					else if(x0<0 && y0==0) { // negative x-axis
						// do nothing
					}
					else if(x0>0 && y0==0) { // positive x-axis
						// do nothing
					}
					else {
						// General cases
						if(x0>0 && y0>0) {
							// Do nothing
						}
						else if(x0<0 && y0>0) { // 2nd one
							// Without rounding, axis points and the first quadrant keep the normal
							// as given. Only quadrants 2 to 4 subtract pi/2.
							normal = normal - Math.PI/2.0;
						}
						else if(x0<0 && y0<0) { // 3rd one
							normal = normal - Math.PI/2.0;
						}
						else if(x0>0 && y0<0) { // 4th one
							normal = normal - Math.PI/2.0;
						}
					}
				}
			}
			
			// theta is added after the quadrant handling, so it offsets every star, including
			// horizontal ones and the center point.
			normal = normal + theta;
			
			// Render pentagram
			g2d.rotate(-normal, x1, y1);
			// The angle is negated because positive Graphics2D angles turn clockwise when y points
			// down. The following rotate(normal) undoes the turn, so the next point starts from
			// the unrotated transform.
			g2d.fillPolygon(vaxy2[0], vaxy2[1], 10);
			g2d.rotate(normal, x1, y1);
		}
		
		// Restore old Graphics Configuration from g2d
		g2d.setStroke(oldStroke);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldRenderingHint);
		g2d.setPaint(oldColor);
		g2d.setComposite(oldComposite);
	}
}
