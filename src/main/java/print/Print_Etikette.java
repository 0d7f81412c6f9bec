/*
 * Prints a sheet of repeated labels onto A4 paper. PrintEtikette stores the label texts in fields,
 * reads the copy count, builds an A4 request and hands this object to a PrinterJob. Once the user
 * confirms the dialog, the job calls back into print, so the fields must be set before that call.
 * print loads an optional logo, then draws one column of labels in the layout named by TextEtiTyp.
 * It reports a single page.
 */
package print;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.MediaName;
import javax.print.attribute.standard.MediaSizeName;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import pelneNia.DinA4;

/**
 * Extends JFrame so that it can serve as the ImageObserver for logo drawing and as the parent of
 * the error dialog. Implements Printable to supply the page contents.
 */
public class Print_Etikette extends JFrame implements Printable {

	/**
	 * Filled by PrintEtikette and read by print. TextKanton picks the logo file, and "(kein Logo)"
	 * means no logo. TextEtiTyp picks one of four layouts, and "(ohne)" in TextGewicht drops the
	 * weight line.
	 */
	String TextName, TextStrasse, TextOrt, TextLos, TextTelefon, TextHaltbarBis, TextHonig, TextGewicht, TextKanton, TextSchriftArt, TextEtiTyp;
	/**
	 * Starts at 1 and keeps its last parsed value across calls.
	 */
	int AnzKopien = 1;
	PrinterJob printJob;

	/**
	 * TextAnzKopien must be a whole number. If it cannot be parsed, the error is only logged and
	 * AnzKopien keeps its earlier value, which is 1 on the first call.
	 */
	public void PrintEtikette(String TextName, String TextStrasse, String TextOrt, String TextLos, String TextTelefon, String TextHaltbarBis, String TextHonig, String TextGewicht, String TextKanton, String TextSchriftArt, String TextEtiTyp, String TextAnzKopien) {
		this.TextName = TextName;
		this.TextStrasse = TextStrasse;
		this.TextOrt = TextOrt;
		this.TextLos = TextLos;
		this.TextTelefon = TextTelefon;
		this.TextHaltbarBis = TextHaltbarBis;
		this.TextHonig = TextHonig;
		this.TextGewicht = TextGewicht;
		this.TextKanton = TextKanton;
		this.TextSchriftArt = TextSchriftArt;
		this.TextEtiTyp = TextEtiTyp;
		try {
			AnzKopien = Integer.parseInt(TextAnzKopien);
		} catch (Exception e) {
			System.out.println("Fehler bei der int Konvertierung");
		}
		
		// Requests white ISO A4 media for print(attributes). The copy count is added further down,
		// after the page format is set.
		HashPrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
		attributes.add(MediaName.ISO_A4_WHITE);
		attributes.add(MediaSizeName.ISO_A4);
		
		printJob = PrinterJob.getPrinterJob(); // get a print job

		// The job calls back into this object's print method, using a DinA4 instance as the page
		// format.
		printJob.setPrintable(this, new DinA4());

		// For example, "3" gives three copies. Copies throws IllegalArgumentException for values
		// below 1, and this line is outside any try block.
		attributes.add(new Copies(AnzKopien));
		
		// Print the Document
		if (printJob.printDialog()) {
			try {
				printJob.print(attributes);
			} catch (Exception ex) {
				// A failed print is logged to the console and also shown to the user, with the
				// exception message, in a dialog owned by this frame.
				ex.printStackTrace();
				JOptionPane.showMessageDialog(this, "Drucken fehlgeschlagen: " + ex.getMessage());
			}
		}
	}

