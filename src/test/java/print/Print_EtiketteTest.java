/*
 * Renders Print_Etikette's honey jar sheet into a white A4 image at 72 dpi, with its text fields
 * set directly before print is called. Label blocks are found as runs of inked rows in the column
 * from x 200 to 420, where the honey name is drawn. The tests check the block count and spacing
 * for each label type, that "(ohne)" drops the weight line, and that PrintEtikette with an empty
 * copies value reaches its print dialog without throwing.
 */
package print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.Window;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.junit.Test;

import pelneNia.DinA4;

/**
 * Draws the honey jar sheet into an A4 image at 72 dpi, with the values set as PrintEtikette sets
 * them.
 */
public class Print_EtiketteTest {

    /**
     * One page is reused; draw fills it white before each print.
     */
    private BufferedImage page = new BufferedImage(595, 842, BufferedImage.TYPE_INT_RGB);
    private Print_Etikette etikette = new Print_Etikette();

    private void draw(String etiTyp, String gewicht) {
        etikette.TextName = "Hans Muster";
        etikette.TextStrasse = "Bienenweg 1";
        etikette.TextOrt = "3000 Bern";
        etikette.TextLos = "12";
        etikette.TextTelefon = "031 123 45 67";
        etikette.TextHaltbarBis = "2028";
        etikette.TextHonig = "Bl\u00FCtenhonig";
        etikette.TextGewicht = gewicht;
        etikette.TextKanton = "(kein Logo)";
        etikette.TextSchriftArt = "helvetica";
        etikette.TextEtiTyp = etiTyp;
        Graphics2D g = page.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 595, 842);
        assertEquals(Printable.PAGE_EXISTS, etikette.print(g, new DinA4(), 0));
    }

    /**
     * Scans the half-open range x0 to x1 in row y.
     */
    private boolean ink(int x0, int x1, int y) {
        for (int x = x0; x < x1; x++) {
            if (page.getRGB(x, y) != Color.WHITE.getRGB()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The top rows of the inked runs in the honey name's column: one run a label block.
     */
    private List<Integer> blocks() {
        List<Integer> tops = new ArrayList<>();
        // A top is an inked row whose row above has no ink; starting at 1 keeps y - 1 in range.
        for (int y = 1; y < 842; y++) {
            if (ink(200, 420, y) && !ink(200, 420, y - 1)) {
                tops.add(y);
            }
        }
        return tops;
    }

    private void assertBlocks(int count, int pitch) {
        List<Integer> tops = blocks();
        assertEquals(count, tops.size());
        for (int i = 1; i < count; i++) {
            assertEquals(pitch, tops.get(i) - tops.get(i - 1));
        }
    }

    @Test
    public void labelTypesDrawTheirBlocks() {
        draw("210 x 45 selbstklebend", "500 g");
        // Six blocks 143 points apart for the 210 x 45 type, seven blocks 119 points apart for 190
        // x 42, and none for an unknown type.
        assertBlocks(6, 143);
        draw("190 x 42 gummiert", "500 g");
        assertBlocks(7, 119);
        draw("Unbekannt", "500 g");
        assertEquals(0, blocks().size());
        assertFalse(ink(0, 595, 100));
        assertEquals(Printable.NO_SUCH_PAGE, etikette.print(page.createGraphics(), new DinA4(), 1));
    }

    @Test
    public void ohneLeavesTheWeightLineOut() {
        draw("210 x 45 selbstklebend", "500 g");
        // Row 97 near the right edge holds ink only while a weight is given.
        assertTrue(ink(498, 595, 97));
        draw("210 x 45 selbstklebend", "(ohne)");
        assertFalse(ink(498, 595, 97));
    }

    @Test
    public void copiesThatAreNoNumberStillReachThePrintDialog() throws Exception {
        Throwable[] failure = new Throwable[1];
        // Runs on its own thread because the print dialog blocks until it is closed.
        Thread printing = new Thread(() -> etikette.PrintEtikette("Hans Muster", "Bienenweg 1", "3000 Bern", "12",
                "031 123 45 67", "2028", "Honig", "500 g", "(kein Logo)", "helvetica", "210 x 45 selbstklebend", ""));
        // An exception thrown on the printing thread is caught here, so the test can fail on it.
        printing.setUncaughtExceptionHandler((thread, e) -> failure[0] = e);
        printing.start();
        // the dialog is left unanswered: closing it prints nothing. A dialog is closed only once it
        // was seen showing a round before, so it is not closed while it is still opening.
        Set<Window> seen = new HashSet<>();
        while (printing.isAlive()) {
            printing.join(200);
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof Dialog && w.isShowing() && !seen.add(w)) {
                        w.dispose();
                    }
                }
            });
        }
        assertEquals(null, failure[0]);
    }
}
