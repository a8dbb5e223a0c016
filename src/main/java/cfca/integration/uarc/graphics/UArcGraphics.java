/*
 * Draws several shapes onto one ARGB image. Call begin to create the image and paint the
 * background, draw each shape with the shared Graphics2D, end to dispose it, then write to encode
 * the image. Calling draw or end before begin throws NullPointerException, because g2d is still
 * null.
 */
package cfca.integration.uarc.graphics;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * @Description: 画布，各图形画在同一张图片上
 */
public class UArcGraphics {

    private int x;
    private int y;
    private int width;
    private int height;
    private Color color;//底色
    private float alpha;//底色透明度

    private BufferedImage bi;
    private Graphics2D g2d;

    public UArcGraphics(int x, int y, int width, int height, Color color, float alpha) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.color = color;
        this.alpha = alpha;
    }

    /**
     * 创建图片并画底色
     */
    public void begin() {
        bi = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        g2d = bi.createGraphics();
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
        g2d.setPaint(color);
        g2d.fillRect(x, y, width, height);
        // Reset to opaque SRC_OVER so the background alpha does not fade the shapes drawn later.
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER));
    }

    public void draw(UArcShape shape) {
        shape.setGraphics2D(g2d);
        shape.draw();
    }

    public void end() {
        g2d.dispose();
    }

    public void write(String formatName, OutputStream os) throws IOException {
        // Works after end, because it only reads bi.
        ImageIO.write(bi, formatName, os);
    }
}
