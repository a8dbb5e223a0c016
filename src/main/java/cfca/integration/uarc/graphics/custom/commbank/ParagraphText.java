/*
 * Bundles a string with an AWT font, a color, four int settings and a centering flag, all in
 * package-visible fields that the constructor fills.
 */
package cfca.integration.uarc.graphics.custom.commbank;

import java.awt.Color;
import java.awt.Font;

class ParagraphText {
    String text;
    Font font;
    Color color;
    int charsPerLine;
    int lineSpacing;
    int gap;
    int leftgap;
    boolean center;

    /**
     * Stores each argument as given with no checks, so null or negative values are kept unchanged.
     */
    public ParagraphText(String text, Font font, Color color, int charsPerLine, int lineSpacing, int gap, int leftgap, boolean center) {
        this.text = text;
        this.font = font;
        this.color = color;
        this.charsPerLine = charsPerLine;
        this.lineSpacing = lineSpacing;
        this.gap = gap;
        this.leftgap = leftgap;
        this.center = center;
    }
}
