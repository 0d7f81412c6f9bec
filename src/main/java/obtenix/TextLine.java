package obtenix;

/**
 * A class for holding more information on a specific line.
 * <p>
 */
public class TextLine {

    /**
     * The y-position of the text on the screen (from top) in pixels
     */
    private int ypos;
    /**
     * The height with which the line is drawn while rendering in pixels
     */
    private int height;

    /**
     * The full height/size of the set font in pixels
     */
    private int fullHeight;

    /**
     * A new line starts at the top with zero height; fullHeight keeps the default 0 until
     * setFullHeight is called.
     */
    public TextLine() {
        ypos = 0;
        height = 0;
    }

    public int getYpos() {
        return ypos;
    }

    public int getHeight() {
        return height;
    }

    public void setYpos(int Ypos) {
        this.ypos = Ypos;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getFullHeight() {
        return fullHeight;
    }

    public void setFullHeight(int fullHeight) {
        this.fullHeight = fullHeight;
    }
}
