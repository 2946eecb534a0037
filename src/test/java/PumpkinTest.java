/*
 * Plays the pumpkin game through Host taps and keys, setting the screen's fields to force
 * outcomes. openAndStart taps past the level intro, risenPumpkin waits for a pumpkin that can be
 * hit, and tapHole turns a hole number into screen coordinates from holeLayouts. endTheClock pulls
 * levelStartTime back so the level ends on the next check. The tests share one game reference and
 * run in name order, and test d relies on test c having finished its game.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Job 14, smash the pumpkin. The tests run in name order, each from and back to the main menu. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PumpkinTest {

    /**
     * Reassigned by openAndStart, because every test reopens the game.
     */
    private static WhackAMoleScreen game;

    @BeforeClass
    public static void start() {
        Host.startAtMainMenu();
    }

    /** Opens the game and taps past the level intro. */
    private static void openAndStart() throws Exception {
        Host.openGame(1);
        game = Host.canvas.smashPumpkinGame;
        Host.waitFor("the level intro", () -> WhackAMoleScreen.state == 8 && game.phase == -1);
        Host.assertImagesLoaded(game);
        startLevel();
    }

    private static void startLevel() {
        Host.tap(180, 200);
        Host.waitFor("play", () -> game.phase == 0);
    }

    /** Waits for a pumpkin well inside the hit window and returns its index. */
    private static int risenPumpkin() {
        // A one-element array carries the index out of the lambda, which can't assign a local.
        int[] found = {-1};
        Host.waitFor("a risen pumpkin", () -> {
            for (int i = 0; i < game.moleCount; i++) {
                // A negative slot means the pumpkin has no hole, so it is skipped; the first index
                // that matches is taken.
                if (game.moleSlots[i] >= 0 && game.moleTimers[i] > 30 && game.moleTimers[i] < 100) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Taps the middle of a hole: x inside its width, y within holeHeight above its bottom. */
    private static void tapHole(int hole) {
        // Holes come in rows of three, and each row lists x, bottom y and width for each hole in
        // turn, so hole 4 reads row 1 at indexes 3, 4 and 5.
        int[] row = game.holeLayouts[hole / 3];
        int at = hole % 3 * 3;
        // x is the left edge plus half the width, and y sits half a hole height above the bottom.
        Host.tap(row[at] + row[at + 2] / 2, row[at + 1] - game.holeHeight / 2);
    }

    /** Moves the level clock to one second before its end, so time runs up at once. */
    private static void endTheClock() {
        // timeLimit is in seconds; the long literal keeps the product in long arithmetic.
        WhackAMoleScreen.levelStartTime = System.currentTimeMillis() - game.timeLimit * 1000L + 500;
    }

    @Test
    public void a_aHitScoresTenAndAPassedLevelIsSavedAndLeadsToTheNext() throws Exception {
        openAndStart();
        int pumpkin = risenPumpkin();
        tapHole(game.moleSlots[pumpkin]);
        // A hit on a plain pumpkin adds 10 and counts as a blue hit.
        Host.waitFor("the hit", () -> game.score == 10);
        assertEquals(1, game.blueHits);
        Host.waitFor("the pumpkin to go down", () -> game.escapedCount > 0);
        // Forced so that the level passes and the record can be checked against known small-hit
        // counts.
        game.score = 200;
        game.totalSmallHits = 3;
        game.smallHits = 2;
        endTheClock();
        Host.waitFor("the level result", () -> WhackAMoleScreen.state == 10);
        Host.paint();
        // Passing the first level raises level from 0 to 1.
        assertEquals(1, game.level);
        int[] record = Host.record("GAMEDATA", 4);
        assertEquals(1, record[0]);
        assertEquals(game.totalScore, record[9]);
        assertEquals(1, record[10]);
        assertEquals("small hits add to the earlier rounds'", 5, record[2]);
        // The result screen ignores taps until its timer passes 20.
        Host.waitFor("the result to take a tap", () -> game.stateTimer > 20);
        Host.tap(180, 300);
        Host.waitFor("the next level", () -> WhackAMoleScreen.state == 8 && game.phase == -1);
        // The next level starts with the score back at 0.
        assertEquals(0, game.score);
        startLevel();
        Host.pauseAndLeave(330, 20, () -> WhackAMoleScreen.state == 9, 335);
    }

    @Test
    public void b_aTapOutsideTheHolesDoesNothingAndRedOrangeAndMissesCostFive() throws Exception {
        openAndStart();
        // Both taps miss every hole, so no hammer swings.
        Host.tap(180, 200);
        Host.tap(180, 600);
        assertEquals(false, game.hammerActive);
        int pumpkin = risenPumpkin();
        // Retyping the chosen pumpkin to 1 makes it red; type 4 further down makes it orange.
        game.moleTypes[pumpkin] = 1;
        tapHole(game.moleSlots[pumpkin]);
        Host.waitFor("the red hit", () -> game.redHits == 1);
        // A red hit, an orange hit and a miss each take 5: -5, -10, -15.
        assertEquals(-5, game.score);
        Host.waitFor("the hammer to lift", () -> !game.hammerActive);
        pumpkin = risenPumpkin();
        game.moleTypes[pumpkin] = 4;
        tapHole(game.moleSlots[pumpkin]);
        Host.waitFor("the orange hit", () -> game.orangeHits == 1);
        assertEquals(-10, game.score);
        Host.waitFor("the hammer to lift", () -> !game.hammerActive);
        // The hole after pumpkin 0's, wrapping at 9, is taken as the empty one.
        int emptyHole = (game.moleSlots[0] + 1) % 9;
        tapHole(emptyHole);
        Host.waitFor("the miss", () -> game.wrongHits == 1);
        assertEquals(-15, game.score);
        Host.waitFor("the hammer to lift", () -> !game.hammerActive);
        // A digit key swings the hammer too, so the sum of every hit and miss counter passes the
        // three counted so far.
        Host.key(Canvas.KEY_NUM1);
        Host.waitFor("a digit key's swing", () -> game.wrongHits + game.blueHits + game.redHits + game.orangeHits
                + game.greenHits + game.giftHits + game.smallHits > 3);
        Host.pauseAndLeave(330, 20, () -> WhackAMoleScreen.state == 9, 335);
    }

    @Test
    public void c_aFailedLevelOffersPlayAgainAndNoShowsTheSummary() throws Exception {
        // Set before opening, so the game takes up 7 earlier misses and must keep them through the
        // summary.
        Host.midlet.mole_total_Wrong_Hits = 7;
        openAndStart();
        int level = game.level;
        Host.waitFor("a pumpkin to go down", () -> game.escapedCount > 0);
        // a tick more than a second late still ends the round
        WhackAMoleScreen.levelStartTime = System.currentTimeMillis() - game.timeLimit * 1000L - 3000;
        Host.waitFor("time up", () -> WhackAMoleScreen.state == 13);
        // Tapping waits out each screen in turn: 13, then 10, then 14 with the play-again
        // question.
        Host.tapUntil("the screen after 13", 180, 300, () -> WhackAMoleScreen.state != 13);
        Host.tapUntil("the screen after 10", 180, 300, () -> WhackAMoleScreen.state != 10);
        assertEquals(14, WhackAMoleScreen.state);
        Host.paint();
        // Yes replays the same level.
        Host.tap(180, 300);
        Host.waitFor("the same level again", () -> WhackAMoleScreen.state == 8 && game.phase == -1);
        assertEquals(level, game.level);
        startLevel();
        Host.waitFor("a pumpkin to go down", () -> game.escapedCount > 0);
        endTheClock();
        Host.waitFor("time up", () -> WhackAMoleScreen.state == 13);
        Host.tapUntil("the screen after 13", 180, 300, () -> WhackAMoleScreen.state != 13);
        Host.tapUntil("the screen after 10", 180, 300, () -> WhackAMoleScreen.state != 10);
        // Key 8 moves to NO, and key 5 selects it, which opens the summary.
        Host.key(Canvas.KEY_NUM8);
        Host.waitFor("NO", () -> game.menuSelection == 1);
        Host.key(Canvas.KEY_NUM5);
        Host.waitFor("the summary", () -> WhackAMoleScreen.state == 11);
        Host.paint();
        assertEquals("the resumed misses are kept", 7, Host.midlet.mole_total_Wrong_Hits);
        Host.tapUntil("game select", 180, 300, () -> CarnivalCanvas.gameState == 12);
        assertEquals(0, Host.midlet.mole_GameOver);
        Host.back(3);
    }

    @Test
    public void d_thePauseMenuResumesWithTheClockKeptAndShowsTheGoals() throws Exception {
        openAndStart();
        // Test c ended its game, so this one starts over at level 0.
        assertEquals("a finished game starts at level 0", 0, game.level);
        // levelStartTime is -1 until the level clock starts.
        Host.waitFor("the clock", () -> WhackAMoleScreen.levelStartTime != -1);
        long levelStart = WhackAMoleScreen.levelStartTime;
        Host.tap(330, 20);
        Host.waitFor("the pause menu", () -> WhackAMoleScreen.state == 9);
        long pausedAt = System.currentTimeMillis();
        // A pause of over 300 ms, which must show up as a shift of levelStartTime on resume.
        Host.waitFor("a pause", () -> System.currentTimeMillis() - pausedAt > 300);
        Host.tap(180, 415);
        Host.waitFor("the goals", () -> game.phase == -2);
        Host.paint();
        Host.tap(180, 300);
        Host.waitFor("the pause menu", () -> game.phase == 0);
        Host.tap(180, 255);
        Host.waitFor("play", () -> WhackAMoleScreen.state == 8);
        // Resuming moves levelStartTime forward by the paused time, so the pause doesn't count
        // against the time limit.
        assertTrue("the clock moved by the pause", WhackAMoleScreen.levelStartTime - levelStart > 300);
        Host.pauseAndLeave(330, 20, () -> WhackAMoleScreen.state == 9, 335);
    }

    private static int medalPixel(int total) {
        // The summary reads the total when it paints, so changing it before reading the pixel at
        // 180,90 shows the medal for that total.
        Host.midlet.mole_Total_Score = total;
        return Host.pixel(180, 90);
    }

    @Test
    public void e_theSummaryMedalFollowsThePumpkinTotal() throws Exception {
        openAndStart();
        CarnivalBlastV1Midlet midlet = Host.midlet;
        // The medals are replaced by solid colours, so a single pixel tells which one is drawn.
        midlet.bigBronzeMedal = Host.solid(0x0000FF);
        midlet.bigSilverMedal = Host.solid(0x00FF00);
        midlet.bigGoldMedal = Host.solid(0xFF0000);
        // The cup bank and level 9 are set before the forced end, so the level result leads on to
        // the summary, state 11.
        midlet.cup_BankBalance = 5000;
        game.level = 9;
        Host.waitFor("a pumpkin to go down", () -> game.escapedCount > 0);
        game.score = 750;
        endTheClock();
        Host.waitFor("the level result", () -> WhackAMoleScreen.state == 10);
        Host.tapUntil("the screen after 10", 180, 300, () -> WhackAMoleScreen.state != 10);
        assertEquals(11, WhackAMoleScreen.state);
        // The medal changes between 3400 and 3900, between 3900 and 4200, and between 4200 and
        // 4600.
        assertEquals(0x0000FF, medalPixel(3900));
        assertEquals(0x00FF00, medalPixel(4200));
        assertEquals(0xFF0000, medalPixel(4600));
        assertTrue(medalPixel(3400) != 0x0000FF);
        Host.tapUntil("game select", 180, 300, () -> CarnivalCanvas.gameState == 12);
        Host.back(3);
    }

    @Test
    public void f_theReshuffleGivesANewPumpkinAFreeHole() throws Exception {
        openAndStart();
        Host.nextFrame();
        for (int i = 0; i < 9; i++) {
            // The hole order becomes 3, 4, 5, 6, 7, 8, 0, 1, 2.
            game.holeOrder[i] = (i + 3) % 9;
        }
        // Pumpkins 1 to 6 take holes 3 to 8, each with timer 60.
        for (int m = 1; m < 7; m++) {
            game.moleTimers[m] = 60;
            game.moleSlots[m] = m + 2;
        }
        game.nextMoleIndex = 9;
        // Pumpkin 0 sits at the spawn point, so it spawns on a later tick; with holes 3 to 8
        // taken, only 0, 1 or 2 are free.
        game.moleTimers[0] = game.spawnPosition;
        Host.waitFor("the spawn", () -> game.moleTimers[0] > game.spawnPosition);
        assertTrue("holes 3 to 8 are taken", game.moleSlots[0] < 3);
        Host.pauseAndLeave(330, 20, () -> WhackAMoleScreen.state == 9, 335);
    }
}
