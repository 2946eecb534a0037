/*
 * Drives the cup game through the host's taps and polling waits, from the first bet to an emptied
 * bank, and checks the bank, the bet, the level and the GAMEDATA record after each step. Each test
 * leaves its state in the game and in the record store for the next one. The bank and level won in
 * the first test are resumed in the second, and the try bought in the fourth is spent in the
 * fifth, so the tests only pass in name order. open() must run first in each test, since the other
 * helpers read the game it stores.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Job 13, the puzzle cup. The tests run in name order, each from and back to the main menu. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CupTest {

    /**
     * Set by open() to the canvas's cup screen; bet() and pick() read its private fields by
     * reflection.
     */
    private static CupBettingScreen game;

    @BeforeClass
    public static void start() {
        Host.startAtMainMenu();
    }

    private static void open() throws Exception {
        Host.openGame(0);
        game = Host.canvas.puzzleCupGame;
        // Every test starts betting from here: the bet screen with no round under way.
        Host.waitFor("the bet", () -> CupBettingScreen.screenState == 8 && CupBettingScreen.cupState == -1);
        Host.assertImagesLoaded(game);
    }

    /**
     * Each arrow tap moves this private amount by 50, as the second test shows with 300, 250 and
     * the wrap to 0.
     */
    private static int bet() throws Exception {
        return (Integer) Host.get(game, "betAmount");
    }

    /** Taps the right arrow the given times, places the bet and waits for the pick. */
    private static void placeBet(int steps) {
        // From a bet of 0 each step adds 50, so placeBet(2) stakes 100; the bank drops by the
        // stake as soon as the bet is placed.
        for (int i = 0; i < steps; i++) {
            Host.tap(300, 470);
        }
        Host.tap(180, 250);
        Host.waitFor("the pick", () -> CupBettingScreen.cupState == 4);
    }

    /** Taps the cup that hides the coin, or one that does not. */
    private static void pick(boolean coin) throws Exception {
        byte[] order = (byte[]) Host.get(game, "cupOrder");
        int coinCup = (Integer) Host.get(game, "coinCup");
        int slot = 0;
        // Walks the slots until the cup in a slot is the coin cup exactly when coin is true; with
        // more than one cup and one coin cup, either choice finds a slot.
        while ((order[slot] == coinCup) != coin) {
            slot++;
        }
        // The cups share the 360-pixel width evenly, and the tap lands mid-slot: with three cups
        // each slot is 120 wide, so slot 1 is tapped at x 180.
        int width = 360 / game.cupCount;
        Host.tap(slot * width + width / 2, 346);
    }

    @Test
    public void a_aWinningPickPaysTwiceTheBetAndTheStatisticsShowTheSavedBank() throws Exception {
        open();
        // The bank starts at 250; a 50 bet leaves 200, and the win pays 100 to reach 300.
        assertEquals(250, game.bankBalance);
        placeBet(1);
        assertEquals(200, game.bankBalance);
        pick(true);
        Host.waitFor("the win", () -> CupBettingScreen.cupState == 7);
        assertEquals(300, game.bankBalance);
        // Record 1 of GAMEDATA holds the bank as its third int and the level index as its second.
        assertEquals(300, Host.record("GAMEDATA", 1)[2]);
        Host.tap(270, 370);
        Host.waitFor("the next level", () -> game.levelIndex == 1 && CupBettingScreen.cupState == -1);
        assertEquals(1, Host.record("GAMEDATA", 1)[1]);
        // Zeroing the midlet's copy first means the 300 seen on the statistics screen can only
        // come from the store.
        Host.midlet.cup_BankBalance = 0;
        Host.pauseAndLeave(335, 25, () -> CupBettingScreen.screenState == 9, 294);
        Host.tap(250, 380);
        Host.waitForState(4);
        Host.tap(260, 495);
        Host.waitForState(5);
        assertEquals("read back from GAMEDATA", 300, Host.midlet.cup_BankBalance);
        Host.paint();
        Host.back(4);
        Host.back(3);
    }

    @Test
    public void b_reEnteringResumesAndAWrongPickLosesTheBetAfterArrowsThatWrapOverTheBank() throws Exception {
        open();
        assertEquals(1, game.levelIndex);
        assertEquals(300, game.bankBalance);
        Host.tap(50, 470);
        assertEquals("left from 0 wraps to the whole bank", 300, bet());
        Host.tap(50, 470);
        assertEquals(250, bet());
        Host.tap(300, 470);
        Host.tap(300, 470);
        assertEquals("right past the bank wraps to 0", 0, bet());
        // The bet wrapped to 0, so one step stakes 50 and the loss leaves 300 - 50 = 250.
        placeBet(1);
        pick(false);
        Host.waitFor("the loss", () -> CupBettingScreen.cupState == 6);
        assertEquals(250, game.bankBalance);
        // The loss screen may not take the first taps, so tapping repeats until the next bet
        // shows.
        Host.tapUntil("the next bet", 180, 250, () -> CupBettingScreen.cupState == -1);
        Host.pauseAndLeave(335, 25, () -> CupBettingScreen.screenState == 9, 294);
    }

    @Test
    public void c_doublingStakesTwiceTheBetOnThreeCupsAndIsOfferedTwice() throws Exception {
        open();
        // Two steps stake 100: the bank goes 250, then 150, then 350 once the win pays 200.
        placeBet(2);
        pick(true);
        Host.waitFor("the win", () -> CupBettingScreen.cupState == 7);
        assertEquals(350, game.bankBalance);
        // Each double re-bets on three cups with the stake doubled from 100, making 200 in the
        // first round and 400 in the second, each paid twice on a win.
        for (int round = 1; round <= 2; round++) {
            Host.tap(90, 370);
            Host.waitFor("the doubled round", () -> CupBettingScreen.cupState == 0);
            assertEquals(3, game.cupCount);
            assertEquals(100 << round, bet());
            Host.tap(180, 250);
            Host.waitFor("the pick", () -> CupBettingScreen.cupState == 4);
            if (round == 1) {
                pick(true);
            } else {
                // right three times stops on the last of the three cups, given the coin here
                Host.set(game, "coinCup", (int) ((byte[]) Host.get(game, "cupOrder"))[2]);
                Host.key(Canvas.KEY_NUM6);
                Host.key(Canvas.KEY_NUM6);
                Host.key(Canvas.KEY_NUM6);
                Host.key(Canvas.KEY_NUM5);
            }
            Host.waitFor("the win", () -> CupBettingScreen.cupState == 7);
        }
        // Both doubled wins bring the bank to 950.
        assertEquals(350 - 200 + 400 - 400 + 800, game.bankBalance);
        Host.tap(90, 370);
        // After two doubles the same button moves on to the next level, which has four cups.
        Host.waitFor("no third double, the next level", () -> game.levelIndex == 2);
        assertEquals(4, game.cupCount);
        Host.pauseAndLeave(335, 25, () -> CupBettingScreen.screenState == 9, 294);
    }

    @Test
    public void d_thePauseMenuResumesBuysTriesAboveFiveThousandAndShowsTheGoals() throws Exception {
        open();
        // The bank is set directly to probe the threshold: at 5000 nothing is bought, while at
        // 5100 a try costs 5000 and leaves 100.
        game.bankBalance = 5000;
        Host.tap(335, 25);
        Host.waitFor("the pause menu", () -> CupBettingScreen.screenState == 9);
        Host.tap(180, 361);
        Host.waitFor("buy tries", () -> CupBettingScreen.screenState == 13);
        Host.tap(70, 330);
        assertEquals("5000 is not enough", 5000, game.bankBalance);
        game.bankBalance = 5100;
        Host.tap(70, 330);
        assertEquals(100, game.bankBalance);
        // The bought try stays with the game and is spent by the next test.
        assertEquals(1, Host.get(game, "buyTries"));
        Host.paint();
        Host.tap(180, 420);
        Host.waitFor("the pause menu", () -> CupBettingScreen.screenState == 9);
        Host.tap(180, 428);
        Host.waitFor("the goals", () -> game.pendingState == -2);
        Host.paint();
        Host.tap(180, 300);
        Host.waitFor("the pause menu again", () -> game.pendingState == 0);
        Host.tap(180, 227);
        Host.waitFor("play", () -> CupBettingScreen.screenState == 8);
        // Restores a bank that covers a 50 bet for the next test.
        game.bankBalance = 300;
        Host.pauseAndLeave(335, 25, () -> CupBettingScreen.screenState == 9, 294);
    }

    @Test
    public void e_aLostPickWithTriesInHandAsksToUseOne() throws Exception {
        open();
        // Relies on the try bought in the previous test.
        assertEquals(1, Host.get(game, "buyTries"));
        placeBet(1);
        pick(false);
        // With a try in hand, a lost pick opens the tries question instead of the loss, and the
        // yes tap spends the try and returns to the same pick.
        Host.waitFor("the tries question", () -> CupBettingScreen.screenState == 14);
        Host.paint();
        Host.tap(90, 340);
        Host.waitFor("another pick", () -> CupBettingScreen.screenState == 8 && CupBettingScreen.cupState == 4);
        assertEquals(0, Host.get(game, "buyTries"));
        pick(true);
        Host.waitFor("the win", () -> CupBettingScreen.cupState == 7);
        // The use-tries option is still on after the try is spent, so the next test turns it off
        // to reach a plain loss.
        assertTrue(game.useTries);
        Host.tap(270, 370);
        Host.waitFor("the next bet", () -> CupBettingScreen.cupState == -1);
        Host.pauseAndLeave(335, 25, () -> CupBettingScreen.screenState == 9, 294);
    }

    @Test
    public void f_anEmptyBankShowsTheBannerThenTheStatisticsThenGameSelect() throws Exception {
        open();
        // With tries off the lost pick ends the round, and with 50 in the bank the single step
        // stakes all of it.
        game.useTries = false;
        game.bankBalance = 50;
        placeBet(1);
        assertEquals(0, game.bankBalance);
        pick(false);
        Host.waitFor("the loss", () -> CupBettingScreen.cupState == 6);
        // Once the bank is empty, the banner and then the statistics follow on their own; a tap on
        // the statistics returns to game select.
        Host.tapUntil("the banner", 180, 250, () -> CupBettingScreen.screenState == 10);
        Host.paint();
        Host.waitFor("the statistics", () -> CupBettingScreen.screenState == 11);
        Host.paint();
        Host.tap(180, 300);
        Host.waitForState(12);
        // The empty bank is saved before game select shows.
        assertEquals(0, Host.record("GAMEDATA", 1)[2]);
        Host.back(3);
        // Reopening with an empty saved bank restarts at 250 on level 0 rather than on the banner.
        open();
        assertEquals("an empty bank starts over", 250, game.bankBalance);
        assertEquals(0, game.levelIndex);
        assertFalse(CupBettingScreen.screenState == 10);
        Host.pauseAndLeave(335, 25, () -> CupBettingScreen.screenState == 9, 294);
        // A saved bank below zero is also restarted.
        Host.midlet.cup_BankBalance = -50;
        open();
        assertEquals("so does a bank below zero", 250, game.bankBalance);
    }
}
