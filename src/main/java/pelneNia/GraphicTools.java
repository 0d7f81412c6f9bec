/*
 * Loads image icons from file names and shrinks an icon to fit a given width and height, keeping
 * its aspect ratio and never enlarging it.
 */
package pelneNia;

import java.awt.Image;

import javax.swing.ImageIcon;

public class GraphicTools
{

    /**
     * Returns null when fileName is null; otherwise the path is passed unchanged to ImageIcon.
     */
    public static ImageIcon loadImage(String fileName)
    {
        ImageIcon icon = null;
        if (fileName != null)
        {
            icon = new ImageIcon(fileName);
        }
        return icon;
    }

    public static ImageIcon getResizedIcon(ImageIcon icon, int fitToWidth, int fitToHeight)
    {
        ImageIcon resizedIcon = new ImageIcon();
        Image img = icon.getImage();
        int imgWidth = icon.getIconWidth();
        int imgHeight = icon.getIconHeight();
        // A bound of zero means that side is not limited, so its ratio becomes 1.
        if (fitToWidth == 0)
        {
            fitToWidth = imgWidth;
        }
        if (fitToHeight == 0)
        {
            fitToHeight = imgHeight;
        }
        float heightRelation = (float) imgHeight/(float) fitToHeight;
        float widthRelation = (float) imgWidth/(float) fitToWidth;
        if (heightRelation > 1 || widthRelation > 1)
        {
            // The larger ratio wins, so both sides fit: 400x200 into 100x100 gives ratios 2 and 4,
            // and dividing by 4 yields 100x50.
            if (heightRelation > widthRelation)
            {
                imgWidth = (int) (imgWidth / heightRelation);
                imgHeight = (int) (imgHeight / heightRelation);
            }
            else
            {
                imgWidth = (int) (imgWidth / widthRelation);
                imgHeight = (int) (imgHeight / widthRelation);
            }
        }
        if (imgWidth > 0 && imgHeight > 0)
        {
            // A width of -1 makes getScaledInstance derive the width from the height, keeping the
            // aspect ratio.
            resizedIcon.setImage(img.getScaledInstance(-1, imgHeight, Image.SCALE_SMOOTH));
        }
        else
        {
            resizedIcon = null;
        }
        return resizedIcon;
    }
}
