/*
 * Opens each of the five games from game select, brings each into play, and checks that hiding the
 * canvas opens that game's pause menu. The MAIN MENU row of that menu then returns to game select.
 * Each game needs its own first input to leave its intro or start a round, and each pause menu
 * puts MAIN MENU at a different height, which is passed to leaveByPauseMenu.
 */
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class GameSelectTest {

    /** Jobs 8 and 9: each tile starts its game; hiding the canvas in play opens the game's pause menu. */
    @Test
    public void eachTileStartsItsGameAndHidingTheCanvasPausesIt() {
        Host.startAtMainMenu();
        CarnivalCanvas canvas = Host.canvas;

        Host.openGame(0);
        assertNotNull(canvas.puzzleCupGame);
        Host.waitFor("the bet", () -> CupBettingScreen.screenState == 8 && CupBettingScreen.cupState == -1);
        Host.tap(300, 470);
        Host.tap(180, 250);
        // The bet is placed so the cups are lifting when the canvas is hidden, which pauses the
        // game mid-round.
        Host.waitFor("the lift", () -> CupBettingScreen.cupState >= 1);
        canvas.hideNotify();
        Host.waitFor("the cup pause menu", () -> CupBettingScreen.screenState == 9);
        leaveByPauseMenu(294);

        Host.openGame(1);
        assertNotNull(canvas.smashPumpkinGame);
        Host.waitFor("the pumpkin intro", () -> WhackAMoleScreen.state == 8);
        Host.tap(180, 300);
        Host.waitFor("pumpkin play", () -> canvas.smashPumpkinGame.phase == 0);
        canvas.hideNotify();
        Host.waitFor("the pumpkin pause menu", () -> WhackAMoleScreen.state == 9);
        leaveByPauseMenu(335);

        Host.openGame(2);
        assertNotNull(canvas.jackpotGame);
        Host.waitFor("the slot machine", () -> SlotMachine.gameState == 9);
        Host.tap(135, 480);
        // The slot machine needs a bet of 1 before the spin tap starts a spin.
        Host.waitFor("a bet", () -> SlotMachine.betAmount == 1);
        Host.tap(340, 560);
        Host.waitFor("the spin", () -> SlotMachine.phase == 1);
        canvas.hideNotify();
        Host.waitFor("the slot pause menu", () -> SlotMachine.gameState == 10);
        leaveByPauseMenu(335);

        Host.openGame(3);
        assertNotNull(canvas.duckShootGame);
        Host.waitFor("the duck intro", () -> DuckShootScreen.state == 9);
        Host.tap(180, 300);
        Host.waitFor("duck play", () -> canvas.duckShootGame.phase == 0);
        canvas.hideNotify();
        Host.waitFor("the duck pause menu", () -> DuckShootScreen.state == 10);
        leaveByPauseMenu(320);

        Host.openGame(4);
        assertNotNull(canvas.dartsGame);
        // The darts start screen takes this tap as the choice of a starting score and then begins
        // aiming.
        Host.tap(150, 230);
        Host.waitFor("the horizontal pointer", () -> canvas.dartsGame.phase == 1);
        canvas.hideNotify();
        Host.waitFor("the darts pause menu", () -> canvas.dartsGame.screenState == 1);
        leaveByPauseMenu(385);

        // Back from game select returns to the main menu.
        Host.back(3);
    }

    /** Taps the MAIN MENU row of the pause menu, which returns to game select. */
    private static void leaveByPauseMenu(int y) {
        Host.tap(180, y);
        Host.waitForState(12);
    }
}
