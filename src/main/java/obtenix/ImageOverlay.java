package obtenix;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ImageOverlay extends JPanel {

    public ImageOverlay() {
        imageOrigin = new Point(0, 0);
    }
    BindMouseMove movingAdapt = new BindMouseMove();
    private ImageIcon image;
    /**
     * Holds the origin image to resize the image and render the result with
     * perfect display.
     */
    private ImageIcon origImage;
    private Point imageOrigin;
    private JLabel lbl_image;
    /**
     * Stores the ratio width/height of the image
     */
    private float ratio;
    private final int maxWidth = 400;
    private final int maxHeight = 200;

    /**
     * The image is scaled to fit 400x200 while keeping its aspect ratio. For example, 800x300
     * gives ratio 2.67 and becomes 400x150; 300x600 gives ratio 0.5, keeps its width, and then
     * becomes 100x200.
     */
    public void setImage(ImageIcon image, JLabel overlayLabel) {
        // for display
        this.image = image;
        origImage = new ImageIcon();
        lbl_image = overlayLabel;

        if (image != null) {
            // orig image keeps the data of the original image
            origImage.setImage(image.getImage());
            // in order to display the undistorted image, ratio is used
            // in order to resize the image
            ratio = (float) image.getIconWidth() / image.getIconHeight();

            int imgWidth = image.getIconWidth();
            int imgHeight = image.getIconHeight();
            if (imgWidth > maxWidth) {
                imgWidth = maxWidth;
                imgHeight = (int) (imgWidth / ratio);
            }
            if (imgHeight > maxHeight) {
                imgHeight = maxHeight;
                imgWidth = (int) (imgHeight * ratio);
            }

            image.setImage(origImage.getImage().getScaledInstance(imgWidth,
                    imgHeight, Image.SCALE_FAST));

            lbl_image.setBounds(imageOrigin.x, imageOrigin.y,
                    imgWidth, imgHeight);
            lbl_image.setIcon(image);
        } else {
            lbl_image.setIcon(null);
        }
        lbl_image.addMouseMotionListener(movingAdapt);
        lbl_image.addMouseWheelListener(new ResizeHandler());
        lbl_image.addMouseListener(movingAdapt);

        this.add(lbl_image, imageOrigin);
    }

    public ImageIcon getImage() {
        return image;
    }

    /**
     * Returns the dimension of the currently set Icon
     */
    public Dimension getImageDimension() {
        Dimension imageDim;
        if (image == null) {
            imageDim = new Dimension(0, 0);
        } else {
            imageDim = new Dimension(image.getIconWidth(),
                    image.getIconHeight());
        }
        return imageDim;
    }

    public ImageIcon getOrigImage() {
        return origImage;
    }

    /**
     * The position is read from the label because dragging moves the label itself. Before any
     * image is set it is (0,0).
     */
    public Point getImageOrigin() {
        if (lbl_image == null) {
            imageOrigin = new Point(0, 0);
        } else {
            imageOrigin = lbl_image.getLocation();
        }
        return imageOrigin;
    }

    public void setImageOrigin(Point imageOrigin) {
        this.imageOrigin = imageOrigin;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        Graphics2D graphics2d = (Graphics2D) g;

        graphics2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        graphics2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    class ResizeHandler implements MouseWheelListener {

        @Override
        public void mouseWheelMoved(MouseWheelEvent e) {
            if (image != null && e.getScrollType() == MouseWheelEvent.WHEEL_UNIT_SCROLL) {
                int imgWidth;
                int imgHeight;

                // Each wheel notch changes the width by 3 pixels, and the height follows the
                // ratio. For example, width 200 at ratio 2 becomes 203x101 after one notch down.
                // Neither side shrinks below 1 pixel.
                float amount = e.getWheelRotation() * 3.0f;

                imgWidth = Math.max(1, image.getIconWidth() + (int) amount);
                imgHeight = Math.max(1, (int) (imgWidth / ratio));

                image.setImage(origImage.getImage().getScaledInstance(imgWidth,
                        imgHeight, Image.SCALE_FAST));
                lbl_image.setIcon(image);
                lbl_image.setBounds(lbl_image.getX(), lbl_image.getY(),
                        imgWidth, imgHeight);

                ImageOverlay.this.repaint();
            }
        }
    }

    class BindMouseMove extends MouseAdapter {

        private int x;
        private int y;

        @Override
        public void mousePressed(MouseEvent event) {
            x = event.getX();
            y = event.getY();
        }

        @Override
        public void mouseDragged(MouseEvent event) {
            // Offsets are in the label's own coordinates, measured from the press point, which
            // stays under the mouse as the label follows it.
            int dx = event.getX() - x;
            int dy = event.getY() - y;

            lbl_image.setLocation(lbl_image.getX() + dx, lbl_image.getY() + dy);
            ImageOverlay.this.repaint();
        }
    }
}
