/*
 * Runs a cup-and-coin betting game. The player stakes part of a bank, a coin is hidden under one
 * cup, the cups swap along arcs, and finding the coin pays twice the stake. update is called once
 * per tick: it handles one pending key through handleKeyAction, then runs the loading wait or
 * updateAnimation, which moves the phases forward through setCupState. paint draws the table and
 * overlays from the static screenState (the outer screen) and cupState (the round phase). Progress
 * is copied into the midlet's fields by saveProgress and read back by loadLevel.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Keeps the round state in instance fields; the screen, the round phase and the pending key are
 * static, so every instance shares them.
 */
public final class CupBettingScreen {

	/**
	 * The first loading tick calls loadImages, which stores the current time here.
	 */
	private static long loadStartMillis;
	/**
	 * Milliseconds since loadStartMillis, recomputed on each loading tick.
	 */
	private static long elapsedMillis;
	/**
	 * Round phase inside screen 8: -1 waiting for a bet, 0 bet placed, 1 and 2 lifting and
	 * lowering the coin cup, 3 shuffling, 4 choosing, 5 lifting the chosen cup, 6 lost, 7 won.
	 */
	public static byte cupState = -1;
	/**
	 * The constructor fixes the size at 360 by 640, and all layout is computed from these or from
	 * fixed pixel offsets.
	 */
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * Key code waiting to be handled; update handles it before anything else on the next tick, and
	 * 0 means none.
	 */
	public static int pendingKeyAction;
	/**
	 * Outer screen: 3 loading, 8 playing, 9 pause menu or awards, 10 end message, 11 statistics,
	 * 13 buying tries, 14 asking whether to use a try.
	 */
	public static byte screenState;
	/**
	 * Reused by context: pause item 0..3, chosen slot 0..cupCount-1, 0/1 for yes/no, and a blink
	 * counter that wraps at 20 in phase 6 and at 15 on the awards page.
	 */
	public int selectedIndex;

	/**
	 * Sets the starting values and the fixed screen size; images and level data are loaded later,
	 * on update's loading ticks.
	 */
	public CupBettingScreen(CarnivalBlastV1Midlet midlet) {

		rng = new Random();
		frameCounter = 0;
		// Twelve ordered pairs of cup indices; shuffleOrder decides which pair swaps next. The
		// first four pairs use only cups 0..2, so the three-cup doubled round uses shuffleCount 4.
		swapPairs = new byte[][]{{0, 1}, {0, 2}, {1, 0}, {1, 2}, {2, 0}, {2, 1}, {0, 3}, {1, 3}, {2, 3}, {3, 0}, {3, 1}, {3, 2}};
		highestWon = 0;
		totalBets = 0;
		betsWon = 0;
		continuousWon = 0;
		correctFound = 0;
		cupCount = 4;
		levelIndex = 0;
		shuffleCount = 12;
		moveTotal = 5;
		arcProgress = 0;
		arrowHintState = 0;
		betAmount = 0;
		buyTries = 0;
		useTries = false;
		doubledCount = 0;
		pendingState = -1;
		cupSlideOffset = 0;
		slideStep = 0;
		this.midlet = midlet;
		CupBettingScreen.screenWidth = 360;
		CupBettingScreen.screenHeight = 640;
		pendingKeyAction = 0;
		new AudioPlayer(this);
		loadStartMillis = -1;
		// Starts on the loading screen; update leaves it only through loadLevel.
		CupBettingScreen.screenState = 3;
	}

	/**
	 * Restores a saved run from the midlet, or starts a new one with 250 in the bank when the
	 * saved level is past 9 or the saved bank is empty. It then sets the swap count and the arc
	 * speed: at level 4, moveTotal is 13 + 12 = 25 swaps and timeLimit is 39 + 4 = 43 degrees per
	 * tick, capped at 49.
	 */
	public final void loadLevel() {

		// pendingState 0 moves update past its intro branch, so later ticks reach updateAnimation.
		pendingState = 0;
		levelIndex = midlet.cup_LevelFinised;
		correctFound = 0;
		if (levelIndex > 9 || midlet.cup_BankBalance <= 0) {
			levelIndex = 0;
			bankBalance = 250;
			continuousWon = 0;
			betsWon = 0;
			totalBets = 0;
			highestWon = 0;
		} else {
			bankBalance = midlet.cup_BankBalance;
			continuousWon = midlet.cup_max_Continous_Won;
			betsWon = midlet.cup_totalBetsWon;
			totalBets = midlet.cup_totalBets;
			highestWon = midlet.cup_highest_BetAmount_Won;
			correctFound = midlet.cup_Correct_Found;
		}
		betAmount = 0;
		moveTotal = 13 + levelIndex * 3;
		cupCount = 4;
		shuffleCount = 12;
		timeLimit = 39 + levelIndex * 1;
		if (timeLimit >= 49) {
			timeLimit = 49;
		}
		// Enters play; setCupState(-1) lays out the cups and hides the coin for the first bet.
		screenState = 8;
		setCupState((byte) -1);
	}

	/**
	 * Switches the round phase and resets what that phase needs. Most phases restart frameCounter,
	 * which their animation or blinking counts from. Callers that assign cupState directly skip
	 * these resets.
	 */
	private void setCupState(byte next) {

		cupState = next;
		switch (next) {
			case -1:
			case 0: {
				frameCounter = 0;
				// Cups are cupWidth wide with half a width between them, centred on screen. With
				// four cups 60 wide: total 4*60 + 3*30 = 330, startX (360-330)/2 = 15, so the
				// centres are at 45, 135, 225 and 315.
				int totalWidth = cupCount * cupWidth + (cupCount - 1) * (cupWidth >> 1);
				int startX = (screenWidth - totalWidth) >> 1;
				// Rebuilt for the current cupCount, so the three-cup round gets three rows; each
				// row is the x,y centre of one cup, indexed by cup, not by slot.
				cupPositions = new int[cupCount][2];
				for (int idx = 0; idx < cupCount; ++idx) {
					for (int coord = 0; coord < cupPositions[idx].length; ++coord) {
						if (coord != 1) {
							cupPositions[idx][coord] =
									(startX + idx * (cupWidth + (cupWidth >> 1)) + (cupWidth >> 1));
						} else {
							// The rest height is half the screen height plus 26, which is 346 on
							// the 640 screen; the lift animations measure from the same base.
							cupPositions[idx][coord] = ((screenHeight >> 1) + 40) - 14;
						}
					}
				}
				// The remainder lies in -(cupCount-1)..cupCount-1, so its absolute value is a
				// valid cup index.
				coinCup = Math.abs(rng.nextInt() % cupCount);
				cupSlideOffset = 0;
				slideStep = 0;
				break;
			}
			case 1: {
				frameCounter = 0;
				break;
			}
			case 2: {
				frameCounter = 0;
				break;
			}
			case 3: {
				// A round counts as a bet once shuffling starts.
				++totalBets;
				frameCounter = 0;
				cupMoving = false;
				moveStep = 0;
				currentSwap = 0;
				// Picks the swap sequence; cupOrder is then reset so that slot i starts out
				// holding cup i.
				shuffleCups(shuffleCount);
				cupOrder = new byte[cupCount];
				for (int i = 0; i < cupCount; ++i) {
					cupOrder[i] = (byte) i;
				}
				break;
			}
			case 4: {
				selectedIndex = 0;
				// Increments and wraps to 0..15 instead of restarting, so the blinking "Choose one
				// cup" keeps its phase.
				frameCounter = ++frameCounter % 16;
				cupSlideOffset = 0;
				break;
			}
			case 5:
			case 6: {
				frameCounter = 0;
				break;
			}
			case 7: {
				selectedIndex = 0;
				frameCounter = 0;
				break;
			}
		}
	}

