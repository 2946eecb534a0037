/*
 * Plays the duck shooting game by tapping the canvas and checks scores, streaks, the level clock,
 * saved progress and the end-of-run medal. Where a test needs a set outcome, it edits the game's
 * fields directly. The tests depend on one another in name order: the level passed in the first is
 * resumed in the second, and the last one forces the stored level to 4 before opening.
 * endTheLevel() finishes a level on demand by backdating the static level start, so the clock has
 * already run out.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Job 16, shoot the duck. The tests run in name order, each from and back to the main menu. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DuckTest {

    /**
     * Set by open(); the helpers read and change its public fields directly.
     */
    private static DuckShootScreen game;

    @BeforeClass
    public static void start() {
        Host.startAtMainMenu();
    }

    private static void open() throws Exception {
        Host.openGame(3);
        game = Host.canvas.duckShootGame;
        // Every level opens on its intro, which waits for a tap before play begins.
        Host.waitFor("the level intro", () -> DuckShootScreen.state == 9 && game.phase == -1);
        Host.assertImagesLoaded(game);
    }

    private static void startLevel() {
        Host.tap(180, 300);
        Host.waitFor("play", () -> game.phase == 0);
    }

    /** Moves the level clock past its end once a duck has left the pond, then waits for the result. */
    private static void endTheLevel(int levelScore) throws Exception {
        // Waiting for an escaped duck ensures play has run before the clock is forced; the score
        // set next decides the result, so 250 passes the first level and 0 fails one.
        Host.waitFor("a duck to leave the pond", () -> game.escapedDucks > 0);
        game.levelScore = levelScore;
        // Backdating levelStart by the whole time limit puts the clock at its end, and 1000L keeps
        // the product in long arithmetic.
        Host.set(DuckShootScreen.class, "levelStart", System.currentTimeMillis() - game.timeLimit * 1000L);
        Host.waitFor("the level result", () -> DuckShootScreen.state == 12);
        Host.paint();
    }

    @Test
    public void a_aShotOnAYellowDuckScoresTenAndAPassedLevelIsSaved() throws Exception {
        open();
        startLevel();
        Host.tapUntil("a hit", 180, 300, () -> game.hitCount > 0);
        // Only yellow ducks are on the pond here, so each hit adds 10 and none counts as red.
        assertEquals(10 * game.hitCount, game.levelScore);
        assertEquals(0, game.redHits);
        endTheLevel(250);
        assertEquals(1, game.level);
        // Record 2 of GAMEDATA holds the run total as its sixth int.
        int[] record = Host.record("GAMEDATA", 2);
        assertEquals(game.totalScore, record[5]);
        assertEquals(1, record[6]);
        assertEquals(-1, record[7]);
        Host.tapUntil("the screen after 12", 180, 300, () -> DuckShootScreen.state != 12);
        // The layout after the first pass gives a 90-second limit.
        assertEquals("the next layout", 90, game.timeLimit);
        startLevel();
        Host.pauseAndLeave(340, 40, () -> DuckShootScreen.state == 10, 325);
    }

    @Test
    public void b_reEnteringResumesTheStoredLevelAndARedDuckCostsFiveAndEndsTheStreak() throws Exception {
        open();
        assertEquals(1, game.level);
        startLevel();
        Host.tapUntil("a hit", 180, 300, () -> game.hitCount > 0);
        // Shots still in flight must land first, so that none fired at yellow ducks is counted
        // after the recolouring below.
        Host.waitFor("the shots to land", () -> {
            for (int i = 0; i < game.bulletSlots; i++) {
                if (game.bullets[i] != null && game.bullets[i].bottom == game.bulletFlying) {
                    return false;
                }
            }
            return true;
        });
        for (Duck duck : game.ducks) {
            // kind % 2 + 2 maps every kind into 2 or 3, for example 0 to 2 and 1 to 3, so any
            // later hit counts as red.
            duck.kind = duck.kind % 2 + 2;
        }
        int redHits = game.redHits;
        Host.tapUntil("a red hit", 180, 300, () -> game.redHits > redHits);
        // Each red hit costs 5 against the 10 per hit and resets the streak, while the level's
        // best streak keeps the earlier run.
        Host.waitFor("the score", () -> game.levelScore == 10 * game.hitCount - 5 * game.redHits);
        assertEquals(0, game.streak);
        assertTrue(game.bestLevelStreak > 0);
        // fifteen more shots wrap the ring of bullet slots, and every one of them still flies
        for (int i = 0; i < 15; i++) {
            Host.tap(180, 300);
        }
        Host.waitFor("every shot to land", () -> {
            for (int i = 0; i < game.bulletSlots; i++) {
                if (game.bullets[i] != null) {
                    return false;
                }
            }
            return true;
        });
        Host.pauseAndLeave(340, 40, () -> DuckShootScreen.state == 10, 325);
    }

    @Test
    public void c_thePauseMenuResumesWithTheClockKeptAndShowsTheGoals() throws Exception {
        open();
        startLevel();
        // levelStart stays -1 until play starts the clock.
        Host.waitFor("the clock", () -> (Long) Host.get(DuckShootScreen.class, "levelStart") != -1);
        long levelStart = (Long) Host.get(DuckShootScreen.class, "levelStart");
        Host.tap(340, 40);
        Host.waitFor("the pause menu", () -> DuckShootScreen.state == 10);
        long pausedAt = System.currentTimeMillis();
        // The pause is held over 300 ms, and resuming must push levelStart forward by at least
        // that, so paused time is not counted.
        Host.waitFor("a pause", () -> System.currentTimeMillis() - pausedAt > 300);
        Host.tap(180, 395);
        Host.waitFor("the goals", () -> game.phase == -2);
        Host.paint();
        Host.tap(180, 300);
        Host.waitFor("the pause menu", () -> game.phase == 0);
        Host.tap(180, 255);
        Host.waitFor("play", () -> DuckShootScreen.state == 9);
        assertTrue((Long) Host.get(DuckShootScreen.class, "levelStart") - levelStart > 300);
        Host.pauseAndLeave(340, 40, () -> DuckShootScreen.state == 10, 325);
    }

    @Test
    public void d_aFailedLevelOffersPlayAgainWithTheRunTotalsKept() throws Exception {
        open();
        startLevel();
        int level = game.level;
        int total = game.totalScore;
        endTheLevel(0);
        assertTrue(game.totalScore < total + 10);
        total = game.totalScore;
        Host.tapUntil("the screen after 12", 180, 300, () -> DuckShootScreen.state != 12);
        // State 15 offers play again; its tap restarts the same level and keeps both the level and
        // the run total.
        assertEquals(15, DuckShootScreen.state);
        Host.paint();
        Host.tap(180, 300);
        Host.waitFor("the same level again", () -> DuckShootScreen.state == 9 && game.phase == -1);
        assertEquals(level, game.level);
        assertEquals(total, game.totalScore);
        startLevel();
        endTheLevel(0);
        Host.tapUntil("the screen after 12", 180, 300, () -> DuckShootScreen.state != 12);
        // The second failure takes the lower choice, which leads to game over and then to game
        // select.
        Host.tap(180, 400);
        Host.waitFor("game over", () -> DuckShootScreen.state == 13);
        Host.paint();
        Host.tapUntil("game select", 180, 300, () -> CarnivalCanvas.gameState == 12);
        Host.back(3);
    }

    @Test
    public void e_theFifthLevelEndsTheRunWithAMedalByTheDuckTotal() throws Exception {
        // Storing four finished levels before opening makes the run resume on the last level.
        Host.midlet.duck_LevelFinised = 4;
        open();
        assertEquals(4, game.level);
        startLevel();
        // Ten points per target passes the level, which ends the run on level 5 and sets
        // gameUnlocked to 2.
        endTheLevel(game.targetCount * 10);
        assertEquals(5, game.level);
        assertEquals(2, Host.midlet.gameUnlocked);
        Host.tapUntil("the screen after 12", 180, 300, () -> DuckShootScreen.state != 12);
        assertEquals(13, DuckShootScreen.state);
        assertEquals(0, Host.midlet.duck_GameOver);
        CarnivalBlastV1Midlet midlet = Host.midlet;
        // Solid colours tell the three medal images apart, and each pixel call repaints, so the
        // medal at that point follows duck_Total_Score: 1800 shows bronze, 2100 silver and 2300
        // gold.
        midlet.bronzeMedal = Host.solid(0x0000FF);
        midlet.silverMedal = Host.solid(0x00FF00);
        midlet.goldMedal = Host.solid(0xFF0000);
        midlet.cup_BankBalance = 5000;
        midlet.duck_Total_Score = 1800;
        assertEquals(0x0000FF, Host.pixel(320, 470));
        midlet.duck_Total_Score = 2100;
        assertEquals(0x00FF00, Host.pixel(320, 470));
        midlet.duck_Total_Score = 2300;
        assertEquals(0xFF0000, Host.pixel(320, 470));
    }
}
