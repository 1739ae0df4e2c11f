/*
 * Tests the program by launching it through main(), finding its frame by title, and sending key
 * and mouse events to the applet on the event dispatch thread. After each step they paint the
 * applet into an offscreen image. They check pixel colours at points that MyGraphics' unpick maps
 * from reps and weight to pixels. They also check the applet's public fields. The frame field
 * holds the window that the latest start() opened, and the @After method disposes it.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/*
 *	Starts the program through main() and drives the applet with the events its listeners take.
 *	Needs an X display (xvfb-run). Never sends WINDOW_CLOSING: the program would exit.
 */

public class OneRepMaxAppletTest
    {
    /**
     * Expected colour of every pixel to the left of the border in the hatching test.
     */
    static final int BLACK = Color.black.getRGB();
    Frame frame;

    OneRepMaxApplet start (String... args)
	{
	OneRepMaxApplet.main(args);
	// Keeps the last displayable frame with the title; frames disposed by earlier starts in the
	// same test are no longer displayable, so a second start finds its own window.
	for (Frame f : Frame.getFrames()) {
	    if (f.isDisplayable() && f.getTitle().equals("OneRepMax Applet"))
		frame = f;
	    } /* for */
	// The cast expects the applet to be the frame's first component.
	return((OneRepMaxApplet)frame.getComponent(0));
	}

    // MouseEvent's class init takes the toolkit lock; done before any window exists, it cannot
    // deadlock with the toolkit thread handing a pointer crossing to a new window.
    @BeforeClass
    public static void initMouseEventClass () throws ClassNotFoundException
	{
	Class.forName("java.awt.event.MouseEvent");
	}

    @After
    public void dispose () { if (frame != null) frame.dispose(); }

    static void onEdt (Runnable r)
	{
	try {
	    // invokeAndWait blocks until the runnable has run, so assertions after it see the state it
	    // changed; any exception, checked or not, becomes an AssertionError that fails the test.
	    EventQueue.invokeAndWait(r);
	    } /* try */
	catch (Exception e) {
	    throw new AssertionError(e);
	    } /* catch */
	}

    static BufferedImage paint (OneRepMaxApplet applet)
	{
	// The image takes the applet's current size; tests read applet.mostRecentGraphics only after
	// calling this.
	final BufferedImage image = new BufferedImage(applet.getWidth(), applet.getHeight(),
				BufferedImage.TYPE_INT_RGB);
	onEdt(() -> applet.paint(image.getGraphics()));
	return(image);
	}

    static void key (OneRepMaxApplet applet, int id, int modifiers, int keyCode, char keyChar, int times)
	{
	// Each event gets its own invokeAndWait, so repeated presses are handled one after another in
	// order.
	for (int i = 0; i < times; i++)
	    onEdt(() -> applet.dispatchEvent(new KeyEvent(applet, id, 0, modifiers, keyCode, keyChar)));
	}

    static void press (OneRepMaxApplet applet, int keyCode, int times)
	{
	// Pressed events carry no character, and typed events carry no key code.
	key(applet, KeyEvent.KEY_PRESSED, 0, keyCode, KeyEvent.CHAR_UNDEFINED, times);
	}

    static void type (OneRepMaxApplet applet, char keyChar)
	{
	key(applet, KeyEvent.KEY_TYPED, 0, KeyEvent.VK_UNDEFINED, keyChar, 1);
	}

    static int pixel (BufferedImage image, MyGraphics mg, double reps, double weight)
	{
	final double x_y[] = new double[2];
	mg.unpick(reps, weight, x_y);
	// Casting truncates the unpicked coordinates toward zero.
	return(image.getRGB((int)x_y[0], (int)x_y[1]));
	}

    // True when an n-rep-max line passes within a pixel of the given weight at 9.5 reps.
    static boolean nRepMaxLineNear (BufferedImage image, MyGraphics mg, double weight)
	{
	final double x_y[] = new double[2];
	mg.unpick(9.5, weight, x_y);
	// Three rows around the rounded y allow for the line landing a pixel off.
	for (int dy = -1; dy <= 1; dy++)
	    if (image.getRGB((int)x_y[0], (int)Math.round(x_y[1]) + dy) == Color.yellow.darker().getRGB())
		return(true);
	return(false);
	}

    @Test
    public void startOpensSizedFrameHoldingTheApplet ()
	{
	start("size=300");
	assertEquals("OneRepMax Applet", frame.getTitle());
	assertEquals(300, frame.getWidth());
	assertEquals(300, frame.getHeight());
	assertTrue(frame.isShowing());
	frame.dispose();

	// A width or height argument overrides just that side of size.
	start("size=300", "width=350");
	assertEquals(350, frame.getWidth());
	assertEquals(300, frame.getHeight());
	frame.dispose();

	start("size=300", "height=250");
	assertEquals(300, frame.getWidth());
	assertEquals(250, frame.getHeight());
	}

    @Test
    public void mousePickDrawsThickLineThroughRoundedPick ()
	{
	final OneRepMaxApplet applet = start("size=600");
	final BufferedImage before = paint(applet);
	final MyGraphics mg = applet.mostRecentGraphics;
	assertNotEquals(Color.yellow.getRGB(), pixel(before, mg, 10, 245.5));

	final double x_y[] = new double[2];
	mg.unpick(4.2, 301, x_y);
	final int x = (int)x_y[0], y = (int)x_y[1];
	onEdt(() -> applet.dispatchEvent(new MouseEvent(applet, MouseEvent.MOUSE_PRESSED, 0,
				InputEvent.BUTTON1_MASK, x, y, 1, false)));
	// The test expects the picked values to be the exact ones for the clicked pixel, not the 4.2
	// and 301 it aimed at.
	mg.pick(x, y, x_y);
	assertEquals(x_y[0], applet.pickReps, 0);
	assertEquals(x_y[1], applet.pickWeight, 0);

	final BufferedImage after = paint(applet);
	assertEquals(Color.yellow.getRGB(), pixel(after, mg, 1, 327.3));
	// Both points lie on one default-curve line: 327.3 × (1 − 9/9 × 0.25) ≈ 245.5 at 10 reps.
	assertEquals(Color.yellow.getRGB(), pixel(after, mg, 10, 245.5));
	}

    @Test
    public void arrowKeysMoveLimitsAndStop ()
	{
	final OneRepMaxApplet applet = start("size=600");
	// Three Ctrl+Right presses leave minReps where the next assertion's line starts from 500 at 4
	// reps.
	key(applet, KeyEvent.KEY_PRESSED, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_RIGHT,
				KeyEvent.CHAR_UNDEFINED, 3);
	// The n-rep-max line from 500 at 4 reps keeps to its 1RM's model line, on both curves.
	assertTrue(nRepMaxLineNear(paint(applet), applet.mostRecentGraphics,
				500 / (1 - 3.0 / 9 * 0.25) * (1 - 8.5 / 9 * 0.25)));
	type(applet, 'a');
	assertTrue(nRepMaxLineNear(paint(applet), applet.mostRecentGraphics,
				500 / (1 - 3.0 / 7 * 0.2222222222222222) * (1 - 8.5 / 7 * 0.2222222222222222)));

	press(applet, KeyEvent.VK_UP, 1);
	assertEquals(550, applet.maxWeight);
	press(applet, KeyEvent.VK_DOWN, 1);
	assertEquals(500, applet.maxWeight);
	// Twenty steps of 50 from 500 would go below zero, but maxWeight stops at 100.
	press(applet, KeyEvent.VK_DOWN, 20);
	assertEquals(100, applet.maxWeight);

	press(applet, KeyEvent.VK_RIGHT, 1);
	assertEquals(11, applet.maxReps);
	// maxReps stops at 5, and the later Ctrl+Right presses stop minReps at 4, so the two stay one
	// rep apart.
	press(applet, KeyEvent.VK_LEFT, 20);
	assertEquals(5, applet.maxReps);

	key(applet, KeyEvent.KEY_PRESSED, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_RIGHT,
				KeyEvent.CHAR_UNDEFINED, 10);
	assertEquals(4, applet.minReps);
	// Six Ctrl+Left presses take minReps from 4 to −2, so minReps may go below zero without moving
	// maxReps.
	key(applet, KeyEvent.KEY_PRESSED, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_LEFT,
				KeyEvent.CHAR_UNDEFINED, 6);
	assertEquals(-2, applet.minReps);
	assertEquals(5, applet.maxReps);
	}

    @Test
    public void typedKeysToggleAndCycle ()
	{
	final OneRepMaxApplet applet = start("size=300");
	type(applet, 'a');
	type(applet, 'r');
	type(applet, 'B');
	assertTrue(applet.useSteeperCurve);
	assertTrue(applet.showRonsBizarreSamples);
	assertFalse(applet.doDoubleBuffer);
	assertEquals(Color.yellow.getRGB(), pixel(paint(applet), applet.mostRecentGraphics, 1, 350));
	type(applet, 'a');
	assertFalse(applet.useSteeperCurve);

	for (int expected : new int[] { 1, 2, 3, 0 }) {
	    type(applet, 'V');
	    assertEquals(expected, applet.eventVerbose);
	    } /* for */
	}

    @Test
    public void parametersMatchAnyCaseKeepDefaultsAndReadJunkAsZero ()
	{
	// "oops" reads as 0 for height while width keeps 800, and the upper-case name still sets
	// nonEventVerbose.
	final OneRepMaxApplet applet = start("height=oops", "NONEVENTVERBOSE=2");
	assertEquals(800, frame.getWidth());
	assertEquals(0, frame.getHeight());
	assertEquals(0, applet.eventVerbose);
	assertEquals(2, applet.nonEventVerbose);

	// A zero-height frame would make paint() build a zero-sized BufferedImage, which throws, so
	// the frame is first resized.
	onEdt(() -> { frame.setSize(300, 300); frame.validate(); });
	final PrintStream out = System.out;
	final ByteArrayOutputStream trace = new ByteArrayOutputStream();
	// Standard output is captured for the trace that nonEventVerbose 2 prints and is restored in
	// finally even if painting fails.
	System.setOut(new PrintStream(trace, true));
	try {
	    paint(applet);
	    } /* try */
	finally {
	    System.setOut(out);
	    } /* finally */
	assertTrue(trace.toString().contains("in drawPoint(10.0,"));
	}

    @Test
    public void hatchingStaysInsideTheBorderWhateverMinReps ()
	{
	final OneRepMaxApplet applet = start("size=600");
	for (int minReps : new int[] { 3, -1 }) {
	    applet.minReps = minReps;
	    final BufferedImage image = paint(applet);
	    final double x_y[] = new double[2];
	    applet.mostRecentGraphics.unpick(minReps, 5, x_y);
	    // The border is taken half a pixel left of and above minReps at weight 5; the whole row to
	    // its left must be black, and the pixel just past it must not be.
	    final int border = (int)(x_y[0] - 0.5), row = (int)(x_y[1] - 0.5);
	    for (int x = 0; x < border; x++)
		assertEquals("pixel " + x + " left of border " + border, BLACK, image.getRGB(x, row));
	    assertNotEquals(BLACK, image.getRGB(border + 1, row));
	    } /* for */
	}
    }
