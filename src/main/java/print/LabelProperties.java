/*
 * Holds the label geometry in millimetres for each gift box type, plus the label count and page
 * orientation, and serves them through getters keyed by the Gift box constants. initValues copies
 * the per-type fields into one map per property and derives the bar heights from them. A new box
 * type therefore needs an entry in every map.
 */
package print;

import obtenix.Gift;

import java.awt.print.PageFormat;
import java.util.HashMap;

public class LabelProperties
{
    private double labelWidth_2x250 = 156; // Laenge des Etiketts
    private double labelWidth_3x250 = 223;
    private double labelWidth_2x500 = 191;
    private double labelHeight_2x250 = 78; // Hoehe des Etiketts
    private double labelHeight_3x250 = 78;
    private double labelHeight_2x500 = 96;
    private double visibleLabelHeight_2x250 = 38; // Höhe des sichtbaren Teils auf dem Karton
    private double visibleLabelHeight_3x250 = 38;
    private double visibleLabelHeight_2x500 = 46;
    /**
     * Keys are Gift.BOX_2x250G, BOX_3x250G and BOX_2x500G. For a key missing from a map, get
     * returns null, and unboxing it in the getter throws a NullPointerException.
     */
    private HashMap<Integer, Double> labelHeight;
    private HashMap<Integer, Double> labelWidth;
    private HashMap<Integer, Double> visibleLabelHeight;
    private HashMap<Integer, Double> barHeight;
    private HashMap<Integer, Integer> numLabels;
    private HashMap<Integer,Integer> PageOrientation;
    /**
     * These are horizontal and vertical margins in millimetres, shared by all box types.
     */
    private int labelBorderX;
    private int labelBorderY;

    /**
     * All the maps are filled here, so every getter works as soon as the object is constructed.
     */
    public LabelProperties()
    {
        initValues();
    }

    private void initValues()
    {
        labelHeight = new HashMap<Integer, Double>();
        labelHeight.put(Gift.BOX_2x250G, labelHeight_2x250);
        labelHeight.put(Gift.BOX_3x250G, labelHeight_3x250);
        labelHeight.put(Gift.BOX_2x500G, labelHeight_2x500);

        visibleLabelHeight = new HashMap<Integer, Double>();
        visibleLabelHeight.put(Gift.BOX_2x250G, visibleLabelHeight_2x250);
        visibleLabelHeight.put(Gift.BOX_3x250G, visibleLabelHeight_3x250);
        visibleLabelHeight.put(Gift.BOX_2x500G, visibleLabelHeight_2x500);

        labelWidth = new HashMap<Integer, Double>();
        labelWidth.put(Gift.BOX_2x250G, labelWidth_2x250);
        labelWidth.put(Gift.BOX_3x250G, labelWidth_3x250);
        labelWidth.put(Gift.BOX_2x500G, labelWidth_2x500);

        numLabels = new HashMap<Integer, Integer>();
        // The 3x250g box gets two labels per page, and the other types get three.
        numLabels.put(Gift.BOX_2x250G, 3);
        numLabels.put(Gift.BOX_3x250G, 2);
        numLabels.put(Gift.BOX_2x500G, 3);

        PageOrientation = new HashMap<Integer, Integer>();
        PageOrientation.put(Gift.BOX_2x250G, PageFormat.PORTRAIT);
        // Only the 3x250g type is printed rotated.
        PageOrientation.put(Gift.BOX_3x250G, PageFormat.LANDSCAPE);
        PageOrientation.put(Gift.BOX_2x500G, PageFormat.PORTRAIT);

        barHeight = new HashMap<Integer, Double>();
        // The bar height is half the part of the label that is not visible: (78 - 38) / 2 = 20 mm
        // for 2x250g, and (96 - 46) / 2 = 25 mm for 2x500g.
        barHeight.put(Gift.BOX_2x250G, (labelHeight_2x250 - visibleLabelHeight_2x250) / 2);
        barHeight.put(Gift.BOX_3x250G, (labelHeight_3x250 - visibleLabelHeight_3x250) / 2);
        barHeight.put(Gift.BOX_2x500G, (labelHeight_2x500 - visibleLabelHeight_2x500) / 2);

        labelBorderX = 15;
        labelBorderY = 5;
    }

    public double getLabelWidth(int giftBoxType)
    {
        return labelWidth.get(giftBoxType);
    }

    public double getLabelHeight(int giftBoxType)
    {
        return labelHeight.get(giftBoxType);
    }

    public double getVisibleLabelHeight(int giftBoxType)
    {
        return visibleLabelHeight.get(giftBoxType);
    }

    public int getNumLabels(int giftBoxType)
    {
        return numLabels.get(giftBoxType);
    }
    
    public int getPageOrientation(int GiftBoxType)
    {
        return PageOrientation.get(GiftBoxType);
    }

    public int getLabelBorderX()
    {
        return labelBorderX;
    }

    public int getLabelBorderY()
    {
        return labelBorderY;
    }
    
    public double getBarHeight(int GiftBoxType)
    {
        return barHeight.get(GiftBoxType);
    }
}
