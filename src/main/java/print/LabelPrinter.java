package print;

import obtenix.Gift;
import obtenix.Label;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.Size2DSyntax;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.MediaName;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

/**
 * Prints one A4 sheet of labels for giftToPrint. setGiftToPrint must be called before printing.
 * LabelProperties sizes are in millimetres and are turned into points (1/72 inch) by mm2pix.
 */
public class LabelPrinter implements Printable
{
    /**
     * A4 in inches. Times 72 this gives 594.72 x 841.68 points.
     */
    private double paperWidth = 8.26;
    private double paperHeight = 11.69;
    private Gift giftToPrint;
    private LabelProperties labelProperties = new LabelProperties();

    public void setGiftToPrint(Gift giftToPrint)
    {
        this.giftToPrint = giftToPrint;
    }

    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
            throws PrinterException
    {
        Graphics2D g2d = (Graphics2D) graphics;
        g2d.setColor(Color.black);

        // The graphics surface has its origin at the upper-left corner of the paper, not at
        // (pf.getImageableX(), pf.getImageableY()). The following calculations need it there,
        // so it is not moved to the imageable origin.

        Paper a4Paper = new Paper();
        a4Paper.setSize(paperWidth * 72, paperHeight * 72); // we will print on DinA4
        a4Paper.setImageableArea(0, 0, paperWidth * 72, paperHeight * 72);
        pageFormat.setPaper(a4Paper);

        // before we are able to print anything (image or text), we first have
        // to clarify how many labels fit on one paper and in which orientation.

        int lblWidth = mm2pix(labelProperties.getLabelWidth(giftToPrint.getGiftBoxType()));
        int lblHeight = mm2pix(labelProperties.getLabelHeight(giftToPrint.getGiftBoxType()));

        // in landscape orientation the labels are drawn with a rotation of -90 degrees,
        // so the x positions are shifted by the A4 height (297 mm)
        AffineTransform oldAT = g2d.getTransform();

        // Rotating by -90 degrees about the origin maps a user point (x, y) to page (y, -x). Drawn
        // x values must therefore be negative to land on the sheet.
        if (labelProperties.getPageOrientation(giftToPrint.getGiftBoxType()) == PageFormat.LANDSCAPE)
        {
            g2d.rotate(-Math.PI / 2, 0, 0);
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
        }
        // Now we have to draw the labels. For a 3x250g gift box we draw two labels,
        // for the other gift boxes we draw three labels below each other.

        Label currentLabel;

        // Labels are stacked by adding labelIndex * lblHeight to y. Three labels of 221 points
        // take 663 of the 842-point page height.
        for (int labelIndex = 0; labelIndex < labelProperties.getNumLabels(giftToPrint.getGiftBoxType()); labelIndex++)
        {
            if (giftToPrint.isAllBoxesIdentical())
            {
                // in case all boxes are identical, we take the info from the first box for 
                // all following labels
                currentLabel = giftToPrint.getLabelatIndex(Gift.FIRST_LABEL);
            } else
            {
                // take the following box information for the line-by-line text
                currentLabel = giftToPrint.getLabelatIndex(labelIndex);
            }

            // The font is fitted separately for each label and may be smaller than the label's own
            // font.
            Font currentFont = scaleFontSize(giftToPrint, currentLabel, g2d);
            g2d.setFont(currentFont);

            int textHeightTotal = (int) calcTotalLabelTextHeight(currentLabel, currentFont, g2d);
            // This starting y centres the text block in the label's slot. Each text line below
            // replaces it.
            int ypos = lblHeight / 2 - textHeightTotal / 2 - (int) getInterlineSpace(currentFont, g2d) + labelIndex * lblHeight;

            // now we get the image (if there is any)
            ImageIcon icon = currentLabel.getLabelIcon();
            if (icon != null) // if no image is present = null we can skip this section
            {
                Dimension imgDimension = getScaledImageIconDimension(currentLabel);

                // we put the new image to the position of the current label outline
                Point iconPosition = getPositionOnPaper(currentLabel, imgDimension, g2d);

                if (labelProperties.getPageOrientation(giftToPrint.getGiftBoxType()) == PageFormat.LANDSCAPE)
                {
                    // In landscape, x' = -(842 - x) puts the page y at 842 - x, so label x runs
                    // upward from the bottom edge. 297 mm is 842 points.
                    g2d.drawImage(icon.getImage(), -(mm2pix(297) - iconPosition.x), iconPosition.y + labelIndex * lblHeight, imgDimension.width, imgDimension.height, null);
                } else
                {
                    g2d.drawImage(icon.getImage(), iconPosition.x, iconPosition.y + labelIndex * lblHeight, imgDimension.width, imgDimension.height, null);
                }
            }

            for (int lineIndex = 0; lineIndex < Label.MAX_NUM_LINES; lineIndex++)
            {
                String line = currentLabel.getLabelText(lineIndex);

                g2d.setColor(currentLabel.getFontColor());

                int textWidth = (int) getStringWidth(line, currentFont, g2d);
                int textHeight = (int) getStringHeight(currentFont, g2d, line);

                // set X-position according to the alignment of the text field
                int xpos;

                if (currentLabel.getAlignment() == SwingConstants.RIGHT)
                {
                    // Right edge of the label, minus the side border, minus the text width.
                    xpos = mm2pix(labelProperties.getLabelWidth(giftToPrint.getGiftBoxType()) - labelProperties.getLabelBorderX()) - textWidth;
                } else if (currentLabel.getAlignment() == SwingConstants.LEFT)
                {
                    xpos = mm2pix(labelProperties.getLabelBorderX());
                } else
                {
                    xpos = lblWidth / 2 - textWidth / 2;
                }

                //sets the y position depending on the height of the text and the label
                ypos = ypos + textHeight;

                // The line's y comes from its position on screen, scaled to print, and is shifted
                // into this label's slot.
                ypos = getTextLineYPos(currentLabel, lineIndex, textHeight) + labelIndex * lblHeight;

                if (labelProperties.getPageOrientation(giftToPrint.getGiftBoxType()) == PageFormat.LANDSCAPE)
                {
                    g2d.drawString(line, -(mm2pix(297) - xpos), ypos);
                } else
                {
                    g2d.drawString(line, xpos, ypos);
                }

            }

        }
        // Restores the transform from before the rotation, so the rotation does not carry over to
        // later drawing with this Graphics.
        g2d.setTransform(oldAT);

        // Every call draws the labels, but only index 0 reports PAGE_EXISTS, so the job ends after
        // one page.
        if (pageIndex == 0)
        {
            return PAGE_EXISTS;
        } else
        {
            return NO_SUCH_PAGE;
        }
    }

