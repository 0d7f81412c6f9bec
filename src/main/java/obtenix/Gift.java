package obtenix;

import pelneNia.GraphicTools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Observable;
import java.util.Properties;
import java.util.Scanner;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

/**
 * Holds all necessary information about the current set of labels. Pictures,
 * text, fonts e.g.
 *
 */
@SuppressWarnings("WeakerAccess")
public class Gift extends Observable {

    /**
     * Box type codes. Only the value is stored; nothing here checks that a code passed to
     * setGiftBoxType is one of these three.
     */
    public static int BOX_2x500G = 0;
    public static int BOX_2x250G = 1;
    public static int BOX_3x250G = 2;
    /**
     * Label indexes used as direct array positions, so they must stay within 0..2 to match the
     * three-element label array.
     */
    public static int FIRST_LABEL = 0;
    public static int SECOND_LABEL = 1;
    public static int THIRD_LABEL = 2;
    private Label[] label;
    private int GiftBoxType;
    /**
     * Defines if the user wants different labels on all boxes of the gift or if
     * all the boxes are equal
     */
    private boolean allBoxesIdentical = false;
    /**
     * templates saved onto hard disk
     */
    private Set<Object> savedTemplates;
    private String savePath;

    /**
     * The constructor of the gift box Automatically checks if a storage
     * directory already exists, and if not creates this directory and fills it
     * with some initial templates
     */
    public Gift() {
        // A new gift starts as the 2x500g box with three default labels, whatever the box type.
        GiftBoxType = Gift.BOX_2x500G;
        label = new Label[3];

        label[FIRST_LABEL] = new Label();
        label[SECOND_LABEL] = new Label();
        label[THIRD_LABEL] = new Label();

        String fs = System.getProperty("file.separator");
        // The template file is the user's home folder, then VDRB, then ObteNix.txt, joined
        // with the platform's separator.
        savePath = System.getProperty("user.home") + fs + "VDRB" + fs + "ObteNix.txt";
        // Must run before loading: on first start it creates the file, so the load below finds the
        // seeded templates. If the file cannot be created, savedTemplates stays null.
        initTemplates();
        loadAllFromFile(savePath);
    }

    public int getGiftBoxType() {
        return GiftBoxType;
    }

    public void setGiftBoxType(int GiftBoxType) {
        this.GiftBoxType = GiftBoxType;
        setChanged();
        notifyObservers();
    }

    /**
     * Returns the set of templates that have currently been loaded but may have
     * been changed in the meantime
     *
     * @return Set of templates
     */
    public Set<Object> getSavedTemplates() {
        return savedTemplates;
    }

    /**
     * The path to the template-file
     *
     * @return path to template file
     */
    public String getSavePath() {
        return savePath;
    }

    public boolean isAllBoxesIdentical() {
        return allBoxesIdentical;
    }

    public void setAllBoxesIdentical(boolean allBoxesIdentical) {
        this.allBoxesIdentical = allBoxesIdentical;
        setChanged();
        notifyObservers();
    }

    /**
     * Set the font for a specified label.
     * <p>
     * Use the constants FIRST_LABEL, SECOND_LABEL or THIRD_LABEL to specify
     * which label you want to set the font of.
     *
     * @param f
     * @param index specifies for which label the font is set
     */
    public void setLabelFont(Font f, int index) {
        label[index].setFont(f);
        setChanged();
        notifyObservers();
    }

    /**
     * Returns a certain Label from the gift.
     *
     * @param labelNumber specifies which label you want to get. Use the
     *                    constants FIRST_LABEL, SECOND_LABEL or THIRD_LABEL for
     *                    this.
     */
    public Label getLabelatIndex(int labelNumber) {
        return label[labelNumber];
    }

    /**
     * Sets one of the three labels that is contained in the gift
     *
     * @param l          Label
     * @param labelIndex Number of label that is to be set
     */
    public void setLabelatIndex(Label l, int labelIndex) {
        label[labelIndex] = l;
    }

    /**
     * Set the font for a specified label.
     *
     * @param f
     * @param index specifies for which label the font is set
     */
    public void setLabelFontSize(Font f, int index) {
        label[index].setFont(f);
        setChanged();
        notifyObservers();
    }

    /**
     * Takes an array of strings and sets them as the text-lines of a specified
     * label. <p> LabelText must at have length = MAX_NUM_LINES. Contains all
     * lines of the label. If a line is to be empty, the string must be empty.
     *
     * @param LabelText  the text that will be set. Use an empty string to delete
     *                   the specified line. The string-array must be at
     *                   length=MAX_NUM_LINES. Beginning with index=0; The
     *                   highest line is represented by index 0.
     * @param labelIndex label to set text in
     */
    public void setLabelText(String[] LabelText, int labelIndex) {
        int lineCnt = 0;
        for (int i = 0; i < Label.MAX_NUM_LINES; i++) {
            String text = LabelText[i];
            // Every entry up to MAX_NUM_LINES is read, so the array needs at least that many
            // non-null strings. An empty string counts as a blank line.
            if (!text.equals("")) {
                lineCnt++;
            }
            label[labelIndex].setLabelText(text, i);
        }
        label[labelIndex].setNumLines(lineCnt);
        setChanged();
        notifyObservers();
    }

