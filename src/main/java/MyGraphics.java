/*
 * Wraps an AWT Graphics with a linear map from user coordinates to window pixels, where pixel =
 * user*scale + translate on each axis. The constructor stores the graphics and window size, then
 * fits a user rectangle to the window. Every drawing and conversion method reads the same four
 * scale and translate fields, so a later fit or translate call changes all following output.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class MyGraphics 
{  private Graphics g;
   private Dimension gsize;
   private double scaleX,scaleY;
   private double translateX,translateY;
   public int verbose;


   /**
    * Solves for the scale and offset that send x0 to left and x1 to right, and y0 to bottom and y1
    * to top; for example x0=0, x1=10, left=0.5, right=99.5 gives scaleX=9.9 and translateX=0.5.
    */
   public void fit ( double x0, double x1, double y0, double y1,
                     double left, double right, double bottom, double top )
   {  scaleX = ( right -left )/( x1 -x0 );
      scaleY = ( top -bottom )/( y1 -y0 );
      translateX = left -scaleX*x0;
      translateY = bottom -scaleY*y0;
   }

   /**
    * Bottom is placed at height-0.5 and top at 0.5, so scaleY comes out negative and larger user y
    * draws higher on screen.
    */
   public void fitToWindow( double x0, double x1, double y0, double y1 )
   {  fit ( x0,x1,y0,y1, 0.5,gsize.width-0.5, gsize.height-0.5, 0.5 );
   }

   /**
    * The shift is given in user units and converted to pixels through the current scale.
    */
   public void translate( double x, double y )
   {  translateX += x*scaleX;
      translateY += y*scaleY;
   }

   //  maps window coordinates back to user coordinates
   public void pick( double x, double y, double res[] )
   {  res[ 0 ] = ( x -translateX )/scaleX;
      res[ 1 ] = ( y -translateY )/scaleY;
   }

   //  maps user coordinates to window coordinates
   public void unpick( double x, double y, double res[] )
   {  res[ 0 ] =  x*scaleX +translateX;
      res[ 1 ] =  y*scaleY +translateY;
   }

   public void fillWindow() { g.fillRect(0,0, gsize.width,gsize.height); }

   public void drawLine ( double x0, double y0, double x1, double y1 )
   {  g.drawLine((int)( x0*scaleX +translateX -0.5 ),
                 (int)( y0*scaleY +translateY -0.5 ),
                 (int)( x1*scaleX +translateX -0.5 ),
                 (int)( y1*scaleY +translateY -0.5));
   }

   public void drawPoint ( double x, double y, int nPixels )
   {  int x0 = (int)( x*scaleX +translateX -0.5*nPixels );
      int y0 = (int)( y*scaleY +translateY -0.5*nPixels );
      if( verbose >= 2 ) System.out.println( "in drawPoint("+x+","+y+","+nPixels+") "
                      +"-> "+x0+","+y0 );
      // Skips points whose square starts more than one square width outside the window.
      if( x0 < -nPixels || x0 > gsize.width +nPixels
      ||  y0 < -nPixels || y0 > gsize.height+nPixels )
      {  return;
      }
      g.fillRect( x0,y0, nPixels,nPixels  );
   }

   //   draws horizontal strings only
   public void drawString ( String s, double x, double y )
   {  g.drawString ( s, (int)( x*scaleX +translateX ),
      (int)( y*scaleY +translateY ) );
   }
 
   public void drawString ( String s, double x, double y,
      double xJustify, double yJustify )
   //  xJustify= -1 for left-justified,  0 for centered, +1 for right-justified
   //  yJustify= -1 for top-justified,  0 for centered, +1 for bottom-justified
   {  FontMetrics fm = g.getFontMetrics();
      // xJustify -1, 0 and +1 shift left by 0, half or all of the text width; the baseline moves
      // down by ascent*(1-yJustify)/2, so yJustify -1 puts the text's top at y.
      g.drawString ( s, (int)( x*scaleX +translateX
                               -fm.stringWidth( s )*( xJustify +1 )*0.5 ),
                        (int)( y*scaleY +translateY +fm.getAscent()*( 1 -yJustify )*0.5 ) );
   }

   public void drawStringCentered( String s, double x, double y )
   {  drawString( s,x,y, 0,0 );   }

   public void drawStringRightJustified( String s, double x, double y )
   {  drawString( s,x,y, 1,0 );   }

   public void drawStringLeftJustified( String s, double x, double y )
   {  drawString( s,x,y, -1,0 );   }

   public double getFontHeight()
   {  FontMetrics fm = g.getFontMetrics();
      // Converts the pixel line height to user units; abs is needed because scaleY is negative
      // after fitToWindow.
      return( Math.abs( fm.getHeight()/scaleY ) );
   }

   public Color getColor() { return ( g.getColor() ); }
   public void setColor( Color c ) { g.setColor(c); }

   //  ================  CONSTRUCTOR  ================

   private final void initDefaults()
   {  scaleX = 1.0;
      scaleY = 1.0;
      translateX = 0.0;
      translateY = 0.0;
      verbose = 0;
   }

   public MyGraphics( Graphics g, Dimension gsize,
                      double x0, double x1, double y0, double y1 )
   {  initDefaults();
      this.g = g;
      // The window size must be stored before fitToWindow, which reads it.
      this.gsize = gsize;
      fitToWindow( x0,x1, y0,y1 );
   }


}