	@Override
	public int print(Graphics g, PageFormat pageFormat, int page) {

		Graphics2D g2d = (Graphics2D) g;
		g2d.setColor(Color.black);
		System.out.println("getImageableX: " + pageFormat.getImageableX());
		System.out.println("getImageableY: " + pageFormat.getImageableY());
		// After this shift, every coordinate below is in points measured from the top-left corner
		// of the imageable area.
		g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

		Paper a4Paper = new Paper();
		double paperWidth = 8.26D; // A4
		double paperHeight = 11.69D; // A4
		// The paper size is 8.26 × 72 by 11.69 × 72, which gives about 594.72 × 841.68 points.
		a4Paper.setSize(paperWidth * 72.0D, paperHeight * 72.0D);
		double leftMargin = 0;
		double rightMargin = 0;
		double topMargin = 0;
		double bottomMargin = 0;

		// With all margins at 0, the imageable area is the whole sheet: (0, 0, 594.72, 841.68).
		a4Paper.setImageableArea(leftMargin * 72.0D, topMargin * 72.0D, (paperWidth - leftMargin - rightMargin) * 72.0D,
				(paperHeight - topMargin - bottomMargin) * 72.0D);

		// The translate above already used the imageable origin that was in effect before this
		// call.
		pageFormat.setPaper(a4Paper);

		Image image = null;
		int imageWidth = 0;
		int imageHeight = 0;
		if (!TextKanton.equals("(kein Logo)")) {
			try {
				// The path is relative to the working directory, for example
				// images/kantone/orginal/<TextKanton>.jpg.
				image = ImageIO.read(new File("images/kantone/orginal/" + TextKanton + ".jpg"));
			} catch (IOException e) {
				// If reading fails, image stays null and imageWidth and imageHeight stay 0.
				System.out.println("read error: " + e.getMessage());
			}
			// logo is scaled to a twelfth of its original size
			if (image != null) {
				// Integer division, for example a 600×720 image gives 50×60. Each layout draws the
				// logo at three times this size (150×180), which is a quarter of the original.
				imageWidth = image.getWidth(this) / 12;
				imageHeight = image.getHeight(this) / 12;
			}
		}

		// Each branch draws one layout with hard-coded point positions. An unrecognised TextEtiTyp
		// draws nothing, but page 0 is still reported as existing.
		if (TextEtiTyp.equals("210 x 45 selbstklebend")) {
			int VertOffsetLogo = 0;
			// Raises the right-hand text block by 4 points relative to the logo. The large centred
			// text uses only VertOffsetLogo.
			int VertOffsetText = -4;
			// Six labels with a pitch of 143 points, so the last label is offset 715 points.
			for (int etikettenZaehler = 0; etikettenZaehler <= 5; etikettenZaehler++) {
				VertOffsetLogo = 143 * etikettenZaehler;

				if (!TextKanton.equals("(kein Logo)")) {
					g2d.drawImage(image, 59, 52 + VertOffsetLogo, imageWidth * 3, imageHeight * 3, this);
				}

				// Sizes are in points, and the fonts are recreated on every pass.
				Font fontKlein = new Font("helvetica", Font.PLAIN, 7);
				Font fontKleinBold = new Font("helvetica", Font.BOLD, 7);
				Font fontMittel = new Font("helvetica", Font.PLAIN, 8);
				Font fontMittelBold = new Font("helvetica", Font.BOLD, 8);
				Font fontGross = new Font("helvetica", Font.PLAIN, 15);

				g2d.setFont(fontKlein);
				// The right-hand text block starts at x=498, with baselines mostly 9 or 12 points
				// apart.
				g2d.drawString(TextName, 498, 32 + VertOffsetLogo + VertOffsetText);
				g2d.drawString(TextStrasse, 498, 41 + VertOffsetLogo + VertOffsetText);
				g2d.drawString(TextOrt, 498, 50 + VertOffsetLogo + VertOffsetText);
				g2d.drawString(TextTelefon, 498, 59 + VertOffsetLogo + VertOffsetText);
				g2d.drawString("Los Nr. " + TextLos, 498, 71 + VertOffsetLogo + VertOffsetText);
				g2d.drawString("mindestens haltbar bis", 498, 83 + VertOffsetLogo + VertOffsetText);

				g2d.setFont(fontKleinBold);
				g2d.drawString("Ende " + TextHaltbarBis, 498, 92 + VertOffsetLogo + VertOffsetText);

				if (!TextGewicht.equals("(ohne)")) {
					g2d.setFont(fontMittelBold);
					g2d.drawString(TextGewicht, 498, 104 + VertOffsetLogo + VertOffsetText);
					g2d.setFont(fontMittel);
					// "netto" sits at a fixed x=535, so a long weight text can run into it.
					g2d.drawString("netto", 535, 104 + VertOffsetLogo + VertOffsetText);
				}

				g2d.setFont(fontGross);
				FontMetrics fm = g.getFontMetrics(fontGross);
				int widthText = fm.stringWidth(TextHonig);
				// Centres the text horizontally on x=322. For example, a width of 80 gives x=282.
				g2d.drawString(TextHonig, 322 - (widthText / 2), 102 + VertOffsetLogo);
			}
		} else if (TextEtiTyp.equals("210 x 45 gummiert")) {

			int VertOffsetLogo = 0;
			int VertOffsetText = 0;
			// Six labels with a pitch of 127 points.
			for (int etikettenZaehler = 0; etikettenZaehler <= 5; etikettenZaehler++) {
				VertOffsetLogo = 127 * etikettenZaehler;

				// This 40-point shift moves every item of this layout down, including the logo and
				// the large text.
				VertOffsetText = 40;

				if (!TextKanton.equals("(kein Logo)")) {
					g2d.drawImage(image, 61, 50 + VertOffsetLogo + VertOffsetText, imageWidth * 3, imageHeight * 3, this);
				}

				Font fontKlein = new Font("helvetica", Font.PLAIN, 7);
				Font fontKleinBold = new Font("helvetica", Font.BOLD, 7);
				Font fontMittel = new Font("helvetica", Font.PLAIN, 8);
				Font fontMittelBold = new Font("helvetica", Font.BOLD, 8);
				Font fontGross = new Font("helvetica", Font.PLAIN, 15);

				g2d.setFont(fontKlein);

				g2d.drawString(TextName, 498, 28 + VertOffsetLogo + VertOffsetText);
				g2d.drawString(TextStrasse, 498, 37 + VertOffsetLogo + VertOffsetText);
				g2d.drawString(TextOrt, 498, 46 + VertOffsetLogo + VertOffsetText);
				// Unlike the first layout, this one puts "Tel. " before the phone number.
				g2d.drawString("Tel. " + TextTelefon, 498, 55 + VertOffsetLogo + VertOffsetText);
				g2d.drawString("Los Nr. " + TextLos, 498, 69 + VertOffsetLogo + VertOffsetText);
				g2d.drawString("mindestens haltbar bis", 498, 83 + VertOffsetLogo + VertOffsetText);
				g2d.setFont(fontKleinBold);
				g2d.drawString("Ende " + TextHaltbarBis, 498, 92 + VertOffsetLogo + VertOffsetText);

				if (!TextGewicht.equals("(ohne)")) {
					g2d.setFont(fontMittelBold);
					g2d.drawString(TextGewicht, 498, 104 + VertOffsetLogo + VertOffsetText);
					g2d.setFont(fontMittel);
					g2d.drawString("netto", 535, 104 + VertOffsetLogo + VertOffsetText);
				}

				g2d.setFont(fontGross);
				FontMetrics fm = g.getFontMetrics(fontGross);
				int widthText = fm.stringWidth(TextHonig);
				// Centres the text on x=324, and the 40-point shift also applies to it.
				g2d.drawString(TextHonig, 324 - (widthText / 2), 102 + VertOffsetLogo + VertOffsetText);
			}

		} else if (TextEtiTyp.equals("190 x 42 selbstklebend")) {

			int VertOffsetLogo = 0;

			// Raises the right-hand text block by 8 points. The logo and the large text are not
			// shifted.
			int VertOffsetText = -8;

			for (int etikettenZaehler = 0; etikettenZaehler <= 5; etikettenZaehler++) {
				// Six labels with a pitch of 145 points. The text column moves left to x=444 for
				// the narrower label.
				VertOffsetLogo = 145 * etikettenZaehler;

				if (!TextKanton.equals("(kein Logo)")) {
					g2d.drawImage(image, 59, 46 + VertOffsetLogo, imageWidth * 3, imageHeight * 3, this);
				}

				Font fontKlein = new Font("helvetica", Font.PLAIN, 7);
				Font fontKleinBold = new Font("helvetica", Font.BOLD, 7);
				Font fontMittel = new Font("helvetica", Font.PLAIN, 8);
				Font fontMittelBold = new Font("helvetica", Font.BOLD, 8);
				Font fontGross = new Font("helvetica", Font.PLAIN, 15);

				g2d.setFont(fontKlein);
				g2d.drawString(TextName, 444, 28 + VertOffsetLogo + VertOffsetText);
				g2d.drawString(TextStrasse, 444, 37 + VertOffsetLogo + VertOffsetText);
				g2d.drawString(TextOrt, 444, 46 + VertOffsetLogo + VertOffsetText);
				g2d.drawString("Tel. " + TextTelefon, 444, 55 + VertOffsetLogo + VertOffsetText);
				g2d.drawString("Los Nr. " + TextLos, 444, 67 + VertOffsetLogo + VertOffsetText);
				g2d.drawString("mindestens haltbar bis", 444, 79 + VertOffsetLogo + VertOffsetText);

				g2d.setFont(fontKleinBold);
				g2d.drawString("Ende " + TextHaltbarBis, 444, 88 + VertOffsetLogo + VertOffsetText);

				if (!TextGewicht.equals("(ohne)")) {
					g2d.setFont(fontMittelBold);
					g2d.drawString(TextGewicht, 444, 100 + VertOffsetLogo + VertOffsetText);
					g2d.setFont(fontMittel);
					g2d.drawString("netto", 481, 100 + VertOffsetLogo + VertOffsetText);
				}

				g2d.setFont(fontGross);
				FontMetrics fm = g.getFontMetrics(fontGross);
				int widthText = fm.stringWidth(TextHonig);
				// Centres the text on x=283.
				g2d.drawString(TextHonig, 283 - (widthText / 2), 96 + VertOffsetLogo);
			}
		} else if (TextEtiTyp.equals("190 x 42 gummiert")) {
			int VertOffsetLogo = 0;
			int VertOffsetText = -1;
			// Seven labels (counter 0 to 6) with a pitch of 119 points, so the last label is
			// offset 714 points.
			for (int etikettenZaehler = 0; etikettenZaehler <= 6; etikettenZaehler++) {
				VertOffsetLogo = 119 * etikettenZaehler;
				if (!TextKanton.equals("(kein Logo)")) {
					g2d.drawImage(image, 59, 48 + VertOffsetLogo, imageWidth * 3, imageHeight * 3, this);
				}
				Font fontKlein = new Font("helvetica", Font.PLAIN, 7);
				Font fontKleinBold = new Font("helvetica", Font.BOLD, 7);
				Font fontMittel = new Font("helvetica", Font.PLAIN, 8);
				Font fontMittelBold = new Font("helvetica", Font.BOLD, 8);
				Font fontGross = new Font("helvetica", Font.PLAIN, 15);
				g2d.setFont(fontKlein);
				g2d.drawString(TextName, 444, 28 + VertOffsetLogo + VertOffsetText);
				g2d.drawString(TextStrasse, 444, 37 + VertOffsetLogo + VertOffsetText);
				g2d.drawString(TextOrt, 444, 46 + VertOffsetLogo + VertOffsetText);
				g2d.drawString("Tel. " + TextTelefon, 444, 55 + VertOffsetLogo + VertOffsetText);
				g2d.drawString("Los Nr. " + TextLos, 444, 67 + VertOffsetLogo + VertOffsetText);
				g2d.drawString("mindestens haltbar bis", 444, 79 + VertOffsetLogo + VertOffsetText);
				g2d.setFont(fontKleinBold);
				g2d.drawString("Ende " + TextHaltbarBis, 444, 88 + VertOffsetLogo + VertOffsetText);
				if (!TextGewicht.equals("(ohne)")) {
					g2d.setFont(fontMittelBold);
					g2d.drawString(TextGewicht, 444, 100 + VertOffsetLogo + VertOffsetText);
					g2d.setFont(fontMittel);
					g2d.drawString("netto", 481, 100 + VertOffsetLogo + VertOffsetText);
				}
				g2d.setFont(fontGross);
				FontMetrics fm = g.getFontMetrics(fontGross);
				int widthText = fm.stringWidth(TextHonig);
				// Centres the text on x=286.
				g2d.drawString(TextHonig, 286 - (widthText / 2), 98 + VertOffsetLogo);
			}
		}

		// Only page index 0 exists, so the job stops after asking for index 1 and prints one sheet
		// per copy.
		if (page == 0) {
			return Printable.PAGE_EXISTS;
		} else {
			return Printable.NO_SUCH_PAGE;
		}
	}
}