    /**
     * Maps the vertical middle of a text line from screen to print. yratio is visible label height
     * in points per screen unit of text box height. For example, 108 points over a 180-unit box
     * gives 0.6. Half the text height moves the baseline below the middle, and barHeight skips the
     * hidden strip above the visible part (20 mm gives 57 points).
     */
    private int getTextLineYPos(Label label, int lineIndex, int textHeight)
    {
        float yratio = (float) mm2pix(labelProperties.getVisibleLabelHeight(giftToPrint.getGiftBoxType())) / label.getTxtBoxHeightOnScreen();
        float ypos;
        // A line taller than 100 screen units is centred in the whole text box instead of at its
        // own position.
        if (label.getTxtLines(lineIndex).getHeight() > 100)
        {
            ypos = (label.getTxtBoxHeightOnScreen() + 3) / 2;

        } else
        {
            ypos = label.getTxtLines(lineIndex).getYpos() + (float) label.getTxtLines(lineIndex).getHeight() / 2;
        }
        int barHeight = mm2pix(labelProperties.getBarHeight(giftToPrint.getGiftBoxType()));
        float ynew = ypos * yratio + textHeight / 2 + barHeight;
        return Math.round(ynew);
    }

    private ImageIcon getScaledImageIcon(Label l)
    {
        // the ratio for print to screen is the visible height of the label to the height of the textbox
        // on the screen
        float relation = (float) mm2pix(labelProperties.getVisibleLabelHeight(giftToPrint.getGiftBoxType())) / l.getTextAreaOnScreen().height;

        // the new width and height are calculated using the relation from screen to print times the height
        int newWidth = (int) (l.getImageDimension().width * relation);
        int newHeight = (int) (l.getImageDimension().height * relation);

        // we crete a new scaled image icon using the recalculated values
        ImageIcon icon = new ImageIcon(l.getLabelIcon().getImage().getScaledInstance(newWidth, newHeight,
                Image.SCALE_REPLICATE));
        return icon;
    }

