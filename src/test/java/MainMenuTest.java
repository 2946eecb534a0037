/*
 * Walks the main menu through Host taps: each entry opens its state and back(3) returns to the
 * menu. The yes answer to the exit question hands control to the emulator's launcher.
 */
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MainMenuTest {

    /** Jobs 2 and 7: play, options, about and the exit question; yes ends the MIDlet. */
    @Test
    public void mainMenuOpensEachScreenAndYesOnTheExitQuestionEndsTheMidlet() {
        Host.startAtMainMenu();
        // Play is checked with a separate press and release rather than a single tap.
        Host.press(250, 200);
        Host.release(250, 200);
        Host.waitForState(12);
        Host.back(3);
        Host.tap(250, 380);
        Host.waitForState(4);
        Host.back(3);
        Host.tap(250, 550);
        Host.waitForState(7);
        Host.paint();
        Host.back(3);
        Host.tap(30, 615);
        Host.waitForState(8);
        Host.back(3);
        // Before yes, the game is still the current MIDlet, so the later change comes from the
        // answer.
        assertSame(Host.midlet, MIDletBridge.getCurrentMIDlet());
        Host.tap(30, 615);
        Host.waitForState(8);
        Host.tap(25, 615);
        Host.waitFor("the host's launcher", () -> MIDletBridge.getCurrentMIDlet() != Host.midlet);
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof org.microemu.app.launcher.Launcher);
    }
}
