import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Job 17, darts. The tests run in name order, each from and back to the main menu. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DartsTest {

    private static DartsGame game;

    @BeforeClass
    public static void start() {
        Host.startAtMainMenu();
    }

    /** Taps a point and waits for the darts game to take the action the tap queued. */
    private static void tap(int x, int y) {
        Host.tap(x, y);
        Host.waitFor("the queued action", () -> game.queuedAction == 0);
    }

    /** Opens darts and picks the starting score on the given row. */
    private static void open(int row) throws Exception {
        Host.openGame(4);
        game = Host.canvas.dartsGame;
        Host.assertImagesLoaded(game);
        tap(175, 237 + row * 90);
        assertEquals(1, game.phase);
    }

    /**
     * Stops both pointers with the dart aimed at a point: the point is set as setup while a key
     * with no effect in play holds the game still, and the throw then runs as after a press.
     */
    private static void throwAt(int x, int y) {
        Host.waitFor("the aim", () -> game.phase == 1 && game.queuedAction == 0);
        tap(180, 300);
        Host.nextFrame();
        game.queuedAction = Canvas.KEY_NUM4;
        game.actionDelay = -100;
        game.pointerX = x;
        game.pointerY = y - 12;
        game.animFrame = 0;
        game.throwReady = true;
        game.actionDelay = 0;
        Host.waitFor("the result", () -> game.phase == 4);
    }

    /** Taps through the result to the next aim. */
    private static void nextDart() {
        tap(180, 300);
        Host.waitFor("the next aim", () -> game.phase == 1);
    }

    /** Ends the match with a bull on 50: the end screen, then game select; then the main menu. */
    private static void winAndLeave() {
        Host.waitFor("the aim", () -> game.phase == 1);
        game.points = 50;
        throwAt(196, 448);
        assertEquals(0, game.points);
        assertTrue(game.finished);
        Host.waitFor("the end screen", () -> game.screenState == 2);
        Host.paint();
        Host.waitForState(12);
        Host.back(3);
    }

    @Test
    public void a_aDartThrownAfterBothPointersStopIsTakenOffTheStartingScore() throws Exception {
        open(0);
        assertEquals(501, game.points);
        tap(180, 300);
        assertEquals("the vertical pointer", 2, game.phase);
        tap(180, 300);
        Host.waitFor("the throw", () -> game.phase >= 3);
        assertEquals(2, game.dartsLeft);
        assertEquals(501 - game.hitScore, game.points);
        Host.waitFor("the result", () -> game.phase == 4);
        Host.paint();
        nextDart();
        winAndLeave();
    }

    @Test
    public void b_thePauseMenuResumesAndLeavesAndReEntryResumesThePausedMatch() throws Exception {
        open(1);
        assertEquals("a new match after a win", 601, game.points);
        tap(335, 25);
        assertEquals(1, game.screenState);
        Host.paint();
        tap(175, 275);
        assertEquals(0, game.screenState);
        tap(335, 25);
        Host.tap(175, 385);
        Host.waitForState(12);
        Host.back(3);
        Host.openGame(4);
        assertEquals(1, game.screenState);
        assertEquals(601, game.points);
        tap(175, 275);
        winAndLeave();
    }

    @Test
    public void c_bullsAndRingsScoreAndThreeDartsMakeARound() throws Exception {
        open(3);
        assertEquals(1001, game.points);
        throwAt(196, 448);
        assertEquals("bull", 50, game.hitScore);
        nextDart();
        throwAt(204, 448);
        assertEquals("outer bull", 25, game.hitScore);
        nextDart();
        throwAt(196, 380);
        assertEquals("treble 20", 60, game.hitScore);
        assertEquals(0, game.dartsLeft);
        assertEquals(135, game.roundScore);
        Host.waitFor("the round summary", () -> game.stopped);
        Host.paint();
        Host.waitFor("the next round", () -> game.phase == 1);
        assertEquals(3, game.dartsLeft);
        assertEquals(0, game.roundScore);
        throwAt(196, 333);
        assertEquals("double 20", 40, game.hitScore);
        nextDart();
        throwAt(311, 448);
        assertEquals("double 6", 12, game.hitScore);
        assertEquals(1001 - 135 - 52, game.points);
        nextDart();
        winAndLeave();
    }

    @Test
    public void d_goingBelowTwoOrToZeroOutsideARingBusts() throws Exception {
        open(2);
        assertEquals(801, game.points);
        game.points = 7;
        throwAt(236, 448);
        assertEquals(6, game.hitScore);
        assertTrue(game.bust);
        assertEquals("1 is below 2", 7, game.points);
        Host.waitFor("the next round", () -> game.phase == 1);
        assertEquals(3, game.dartsLeft);
        game.points = 6;
        throwAt(236, 448);
        assertTrue(game.bust);
        assertEquals("0 outside a ring", 6, game.points);
        nextDart();
        winAndLeave();
    }
}