    /**
     * Scales the screen image size by visible label height over text box height. With ratio 0.6, a
     * 40x30 image becomes 24x18 points.
     */
    private Dimension getScaledImageIconDimension(Label l)
    {
        Dimension imageDimension = new Dimension();

        // the ratio for print to screen is the visible height of the label to the height of the textbox
        // on the screen
        float relation = (float) mm2pix(labelProperties.getVisibleLabelHeight(giftToPrint.getGiftBoxType())) / l.getTextAreaOnScreen().height;

        relation = (float) mm2pix(labelProperties.getVisibleLabelHeight(giftToPrint.getGiftBoxType())) / l.getTxtBoxHeightOnScreen();

        // the new width and height are calculated using the relation from screen to print times the height
        int newWidth = (int) (l.getImageDimension().width * relation);
        int newHeight = (int) (l.getImageDimension().height * relation);

        // we set the adjusted values to the dimension and return it
        imageDimension.setSize(newWidth, newHeight);
        return imageDimension;
    }

    /**
     * The screen centre of the image is scaled to print and half the printed size is subtracted,
     * so both images share a centre. Horizontally the ratio is label width over text box width.
     * Vertically 3 units are added to the screen y, and barHeight skips the hidden strip.
     */
    private Point getPositionOnPaper(Label l, Dimension imgDimension, Graphics2D g2d)
    {
        // the x position of the image is calculated using a relation screen to print using
        // the total width of the label
        float xratio = (float) mm2pix(labelProperties.getLabelWidth(giftToPrint.getGiftBoxType())) / l.getTxtBoxWidthOnScreen();
        // the new x position is the sum of the starting point plus half of the width of the displayed image
        // minus half of the new image width
        float xnew = (float) (l.getImageOrigin().getX() + l.getImageDimension().width / 2) * xratio - (float) imgDimension.width / 2;

        // the y position of the image is calculated using a relation screen to print using
        // the visible height of the label which actually should be 38 or 46
        int iconHeightOnScreen = l.getImageDimension().height;
        int barHeight = mm2pix(labelProperties.getBarHeight(giftToPrint.getGiftBoxType()));
        float yratio = (float) mm2pix(labelProperties.getVisibleLabelHeight(giftToPrint.getGiftBoxType())) / l.getTxtBoxHeightOnScreen();
        float ynew = ((float) l.getImageOrigin().getY() + 3.0F + iconHeightOnScreen / 2.0F) * yratio - (float) imgDimension.height / 2 + barHeight;

        Point newPoint = new Point((int) xnew, Math.round(ynew));
        return newPoint;
    }

    private double getStringWidth(String s, Font f, Graphics2D g2d)
    {
        FontMetrics metrics = g2d.getFontMetrics(f);
        return metrics.getStringBounds(s, g2d).getWidth();
    }

    private double getStringHeight(Font f, Graphics2D g2d)
    {
        FontMetrics metrics = g2d.getFontMetrics(f);
        return metrics.getHeight();
    }

    /**
     * Height of the glyph outlines of s, so it depends on the characters. Measures with the font
     * currently set on g2d, not f, so print sets the font first.
     */
    private double getStringHeight(Font f, Graphics2D g2d, String s)
    {
        FontRenderContext frc = g2d.getFontRenderContext();
        GlyphVector gv = g2d.getFont().createGlyphVector(frc, s);
        Rectangle2D fontRect = gv.getVisualBounds();
        return fontRect.getHeight();
    }

    /**
     * Checks all MAX_NUM_LINES lines, so getLabelText must return a string for every index up to
     * that count.
     */
    private double calcMaxLabelTextWidth(Label l, Font f, Graphics2D g2d)
    {
        // goes through all text lines of the label and returns the longest one in the units of the graphic sytem g2d
        double maxWidth = 0;
        for (int i = 0;
                i < Label.MAX_NUM_LINES;
                i++)
        {
            String line = l.getLabelText(i);
            double width = getStringWidth(line, f, g2d);
            if (width > maxWidth)
            {
                maxWidth = width;
            }
        }
        return maxWidth;
    }

    /**
     * Adds one full font line height per non-empty line. Empty lines add nothing, so three lines
     * at height 14 give 42.
     */
    private double calcTotalLabelTextHeight(Label l, Font f, Graphics2D g2d)
    {
        double height = 0;
        double totHeight = 0;
        for (int i = 0; i < Label.MAX_NUM_LINES; i++)
        {
            String line = l.getLabelText(i);
            if (!line.equals(""))
            {
                height = getStringHeight(f, g2d);
                totHeight += height;
            }
        }
        return totHeight;
    }

