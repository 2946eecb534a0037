/*
 * Checks the options screens, reached from the main menu through Host taps, and the saving and
 * loading of the game records. Midlet fields are set, written with setGameStatitics for each of
 * the five games and read back. The GAMEDATA records are then compared with expected arrays. One
 * Host start serves every test, so each test returns to the main menu with back(3), and both reset
 * tests first put money in the cup bank through storeSomeProgress.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 3 to 6: each test starts and ends on the main menu. */
public class OptionsTest {

    @BeforeClass
    public static void start() {
        Host.startAtMainMenu();
    }

    private static void openOptions() {
        // Options is tapped only once the main menu shows.
        Host.waitForState(3);
        Host.tap(250, 380);
        Host.waitForState(4);
    }

    @Test
    public void theSliderSetsTheVolumeAndBackSavesItForTheNextStart() {
        openOptions();
        Host.tap(90, 270);
        Host.waitForState(2);
        Host.press(100, 330);
        // From a press at x 100, a drag to 200 sets the volume to 70.
        Host.drag(200, 330);
        assertEquals(70, Host.midlet.soundVolume);
        Host.drag(300, 330);
        assertEquals("a drag past 260 keeps the knob", 70, Host.midlet.soundVolume);
        Host.drag(100, 200);
        assertEquals("a drag off the track does nothing", 70, Host.midlet.soundVolume);
        Host.release(200, 330);
        Host.back(4);
        // Zeroing the field and then reloading shows that 70 came from storage, written when
        // back(4) left the sound screen.
        Host.midlet.soundVolume = 0;
        Host.midlet.getSettings();
        assertEquals(70, Host.midlet.soundVolume);
        Host.back(3);
    }

    @Test
    public void helpPagesWrapBothWaysAndTheDartsPageScrollsByDrag() {
        openOptions();
        Host.tap(260, 270);
        Host.waitForState(6);
        assertEquals(0, Host.canvas.subIndex);
        // Previous on the first page wraps to page 5, and next on page 5 wraps to 0.
        Host.tap(120, 610);
        Host.waitFor("the last help page", () -> Host.canvas.subIndex == 5);
        Host.paint();
        Host.tap(250, 610);
        Host.waitFor("the first help page", () -> Host.canvas.subIndex == 0);
        for (int page = 1; page <= 4; page++) {
            final int next = page;
            Host.tap(250, 610);
            Host.waitFor("help page " + next, () -> Host.canvas.subIndex == next);
        }
        // Page 4 scrolls: a drag 100 pixels up sets the offset to 12, 300 pixels up sets 36, and a
        // drag back below the press point returns it to 0.
        Host.press(150, 400);
        Host.drag(150, 300);
        assertEquals(12, CarnivalCanvas.selectedIndex);
        Host.drag(150, 100);
        assertEquals(36, CarnivalCanvas.selectedIndex);
        Host.paint();
        Host.drag(150, 500);
        assertEquals(0, CarnivalCanvas.selectedIndex);
        Host.release(150, 500);
        Host.back(4);
        Host.back(3);
    }

    @Test
    public void statisticsShowFourPagesOfTheGameDataTotals() throws Exception {
        CarnivalBlastV1Midlet midlet = Host.midlet;
        midlet.cup_LevelFinised = 10;
        midlet.cup_BankBalance = 21000;
        midlet.mole_levelFinished = 10;
        midlet.mole_Total_Score = 4600;
        midlet.duck_LevelFinised = 5;
        midlet.duck_Total_Score = 1800;
        midlet.slot_TotalBets = 9;
        for (int i = 0; i < 5; i++) {
            // Writes one record per game, for indexes 0 to 4.
            midlet.setGameStatitics(i);
        }
        // Zeroed so that only getGameStatitics can bring the totals back.
        midlet.cup_BankBalance = 0;
        midlet.mole_Total_Score = 0;
        midlet.duck_Total_Score = 0;
        midlet.slot_TotalBets = 0;
        midlet.getGameStatitics();
        assertEquals(21000, midlet.cup_BankBalance);
        assertEquals(4600, midlet.mole_Total_Score);
        assertEquals(1800, midlet.duck_Total_Score);
        assertEquals(9, midlet.slot_TotalBets);

        openOptions();
        Host.tap(260, 495);
        Host.waitForState(5);
        for (int page = 1; page <= 4; page++) {
            Host.paint();
            // page % 4 makes the fourth next tap wrap back to page 0.
            final int next = page % 4;
            Host.tap(250, 610);
            Host.waitFor("statistics page " + next, () -> Host.canvas.subIndex == next);
        }
        // Previous on page 0 wraps to the last page, 3.
        Host.tap(120, 610);
        Host.waitFor("the last statistics page", () -> Host.canvas.subIndex == 3);
        Host.back(4);
        Host.back(3);
    }