	/**
	 * Partial Fisher-Yates shuffle of the 12 pair indices. Each pass swaps a random entry from
	 * 0..range-1 into position range-1 and then shrinks range. When called with 4, only the first
	 * four entries are mixed and they keep values 0..3, which are the only entries that
	 * animateShuffle later reads.
	 */
	private void shuffleCups(int count) {

		shuffleOrder = new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
		int temp = 0;
		int range = count;
		int idx = 0;
		while (idx < shuffleCount) {
			int pick = Math.abs(rng.nextInt() % range);
			range--;
			temp = shuffleOrder[range];
			shuffleOrder[range]
					= shuffleOrder[pick];
			shuffleOrder[pick] = (byte) temp;
			idx++;
		}
	}

	private void loadImages() {

		// Taken before loading, so update's 250 ms wait includes the loading time.
		loadStartMillis = System.currentTimeMillis();
		try {
			topImage = Image.createImage("/res/cupBetting/top.png");
			cupImage = Image.createImage("/res/cupBetting/cup.png");
			coinImage = Image.createImage("/res/cupBetting/coin.png");
			bottomImage = Image.createImage("/res/cupBetting/bottom.png");
			// cupWidth drives every cup layout; if a load fails, the images after it are not
			// loaded and the exception is only printed.
			cupWidth = cupImage.getWidth();
			playerImage = Image.createImage("/res/cupBetting/playerAnim.png");
			handImage = Image.createImage("/res/cupBetting/hand.png");
			leftArrowImage = Image.createImage("/res/cupBetting/left.png");
			rightArrowImage = Image.createImage("/res/cupBetting/right.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void releaseImages() {

		// Drops this screen's image references; loadImages loads them again.
		topImage = null;
		cupImage = null;
		coinImage = null;
		bottomImage = null;
		playerImage = null;
		handImage = null;
		leftArrowImage = null;
		rightArrowImage = null;
	}

	/**
	 * Screen 3 draws only the loading band. Screens 8 to 14 first draw the table through
	 * drawBettingScene and then add the overlay for the current screen. In drawImage, anchor 20 is
	 * TOP|LEFT and 3 is HCENTER|VCENTER.
	 */
	public final void paint(Graphics g) {
		switch (screenState) {
			case 3: {
				g.setColor(0);
				g.fillRect(0, 0, screenWidth, screenHeight);
				g.setClip(0, 0, screenWidth, screenHeight);
				g.drawImage(midlet.smallGrayBand, 0, (screenHeight - 96) >> 1, 20);
				midlet.drawString("LOADING...", g, 0, ((screenHeight - 96) >> 1) + 29, 3, screenWidth, 1);
				break;
			}
			case 8:
			case 9:
			case 10:
			case 11:
			case 13:
			case 14: {
				drawBettingScene(g);
				g.setClip(0, 0, screenWidth, screenHeight);
				// The pause screen shows either the awards page (pendingState -2) or the four-item
				// menu.
				if (CupBettingScreen.screenState == 9) {
					if (pendingState == -2) {
						drawAwardsScene(g);
						return;
					}
					g.setClip(0, 0, screenWidth, screenHeight);
					g.drawImage(midlet.mediumRedBand, 0, 162, 20);
					g.setColor(11742766);
					// Outlines every item except the selected one, which gets the pauseBox image;
					// items are 67 pixels apart.
					for (int k = 0; k < 4; ++k) {
						if (k == selectedIndex) {
							continue;
						}
						g.drawRect((screenWidth - 186) >> 1, (screenHeight >> 1) - 126 + k * 67, 186, 49);
					}
					g.drawImage(midlet.pauseBox, (screenWidth - 186) >> 1, (screenHeight >> 1) - 126 + selectedIndex * 67, 20);
					midlet.drawString("RESUME", g, 0, (screenHeight >> 1) - 112, 3, screenWidth, 1);
					midlet.drawString("MAIN MENU", g, 0, (screenHeight >> 1) - 112 + 67, 3, screenWidth, 1);
					midlet.drawString("BUY TRIES", g, -4, (screenHeight >> 1) - 112 + 134, 3, screenWidth, 1);
					midlet.drawString("VIEW GOALS", g, 0, (screenHeight >> 1) - 112 + 201, 3, screenWidth, 1);
					break;
				}
				if (CupBettingScreen.screenState == 10) {
					g.setClip(0, 0, screenWidth, screenHeight);
					if (frameCounter > 5) {
						g.drawImage(midlet.smallGrayBand, 0, (screenHeight - 96) >> 1, 20);
						// A positive bank here means screen 10 was reached after the last level;
						// otherwise the money ran out.
						if (bankBalance > 0) {
							midlet.drawString("All levels completed !", g, 0, ((screenHeight - 96) >> 1) + 34, 3, screenWidth, 1);
						} else {
							midlet.drawString("No more money to continue !", g, -10, ((screenHeight - 96) >> 1) + 34, 3, screenWidth, 1);
						}
					} else {
						g.drawImage(midlet.smallGrayBand, 0, (screenHeight - 96) >> 1, 20);
						if (bankBalance > 0) {
							midlet.drawString("All levels completed !", g, 0, ((screenHeight - 96) >> 1) + 34, 3, screenWidth, 1);
						} else {
							midlet.drawString("No more money to continue !", g, -10, ((screenHeight - 96) >> 1) + 34, 3, screenWidth, 1);
						}
					}
					break;
				}
				if (CupBettingScreen.screenState == 11) {
					g.setClip(0, 0, screenWidth, screenHeight);
					g.setColor(2566440);
					g.fillRect(0, 0, screenWidth, screenHeight);
					g.setClip(0, 0, screenWidth, screenHeight);
					g.drawImage(midlet.largeBand, 0, 0, 20);
					// Below 15000 the run counts as failed and the title sits lower, where a medal
					// would otherwise be drawn.
					if (bankBalance >= 0 && bankBalance < 15000) {
						midlet.drawString("GAME OVER !", g, 0, 120, 3, screenWidth, 1);
					} else {
						midlet.drawString("GAME OVER !", g, 0, 70, 3, screenWidth, 1);
					}
					midlet.drawString("Total bets", g, 20, 180, 3, screenWidth, 0);
					midlet.drawString("" + totalBets, g, screenWidth - 23, 180, 3, screenWidth, 2);
					midlet.drawString("Bets won", g, 20, 220, 3, screenWidth, 0);
					midlet.drawString("" + betsWon, g, screenWidth - 23, 220, 3, screenWidth, 2);
					midlet.drawString("Bets lost", g, 20, 260, 3, screenWidth, 0);
					midlet.drawString("" + (totalBets - betsWon), g, screenWidth - 23, 260, 3, screenWidth, 2);
					midlet.drawString("Highest won", g, 20, 300, 3, screenWidth, 0);
					midlet.drawString("$ " + highestWon, g, screenWidth - 23, 300, 3, screenWidth, 2);
					midlet.drawString("Continuous won", g, 20, 340, 3, screenWidth, 0);
					midlet.drawString("" + continuousWon, g, screenWidth - 23, 340, 3, screenWidth, 2);
					midlet.drawString("Level progress", g, 20, 380, 3, screenWidth, 0);
					// Each finished level counts as 10 percent, so level 10 shows 100%.
					midlet.drawString("" + levelIndex * 10 + "%", g, screenWidth - 23, 380, 3, screenWidth, 2);
					if (bankBalance >= 0) {
						midlet.drawString("Total won", g, 20, 420, 3, screenWidth, 0);
						midlet.drawString("$ " + bankBalance, g, screenWidth - 23, 420, 3, screenWidth, 2);
					}
					if (bankBalance >= 0 && bankBalance < 15000) {
						midlet.drawString("LEVEL FAILED", g, 0, 470, 3, screenWidth, 1);
					}
					if (bankBalance >= 0 && bankBalance < 15000) {
						// frameCounter cycles 0..14 on this screen, so the continue prompt shows
						// for 10 ticks of every 15.
						if (frameCounter < 10) {
							g.drawImage(midlet.continueImage, (screenWidth - 320) >> 1, 560, 20);
						}
						break;
					}
					// Medals are drawn only for a completed run: 15000 to 19999 bronze, 20000 to
					// 24999 silver, 25000 and up gold.
					if (levelIndex == 10) {
						midlet.drawString("LEVEL COMPLETED", g, 0, 490, 3, screenWidth, 1);
						if (bankBalance >= 15000 && bankBalance < 20000) {
							g.drawImage(midlet.bigBronzeMedal, (screenWidth - 52) >> 1, 120, 20);
						} else if (bankBalance >= 20000 && bankBalance < 25000) {
							g.drawImage(midlet.bigSilverMedal, (screenWidth - 52) >> 1, 120, 20);
						} else if (bankBalance >= 25000) {
							g.drawImage(midlet.bigGoldMedal, (screenWidth - 52) >> 1, 120, 20);
						}
						g.setClip(0, 0, screenWidth, screenHeight);
						if (frameCounter < 10) {
							g.drawImage(midlet.continueImage, (screenWidth - 320) >> 1, 560, 20);
						}
					}
					break;
				}
				if (CupBettingScreen.screenState == 13) {
					g.drawImage(midlet.mediumRedBand, 0, 162, 20);
					g.setClip(0, 0, screenWidth, screenHeight);
					g.setColor(16777215);
					// Item 0 is the buy line and item 1 the Back button; the selected one gets the
					// filled box.
					if (selectedIndex == 0) {
						g.drawImage(midlet.pauseBox, 14, (screenHeight >> 1) - 8, 20);
						g.setColor(11742766);
						g.drawRect((screenWidth >> 1) - 38, (screenHeight >> 1) + 82, 75, 43);
					} else {
						g.drawImage(midlet.smallBox, (screenWidth >> 1) - 38, (screenHeight >> 1) + 82, 20);
						g.setColor(11742766);
						g.drawRect(14, (screenHeight >> 1) - 8, 186, 49);
					}
					midlet.drawString("Bank", g, 50, (screenHeight >> 1) - 80, 3, screenWidth, 0);
					midlet.drawString("" + "$ " + bankBalance, g, screenWidth - 50, (screenHeight >> 1) - 80, 3, screenWidth, 2);
					midlet.drawString("Per try", g, 50, (screenHeight >> 1) - 40, 3, screenWidth, 0);
					midlet.drawString("" + "$ 5000", g, screenWidth - 50, (screenHeight >> 1) - 40, 3, screenWidth, 2);
					midlet.drawString("Buy tries", g, 50, (screenHeight >> 1), 3, screenWidth, 0);
					midlet.drawString("" + buyTries, g, screenWidth - 50, (screenHeight >> 1), 3, screenWidth, 2);
					midlet.drawString("Back", g, 0, (screenHeight >> 1) + 90, 3, screenWidth, 1);
					break;
				}
				if (CupBettingScreen.screenState == 14) {
					g.drawImage(midlet.mediumRedBand, 0, 162, 20);
					g.setClip(0, 0, screenWidth, screenHeight);
					// 0 is Yes on the left and 1 is No on the right.
					if (selectedIndex == 0) {
						g.drawImage(midlet.smallBox, 50, (screenHeight >> 1), 20);
						g.setColor(11742766);
						g.drawRect(screenWidth - 132, (screenHeight >> 1), 75, 43);
					} else {
						g.drawImage(midlet.smallBox, screenWidth - 132, (screenHeight >> 1), 20);
						g.setColor(11742766);
						g.drawRect(50, (screenHeight >> 1), 75, 43);
					}
					midlet.drawString("Do you wand to use tries ? ", g, 0, (screenHeight >> 1) - 60, 3, screenWidth, 1);
					midlet.drawString("Yes", g, 68, (screenHeight >> 1) + 10, 3, screenWidth, 0);
					midlet.drawString("No", g, screenWidth - 77, (screenHeight >> 1) + 10, 3, screenWidth, 2);
				}
			}

		}
	}

	/**
	 * Draws the table, bank, level and bet, then the cups and the prompt for the current phase.
	 * Outside shuffling, the coin is drawn first at y 370, so it shows only once the cup above it
	 * is lifted. During shuffling no coin is drawn, and the cups are painted back to front.
	 */
	private void drawBettingScene(Graphics g) {

		g.setColor(232057);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.drawImage(topImage, 0, 0, 20);
		g.drawImage(bottomImage, 0, screenHeight - 262, 20);
		g.drawImage(midlet.homeButton, screenWidth - 50, 6, 20);
		midlet.drawNumber("$ " + bankBalance, g, 209, screenHeight - 68, 0);
		// The two-digit level 10 is drawn a little further left.
		if (levelIndex < 9) {
			midlet.drawNumber("" + (levelIndex + 1), g, 100, screenHeight - 68, 0);
		} else {
			midlet.drawNumber("" + (levelIndex + 1), g, 95, screenHeight - 68, 0);
		}
		midlet.drawNumber("$ " + betAmount, g, 150, screenHeight - 188, 1);
		g.setClip(0, 0, screenWidth, screenHeight);
		if (cupState != 3) {
			// Clips to a 291 by 276 window, so only one frame of the player and hand strips shows.
			g.setClip((screenWidth - 291) >> 1, 104, 291, 276);
			g.drawImage(playerImage, ((screenWidth - 291) >> 1) - 0, 104, 20);
			g.drawImage(handImage, ((screenWidth - 291) >> 1) - 0, 104, 20);
			g.setClip(0, 0, screenWidth, screenHeight);
			g.drawImage(coinImage, cupPositions[coinCup][0], 370, 3);
			for (int idx = 0; idx < cupCount; ++idx) {
				g.drawImage(cupImage, cupPositions[idx][0], cupPositions[idx][1], 3);
			}
		} else {
			g.setClip((screenWidth - 291) >> 1, 104, 291, 276);
			// cupSlideOffset 0..7 picks a 291-pixel-wide frame from each strip by shifting the
			// strip left under the clip window.
			g.drawImage(playerImage, ((screenWidth - 291) >> 1) - cupSlideOffset * 291, 104, 20);
			g.drawImage(handImage, ((screenWidth - 291) >> 1) - cupSlideOffset * 291, 104, 20);
			g.setClip(0, 0, screenWidth, screenHeight);
			// Cups lower on screen are drawn later, so they overlap the ones behind while
			// crossing.
			sortCupDepth();
			for (int idx = 0; idx < cupCount; ++idx) {
				g.drawImage(cupImage, cupPositions[drawOrder[idx]][0], cupPositions[drawOrder[idx]][1], 3);
			}
		}
		g.setClip(0, 0, screenWidth, screenHeight);
		if (cupState == -1 && screenState == 8) {
			if (betAmount <= 0) {
				g.drawImage(midlet.smallGrayBand, 0, (screenHeight - 96) >> 1, 20);
				midlet.drawString("Please make a bet !", g, 0, ((screenHeight - 96) >> 1) + 29, 3, screenWidth, 1);
				// frameCounter wraps at 16 in this phase, so the arrow is shown for 8 ticks of
				// every 16.
				if (frameCounter < 8) {
					g.drawImage(rightArrowImage, 276, 441, 20);
				}
			}
			if (arrowHint == 1) {
				g.drawImage(leftArrowImage, 10, 441, 20);
			} else if (arrowHint == 2) {
				g.drawImage(rightArrowImage, 276, 441, 20);
			}
		}
		if (cupState == 4) {
			g.drawImage(midlet.smallGrayBand, 0, (screenHeight - 96) >> 1, 20);
			if (frameCounter < 8) {
				midlet.drawString("Choose one cup", g, 0, ((screenHeight - 96) >> 1) + 29, 3, screenWidth, 1);
			}
		}
		if ((cupState == -1 || cupState == 0) && betAmount > 0) {
			g.drawImage(midlet.smallGrayBand, 0, (screenHeight - 96) >> 1, 20);
			if (frameCounter < 8) {
				g.drawImage(midlet.touchImage, 80, ((screenHeight - 96) >> 1) + 29, 20);
			}
		}
		// Screen 10 draws its own message, so the win dialog is hidden there.
		if (cupState == 7 && screenState != 10) {
			// After two doublings the offer becomes a level-complete notice; handleKeyAction also
			// forces No at that count.
			if (doubledCount < 2) {
				g.setClip(0, 0, screenWidth, screenHeight);
				g.drawImage(midlet.mediumGrayBand, 0, 162, 20);
				if (selectedIndex == 0) {
					g.drawImage(midlet.smallBox, 52, (screenHeight >> 1) + 30, 20);
					g.setColor(11742766);
					g.drawRect(screenWidth - 129, (screenHeight >> 1) + 30, 75, 43);
				} else {
					g.drawImage(midlet.smallBox, screenWidth - 129, (screenHeight >> 1) + 30, 20);
					g.setColor(11742766);
					g.drawRect(52, (screenHeight >> 1) + 30, 75, 43);
				}
				midlet.drawString("Congratulations !", g, 0, (screenHeight >> 1) - 110, 3, screenWidth, 1);
				midlet.drawString("You won  $ " + betAmount * 2, g, 0, (screenHeight >> 1) - 60, 3, screenWidth, 1);
				midlet.drawString("Do you want to double ?", g, 0, (screenHeight >> 1) - 20, 3, screenWidth, 1);
				if (selectedIndex == 0) {
					// Only the selected answer blinks; frameCounter wraps at 15 in phase 7, so it
					// shows for 4 ticks of 15.
					if (frameCounter < 4) {
						midlet.drawString("Yes", g, 70, (screenHeight >> 1) + 40, 3, screenWidth, 0);
					}
					midlet.drawString("No", g, screenWidth - 75, (screenHeight >> 1) + 40, 3, screenWidth, 2);
				} else {
					midlet.drawString("Yes", g, 70, (screenHeight >> 1) + 40, 3, screenWidth, 0);
					if (frameCounter < 4) {
						midlet.drawString("No", g, screenWidth - 75, (screenHeight >> 1) + 40, 3, screenWidth, 2);
					}
				}
			} else {
				g.drawImage(midlet.mediumGrayBand, 0, 162, 20);
				g.setClip(0, 0, screenWidth, screenHeight);
				midlet.drawString("CONGRATULATIONS !", g, 0, (screenHeight >> 1) - 100, 3, screenWidth, 1);
				midlet.drawString("LEVEL COMPLETE !", g, 0, (screenHeight >> 1) - 60, 3, screenWidth, 1);
				midlet.drawString("You won  $ " + betAmount * 2, g, 0, (screenHeight >> 1) - 20, 3, screenWidth, 1);
				if (frameCounter < 10) {
					g.drawImage(midlet.continueImage, (screenWidth - 320) >> 1, (screenHeight >> 1) + 40, 20);
				}
			}
		} else if (cupState == 6) {
			// The loss text waits until frameCounter passes 25. After that, selectedIndex counts
			// 0..19, so the continue image is on for 10 of every 20 ticks.
			if (frameCounter > 25) {
				g.drawImage(midlet.mediumGrayBand, 0, 162, 20);
				g.setColor(16362299);
				g.setClip(0, 0, screenWidth, screenHeight);
				midlet.drawString("Sorry !", g, 0, (screenHeight >> 1) - 80, 3, screenWidth, 1);
				midlet.drawString("You lose  $ " + betAmount, g, 0, (screenHeight >> 1) - 20, 3, screenWidth, 1);
				if (selectedIndex < 10) {
					g.drawImage(midlet.continueImage, (screenWidth - 320) >> 1, (screenHeight >> 1) + 70, 20);
				}
			}
		}
	}

	/**
	 * Lists the bank needed for each medal, the same thresholds paint uses on the statistics
	 * screen. selectedIndex wraps at 15 while this page is open, so the prompt shows for 10 ticks
	 * of every 15.
	 */
	private void drawAwardsScene(Graphics g) {

		g.drawImage(midlet.mediumRedBand, 0, 162, 20);
		g.setClip(0, 0, screenWidth, screenHeight);
		midlet.drawString("AWARDS", g, 0, (screenHeight >> 1) - 125, 3, screenWidth, 1);
		g.drawImage(midlet.goldMedal, 138, (screenHeight >> 1) - 80, 20);
		g.drawImage(midlet.silverMedal, 138, (screenHeight >> 1) - 26, 20);
		g.drawImage(midlet.bronzeMedal, 138, (screenHeight >> 1) + 30, 20);
		g.setClip(0, 0, screenWidth, screenHeight);
		midlet.drawString("Gold", g, 40, (screenHeight >> 1) - 70, 3, screenWidth, 0);
		midlet.drawString("Silver", g, 40, (screenHeight >> 1) - 20, 3, screenWidth, 0);
		midlet.drawString("Bronze", g, 40, (screenHeight >> 1) + 40, 3, screenWidth, 0);
		midlet.drawString("$ 25000", g, screenWidth - 20 - 20, (screenHeight >> 1) - 70 - 2, 3, screenWidth, 2);
		midlet.drawString("$ 20000", g, screenWidth - 20 - 20, (screenHeight >> 1) - 20 - 2, 3, screenWidth, 2);
		midlet.drawString("$ 15000", g, screenWidth - 20 - 20, (screenHeight >> 1) + 40 - 2, 3, screenWidth, 2);
		if (selectedIndex < 10) {
			midlet.drawString("Touch to continue", g, 0, (screenHeight >> 1) + 95, 3, screenWidth, 1);
		}
	}

	/**
	 * Copies cupOrder, which holds each cup once, and sorts it by y using a compare-and-swap over
	 * every pair (i, j). Swapping whenever row i is above row j leaves drawOrder in ascending y.
	 * For example, cups 0, 1, 2 at y 346, 310, 380 give drawOrder 1, 0, 2.
	 */
	private void sortCupDepth() {

		drawOrder = new int[cupCount];
		for (int i = 0; i < cupCount; ++i) {
			drawOrder[i] = cupOrder[i];
		}
		for (int i = 0; i < cupCount; ++i) {
			for (int j = 0; j < cupCount; ++j) {
				if (cupPositions[drawOrder[i]][1] < cupPositions[drawOrder[j]][1]) {
					int temp = drawOrder[i];
					drawOrder[i] = drawOrder[j];
					drawOrder[j] = temp;
				}
			}
		}
	}

	/**
	 * pendingKeyAction holds one key code per frame and is cleared at the end, whatever happened.
	 */
	private void handleKeyAction() {
		// Key -7 opens the pause menu, 5 confirms, 2 and 8 move vertically, and 4 and 6 move
		// horizontally; each meaning depends on screenState and cupState.
		switch (pendingKeyAction) {
			case -7: {
				if (CupBettingScreen.screenState == 8) {
					// Pausing is refused while a result is being revealed or shown (phases 5 to 7)
					// and during the intro; pendingState -5 also allows it.
					if (cupState != 7 && cupState != 6 && cupState != 5
							&& (pendingState >= 0 || pendingState == -5)) {
						selectedIndex = 0;
						pendingState = 0;
						CupBettingScreen.screenState = 9;
					}
				} else if (CupBettingScreen.screenState == 11) {
					// setGameStatitics runs before updateGameScreen here, unlike the -6 key.
					midlet.setGameStatitics(0);
					midlet.updateGameScreen();
				}
				break;
			}
			case -6: {
				if (CupBettingScreen.screenState == 11) {
					midlet.updateGameScreen();
				}
				break;
			}
			case Canvas.KEY_NUM5: {
				if (CupBettingScreen.screenState == 8) {
					if (cupState == -1) {
						if (betAmount > 0) {
							// The stake leaves the bank now, and a win later adds twice the bet:
							// bank 250 with bet 100 drops to 150 and a win brings it to 350. Phase
							// 0 lays out the cups again and re-hides the coin, then phase 1 starts
							// the lift at once.
							bankBalance -= betAmount;
                            setCupState((byte) 0);
                            setCupState((byte) 1);
                            pendingState = 0;
                        } else {
							// Marks a press that came without a bet; key -7 accepts -5 for
							// pausing.
							if (pendingState >= 0) {
								pendingState = -5;
							}
						}
					} else if (cupState == 0) {
						setCupState((byte) 1);
					} else if (cupState == 1) {
						// Jumping ahead to lowering is allowed only after 8 lift ticks.
						if (frameCounter > 8) {
							setCupState((byte) 2);
						}
					} else if (cupState == 4) {
						setCupState((byte) 5);
					} else if (cupState == 6) {
						// Resets to a fresh four-cup betting round at this level's swap count and
						// speed.
						betAmount = 0;
						moveTotal = 13 + levelIndex * 3;
						cupCount = 4;
						shuffleCount = 12;
						timeLimit = 39 + levelIndex * 1;
						if (timeLimit >= 49) {
							timeLimit = 49;
						}
						// A press within the first 8 ticks of phase 6 keeps the phase.
						if (frameCounter > 8) {
							setCupState((byte) -1);
						}
						if (frameCounter > 60) {
							frameCounter = 60;
						}
						// An empty bank ends the run; screen 10 then uses timeLimit as its own
						// tick counter, starting from 0.
						if (bankBalance <= 0) {
							frameCounter = 0;
							timeLimit = 0;
							CupBettingScreen.screenState = 10;
						}
					} else if (cupState == 7) {
						// Two doublings is the limit, so the choice becomes No.
						if (doubledCount >= 2) {
							selectedIndex = 1;
						}
						if (selectedIndex == 0) {
							// Doubling restakes twice the last bet on three cups with four swap
							// pairs. Example: after winning bet 100 the bank is 350, and doubling
							// makes the bet 200 and the bank 150. At level 2 this round does 20
							// swaps at 45 degrees per tick.
							betAmount *= 2;
							moveTotal = 18 + levelIndex;
                            timeLimit = 43 + levelIndex;
                            cupCount = 3;
                            shuffleCount = 4;
                            ++doubledCount;
                            bankBalance -= betAmount;
                            setCupState((byte) 0);
                        } else {
							// Declining keeps the winnings and, below level 9, moves on to the
							// next level and saves.
							if (levelIndex < 9) {
								doubledCount = 0;
								betAmount = 0;
								// Pre-increment: levelIndex rises before the swap count is
								// computed, so going from level 3 to level 4 gives 13 + 12 = 25.
								moveTotal = 13 + ++levelIndex * 3;
                                cupCount = 4;
                                shuffleCount = 12;
                                timeLimit = 39 + levelIndex * 1;
                                if (timeLimit >= 49) {
									timeLimit = 495;
								}
                                setCupState((byte) -1);
                                saveProgress();
                            } else {
								// After level 9, only a run with money left is recorded as level
								// 10 and saved; either way screen 10 follows.
								if (bankBalance > 0) {
									++levelIndex;
                                    saveProgress();
                                }
								CupBettingScreen.screenState = 10;
                                timeLimit = 0;
                                frameCounter = 0;
                            }
						}
					}
				} else if (CupBettingScreen.screenState == 9) {
					// While the awards show, a press only returns to the menu.
					if (pendingState == -2) {
						pendingState = 0;
                        selectedIndex = 0;
                    } else if (selectedIndex == 0) {
						CupBettingScreen.screenState = 8;
                    } else if (selectedIndex == 1) {
						midlet.updateGameScreen();
					} else if (selectedIndex == 2) {
						CupBettingScreen.screenState = 13;
                        selectedIndex = 0;
                    } else if (selectedIndex == 3) {
						pendingState = -2;
					}
				} else if (CupBettingScreen.screenState == 13) {
					if (selectedIndex == 0) {
						// Each try costs 5000 and needs more than 5000 in the bank, so a bank of
						// exactly 5000 cannot buy one.
						if (bankBalance > 5000) {
							++buyTries;
							bankBalance -= 5000;
						}
					} else if (selectedIndex == 1) {
						selectedIndex = 0;
                        CupBettingScreen.screenState = 9;
					}
				} else if (CupBettingScreen.screenState == 14) {
					if (selectedIndex == 0) {
						// Using a try sets cupState straight to 4 without setCupState, so no
						// layout or counter reset happens; selectedIndex is 0 from the Yes choice.
						--buyTries;
                        useTries = true;
                        cupState = 4;
                        CupBettingScreen.screenState = 8;
                        cupSlideOffset = 0;
                    } else if (selectedIndex == 1) {
						// Declining shows the loss in phase 6, with frameCounter restarted for its
						// rise animation.
						useTries = false;
                        cupState = 6;
                        frameCounter = 0;
                        CupBettingScreen.screenState = 8;
                    }
				} else if (CupBettingScreen.screenState == 10) {
					// Once frameCounter has reached 6 and the tick count in timeLimit is over 39,
					// a press skips to the statistics; updateAnimation moves on by itself after
					// 85.
					++frameCounter;
					if (frameCounter > 5) {
						frameCounter = 6;
					}
					if (frameCounter > 5 && timeLimit > 39) {
						timeLimit = 0;
						CupBettingScreen.screenState = 11;
						frameCounter = 0;
					}
				} else if (CupBettingScreen.screenState == 11) {
					midlet.updateGameScreen();
				}
				break;
			}
			case Canvas.KEY_NUM2: {
				if (CupBettingScreen.screenState == 8) {
					if (cupState == -1) {
						// arrowHintState only toggles between 0 and 1.
						arrowHintState = ++arrowHintState % 2;
					}
				} else if (CupBettingScreen.screenState == 9) {
					// Adding 3 modulo 4 steps up with wrap, so item 0 goes to 3.
					selectedIndex = (selectedIndex + 3) % 4;
				} else if (CupBettingScreen.screenState == 13) {
					selectedIndex = ++selectedIndex % 2;
				}
				break;
			}
			case Canvas.KEY_NUM8: {
				if (CupBettingScreen.screenState == 8) {
					if (cupState == -1) {
						arrowHintState = ++arrowHintState % 2;
					}
				} else if (CupBettingScreen.screenState == 9) {
					selectedIndex = (selectedIndex + 1) % 4;
				} else if (CupBettingScreen.screenState == 13) {
					selectedIndex = ++selectedIndex % 2;
				}
				break;
			}
			case Canvas.KEY_NUM4: {
				if (CupBettingScreen.screenState == 13 || CupBettingScreen.screenState == 9) {
					break;
				}
				if (CupBettingScreen.screenState == 14) {
					selectedIndex = 0;
				} else if (cupState == -1) {
					if (arrowHintState == 0 || arrowHintState == 1) {
						// Lowers the bet by 50 with wrap, since (bet + bank) % (bank + 50) equals
						// bet - 50 modulo bank + 50. With bank 250, 0 becomes 250 and 250 becomes
						// 200. arrowHintState is only ever 0 or 1, so the test passes.
						betAmount = (betAmount + bankBalance) % (bankBalance + 50);
					}
				} else if (cupState == 4) {
					// The slot choice is clamped to 0..cupCount - 1 and does not wrap.
					selectedIndex -= selectedIndex > 0 ? 1 : 0;
				} else if (cupState == 7) {
					selectedIndex = 0;
				}
				break;
			}
			case Canvas.KEY_NUM6: {
				if (CupBettingScreen.screenState == 13 || CupBettingScreen.screenState == 9) {
					break;
				}
				if (CupBettingScreen.screenState == 14) {
					selectedIndex = 1;
				} else if (cupState == -1) {
					if (arrowHintState == 0 || arrowHintState == 1) {
						// Raises the bet by 50 and wraps to 0 past the bank: with bank 250, 200
						// becomes 250 and 250 becomes 300 % 300 = 0.
						betAmount = (betAmount + 50) % (bankBalance + 50);
					}
				} else if (cupState == 4) {
					// Clamped at the last slot, like the left key at slot 0.
					selectedIndex += selectedIndex < cupCount - 1 ? 1 : 0;
				} else if (cupState == 7) {
					selectedIndex = 1;
				}
				break;
			}
		}
		pendingKeyAction = 0;
	}

	/**
	 * Records the current streak as the best if it beats it, updates the midlet's unlock flag,
	 * copies every counter into the midlet and calls setGameStatitics(0). gameUnlocked becomes at
	 * least 1 when a finished run (level 10) holds 15000 or more; otherwise a negative value
	 * becomes 0. A positive value is never lowered.
	 */
	private void saveProgress() {

		if (correctFound > continuousWon) {
			continuousWon = correctFound;
		}
		if (levelIndex > 9 && bankBalance >= 15000) {
			if (midlet.gameUnlocked <= 1) {
				midlet.gameUnlocked = 1;
			}
		} else if (midlet.gameUnlocked <= 0) {
			midlet.gameUnlocked = 0;
		}
		midlet.cup_LevelFinised = levelIndex;
		midlet.cup_BankBalance = bankBalance;
		midlet.cup_totalBets = totalBets;
		midlet.cup_totalBetsWon = betsWon;
		midlet.cup_highest_BetAmount_Won = highestWon;
		midlet.cup_Correct_Found = correctFound;
		midlet.cup_max_Continous_Won = continuousWon;
		midlet.setGameStatitics(0);
	}

	/**
	 * Called once per tick. It handles the pending key first, then runs one of four branches: the
	 * loading wait, the intro counter (pendingState -1), the awards blink (pendingState -2) or the
	 * normal animation. Exceptions are caught and printed instead of reaching the caller.
	 */
	public final void update() {
		try {
			if (pendingKeyAction != 0) {
				handleKeyAction();
			}
			if (CupBettingScreen.screenState == 3) {
				if (loadStartMillis < 0) {
					loadImages();
				}
				elapsedMillis = System.currentTimeMillis() - loadStartMillis;
				// The loading screen stays up until 250 ms after image loading began; loadLevel
				// then switches to screen 8.
				if (elapsedMillis <= 250) {
					return;
				}
				loadLevel();
			} else if (pendingState == -1) {
				// arcAngle acts as a divider here: after frame 10, frameCounter advances only
				// every third tick, so reaching 36 takes 11 + 25 * 3 = 86 ticks.
				if (frameCounter > 10) {
					arcAngle = ++arcAngle % 3;
				}
				if (arcAngle == 0) {
					++frameCounter;
				}
				if (frameCounter > 35) {
					pendingState = 0;
					frameCounter = 0;
				}
				return;
			} else if (pendingState == -2) {
				// Blink counter for the awards prompt.
				selectedIndex = ++selectedIndex % 15;
				return;
			}
			else {
				updateAnimation();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Advances frameCounter and the current phase's motion by one tick. A phase hands over to the
	 * next through setCupState once its frame count runs out.
	 */
	private void updateAnimation() {
		try {
			switch (CupBettingScreen.screenState) {
				case 10: {
					// Screen 10 holds frameCounter at 6 and counts ticks in timeLimit; after 85 it
					// moves on to the statistics.
					++frameCounter;
					if (frameCounter > 5) {
						frameCounter = 6;
					}
					++timeLimit;
					if (timeLimit > 85) {
						CupBettingScreen.screenState = 11;
						timeLimit = 0;
						frameCounter = 0;
					}
					break;
				}
				case 11: {
					frameCounter = ++frameCounter % 15;
					break;
				}
				case 8: {
					++frameCounter;
					switch (cupState) {
						case -1: {
							frameCounter = frameCounter % 16;
							break;
						}
						case 0: {
							frameCounter = frameCounter % 16;
							break;
						}
						case 1: {
							// Lifts the coin cup 4 pixels per tick: frame 1 is at 342 and frame 15
							// at 286 on the 640 screen, and frame 16 starts the lowering.
							if (frameCounter < 16) {
								cupPositions[coinCup][1] =
										((screenHeight >> 1) + 40) - (frameCounter << 2) - 14;
							} else {
								setCupState((byte) 2);
							}
							break;
						}
						case 2: {
							if (frameCounter < 16) {
								// The shift binds looser than the minus, so this is (15 - frame) *
								// 4: frame 1 is at 290 and frame 15 is back at 346, then shuffling
								// starts.
								cupPositions[coinCup][1] =
										((screenHeight >> 1) + 40) - (15 - frameCounter << 2) - 14;
							} else {
								setCupState((byte) 3);
							}
							break;
						}
						case 3: {
							animateShuffle();
							// The player and hand strips advance one frame every two ticks,
							// cycling through 8 frames.
							++slideStep;
							if (slideStep > 1) {
								++cupSlideOffset;
								slideStep = 0;
							}
							cupSlideOffset %= 8;
							return;
						}
						case 4: {
							frameCounter = frameCounter % 16;
							break;
						}
						case 7: {
							frameCounter = frameCounter % 15;
							break;
						}
						case 5: {
							// The cup in the chosen slot (cupOrder maps slot to cup) rises 4
							// pixels per tick for 9 ticks, and the result is decided at frame 10.
							if (frameCounter < 10) {
								cupPositions[cupOrder[selectedIndex]][1] =
										((screenHeight >> 1) + 40) - (frameCounter << 2) - 14;
							} else if (coinCup == cupOrder[selectedIndex]) {
								// A win pays twice the bet, which was taken from the bank when
								// staked, so the net gain equals the bet.
								++betsWon;
								++correctFound;
								if (betAmount * 2 > highestWon) {
									highestWon = betAmount * 2;
								}
								bankBalance += betAmount * 2;
								setCupState((byte) 7);
								saveProgress();
							} else {
								// A miss ends the streak, after recording it as the best if it
								// beats the old best.
								if (correctFound > continuousWon) {
									continuousWon = correctFound;
								}
								correctFound = 0;
								// With useTries clear and no tries left, the loss shows at once;
								// with tries left in a four-cup round, screen 14 asks instead.
								// With useTries set and no tries left, it waits past frame 20. In
								// that case, if the bank is over 50 in a four-cup round, it
								// subtracts the bet again before showing the loss.
								if (frameCounter > 20 && buyTries <= 0) {
									if (bankBalance > 50) {
										if (cupCount == 4 && useTries) {
											bankBalance -= betAmount;
										}
									}
									setCupState((byte) 6);
								} else {
									if (buyTries > 0 && cupCount == 4) {
										CupBettingScreen.screenState = 14;
									} else if (!useTries) {
										setCupState((byte) 6);
									}
								}
								saveProgress();
							}
							break;
						}
						case 6: {
							// Gives 326 at frame 1 and 302 at frame 7, 16 pixels above the normal
							// lift path, so the coin shows. After frame 25, selectedIndex counts
							// 0..19 for the blinking prompt.
							if (frameCounter < 8) {
								cupPositions[coinCup][1] =
										((screenHeight >> 1) + 40) - (frameCounter << 2) - 30;
							} else if (frameCounter > 25) {
								selectedIndex = ++selectedIndex % 20;
							}
							break;
						}
					}
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Exchanges the slots of the two cups in the current pair: the slot holding cup A gets cup B
	 * and the reverse. The tests read the old cupOrder while the writes go to newOrder; done in
	 * place, a slot just changed from A to B would match the second test and flip back. Example:
	 * 0,1,2,3 with pair 1,3 becomes 0,3,2,1.
	 */
	private void swapCupOrder() {
		byte indexA = swapPairs[currentSwap][0];
		byte indexB = swapPairs[currentSwap][1];
		byte[] newOrder = new byte[cupCount];
		for (int idx = 0; idx < cupCount; ++idx) {
			newOrder[idx] = cupOrder[idx];
		}
		for (int idx = 0; idx < cupCount; ++idx) {
			if (cupOrder[idx] == indexA) {
				newOrder[idx] = indexB;
			}
			if (cupOrder[idx] != indexB) {
				continue;
			}
			newOrder[idx] = indexA;
		}
		for (int idx = 0; idx < cupCount; ++idx) {
			cupOrder[idx] = newOrder[idx];
		}
	}

	/**
	 * Runs moveTotal swaps one after another, then switches to phase 4. Each swap starts with a
	 * tick of its own that picks the pair, works out the circle through both cups and updates
	 * cupOrder. Later ticks move the two cups to opposite points on that circle, squashed to a
	 * quarter vertically, by timeLimit degrees per tick. At timeLimit 39 the arc is drawn at 39,
	 * 78, 117 and then 180, so a swap takes six ticks.
	 */
	private void animateShuffle() {
		if (moveStep < moveTotal) {
			if (!cupMoving) {
				cupMoving = true;
				// The modulo walks the shuffled pair list and repeats it when moveTotal exceeds
				// shuffleCount.
				currentSwap = shuffleOrder[moveStep % shuffleCount];
				arcProgress = 0;
				// The shift binds looser than the minus, so the radius is half the x distance
				// between the two cups.
				arcRadius = Math.abs(
						cupPositions[swapPairs[currentSwap][0]][0]
								- cupPositions[swapPairs[currentSwap][1]][0] >> 1);
				// Direction in degrees from cup B (pair entry 1) to cup A (pair entry 0).
				arcAngle = angleBetween(
						cupPositions[swapPairs[currentSwap][1]][0],
						cupPositions[swapPairs[currentSwap][1]][1],
						cupPositions[swapPairs[currentSwap][0]][0],
						cupPositions[swapPairs[currentSwap][0]][1]);
				// The centre is cup B moved one radius towards cup A, which is the midpoint. With
				// B at x 315 and A at x 45 on one row: radius 135, angle 180, cosine -16384, so
				// centre x = 315 - 135 = 180.
				arcCenterX =
						cupPositions[swapPairs[currentSwap][1]][0]
								+ (arcRadius * cosFixed(arcAngle) >> 14);
				arcCenterY =
						cupPositions[swapPairs[currentSwap][1]][1]
								+ (arcRadius * sinFixed(arcAngle) >> 14);
				// Flips, for each swap, which cup of the pair passes above the other.
				moveClockwise = !moveClockwise;
				// cupOrder changes at the start of the swap, before the cups move; the snap at 180
				// relies on it.
				swapCupOrder();
				return;
			}
			arcProgress += timeLimit;
			if (arcProgress > 180) {
				++moveStep;
				cupMoving = false;
			} else {
				// If the next step would pass 180, jumps to 180 now so the cups end exactly on
				// each other's starting spots.
				if (arcProgress + timeLimit >= 180) {
					arcProgress = 180;
				}
				int angle = moveClockwise ? arcAngle + arcProgress : arcAngle - arcProgress;
				cupPositions[swapPairs[currentSwap][0]][0] =
						arcCenterX + (arcRadius * cosFixed(angle) >> 14);
				cupPositions[swapPairs[currentSwap][0]][1] =
						arcCenterY + (arcRadius / 4 * sinFixed(angle) >> 14);
				angle = moveClockwise ? arcAngle + arcProgress : arcAngle - arcProgress;
				// The second cup sits opposite the first, 180 degrees further round.
				angle = (angle + 180) % 360;
				cupPositions[swapPairs[currentSwap][1]][0] =
						arcCenterX + (arcRadius * cosFixed(angle) >> 14);
				cupPositions[swapPairs[currentSwap][1]][1] =
						arcCenterY + (arcRadius / 4 * sinFixed(angle) >> 14);
				if (arcProgress == 180) {
					// snap every cup back to its slot once the swap arc is done
					int totalWidth = cupCount * cupWidth + (cupCount - 1) * (cupWidth >> 1);
					int startX = (screenWidth - totalWidth) >> 1;
					for (int idx = 0; idx < cupCount; ++idx) {
						cupPositions[cupOrder[idx]][0] =
								(startX + idx * (cupWidth + (cupWidth >> 1)) + (cupWidth >> 1));
					}
					// 181 makes the next tick's addition exceed 180 and end this swap.
					arcProgress = 181;
				}
			}
			return;
		}
		setCupState((byte) 4);
	}

	/**
	 * Returns the direction from the first point to the second in whole degrees, 0..360. ratio is
	 * the smaller of dx and dy over the larger, times 1024. The index of the first arcTanTable
	 * entry not below ratio gives an angle in 0..45, which is then reflected into the right octant
	 * and quadrant. Example: (315,346) to (45,346) has dy 0, so ratio 0 and angle 0, and x2 < x1
	 * turns it into 180.
	 */
	private static int angleBetween(int x1, int y1, int x2, int y2) {

		int dx = Math.abs(x2 - x1);
		int dy = Math.abs(y2 - y1);
		int ratio = 0;
		if (dx == 0 || dy == 0) {
			ratio = 0;
		} else {
			ratio = dx >= dy ? (dy << 10) / dx : (dx << 10) / dy;
		}
		int insertPos = 0;
		int angle = 0;
		switch (ratio) {
			case 0: {
				insertPos = ratio;
				break;
			}
			case 1024: {
				insertPos = 45;
				break;
			}
			default: {
				// Starting the scan at 1, 10, 19, 28 or 37 by range skips most of the table. ratio
				// never exceeds 1024, the entry at index 45, so the scan always stops within the
				// table.
				insertPos = ratio < 181 ? 1
						: ratio < 353 ? 10
						: ratio < 544 ? 19
						: ratio < 772 ? 28 : 37;
				while (ratio > arcTanTable[insertPos]) {
					++insertPos;
				}
			}
		}
		// When dy is larger, the table gave the angle from the vertical, so it is subtracted from
		// 90.
		angle = dx >= dy ? insertPos : 90 - insertPos;
		if (x2 < x1) {
			angle = 180 - angle;
		}
		if (y2 < y1) {
			angle = 360 - angle;
		}
		return angle;
	}

	/**
	 * Returns a table value scaled so that 90 degrees gives 16384, folding any angle into 0..90:
	 * 91..180 mirror, 181..270 negate, and beyond that negate the mirror. Callers multiply by a
	 * length and shift right by 14 to get pixels.
	 */
	private static int sinFixed(int deg) {
		if (deg < 0) {
			// Java's remainder keeps the sign, so -90 becomes 270; exactly 360 is not reduced and
			// reads entry 0 through the last branch.
			deg = deg % 360 + 360;
		} else if (deg > 360) {
			deg %= 360;
		}
		if (deg < 91) {
			return sinTable[deg];
		}
		if (deg < 181) {
			return sinTable[180 - deg];
		}
		if (deg < 271) {
			return -sinTable[deg - 180];
		}
		return -sinTable[360 - deg];
	}

	/**
	 * Passes 90 - deg to sinFixed, which normalises it: deg 180 gives sinFixed(-90) = -16384.
	 */
	private int cosFixed(int deg) {
		return sinFixed(90 - deg);
	}
	public CarnivalBlastV1Midlet midlet;
	/**
	 * Ticks since the current phase began; many phases wrap it to drive blinking instead of
	 * counting up.
	 */
	private int frameCounter;
	public int cupPositions[][];
	/**
	 * Width of the cup image in pixels, set by loadImages.
	 */
	private int cupWidth;
	/**
	 * Number of swaps finished in the current shuffle.
	 */
	private int moveStep;
	/**
	 * True from the tick that starts a swap until the tick that ends it.
	 */
	private boolean cupMoving;
	private int arcRadius;
	/**
	 * Direction from cup B to cup A for the current swap; update also uses it as a tick divider
	 * during the intro.
	 */
	private int arcAngle;
	private int arcCenterX;
	private int arcCenterY;
	private boolean moveClockwise;
	private byte currentSwap;
	/**
	 * Permutation of the 12 swapPairs indices; only the first shuffleCount entries are read.
	 */
	private byte shuffleOrder[];
	private byte swapPairs[][];
	public int bankBalance;
	/**
	 * Current stake: moves in steps of 50 before the round and doubles on each accepted double.
	 */
	private int betAmount;
	public int highestWon;
	public int totalBets;
	public int betsWon;
	public int continuousWon;
	public int correctFound;
	/**
	 * The coin's cup index, not its slot, so it stays valid while cups change slots.
	 */
	private int coinCup;
	public int cupCount;
	private int shuffleCount;
	private int moveTotal;
	/**
	 * Degrees travelled on the current swap arc; 181 marks a finished arc.
	 */
	private int arcProgress;
	/**
	 * Degrees added to arcProgress per shuffle tick, so a higher value swaps faster; screen 10
	 * reuses it as a tick counter.
	 */
	private int timeLimit;
	public int levelIndex;
	private int arrowHintState;
	/**
	 * Tries bought at 5000 each; a miss in a four-cup round with tries left goes to screen 14.
	 */
	private int buyTries;
	public boolean useTries;
	/**
	 * Accepted doublings since the last level change; at 2 no further doubling is offered.
	 */
	public byte doubledCount;
	/**
	 * Slot to cup: cupOrder[s] is the cup now in slot s, changed by swapCupOrder.
	 */
	private byte cupOrder[];
	/**
	 * cupOrder sorted by y for drawing, rebuilt by each shuffle paint.
	 */
	private int drawOrder[];
	/**
	 * -1 runs the intro counter in update, 0 is normal play, -2 means the awards page is open, and
	 * -5 marks a confirm press made with no bet.
	 */
	public byte pendingState;
	/**
	 * Frame 0..7 of the player and hand strips during shuffling.
	 */
	public byte cupSlideOffset;
	public byte slideStep;
	public Random rng;
	public Image topImage;
	public Image cupImage;
	public Image coinImage;
	public Image bottomImage;
	public Image leftArrowImage;
	public Image rightArrowImage;
	public Image playerImage;
	public Image handImage;
	public byte arrowHint;
	/**
	 * Indexed by whole degrees 0..90 through sinFixed.
	 */
	public static final short sinTable[] = {0, 286, 572, 857, 1143, 1428,
			1713, 1997, 2280, 2563, 2845, 3126, 3406, 3686, 3964, 4240, 4516,
			4790, 5063, 5334, 5604, 5872, 6138, 6402, 6664, 6924, 7182, 7438,
			7692, 7943, 8192, 8438, 8682, 8923, 9162, 9397, 9630, 9860, 10087,
			10311, 10531, 10749, 10963, 11174, 11381, 11585, 11786, 11982,
			12176, 12365, 12551, 12733, 12911, 13085, 13255, 13421, 13583,
			13741, 13894, 14044, 14189, 14330, 14466, 14598, 14726, 14849,
			14968, 15082, 15191, 15296, 15396, 15491, 15582, 15668, 15749,
			15826, 15897, 15964, 16026, 16083, 16135, 16182, 16225, 16262,
			16294, 16322, 16344, 16362, 16374, 16382, 16384};
	/**
	 * 46 ascending entries, indexed 0..45 by angleBetween and ending at 1024, so every possible
	 * ratio finds a match.
	 */
	public static final short arcTanTable[] = {0, 18, 36, 54, 72, 90, 108,
			126, 144, 162, 181, 199, 218, 236, 255, 274, 294, 313, 333, 353,
			373, 393, 414, 435, 456, 477, 499, 522, 544, 568, 591, 615, 640,
			665, 691, 717, 744, 772, 800, 829, 859, 890, 922, 955, 989, 1024};
}
