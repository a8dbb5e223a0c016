import cfca.integration.uarc.graphics.UArcEllipse;
import cfca.integration.uarc.graphics.UArcGraphics;
import cfca.integration.uarc.graphics.UArcPentagram;
import cfca.integration.uarc.graphics.UArcText;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * A round seal: border, name along the arc, a star at the centre and a horizontal title, written to round_seal.png.
 */
public class RoundSeal {

    public static void main(String[] args) throws Exception {
        Font font = Font.createFont(Font.TRUETYPE_FONT, new File("TestData/simfang.ttf")).deriveFont(Font.PLAIN, 32f);

        UArcGraphics uag = new UArcGraphics(0, 0, 300, 300, Color.WHITE, 1.0f);
        uag.begin();

        UArcEllipse border = new UArcEllipse(10, 10, 280, 280, 6.0f, Color.RED, 1.0f);
        uag.draw(border);

        String[] name = {"心", "中", "证", "认", "融", "金", "国", "中"};
        uag.draw(new UArcText(border, name, true, -30, -Math.PI / 6, Math.PI * 4 / 3,
                false, 0.0, 1.0f, Color.RED, font, 0));

        uag.draw(new UArcPentagram(border, 40, true, Double.NaN, 0, 0, 1, true, 0.0, 1.0f, Color.RED, 1.0f));

        // the same ellipse moved down: its centre is where the title row goes
        UArcEllipse below = new UArcEllipse(10, 90, 280, 280, 0.0f, Color.RED, 0.0f);
        uag.draw(new UArcText(below, new String[] {"合", "同", "专", "用", "章"}, false, Double.NaN, 0, 0,
                true, 0.0, 1.0f, Color.RED, font.deriveFont(Font.PLAIN, 26f), 2));

        uag.end();
        try (OutputStream os = new FileOutputStream("round_seal.png")) {
            uag.write("png", os);
        }
    }
}
