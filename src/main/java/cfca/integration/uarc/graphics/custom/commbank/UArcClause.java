/*
 * Lays out paragraphs of text into a PNG image with a white background and a red frame, and writes
 * it to the stream given at construction. Callers queue paragraphs with their font, colour,
 * characters per line and spacing, plus spacing before and after each paragraph. They then call
 * close. close wraps each paragraph into fixed-length lines, measures them to size the image, and
 * draws each line one character at a time through UArcText. The spacing lists are matched to
 * paragraphs only by the order in which entries were added.
 */
package cfca.integration.uarc.graphics.custom.commbank;

import cfca.integration.uarc.graphics.UArcGraphics;
import cfca.integration.uarc.graphics.UArcRectangle;
import cfca.integration.uarc.graphics.UArcText;

import java.awt.Color;
import java.awt.Font;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import sun.font.FontDesignMetrics;

public class UArcClause {

    // 输出流
    private OutputStream os;

    /**
     * Paragraphs in drawing order; close reads each one together with the entry at the same index
     * in the two spacing lists.
     */
    ArrayList<ParagraphText> paragraphTextList = new ArrayList<ParagraphText>();
    /**
     * Spacing after the i-th paragraph, where i follows the order of addParagraphAfter calls;
     * entries beyond the paragraph count are never read, and missing ones count as zero.
     */
    ArrayList<Integer> paragraphAfterList = new ArrayList<Integer>();
    ArrayList<Integer> paragraphBeforeList = new ArrayList<Integer>();

    public UArcClause(OutputStream os) {
        this.os = os;
    }

    public void addParagraphText(String text, Font font, Color color, int charsPerLine, int lineSpacing, int gap,
            int leftgap, boolean center) {
        ParagraphText lineText = new ParagraphText(text, font, color, charsPerLine, lineSpacing, gap, leftgap, center);
        paragraphTextList.add(lineText);
    }

    /**
     * Appends rather than keying by paragraph, so the n-th call sets the spacing before the n-th
     * paragraph, whenever that call is made.
     */
    public void addParagraphBefore(int paragraphBefore) {
        paragraphBeforeList.add(paragraphBefore);
    }

    public void addParagraphAfter(int paragraphAfter) {
        paragraphAfterList.add(paragraphAfter);
    }

    /**
     * Makes two passes over the same paragraphs. The first wraps and measures them to fix the
     * image size, and the second draws them. Both passes advance by the same per-paragraph height,
     * so the text lines up with the measured frame.
     */
    public void close() throws IOException {
        int size = paragraphTextList.size();
        ArrayList<String[]> paragraphLinesList = new ArrayList<String[]>();
        int margin = 10;
        int width = 0;
        int height = 0;

        for (int i = 0; i < size; i++) {

            ParagraphText paragraphText = paragraphTextList.get(i);
            String text = paragraphText.text;
            int charsPerLine = paragraphText.charsPerLine;

            int len = text.length();
            int leftlen = len;
            // Wraps by character count, not pixel width. Example: 12 characters at 5 per line
            // gives lines = 3. The loop fills characters 0–4 and 5–9, then leftlen is 2, so the
            // last entry takes characters 10–11 and the loop stops.
            int lines = text.length() / charsPerLine + 1;
            String[] texts = new String[lines];
            // 文本不足一行时整体作为一行
            if (len < charsPerLine) {
                texts[0] = text;
            } else {
                for (int j = 0; j < lines; j++) {
                    texts[j] = text.substring(j * charsPerLine, j * charsPerLine + charsPerLine);

                    leftlen -= charsPerLine;
                    if (leftlen < charsPerLine) {
                        texts[j + 1] = text.substring((j + 1) * charsPerLine);
                        break;
                    }
                }
            }
            paragraphLinesList.add(texts);

            // 段落宽度、高度
            FontDesignMetrics fm = FontDesignMetrics.getMetrics(paragraphText.font);
            for (String line : texts) {
                // Takes the larger of the measured width and font size times character count, so a
                // line's width never falls below one font size per character.
                int lineWidth = Math.max(fm.stringWidth(line), paragraphText.font.getSize() * line.length());
                // Adds one gap between each pair of adjacent characters plus the left indent; the
                // max with 0 keeps an empty line from subtracting a gap.
                width = Math.max(width, lineWidth + paragraphText.gap * Math.max(line.length() - 1, 0) + paragraphText.leftgap);
            }
            // A paragraph's height is one full font height for its first line, plus lineSpacing
            // for each further line, plus its before and after spacing.
            height += spacing(paragraphBeforeList, i) + (lines - 1) * paragraphText.lineSpacing + fm.getHeight()
                    + spacing(paragraphAfterList, i);
        }

        // 底色 + 边框
        UArcGraphics uag = new UArcGraphics(0, 0, width + margin * 2, height + margin * 2, Color.WHITE, 1.0f);
        uag.begin();

        // The frame is inset by margin on every side, so the image is 20 pixels wider and taller
        // than the frame.
        UArcRectangle uar = new UArcRectangle(margin, margin, width, height, 2.0f, Color.RED, 1.0f);
        uag.draw(uar);

        // 绘制文字
        int top = 0;
        for (int i = 0; i < size; i++) {
            ParagraphText paragraphText = paragraphTextList.get(i);
            String[] texts = paragraphLinesList.get(i);
            FontDesignMetrics fm = FontDesignMetrics.getMetrics(paragraphText.font);
            top += spacing(paragraphBeforeList, i);
            for (int j = 0; j < texts.length; j++) {
                // Splits the line into one-character strings so that UArcText receives each
                // character separately, along with the gap and left indent.
                String[] textChars = new String[texts[j].length()];
                for (int k = 0; k < textChars.length; k++) {
                    textChars[k] = String.valueOf(texts[j].charAt(k));
                }
                // Baseline measured from the frame top. Example: top 30, ascent 12 and the third
                // line (j = 2) with lineSpacing 20 gives 82, which is passed negated.
                int baseline = top + fm.getAscent() + j * paragraphText.lineSpacing;
                UArcText uarcText = new UArcText(uar, textChars, paragraphText.center, -baseline, 0.0, 1f,
                        paragraphText.color, paragraphText.font, paragraphText.gap, paragraphText.leftgap);
                uag.draw(uarcText);
            }
            top += (texts.length - 1) * paragraphText.lineSpacing + fm.getHeight() + spacing(paragraphAfterList, i);
        }
        uag.end();
        uag.write("png", os);
    }

