/*
 * Tests the main window as the program starts it. Each test points user.home at a fresh temporary
 * folder, runs GiftBoxController.main and picks the visible UserInterface frame. It then works the
 * window's controls on the event thread and reads the gift's labels to check what the listeners
 * changed. Templates saved in one window are listed again after a restart within the same test.
 * Printing is checked by rendering the gift into an A4 image and telling which label slot each
 * inked pixel falls in.
 */
package obtenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pelneNia.DinA4;
import print.LabelPrinter;
import print.LabelProperties;

/**
 * Drives the main window as the program starts it, with its home in a temporary folder.
 */
public class UserInterfaceTest {

    /**
     * JUnit gives each test its own empty folder and deletes it afterwards, so every test starts
     * from the same home.
     */
    @Rule
    public TemporaryFolder home = new TemporaryFolder();
    private UserInterface ui;

    @Before
    public void start() throws Exception {
        ui = startWindow();
    }

    @After
    public void close() throws Exception {
        // Disposed frames stay in Frame.getFrames but are no longer visible, which is why
        // startWindow picks only a visible UserInterface.
        SwingUtilities.invokeAndWait(() -> {
            for (Frame f : Frame.getFrames()) {
                f.dispose();
            }
        });
    }

    private UserInterface startWindow() throws Exception {
        // Set before main runs, so what the program reads from the user's home comes from the
        // temporary folder.
        System.setProperty("user.home", home.getRoot().getPath());
        GiftBoxController.main(new String[0]);
        // A one-element array lets the lambda hand the found frame back; it stays null if no
        // visible UserInterface exists.
        UserInterface[] started = new UserInterface[1];
        // invokeAndWait runs after the events already queued, so a window that main handed to the
        // event thread has been built by the time the frames are searched.
        SwingUtilities.invokeAndWait(() -> {
            for (Frame f : Frame.getFrames()) {
                if (f instanceof UserInterface && f.isVisible()) {
                    started[0] = (UserInterface) f;
                }
            }
        });
        return started[0];
    }

    /**
     * invokeAndWait blocks until the listeners have run, so assertions made after it see their
     * changes to the model.
     */
    private static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    private Label label(int index) {
        return ui.gift.getLabelatIndex(index);
    }

