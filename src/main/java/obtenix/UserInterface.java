package obtenix;

import print.LabelPrinter;
import print.LabelProperties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Point;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The main window. Its controls edit the labels of the gift, and a preview shows the visible part
 * of the label being edited. As the gift's observer it refreshes the controls and the preview on
 * every change of the model.
 */
@SuppressWarnings("serial")
public class UserInterface extends JFrame implements Observer {

    /**
     * Width of the preview in pixels; it stands for the label's full width.
     */
    private static final int PREVIEW_WIDTH = 760;
    private static final List<Integer> BOX_TYPES = List.of(Gift.BOX_2x500G, Gift.BOX_2x250G, Gift.BOX_3x250G);
    private static final List<Color> COLORS = List.of(Label.BLACK, Label.GRAY, Label.GREEN, Label.RED, Label.BLUE, Label.YELLOW);
    private static final List<Integer> ALIGNMENTS = List.of(SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.RIGHT);
    Gift gift;
    private LabelProperties labelProperties = new LabelProperties();
    /**
     * The label being edited: always the first one while all boxes are identical
     */
    int labelIndex = Gift.FIRST_LABEL;
    /**
     * True while update sets the controls, so that their listeners leave the model alone
     */
    private boolean updating;
    JComboBox<String> boxType = new JComboBox<>(new String[]{"2x500g", "2x250g", "3x250g"});
    JCheckBox identical = new JCheckBox("Alle Boxen identisch");
    JComboBox<String> labelChoice = new JComboBox<>();
    JTextField[] lines = new JTextField[Label.MAX_NUM_LINES];
    JComboBox<String> fontFamily = new JComboBox<>(
            GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
    JCheckBox bold = new JCheckBox("Fett");
    JCheckBox italic = new JCheckBox("Kursiv");
    JSpinner fontSize = new JSpinner(new SpinnerNumberModel(20, 4, 200, 1));
    JComboBox<String> color = new JComboBox<>(new String[]{"Schwarz", "Grau", "Gr\u00FCn", "Rot", "Blau", "Gelb"});
    JComboBox<String> alignment = new JComboBox<>(new String[]{"Links", "Zentriert", "Rechts"});
    JList<String> templates = new JList<>();
    /**
     * The preview: the label's text, with its image over it
     */
    ImageOverlay overlay = new ImageOverlay() {
        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            paintLabelText((Graphics2D) g);
        }
    };
    /**
     * The label whose image the overlay shows, and that image
     */
    private Label shownLabel;
    private ImageIcon shownIcon;

    /**
     * Builds and shows the main window. Each of the three labels gets a default font, five empty
     * lines and no image.
     *
     * @param gift       the model that the window edits
     * @param controller the controller that creates the window
     */
    public UserInterface(Gift gift, GiftBoxController controller) {
        super("Geschenkbox-Etiketten");
        this.gift = gift;
        for (int i = Gift.FIRST_LABEL; i <= Gift.THIRD_LABEL; i++) {
            Label l = gift.getLabelatIndex(i);
            l.setFont(new Font(Font.SERIF, Font.PLAIN, l.getFontSize()));
            for (int j = 0; j < Label.MAX_NUM_LINES; j++) {
                l.setLabelText("", j);
            }
            l.setImageOrigin(new Point());
            l.setImageDimension(new Dimension());
        }

        JPanel controls = new JPanel(new GridLayout(0, 2, 4, 4));
        controls.add(new JLabel("Geschenkbox"));
        controls.add(boxType);
        controls.add(identical);
        controls.add(labelChoice);
        DocumentListener textChange = new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                edit(UserInterface.this::applyText);
            }

            public void removeUpdate(DocumentEvent e) {
                edit(UserInterface.this::applyText);
            }

