/*
 * Overrides the PageFormat size getters so that both the paper and the imageable area report a
 * fixed 595 by 842 size with origin 0,0, whatever the orientation.
 */
package pelneNia;

import java.awt.print.PageFormat;

public class DinA4 extends PageFormat
  {
    static double x0 = 0;
    static double y0 = 0;
    static int    A4Height = 842;
    static int    A4Width = 595;
    
    public double getHeight() {return A4Height;}
    public double getImageableHeight() {return A4Height;}
    public double getWidth() {return A4Width;}
    public double getImageableWidth() {return A4Width;}
    public double getImageableX() {return x0;}
    public double getImageableY() {return y0;}
  }
