/*
 * Drives the slot machine through Host taps and checks its fields after each step. open waits for
 * the betting phase, raiseBet and the lever start a roll, hold copies a bottom-row symbol up its
 * column, and waitForTheNextBet waits out the scoring. The tests share the static game and run in
 * name order; each opens the game from the main menu and leaves through the pause menu. scoreRow
 * plants a chosen bottom row before holding every column, which lets the wild-symbol and game-over
 * tests pick the symbols.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Job 15, the jackpot. The tests run in name order, each from and back to the main menu. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JackpotTest {

    /**
     * Reassigned by open, because every test reopens the game.
     */
    private static SlotMachine game;

    @BeforeClass
    public static void start() {
        Host.startAtMainMenu();
    }

    private static void open() throws Exception {
        Host.openGame(2);
        game = Host.canvas.jackpotGame;
        Host.waitFor("the bet", () -> SlotMachine.gameState == 9 && SlotMachine.phase == 0);
        Host.assertImagesLoaded(game);
    }

    private static void raiseBet() {
        // Each tap raises the bet by one, up to 5, as test b shows.
        Host.tap(135, 480);
    }

    /** Pulls the lever and waits for the first roll to stop on the bottom row. */
    private static void spin() {
        Host.tap(340, 560);
        // By phase 5 the first roll has filled only the bottom row, as test a checks.
        Host.waitFor("the holds", () -> SlotMachine.phase == 5);
    }

    private static void hold(int column) {
        // Hold buttons sit 100 apart from x 82, so column 0 is at 82 and column 2 is at 282.
        Host.tap(82 + column * 100, 418);
    }

    /** Waits for the result to be scored and shown, and the next bet. */
    private static void waitForTheNextBet() {
        Host.waitFor("the result", () -> SlotMachine.phase == 4);
        // The paint between the two waits draws the result while it is on screen.
        Host.paint();
        Host.waitFor("the next bet", () -> SlotMachine.phase == 0);
    }

    @Test
    public void a_aSpinRollsTheBottomRowAndTheReRollKeepsTheHeldColumn() throws Exception {
        open();
        raiseBet();
        raiseBet();
        // The bet starts at 0, so two raises make 2.
        assertEquals(2, SlotMachine.betAmount);
        spin();
        // 250 less three rows at 2 each: 250 - 6 = 244.
        assertEquals("three rows at 2", 244, game.bankBalance);
        int held = game.reelGrid[2][0];
        // The top row stays -1, unrolled, until the re-roll.
        assertEquals(-1, game.reelGrid[0][0]);
        Host.paint();
        hold(0);
        // The hold copies column 0's bottom symbol into its top row at once.
        assertEquals(held, game.reelGrid[0][0]);
        Host.tap(340, 560);
        Host.waitFor("the re-roll", () -> SlotMachine.phase == 6);
        // Waits until the top row's last column is no longer -1.
        Host.waitFor("the top row", () -> game.reelGrid[0][2] >= 0);
        for (int row = 0; row < 3; row++) {
            assertEquals(held, game.reelGrid[row][0]);
        }
        waitForTheNextBet();
        // Line wins are per unit of bet, so multiplying by the bet of 2 gives the bank's gain.
        int won = (game.lineWins[0] + game.lineWins[1] + game.lineWins[2]) * 2;
        assertEquals(244 + won, game.bankBalance);
        // Record 5 of GAMEDATA now holds 1, then 1 only if something was won, then the amount won,
        // then 0.
        assertArrayEquals(new int[] {1, won > 0 ? 1 : 0, won, 0}, Host.record("GAMEDATA", 5));
        // Leaves through the pause menu, so the next test starts at the main menu.
        Host.pauseAndLeave(330, 20, () -> SlotMachine.gameState == 10, 335);
    }

    @Test
    public void b_theBetStaysWithinItsBoundsAndTheLeverNeedsABet() throws Exception {
        open();
        Host.tap(340, 560);
        // Without a bet, the lever tap leaves the phase at 0.
        assertEquals("no bet, no spin", 0, SlotMachine.phase);
        for (int i = 0; i < 6; i++) {
            raiseBet();
        }
        // Six raises stop at 5; six lowers stop at 1.
        assertEquals(5, SlotMachine.betAmount);
        for (int i = 0; i < 6; i++) {
            Host.tap(35, 480);
        }
        assertEquals(1, SlotMachine.betAmount);
        // The bank is set directly to show the limit that a small bank puts on the bet.
        game.bankBalance = 2;
        raiseBet();
        raiseBet();
        assertEquals("never above a bank under 30", 2, SlotMachine.betAmount);
        game.bankBalance = 250;
        // This button sets the bet to 10 from a bank of 250, and to the whole bank when the bank
        // is under 30.
        Host.tap(240, 610);
        assertEquals(10, SlotMachine.betAmount);
        game.bankBalance = 25;
        Host.tap(240, 610);
        assertEquals("the whole bank under 30", 25, SlotMachine.betAmount);
        game.bankBalance = 250;
        Host.tap(35, 480);
        Host.pauseAndLeave(330, 20, () -> SlotMachine.gameState == 10, 335);
    }

    /**
     * Rolls, then holds every column on the given bottom row, which scores it on all three rows;
     * returns the win per unit of bet.
     */
    private static int scoreRow(int... symbols) {
        raiseBet();
        // The bet is read after the raise, so successive calls in one test play at 1, 2, 3 and so
        // on, while the bank allows it.
        int bet = SlotMachine.betAmount;
        spin();
        // The bank is read after the spin has taken the stake, so the difference is the win alone.
        int bank = game.bankBalance;
        // Replacing the bottom row before the holds means each hold copies the chosen symbol up
        // all three rows.
        game.reelGrid[2] = symbols;
        hold(0);
        hold(1);
        hold(2);
        waitForTheNextBet();
        // Integer division by the bet: for example, a rise of 36 at bet 3 gives 12.
        return (game.bankBalance - bank) / bet;
    }

    @Test
    public void c_symbolZeroIsWild() throws Exception {
        open();
        // 3, 0, 3 pays as three 3s on each of the three rows.
        assertEquals(3 * game.payouts[3], scoreRow(3, 0, 3));
        assertEquals(3 * game.payouts[7], scoreRow(0, 0, 7));
        assertEquals(3 * game.payouts[0], scoreRow(0, 0, 0));
        // A row with no match and no wild pays nothing.
        assertEquals(0, scoreRow(1, 2, 3));
        Host.pauseAndLeave(330, 20, () -> SlotMachine.gameState == 10, 335);
    }

    @Test
    public void d_thePayTablePagesAndThePauseMenu() throws Exception {
        open();
        Host.tap(90, 610);
        Host.waitFor("the pay table", () -> SlotMachine.phase == 7);
        Host.paint();
        Host.tap(250, 585);
        // The right button turns to page 1 and the left one back to 0.
        assertEquals(1, game.payPage);
        Host.tap(120, 585);
        assertEquals(0, game.payPage);
        Host.tap(330, 615);
        Host.waitFor("the bet", () -> SlotMachine.phase == 0);
        Host.tap(330, 20);
        Host.waitFor("the pause menu", () -> SlotMachine.gameState == 10);
        Host.paint();
        Host.tap(180, 415);
        // subMenu -2 is the goals screen, and 0 is the pause menu itself.
        Host.waitFor("the goals", () -> game.subMenu == -2);
        Host.paint();
        Host.tap(180, 300);
        Host.waitFor("the pause menu", () -> game.subMenu == 0);
        Host.tap(180, 255);
        Host.waitFor("play", () -> SlotMachine.gameState == 9);
        Host.pauseAndLeave(330, 20, () -> SlotMachine.gameState == 10, 335);
    }

    @Test
    public void e_anEmptyBankIsGameOverAndATapRetriesWith250() throws Exception {
        open();
        // With a bank of 1 and a losing row, the bank runs out and state 12 follows.
        game.bankBalance = 1;
        scoreRow(1, 2, 3);
        Host.waitFor("game over", () -> SlotMachine.gameState == 12);
        Host.paint();
        Host.tap(180, 300);
        // The retry refills the bank to 250 and returns to play.
        Host.waitFor("a new bank", () -> SlotMachine.gameState == 9 && game.bankBalance == 250);
        Host.pauseAndLeave(330, 20, () -> SlotMachine.gameState == 10, 335);
    }
}