    /**
     * Starts from the label's font size and shrinks it in 2-point steps. First the stacked lines
     * must fit the visible height minus one border. Then the longest line must fit the label width
     * minus one border, and the first line its share of the width.
     */
    private Font scaleFontSize(Gift g, Label currentLabel, Graphics2D g2d)
    {
        Font f = currentLabel.getFont();
        Font currentFont = new Font(f.getName(), f.getStyle(), f.getSize());
        int maxFontSize = currentFont.getSize();
        double currentHeight;
        double currentWidth;
        int visibleHeight = mm2pix(labelProperties.getVisibleLabelHeight(g.getGiftBoxType()) - labelProperties.getLabelBorderY());
        currentHeight = calcTotalLabelTextHeight(currentLabel, currentFont, g2d);

        // get the height of the whole text and scale accordingly
        while (currentHeight > visibleHeight)
        {
            maxFontSize -= 2;
            currentFont = currentFont.deriveFont((float) maxFontSize);
            currentHeight = calcTotalLabelTextHeight(currentLabel, currentFont, g2d);
        }

        int maxWidth = mm2pix(labelProperties.getLabelWidth(g.getGiftBoxType()) - labelProperties.getLabelBorderX());
        float line1Width = (float) getStringWidth(currentLabel.getLabelText(Label.FIRST_LINE), currentFont, g2d);
        currentWidth = calcMaxLabelTextWidth(currentLabel, currentFont, g2d);

        // now get the width of the longest text line and scale again
        int printWidth = (int) (currentLabel.getTextWidthOnScreen() * mm2pix(labelProperties.getLabelWidth(g.getGiftBoxType())));
        while (currentWidth > maxWidth || line1Width > printWidth)
        {
            maxFontSize -= 2;
            currentFont = currentFont.deriveFont((float) maxFontSize);
            line1Width = (float) getStringWidth(currentLabel.getLabelText(Label.FIRST_LINE), currentFont, g2d);
            currentWidth = calcMaxLabelTextWidth(currentLabel, currentFont, g2d);
        }
        return currentFont;
    }

    /**
     * Leading plus descent is the gap below one line before the next.
     */
    private double getInterlineSpace(Font f, Graphics2D g2d)
    {
        FontMetrics metrics = g2d.getFontMetrics(f);
        // return the leading plus the descent of the font in the default units of the Graphics2D coordinate system
        return metrics.getLeading() + metrics.getDescent();
    }

    /**
     * Portrait, because print does the rotation itself. The printable area is the full 210 x 297
     * mm sheet.
     */
    private HashPrintRequestAttributeSet getPrintingAttributes()
    {
        HashPrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();

        // printing on Din A4
        attributes.add(MediaName.ISO_A4_WHITE);
        attributes.add(MediaSizeName.ISO_A4);
        attributes.add(OrientationRequested.PORTRAIT); // because we already handle the rotation using the graphics, we need the portait orientation

        // the printable area covers the whole page
        MediaSize mediaSize = MediaSize.ISO.A4;
        float mediaWidth = mediaSize.getX(Size2DSyntax.MM);
        float mediaHeight = mediaSize.getY(Size2DSyntax.MM);

        MediaPrintableArea imageableArea = new MediaPrintableArea(0f, 0f, mediaWidth, mediaHeight, Size2DSyntax.MM);
        attributes.add(imageableArea);

        attributes.add(new Copies(1));

        return attributes;

    }

    public void layoutLabel()
    {

        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable(this);

        HashPrintRequestAttributeSet attributes = getPrintingAttributes();

        // A cancelled dialog returns false and nothing is printed. A PrinterException ends the job
        // and is shown to the user in a message.
        boolean ok = job.printDialog();
        if (ok)
        {
            try
            {
                System.out.println("job.print");
                job.print(attributes);
            } catch (PrinterException ex)
            {
                /* The job did not successfully complete */
                JOptionPane.showMessageDialog(null, "Drucken fehlgeschlagen: " + ex.getMessage());
            }
        }
    }

    /**
     * 72 points per inch, 25.4 mm per inch. For example, pix2mm(72) = 25.4.
     */
    public static double pix2mm(int pixel)
    {
        return ((double) pixel / 72) * 25.4;
    }

    /**
     * For example, mm2pix(297) = 842 and mm2pix(210) = 595.
     */
    public static int mm2pix(double mm) // 1 Zoll = 25,4 mm = 72 Punkte
    {
        return (int) Math.round((mm / 25.4 * 72));
    }
}