    /**
     * The 80 x 40 size is what the image-dimension assertions check against.
     */
    private String writePng() throws Exception {
        File png = home.newFile("logo.png");
        BufferedImage image = new BufferedImage(80, 40, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().fillRect(0, 0, 80, 40);
        ImageIO.write(image, "png", png);
        return png.getPath();
    }

    @Test
    public void controlsEditTheLabel() throws Exception {
        onEdt(() -> {
            ui.lines[0].setText("Frohe");
            ui.lines[1].setText("Festtage");
            ui.fontFamily.setSelectedItem(Font.SANS_SERIF);
            // doClick fires the action listener, which rebuilds the font through applyFont;
            // setValue on the spinner does the same through its change listener.
            ui.bold.doClick();
            ui.fontSize.setValue(30);
            // Index 3 of the colour choice maps to Label.RED and index 2 of the alignment choice
            // to SwingConstants.RIGHT.
            ui.color.setSelectedIndex(3);
            ui.alignment.setSelectedIndex(2);
        });
        Label l = label(Gift.FIRST_LABEL);
        assertEquals("Festtage", l.getLabelText(1));
        assertEquals(2, l.getNumLines());
        assertEquals(new Font(Font.SANS_SERIF, Font.BOLD, 30), l.getFont());
        assertEquals(30, l.getFontSize());
        assertEquals(Label.RED, l.getFontColor());
        assertEquals(SwingConstants.RIGHT, l.getAlignment());
        // layoutLabels sets this from the first line's pixel width divided by the box width, so it
        // is positive once "Frohe" is laid out.
        assertTrue(l.getTextWidthOnScreen() > 0);
    }

    @Test
    public void boxTypeAndIdenticalChooseTheEditedLabel() throws Exception {
        onEdt(() -> {
            // Index 2 is Gift.BOX_3x250G, which gives two labels, as the item count asserts.
            ui.boxType.setSelectedIndex(2);
            // Unticking "identical" enables the label choice, so index 1 makes the second label
            // the edited one.
            ui.identical.doClick();
            ui.labelChoice.setSelectedIndex(1);
            ui.lines[0].setText("Zwei");
        });
        assertEquals(Gift.BOX_3x250G, ui.gift.getGiftBoxType());
        assertFalse(ui.gift.isAllBoxesIdentical());
        assertEquals(2, ui.labelChoice.getItemCount());
        assertEquals("Zwei", label(Gift.SECOND_LABEL).getLabelText(0));
        assertEquals("", label(Gift.FIRST_LABEL).getLabelText(0));
        // Ticking it again makes update reset labelIndex to the first label, whose empty text then
        // fills the fields.
        onEdt(() -> ui.identical.doClick());
        assertEquals("", ui.lines[0].getText());
        onEdt(() -> ui.lines[0].setText("Eins"));
        assertEquals("Eins", label(Gift.FIRST_LABEL).getLabelText(0));
    }

    @Test
    public void imageLoadsMovesAndNonImageGivesNone() throws Exception {
        String png = writePng();
        onEdt(() -> ui.loadImage(png));
        Label l = label(Gift.FIRST_LABEL);
        assertNotNull(l.getLabelIcon());
        assertEquals(png, l.getImageIconPath());
        // showImage calls takeImage, which copies the overlay's image size onto the label, so an
        // unscaled image reports its natural 80 x 40.
        assertEquals(new Dimension(80, 40), l.getImageDimension());
        onEdt(() -> {
            // the label follows the mouse: the press point stays under it
            Component image = ui.overlay.getComponent(0);
            image.dispatchEvent(new MouseEvent(image, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
            // Both drags land 10 right and 5 down of the press point (5,5), so each moves the
            // image by (10,5): from (0,0) to (10,5), then to (20,10).
            image.dispatchEvent(new MouseEvent(image, MouseEvent.MOUSE_DRAGGED, 0, 0, 15, 10, 0, false));
            image.dispatchEvent(new MouseEvent(image, MouseEvent.MOUSE_DRAGGED, 0, 0, 15, 10, 0, false));
            // The drag only moves the overlay's component; takeImage copies its position onto the
            // label.
            ui.takeImage();
        });
        assertEquals(new Point(20, 10), l.getImageOrigin());
        // The assertion expects forty notches up to bring the image down to 1 x 1 pixels.
        wheel(40);
        assertEquals(new Dimension(1, 1), ui.overlay.getComponent(0).getSize());

        String text = home.newFile("notes.txt").getPath();
        Files.writeString(new File(text).toPath(), "kein Bild");
        // A file that is no image leaves the label without an icon and with a zero size.
        onEdt(() -> ui.loadImage(text));
        assertNull(l.getLabelIcon());
        assertEquals(new Dimension(0, 0), l.getImageDimension());
        // The wheel must also work on the empty component the overlay holds when there is no
        // image.
        wheel(1);
    }

    /**
     * Turns the mouse wheel up over the overlay's image, a notch at a time.
     */
    private void wheel(int notches) throws Exception {
        onEdt(() -> {
            Component image = ui.overlay.getComponent(0);
            for (int i = 0; i < notches; i++) {
                // A rotation of -1 is one notch up; the scroll amount of 3 units goes with it.
                image.dispatchEvent(new MouseWheelEvent(image, MouseEvent.MOUSE_WHEEL, 0, 0, 5, 5, 0, false,
                        MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, -1));
            }
        });
    }

    @Test
    public void templatesListLoadAndSaveAcrossRestart() throws Exception {
        // A fresh home starts with seven templates in the list.
        assertEquals(7, ui.templates.getModel().getSize());
        // Selecting a template loads it into the edited label through the list's selection
        // listener.
        onEdt(() -> ui.templates.setSelectedValue("Weihnachten", false));
        Label l = label(Gift.FIRST_LABEL);
        assertEquals("Frohe Weihnachten", l.getLabelText(0));
        assertEquals(new Font(Font.SERIF, Font.PLAIN, 80), l.getFont());
        assertEquals("Frohe Weihnachten", ui.lines[0].getText());

        String png = writePng();
        onEdt(() -> {
            ui.lines[0].setText("");
            // The semicolon and backslash must survive the save and the reload unchanged.
            ui.lines[1].setText("Zweite; Zeile \\");
            ui.italic.doClick();
            ui.color.setSelectedIndex(4);
            ui.alignment.setSelectedIndex(0);
            ui.loadImage(png);
            // Moving the component directly stands for a drag; saveTemplate calls takeImage first,
            // so (12,7) is what gets saved.
            ui.overlay.getComponent(0).setLocation(12, 7);
            ui.saveTemplate("Blau");
            // Selecting another template and then "Blau" again reloads it, so the assertions below
            // check what was read back.
            ui.templates.setSelectedValue("Weihnachten", false);
            ui.templates.setSelectedValue("Blau", false);
        });
        assertEquals("", l.getLabelText(0));
        assertEquals("Zweite; Zeile \\", l.getLabelText(1));
        assertEquals(new Font(Font.SERIF, Font.ITALIC, 80), l.getFont());
        assertEquals(Label.BLUE, l.getFontColor());
        assertEquals(SwingConstants.LEFT, l.getAlignment());
        assertNotNull(l.getLabelIcon());
        assertEquals(new Point(12, 7), l.getImageOrigin());
        assertEquals(new Dimension(80, 40), l.getImageDimension());

        // An unknown name leaves the label as it was.
        ui.gift.loadTemplateFromFile(ui.gift.getSavePath(), "Unbekannt", Gift.FIRST_LABEL);
        assertEquals("Zweite; Zeile \\", l.getLabelText(1));
        // A null name is a cancelled dialog and saves nothing, so the count is seven plus "Blau".
        onEdt(() -> ui.saveTemplate(null));
        assertEquals(8, ui.gift.getSavedTemplates().size());

        close();
        // The same temporary folder is still user.home, so the new window lists the saved
        // template.
        ui = startWindow();
        assertEquals(8, ui.templates.getModel().getSize());
    }

    /**
     * Prints the gift as the window left it into an A4 image at 72 dpi and tells, for each label
     * slot, whether it holds ink.
     */
    private boolean[] printSlots() throws Exception {
        // Stores the image's position and size on the label first, as print does.
        onEdt(ui::takeImage);
        // 595 x 842 points is A4 at 72 dpi.
        BufferedImage page = new BufferedImage(595, 842, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = page.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 595, 842);
        LabelPrinter printer = new LabelPrinter();
        printer.setGiftToPrint(ui.gift);
        assertEquals(Printable.PAGE_EXISTS, printer.print(g, new DinA4(), 0));
        // a printer's margins move no label: the sheet is drawn from the paper's corner
        BufferedImage margins = new BufferedImage(595, 842, BufferedImage.TYPE_INT_RGB);
        g = margins.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 595, 842);
        Paper paper = new Paper();
        paper.setImageableArea(36, 36, 500, 700);
        PageFormat format = new PageFormat();
        format.setPaper(paper);
        assertEquals(Printable.NO_SUCH_PAGE, printer.print(g, format, 1));
        assertTrue(Arrays.equals(page.getRGB(0, 0, 595, 842, null, 0, 595),
                margins.getRGB(0, 0, 595, 842, null, 0, 595)));

        LabelProperties properties = new LabelProperties();
        int type = ui.gift.getGiftBoxType();
        // The height of one label slot in points; slots are stacked along x on landscape sheets
        // and along y otherwise.
        int slot = LabelPrinter.mm2pix(properties.getLabelHeight(type));
        boolean landscape = properties.getPageOrientation(type) == PageFormat.LANDSCAPE;
        boolean[] ink = new boolean[properties.getNumLabels(type)];
        for (int x = 0; x < 595; x++) {
            for (int y = 0; y < 842; y++) {
                if (page.getRGB(x, y) != Color.WHITE.getRGB()) {
                    // Any ink at or beyond the last slot's end gives an index past the array and
                    // fails the test.
                    int i = (landscape ? x : y) / slot;
                    assertTrue("ink outside the slots at " + x + "," + y, i < ink.length);
                    ink[i] = true;
                }
            }
        }
        return ink;
    }

    @Test
    public void printsEachSlotForPortraitAndLandscape() throws Exception {
        String png = writePng();
        onEdt(() -> {
            ui.lines[0].setText("Frohe");
            ui.lines[1].setText("Festtage");
            ui.alignment.setSelectedIndex(2);
            ui.loadImage(png);
        });
        boolean[] ink = printSlots();
        assertTrue(ink[0] && ink[1] && ink[2]);
        onEdt(() -> ui.boxType.setSelectedIndex(2));
        ink = printSlots();
        assertTrue(ink[0] && ink[1]);
    }

    @Test
    public void printsEachLabelInItsOwnSlot() throws Exception {
        onEdt(() -> {
            // With identical off, "Eins" goes to the first label and "Drei" to the third, so the
            // second slot must stay blank.
            ui.identical.doClick();
            ui.lines[0].setText("Eins");
            ui.labelChoice.setSelectedIndex(2);
            ui.lines[1].setText("Drei");
        });
        boolean[] ink = printSlots();
        assertTrue(ink[0]);
        assertFalse(ink[1]);
        assertTrue(ink[2]);
    }
}