    /**
     * Loads a graphics-file and add it as an ImageIcon to the gift
     *
     * @param iconPath   the path to the image
     * @param labelIndex The label number to which the ImageIcon should be added
     */
    public void loadLabelGraphic(String iconPath, int labelIndex) {
        File f = new File(iconPath);
        // The icon is cleared when no file exists at the path. Observers are notified only when an
        // image is loaded.
        if (f.exists()) {
            ImageIcon newLabelIcon = GraphicTools.loadImage(iconPath);
            label[labelIndex].setLabelIcon(newLabelIcon);
            setChanged();
            notifyObservers();
        } else {
            label[labelIndex].setLabelIcon(null);
        }
    }

    /**
     * Save a label to a file. For this purpose, the label is stored as a string
     * separated by ";" and save with an identifying name. Several templates can
     * be stored in one file
     *
     * @param templateSavePath  path to file to save to
     * @param templateName the identifying name of the label
     * @param currentLabel label to store
     */
    public void saveToFile(String templateSavePath, String templateName, Label currentLabel) {
        // One template is fifteen fields, each followed by ";": five text lines, font name, size,
        // style, RGB, alignment, icon path, image x, y, width, height. loadTemplateFromFile reads
        // them back in exactly this order. In the text, a backslash and ";" are written as
        // Unicode escapes ("\\u" and the hex code 5C or 3B), so they split no field.
        String currentLabelStr = "";
        for (int i = 0; i < Label.MAX_NUM_LINES; i++) {
            currentLabelStr += currentLabel.getLabelText(i).replace("\\", "\\u005C").replace(";", "\\u003B") + ";";
        }

        currentLabelStr += currentLabel.getFont().getName() + ";";
        currentLabelStr += currentLabel.getFont().getSize() + ";";
        currentLabelStr += currentLabel.getFont().getStyle() + ";";
        currentLabelStr += currentLabel.getFontColor().getRGB() + ";";
        currentLabelStr += currentLabel.getAlignment() + ";";
        // A missing path is written as the text "null" by string concatenation. The loader passes
        // it on to loadLabelGraphic, which clears the icon when no file exists there.
        currentLabelStr += currentLabel.getImageIconPath() + ";";
        currentLabelStr += currentLabel.getImageOrigin().x + ";";
        currentLabelStr += currentLabel.getImageOrigin().y + ";";
        currentLabelStr += currentLabel.getImageDimension().width + ";";
        currentLabelStr += currentLabel.getImageDimension().height + ";";

        Properties p = new Properties();
        File f = new File(templateSavePath);
        try {
            if (f.exists()) {
                // Existing templates are read first so that storing rewrites the whole file with
                // them kept. Saving under an existing name replaces that entry.
                try (FileInputStream in = new FileInputStream(templateSavePath)) {
                    p.load(in);
                }
            }
            p.setProperty(templateName, currentLabelStr);

            try (FileOutputStream out = new FileOutputStream(templateSavePath)) {
                p.store(out, templateSavePath);
            }
        } catch (IOException ex) {
            Logger.getLogger(Label.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Reloading refreshes savedTemplates so the new name appears in the set.
        loadAllFromFile(templateSavePath);
        setChanged();
        notifyObservers();
    }

    /**
     * Write a label of gift to file
     *
     * @param templateSavePath  path to save to
     * @param templateName the name the label is to be saved with
     * @param labelIndex   specifies which label is to be saved
     */
    public void saveToFile(String templateSavePath, String templateName, int labelIndex) {
        Label currentLabel = label[labelIndex];
        saveToFile(templateSavePath, templateName, currentLabel);
    }

    /**
     * Load a set of templates from a file. The templates can thereafter be
     * recalled using the identifying template names.
     *
     * @param templateSavePath path to file
     */
    public void loadAllFromFile(String templateSavePath) {
        Properties p = new Properties();
        File f = new File(templateSavePath);
        try {
            if (f.exists()) {
                try (FileInputStream in = new FileInputStream(templateSavePath)) {
                    p.load(in);
                }

                // The key set is a live view of this Properties object. If the file is missing,
                // the previous set, possibly null, is kept.
                savedTemplates = p.keySet();
            }
        } catch (IOException ex) {
            Logger.getLogger(Label.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Load a template from a template-file and write it in a specified label of
     * the gift.
     *
     * @param templateSavePath path of template file
     * @param template         The identifying name of the template that has to be loaded
     * @param labelIndex       The label the template should written to.
     */
    public void loadTemplateFromFile(String templateSavePath, String template, int labelIndex) {
        Properties p = new Properties();
        File f = new File(templateSavePath);
        try {
            if (f.exists()) {
                try (FileInputStream in = new FileInputStream(templateSavePath)) {
                    p.load(in);
                }
                String labelTemplateAsString = p.getProperty(template);
                if (labelTemplateAsString != null) {
                    int linecount = 0;
                    // Scanner skips a single delimiter at the very start of its input, so a blank
                    // first line would otherwise be lost and every field would shift by one. Here
                    // line 0 is cleared by hand and reading starts at line 1.
                    if (labelTemplateAsString.startsWith(";")) {
                        linecount++;
                        label[labelIndex].setLabelText("", Label.FIRST_LINE);
                    }
                    Scanner s = new Scanner(labelTemplateAsString);
                    s.useDelimiter(";");
                    while (linecount < Label.MAX_NUM_LINES) 
                        label[labelIndex].setLabelText(s.next().replace("\\u003B", ";").replace("\\u005C", "\\"), linecount++);
                    String fontName = s.next();
                    String sFontSize = s.next(); // font size
                    // A size stored as "null" falls back to 20. The style, colour and alignment
                    // fields must be integers.
                    int fontsize = 20;
                    if (!sFontSize.equals("null")) {
                        fontsize = Integer.parseInt(sFontSize);
                    }
                    String sFontStyle = s.next();
                    int fontStyle = Integer.parseInt(sFontStyle);
                    String sColor = s.next();
                    // Color(int) reads only the RGB bits, so the stored colour comes back opaque.
                    Color c = new Color(Integer.parseInt(sColor));
                    String sAlign = s.next();
                    int alignment = Integer.parseInt(sAlign);
                    Font font = new Font(fontName, fontStyle, fontsize);
                    label[labelIndex].setFontColor(c);
                    label[labelIndex].setAlignment(alignment);
                    label[labelIndex].setFont(font);
                    label[labelIndex].setFontSize(fontsize);

                    label[labelIndex].setImageIconPath(s.next());

                    // load image
                    String imageIconPath = label[labelIndex].getImageIconPath();
                    String x = s.next();
                    Point origin = new Point();
                    // Missing coordinates and sizes, written as "null" or left empty, stay 0.
                    if (!x.equals("null") && !x.equals("")) {
                        origin.x = Integer.parseInt(x);
                    }
                    String y = s.next();
                    if (!y.equals("null") && !y.equals("")) {
                        origin.y = Integer.parseInt(y);
                    }
                    label[labelIndex].setImageOrigin(origin);

                    String w = s.next();
                    Dimension d = new Dimension();
                    if (!w.equals("null") && !w.equals("")) {
                        d.width = Integer.parseInt(w);
                    }
                    String h = s.next();
                    if (!h.equals("null") && !h.equals("")) {
                        d.height = Integer.parseInt(h);
                    }
                    label[labelIndex].setImageDimension(d);
                    loadLabelGraphic(imageIconPath, labelIndex);
                }
            }
        } catch (IOException ex) {
            Logger.getLogger(Label.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Observers are notified even when the file or the template name is not found.
        setChanged();
        notifyObservers();
    }

    /**
     * Creates a templates folder in the user's home directory and store initial
     * templates
     */
    private void initTemplates() {
        File dest = new File(savePath);
        // Seeding happens only when the file is absent; an existing file is never overwritten.
        if (!dest.exists()) {

            boolean success = true;
            if (!dest.getParentFile().exists()) {
                // mkdir creates a single level, so the home folder must already exist. If it
                // fails, nothing is written.
                success = new File(dest.getParent()).mkdir();
            }

            if (success) {
                BufferedWriter out = null;
                String labelText;
                try {
                    out = new BufferedWriter(new FileWriter(dest));
                    labelText = "Weihnachten=Frohe Weihnachten;;;;;Serif;80;0;-16777216;0;null;0;0;106;59;";
                    out.write(labelText);
                    out.newLine();
                    labelText = "Zum\\ Fressen\\ gern=Ich hab dich ;zum Fressen gern;;;;Georgia;50;2;-16777216;0;null;0;0;106;59;";
                    out.write(labelText);
                    out.newLine();
                    labelText = "I\\ love\\ you\\ Honey=I love you honey;;;;;Lucida Bright;70;2;-16777216;0;null;0;0;106;59;";
                    out.write(labelText);
                    out.newLine();
                    labelText = "Dankesch\\u00F6n=Ein herzliches Dankesch\\u00F6n;;;;;MV Boli;50;0;-16777216;0;null;0;0;106;59;";
                    out.write(labelText);
                    out.newLine();
                    labelText = "Geburtstag=Alles Gute zum Geburtstag;;;;;Segoe Script;40;0;-16777216;0;null;0;0;106;59;";
                    out.write(labelText);
                    out.newLine();
                    labelText = "Du\\ bist\\ so\\ s\\u00FCss=Du bist so s\\u00FCss\\!;;;;;Kokila;100;0;-16777216;0;null;0;0;106;59;";
                    out.write(labelText);
                    out.newLine();
                    labelText = "Happy\\ Birthday=Happy Birthday;;;;;Nyala;80;0;-16777216;0;null;0;0;106;59;";
                    out.write(labelText);

                    out.flush();
                } catch (IOException ex) {
                    Logger.getLogger(Gift.class.getName()).log(Level.SEVERE, null, ex);
                } finally {
                    try {
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException ex) {
                        Logger.getLogger(Gift.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        }
    }
}