    @Test
    public void resetRewritesEveryGameRecordAndBackCancels() throws Exception {
        storeSomeProgress();
        openOptions();
        Host.tap(90, 495);
        Host.waitForState(13);
        // Backing out of the question leaves the records untouched, so the cup bank is still 700.
        Host.back(4);
        assertEquals(700, Host.record("GAMEDATA", 1)[2]);
        Host.tap(90, 495);
        Host.waitForState(13);
        // This answer resets the records and returns to options.
        Host.tap(30, 615);
        Host.waitForState(4);
        assertResetRecords();
        Host.back(3);
    }

    @Test
    public void selectOnTheFirstMenuItemAsksToResetWhenTheCupBankHoldsMoney() throws Exception {
        storeSomeProgress();
        Host.waitForState(3);
        // Key 8 then key 5 select the first item; with 700 in the cup bank, this opens the reset
        // question, state 14.
        Host.key(Canvas.KEY_NUM8);
        Host.key(Canvas.KEY_NUM5);
        Host.waitForState(14);
        // Key -7 answers without resetting; key -6 further down resets.
        Host.key(-7);
        Host.waitForState(3);
        assertEquals(700, Host.record("GAMEDATA", 1)[2]);
        // either answer leaves nothing highlighted, so options takes a tap again
        openOptions();
        Host.back(3);
        Host.key(Canvas.KEY_NUM8);
        Host.key(Canvas.KEY_NUM5);
        Host.waitForState(14);
        Host.key(-6);
        Host.waitForState(3);
        assertResetRecords();
        // The reset also zeroes the cup bank field in memory.
        assertEquals(0, Host.midlet.cup_BankBalance);
        openOptions();
        Host.back(3);
    }

    /**
     * Stores values across the cup, duck, skee, mole and slot fields and writes all five records,
     * so a reset has something to clear.
     */
    private static void storeSomeProgress() {
        CarnivalBlastV1Midlet midlet = Host.midlet;
        midlet.cup_LevelFinised = 4;
        midlet.cup_BankBalance = 700;
        midlet.duck_Total_Score = 120;
        midlet.skee_HoleScores[5] = 9;
        midlet.mole_Total_Score = 300;
        midlet.slot_TotalBets = 6;
        for (int i = 0; i < 5; i++) {
            midlet.setGameStatitics(i);
        }
    }

    private static void assertResetRecords() throws Exception {
        // Record lengths differ by game: eight values for records 1 to 3, twelve for 4 and four
        // for 5.
        assertArrayEquals(new int[] {0, -1, 0, 0, 0, 0, 0, 0}, Host.record("GAMEDATA", 1));
        assertArrayEquals(new int[] {0, 0, 0, 0, 0, 0, -1, -1}, Host.record("GAMEDATA", 2));
        assertArrayEquals(new int[] {0, 1, 2, 3, 4, 5, 0, 0}, Host.record("GAMEDATA", 3));
        assertArrayEquals(new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1, -1}, Host.record("GAMEDATA", 4));
        assertArrayEquals(new int[] {0, 0, 0, 0}, Host.record("GAMEDATA", 5));
    }
}
