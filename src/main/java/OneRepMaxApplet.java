import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.net.URL;

/*
 *	Applet that draws a weight-versus-reps graph with n-rep-max lines.
 *
 *	Clicking or dragging the mouse picks a point; a line through the
 *	picked weight and rep count is drawn with its value at each rep.
 *
 *	Keys:
 *	    Up / Down		    raise / lower maxWeight by 50
 *	    Left / Right	    lower / raise maxReps
 *	    Ctrl-Left / Ctrl-Right  lower / raise minReps
 *	    'a'			    toggle the steeper curve
 *	    'r'			    toggle the sample curves
 *	    'B'			    toggle double buffering
 *	    'V'			    cycle event verbosity
 *	    space		    repaint
 */

public class OneRepMaxApplet extends Applet
	implements MouseListener, MouseMotionListener, KeyListener
    {
    static final int minWeight = 0;
    static final int minMaxWeight = 100; // lowest value maxWeight may take
    static final int minMaxReps = 5;// lowest value maxReps may take
    static final int maxMinReps = 4;// highest value minReps may take
    int	    eventVerbose;	// print info on events on stdout: 0 = none
    int	    nonEventVerbose;	// non-event verbosity

    boolean doDoubleBuffer;
    Image   backBufferImage;
    MyGraphics mostRecentGraphics;

    int	    prevX, prevY;// coordinates of last mouse event

    boolean button1IsDown;
    boolean button2IsDown;
    boolean button3IsDown;

    int	    minReps;		// minimum number of reps to show
    int	    maxWeight;		// max number of lbs to show for n-RM's
    int	    maxReps;		// max number of reps to show
    double  majorGrayLevel;	// level for 100 Lb boundary
    double  medorGrayLevel;	// level for 10 Lb boundary
    double  minorGrayLevel;	// level for 5 Lb boundary
    double  pickReps;		// number of reps to slide OneRepMax down to
    double  pickWeight;		// pickWeight to slide OneRepMax down to
    boolean useSteeperCurve;	// use steeper curve
    boolean showRonsBizarreSamples; // show the sample curves
    Image   verticalAxisLabelImage; // Weight, turned sideways
    boolean psDumpRequested;
    boolean windowDumpRequested;

    private final String getParameterString (String paramName, String defaultValue)
	{
	String paramValueString = getParameter(paramName);

	if (paramValueString != null)
	    return(paramValueString);
	else
	    return(defaultValue);
	}

    /**
     * A value that is present but cannot be parsed gives 0, not the default; Integer.decode also
     * takes hex and octal forms.
     */
    private final int getParameterInt (String paramName, int defaultValue)
	{
	String paramValueString = getParameter(paramName);

	if (paramValueString != null)
	    try {
		return(Integer.decode(paramValueString).intValue());
		} /* try */
	    catch (NumberFormatException e) {
		return(0);
		} /* catch */
	else
	    return(defaultValue);
	}


    /**
     * A value that is present but cannot be parsed gives 0.0, not the default.
     */
    private final double getParameterDouble (String paramName, double defaultValue)
	{
	String paramValueString = getParameter(paramName);

	if (paramValueString != null)
	    try {
		return(Double.parseDouble(paramValueString));
		} /* try */
	    catch (NumberFormatException e) {
		return(0.0);
		} /* catch */
	else
	    return(defaultValue);
	}


    // Return a boolean given a parameter that's an integer (0 means false)
    // or a word such as "true" or "yes"
    private final boolean getParameterBoolean (String paramName, boolean defaultValue)
	{
	String paramValueString = getParameter(paramName);

	if (paramValueString != null) {
	    try {// try decoding it as a number
		return(Integer.decode(paramValueString).intValue() != 0);
		} /* try */
	    catch (NumberFormatException e) {// try decoding it as a "yes"
		return(paramValueString.equalsIgnoreCase("true")
			|| paramValueString.equalsIgnoreCase("yes")
			|| paramValueString.equalsIgnoreCase("t")
			|| paramValueString.equalsIgnoreCase("y"));
		} /* catch */
	    } /* if */
	else
	    return(defaultValue);
	}


    public void init()
	{
	// Each field already holds its initFields default, so an absent parameter keeps it.
	eventVerbose	= getParameterInt("EventVerbose", eventVerbose);
	if (eventVerbose >= 1) System.out.println("in init");

	nonEventVerbose = getParameterInt("nonEventVerbose", nonEventVerbose);

	addMouseListener(this);
	addMouseMotionListener(this);

	addKeyListener(this);

	if (eventVerbose >= 1) System.out.println("out init");
	}


    public void start()
	{
	if (eventVerbose >= 1) System.out.println("in start");
	if (eventVerbose >= 1) System.out.println("out start");
	}


    public void stop()
	{
	if (eventVerbose >= 1) System.out.println("in stop");
	if (eventVerbose >= 1) System.out.println("out stop");
	}


    public void destroy()
	{
	if (eventVerbose >= 1) System.out.println("in destroy");
	if (eventVerbose >= 1) System.out.println("out destroy");
	}


    /**
     * Buttons 2 and 3 are found by modifier masks; any other press counts as button 1.
     */
    private static final int getButton (MouseEvent e)
	{
	final int mods = e.getModifiers();

	if ((mods & InputEvent.BUTTON2_MASK) != 0)
	    return(2);
	if ((mods & InputEvent.BUTTON3_MASK) != 0)
	    return(3);
	return(1);
	}



    public void mousePressed (MouseEvent e)
	{
	if (eventVerbose >= 1) System.out.println("in mousePressed: " + e);
	if (eventVerbose >= 1) {
	    if (getButton(e) == 1) System.out.println("    (left mouse)");
	    if (getButton(e) == 2) System.out.println("    (middle mouse)");
	    if (getButton(e) == 3) System.out.println("    (right mouse)");
	    } /* if */

	final int thisX  = e.getX();
	final int thisY  = e.getY();

	// No picking until the first paint has set the mapping.
	if (mostRecentGraphics != null) {
	    double x_y[] = new double[2];
	    mostRecentGraphics.pick(thisX, thisY, x_y);
	    pickReps   = x_y[0];
	    pickWeight = x_y[1];
	    repaint();
	    } /* if */

	final int whichButton = getButton(e);

	if (whichButton == 1) {
	    button1IsDown = true;
	    } /* if */
	else if (whichButton == 2) {
	    button2IsDown = true;
	    } /* else if */
	else if (whichButton == 3) {
	    button3IsDown = true;
	    } /* else if */

	prevX = thisX;
	prevY = thisY;

	if (eventVerbose >= 1) System.out.println("out mousePressed: " + e);
	}


    public void mouseReleased (MouseEvent e)
	{
	if (eventVerbose >= 1) System.out.println("in mouseReleased: " + e);
	final int whichButton = getButton(e);

	if (whichButton == 1) {
	    button1IsDown = false;
	    } /* if */
	else if (whichButton == 2) {
	    button2IsDown = false;
	    } /* else if */
	else if (whichButton == 3) {
	    button3IsDown = false;
	    } /* else if */

	if (eventVerbose >= 1) System.out.println("out mouseReleased: " + e);
	}


    public void mouseEntered (MouseEvent e)
	{
	if (eventVerbose >= 1) System.out.println("in mouseEntered: " + e);
	if (eventVerbose >= 1) System.out.println("out mouseEntered: " + e);
	}


    public void mouseExited (MouseEvent e)
	{
	if (eventVerbose >= 1) System.out.println("in mouseExited: " + e);
	if (eventVerbose >= 1) System.out.println("out mouseExited: " + e);
	}



    public void mouseClicked (MouseEvent e)
	{
	if (eventVerbose >= 1) System.out.println("in mouseClicked: " + e);
	if (eventVerbose >= 1) System.out.println("out mouseClicked: " + e);
	}


    public void mouseDragged (MouseEvent e)
	{
	if (eventVerbose >= 2) System.out.println("  in mouseDragged: " + e);

	final int thisX = e.getX();
	final int thisY = e.getY();

	if (mostRecentGraphics != null) {
	    double x_y[] = new double[2];
	    mostRecentGraphics.pick(thisX, thisY, x_y);
	    pickReps   = x_y[0];
	    pickWeight = x_y[1];
	    repaint();
	    } /* if */

	prevX = thisX;
	prevY = thisY;

	if (eventVerbose >= 2) System.out.println("  out mouseDragged: " + e);
	}


    public void mouseMoved (MouseEvent e)
	{
	if (eventVerbose >= 3) System.out.println("    in mouseMoved: " + e);

	if (eventVerbose >= 3) System.out.println("    out mouseMoved: " + e);
	}


    public void keyPressed (KeyEvent e)
	{
	if (eventVerbose >= 1) System.out.println("in keyPressed: " + e);

	switch (e.getKeyCode()) {
	    case KeyEvent.VK_UP:
		maxWeight += 50;
		repaint();
		break;
	    case KeyEvent.VK_DOWN:
		maxWeight -= 50;
		// maxWeight never drops below minMaxWeight; raising has no upper limit.
		maxWeight  = (maxWeight >= minMaxWeight) ? maxWeight : minMaxWeight;
		repaint();
		break;
	    case KeyEvent.VK_RIGHT:
		if (e.isControlDown()) {
		    minReps++;
		    // minReps is capped at maxMinReps going up but has no lower limit going down.
		    minReps = (minReps <= maxMinReps) ? minReps : maxMinReps;
		    } /* if */
		else {
		    maxReps++;
		    } /* else */
		repaint();
		break;
	    case KeyEvent.VK_LEFT:
		if (e.isControlDown()) {
		    minReps--;
		    } /* if */
		else {
		    maxReps--;
		    // maxReps never drops below minMaxReps, which keeps it above the highest minReps.
		    maxReps  = (maxReps >= minMaxReps) ? maxReps : minMaxReps;
		    } /* else */
		repaint();
		break;
	    } /* switch */

	if (eventVerbose >= 1) System.out.println("out keyPressed: " + e);
	}



    public void keyReleased (KeyEvent e)
	{
	if (eventVerbose >= 1) System.out.println("in keyReleased: " + e);
	if (eventVerbose >= 1) System.out.println("out keyReleased: " + e);
	}



    public void keyTyped (KeyEvent e)
	{
	if (eventVerbose >= 1) System.out.println("in keyTyped: " + e);
	switch (e.getKeyChar()) {
	    case 'r':
		showRonsBizarreSamples = ! showRonsBizarreSamples;
		System.out.println("showRonsBizarreSamples -> " + showRonsBizarreSamples);
		repaint();
		break;
	    case 'a':
		useSteeperCurve = ! useSteeperCurve;
		System.out.println("useSteeperCurve -> " + useSteeperCurve);
		repaint();
		break;
	    case 'V':
		System.out.print("eventVerbose " + eventVerbose);
		// Cycles through 0..3, the highest level used by the handlers.
		eventVerbose = (eventVerbose + 1) % 4;
		System.out.println(" -> " + eventVerbose);
		break;
	    case 'B':
		doDoubleBuffer = ! doDoubleBuffer;
		System.out.println("doDoubleBuffer -> " + doDoubleBuffer);
		repaint();
		break;
	    case ' ':
		repaint();
		break;
	    default:
		System.out.println("Unknown key '" + e.getKeyChar()
					+ "'(" + (int)e.getKeyChar() + ") typed");
		break;
	    } /* switch */
	if (eventVerbose >= 1) System.out.println("out keyTyped: " + e);
	}



    public boolean isFocusTraversable ()
	{
	return(true);
	}

    /**
     * Skips the default clear before painting; paint fills the whole window, so clearing would
     * only cause flicker.
     */
    public void update (Graphics g)
	{
	paint(g);
	}

    static double extrap (double x0, double y0, double x1, double y1, double x)
	{// extrapolate along line (x0,y0),(x1,y1) at point x
	// Assumes x1 != x0; every caller here passes 1 and 10 or 1 and 8.
	final double t = (x - x0) / (x1 - x0);
	return(y0 + t * (y1 - y0));
	}

    static double lerp (double a, double b, double t)
	{// linear interpolation between a and b based on t in [0..1]
	return(a + t * (b - a));
	}


    /* paint()
     *
     *	Draw the graph
     */

    public void paint (Graphics g_)
	{
	if (eventVerbose >= 1) System.out.println("in paint");

	// Must run before the back buffer is used below, since a resize or a 'B' toggle changes it.
	makeSureBackBufferIsRight();

	final Graphics realDeal = g_;
	// With double buffering everything is drawn off-screen and copied at the end to avoid flicker.
	final Graphics g = doDoubleBuffer ? backBufferImage.getGraphics() : g_;
	final Dimension size = getSize();

	// World bounds pad each edge: 1.2 reps before minReps, 1 after maxReps, and 100 lbs below zero
	// and above maxWeight, leaving room for labels.
	final MyGraphics mg = new MyGraphics(g, size, minReps-1.2, maxReps+1,
				-100, maxWeight+100);
	// Kept so that mouse handlers can map pixels back to reps and weight in this same mapping.
	mostRecentGraphics = mg;
	mg.verbose = nonEventVerbose;

	mg.setColor(Color.black);
	mg.fillWindow();

	final double yellow[] = { 3.0 / 4, 3.0 / 4, 2.0 / 4 };
	final double green[] = { 2.0 / 4, 4.0 / 4, 2.0 / 4 };

	// Forces minor <= medor <= major, so the 100-lb lines are never dimmer than the 10-lb lines,
	// nor those dimmer than the 5-lb lines.
	medorGrayLevel = (( medorGrayLevel >= minorGrayLevel) ?
					medorGrayLevel : minorGrayLevel);
	majorGrayLevel = ((majorGrayLevel >= medorGrayLevel) ?
					majorGrayLevel : medorGrayLevel);

	final double colorToUse[] = green;

	// Scales a level in [0,1] to a color component; with green's 1.0 channel a level of 1 gives
	// 255, within Color's 0..255 range.
	final double bigAmount = 255.5;
	double bigAmountToUse;
	bigAmountToUse = minorGrayLevel * bigAmount;
	final Color minorGray = new Color((int)(bigAmountToUse * colorToUse[0]),
					(int)(bigAmountToUse * colorToUse[1]),
					(int)(bigAmountToUse * colorToUse[2]));

	bigAmountToUse = medorGrayLevel * bigAmount;
	final Color medorGray = new Color((int)(bigAmountToUse * colorToUse[0]),
					(int)(bigAmountToUse * colorToUse[1]),
					(int)(bigAmountToUse * colorToUse[2]));

	bigAmountToUse = majorGrayLevel * bigAmount;
	final Color majorGray = new Color((int)(bigAmountToUse * colorToUse[0]),
					(int)(bigAmountToUse * colorToUse[1]),
					(int)(bigAmountToUse * colorToUse[2]));

	/* Light hatching */
	for (int weight = minWeight; weight <= maxWeight; weight += 5) {
	    if ((weight % 100) == 0) mg.setColor(majorGray);/* On 100s	  */
	    else if ((weight % 10) == 0) mg.setColor(medorGray);/* on 10s	  */
	    else			mg.setColor(minorGray);
	    mg.drawLine(minReps, weight, maxReps, weight);
	    } /* for */

	/* Vertical lines at each rep count */
	mg.setColor(majorGray);
	for (int reps = minReps; reps <= maxReps; reps++)
	    mg.drawLine(reps,minWeight, reps,maxWeight);

	mg.setColor(Color.white);

	    /* Border of the graph */
	mg.drawLine(minReps, minWeight,  maxReps, minWeight);
	mg.drawLine(minReps, minWeight,  minReps, maxWeight);
	mg.drawLine(maxReps, minWeight,  maxReps, maxWeight);
	mg.drawLine(minReps, maxWeight, maxReps, maxWeight);

	mg.setColor(Color.yellow.darker());

	/* Right-hand scale on the graph */
	final int step = 50;
	for (int weight = minWeight; weight <= maxWeight; weight += step) {
	    double modelEndReps = 10.0;
	    double modelEndWeight = 0.75 * weight;
	    if (useSteeperCurve) {
		modelEndReps = 8.0;
		modelEndWeight = 0.7777777777777778 * weight;
		} /* if */
	    double rightLabelX = maxReps+0.1;
	    // Right-hand scale: the weight at maxReps for a 1RM equal to the left-hand value. Example:
	    // 1RM 400 with maxReps 10 gives 300.
	    double maxRepMax = extrap(1.0, weight, modelEndReps, modelEndWeight, maxReps);
	    if (weight != 0) {
		String weightLabel;
		// Round to one decimal and drop a trailing ".0", so 337.5 stays but 300.0 shows as 300.
		final double roundedMaxRepMax = Math.round(maxRepMax * 10.0) / 10.0;
		// A leading space pads values under 100 so labels of two and three digits line up.
		weightLabel = ((roundedMaxRepMax < 100) ? " " : "");
		weightLabel += roundedMaxRepMax;
		if (weightLabel.endsWith(".0")) {
		    weightLabel = weightLabel.substring(0, weightLabel.length() - 2);
		    } /* if */
		mg.drawStringLeftJustified(weightLabel, rightLabelX, maxRepMax);
		} /* if */
	    } /* for */

	mg.setColor(Color.white);
	for (int weight = minWeight; weight <= maxWeight; weight += step) {
	    final double leftLabelX	= minReps - 0.1;

	    final double rightLabelX	= maxReps + 0.1;

	    if (weight != 0) {
		String weightLabel = ((weight < 100) ? " " : "") + weight;
		mg.drawStringRightJustified(weightLabel, leftLabelX, weight);
		mg.drawStringLeftJustified(weightLabel, rightLabelX, weight);
	    } /* if */
	} /* for */

	mg.setColor(Color.white);

	/* Rep labels along the horizontal axis */
	for (int reps = minReps; reps <= maxReps; reps++)
	    mg.drawStringCentered("" + reps, reps, -100 / 5);

	mg.setColor(Color.yellow.darker());

	/* Lines of constant n-rep max, starting at each weight step on the minReps edge */
	for (int minRepMax = minWeight; minRepMax <= maxWeight; minRepMax += step) {
	    if (minRepMax != 0) {
		// oneRepMax is the 1RM whose model line passes minRepMax at minReps: frac is how far minReps
		// lies from 1 rep toward 10 (8 on the steeper curve). Example: minReps 3 gives frac 2/9, so
		// 350 at 3 reps is a 1RM of about 370.6.
		final double frac = (minReps - 1) / (useSteeperCurve ? 8.0 - 1 : 10.0 - 1);
		final double oneRepMax = minRepMax / lerp(1.0, useSteeperCurve ? 0.7777777777777778 : 0.75, frac);
		double maxRepMax = extrap(1, oneRepMax, 10,  0.75 * oneRepMax, maxReps);
		if (useSteeperCurve) {
		    maxRepMax = extrap(1, oneRepMax, 8.0, 0.7777777777777778 * oneRepMax, maxReps);
		    } /* if */
		mg.drawLine(minReps,minRepMax, maxReps,maxRepMax);
		} /* if */
	    } /* for */

	/* Thick line to follow cursor */
	double roundedPickReps   = Math.round(pickReps);
	double roundedPickWeight = Math.round(pickWeight / 5) * 5;

	double fracOfOneRepMax;

	// Linear model of fraction of one-rep max against reps: 1.0 at 1 rep down to 0.75 at 10 reps.
	// Example: 4 reps gives 0.75 + 6/9*0.25 = 0.9167, so a pick of 300 gives a 1RM of about 327.3.
	fracOfOneRepMax = 0.75 + (10 - roundedPickReps) / (10 - 1) * (1.0 - 0.75);
	if (useSteeperCurve) {
	    // Steeper model: 1.0 at 1 rep down to 0.7778 at 8 reps, so the fraction falls by 0.2222/7
	    // per rep.
	    fracOfOneRepMax = 0.7777777777777778 + (8 - roundedPickReps) / (8 - 1) * 0.2222222222222222;
	    } /* if */
	// Divides by the fraction; if the picked rep count makes it zero (14.5 reps on the default
	// model) the result is infinite.
	final double pickOneRepMax = roundedPickWeight / fracOfOneRepMax;
	// Both ends of the cursor line lie on the same 1-to-10-rep line through the 1RM, so the thick
	// line extends past 10 reps when maxReps is larger.
	double pickMaxRepMax = extrap(1.0,pickOneRepMax, 10.0,0.75*pickOneRepMax, maxReps);
	double pickMinRepMax = extrap(1.0,pickOneRepMax, 10.0,0.75*pickOneRepMax, minReps);

	if (useSteeperCurve) {
	    pickMaxRepMax = extrap(1.0, pickOneRepMax,  8.0, 0.7777777777777778 * pickOneRepMax, maxReps);
	    pickMinRepMax = extrap(1.0, pickOneRepMax,  8.0, 0.7777777777777778 * pickOneRepMax, minReps);
	    } /* if */

	mg.setColor(Color.yellow);
	mg.drawLine(minReps,pickMinRepMax, maxReps,pickMaxRepMax);

	/* Labels along the thick line that's under the cursor */
	for (int reps = minReps; reps <= maxReps; reps++) {
	    // Interpolate linearly between the line's ends at minReps and maxReps; this needs maxReps
	    // > minReps, otherwise it divides by zero.
	    double weight = ((double)reps - minReps) / (maxReps - minReps);
	    weight *= pickMaxRepMax - pickMinRepMax;
	    weight += pickMinRepMax;
	    weight = Math.round(weight * 10.0) / 10.0;

	    mg.drawPoint(reps, weight, 5);

	    /* Put the numeric value next to the x-y position of
	     * the label
	     */
	    String weightStr = "" + weight;
	    if (weightStr.endsWith(".0")) {
		weightStr = weightStr.substring(0, weightStr.length() - 2);
		} /* if */

	    // Label on one side of the point in the left half and on the other side in the right half,
	    // to keep text inside the graph.
	    if ((reps - minReps) < (maxReps - reps)) {
		mg.drawString(weightStr,reps,weight, -1.0, +1.1);
		} /* if */
	    else {
		mg.drawString(weightStr,reps,weight, +1.0, -0.9);
		} /* else */
	    } /* for */

	mg.drawPoint(roundedPickReps,roundedPickWeight, 7);

	if (showRonsBizarreSamples) {
	    int RonsBizarreSamples[][][] = {
		{
		{300,1}, {250,5}, {225,8}
		},
		{
		{400,1}, {340,5}
		},
		{
		{405,1}, {345,5}, {335,6}, {325,7}, {315,8}
		},
		{
		{500,1}, {430,5}, {405,8}
		},
		{
		{555,1}, {475,5}, {405,16}, {315,31}, {225,61}, {135,100}
		},
		};
	    // Draw the sample curves as {weight, reps} points
	    mg.setColor(Color.white);
	    for (int iCurve = 0; iCurve < RonsBizarreSamples.length; iCurve++) {
		int curve[][] = RonsBizarreSamples[iCurve];
		for (int iSeg = 0; iSeg < curve.length; iSeg++) {
		    if (iSeg > 0) {
			// Sample points are stored as {weight, reps}, so index 1 is x and index 0 is y.
			mg.drawLine(curve[iSeg-1][1], curve[iSeg-1][0], curve[iSeg][1], curve[iSeg][0]);
			} /* if */
		    mg.drawPoint(curve[iSeg][1], curve[iSeg][0], 7);
		    } /* for */
		} /* for */
	    } /* if */

	mg.setColor(Color.white);
	mg.drawString("Reps",(double)(minReps + maxReps) / 2, -100 / 5 - mg.getFontHeight(), 0, -1);

	// Built once and cached; if building failed it stays null and is retried on the next paint.
	if (verticalAxisLabelImage == null) {
	    verticalAxisLabelImage = makeVerticalStringImage("Weight", Color.black, Color.white, g, this);
	    } /* if */

	if (verticalAxisLabelImage != null) {
	    final double x_yDeviceCoords[] = new double[2];

	    mg.unpick(minReps - 0.1, (double)maxWeight / 2, x_yDeviceCoords);

	    // Placed left of the left scale, leaving room for a four-digit label and a 5-pixel gap.
	    final double imageX =
		   	    x_yDeviceCoords[0] -
		   	    g.getFontMetrics().stringWidth("1000") -
		   	    verticalAxisLabelImage.getWidth(null) - 5;

	    final double imageY =
		   	    x_yDeviceCoords[1] -
		   	    0.5 * verticalAxisLabelImage.getHeight(null);

	    g.drawImage(verticalAxisLabelImage,(int)Math.round(imageX),(int)Math.round(imageY),this);
	    } /* if */

	// Only when drawing went to the back buffer does it need copying to the screen, and its
	// graphics context releasing.
	if (g != realDeal) {
	    realDeal.drawImage(backBufferImage,0,0,this);
	    g.dispose();
	    } /* if */

	if (eventVerbose >= 1) System.out.println("out paint");
	}


    /**
     * Recreates the back buffer whenever the component size changes; clears it when buffering is
     * off so it is remade later.
     */
    private final void makeSureBackBufferIsRight ()
	{
	if (doDoubleBuffer) {
	    final Dimension size = getSize();
	    if (backBufferImage == null ||
			    backBufferImage.getWidth(this)!=size.width ||
			    backBufferImage.getHeight(this)!=size.height) {
		if (eventVerbose >= 1) System.out.println("Creating back buffer " +
			size.width + 'x' + size.height);
		backBufferImage = createImage(size.width, size.height);
		} /* if */
	    }
	else {
	    backBufferImage = null;
	    } /* else */
	}


    /**
     * Renders the string, then rotates the pixels a quarter-turn so it reads from bottom to top.
     * Returns null if grabbing the pixels is interrupted or aborted.
     */
    private static final Image makeVerticalStringImage (final String labelString,
    	    	    	    	final Color bgColor,
    	    	    	    	final Color fgColor,
    	    	    	    	final Graphics g_,
    	    	    	    	final Component component)
	{
	final FontMetrics fm = g_.getFontMetrics();
	final int stringWidth  = fm.stringWidth(labelString);
	// Leading is left out so the image is just tall enough for one line.
	final int stringHeight = fm.getHeight() - fm.getLeading();
	final Image image0 = component.createImage(stringWidth, stringHeight);

	final Graphics ig = image0.getGraphics();
	ig.setColor(bgColor);
	ig.fillRect(0,0, stringWidth,stringHeight);
	ig.setFont(g_.getFont());
	ig.setColor(fgColor);
	ig.drawString(labelString, 0, fm.getMaxAscent());

	// grab the entire image as begOfImage[y*stringWidth + x]
	final int begOfImage[] = new int[stringWidth * stringHeight];
	final int endOfImage[] = new int[stringHeight * stringWidth];
	final PixelGrabber pixelGrabber =
		new PixelGrabber(image0, 0, 0, stringWidth, stringHeight, begOfImage, 0, stringWidth);
	try {
	    pixelGrabber.grabPixels();
	    } /* try */
	catch (InterruptedException e) {
	    System.err.println("interrupted waiting for pixels!");
	    return(null);
	    } /* catch */
	if ((pixelGrabber.getStatus() & ImageObserver.ABORT) != 0) {
	    System.err.println("image fetch aborted or errored");
	    return(null);
	    } /* if */

	// now do the transposition and mirror right-to-left
	for (int begX = 0; begX < stringWidth; begX++) {
	    for (int begY = 0; begY < stringHeight; begY++) {
		// Output is stringHeight wide; the column at begX comes from source column
		// stringWidth-1-begX, so the string's end lands at the top.
		endOfImage[begX * stringHeight + begY] = begOfImage[begY * stringWidth + (stringWidth - 1 - begX)];
		} /* for */
	    } /* for */

	/* now make an image out of the mirror-imaged transpose! */

	final MemoryImageSource mis = new MemoryImageSource(stringHeight,stringWidth, endOfImage,0,stringHeight);
	final Image image = component.createImage(mis);

	return(image);
	}


    private static final boolean is_all_even (int a[])
	{
	for (int i = 0; i < a.length; i++) {
	    if ((a[i] & 1) != 0) return(false);
	    } /* for */
	return(true);
	}


    /* main()
     *
     *	Runs the applet as an application in its own frame
     */

    public static void main (final String args[])
	{
	System.out.println("in main");

	final Frame frame = new Frame("OneRepMax Applet") {
		// override the native GUI's window closing
		public final boolean handleEvent (Event event)
		    {
		    // Handles closing through the old event model; the window listener below covers the
		    // newer model.
		    if (event.id == Event.WINDOW_DESTROY) {
			System.out.println("bye!");
	    	        dispose();

	    	        System.exit(0);

			return(true);
			} /* if */
		    else {
			return(super.handleEvent(event));
			} /* else */
		    }
		};
	frame.addWindowListener(new WindowAdapter() {
	    public final void windowClosing (WindowEvent we)
		{
		System.out.println("ciao!");
		frame.dispose();
	    	        System.exit(0);
		} /* windowClosing */} );
	final OneRepMaxApplet applet = new OneRepMaxApplet();
	applet.setStub(
	    new AppletStub() {
		public final void appletResize (int width, int height) { }
		public final AppletContext getAppletContext () { return(null); }
		public final URL getCodeBase () { return(null); }
		public final URL getDocumentBase () { return(null); }
		public final boolean isActive () { return(true); }
		// Looks for command-line arguments like "name=value", matching the name without regard to
		// case; the first match wins.
		public final String getParameter (String name)
		    {
		    final String prefix = name + '=';
		    for (int i = 0; i < args.length; i++) {
			if (startsWithIgnoreCase(args[i], prefix)) {
			    return(args[i].substring(prefix.length()));
			    } /* if */
			} /* for */
		    return(null);
		    }

		private final boolean startsWithIgnoreCase (String s, String prefixMaybe)
		    {
		    return(s.regionMatches(true,0, prefixMaybe,0, prefixMaybe.length()));
		    }
		} );

	frame.add(applet);
	applet.init();
	applet.start();

	// "size" sets both dimensions unless width or height is given; it defaults to 800x900.
	final int size  = applet.getParameterInt("size", -1);
	final int width = applet.getParameterInt("width", ((size > 0) ? size : 800));

	final int height = applet.getParameterInt("height", ((size > 0) ? size : 900));

	frame.move(400,20);
	frame.resize(width,height);

	frame.show();

	System.out.println("out main");
	} /* main() */



    /* initFields()
     *
     *	Init all the defaults
     */

    private final void initFields ()
	{
	eventVerbose	    = 0;
	nonEventVerbose	    = 0;
	doDoubleBuffer	    = true;
	backBufferImage	    = null;
	mostRecentGraphics  = null;
	prevX		    = 0;
	prevY		    = 0;
	button1IsDown	    = false;
	button2IsDown	    = false;
	button3IsDown	    = false;
	minReps		    = 1;
	maxWeight	    = 500;
	maxReps		    = 10;
	majorGrayLevel	    = 0.85;
	medorGrayLevel	    = 0.65;
	minorGrayLevel	    = 0.45;
	pickReps	    = 1;
	pickWeight	    = 350;
	useSteeperCurve	    = false;
	showRonsBizarreSamples = false;
	verticalAxisLabelImage = null;
	psDumpRequested	    = false;
	windowDumpRequested = false;
	}


    /**
     * All field defaults are set here, before init reads parameters over them.
     */
    public OneRepMaxApplet ()
	{
	initFields();
	}
    }
