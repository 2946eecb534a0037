/*
 * Sends scores to the midlet's high-score check, answers the name box it shows through
 * commandAction, and then reloads the table from storage to see what was kept. Only scores that
 * were named and confirmed with OK should survive the reload.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.TextBox;

import org.junit.Test;

public class HighScoreTest {

    /** Job 11: the name box keeps an empty name, sorts and saves a name, and cancels. */
    @Test
    public void aNameIsSortedIntoTheTableAndSurvivesAReload() {
        CarnivalBlastV1Midlet midlet = Host.startAtMainMenu();
        midlet.verifyScore(0);
        // A score of 0 ties the eighth entry, so no name box appears and the canvas stays current.
        assertSame("a score equal to the eighth is not recorded", Host.canvas, midlet.display.getCurrent());
        midlet.verifyScore(120);
        Host.waitFor("the name box", () -> midlet.display.getCurrent() instanceof TextBox);
        TextBox box = midlet.textbox;
        // OK on an empty name leaves the box showing.
        midlet.commandAction(midlet.ok, box);
        assertSame(box, midlet.display.getCurrent());
        box.setString("Ann");
        midlet.commandAction(midlet.ok, box);
        Host.waitFor("the canvas", () -> midlet.display.getCurrent() == Host.canvas);
        midlet.verifyScore(90);
        Host.waitFor("the name box", () -> midlet.display.getCurrent() instanceof TextBox);
        midlet.textbox.setString("Bob");
        midlet.commandAction(midlet.ok, midlet.textbox);
        midlet.verifyScore(200);
        Host.waitFor("the name box", () -> midlet.display.getCurrent() instanceof TextBox);
        // Cancel closes the box without saving the 200, which the reload below confirms.
        midlet.commandAction(midlet.cancel, midlet.textbox);
        Host.waitFor("the canvas", () -> midlet.display.getCurrent() == Host.canvas);

        // Clearing the array in memory makes getHighScores refill it from storage, so the
        // assertion checks what was saved.
        midlet.scores = new int[8];
        midlet.getHighScores();
        assertArrayEquals(new int[] {120, 90, 0, 0, 0, 0, 0, 0}, midlet.scores);
        assertEquals("Ann", midlet.name[0]);
        assertEquals("Bob", midlet.name[1]);
    }
}