            public void changedUpdate(DocumentEvent e) {
            }
        };
        for (int i = 0; i < Label.MAX_NUM_LINES; i++) {
            lines[i] = new JTextField(24);
            lines[i].getDocument().addDocumentListener(textChange);
            controls.add(new JLabel("Zeile " + (i + 1)));
            controls.add(lines[i]);
        }
        fontFamily.setEditable(true);
        controls.add(new JLabel("Schrift"));
        controls.add(fontFamily);
        JPanel style = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        style.add(bold);
        style.add(italic);
        style.add(fontSize);
        controls.add(new JLabel("Stil, Gr\u00F6sse"));
        controls.add(style);
        controls.add(new JLabel("Farbe"));
        controls.add(color);
        controls.add(new JLabel("Ausrichtung"));
        controls.add(alignment);
        JButton imageButton = new JButton("Bild laden...");
        JButton saveButton = new JButton("Als Vorlage speichern...");
        JButton printButton = new JButton("Drucken...");
        controls.add(imageButton);
        controls.add(saveButton);
        controls.add(printButton);

        boxType.addActionListener(e -> edit(() -> gift.setGiftBoxType(BOX_TYPES.get(boxType.getSelectedIndex()))));
        identical.addActionListener(e -> edit(() -> gift.setAllBoxesIdentical(identical.isSelected())));
        labelChoice.addActionListener(e -> edit(() -> {
            labelIndex = labelChoice.getSelectedIndex();
            update(gift, null);
        }));
        fontFamily.addActionListener(e -> edit(this::applyFont));
        bold.addActionListener(e -> edit(this::applyFont));
        italic.addActionListener(e -> edit(this::applyFont));
        fontSize.addChangeListener(e -> edit(this::applyFont));
        color.addActionListener(e -> edit(() -> {
            currentLabel().setFontColor(COLORS.get(color.getSelectedIndex()));
            update(gift, null);
        }));
        alignment.addActionListener(e -> edit(() -> {
            currentLabel().setAlignment(ALIGNMENTS.get(alignment.getSelectedIndex()));
            update(gift, null);
        }));
        templates.addListSelectionListener(e -> edit(() -> {
            if (!e.getValueIsAdjusting() && templates.getSelectedValue() != null) {
                gift.loadTemplateFromFile(gift.getSavePath(), templates.getSelectedValue(), labelIndex);
            }
        }));
        imageButton.addActionListener(e -> {
            JFileChooser chooser = new JFileChooser();
            chooser.setFileFilter(new FileNameExtensionFilter("Bilder", "png", "jpg", "jpeg", "gif"));
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                loadImage(chooser.getSelectedFile().getPath());
            }
        });
        saveButton.addActionListener(e -> saveTemplate(JOptionPane.showInputDialog(this, "Name der Vorlage:")));
        printButton.addActionListener(e -> print());

        overlay.setLayout(null);
        overlay.setBackground(Color.WHITE);
        JPanel preview = new JPanel();
        preview.setBorder(BorderFactory.createTitledBorder("Vorschau"));
        preview.add(overlay);
        JScrollPane templateList = new JScrollPane(templates);
        templateList.setBorder(BorderFactory.createTitledBorder("Vorlagen"));
        add(preview, BorderLayout.NORTH);
        add(controls, BorderLayout.CENTER);
        add(templateList, BorderLayout.EAST);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        update(gift, null);
        pack();
        setVisible(true);
    }

    /**
     * Refreshes the controls, the template list and the preview from the gift.
     *
     * @param o   the gift
     * @param arg not used
     */
    @Override
    public void update(Observable o, Object arg) {
        updating = true;
        int type = gift.getGiftBoxType();
        int numLabels = labelProperties.getNumLabels(type);
        boxType.setSelectedIndex(BOX_TYPES.indexOf(type));
        identical.setSelected(gift.isAllBoxesIdentical());
        if (gift.isAllBoxesIdentical()) {
            labelIndex = Gift.FIRST_LABEL;
        }
        labelIndex = Math.min(labelIndex, numLabels - 1);
        if (labelChoice.getItemCount() != numLabels) {
            labelChoice.removeAllItems();
            for (int i = 1; i <= numLabels; i++) {
                labelChoice.addItem("Etikette " + i);
            }
        }
        labelChoice.setSelectedIndex(labelIndex);
        labelChoice.setEnabled(!gift.isAllBoxesIdentical());

        Label l = currentLabel();
        for (int i = 0; i < Label.MAX_NUM_LINES; i++) {
            // a field that already holds the text is left alone: it may be the one being typed in
            if (!lines[i].getText().equals(l.getLabelText(i))) {
                lines[i].setText(l.getLabelText(i));
            }
        }
        fontFamily.setSelectedItem(l.getFont().getName());
        bold.setSelected(l.getFont().isBold());
        italic.setSelected(l.getFont().isItalic());
        fontSize.setValue(l.getFont().getSize());
        color.setSelectedIndex(COLORS.indexOf(l.getFontColor()));
        alignment.setSelectedIndex(ALIGNMENTS.indexOf(l.getAlignment()));

        Set<Object> saved = gift.getSavedTemplates();
        templates.setListData(saved == null ? new String[0]
                : saved.stream().map(String::valueOf).sorted().toArray(String[]::new));

        if (l != shownLabel) {
            takeImage();
            showImage(l);
        } else if (l.getLabelIcon() != shownIcon) {
            showImage(l);
        }
        layoutLabels();
        updating = false;
    }

    /**
     * Runs a control's change of the model, unless update is setting the controls.
     */
    private void edit(Runnable change) {
        if (!updating) {
            change.run();
        }
    }

    private Label currentLabel() {
        return gift.getLabelatIndex(labelIndex);
    }

    private void applyText() {
        String[] text = new String[Label.MAX_NUM_LINES];
        for (int i = 0; i < Label.MAX_NUM_LINES; i++) {
            text[i] = lines[i].getText();
        }
        gift.setLabelText(text, labelIndex);
    }

    private void applyFont() {
        int size = (Integer) fontSize.getValue();
        int style = (bold.isSelected() ? Font.BOLD : Font.PLAIN) | (italic.isSelected() ? Font.ITALIC : Font.PLAIN);
        currentLabel().setFontSize(size);
        gift.setLabelFont(new Font((String) fontFamily.getSelectedItem(), style, size), labelIndex);
    }

    /**
     * Loads an image file into the label being edited; it starts at the preview's top left corner.
     *
     * @param path the image file
     */
    void loadImage(String path) {
        Label l = currentLabel();
        l.setImageIconPath(path);
        l.setImageOrigin(new Point());
        l.setImageDimension(new Dimension());
        gift.loadLabelGraphic(path, labelIndex);
    }

    /**
     * Stores the label being edited as a template, under a name that is not null.
     *
     * @param name the template's name, null when the name dialog was cancelled
     */
    void saveTemplate(String name) {
        if (name != null) {
            takeImage();
            gift.saveToFile(gift.getSavePath(), name, labelIndex);
        }
    }

    /**
     * Opens the print dialog and prints the labels of the gift on one sheet.
     */
    void print() {
        takeImage();
        LabelPrinter printer = new LabelPrinter();
        printer.setGiftToPrint(gift);
        printer.layoutLabel();
    }

    /**
     * Keeps on the shown label where and how large its image stands in the preview.
     */
    void takeImage() {
        if (shownLabel != null) {
            shownLabel.setImageOrigin(overlay.getImageOrigin());
            shownLabel.setImageDimension(overlay.getImageDimension());
        }
    }

    /**
     * Shows the label's image in the overlay at its stored origin and size, or fitted to the
     * overlay where no size is stored, or no image.
     */
    private void showImage(Label l) {
        ImageIcon icon = l.getLabelIcon();
        Dimension d = l.getImageDimension();
        if (icon != null) {
            // the overlay scales the icon that it is given: it gets a copy
            Image image = icon.getImage();
            icon = new ImageIcon(d.width > 0 && d.height > 0
                    ? image.getScaledInstance(d.width, d.height, Image.SCALE_SMOOTH) : image);
        }
        overlay.removeAll();
        overlay.setImageOrigin(l.getImageOrigin());
        overlay.setImage(icon, new JLabel());
        shownLabel = l;
        shownIcon = l.getLabelIcon();
        takeImage();
    }

    /**
     * Preview pixels per point on the printed label, for the box type.
     */
    private float scale() {
        return (float) PREVIEW_WIDTH / LabelPrinter.mm2pix(labelProperties.getLabelWidth(gift.getGiftBoxType()));
    }

    /**
     * The label's font scaled to the preview and, as the LabelPrinter does, made smaller in 2-point
     * steps until the lines fit the label's height and width, each less one border.
     */
    private Font previewFont(Label l) {
        int type = gift.getGiftBoxType();
        float maxWidth = LabelPrinter.mm2pix(labelProperties.getLabelWidth(type) - labelProperties.getLabelBorderX()) * scale();
        float maxHeight = LabelPrinter.mm2pix(labelProperties.getVisibleLabelHeight(type) - labelProperties.getLabelBorderY()) * scale();
        for (int size = l.getFont().getSize(); ; size -= 2) {
            Font font = l.getFont().deriveFont(size * scale());
            FontMetrics fm = overlay.getFontMetrics(font);
            int width = 0;
            int height = 0;
            for (int i = 0; i < Label.MAX_NUM_LINES; i++) {
                width = Math.max(width, fm.stringWidth(l.getLabelText(i)));
                height += l.getLabelText(i).isEmpty() ? 0 : fm.getHeight();
            }
            if (size <= 2 || width <= maxWidth && height <= maxHeight) {
                return font;
            }
        }
    }

    /**
     * Lays each label out in the preview box of the box type (the label's full width and visible
     * height) and records on it what the LabelPrinter reads: the box, each line's top and height,
     * and the first line's share of the box width. Lines are stacked from the top one to the last
     * one that holds text, centred in the box.
     */
    private void layoutLabels() {
        Dimension box = new Dimension(PREVIEW_WIDTH,
                Math.round(LabelPrinter.mm2pix(labelProperties.getVisibleLabelHeight(gift.getGiftBoxType())) * scale()));
        for (int i = Gift.FIRST_LABEL; i <= Gift.THIRD_LABEL; i++) {
            Label l = gift.getLabelatIndex(i);
            l.setTxtBoxWidthOnScreen(box.width);
            l.setTxtBoxHeightOnScreen(box.height);
            l.setTextAreaOnScreen(box);
            FontMetrics fm = overlay.getFontMetrics(previewFont(l));
            int numLines = 0;
            for (int j = 0; j < Label.MAX_NUM_LINES; j++) {
                if (!l.getLabelText(j).isEmpty()) {
                    numLines = j + 1;
                }
            }
            int top = (box.height - numLines * fm.getHeight()) / 2;
            for (int j = 0; j < Label.MAX_NUM_LINES; j++) {
                l.setTextLinePosAndHeight(j, top + j * fm.getHeight(), fm.getHeight());
            }
            l.setTextWidthOnScreen((float) fm.stringWidth(l.getLabelText(Label.FIRST_LINE)) / box.width);
        }
        overlay.setPreferredSize(box);
        overlay.revalidate();
        overlay.repaint();
    }

    /**
     * Draws the lines of the label being edited as the LabelPrinter places them: each one
     * centred on its line's middle, between the side borders.
     */
    private void paintLabelText(Graphics2D g) {
        Label l = currentLabel();
        g.setFont(previewFont(l));
        g.setColor(l.getFontColor());
        FontMetrics fm = g.getFontMetrics();
        int border = Math.round(LabelPrinter.mm2pix(labelProperties.getLabelBorderX()) * scale());
        for (int i = 0; i < Label.MAX_NUM_LINES; i++) {
            String text = l.getLabelText(i);
            int width = fm.stringWidth(text);
            int x = (PREVIEW_WIDTH - width) / 2;
            if (l.getAlignment() == SwingConstants.LEFT) {
                x = border;
            } else if (l.getAlignment() == SwingConstants.RIGHT) {
                x = PREVIEW_WIDTH - border - width;
            }
            TextLine line = l.getTxtLines(i);
            double height = g.getFont().createGlyphVector(g.getFontRenderContext(), text).getVisualBounds().getHeight();
            g.drawString(text, x, Math.round(line.getYpos() + line.getHeight() / 2f + height / 2));
        }
    }
}