    // 第i段的段前/段后间距，未设置时为0
    private int spacing(ArrayList<Integer> spacingList, int i) {
        return i < spacingList.size() ? spacingList.get(i) : 0;
    }

    /**
     * Wraps the text by character count exactly as close does, then passes the lines on for
     * drawing.
     */
    void lineTextOnRectangleForCommBank(String text, int charsPerLine, Font font, Color color, int gap, int leftgap, boolean center, OutputStream os)
            throws IOException {

        int len = text.length();
        int leftlen = len;
        int lines = text.length() / charsPerLine + 1;
        String[] texts = new String[lines];
        // 文本不足一行时整体作为一行
        if (len < charsPerLine) {
            texts[0] = text;
        } else {
            for (int i = 0; i < lines; i++) {
                texts[i] = text.substring(i * charsPerLine, i * charsPerLine + charsPerLine);

                leftlen -= charsPerLine;
                if (leftlen < charsPerLine) {
                    texts[i + 1] = text.substring((i + 1) * charsPerLine);
                    break;
                }
            }
        }

        lineTextOnRectangleForCommBank(texts, font, color, gap, leftgap, center, os);
    }

    /**
     * Sizes the frame from the widest measured line and the largest gap total, which may come from
     * different lines, and from one font height per line.
     */
    void lineTextOnRectangleForCommBank(String[] texts, Font font, Color color, int gap, int leftgap, boolean center, OutputStream os)
            throws IOException {

        FontDesignMetrics fm = FontDesignMetrics.getMetrics(font);

        int height = 0;
        int maxStringWidth = 0;
        int stringHeight = 0;
        int maxGapsWidth = 0;
        // Lines are drawn one font size apart, while the frame grows by fm.getHeight per line.
        int linespacing = font.getSize();

        int len = texts.length;
        // 字符串高度
        stringHeight = fm.getHeight();

        for (int i = 0; i < len; i++) {

            String text = texts[i];

            // 间隔
            int numOfGaps = text.length() - 1;
            maxGapsWidth = Math.max(maxGapsWidth, gap * numOfGaps);

            // 字符串宽度
            maxStringWidth = Math.max(maxStringWidth, fm.stringWidth(text));

            // 字符串高度
            height += stringHeight;
        }

        // 底色 + 边框
        int margin = 10;
        int width = maxStringWidth + maxGapsWidth + leftgap;
        UArcGraphics uag = new UArcGraphics(0, 0, width + margin * 2, height + margin * 2, Color.WHITE, 1.0f);
        uag.begin();

        UArcRectangle uar = new UArcRectangle(margin, margin, width, height, 2.0f, Color.RED, 1.0f);
        uag.draw(uar);

        // 绘制文字
        for (int i = 0; i < len; i++) {
            String text0 = texts[i];
            int len0 = text0.length();
            String[] textChars0 = new String[len0];
            for (int j = 0; j < len0; j++) {
                char c = text0.charAt(j);
                textChars0[j] = String.valueOf(c);
            }
            // Baseline for line i is the ascent plus i font sizes, passed negated as in close.
            UArcText uarcText0 = new UArcText(uar, textChars0, center, -(fm.getAscent() + i * linespacing), 0.0, 1f, color, font, gap, leftgap);
            uag.draw(uarcText0);
        }
        uag.end();
        uag.write("png", os);
    }

}
