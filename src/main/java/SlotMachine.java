/*
 * Runs a three-by-three slot machine screen. Each tick, update advances the current state's
 * animation and timers, then handleKey applies the key stored in pendingKey, and paint draws
 * whatever state and phase that tick left behind. gameState selects loading (8), play (9), pause
 * (10) or game over (12). Within play, phase goes from betting (0) through the first spin of the
 * bottom row (1), hold selection (5), the respin (6) and scoring (4), then back to betting; phase
 * 7 is the pay table. reelGrid holds a symbol index per row and column, with -1 marking a cell not
 * yet rolled. The bank balance and statistics are read from fields on the midlet and written back
 * to them.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SlotMachine
{
	public CarnivalBlastV1Midlet midlet;
	public AudioPlayer sound;
	public Random random;
	public Image background;
	public Image reelFrame;
	public Image[] icons;
	public Image holdButton;
	public Image reelBand;
	public Image spinLever;
	public Image[] holdButtons;
	public Image leftArrow;
	public Image rightArrow;
	public Image reelAnim;
	/**
	 * Key code set from outside this class and consumed by handleKey, which resets it to 0 at the
	 * end of every tick, so each press acts once. It is static, like the next seven fields, so its
	 * value outlives any one SlotMachine instance.
	 */
	public static byte pendingKey = 0; 
	/**
	 * 8 is the loading screen, 9 is play, 10 is the pause menu and 12 is game over; update and
	 * paint both switch on it.
	 */
	public static byte gameState = 0;
	/**
	 * Only meaningful in gameState 9: 0 betting, 1 first spin, 5 hold choice, 6 respin, 4 result
	 * display, 7 pay table.
	 */
	public static byte phase = 0;
	/**
	 * Time the image load began; -1 means the images are not loaded yet, which makes the state-8
	 * tick call loadImages.
	 */
	public static long loadStartTime = -1; 
	public static long elapsedTime = 0; 
	/**
	 * Scroll offset of the spinning strips, kept in 0..247 by the modulo in phases 1 and 6; in
	 * phase 4 it is reused as the tick counter of the result display.
	 */
	public static int reelOffset = 0;  
	/**
	 * Focused control, -1 meaning none. In phase 0 it ranges 0..3: 0 lets keys 2 and 8 change the
	 * bet, 1 sets the largest bet, 2 spins, 3 opens the pay table. In phase 5 it ranges 0..2, one
	 * value per hold column.
	 */
	public static int selection = -1;
	/**
	 * Per-row bet stepped by keys 2 and 8. Key 2 raises it to at most 5 and key 8 lowers it to no
	 * less than 1; paint shows it beside the total bet.
	 */
	public static int betLevel = 0;
	/**
	 * Per-row bet that is actually charged and paid on. Normally it equals betLevel, but selection
	 * 1 sets it to 10, or to the whole balance, without touching betLevel.
	 */
	public static int betAmount = 0;
	/**
	 * [row][column] symbol index 0..9, or -1 for a cell not rolled yet. Row 2 is the bottom row,
	 * which the first spin fills.
	 */
	public int[][] reelGrid; 
	/**
	 * 0 while the hold buttons have focus in phase 5, 1 after key 8 moves focus to the lever; key
	 * 5 with 1 starts the respin.
	 */
	public int holdFlag = 0;
	/**
	 * Payout multiplier won by each row, cleared at the start of every spin and set by the phase-4
	 * scoring.
	 */
	public int[] lineWins = { 0, 0, 0 };
	public int winAmount = 0;
	/**
	 * Indexed by symbol: a winning row pays payouts[symbol] times betAmount. It needs symbolCount
	 * entries.
	 */
	public int[] payouts = { 200, 150, 100, 10, 20, 30, 40, 50, 5, 2};
	/**
	 * Number of symbols; it sizes icons, bounds the random draw and must match the length of
	 * payouts.
	 */
	public int symbolCount = 10;
	public int[] lineTotals = { 0, 0, 0 };
	public boolean animating;
	public byte subMenu;
	/**
	 * Selects which pay-table arrow paint draws red: 1 the left, 2 the right, 0 neither.
	 */
	public byte payArrowState;
	/**
	 * A new game starts at 250. A spin costs three times betAmount, or betAmount alone when the
	 * bank holds under 30.
	 */
	public int bankBalance = 250; 
	public int menuIndex = 0; 
	/**
	 * Tick counter shared by several states, each with its own wrap (20 or 480) or thresholds (30,
	 * 40, 50).
	 */
	public int timer = 0; 
	public int highestWin = 0;
	public int totalBets = 0;
	public int totalBetsWon = 0;
	public int maxStreak = 0;
	/**
	 * Winning spins in a row; a losing spin folds it into maxStreak and resets it.
	 */
	public int currentStreak = 0;
	public int payPage;
	/**
	 * One entry per column, 1 while that column is held in phase 5; cleared when the first spin
	 * stops and again when the respin starts.
	 */
	public int[] holdLocked; 
	/**
	 * Lever animation frame 0..8, which paint picks out of the spinLever image.
	 */
	public int leverFrame;
	/**
	 * 0 while leverFrame rises, 1 while it falls, -1 once the lever is back at rest.
	 */
	public int leverDirection;
	/**
	 * Frame 0..3 of reelAnim that the spinning strips show; each frame is 92 pixels wide.
	 */
	public int spinFrame; 
	/**
	 * Left edges of the three reel columns where the frame images go; rowY below gives the top
	 * edges of the three rows.
	 */
	public int[] columnX = { 37, 137, 235 }; 
	public int[] rowY = { 154, 238, 322 }; 
	/**
	 * Wraps at 20 during play; paint shows its blinking items while it is below 8, so for 8 ticks
	 * of every 20.
	 */
	public byte blinkCounter = 0;
	public int blinkTick;
	/**
	 * True when the bet was set with under 30 in the bank. The spin then costs betAmount once
	 * instead of three times, and the total-bet display and the lose message show that same
	 * amount.
	 */
	public boolean lostBet = false;

	/**
	 * Builds reelGrid before calling restoreState, because restoreState walks the grid to fill it
	 * with -1 and would fail on a null array. restoreState leaves gameState at 9, so the last line
	 * sets it to 8 and the first ticks show the loading screen.
	 */
	public SlotMachine(CarnivalBlastV1Midlet midlet)
	{
		this.midlet = midlet;
		sound = new AudioPlayer(this);
		random = new Random();
		betLevel = 0;
		betAmount = 0;
		reelGrid = new int[3][3];
		restoreState();
		// loadStartTime is static, so an earlier instance may have left a time in it; -1 makes the
		// next state-8 tick load the images for this instance.
		loadStartTime = -1;
		holdLocked = new int[3];
		holdLocked[0] = 0;
		holdLocked[1] = 0;
		holdLocked[2] = 0;
		gameState = 8;
	}

	/**
	 * Starts a session. When the midlet's saved balance is positive, it takes the balance and
	 * statistics from the midlet; otherwise it begins a fresh game at 250 with zeroed statistics.
	 * Either way it clears the bet, the streak and the grid and enters betting. It is called from
	 * the constructor and from the game-over retry.
	 */
	public final void restoreState()
	{
		// releaseImages sets sound to null, so a new player is created here before the next spin
		// needs it.
		if (sound == null)
		{
			sound = new AudioPlayer(this);
		}
		selection = -1;
		// A saved balance of 0 or less, as left when a game ends with an empty bank, starts a new
		// game instead of resuming.
		if (midlet.slot_BankBalance > 0)
		{
			bankBalance = midlet.slot_BankBalance;
			highestWin = midlet.slot_Highest_BetAmount_Won;
			totalBets = midlet.slot_TotalBets;
			totalBetsWon = midlet.slot_TotalBetsWon;
			maxStreak = midlet.slot_Max_Continous_Won; 
		}
		else
		{
			bankBalance = 250;
			highestWin = 0;
			totalBets = 0;
			totalBetsWon = 0;
			maxStreak = 0;
		}
		currentStreak = 0;
		betAmount = 0;
		winAmount = 0;
		for (int i = 0; i < reelGrid.length; i++)
		{
			for (int j = 0; j < reelGrid[0].length; j++)
			{
				reelGrid[i][j] = -1;
			}
		}
		gameState = 9;
		phase = 0; 
	}

	/**
	 * Loads every image the screen draws from the application's resources. An IOException is
	 * printed, and any image not reached before it stays null. The start time is stored first so
	 * that state 8 can skip reloading and measure its 250 ms loading screen from this point.
	 */
	private void loadImages()
	{
		loadStartTime = System.currentTimeMillis();
		try
		{
			background = Image.createImage("/res/slotMachineImg/bg.png");
			reelFrame = Image.createImage("/res/slotMachineImg/bgFrame.png");
			icons = new Image[symbolCount];
			int i = 0;
			while (i < symbolCount) 
			{
                            // Files 1.png to 10.png become icons[0] to icons[9], so symbol index s
                            // is drawn from file s+1.
                            icons[i] = Image.createImage("/res/slotMachineImg/icons/" + (i + 1) + ".png");
                            i++;
			}
			holdButton = Image.createImage("/res/slotMachineImg/hold-buton.png");
			reelBand = Image.createImage("/res/slotMachineImg/band.png");
			spinLever = Image.createImage("/res/slotMachineImg/spin.png");
			holdButtons = new Image[2];
			holdButtons[0] = Image.createImage("/res/slotMachineImg/hold.png");
			holdButtons[1] = Image.createImage("/res/slotMachineImg/hold1.png");
			leftArrow = Image.createImage("/res/slotMachineImg/leftArrow.png");
			rightArrow = Image.createImage("/res/slotMachineImg/rightArrow.png");
			reelAnim = Image.createImage("/res/slotMachineImg/reelAnim.png");
		}
		catch (final IOException ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Drops the image references and stops and releases the audio player. restoreState creates a
	 * new player, but the images are loaded again only once loadStartTime is back at -1.
	 */
	public final void releaseImages()
	{
		background = null;
		reelFrame = null;
		icons = null;
		holdButton = null;
		reelBand = null;
		spinLever = null;
		holdButtons = null;
		leftArrow = null;
		rightArrow = null;
		
		if(sound != null)
		{
			sound.rewind();
			sound.release();
		}
		sound = null;
		
	}

	/**
	 * Advances one tick. The switch moves the current state's animation or timers, then handleKey
	 * applies the key stored for this tick. Any exception is printed and swallowed, so a failing
	 * tick leaves the fields wherever they were when it stopped.
	 */
	public final void update()
	{
		try {
		switch (gameState) {
			case 10: {
				// While the awards panel is open, timer wraps at 20 so drawAwards can show its
				// prompt for 15 ticks of every 20.
				if (subMenu == -2) {
					timer++;
					timer %= 20;
				}
			}
			break;

			case 9: {
				blinkCounter++;
				blinkCounter %= 20;
				if (phase == 0) {
					// In betting, timer cycles through 0..479 only while no control is focused.
					if (selection == -1) {
						timer++;
						timer %= 480;
					}
					if (animating) {
						blinkTick++;
						if (blinkTick == 9) {
							blinkTick = 0;
						}
					}
				}
				// Hold selection: timer drives the blinking hold buttons
				else if (phase == 5) {
					timer++;
					timer %= 20;
					if (animating) {
						blinkTick++;
						if (blinkTick == 9) {
							blinkTick = 0;
						}
					}
				}
				else if (phase == 7) {
					// Pay table: timer wraps at 20, the same cycle the hold phase uses.
					timer++;
					timer %= 20;
				}

				// Reel animation
				else if (phase == 1) {
					// The strips scroll 16 pixels per tick and wrap at 248, the strip period that
					// paint's drawing offsets assume.
					reelOffset += 16;
					timer++;
					reelOffset %= 248;
					// reelOffset starts at 0 and moves in steps of 16, so this test passes on
					// every tick. The lever therefore reaches frame 8 after 8 ticks and is back at
					// 0 after 16, well before the spin stops.
					if ((reelOffset % 2) == 0) {
						// The lever walks leverFrame from 0 to 8 and back to 0. leverDirection -1 then
						// leaves it at rest.
						if (leverDirection == 0) {
							leverFrame++;
							if (leverFrame > 7) {
								leverDirection = 1;
							}
						}
						else if (leverDirection == 1) {
							leverFrame--;
							if (leverFrame < 1) {
								leverDirection = -1;
							}
						}
					}
					// The first spin runs for 31 ticks and then fills only row 2, the bottom row,
					// with random symbols 0..9. Rows 0 and 1 stay -1 until the player holds
					// columns or respins.
					if (timer > 30) {
						reelOffset = 0;
						for (int i = 2; i < reelGrid.length; i++)
						{
							for (int j = 0; j < reelGrid[i].length; j++)
							{
								if (reelGrid[i][j] < 0)
								{
									reelGrid[i][j] = Math.abs(random.nextInt()) % symbolCount;
								}
							}
						}
						// Each new spin starts with no column held, and holdFlag 0 gives focus to
						// the hold buttons.
						holdLocked[0] = 0;
						holdLocked[1] = 0;
						holdLocked[2] = 0;
						sound.prepare("/res/menuImg/sound/roll.wav", 4);
						sound.rewind();
						phase = 5;
						holdFlag = 0;
						timer = 0;
					}
					else {
						// Advance the reel animation frame
						spinFrame++;
						if (spinFrame > 3) {
							spinFrame = 0;
						}
					}
				}
				else if (phase == 6) {
					// Respin: the same scroll and lever motion as phase 1, but the rows stop one
					// at a time: the bottom at tick 30, the middle at 40 and the top at 50. Each
					// row fills only cells still at -1, so held cells keep their symbols.
					reelOffset += 16;
					reelOffset %= 248;
					if ((reelOffset % 2) == 0) {
						if (leverDirection == 0) {
							leverFrame++;
							if (leverFrame > 7) {
								leverDirection = 1;
							}
						}
						else if (leverDirection == 1) {
							leverFrame--;
							if (leverFrame < 1) {
								leverDirection = -1;
							}
						}
					}
					timer++;
					if (timer == 30) {
						for (int i = 0; i < reelGrid[2].length; i++)
						{
							if (reelGrid[2][i] < 0)
							{
								reelGrid[2][i] =  Math.abs(random.nextInt()) % symbolCount;
							}
						}
					}
					else if (timer == 40) {
						for (int i = 0; i < reelGrid[2].length; i++)
						{
							if (reelGrid[1][i] < 0)
							{
								reelGrid[1][i] =  Math.abs(random.nextInt()) % symbolCount;
							}
						}
					}
					else if (timer == 50) {
						for (int i = 0; i < reelGrid[2].length; i++)
						{
							if (reelGrid[0][i] < 0)
							{
								reelGrid[0][i] =  Math.abs(random.nextInt()) % symbolCount;
							}
						}
					}
					// Tick 51 ends the respin. reelOffset returns to 0 because phase 4 uses it as
					// its counter and scores only while it is 0.
					if (timer > 50) {
						reelOffset = 0;
						phase = 4;
						timer = 0;
					}
					else
					{
						// Advance the reel animation frame
						spinFrame++;
						if (spinFrame > 3)
						{
							spinFrame = 0;
						}
					}
				}
				else if (phase == 4) {
					// Scores once, on the first tick, while reelOffset is still 0. Later ticks
					// only count reelOffset up past 30 so the result stays on screen.
					boolean result = false;
					if (reelOffset == 0) {
						lineTotals[0] = 0;
						lineTotals[1] = 0;
						lineTotals[2] = 0;
						winAmount = 0;
						// Scores each row left to right; symbol 0 matches anything after the first
						// cell. When the first cell is 0, the row pays for the next non-zero
						// symbol: [0,0,5] pays payouts[5] = 30 and [0,4,4] pays payouts[4] = 20.
						// Otherwise the second and third cells each count when they equal the
						// first or are 0, and two counts pay payouts[first]: [3,0,3] counts twice
						// and pays payouts[3] = 10.
						for (int i = 0; i < reelGrid.length; i++) {
							int count = 0;
							for (int j = 1; j < reelGrid[i].length; j++)
							{
								if (j == 1 && reelGrid[i][0] == 0)
								{
									if (reelGrid[i][1] == 0)
									{
										lineWins[i] = payouts[reelGrid[i][2]];
									}
									else if ((reelGrid[i][2] == 0) || (reelGrid[i][1] == reelGrid[i][2]))
									{
										lineWins[i] = payouts[reelGrid[i][1]];
									}
								}
								else if ((reelGrid[i][0] == reelGrid[i][j]) || (reelGrid[i][j] == 0))
								{
									count++;
									if (count == 2)
									{
										lineWins[i] = payouts[reelGrid[i][0]];
									}
								}
							}
							// Each winning row pays lineWins times betAmount. Example: betAmount 5
							// and a row paying 10 add 50 to both bankBalance and winAmount.
							if (lineWins[i] > 0) {
								result = true;
								bankBalance += lineWins[i] * betAmount;
								winAmount += lineWins[i] * betAmount;
							}
							else if (i == 2 && result == false) 
							// no win: count the bet and reset the win streak
							{
								// Reached only when i is 2 and no row has won, so a losing spin is
								// counted exactly once, after all three rows have been checked.
								totalBets++;
								if (currentStreak > maxStreak) {
									maxStreak = currentStreak;
								}
								currentStreak = 0;
							}
						}
					}
					// On the scoring tick a win is recorded once per spin, however many rows won.
					// On later ticks result stays false, so nothing is counted twice.
					if (result == true) {
						totalBets++;
						currentStreak++;
						totalBetsWon++;
						if (winAmount > highestWin) {
							highestWin = winAmount;
						}
					}
					// Holds the result for 31 ticks, or fewer when key 5 jumps reelOffset ahead.
					reelOffset++;
					if (reelOffset > 30) {
						// Writes the session back to the midlet before the next bet, which is
						// where restoreState reads it from.
						midlet.slot_Highest_BetAmount_Won = highestWin;
						midlet.slot_Max_Continous_Won = maxStreak;
						midlet.slot_TotalBets = totalBets;
						midlet.slot_TotalBetsWon = totalBetsWon;
						midlet.slot_BankBalance = bankBalance;
						midlet.setGameStatitics(4);
						// An empty bank ends the game. The bet reset below still runs, and phase 0
						// is where the game-over retry resumes.
						if (bankBalance <= 0) {
							gameState = 12; //transition to gameover state
						}
						reelOffset = 0;
						betAmount = 0;
						betLevel = 0;
						phase = 0;
					}
				}
			}
			break;

			case 8: {
				// Load the images once
				if (loadStartTime < 0)
				{
					loadImages();
				}
				// Leave the loading screen after 250 ms
				elapsedTime = System.currentTimeMillis() - loadStartTime;
				// loadStartTime is set at the start of loadImages, so a load that takes longer
				// than 250 ms leaves this state on the same tick.
				if (elapsedTime > 250)
				{
					gameState = 9;
				}
			}
			break;
		}
		// Keys are applied after the state step, so a key that changes phase shows in this tick's
		// paint, but its phase logic first runs on the next tick.
		handleKey();
                
		} 
                catch (final Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Draws the current state. Play, pause and game over share one path: it draws the board, then
	 * layers the pause menu, pay table or game-over panel on top. State 8 draws only the loading
	 * text. The clip is reset to the full 360 by 640 screen after each clipped step and at the
	 * end, so a clip left by one part never hides the next.
	 */
	public final void paint(final Graphics graphics)
	{
		switch (gameState) 
		{
			case 12: // Game Over
			case 10: // Pause
			case 9: 
			{
				// Background
				graphics.setColor(4474437);
				graphics.fillRect(0, 0, 360, 640);
				
				if ((phase != 1) && (phase != 6) ) //the rolling phases draw the background over the reels later
				{
					graphics.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
				}

				// Reel Boxes
				if (phase == 0)
				{
					for (int i = 0; i < 3; i++)
					{
						for (int j = 0; j < 3; j++)
						{
							//9 reel frames
							graphics.drawImage(reelFrame, columnX[j], rowY[i], Graphics.TOP | Graphics.LEFT);
						}
					}
				}
                                
                                //bet arrows
                                graphics.drawImage(leftArrow,  12, 462, Graphics.TOP | Graphics.LEFT);
				// The right arrow shows steadily only once a bet is set; with no bet, the phase-0
				// block further down blinks it instead.
				if(betAmount > 0)  graphics.drawImage(rightArrow, 114, 462, Graphics.TOP | Graphics.LEFT);
                                
				//Rolling phase
				if (phase == 1)
				{
					// Only the bottom row spins in phase 1. Each column draws reelAnim shifted
					// left by spinFrame*92 inside a 92-pixel-wide clip, so one frame of the strip
					// shows at a time. Vertically, two copies 124 pixels apart, plus a copy of
					// each 10 pixels higher, keep the window filled.
					graphics.setClip(0, 324, 360, 75);
					// Iterate the 3 reel columns
					for (int m = 0; m < 3; m++)
					{
						// Draw the spinning strip in two copies, wrapping once the offset passes the strip height
						if (reelOffset <= 121)
						{
							// Example for reelOffset 32: the copies land at y 124, 114, 248 and
							// 238.
							graphics.setClip(35 + (m * 100), 216 + reelOffset - 124, 92, 207);
							graphics.drawImage(reelAnim, (35 + (m * 100)) - (spinFrame * 92), 216 + reelOffset - 124,
												Graphics.TOP | Graphics.LEFT);
							graphics.setClip(35 + (m * 100), 206 + reelOffset - 124, 92, 207);
							graphics.drawImage(reelAnim, (35 + (m * 100)) - (spinFrame * 92), 206 + reelOffset - 124,
												Graphics.TOP | Graphics.LEFT);
							graphics.setClip(35 + (m * 100), 216 + reelOffset,       92, 207);
							graphics.drawImage(reelAnim, (35 + (m * 100)) - (spinFrame * 92), 216 + reelOffset,
												Graphics.TOP | Graphics.LEFT);
							graphics.setClip(35 + (m * 100), 206 + reelOffset,       92, 207);
							graphics.drawImage(reelAnim, (35 + (m * 100)) - (spinFrame * 92), 206 + reelOffset,
												Graphics.TOP | Graphics.LEFT);
						}
						else
						{
							// Past 121 the lower pair moves up by 248 to follow the wrap. Example
							// for reelOffset 128: y 220, 210, 96 and 86.
							graphics.setClip(35 + (m * 100), 216 + reelOffset - 124, 92, 207);
							graphics.drawImage(reelAnim, (35 + (m * 100)) - (spinFrame * 92), 216 + reelOffset - 124,
												Graphics.TOP | Graphics.LEFT);
							graphics.setClip(35 + (m * 100), 206 + reelOffset - 124, 92, 207);
							graphics.drawImage(reelAnim, (35 + (m * 100)) - (spinFrame * 92), 206 + reelOffset - 124,
												Graphics.TOP | Graphics.LEFT);
							graphics.setClip(35 + (m * 100), 216 + reelOffset - 248, 92, 207);
							graphics.drawImage(reelAnim, (35 + (m * 100)) - (spinFrame * 92), 216 + reelOffset - 248,
												Graphics.TOP | Graphics.LEFT);
							graphics.setClip(35 + (m * 100), 206 + reelOffset - 248, 92, 207);
							graphics.drawImage(reelAnim, (35 + (m * 100)) - (spinFrame * 92), 206 + reelOffset - 248,
												Graphics.TOP | Graphics.LEFT);
						}

					}

					// The board goes over the strips, then frames are drawn on rows 0 and 1; the
					// spinning bottom row gets none.
					graphics.setClip(0, 0, 360, 640);
					//slot board background
					graphics.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
					
					for (int i = 0; i < 2; i++)
					{
						for (int j = 0; j < 3; j++)
						{
							graphics.drawImage(reelFrame, columnX[j], rowY[i], Graphics.TOP | Graphics.LEFT);
						}
					}

				}
				else if (phase == 4)
				{
					graphics.setClip(0, 0, 360, 640);
					for (int i = 0; i < 3; i++)
					{
						for (int j = 0; j < 3; j++)
						{
							graphics.drawImage(reelFrame, columnX[j], rowY[i], Graphics.TOP | Graphics.LEFT);
						}
					}
				}
				else if (phase == 6)
				{
					// Each row keeps drawing strips until the tick its symbols are filled (top 50,
					// middle 40, bottom 30), and only in columns whose cell is still -1, so held
					// columns stay still.
					if (timer <= 50)
					{
						// top row
						graphics.setClip(0, 158, 360, 75);
						for (int i = 0; i < 3; i++)
						{
							if (reelGrid[0][i] < 0)
							{
								graphics.setClip(35 + (i * 100), 158 + reelOffset - 124, 92, 207);
								graphics.drawImage(reelAnim, ((35 + (i * 100)) - (spinFrame * 92)), 158 + reelOffset - 124,
								Graphics.TOP | Graphics.LEFT);
								graphics.setClip(35 + (i * 100), 148 + reelOffset - 124, 92, 207);
								graphics.drawImage(reelAnim, ((35 + (i * 100)) - (spinFrame * 92)), 148 + reelOffset - 124,
								Graphics.TOP | Graphics.LEFT);
								if (reelOffset <= 121)
								{
									graphics.setClip(35 + (i * 100), 158 + reelOffset,       92, 207);
									graphics.drawImage(reelAnim, ((35 + (i * 100)) - (spinFrame * 92)), 158 + reelOffset,
									Graphics.TOP | Graphics.LEFT);
									graphics.setClip(35 + (i * 100), 148 + reelOffset,       92, 207);
									graphics.drawImage(reelAnim, ((35 + (i * 100)) - (spinFrame * 92)), 148 + reelOffset,
									Graphics.TOP | Graphics.LEFT);
								}
								else
								{
									graphics.setClip(35 + (i * 100), 158 + reelOffset - 248, 92, 207);
									graphics.drawImage(reelAnim, ((35 + (i * 100)) - (spinFrame * 92)), 158 + reelOffset - 248,
									Graphics.TOP | Graphics.LEFT);
									graphics.setClip(35 + (i * 100), 148 + reelOffset - 248, 92, 207);
									graphics.drawImage(reelAnim, ((35 + (i * 100)) - (spinFrame * 92)), 148 + reelOffset - 248,
									Graphics.TOP | Graphics.LEFT);
								}

							}
						}
					}

					if (timer <= 40)
					{
						// middle row
						graphics.setClip(0, 239, 360, 75);
						for (int i = 0; i < 3; i++)
						{
							if (reelGrid[1][i] < 0)
							{
								graphics.setClip(35 + (i * 100), 158 + reelOffset - 124, 92, 207);
								graphics.drawImage(reelAnim, ((35 + (i * 100)) - (spinFrame * 92)), 158 + reelOffset - 124,
								Graphics.TOP | Graphics.LEFT);
								graphics.setClip(35 + (i * 100), 148 + reelOffset - 124, 92, 207);
								graphics.drawImage(reelAnim, ((35 + (i * 100)) - (spinFrame * 92)), 148 + reelOffset - 124,
								Graphics.TOP | Graphics.LEFT);
								if (reelOffset <= 121)
								{
									graphics.setClip(35 + (i * 100), 158 + reelOffset,       92, 207);
									graphics.drawImage(reelAnim, ((35 + (i * 100)) - (spinFrame * 92)), 158 + reelOffset,
									Graphics.TOP | Graphics.LEFT);
									graphics.setClip(35 + (i * 100), 148 + reelOffset,       92, 207);
									graphics.drawImage(reelAnim, ((35 + (i * 100)) - (spinFrame * 92)), 148 + reelOffset,
									Graphics.TOP | Graphics.LEFT);
								}
								else
								{
									graphics.setClip(35 + (i * 100), 158 + reelOffset - 248, 92, 207);
									graphics.drawImage(reelAnim, ((35 + (i * 100)) - (spinFrame * 92)), 158 + reelOffset - 248,
									Graphics.TOP | Graphics.LEFT);
									graphics.setClip(35 + (i * 100), 148 + reelOffset - 248, 92, 207);
									graphics.drawImage(reelAnim, ((35 + (i * 100)) - (spinFrame * 92)), 148 + reelOffset - 248,
									Graphics.TOP | Graphics.LEFT);
								}

							}
						}
					}
					if (timer <= 30)
					{
						// bottom row
						graphics.setClip(0, 324, 360, 75);
						for (int i = 0; i < 3; i++)
						{
							if (reelGrid[2][i] < 0)
							{
								graphics.setClip(35 + (i * 100), 216 + reelOffset - 124, 92, 207);
								graphics.drawImage(reelAnim, ((35 + (i * 100)) - (spinFrame * 92)), 216 + reelOffset - 124,
								Graphics.TOP | Graphics.LEFT);
								graphics.setClip(35 + (i * 100), 206 + reelOffset - 124, 92, 207);
								graphics.drawImage(reelAnim, ((35 + (i * 100)) - (spinFrame * 92)), 206 + reelOffset - 124,
								Graphics.TOP | Graphics.LEFT);
								if (reelOffset <= 121)
								{
									graphics.setClip(35 + (i * 100), 216 + reelOffset,       92, 207);
									graphics.drawImage(reelAnim, ((35 + (i * 100)) - (spinFrame * 92)), 216 + reelOffset,
									Graphics.TOP | Graphics.LEFT);
									graphics.setClip(35 + (i * 100), 206 + reelOffset,       92, 207);
									graphics.drawImage(reelAnim, ((35 + (i * 100)) - (spinFrame * 92)), 206 + reelOffset,
									Graphics.TOP | Graphics.LEFT);
								}
								else
								{
									graphics.setClip(35 + (i * 100), 216 + reelOffset - 248, 92, 207);
									graphics.drawImage(reelAnim, ((35 + (i * 100)) - (spinFrame * 92)), 216 + reelOffset - 248,
									Graphics.TOP | Graphics.LEFT);
									graphics.setClip(35 + (i * 100), 206 + reelOffset - 248, 92, 207);
									graphics.drawImage(reelAnim, ((35 + (i * 100)) - (spinFrame * 92)), 206 + reelOffset - 248,
									Graphics.TOP | Graphics.LEFT);
								}

							}
						}
					}

					// The board is drawn on top, then frames over every filled cell; the three
					// timer tests add whole rows of frames as each row stops.
					graphics.setClip(0, 0, 360, 640);
					// board and frames of the stopped reels
					graphics.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
					for (int i = 0; i < 3; i++)
					{
						for (int j = 0; j < 3; j++)
						{
							if (reelGrid[i][j] > -1)
							{
								graphics.drawImage(reelFrame, columnX[j], rowY[i], Graphics.TOP | Graphics.LEFT);
							}
						}
					}
					if (timer > 30)
					{
						for (int i = 2; i < 3; i++)
						{
							for (int j = 0; j < 3; j++)
							{
								graphics.drawImage(reelFrame, columnX[j], rowY[i], Graphics.TOP | Graphics.LEFT);
							}
						}
					}
					if (timer > 40)
					{
						for (int i = 1; i < 3; i++)
						{
							for (int j = 0; j < 3; j++)
							{
								graphics.drawImage(reelFrame, columnX[j], rowY[i], Graphics.TOP | Graphics.LEFT);
							}
						}
					}
					if (timer > 50)
					{
						for (int i = 0; i < 3; i++)
						{
							for (int j = 0; j < 3; j++)
							{
								graphics.drawImage(reelFrame, columnX[j], rowY[i], Graphics.TOP | Graphics.LEFT);
							}
						}
					}
				}

				// Hold choice. A held column's button shows holdButtons[1], drawn last so nothing
				// covers it. The focused, unheld column flashes that image while timer is under 15
				// of its 20-tick cycle, and only while holdFlag is 0, that is, while the lever
				// does not have focus.
				if (phase == 5)
				{
					graphics.setClip(0, 0, 360, 640);
					for (int i = 0; i < 3; i++)
					{
						for (int j = 0; j < 3; j++)
						{
							graphics.drawImage(reelFrame, columnX[j], rowY[i], Graphics.TOP | Graphics.LEFT);
						}
					}
					graphics.drawImage(midlet.smallGrayBand, 0, 80, Graphics.TOP | Graphics.LEFT);
					midlet.drawString("Touch the hold or touch the lever", graphics, 0, 100, Graphics.VCENTER | Graphics.HCENTER,
												360, 1);
					if (selection == 0 && holdFlag == 0 && timer < 15 && holdLocked[0] == 0)
					{
						graphics.drawImage(holdButtons[1], 44, 398, Graphics.TOP | Graphics.LEFT);
					}
					else
					{
						graphics.drawImage(holdButtons[0], 44, 398, Graphics.TOP | Graphics.LEFT);
					}
					if (selection == 1 && holdFlag == 0 && timer < 15 && holdLocked[1] == 0)
					{
						graphics.drawImage(holdButtons[1], 144, 398, Graphics.TOP | Graphics.LEFT);
					}
					else
					{
						graphics.drawImage(holdButtons[0], 144, 398, Graphics.TOP | Graphics.LEFT);
					}
					if (selection == 2 && holdFlag == 0 && timer < 15 && holdLocked[2] == 0)
					{
						graphics.drawImage(holdButtons[1], 244, 398, Graphics.TOP | Graphics.LEFT);
					}
					else if (selection == 2 && holdFlag == 0 && holdLocked[2] == 1)
					{
						graphics.drawImage(holdButtons[1], 244, 398, Graphics.TOP | Graphics.LEFT);
					}
					else
					{
						graphics.drawImage(holdButtons[0], 244, 398, Graphics.TOP | Graphics.LEFT);
					}
					if (holdLocked[0] == 1)
					{
						graphics.drawImage(holdButtons[1], 44, 398, Graphics.TOP | Graphics.LEFT);
					}
					if (holdLocked[1] == 1)
					{
						graphics.drawImage(holdButtons[1], 144, 398, Graphics.TOP | Graphics.LEFT);
					}
					if (holdLocked[2] == 1)
					{
						graphics.drawImage(holdButtons[1], 244, 398, Graphics.TOP | Graphics.LEFT);
					}
					if (holdFlag == 1)
					{
						graphics.setClip(0, 0, 360, 640);
					}
				}
				else
				{
					graphics.drawImage(holdButtons[0], 44, 398, Graphics.TOP | Graphics.LEFT);
					graphics.drawImage(holdButtons[0], 144, 398, Graphics.TOP | Graphics.LEFT);
					graphics.drawImage(holdButtons[0], 244, 398, Graphics.TOP | Graphics.LEFT);

				}
				//paint spin lever background
				graphics.setClip(0, 0, 360, 640);
				graphics.setClip(324, 500, 30, 125);
				// spin.png is a strip of 30-pixel lever frames. leverFrame, 0 to 8, picks one
				// through the 30-pixel clip.
				graphics.drawImage(spinLever, 324 - (leverFrame * 30), 500, Graphics.TOP | Graphics.LEFT);

				//paint row win amount
				boolean winflag = false;
				graphics.setClip(0, 0, 360, 640);
				// Icons appear for every rolled cell outside phase 0, at steps of 99 pixels per
				// column and 84 per row. In phase 4 each row with a rolled cell also gets a band
				// showing its win, lineWins[i]*betAmount, which is 0 on a losing row.
				for (int i = 0; i < reelGrid.length; i++)
				{
					for (int j = 0; j < reelGrid[i].length; j++)
					{
						if (reelGrid[i][j] > -1) //only when the card is rolled
						{
							graphics.setClip(0, 0, 360, 640);
							if (phase != 0)
							{
								graphics.drawImage(icons[reelGrid[i][j]], 44 + (j * 99), 160 + (i * 84), Graphics.TOP | Graphics.LEFT);
							}
							// lineWins[i] * betAmount for each row
							if (phase == 4)
							{
								graphics.drawImage(reelBand, 20, 178 + (i * 81), Graphics.TOP | Graphics.LEFT);
								graphics.drawImage(holdButton, 144, 176 + (i * 82), Graphics.TOP | Graphics.LEFT);
								midlet.drawNumber("$ " + (lineWins[i] * betAmount), graphics, 154, 189 + (i * 82), 3);
								if (lineWins[i] > 0)
								{
									winflag = true;
								}
							}
						}
					}
				}
				graphics.setClip(0, 0, 360, 640);
				if (phase == 0)
				{
					if (betAmount <= 0)
					{

						graphics.drawImage(midlet.smallGrayBand, 0, 272, Graphics.TOP | Graphics.LEFT);
						midlet.drawString("Please make a bet !", graphics, 0, 301, Graphics.VCENTER | Graphics.HCENTER,
													360, 1);
						// Below 8 of blinkCounter's 20 ticks the right arrow shows, prompting for
						// a bet.
						if (blinkCounter < 8)
						{
						   graphics.drawImage(rightArrow, 114, 462, Graphics.TOP | Graphics.LEFT);
						}
					}
					else
					{
						// Display message
						graphics.drawImage(midlet.smallGrayBand, 0, 272, Graphics.TOP | Graphics.LEFT);
						if (blinkCounter < 8)
						{
							midlet.drawString("Touch the lever", graphics, 0, 301, Graphics.VCENTER | Graphics.HCENTER,
														360, 1);
						}
					}
					graphics.setClip(0, 0, 360, 640);
				}
				graphics.setClip(0, 0, 360, 640);
				// winflag is set only in phase 4, so the win message appears only during the
				// result display.
				if (winflag == true)
				{
					graphics.drawImage(midlet.smallGrayBand, 0, 80, Graphics.TOP | Graphics.LEFT);

					midlet.drawString("You won $ " + winAmount, graphics, 0, 112, Graphics.VCENTER | Graphics.HCENTER,
												360, 1);
				}
				else if (phase == 4) //losing draw
				{
					graphics.drawImage(midlet.smallGrayBand, 0, 80, Graphics.TOP | Graphics.LEFT);
					
					// The lose message shows what the spin cost: betAmount in low-balance mode,
					// betAmount*3 otherwise.
					if (lostBet == true)
					{
						midlet.drawString("You lose $ " + betAmount, graphics, 0, 112, Graphics.VCENTER | Graphics.HCENTER,
												360, 1);
					}
					else
					{
						midlet.drawString("You lose $ " + (betAmount * 3), graphics, 0, 112, Graphics.VCENTER | Graphics.HCENTER,
												360, 1);

					}
				}
				//paint pause menu
				if (gameState == 10)
				{
					// Three menu items 80 pixels apart: the item at menuIndex gets the pauseBox
					// image and the others get an outline.
					graphics.setClip(0, 0, 360, 640);
					if (subMenu != -2)
					{
						//paint popupBackground
						graphics.drawImage(midlet.mediumRedBand, 0, 162, Graphics.TOP | Graphics.LEFT);
						graphics.setColor(11742766);
						// outline the unselected menu items
						for (int i = 0; i < 3; i++)
						{
							if (i != menuIndex)
							{
								graphics.drawRect(87, 214 + (i * 80), 186, 49);
							}
						}
						graphics.drawImage(midlet.pauseBox, 87, 214 + (menuIndex * 80), Graphics.TOP | Graphics.LEFT);
						midlet.drawString("RESUME", graphics, 0, 228, Graphics.VCENTER | Graphics.HCENTER,
													360, 1);
						midlet.drawString("MAIN MENU", graphics, 0, 308, Graphics.VCENTER | Graphics.HCENTER,
													360, 1);
						midlet.drawString("VIEW GOALS", graphics, -4, 388, Graphics.VCENTER | Graphics.HCENTER,
													360, 1);
					}
					else
					{
						drawAwards(graphics);
					}
				}
				else if (phase == 7) //payout page
				{
					// Each page has 5 rows, and each row shows one symbol three times next to its
					// payout multiplier.
					graphics.setClip(0, 0, 360, 640);
					graphics.drawImage(midlet.largeBand, 0, 0, Graphics.TOP | Graphics.LEFT);
					midlet.drawString("PAY TABLE", graphics, 0, 40, Graphics.VCENTER | Graphics.HCENTER,
												360, 1);
					switch (payPage)
					{
						case 0:
						{
									// Page 0 lists symbols 0 to 4; page 1 lists symbols 5 to 9.
									for (int i = 0; i < 5; i++)
									{
										for (int j = 0; j < 3; j++)
										{
											graphics.drawImage(icons[i], 16 + (j * 90), 100 + (i * 89), Graphics.TOP | Graphics.LEFT);
										}
										midlet.drawNumber("" + payouts[i], graphics, 280, 125 + (i * 89), 1);
									}
									break;
						}
						case 1:
						{
									for (int i = 0; i < 5; i++)
									{
										for (int j = 0; j < 3; j++)
										{
											graphics.drawImage(icons[i + 5], 16 + (j * 90), 100 + (i * 89), Graphics.TOP | Graphics.LEFT);
										}
										midlet.drawNumber("" + payouts[i + 5], graphics, 280, 125 + (i * 89), 1);
									}
									break;
						}
					}
					graphics.setClip(0, 0, 360, 640);
					midlet.drawString((payPage + 1) + " / " + 2, graphics, 0, 558, Graphics.VCENTER | Graphics.HCENTER,
												360, 1);
					graphics.drawImage(midlet.backImage, 356, 624, Graphics.BOTTOM | Graphics.RIGHT);
					// page arrows
					if (payArrowState == 0)
					{
						// The clip at 110 shows the first 21 columns of the arrow image. The clip
						// at 240, with the image drawn at 219, shows columns 21 to 41, so each
						// arrow is a different slice of the same image.
						graphics.setClip(110, 550, 21, 39);
						graphics.drawImage(midlet.whiteArrow, 110, 550, Graphics.TOP | Graphics.LEFT);
						graphics.setClip(240, 550, 21, 39);
						graphics.drawImage(midlet.whiteArrow, 219, 550, Graphics.TOP | Graphics.LEFT);
					}
					else if (payArrowState == 1)
					{
						graphics.setClip(110, 550, 21, 39);
						graphics.drawImage(midlet.redArrow, 110, 550, Graphics.TOP | Graphics.LEFT);
						graphics.setClip(240, 550, 21, 39);
						graphics.drawImage(midlet.whiteArrow, 219, 550, Graphics.TOP | Graphics.LEFT);
					}
					else if (payArrowState == 2)
					{
						graphics.setClip(110, 550, 21, 39);
						graphics.drawImage(midlet.whiteArrow, 110, 550, Graphics.TOP | Graphics.LEFT);
						graphics.setClip(240, 550, 21, 39);
						graphics.drawImage(midlet.redArrow, 219, 550, Graphics.TOP | Graphics.LEFT);
					}
				}
				//gameover screen
				if (gameState == 12)
				{
					// Bets lost is derived as totalBets minus totalBetsWon, since every spin adds
					// one to totalBets.
					graphics.setClip(0, 0, 360, 640);
					graphics.drawImage(midlet.largeBand, 0, 0, Graphics.TOP | Graphics.LEFT);
					midlet.drawString("GAME OVER !", graphics, 0, 120, Graphics.VCENTER | Graphics.HCENTER,
												360, 1);
					midlet.drawString("Total bets", graphics, 20, 170, Graphics.VCENTER | Graphics.HCENTER,
												360, 0);
					midlet.drawString("" + totalBets, graphics, 337, 170, Graphics.VCENTER | Graphics.HCENTER,
												360, 2);
					midlet.drawString("Bets won", graphics, 20, 220, Graphics.VCENTER | Graphics.HCENTER,
												360, 0);
					midlet.drawString("" + totalBetsWon, graphics, 337, 220, Graphics.VCENTER | Graphics.HCENTER,
												360, 2);
					midlet.drawString("Bets lost", graphics, 20, 270, Graphics.VCENTER | Graphics.HCENTER,
												360, 0);
					midlet.drawString("" + (totalBets - totalBetsWon), graphics, 337, 270, Graphics.VCENTER | Graphics.HCENTER,
												360, 2);
					midlet.drawString("Highest won", graphics, 20, 320, Graphics.VCENTER | Graphics.HCENTER,
												360, 0);
					midlet.drawString("$ " + highestWin, graphics, 337, 320, Graphics.VCENTER | Graphics.HCENTER,
												360, 2);
					midlet.drawString("Continuous won", graphics, 20, 370, Graphics.VCENTER | Graphics.HCENTER,
												360, 0);
					midlet.drawString("" + maxStreak, graphics, 337, 370, Graphics.VCENTER | Graphics.HCENTER,
												360, 2);
					midlet.drawString("Retry ?", graphics, 0, 420, Graphics.VCENTER | Graphics.HCENTER,
												360, 1);
					graphics.drawImage(midlet.continueImage, 20, 490, Graphics.TOP | Graphics.LEFT);
				}
				else if (phase != 7)
				{
					graphics.setClip(0, 0, 360, 640);
					// The balance, the total bet and the per-row bet are hidden while the pause
					// menu is open.
					if (gameState != 10)
					{
						//When not in pause
						midlet.drawNumber("$ " + bankBalance, graphics, 90, 518, 5);
						// While lostBet is set and the balance is under 30, the total bet shows
						// betAmount; otherwise it shows betAmount*3, matching what the spin
						// charges.
						if (lostBet == true && bankBalance < 30)
						{
							if (lostBet == true)
							{
								midlet.drawNumber("$ " + betAmount, graphics, 220, 461, 5);
							}
						}
						else
						{
							midlet.drawNumber("$ " + (betAmount * 3), graphics, 220, 461, 5);
						}
						midlet.drawNumber("$ " + betLevel, graphics, 48, 461, 5);
					}
				}
				graphics.setClip(0, 0, 360, 640);
				if (phase != 7)
				{
					// The home button is drawn on every screen of this path except the pay table,
					// which has its own back image.
					graphics.drawImage(midlet.homeButton, 310, 6, Graphics.TOP | Graphics.LEFT);
				}
			}
			break;
			case 8: {
				// The loading screen is black with a single banner.
				graphics.setColor(0);
				graphics.fillRect(0, 0, 360, 640);
				graphics.setClip(0, 0, 360, 640);
				//draw gray rectangle
				graphics.drawImage(midlet.smallGrayBand, 0, 272, Graphics.TOP | Graphics.LEFT);

				midlet.drawString("LOADING...", graphics, 0, 301, Graphics.VCENTER | Graphics.HCENTER,
											360, 1);

			}
			break;
		}
		// Leaves the full-screen clip set for whatever paints next.
		graphics.setClip(0, 0, 360, 640);
	}

	/**
	 * Awards panel of the pause menu: fixed medal thresholds, and a prompt that blinks from the
	 * timer that update advances while subMenu is -2.
	 */
	private void drawAwards(Graphics graphics)
	{
		graphics.drawImage(midlet.mediumRedBand, 0, 162, Graphics.TOP | Graphics.LEFT);

		graphics.setClip(0, 0, 360, 640);
		midlet.drawString("AWARDS", graphics, 0, 195, Graphics.VCENTER | Graphics.HCENTER,
								360, 1);
					
		graphics.drawImage(midlet.goldMedal, 138, 240, Graphics.TOP | Graphics.LEFT);
		graphics.drawImage(midlet.silverMedal, 138, 294, Graphics.TOP | Graphics.LEFT);
		graphics.drawImage(midlet.bronzeMedal, 138, 350, Graphics.TOP | Graphics.LEFT);

		graphics.setClip(0, 0, 360, 640);

		midlet.drawString("Gold", graphics, 40, 250, Graphics.VCENTER | Graphics.HCENTER,
									360, 0);
		midlet.drawString("Silver", graphics, 40, 300, Graphics.VCENTER | Graphics.HCENTER,
									360, 0);
		midlet.drawString("Bronze", graphics, 40, 360, Graphics.VCENTER | Graphics.HCENTER,
									360, 0);

		midlet.drawString("$ 25000", graphics, 320, 248, Graphics.VCENTER | Graphics.HCENTER,
									360, 2);
		midlet.drawString("$ 20000", graphics, 320, 298, Graphics.VCENTER | Graphics.HCENTER,
									360, 2);
		midlet.drawString("$ 15000", graphics, 320, 358, Graphics.VCENTER | Graphics.HCENTER,
									360, 2);

		if (timer < 15)
		{
			midlet.drawString("Touch to continue", graphics, 0, 415, Graphics.VCENTER | Graphics.HCENTER,
										360, 1);
		}
	}

	/**
	 * Applies pendingKey to the current state and phase. Keys 2 and 8 move up and down or change
	 * the bet, 4 and 6 move left and right, 5 activates, and -7 pauses. Each branch checks
	 * gameState and phase itself, so a key with no meaning on the current screen does nothing, and
	 * pendingKey is cleared at the end in every case.
	 */
	private void handleKey()
	{
		switch (pendingKey)
		{
			case -7: { // left soft key
				if (gameState == 9)
				{
					// In the pay table the soft key returns to betting instead of pausing.
					if (phase != 7)
					{
						// Enter pause screen
						menuIndex = 0;
						sound.rewind();
						gameState = 10;
					}
					else if (phase == 7)
					{
								phase = 0;
					}
				}
			}
			break;
			case Canvas.KEY_NUM2: {
                                // Move UP to buttons
				if (phase == 7)
				{
					if (selection > 0)
						selection = (selection + 2 - 1) % 2;
				}
				else if (gameState == 10)
				{
					//pause menu navigation
					menuIndex = (menuIndex + 3 - 1) % 3;
				}
				else if (gameState == 9)
				{
					//no hold activation
					if (phase == 0)
					{
						// Raises the per-row bet while the bet control has focus, up to 5. With 30
						// or more in the bank any level is allowed. Below 30 the bet rises only
						// while it is under the balance, and lostBet marks that the spin will
						// charge it once: a balance of 5 lets a bet of 4 rise to 5 but no further.
						if (selection == 0 && betLevel < 5)
						{
							if (bankBalance >= 30)
							{
							   betLevel++;
							   betLevel %= 11;
							   betAmount = betLevel;
							   if (betAmount > 10)
							   {
								   betAmount = 0;
							   }
							   lostBet = false;
							}
							else
							{
								if (betAmount < bankBalance)
								{
									lostBet = true;
									betLevel++;
									betAmount = betLevel;
								}
							}
						}
					}
					else
					{
						// Key 2 in the hold phase moves focus from the lever back to the hold
						// buttons.
						if (phase == 5)
						{
							holdFlag = 0;
						}
					}
				}
			}
			break;
			case Canvas.KEY_NUM4: {
                                //Move Left to buttons
				if (gameState == 9)
				{
					if (phase == 0)
					{
						// Wraps left across the four betting controls; from -1, with nothing
						// focused, it lands on 2, since (-1+4-1)%4 = 2.
						selection = (selection + 4 - 1) % 4;
					}
					else
					{
						if (phase == 5)
						{
							// In the hold phase it wraps across the three columns instead.
							selection = (selection + 3 - 1) % 3;
						}
						else if (phase == 7)
						{
							payPage = (payPage + 1) % 2;
						}
					}
				}
			}
			break;
			case Canvas.KEY_NUM5: {
				//Selection
				if (gameState == 9)
				{
					switch (phase)
					{
						case 0:
						{
									if (selection == 0)
									{

									}
									else if (selection == 1)
									{
										// Largest bet: 10 per row when the bank holds 30 or more,
										// otherwise the whole balance in low-balance mode.
										if (bankBalance >= 30)
										{
											betAmount = 10;
											lostBet = false;
										}
										else if (bankBalance < 30)
										{
											betAmount = bankBalance;
											lostBet = true;
										}
									}
									else if (selection == 2 && betAmount != 0)
									{
										// Spin the reels
										for (int i = 0; i < reelGrid.length; i++) {
											// Every cell goes back to -1 and every row's win to 0,
											// so phases 1 and 6 fill only what this spin rolls and
											// phase 4 scores from scratch.
											for (int j = 0; j < reelGrid[i].length; j++)
											{
												reelGrid[i][j] = -1; 
											}
											lineWins[i] = 0; 
										}
										spinFrame = 0;
										phase = 1;
										// The charge is three rows times betAmount, so a bet of 5
										// costs 15. Under 30 only betAmount is charged: a balance
										// of 20 with a bet of 20 drops to 0, and if that spin wins
										// nothing the game ends.
										if (bankBalance >= 30)
										{
											bankBalance -= (betAmount * 3);
											lostBet = false;
										}
										else
										{
											bankBalance -= betAmount;
											lostBet = true;
										}
										// Resets the counters phase 1 runs on; the lever starts
										// rising from frame 0.
										timer = 0;
										reelOffset = 0;
										leverFrame = 0;
										leverDirection = 0;
										sound.prepare("/res/menuImg/sound/roll.wav", 4);
										sound.volume = midlet.soundVolume;
										sound.play();
									}
									else if (selection == 3)
									{
										// selection 0 also sets the starting focus that keys 2 and
										// 8 move in the pay table.
										phase = 7;
										selection = 0;
									}
						}
						break;

						case 5: {
									// Toggles the hold on the focused column. Rows 0 and 1 of that
									// column take the bottom row's symbol when empty, or go back
									// to -1 when filled, so a held column shows three of the same
									// symbol. Focus then moves to another unheld column.
									if (holdFlag == 0)
									{
										int selectionNo;
										if (selection == 0)
										{
											for (int i = 0; i < reelGrid.length - 1; i++)
											{
												for (int j = 0; j < 1; j++)
												{
													// copy the bottom row's symbol into an empty cell, clear a filled one
													if (reelGrid[i][j] == -1)
													{
														reelGrid[i][j] = reelGrid[reelGrid.length - 1][0];
													}
													else
													{
														reelGrid[i][j] = -1;
													}

												}
											}
											if (holdLocked[0] == 0)
											{
												holdLocked[0] = 1;
											}
											else
											{
												holdLocked[0] = 0;
											}
											// Focus goes to column 1 if it is unheld, else to
											// column 2 if that is unheld; with both held it stays
											// on column 0.
											if (holdLocked[1] == 0)
											{
												selectionNo = 1;
												selection = selectionNo;
											}
											else
											{
												if (holdLocked[2] == 0)
												{
													selectionNo = 2;
													selection = selectionNo;
												}
											}
										}
										else
										{
											if (selection == 1)
											{
												for (int i = 0; i < reelGrid.length - 1; i++)
												{
													for (int j = 1; j < 2; j++)
													{
														if (reelGrid[i][j] == -1)
														{
															reelGrid[i][j] = reelGrid[reelGrid.length - 1][1];
														}
														else
														{
															reelGrid[i][j] = -1;
														}

													}
												}
												if (holdLocked[1] == 0)
												{
													holdLocked[1] = 1;
												}
												else
												{
													holdLocked[1] = 0;
												}
												if (holdLocked[0] == 0)
												{
													selectionNo = 0;
													selection = selectionNo;
												}
												else
												{
													if (holdLocked[2] == 0)
													{
														selectionNo = 2;
														selection = selectionNo;
													}
												}
											}
											else
											{
												if (selection == 2)
												{
													for (int i = 0; i < reelGrid.length - 1; i++)
													{
														for (int j = 2; j < 3; j++)
														{
															if (reelGrid[i][j] == -1)
															{
																reelGrid[i][j] = reelGrid[reelGrid.length - 1][2];
															}
															else
															{
																reelGrid[i][j] = -1;
															}
														}
													}
													if (holdLocked[2] == 0)
													{
														holdLocked[2] = 1;
													}
													else
													{
														holdLocked[2] = 0;
													}
													if (holdLocked[1] == 0)
													{
														selectionNo = 1;
														selection = selectionNo;
													}
													else
													{
														if (holdLocked[0] == 0)
														{
															selectionNo = 0;
															selection = selectionNo;
														}
													}
												}
											}
										}

										// Once all nine cells are filled, which happens when all
										// three columns are held, there is nothing left to respin,
										// so scoring starts at once.
										int filledCells = 0;
										for (int i = 0; i < reelGrid.length; i++)
										{
											for (int j = 0; j < reelGrid[i].length; j++)
											{
												if (reelGrid[i][j] > -1)
												{
													filledCells++;
													if (filledCells == (reelGrid.length * reelGrid.length))
													{
														sound.prepare("/res/menuImg/sound/roll.wav", 4);
														sound.rewind();
														phase = 4;
													}
												}
											}
										}
									}
									else
									{
												if (holdFlag == 1)
												{

													// Lever pulled: every column whose top cell is
													// empty, meaning the column is not held, is cleared
													// down through the bottom row. Only held columns
													// survive, and phase 6 rolls the rest.
													for (int i = 0; i < reelGrid.length; i++)
													{
														for (int j = 0; j < reelGrid[i].length; j++)
														{
															// clear every column whose top cell is still empty
															if (reelGrid[0][j] < 0)
															{
																reelGrid[i][j] = -1;
															}
														}
													}
													holdLocked[0] = 0;
													holdLocked[1] = 0;
													holdLocked[2] = 0;
													leverFrame = 0;
													leverDirection = 0;
													sound.prepare("/res/menuImg/sound/roll.wav", 4);
													sound.volume = midlet.soundVolume;
													sound.play();
													spinFrame = 0;
													phase = 6;
												}
									}
						}
						break;

						case 4: {
									// 80 is above 30, so the next tick ends the result display. Before the
									// scoring tick has run, the key is ignored.
									if (reelOffset > 0)
									{
										// Jumping to 80 is needed because the display only ends
										// once reelOffset is above 30.
										reelOffset = 80;
									}
						}
						break;

						case 7: {
									// Key 5 returns to the first pay-table page.
									payPage = 0;
						}
						break;

					}
				}
				else if (gameState == 10)
				{
					// While the awards panel is open, key 5 closes it back to the pause menu.
					if (subMenu == -2)
					{
						subMenu = 0;
						selection = 0;
					}
					else if (menuIndex == 0)
					{
						// Resume button
						gameState = 9;
					}
					else if (menuIndex == 1)
					{
						// Main menu button
						midlet.updateGameScreen();
					}
					else if (menuIndex == 2)
					{
						// Opens the awards panel; update then runs its blink timer.
						subMenu = -2;
					}
					else if (menuIndex == 3 || (selection != 4))
					{
					}
				}
				else if (gameState == 12)
				{
					//Game Over
					gameState = 9;
					phase = 0;
					// The balance saved when the game ended is 0 or less, so restoreState starts a
					// new game at 250 with cleared statistics.
					restoreState();
				}
			}
			break;
			case Canvas.KEY_NUM6: {
                                //Move Right to buttons
				if (gameState == 9)
				{
					if (phase == 0)
					{
						// From -1, the first right press focuses control 0.
						selection = (selection + 1) % 4;
					}
					else
					{
						if (phase == 5)
						{
							selection = (selection + 1) % 3;
						}
						else if (phase == 7)
						{
							// With only two pages, left and right both just flip between them.
							payPage = (payPage + 1) % 2;
						}
					}
				}
			}
			break;
			case Canvas.KEY_NUM8: {
                                // Move Down to buttons
				if (phase == 7)
				{
					if (selection < 2)
						selection = (selection + 1) % 2;
				}
				else
				{
					if (gameState == 10)
					{
						//pause menu navigation
						menuIndex = (menuIndex + 1) % 3;
					}
					else if (gameState == 9)
					{
						if (phase == 0)
						{
							// Lowers the per-row bet while the bet control has focus, but never
							// below 1.
							if (betLevel > 1)
							{
								if (selection == 0)
								{
								   betLevel--;
								   betLevel %= 11;
								   betAmount = betLevel;
								   if (betAmount > 10)
								   {
									   betAmount = 0;
								   }
								}
							}
						}
						else
						{
							if (phase == 5)
							{
								// Moves focus from the hold buttons to the lever; the next key 5
								// starts the respin.
								holdFlag = 1;
							}
						}
					}
				}
			}
			break;
		}
		// Cleared every tick, so a key is applied once and a tick with no press changes nothing
		// here.
		pendingKey = 0;
	}

}
