/*
 * Starts the host on a 640 by 360 canvas and checks two things. Pointer and key input must change
 * neither the pending key nor the state, and paint must fill the corner with the notice's black.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class LandscapeTest {

    /** Job 10: on a canvas that is not 360 wide, paint shows the notice and input is dropped. */
    @Test
    public void aLandscapeCanvasShowsTheNoticeAndDropsEveryEvent() {
        Host.start(640, 360);
        Host.waitForState(1);
        // Waits until the prompt could take a tap, so the dropped events show the width check at
        // work rather than an early tap.
        Host.waitFor("the touch prompt", () -> Host.canvas.subIndex >= 25);
        Host.canvas.pointerPressed(180, 320);
        Host.canvas.pointerDragged(190, 320);
        Host.canvas.pointerReleased(180, 320);
        assertEquals("the release would queue select", 0, CarnivalCanvas.pendingKey);
        Host.canvas.keyPressed(Canvas.KEY_NUM5);
        assertEquals(0, CarnivalCanvas.pendingKey);
        assertEquals(1, CarnivalCanvas.gameState);

        Image screen = Image.createImage(640, 360);
        Host.canvas.paint(screen.getGraphics());
        int[] corner = new int[1];
        screen.getRGB(corner, 0, 1, 0, 0, 1, 1);
        assertEquals("the notice's black background", 0xFF000000, corner[0]);
    }
}
