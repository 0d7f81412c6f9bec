package obtenix;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;

import javax.swing.ImageIcon;

/**
 * A label is the object which holds all the necessary information about one of
 * the gift boxes.
 *
 */
@SuppressWarnings("serial")
public class Label {

    public static int MAX_NUM_LINES = 5;
    public static int FIRST_LINE = 0;
    public static int SECOND_LINE = 1;
    public static int THIRD_LINE = 2;
    public static int FOURTH_LINE = 3;
    public static int FIFTH_LINE = 4;
    /**
     * can be set to something like (Times New Roman, 30pt bold)
     */
    private Font font;
    /**
     * Is used in order to calculate the correct font size from the
     * screen's resolution
     */
    private int fontSize = 20;
    /**
     * labelText contains all the lines of the label. <p> The label offers 5
     * lines which can be filled with text. If one of them is to be empty, the
     * regarding String must be set to null or to an empty string.
     */
    private String[] labelText = new String[MAX_NUM_LINES];
    private int numLines = 0;
    /**
     * The contained image (e.g. logo)
     */
    private ImageIcon labelIcon;
    /**
     * The path of the ImageIcon (image) in the hard disk
     */
    private String ImageIconPath;
    /**
     * The origin of the imaged relative to the label
     */
    private Point imageOrigin;
    /**
     * Defines the picture's width and height
     */
    private Dimension imageDimension;
    /**
     * Defines where the text must be written
     */
    private Dimension TextAreaOnScreen;
    /**
     * Defines the closest allowed position of the text-block relative to the
     * image
     */
    private int textImageGapXleft = 0;
    private int textImageGapXright;
    /**
     * Defines the width of the text on the final screen (depends on font size)
     */
    private float textWidthOnScreen;
    private int alignment;
    /**
     * BLACK is static, so it is already initialised when this instance field is set, even though
     * it is declared further down.
     */
    private Color fontColor = BLACK;
    public static Color GRAY = new Color(70, 70, 70);
    public static Color BLACK = new Color(0, 0, 0);
    public static Color GREEN = new Color(0, 102, 0);
    public static Color RED = new Color(153, 0, 0);
    public static Color BLUE = new Color(0, 0, 204);
    public static Color YELLOW = new Color(255, 208, 10);
    /**
     * Contains the line-objects that control the y-position, characters etc. of
     * each line
     */
    private TextLine[] txtLines = new TextLine[MAX_NUM_LINES];
    private int txtBoxHeightOnScreen;
    private int txtBoxWidthOnScreen;

    /**
     * Constructor for label. Creates five empty lines
     */
    public Label() {
        for (int i = 0; i < MAX_NUM_LINES; i++) {
            txtLines[i] = new TextLine();
        }
        txtBoxHeightOnScreen = 0;
        txtBoxWidthOnScreen = 0;
    }

    public int getTxtBoxHeightOnScreen() {
        return txtBoxHeightOnScreen;
    }

    public void setTxtBoxHeightOnScreen(int txtBoxHeightOnScreen) {
        this.txtBoxHeightOnScreen = txtBoxHeightOnScreen;
    }

    public int getTxtBoxWidthOnScreen() {
        return txtBoxWidthOnScreen;
    }

    public void setTxtBoxWidthOnScreen(int txtBoxWidthOnScreen) {
        this.txtBoxWidthOnScreen = txtBoxWidthOnScreen;
    }

    /**
     * The distance of a line's (specified by index) upper edge from the
     * textbox's upper edge.
     *
     * @param index        Line-number (starts with 0)
     * @param yposOnScreen distance
     * @param height       Height with which the line is drawn; TextLine.fullHeight is left
     *                     untouched
     */
    public void setTextLinePosAndHeight(int index, int yposOnScreen, int height) {
        this.txtLines[index].setYpos(yposOnScreen);
        this.txtLines[index].setHeight(height);
    }

    public TextLine getTxtLines(int index) {
        return txtLines[index];
    }

    public Color getFontColor() {
        return fontColor;
    }

    public void setFontColor(Color fontColor) {
        this.fontColor = fontColor;
    }

    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    /**
     * The distance between the left textbox edge and the picture
     *
     * @return textImageGapX pixels
     */
    public int getTextImageGapXleft() {
        return textImageGapXleft;
    }

    /**
     * The textImageGapX
     *
     * @param textImageGapX pixels
     */
    public void setTextImageGapXleft(int textImageGapX) {
        this.textImageGapXleft = textImageGapX;
    }

    /**
     * The distance between the the picture and the right edge of the text-box.
     *
     * @return textImageGapX pixels
     */
    public int getTextImageGapXright() {
        return textImageGapXright;
    }

    /**
     * Sets the distance between the the picture and the right edge of the
     * text-box.
     *
     * @param textImageGapXright
     */
    public void setTextImageGapXright(int textImageGapXright) {
        this.textImageGapXright = textImageGapXright;
    }

    public float getTextWidthOnScreen() {
        return textWidthOnScreen;
    }

    public void setTextWidthOnScreen(float textWidthOnScreen) {
        this.textWidthOnScreen = textWidthOnScreen;
    }

    /**
     * @return the numLines
     */
    public int getNumLines() {
        return numLines;
    }

    /**
     * Sets put the number of lines
     *
     * @param numLines
     */
    public void setNumLines(int numLines) {
        this.numLines = numLines;
    }

    /**
     * @return a reference to the label's font object to which the text-contents
     * are rendered.
     */
    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public String getImageIconPath() {
        return ImageIconPath;
    }

    public void setImageIconPath(String ImageIconPath) {
        this.ImageIconPath = ImageIconPath;
    }

    /**
     * Returns the image of the label.
     *
     * @return {@link ImageIcon} - returns the Icon or null if the size is not
     * appropriate
     */
    public ImageIcon getLabelIcon() {
        // An image that failed to load reports a width of -1. Any icon with non-positive width or
        // negative height is dropped for good, so later calls also return null.
        if (labelIcon == null || labelIcon.getIconWidth() <= 0 || labelIcon.getIconHeight() < 0) {
            labelIcon = null;
        }
        return labelIcon;
    }

    public void setLabelIcon(ImageIcon labelIcon) {
        this.labelIcon = labelIcon;
    }

    public Point getImageOrigin() {
        return imageOrigin;
    }

    public void setImageOrigin(Point imageOrigin) {
        this.imageOrigin = imageOrigin;
    }

    public Dimension getImageDimension() {
        return imageDimension;
    }

    public void setImageDimension(Dimension imageDimension) {
        this.imageDimension = imageDimension;
    }

    public Dimension getTextAreaOnScreen() {
        return TextAreaOnScreen;
    }

    public void setTextAreaOnScreen(Dimension TextAreaOnScreen) {
        this.TextAreaOnScreen = TextAreaOnScreen;
    }

    /**
     * Returns the text of specified line.
     *
     * @param lineIndex line number. Topmost line has index 0
     * @return text of line
     */
    public String getLabelText(int lineIndex) {
        return labelText[lineIndex];
    }

    /**
     * Sets the text of a certain line.
     *
     * @param labelText text
     * @param lineIndex specified line number. Starts with 0 (topmost line)
     */
    public void setLabelText(String labelText, int lineIndex) {
        this.labelText[lineIndex] = labelText;
        // The count is rebuilt from all lines on every call; null and empty strings both count as
        // blank lines.
        numLines = 0;
        for (int i = 0; i < MAX_NUM_LINES; i++) {
            if ((this.labelText[i] != null) && (!this.labelText[i].equals(""))) {
                numLines++;
            }
        }
    }
}
