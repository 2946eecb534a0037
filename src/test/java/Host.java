import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Assert;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in-process under MicroEmulator's Headless host and drives its canvas the way
 * the host does: pointer and key events, with polling waits.
 */
public final class Host {

    public static CarnivalBlastV1Midlet midlet;
    public static CarnivalCanvas canvas;

    private Host() {
    }

    /** Starts Headless on a 360x640 device and waits for the canvas to be shown. */
    public static CarnivalBlastV1Midlet start() {
        return start(360, 640);
    }

    public static CarnivalBlastV1Midlet start(int width, int height) {
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[] {"--resizableDevice", "" + width, "" + height, "--appclassloader", "system",
                "CarnivalBlastV1Midlet"});
        waitFor("the MIDlet to start", () -> MIDletBridge.getCurrentMIDlet() instanceof CarnivalBlastV1Midlet
                && ((CarnivalBlastV1Midlet) MIDletBridge.getCurrentMIDlet()).display.getCurrent() != null);
        midlet = (CarnivalBlastV1Midlet) MIDletBridge.getCurrentMIDlet();
        canvas = midlet.gameScreen;
        return midlet;
    }

    /** Starts the MIDlet and taps through the logo and splash to the main menu. */
    public static CarnivalBlastV1Midlet startAtMainMenu() {
        start();
        waitForState(1);
        waitFor("the touch prompt", () -> canvas.subIndex >= 25);
        tap(180, 320);
        waitForState(3);
        return midlet;
    }

    /** Centres of the game select tiles, in gameNames order. */
    private static final int[][] TILES = {{86, 180}, {252, 268}, {75, 350}, {266, 435}, {75, 552}};

    /** From the main menu: play, the coin animation, then the game's tile; waits for play state 9. */
    public static void openGame(int game) {
        tap(250, 200);
        waitForState(12);
        tap(TILES[game][0], TILES[game][1]);
        waitForState(9);
    }

    public static void tap(int x, int y) {
        press(x, y);
        release(x, y);
    }

    /**
     * Waits for the game loop to begin a new frame and finish its work, so neither the frame that
     * set the state a test waited for nor the next one clears a key queued now.
     */
    public static void nextFrame() {
        long frame = CarnivalCanvas.frameStartTime;
        waitFor("the next frame", () -> CarnivalCanvas.frameStartTime != frame);
        waitForFrameEnd();
    }

    /**
     * Waits until the game loop sleeps at the end of a frame: the thread is in Thread.sleep, called
     * from CarnivalCanvas.run and not from a sleep within the frame's work.
     */
    private static void waitForFrameEnd() {
        waitFor("the end of the frame", () -> {
            StackTraceElement[] stack = canvas.gameThread.getStackTrace();
            int caller = 0;
            while (caller < stack.length && stack[caller].getClassName().equals("java.lang.Thread")) {
                caller++;
            }
            return caller > 0 && caller < stack.length && stack[caller].getClassName().equals("CarnivalCanvas")
                    && stack[caller].getMethodName().equals("run");
        });
    }

    /** Presses after the current frame, then waits until the game loop has taken any key the press queued. */
    public static void press(int x, int y) {
        nextFrame();
        canvas.pointerPressed(x, y);
        waitForKeyTaken();
    }

    public static void release(int x, int y) {
        waitForFrameEnd();
        canvas.pointerReleased(x, y);
        waitForKeyTaken();
    }

    private static void waitForKeyTaken() {
        waitFor("the queued key to be taken", () -> CarnivalCanvas.pendingKey == 0);
    }

    public static void drag(int x, int y) {
        canvas.pointerDragged(x, y);
    }

    public static void key(int code) {
        nextFrame();
        canvas.keyPressed(code);
        waitForKeyTaken();
        canvas.keyReleased(code);
    }

    /** Taps the back corner and waits for the state it leads to. */
    public static void back(int state) {
        tap(330, 615);
        waitForState(state);
    }

    /** Taps until the condition holds, for screens that wait a while before they take a tap. */
    public static void tapUntil(String what, int x, int y, Callable<Boolean> done) {
        waitFor(what, () -> {
            if (!done.call()) {
                tap(x, y);
            }
            return done.call();
        });
    }

    /** Pauses the running game by its pause corner, then takes MAIN MENU to game select and back. */
    public static void pauseAndLeave(int x, int y, Callable<Boolean> paused, int mainMenuY) {
        tap(x, y);
        waitFor("the pause menu", paused);
        paint();
        tap(180, mainMenuY);
        waitForState(12);
        back(3);
    }

    public static void waitForState(int state) {
        waitFor("canvas state " + state, () -> CarnivalCanvas.gameState == state);
    }

    /** Paints the canvas once into an image of its own, so a paint that throws fails the test. */
    public static void paint() {
        canvas.paint(Image.createImage(360, 640).getGraphics());
    }

    /** Paints the canvas into an image of its own and returns the RGB colour at one point. */
    public static int pixel(int x, int y) {
        Image screen = Image.createImage(360, 640);
        canvas.paint(screen.getGraphics());
        int[] pixel = new int[1];
        screen.getRGB(pixel, 0, 1, x, y, 1, 1);
        return pixel[0] & 0xFFFFFF;
    }

    /** A 52-pixel square of one opaque colour, to tell apart images that placeholders draw alike. */
    public static Image solid(int color) {
        Image image = Image.createImage(52, 52);
        Graphics g = image.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 52, 52);
        return image;
    }

    /** The ints of one record of a record store, as the midlet wrote them. */
    public static int[] record(String store, int id) throws Exception {
        RecordStore rs = RecordStore.openRecordStore(store, false);
        byte[] data = rs.getRecord(id);
        rs.closeRecordStore();
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        int[] values = new int[data.length / 4];
        for (int i = 0; i < values.length; i++) {
            values[i] = in.readInt();
        }
        return values;
    }

    /** Reads a field of the object, private or not; a class as the target reads a static. */
    public static Object get(Object target, String name) throws Exception {
        return field(target, name).get(target);
    }

    /** Sets a field of the object, private or not, as a test's setup. */
    public static void set(Object target, String name, Object value) throws Exception {
        field(target, name).set(target, value);
    }

    private static Field field(Object target, String name) throws Exception {
        Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Asserts that every Image and Image[] field of the object, and every array entry, is set. */
    public static void assertImagesLoaded(Object screen) throws IllegalAccessException {
        for (Field field : screen.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            Object value = field.get(screen);
            if (field.getType() == Image.class || field.getType() == Image[].class) {
                Assert.assertNotNull(field.getName(), value);
            }
            if (value instanceof Image[]) {
                for (Image image : (Image[]) value) {
                    Assert.assertNotNull(field.getName() + " entry", image);
                }
            }
        }
    }

    /** Polls the condition every 5 ms, failing after a generous 60 s. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 60000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    Assert.fail("timed out waiting for " + what);
                }
                Thread.sleep(5);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
