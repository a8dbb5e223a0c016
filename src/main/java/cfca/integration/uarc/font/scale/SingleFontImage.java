/*
 * Renders one character of a font into a transparent PNG sized to the character's advance width by
 * the font's line height, in a chosen color and opacity, and can rescale any PNG to a chosen width
 * and height. The two methods are independent; main chains them by writing the first result to a
 * byte array and feeding those bytes to the second.
 */
package cfca.integration.uarc.font.scale;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import sun.font.FontDesignMetrics;

public class SingleFontImage {

    private char ch;
    private Font font;
    private Color color;
    private float alpha;

    public SingleFontImage(Font font, char ch, Color color, float alpha) {
        this.font = font;
        this.ch = ch;
        this.color = color;
        this.alpha = alpha;
    }

    public void createBufferedImage(OutputStream os) throws FontFormatException, IOException {
        FontMetrics fm = FontDesignMetrics.getMetrics(font);
        final int charWidth = fm.charWidth(ch);
        final int charHeight = fm.getHeight();
        final int descent = fm.getDescent();
        final int leading = fm.getLeading();

        // Line height is ascent plus descent plus leading, so every glyph of the font fits
        // vertically; a zero advance width makes this constructor throw IllegalArgumentException.
        final BufferedImage bim = new BufferedImage(charWidth, charHeight, BufferedImage.TYPE_INT_ARGB);
        final Graphics2D g2d = bim.createGraphics();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setFont(font);
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
        g2d.setColor(color);
        final String text = String.valueOf(ch);
        // The baseline is height minus descent minus leading, which equals the ascent; with ascent
        // 100, descent 20 and leading 10 the height is 130 and the baseline is y = 100.
        g2d.drawString(text, 0, (charHeight - descent - leading));
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER));
        g2d.dispose();

        ImageIO.write(bim, "png", os);

    }

    public void scaleBufferedImage(InputStream is, OutputStream os, final int width, final int height)
            throws IOException {
        BufferedImage bi = ImageIO.read(is);
        // Multiplying by 1.0 forces floating division; each axis scales on its own, so a 100 by
        // 130 image asked for 70 by 100 gets ratios 0.7 and about 0.77 and its proportions change.
        double wr = width * 1.0 / (bi.getWidth());
        double hr = height * 1.0 / (bi.getHeight());
        // Null hints make the operation use nearest-neighbour interpolation.
        AffineTransformOp ato = new AffineTransformOp(AffineTransform.getScaleInstance(wr, hr), null);
        BufferedImage tempImage = ato.filter(bi, null);
        ImageIO.write(tempImage, "png", os);
    }

    public static void main(String[] args) throws FontFormatException, IOException {
        // Font.PLAIN has the value 0, the same as Font.TRUETYPE_FONT, so the file is read as
        // TrueType; the created font has size 1 until it is derived below.
        Font font = Font.createFont(Font.PLAIN, new File("TestData/simfang.ttf"));
        font = font.deriveFont(Font.PLAIN, 100);

        SingleFontImage sfi = new SingleFontImage(font, '专', Color.RED, 1f);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        sfi.createBufferedImage(baos);
        byte[] imageBytes = baos.toByteArray();
        FileOutputStream fos = new FileOutputStream("TestData/single_font_image.png");
        fos.write(imageBytes);
        fos.close();

        fos = new FileOutputStream("TestData/scale_font_image.png");
        sfi.scaleBufferedImage(new ByteArrayInputStream(imageBytes), fos, 70, 100);
        fos.close();

    }

}
