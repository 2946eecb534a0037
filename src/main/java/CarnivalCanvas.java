/*
 * Runs the menu shell of a touch-screen collection of five carnival games and hands control to
 * whichever game screen is chosen. A single thread in run() advances the current screen's counters
 * on 32 ms frame boundaries, applies one queued action through processKey, and repaints; paint
 * draws whichever screen gameState names. The key and pointer callbacks never assign gameState
 * themselves: they test hit rectangles, set highlight fields, and queue a code in pendingKey, or
 * write straight into the running game's fields. Menus, help, statistics and prompts share static
 * counters, while entering a game creates or reloads its screen object, which releaseScreen later
 * frees.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Extends GameCanvas and implements Runnable, so one object is both the drawing surface and the
 * body of gameThread.
 */
public final class CarnivalCanvas extends GameCanvas implements Runnable {

    /**
     * Shared owner of saved statistics, common images (back, select, arrows, medals, icons) and
     * helpers such as drawString, setSettings, resetGameStatistics and exit. The constructor reads
     * midlet fields right away, so it must be passed a non-null instance.
     */
    public CarnivalBlastV1Midlet midlet;
    /**
     * Menu audio. It is rewound, released and set to null before a game starts, when the sound
     * screen opens, and when the canvas is hidden on a menu screen; in this class only the
     * constructor and resumeGame create a new one.
     */
    public AudioPlayer menuPlayer;
    /**
     * run() keeps looping only while this field still refers to the running thread, so assigning
     * any other value ends the loop after its current frame.
     */
    public Thread gameThread;
    public Image logoImage;
    public Image developerLogo;
    public Image backgroundImage;
    public Image splashImage;
    /**
     * Ten button images loaded from 0.png to 9.png and used in pairs on the game-select screen:
     * slot n shows image 2n normally and image 2n+1 when selectedIndex is n.
     */
    public Image[] digitImages;
    /**
     * Two copies of one tall label strip, [0] yellow and [1] red. Screens clip a 212x59 window and
     * shift the strip up so a single label shows through it; index 1 marks the highlighted button.
     */
    public Image[] menuTextImages;
    public Image nameImage;
    public Image levelImage;
    public Image playGameImage;
    public Image optionsImage;
    public Image aboutImage;
    public Image soundImage;
    public Image helpImage;
    public Image resetImage;
    public Image highScoreImage;
    public Image coinBoxImage;
    public Image coinAnimImage;
    public Image musicBarImage;
    public Image musicRollerImage;
    public Image soundTextImage;
    public Image playBoardImage;
    /**
     * The layout is fixed at 360x640; paint and every touch rectangle use those numbers literally
     * rather than reading these fields.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Translation applied in paint to centre the layout on the screen; with the sizes set in the
     * constructor both come out 0.
     */
    public static int offsetX;
    public static int offsetY;
    /**
     * Holds one queued action per frame. keyPressed stores a code here, and processKey or the
     * running game reads it and zeroes it. A second press before the next frame replaces an unread
     * one. keyReleased and keyRepeated also zero it, so a press released before the loop reads it
     * is lost. Codes used: KEY_NUM2 up, KEY_NUM8 down, KEY_NUM4 left, KEY_NUM6 right, KEY_NUM5 select,
     * -6 and -7 the soft keys; -7 backs out and -6 confirms.
     */
    public static byte pendingKey = 0;
    /**
     * Current screen, read by run, paint, the pointer handlers and processKey: 0 logo, 1 splash, 2
     * sound slider, 3 main menu, 4 options, 5 statistics pages, 6 help pages, 7 about, 8 exit
     * prompt, 9 a game is running, 10 a three-entry menu whose select returns to game select or
     * the main menu, 12 game select, 13 reset prompt from options, 14 reset prompt from the main
     * menu, 15 touches ignored.
     */
    public static byte gameState = 0;
    /**
     * Frame pacing values; frameDuration is the work time of the last frame in milliseconds,
     * measured before the sleep.
     */
    public static long frameStartTime = 0;
    public static long frameDuration = 0;
    /**
     * A counter whose meaning depends on the state: a frame count on the logo, a blink phase 0..19
     * on the splash, a slowed phase 0..19 driving the coin animation on the main menu, and a count
     * held at 5 on the exit prompt.
     */
    public static int animTimer = 0;
    /**
     * Overloaded cursor. On the main menu it starts at -1 and cycles through menuItemCount
     * entries; on game select and throughout state 9 it is the game index 0..4 matching gameNames;
     * on the statistics and help pages it is a scroll position, clamped to 0..36 by drags.
     */
    public static int selectedIndex = 0;
    /**
     * Length of the main-menu cycle used by the up and down keys. Every assignment in this class
     * stores 5, and processKey's main-menu select adds one to selectedIndex only when it is 5.
     */
    public static byte menuItemCount = 0;
    /**
     * Titles of the five games; the index matches selectedIndex on game select and in state 9, and
     * subIndex on the statistics and help pages.
     */
    public String[] gameNames;
    /**
     * Page number on the statistics (0..3) and help (0..5) screens, and a frame counter on the
     * splash, main menu and game select. Entering either page screen, or choosing from the main
     * menu by key, resets it to 0.
     */
    public int subIndex;
    /**
     * Game index recorded by resumeGame when a game returns; releaseScreen frees the game stored
     * under it unless the next game is the same one. It starts at -1, which matches no game.
     */
    public int screenId;
    /**
     * Last touch y, taken at every press and moved by help-screen drags, so each drag step is
     * measured from it.
     */
    public int pointerY;
    /**
     * Which button is drawn highlighted: 0 none, otherwise a 1-based button number on the current
     * screen (1..3 on the main menu, 1..4 on options, 1 left and 2 right arrow on the page
     * screens). A press sets it, and the release or the end of the coin animation clears it.
     */
    public byte selectedOption;
    /**
     * spinning is 1 while the main-menu coin animation plays, and coinFrame is its frame.
     */
    public byte spinning;
    public byte coinFrame;
    /**
     * Dragging the sound slider works only while this is 0; a press inside the slider band sets it
     * to 0.
     */
    public byte sliderLocked;
    /**
     * Set to 0 when a duck shot is fired on press; the release sets hitState to 1 only if this is
     * still 0 and hitState is -1.
     */
    public byte pressArmed;
    /**
     * One field per game, non-null only while that game's screen is loaded. processKey creates
     * them on entry from game select; releaseScreen and the darts restart path set them back to
     * null.
     */
    public CupBettingScreen puzzleCupGame;
    public WhackAMoleScreen smashPumpkinGame;
    public SlotMachine jackpotGame;
    public DuckShootScreen duckShootGame;
    public DartsGame dartsGame;
    /**
     * Reused buffer holding the current help page's text, rebuilt by updateDescription and read by
     * paint each frame.
     */
    public StringBuffer descriptionText;
    /**
     * True while a press on the help screen's text band is held; pointerDragged scrolls only then,
     * and paint draws the scroll thumb red. Release handling on the help screen clears it.
     */
    public boolean dragging;

    /**
     * Builds the canvas and starts the game thread. Images and the first help text are loaded
     * before gameThread.start because the very first frame paints logoImage, and every static
     * counter the loop reads is set first as well.
     */
    public CarnivalCanvas(CarnivalBlastV1Midlet core) {
        // GameCanvas(false) keeps normal key events, so keyPressed, keyReleased and keyRepeated
        // are still delivered.
        super(false);
        this.gameNames = new String[]{"Puzzle cup", "Smash the Pumpkin", "Jackpot", "Shoot the Duck", "Darts"};
        this.subIndex = 0;
        this.screenId = -1;
        this.descriptionText = null;
        setFullScreenMode(true);
        this.midlet = core;
        // The thread is created here but started last, once every field it reads has been set.
        this.gameThread = new Thread(this);
        this.menuPlayer = new AudioPlayer(this);
        screenWidth = 360;
        screenHeight = 640;
        // centre the 360x640 layout on the screen
        offsetX = (screenWidth - 360) >> 1;
        offsetY = (screenHeight - 640) >> 1;
        menuItemCount = 5;
        if (this.midlet.cup_LevelFinised > 0 || this.midlet.gameUnlocked > 0) {
            menuItemCount = 5;
        }
        // Starts on the logo screen; run counts its frames before switching to the splash.
        gameState = 0;
        if (this.midlet.cup_BankBalance > 0) {
            menuItemCount = 5;
        }
        loadImages();
        this.descriptionText = new StringBuffer();
        updateDescription();
        this.gameThread.start();
    }

    /**
     * Puts the menus on game select with nothing chosen: selectedIndex -1 and gameState 12.
     * Callers wanting a different screen overwrite gameState and selectedIndex after the call, as
     * the reset confirmations in processKey do.
     */
    private void resetState() {
        menuItemCount = 5;
        if (this.midlet.cup_LevelFinised > 0 || this.midlet.gameUnlocked > 0) {
            menuItemCount = 5;
        }
        if (this.midlet.cup_BankBalance > 0) {
            menuItemCount = 5;
        }
        selectedIndex = -1;
        gameState = 12;
    }

    /**
     * Clears the reused buffer and appends the help text for the current subIndex. Only pages 0..4
     * have text; page 5, the darts scoring board, and any other value leave it empty. It must run
     * after every change of subIndex on the help screen, as processKey does, or paint keeps
     * showing the previous page's text.
     */
    private void updateDescription() {
        this.descriptionText.setLength(0);
        switch (this.subIndex) {
            case 0:
                this.descriptionText.append("Choose the amount you want to bet, and touch the screen.If you locate the hidden ball correctly, your bet money doubles. Or else, you'll lose the money.  There are totally 10 levels.");
                return;
            case 1:
                this.descriptionText.append("Touch on the pumpkin to break them!. Break all the pumpkin as it appears within the given time. Avoid the red and pink color pumpkins, or you will lose 5 points. If you fail to break the pumpkins you will lose 5 points.");
                return;
            case 2:
                this.descriptionText.append("Choose your bet money and touch lever to form a line of three in a row.You can also hold the row of your choice before you hit spin again. The pay table lists the money you win for different icons.");
                return;
            case 3:
                this.descriptionText.append("Shoot the ducks with in the given time to complete the levels successfully. If you shoot the red duck, you'll lose points. So, watch out! There are totally 5 levels.");
                return;
            case 4:
                this.descriptionText.append("The aim of the game is to reduce the points that you've selected to zero.First, select the points to begin the game.Touch the moving cursor on the horizontal and vertical co-ordinates to place the darts on the board at a position where you desire . The points are reduced as you strike the darts on the board. The dart that brings the score to zero must be a double (i.e., it must be an even number) or the bullseye.If you reduce the score to 1 or below 0 the score is bust.");
                return;
            default:
                return;
        }
    }

    /**
     * Loads every menu image from the application's resources inside one try block. If any load
     * throws IOException, the stack trace is printed and that image and every one listed after it
     * stay null for paint to meet later.
     */
    private void loadImages() {
        try {
            this.logoImage = Image.createImage("/res/menuImg/logoNext.png");
            this.developerLogo = Image.createImage("/res/menuImg/logonwm.png");
            this.backgroundImage = Image.createImage("/res/menuImg/bg.png");
            this.splashImage = Image.createImage("/res/menuImg/splash.png");
            this.nameImage = Image.createImage("/res/menuImg/name.png");
            this.levelImage = Image.createImage("/res/menuImg/level.png");
            this.playGameImage = Image.createImage("/res/menuImg/playGame.png");
            this.optionsImage = Image.createImage("/res/menuImg/options.png");
            this.aboutImage = Image.createImage("/res/menuImg/about.png");
            this.soundImage = Image.createImage("/res/menuImg/sound.png");
            this.helpImage = Image.createImage("/res/menuImg/help.png");
            this.resetImage = Image.createImage("/res/menuImg/reset.png");
            this.highScoreImage = Image.createImage("/res/menuImg/highScore.png");
            this.coinBoxImage = Image.createImage("/res/menuImg/coinBox.png");
            this.coinAnimImage = Image.createImage("/res/menuImg/coinAnim.png");
            this.musicBarImage = Image.createImage("/res/menuImg/musicBar.png");
            this.musicRollerImage = Image.createImage("/res/menuImg/musicRoler.png");
            this.soundTextImage = Image.createImage("/res/menuImg/soundText.png");
            this.menuTextImages = new Image[2];
            this.menuTextImages[0] = Image.createImage("/res/menuImg/menuTextYellow.png");
            this.menuTextImages[1] = Image.createImage("/res/menuImg/menuTextRed.png");
            this.digitImages = new Image[10];
            for (int i = 0; i < 10; i++) {
                // The path is built from the loop counter, so i 3 loads /res/menuImg/3.png.
                this.digitImages[i] = Image.createImage(new StringBuffer().append("/res/menuImg/").append(i).append(".png").toString());
            }
            this.playBoardImage = Image.createImage("/res/menuImg/playBoard.png");
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * Frees the game screen recorded in screenId unless it equals screenToKeep, calling that
     * game's own release method and nulling its field so a later select builds a fresh one.
     * Whenever the ids differ it then requests garbage collection and sleeps 200 ms on the calling
     * thread, which is the game loop when processKey calls it. Example: screenId 2 and
     * screenToKeep 0 frees the slot game; screenId 0 and screenToKeep 0 keeps the cup game so it
     * can be reloaded.
     */
    private void releaseScreen(int screenToKeep) {
        if (this.screenId != screenToKeep) {
            switch (this.screenId) {
                case 0:
                    if (this.puzzleCupGame != null) {
                        this.puzzleCupGame.releaseImages();
                        this.puzzleCupGame = null;
                        break;
                    }
                    break;
                case 1:
                    if (this.smashPumpkinGame != null) {
                        this.smashPumpkinGame.release();
                        this.smashPumpkinGame = null;
                        break;
                    }
                    break;
                case 2:
                    if (this.jackpotGame != null) {
                        this.jackpotGame.releaseImages();
                        this.jackpotGame = null;
                        break;
                    }
                    break;
                case 3:
                    if (this.duckShootGame != null) {
                        this.duckShootGame.release();
                        this.duckShootGame = null;
                        break;
                    }
                    break;
                case 4:
                    if (this.dartsGame != null) {
                        this.dartsGame.dispose();
                        this.dartsGame = null;
                        break;
                    }
                    break;
            }
            System.gc();
            try {
                Thread.sleep(200);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Brings the menus back from a game to game select. It recreates the menu audio if a game
     * start dropped it, calls getGameStatitics on the midlet, and records the game just left in
     * screenId before resetState overwrites selectedIndex with -1; in the other order screenId
     * would get -1 and releaseScreen could no longer find the loaded game.
     */
    public final void resumeGame() {
        if (this.menuPlayer == null) {
            this.menuPlayer = new AudioPlayer(this);
        }
        this.midlet.getGameStatitics();
        this.screenId = selectedIndex;
        resetState();
    }

    /**
     * Body of gameThread. Each frame updates the counters of the current state, applies the queued
     * action in processKey, requests a repaint and sleeps; any exception in a frame is printed and
     * the loop goes on with the next frame.
     */
    @Override
    public final void run() {
        Thread currentThread = Thread.currentThread();
        while (this.gameThread == currentThread) {
            frameStartTime = System.currentTimeMillis();
            try {
                switch (gameState) {
                    // Logo: animTimer reaches 41 after 41 frames, about 1.3 s at 32 ms each, and
                    // then the splash takes over.
                    case 0:
                        animTimer++;
                        if (animTimer > 40) {
                            animTimer = 0;
                            gameState = 1;
                            break;
                        }
                        break;
                    // Splash: subIndex climbs to 25 and stays there, which is when paint shows the
                    // touch prompt and select is accepted; animTimer cycles 0..19, so the prompt
                    // blinks 10 frames on and 10 off.
                    case 1:
                        this.subIndex++;
                        if (this.subIndex >= 25) {
                            this.subIndex = 25;
                        }
                        animTimer = (animTimer + 1) % 20;
                        break;
                    case 3:
                        // This is the coin animation after play is pressed. animTimer advances
                        // every third frame, and coinFrame advances on every frame where animTimer
                        // is even, so coinFrame moves in runs of three frames. Once coinFrame is
                        // past 4 and animTimer is at least 4, the animation stops. The 0 stored by
                        // pointerPressed then opens game select.
                        this.subIndex++;
                        if (this.subIndex % 3 == 0) {
                            animTimer++;
                        }
                        animTimer %= 20;
                        if (this.spinning == 1) {
                            if (animTimer % 2 == 0) {
                                this.coinFrame++;
                            }
                            if (this.coinFrame > 4 && animTimer >= 4) {
                                this.selectedOption = 0;
                                this.coinFrame = 0;
                                this.spinning = 0;
                                if (selectedIndex == 0) {
                                    selectedIndex = -1;
                                    resetState();
                                    gameState = 12;
                                    break;
                                } else if (selectedIndex == 1) {
                                    selectedIndex = 0;
                                    if (this.midlet.cup_BankBalance > 0) {
                                        resetState();
                                        gameState = 14;
                                        break;
                                    } else {
                                        selectedIndex = -1;
                                        gameState = 12;
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                    case 8:
                        animTimer++;
                        // The exit prompt only counts animTimer up to 5 and holds it there;
                        // processKey zeroes it when opening the prompt.
                        if (animTimer > 5) {
                            animTimer = 5;
                            break;
                        }
                        break;
                    // In a game, the queued key is copied into that game's own static field and
                    // the game updates itself. Darts gets no copy; its touches arrive through
                    // queuedAction, which the pointer handlers write directly.
                    case 9:
                        if (selectedIndex == 0) {
                            CupBettingScreen.pendingKeyAction = pendingKey;
                            this.puzzleCupGame.update();
                        } else if (selectedIndex == 1) {
                            WhackAMoleScreen.pendingKey = pendingKey;
                            this.smashPumpkinGame.update();
                        } else if (selectedIndex == 2) {
                            SlotMachine.pendingKey = pendingKey;
                            this.jackpotGame.update();
                        } else if (selectedIndex == 3) {
                            DuckShootScreen.pendingCommand = pendingKey;
                            this.duckShootGame.update();
                        } else if (selectedIndex == 4) {
                            this.dartsGame.update();
                        }
                        // Cleared before processKey runs later in this frame, so the menu handling
                        // does not also act on a key meant for the game.
                        pendingKey = 0;
                        break;
                    // Game select keeps subIndex cycling 0..15 and animTimer 0..19 stepping every
                    // third frame, so neither counter grows without bound while the screen waits.
                    case 12:
                        this.subIndex++;
                        if (this.subIndex % 3 == 0) {
                            animTimer++;
                        }
                        animTimer %= 20;
                        this.subIndex %= 16;
                        break;
                }
                // Key handling runs after the state update, so a transition it makes is drawn by
                // the repaint just below and first updated on the next frame.
                processKey();
                repaint();
                // Example of the pacing below: 10 ms of work sleeps 22 ms to reach 32; 40 ms of
                // work sleeps 24 ms to reach 64, so a slow frame waits for the following boundary
                // instead of starting at once.
                frameDuration = System.currentTimeMillis() - frameStartTime;
                // sleep until the next 32 ms frame boundary
                if (frameDuration < (((frameDuration >> 5) + 1) << 5)) {
                    Thread.sleep((((frameDuration >> 5) + 1) << 5) - frameDuration);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Draws the screen named by gameState on the 360x640 layout. Anchors follow Graphics: 20 is
     * TOP|LEFT, 36 BOTTOM|LEFT and 40 BOTTOM|RIGHT, so exit and select labels hug the bottom-left
     * corner and back hugs the bottom-right. Colour -1 gives white and 0 black, since setColor
     * keeps only the low 24 bits.
     */
    @Override
    public final void paint(Graphics graphics) {
        // Any width other than 360 is treated as landscape: only the centred message is drawn,
        // using (width - stringWidth) >> 1 for x, and the pointer and key handlers ignore input
        // under the same test.
        if (getWidth() != 360) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, getWidth(), getHeight());
            graphics.setColor(-1);
            graphics.drawString("Landscape view is not supported.", (getWidth() - graphics.getFont().stringWidth("Landscape view is not supported.")) >> 1, getHeight() >> 1, 20);
            graphics.drawString("Please switch back to Portrait view", (getWidth() - graphics.getFont().stringWidth("Please switch back to Portrait view")) >> 1, (getHeight() >> 1) + 30, 20);
            return;
        }
        graphics.setColor(0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        // Everything after this is drawn in layout coordinates.
        graphics.translate(offsetX, offsetY);
        graphics.setColor(-1);
        graphics.fillRect(0, 0, 360, 640);
        switch (gameState) {
            case 0:
                graphics.drawImage(this.logoImage, (360 - this.logoImage.getWidth()) >> 1, 227, 20);
                break;
            case 1:
                graphics.setColor(0);
                graphics.fillRect(0, 0, 360, 640);
                // The splash is anchored by its bottom-left corner at y 640, so it sits on the
                // bottom edge whatever its height.
                graphics.drawImage(this.splashImage, 0, 640, 36);
                if (this.subIndex >= 25) {
                    graphics.setColor(-1);
                    graphics.fillRect(0, 335, 360, 50);
                    if (animTimer < 10) {
                        graphics.drawImage(this.midlet.touchImage, 78, 343, 20);
                        break;
                    }
                }
                break;
            case 2:
                graphics.setColor(0);
                graphics.fillRect(0, 0, 360, 640);
                graphics.drawImage(this.backgroundImage, 0, 0, 20);
                graphics.drawImage(this.nameImage, ((360 - this.nameImage.getWidth()) >> 1) + 6, -4, 20);
                graphics.drawImage(this.midlet.backImage, 352, 632, 40);
                // The clip shows a 31 px slice of soundTextImage: with the image drawn at y 209
                // and the window starting at 240, image rows 31..61 appear.
                graphics.setClip(96, 240, 167, 31);
                graphics.drawImage(this.soundTextImage, 96, 209, 20);
                graphics.setClip(0, 0, 360, 640);
                graphics.drawImage(this.musicBarImage, 48, 320, 20);
                // The roller's x is musicEffectX, which the sound screen's drag handler and
                // processKey keep in step with soundVolume.
                graphics.drawImage(this.musicRollerImage, this.midlet.musicEffectX, 312, 20);
                break;
            case 3:
                graphics.setColor(0);
                graphics.fillRect(0, 0, 360, 640);
                graphics.drawImage(this.backgroundImage, 0, 0, 20);
                graphics.setClip(0, 0, 360, 640);
                graphics.drawImage(this.midlet.exitImage, 8, 632, 36);
                graphics.drawImage(this.nameImage, ((360 - this.nameImage.getWidth()) >> 1) + 6, -4, 20);
                graphics.drawImage(this.playGameImage, 186, 105, 20);
                graphics.drawImage(this.optionsImage, 189, 288, 20);
                graphics.drawImage(this.aboutImage, 189, 458, 20);
                graphics.drawImage(this.coinBoxImage, 24, 278, 20);
                graphics.setClip(140, 220, 212, 59);
                // The red strip is used when selectedOption names this button. Play's window
                // starts at y 220 with the strip at 234, so strip rows 0..44 show; options shows
                // rows 59..117 (402 - 343) and about rows 118..176 (580 - 462).
                graphics.drawImage(this.menuTextImages[this.selectedOption == 1 ? 1 : 0], 140, 234, 20);
                graphics.setClip(160, 402, 212, 59);
                graphics.drawImage(this.menuTextImages[this.selectedOption == 2 ? 1 : 0], 160, 343, 20);
                graphics.setClip(160, 580, 212, 59);
                graphics.drawImage(this.menuTextImages[this.selectedOption == 3 ? 1 : 0], 160, 462, 20);
                graphics.setClip(0, 0, 360, 640);
                // coinAnimImage is a row of 19 px frames. Shifting it left by 19 * coinFrame shows
                // frame coinFrame in the 19 px window. Example: coinFrame 3 draws the image at x
                // 15, which shows columns 57..75.
                graphics.setClip(72, 322, 19, 89);
                graphics.drawImage(this.coinAnimImage, 72 - (this.coinFrame * 19), 322, 20);
                break;
            case 4:
                graphics.setColor(0);
                graphics.fillRect(0, 0, 360, 640);
                graphics.drawImage(this.backgroundImage, 0, 0, 20);
                graphics.drawImage(this.nameImage, ((360 - this.nameImage.getWidth()) >> 1) + 6, -4, 20);
                graphics.drawImage(this.midlet.backImage, 352, 632, 40);
                graphics.setClip(0, 0, 360, 640);
                // Same strip technique for the options title: window at 124 and strip at 65 show
                // rows 59..117.
                graphics.setClip(84, 124, 212, 59);
                graphics.drawImage(this.menuTextImages[0], 84, 65, 20);
                graphics.setClip(0, 0, 360, 640);
                graphics.drawImage(this.soundImage, 24, 188, 20);
                graphics.drawImage(this.helpImage, 205, 188, 20);
                graphics.drawImage(this.resetImage, 24, 372, 20);
                graphics.drawImage(this.highScoreImage, 205, 372, 20);
                graphics.setClip(-9, 310, 212, 59);
                // The four option labels, highlighted by selectedOption 1..4, take other 59 px
                // bands of the strip; the sound label's window at 310 with the strip at 133 shows
                // rows 177..235.
                graphics.drawImage(this.menuTextImages[this.selectedOption == 1 ? 1 : 0], -9, 133, 20);
                graphics.setClip(180, 310, 212, 59);
                graphics.drawImage(this.menuTextImages[this.selectedOption == 2 ? 1 : 0], 180, 74, 20);
                graphics.setClip(-9, 510, 212, 59);
                graphics.drawImage(this.menuTextImages[this.selectedOption == 3 ? 1 : 0], -9, 215, 20);
                graphics.setClip(180, 510, 212, 59);
                graphics.drawImage(this.menuTextImages[this.selectedOption == 4 ? 1 : 0], 180, 156, 20);
                break;
            case 5:
                graphics.setColor(0);
                graphics.fillRect(0, 0, 360, 640);
                graphics.drawImage(this.backgroundImage, 0, 0, 20);
                graphics.drawImage(this.nameImage, ((360 - this.nameImage.getWidth()) >> 1) + 6, -4, 20);
                // Statistics page: the game title, then one block chosen by subIndex 0..3 for cup,
                // pumpkin, jackpot and duck; darts has no page here, so the footer counts four.
                this.midlet.drawString(this.gameNames[this.subIndex], graphics, 0, 160, 3, 360, 1);
                switch (this.subIndex) {
                    case 0:
                        this.midlet.drawString("Total won", graphics, 25, 218, 3, 360, 0);
                        this.midlet.drawString(new StringBuffer().append("$ ").append(this.midlet.cup_BankBalance).toString(), graphics, 330, 218, 3, 360, 2);
                        this.midlet.drawString("Total bets", graphics, 25, 256, 3, 360, 0);
                        this.midlet.drawString(new StringBuffer().append("").append(this.midlet.cup_totalBets).toString(), graphics, 330, 256, 3, 360, 2);
                        this.midlet.drawString("Bets won", graphics, 25, 294, 3, 360, 0);
                        this.midlet.drawString(new StringBuffer().append("").append(this.midlet.cup_totalBetsWon).toString(), graphics, 330, 294, 3, 360, 2);
                        this.midlet.drawString("Bets lost", graphics, 25, 332, 3, 360, 0);
                        this.midlet.drawString(new StringBuffer().append("").append(this.midlet.cup_totalBets - this.midlet.cup_totalBetsWon).toString(), graphics, 330, 332, 3, 360, 2);
                        this.midlet.drawString("Highest won", graphics, 25, 370, 3, 360, 0);
                        this.midlet.drawString(new StringBuffer().append("$ ").append(this.midlet.cup_highest_BetAmount_Won).toString(), graphics, 330, 370, 3, 360, 2);
                        this.midlet.drawString("Continuous won", graphics, 25, 408, 3, 360, 0);
                        this.midlet.drawString(new StringBuffer().append("").append(this.midlet.cup_max_Continous_Won).toString(), graphics, 330, 408, 3, 360, 2);
                        this.midlet.drawString("Level progress", graphics, 25, 446, 3, 360, 0);
                        // Level progress is levels finished times 10, so 7 shows 70%; a negative
                        // count shows 0%.
                        this.midlet.drawString(this.midlet.cup_LevelFinised >= 0 ? new StringBuffer().append("").append(this.midlet.cup_LevelFinised * 10).append("%").toString() : "0%", graphics, 330, 446, 3, 360, 2);
                        // Medals need all levels done (more than 9) plus a bank balance band:
                        // 15000..19999 bronze, 20000..24999 silver, 25000 and up gold; below 15000
                        // the row shows a dash. The Award label is drawn exactly once on each
                        // path.
                        if (this.midlet.cup_LevelFinised > 9) {
                            if (this.midlet.cup_BankBalance >= 15000) {
                                this.midlet.drawString("Award", graphics, 25, 486, 3, 360, 0);
                            }
                            if (this.midlet.cup_BankBalance >= 15000 && this.midlet.cup_BankBalance < 20000) {
                                graphics.drawImage(this.midlet.bronzeMedal, 290, 484, 20);
                                break;
                            } else if (this.midlet.cup_BankBalance >= 20000 && this.midlet.cup_BankBalance < 25000) {
                                graphics.drawImage(this.midlet.silverMedal, 290, 484, 20);
                                break;
                            } else if (this.midlet.cup_BankBalance >= 25000) {
                                graphics.drawImage(this.midlet.goldMedal, 290, 484, 20);
                                break;
                            } else {
                                this.midlet.drawString("Award", graphics, 25, 486, 3, 360, 0);
                                this.midlet.drawString(" - ", graphics, 330, 486, 3, 360, 2);
                                break;
                            }
                        } else {
                            this.midlet.drawString("Award", graphics, 25, 486, 3, 360, 0);
                            this.midlet.drawString(" - ", graphics, 330, 486, 3, 360, 2);
                            break;
                        }
                    // Pumpkin statistics: the first four hit kinds earn 10 each, red and orange
                    // hits and misses cost 5 each. Example: 12 hits of the first kind show x 12
                    // and $ 120.
                    case 1:
                        graphics.setClip(0, 0, 360, 640);
                        graphics.drawImage(this.midlet.moleIcons[0], 25, 192, 20);
                        this.midlet.drawString(new StringBuffer().append(" X ").append(this.midlet.mole_Total_BlueMole_Hits).toString(), graphics, 62, 202, 3, 360, 0);
                        this.midlet.drawString(new StringBuffer().append("$ ").append(this.midlet.mole_Total_BlueMole_Hits * 10).toString(), graphics, 330, 202, 3, 360, 2);
                        graphics.drawImage(this.midlet.moleIcons[3], 25, 232, 20);
                        this.midlet.drawString(new StringBuffer().append(" X ").append(this.midlet.mole_Total_GreenMole_Hits).toString(), graphics, 58, 242, 3, 360, 0);
                        this.midlet.drawString(new StringBuffer().append("$ ").append(this.midlet.mole_Total_GreenMole_Hits * 10).toString(), graphics, 330, 242, 3, 360, 2);
                        graphics.drawImage(this.midlet.moleIcons[5], 25, 272, 20);
                        this.midlet.drawString(new StringBuffer().append(" X ").append(this.midlet.mole_Total_SmallMole_Hits).toString(), graphics, 58, 282, 3, 360, 0);
                        this.midlet.drawString(new StringBuffer().append("$ ").append(this.midlet.mole_Total_SmallMole_Hits * 10).toString(), graphics, 330, 282, 3, 360, 2);
                        graphics.drawImage(this.midlet.moleIcons[2], 25, 312, 20);
                        this.midlet.drawString(new StringBuffer().append(" X ").append(this.midlet.mole_Total_Gift_Hits).toString(), graphics, 58, 322, 3, 360, 0);
                        this.midlet.drawString(new StringBuffer().append("$ ").append(this.midlet.mole_Total_Gift_Hits * 10).toString(), graphics, 330, 322, 3, 360, 2);
                        graphics.drawImage(this.midlet.moleIcons[1], 25, 352, 20);
                        this.midlet.drawString(new StringBuffer().append(" X ").append(this.midlet.mole_Total_RedMole_Hits).toString(), graphics, 58, 362, 3, 360, 0);
                        this.midlet.drawString(new StringBuffer().append("$ -").append(this.midlet.mole_Total_RedMole_Hits * 5).toString(), graphics, 330, 362, 3, 360, 2);
                        graphics.drawImage(this.midlet.moleIcons[4], 25, 398, 20);
                        this.midlet.drawString(new StringBuffer().append(" X ").append(this.midlet.mole_Total_OrengeMole_Hits).toString(), graphics, 58, 402, 3, 360, 0);
                        this.midlet.drawString(new StringBuffer().append("$ -").append(this.midlet.mole_Total_OrengeMole_Hits * 5).toString(), graphics, 330, 402, 3, 360, 2);
                        this.midlet.drawString(new StringBuffer().append("Missed X").append(this.midlet.mole_total_Wrong_Hits).toString(), graphics, 25, 442, 3, 360, 0);
                        this.midlet.drawString(new StringBuffer().append("$ -").append(this.midlet.mole_total_Wrong_Hits * 5).toString(), graphics, 330, 442, 3, 360, 2);
                        this.midlet.drawString("Total won", graphics, 25, 475, 3, 360, 0);
                        this.midlet.drawString(new StringBuffer().append("$ ").append(this.midlet.mole_Total_Score).toString(), graphics, 330, 475, 3, 360, 2);
                        this.midlet.drawString("Level progress", graphics, 25, 514, 3, 360, 0);
                        this.midlet.drawString(this.midlet.mole_levelFinished >= 0 ? new StringBuffer().append("").append(this.midlet.mole_levelFinished * 10).append("%").toString() : "0%", graphics, 330, 514, 3, 360, 2);
                        // Same medal rule as the cup page, with score bands starting at 3500, 4000
                        // and 4500.
                        if (this.midlet.mole_levelFinished > 9) {
                            if (this.midlet.mole_Total_Score >= 3500) {
                                this.midlet.drawString("Award", graphics, 25, 553, 3, 360, 0);
                            }
                            if (this.midlet.mole_Total_Score >= 3500 && this.midlet.mole_Total_Score < 4000) {
                                graphics.drawImage(this.midlet.bronzeMedal, 284, 551, 20);
                            } else if (this.midlet.mole_Total_Score >= 4000 && this.midlet.mole_Total_Score < 4500) {
                                graphics.drawImage(this.midlet.silverMedal, 284, 551, 20);
                            } else if (this.midlet.mole_Total_Score >= 4500) {
                                graphics.drawImage(this.midlet.goldMedal, 284, 551, 20);
                            } else {
                                this.midlet.drawString("Award", graphics, 25, 553, 3, 360, 0);
                                this.midlet.drawString(" - ", graphics, 330, 553, 3, 360, 2);
                            }
                        } else {
                            this.midlet.drawString("Award", graphics, 25, 553, 3, 360, 0);
                            this.midlet.drawString(" - ", graphics, 330, 553, 3, 360, 2);
                        }
                        graphics.setClip(0, 0, 360, 640);
                        break;
                    case 2:
                        graphics.setClip(0, 0, 360, 640);
                        this.midlet.drawString("Total bets", graphics, 25, 218, 3, 360, 0);
                        this.midlet.drawString(new StringBuffer().append("").append(this.midlet.slot_TotalBets).toString(), graphics, 330, 218, 3, 360, 2);
                        this.midlet.drawString("Bets won", graphics, 25, 256, 3, 360, 0);
                        this.midlet.drawString(new StringBuffer().append("").append(this.midlet.slot_TotalBetsWon).toString(), graphics, 330, 256, 3, 360, 2);
                        this.midlet.drawString("Bets lost", graphics, 25, 294, 3, 360, 0);
                        this.midlet.drawString(new StringBuffer().append("").append(this.midlet.slot_TotalBets - this.midlet.slot_TotalBetsWon).toString(), graphics, 330, 294, 3, 360, 2);
                        this.midlet.drawString("Higest won", graphics, 25, 332, 3, 360, 0);
                        this.midlet.drawString(new StringBuffer().append("$ ").append(this.midlet.slot_Highest_BetAmount_Won).toString(), graphics, 330, 332, 3, 360, 2);
                        this.midlet.drawString("Continuous won", graphics, 25, 370, 3, 360, 0);
                        this.midlet.drawString(new StringBuffer().append("").append(this.midlet.slot_Max_Continous_Won).toString(), graphics, 330, 370, 3, 360, 2);
                        this.midlet.drawString("Total won", graphics, 25, 408, 3, 360, 0);
                        this.midlet.drawString(new StringBuffer().append("").append(this.midlet.slot_BankBalance).toString(), graphics, 330, 408, 3, 360, 2);
                        // The jackpot award has no level requirement; slot_BankBalance alone picks
                        // the medal, using the cup game's 15000, 20000 and 25000 bands.
                        if (this.midlet.slot_BankBalance >= 15000) {
                            this.midlet.drawString("Award", graphics, 25, 448, 3, 360, 0);
                        }
                        if (this.midlet.slot_BankBalance >= 15000 && this.midlet.slot_BankBalance < 20000) {
                            graphics.drawImage(this.midlet.bronzeMedal, 284, 446, 20);
                        } else if (this.midlet.slot_BankBalance >= 20000 && this.midlet.slot_BankBalance < 25000) {
                            graphics.drawImage(this.midlet.silverMedal, 284, 446, 20);
                        } else if (this.midlet.slot_BankBalance >= 25000) {
                            graphics.drawImage(this.midlet.goldMedal, 284, 446, 20);
                        } else {
                            this.midlet.drawString("Award", graphics, 25, 448, 3, 360, 0);
                            this.midlet.drawString(" - ", graphics, 330, 448, 3, 360, 2);
                        }
                        graphics.setClip(0, 0, 360, 640);
                        break;
                    // Duck statistics: correct shots earn 10, red ducks cost 5 and missed shots 2;
                    // progress is 20% per level over 5 levels, and medals need more than 4 levels
                    // with score bands from 1750, 2000 and 2250.
                    case 3:
                        graphics.drawImage(this.midlet.yellowIcon, 25, 202, 20);
                        this.midlet.drawString(new StringBuffer().append(" X ").append(this.midlet.duck_Total_CorrectShoots).toString(), graphics, 60, 208, 3, 360, 0);
                        this.midlet.drawString(new StringBuffer().append("$ ").append(this.midlet.duck_Total_CorrectShoots * 10).toString(), graphics, 330, 208, 3, 360, 2);
                        graphics.drawImage(this.midlet.redIcon, 25, 250, 20);
                        this.midlet.drawString(new StringBuffer().append(" X ").append(this.midlet.duck_Total_RedDucksShot).toString(), graphics, 60, 256, 3, 360, 0);
                        this.midlet.drawString(new StringBuffer().append("$ -").append(this.midlet.duck_Total_RedDucksShot * 5).toString(), graphics, 330, 256, 3, 360, 2);
                        this.midlet.drawString(new StringBuffer().append("Missed X ").append(this.midlet.duck_Total_Wrong_Shoots).toString(), graphics, 25, 294, 3, 360, 0);
                        this.midlet.drawString(new StringBuffer().append("$ -").append(this.midlet.duck_Total_Wrong_Shoots * 2).toString(), graphics, 330, 294, 3, 360, 2);
                        this.midlet.drawString("Accuracy bonus", graphics, 25, 332, 3, 360, 0);
                        this.midlet.drawString(new StringBuffer().append("$ ").append(this.midlet.duck_Total_Accuracy).toString(), graphics, 330, 332, 3, 360, 2);
                        this.midlet.drawString(new StringBuffer().append("Continuous shoot X").append(this.midlet.duck_Total_Highest_Cont_Shoots).toString(), graphics, 25, 370, 3, 360, 0);
                        this.midlet.drawString(new StringBuffer().append("$ ").append(this.midlet.duck_Total_Highest_Cont_Shoots).toString(), graphics, 330, 370, 3, 360, 2);
                        this.midlet.drawString("Total won", graphics, 25, 408, 3, 360, 0);
                        this.midlet.drawString(new StringBuffer().append("$ ").append(this.midlet.duck_Total_Score).toString(), graphics, 330, 408, 3, 360, 2);
                        this.midlet.drawString("Level progress", graphics, 25, 446, 3, 360, 0);
                        this.midlet.drawString(this.midlet.duck_LevelFinised >= 0 ? new StringBuffer().append("").append(this.midlet.duck_LevelFinised * 20).append("%").toString() : "0%", graphics, 330, 446, 3, 360, 2);
                        if (this.midlet.duck_LevelFinised > 4) {
                            if (this.midlet.duck_Total_Score >= 1750) {
                                this.midlet.drawString("Award", graphics, 25, 486, 3, 360, 0);
                            }
                            if (this.midlet.duck_Total_Score >= 1750 && this.midlet.duck_Total_Score < 2000) {
                                graphics.drawImage(this.midlet.bronzeMedal, 290, 484, 20);
                            } else if (this.midlet.duck_Total_Score >= 2000 && this.midlet.duck_Total_Score < 2250) {
                                graphics.drawImage(this.midlet.silverMedal, 290, 484, 20);
                            } else if (this.midlet.duck_Total_Score >= 2250) {
                                graphics.drawImage(this.midlet.goldMedal, 290, 484, 20);
                            } else {
                                this.midlet.drawString("Award", graphics, 25, 486, 3, 360, 0);
                                this.midlet.drawString(" - ", graphics, 330, 486, 3, 360, 2);
                            }
                        } else {
                            this.midlet.drawString("Award", graphics, 25, 486, 3, 360, 0);
                            this.midlet.drawString(" - ", graphics, 330, 486, 3, 360, 2);
                        }
                        graphics.setClip(0, 0, 360, 640);
                        break;
                }
                graphics.setClip(0, 0, 360, 640);
                // Footer shows page n of 4, where n is subIndex + 1.
                this.midlet.drawString(new StringBuffer().append(this.subIndex + 1).append(" / ").append(4).toString(), graphics, 0, 600, 3, 360, 1);
                graphics.drawImage(this.midlet.backImage, 352, 632, 40);
                // Arrow buttons: the 21x39 windows at x 110 and 240 show the left and right
                // arrows. The right one draws the image at x 219, so its window shows image
                // columns 21..41; the image holds both arrows side by side. selectedOption 1
                // reddens the left arrow and 2 the right.
                if (this.selectedOption == 0) {
                    graphics.setClip(110, 590, 21, 39);
                    graphics.drawImage(this.midlet.whiteArrow, 110, 590, 20);
                    graphics.setClip(240, 590, 21, 39);
                    graphics.drawImage(this.midlet.whiteArrow, 219, 590, 20);
                    break;
                } else if (this.selectedOption == 1) {
                    graphics.setClip(110, 590, 21, 39);
                    graphics.drawImage(this.midlet.redArrow, 110, 590, 20);
                    graphics.setClip(240, 590, 21, 39);
                    graphics.drawImage(this.midlet.whiteArrow, 219, 590, 20);
                    break;
                } else if (this.selectedOption == 2) {
                    graphics.setClip(110, 590, 21, 39);
                    graphics.drawImage(this.midlet.whiteArrow, 110, 590, 20);
                    graphics.setClip(240, 590, 21, 39);
                    graphics.drawImage(this.midlet.redArrow, 219, 590, 20);
                    break;
                }
                break;
            case 6:
                graphics.setColor(0);
                graphics.fillRect(0, 0, 360, 640);
                graphics.drawImage(this.backgroundImage, 0, 0, 20);
                graphics.drawImage(this.nameImage, ((360 - this.nameImage.getWidth()) >> 1) + 6, -4, 20);
                graphics.setClip(0, 0, 360, 640);
                // Each help page places its title and text at its own height; text wraps at 290
                // px, or 280 for the scrolling darts page.
                switch (this.subIndex) {
                    case 0:
                        this.midlet.drawString(new StringBuffer().append("").append(this.gameNames[this.subIndex]).toString(), graphics, 0, 198, 3, 360, 1);
                        this.midlet.drawString(this.descriptionText.toString(), graphics, 18, 240, 3, 290, 0);
                        break;
                    case 1:
                        this.midlet.drawString(new StringBuffer().append("").append(this.gameNames[this.subIndex]).toString(), graphics, 0, 188, 3, 360, 1);
                        this.midlet.drawString(this.descriptionText.toString(), graphics, 18, 230, 3, 290, 0);
                        break;
                    case 2:
                        this.midlet.drawString(new StringBuffer().append("").append(this.gameNames[this.subIndex]).toString(), graphics, 0, 198, 3, 360, 1);
                        this.midlet.drawString(this.descriptionText.toString(), graphics, 18, 240, 3, 290, 0);
                        break;
                    case 3:
                        this.midlet.drawString(new StringBuffer().append("").append(this.gameNames[this.subIndex]).toString(), graphics, 0, 218, 3, 360, 1);
                        this.midlet.drawString(this.descriptionText.toString(), graphics, 18, 260, 3, 290, 0);
                        break;
                    case 4:
                        this.midlet.drawString(new StringBuffer().append("").append(this.gameNames[this.subIndex]).toString(), graphics, 0, 138, 3, 360, 1);
                        // The clip keeps the scrolling darts text inside a 384 px band starting at
                        // y 180.
                        graphics.setClip(18, 180, 360, 384);
                        // the darts help text scrolls with selectedIndex
                        this.midlet.drawString(this.descriptionText.toString(), graphics, 18, 180 - (selectedIndex * 8), 3, 280, 0);
                        // Scrollbar: the track is 368 px from y 190 and the thumb is 331 px tall,
                        // offset by selectedIndex. At the drag limit 36 the thumb ends at 190 + 36
                        // + 331 = 557, inside the track's end at 558, and the text has moved up 36
                        // * 8 = 288 px.
                        graphics.setColor(-1);
                        graphics.fillRoundRect(338, 190, 5, 368, 5, 5);
                        if (this.dragging) {
                            // 0xFF0000 while dragging, 0xFF9100 otherwise.
                            graphics.setColor(16711680);
                        } else {
                            graphics.setColor(16748800);
                        }
                        graphics.fillRoundRect(335, 190 + selectedIndex, 11, 331, 5, 5);
                        break;
                    case 5:
                        this.midlet.drawString("Darts Scoring System", graphics, 0, 158, 3, 360, 1);
                        graphics.drawImage(this.playBoardImage, 20, 195, 20);
                        graphics.setClip(0, 0, 360, 640);
                        break;
                }
                graphics.setClip(0, 0, 360, 640);
                // Help footer counts six pages; page 6 (subIndex 5) draws the darts scoring board
                // image instead of text.
                this.midlet.drawString(new StringBuffer().append(this.subIndex + 1).append(" / ").append(6).toString(), graphics, 0, 600, 3, 360, 1);
                graphics.drawImage(this.midlet.backImage, 352, 632, 40);
                if (this.selectedOption == 0) {
                    graphics.setClip(110, 590, 21, 39);
                    graphics.drawImage(this.midlet.whiteArrow, 110, 590, 20);
                    graphics.setClip(240, 590, 21, 39);
                    graphics.drawImage(this.midlet.whiteArrow, 219, 590, 20);
                    break;
                } else if (this.selectedOption == 1) {
                    graphics.setClip(110, 590, 21, 39);
                    graphics.drawImage(this.midlet.redArrow, 110, 590, 20);
                    graphics.setClip(240, 590, 21, 39);
                    graphics.drawImage(this.midlet.whiteArrow, 219, 590, 20);
                    break;
                } else if (this.selectedOption == 2) {
                    graphics.setClip(110, 590, 21, 39);
                    graphics.drawImage(this.midlet.whiteArrow, 110, 590, 20);
                    graphics.setClip(240, 590, 21, 39);
                    graphics.drawImage(this.midlet.redArrow, 219, 590, 20);
                    break;
                }
                break;
            case 7:
                graphics.setColor(0);
                graphics.fillRect(0, 0, 360, 640);
                graphics.setClip(0, 0, 360, 640);
                graphics.drawImage(this.backgroundImage, 0, 0, 20);
                graphics.drawImage(this.nameImage, ((360 - this.nameImage.getWidth()) >> 1) + 6, -4, 20);
                graphics.setClip(73, 140, 212, 59);
                graphics.drawImage(this.menuTextImages[0], 73, 22, 20);
                graphics.setClip(0, 0, 360, 640);
                this.midlet.drawString("Version 1.1", graphics, 0, 246, 3, 360, 1);
                this.midlet.drawString("Developed by", graphics, 0, 300, 3, 360, 1);
                graphics.drawImage(this.developerLogo, (360 - this.developerLogo.getWidth()) >> 1, 343, 20);
                graphics.drawImage(this.midlet.backImage, 352, 632, 40);
                break;
            case 8:
                graphics.setColor(0);
                graphics.fillRect(0, 0, 360, 640);
                graphics.drawImage(this.backgroundImage, 0, 0, 20);
                graphics.drawImage(this.nameImage, ((360 - this.nameImage.getWidth()) >> 1) + 6, -4, 20);
                graphics.drawImage(this.midlet.smallGrayBand, 0, 272, 20);
                this.midlet.drawString("Do you want to exit ?", graphics, 0, 308, 3, 360, 1);
                graphics.drawImage(this.midlet.select, 8, 632, 36);
                graphics.drawImage(this.midlet.backImage, 352, 632, 40);
                break;
            // The running game paints itself over the cleared layout; the case then falls into the
            // empty cases 10 and 15, which add nothing.
            case 9:
                if (selectedIndex == 0) {
                    this.puzzleCupGame.paint(graphics);
                } else if (selectedIndex == 1) {
                    this.smashPumpkinGame.paint(graphics);
                } else if (selectedIndex == 2) {
                    this.jackpotGame.paint(graphics);
                } else if (selectedIndex == 3) {
                    this.duckShootGame.paint(graphics);
                } else if (selectedIndex == 4) {
                    this.dartsGame.paint(graphics);
                }
            case 10:
            case 15:
                break;
            case 12:
                graphics.setClip(0, 0, 360, 640);
                graphics.setColor(0);
                graphics.fillRect(0, 0, 360, 640);
                graphics.drawImage(this.levelImage, 0, 0, 20);
                // Each game slot uses a pair of digitImages, even for normal and odd when
                // selected. With selectedIndex 2 the third slot uses image 5 and the others use 0,
                // 2, 6 and 8; with -1 all five use the even images.
                graphics.drawImage(this.digitImages[selectedIndex == 0 ? 1 : 0], 10, 136, 20);
                graphics.drawImage(this.digitImages[selectedIndex == 1 ? 3 : 2], 150, 234, 20);
                graphics.drawImage(this.digitImages[selectedIndex == 2 ? 5 : 4], 17, 307, 20);
                graphics.drawImage(this.digitImages[selectedIndex == 3 ? 7 : 6], 177, 393, 20);
                graphics.drawImage(this.digitImages[selectedIndex == 4 ? 9 : 8], 9, 509, 20);
                break;
            case 13:
                graphics.setColor(0);
                graphics.fillRect(0, 0, 360, 640);
                graphics.drawImage(this.backgroundImage, 0, 0, 20);
                graphics.drawImage(this.nameImage, ((360 - this.nameImage.getWidth()) >> 1) + 6, -4, 20);
                graphics.drawImage(this.midlet.backImage, 352, 632, 40);
                graphics.setClip(0, 0, 360, 640);
                graphics.setClip(84, 160, 212, 59);
                // Title band for the reset prompts: window at 160 with the strip at -135 shows
                // rows 295..353.
                graphics.drawImage(this.menuTextImages[0], 84, -135, 20);
                graphics.setClip(0, 0, 360, 640);
                this.midlet.drawString("This will reset your\nall progress.", graphics, 0, 285, 3, 360, 1);
                this.midlet.drawString("Are you sure ?", graphics, 0, 365, 3, 360, 1);
                graphics.drawImage(this.midlet.select, 8, 632, 36);
                break;
            case 14:
                graphics.setColor(0);
                graphics.fillRect(0, 0, 360, 640);
                graphics.drawImage(this.backgroundImage, 0, 0, 20);
                graphics.drawImage(this.nameImage, ((360 - this.nameImage.getWidth()) >> 1) + 6, -4, 20);
                graphics.setClip(0, 0, 360, 640);
                graphics.setClip(84, 160, 212, 59);
                graphics.drawImage(this.menuTextImages[0], 84, -135, 20);
                graphics.setClip(0, 0, 360, 640);
                this.midlet.drawString("This will reset your\nall progress.", graphics, 0, 285, 3, 360, 1);
                this.midlet.drawString("Are you sure?", graphics, 0, 345, 3, 360, 1);
                graphics.drawImage(this.midlet.select, 8, 632, 36);
                graphics.drawImage(this.midlet.backImage, 352, 632, 40);
                break;
        }
    }

    /**
     * Touch press. It records pointerY and, per screen, highlights the pressed button, moves a
     * cursor or selection in the running game, or starts an action that needs no release, such as
     * the coin spin or a duck shot. Most confirmations are left to pointerReleased, which tests
     * the same rectangles.
     */
    @Override
    public final void pointerPressed(int x, int y) {
        if (getWidth() != 360) {
            return;
        }
        this.pointerY = y;
        if (gameState == 3) {
            // Play starts the coin spin at once; run finishes it and opens game select. While
            // selectedIndex is 0 the other two buttons are ignored, so no second choice starts
            // during the spin.
            if (x > 138 && y > 108 && x < 359 && y < 291) {
                selectedIndex = 0;
                this.spinning = 1;
                this.selectedOption = 1;
                return;
            } else if (x > 138 && y > 294 && x < 359 && y < 462 && selectedIndex != 0) {
                this.selectedOption = 2;
                return;
            } else if (x > 138 && y > 470 && x < 360 && y < 640 && selectedIndex != 0) {
                this.selectedOption = 3;
                return;
            }
        } else if (gameState == 15) {
            return;
        } else {
            if (gameState == 4) {
                // The four option tiles store selectedIndex 0 sound, 1 help, 2 reset and 3
                // statistics, as processKey reads them, and selectedOption 1..4 highlights the
                // tile. The release only checks that it lands on some tile, so it confirms
                // whichever index the press stored.
                if (x > 24 && y > 188 && x < 160 && y < 356) {
                    selectedIndex = 0;
                    this.selectedOption = 1;
                    return;
                } else if (x > 199 && y > 188 && x < 335 && y < 356) {
                    selectedIndex = 1;
                    this.selectedOption = 2;
                    return;
                } else if (x > 24 && y > 395 && x < 156 && y < 595) {
                    selectedIndex = 2;
                    this.selectedOption = 3;
                    return;
                } else if (x > 194 && y > 395 && x < 326 && y < 595) {
                    selectedIndex = 3;
                    this.selectedOption = 4;
                    return;
                }
            } else if (gameState == 2) {
                // Touching the slider band only unlocks dragging; the roller itself moves in
                // pointerDragged.
                if (x > 40 && y > 292 && x < 315 && y < 367) {
                    this.sliderLocked = 0;
                    return;
                }
            } else if (gameState == 5) {
                if (x > 90 && x < 150 && y > 580 && y < 640) {
                    this.selectedOption = 1;
                    return;
                } else if (x > 220 && x < 280 && y > 580 && y < 640) {
                    this.selectedOption = 2;
                    return;
                }
            } else if (gameState == 6) {
                if (x > 90 && x < 150 && y > 580 && y < 640) {
                    this.selectedOption = 1;
                } else if (x > 220 && x < 280 && y > 580 && y < 640) {
                    this.selectedOption = 2;
                }
                // Any press in the text band starts a drag even after an arrow press, because this
                // test is separate from the arrow tests.
                if (y > 184 && y < 556) {
                    this.dragging = true;
                    return;
                }
            } else if (gameState == 9) {
                if (selectedIndex == 0) {
                    if (CupBettingScreen.screenState == 8) {
                        // Cup game in its screenState 8: the top-right 50 px corner sends -7 and
                        // the bottom-right 20 px corner -6, going through keyPressed so they are
                        // queued like soft keys.
                        if (x > 310 && x < 360 && y > 0 && y < 50) {
                            keyPressed(-7);
                            return;
                        } else if (x > 340 && y > 620 && x < 360 && y < 640) {
                            keyPressed(-6);
                            return;
                        } else if (CupBettingScreen.cupState == -1) {
                            if (x > 0 && x < 110 && y > 440 && y < 500) {
                                this.puzzleCupGame.arrowHint = 1;
                                return;
                            } else if (x > 245 && x < 360 && y > 440 && y < 550) {
                                this.puzzleCupGame.arrowHint = 2;
                                return;
                            } else {
                                keyPressed(KEY_NUM5);
                                return;
                            }
                        } else if (CupBettingScreen.cupState == 4) {
                            if (x > 0 && x < 360 && y > 284 && y < 408) {
                                // The touched column picks the cup, 360 / cupCount px per cup with
                                // integer division. Example: with 3 cups each column is 120 px
                                // wide, so x 250 gives 250 / 120 = 2.
                                this.puzzleCupGame.selectedIndex = (x / (360 / this.puzzleCupGame.cupCount));
                                keyPressed(KEY_NUM5);
                                return;
                            }
                        } else if (CupBettingScreen.cupState == 6 || CupBettingScreen.cupState == 0) {
                            keyPressed(KEY_NUM5);
                            return;
                        } else if (CupBettingScreen.cupState == 7) {
                            // With doubledCount 2 or more any touch continues; otherwise the two
                            // buttons set selectedIndex 0 or 1 and the release on either sends
                            // KEY_NUM5.
                            if (this.puzzleCupGame.doubledCount >= 2) {
                                keyPressed(KEY_NUM5);
                                return;
                            } else if (x >= 52 && y >= 350 && x <= 132 && y <= 390) {
                                this.puzzleCupGame.selectedIndex = 0;
                                return;
                            } else if (x >= 232 && y >= 350 && x <= 312 && y <= 390) {
                                this.puzzleCupGame.selectedIndex = 1;
                                return;
                            }
                        }
                    } else if (CupBettingScreen.screenState == 13) {
                        if (x >= 14 && y >= 312 && x <= 134 && y <= 352) {
                            this.puzzleCupGame.selectedIndex = 0;
                            return;
                        } else if (x >= 142 && y >= 404 && x <= 222 && y <= 444) {
                            this.puzzleCupGame.selectedIndex = 1;
                            return;
                        }
                    } else if (CupBettingScreen.screenState == 14) {
                        if (CupBettingScreen.cupState == 5) {
                            if (x >= 50 && y >= 320 && x <= 130 && y <= 360) {
                                this.puzzleCupGame.selectedIndex = 0;
                                return;
                            } else if (x >= 230 && y >= 320 && x <= 310 && y <= 360) {
                                this.puzzleCupGame.selectedIndex = 1;
                                return;
                            }
                        }
                    } else if (CupBettingScreen.screenState == 9 && x > 86 && x < 272 && y > 194 && y < 444) {
                        // List rows are 67 px from y 194: y 300 gives (300 - 194) / 67 = 1, and
                        // the band ends at 443, so indices run 0..3.
                        this.puzzleCupGame.selectedIndex = ((y - 194) / 67);
                        return;
                    }
                } else if (selectedIndex == 1) {
                    // Pumpkin game: in state 8 a press does nothing, because hits are judged on
                    // release.
                    if (WhackAMoleScreen.state == 8) {
                        return;
                    } else if (WhackAMoleScreen.state == 9) {
                        if (x > 86 && x < 272 && y > 215 && y < 424) {
                            // Menu rows are 80 px from y 215, giving 0..2 since (423 - 215) / 80 =
                            // 2; the state 14 menu uses 100 px rows from 260, giving 0..1.
                            this.smashPumpkinGame.menuSelection = ((y - 215) / 80);
                            return;
                        }
                    } else if (WhackAMoleScreen.state == 14) {
                        if (x > 95 && x < 255 && y > 260 && y < 430) {
                            this.smashPumpkinGame.menuSelection = ((y - 260) / 100);
                            return;
                        }
                    }
                } else if (selectedIndex == 2) {
                    // Both bet buttons set selection 0. pointerReleased tells them apart by
                    // sending KEY_NUM8 or KEY_NUM2.
                    if (SlotMachine.gameState == 9) {
                        if (SlotMachine.phase == 0) {
                            if (x > 10 && y > 455 && x < 60 && y < 505) {
                                SlotMachine.selection = 0;
                                return;
                            } else if (x > 110 && y > 455 && x < 160 && y < 505) {
                                SlotMachine.selection = 0;
                                return;
                            } else if (x > 170 && y > 586 && x < 312 && y < 640) {
                                SlotMachine.selection = 1;
                                return;
                            } else if (x > 318 && y > 494 && x < 360 && y < 634) {
                                SlotMachine.selection = 2;
                                return;
                            } else if (x > 14 && y > 586 && x < 164 && y < 654) {
                                SlotMachine.selection = 3;
                                return;
                            }
                        } else if (SlotMachine.phase == 5) {
                            // The three hold buttons pick reel 0..2 with holdFlag 0, and the right
                            // column sets holdFlag 1. Releasing on any of them sends KEY_NUM5.
                            if (x > 44 && x < 120 && y > 398 && y < 438) {
                                this.jackpotGame.holdFlag = 0;
                                SlotMachine.selection = 0;
                                return;
                            } else if (x > 144 && x < 220 && y > 398 && y < 438) {
                                this.jackpotGame.holdFlag = 0;
                                SlotMachine.selection = 1;
                                return;
                            } else if (x > 244 && x < 320 && y > 398 && y < 438) {
                                this.jackpotGame.holdFlag = 0;
                                SlotMachine.selection = 2;
                                return;
                            } else if (x > 320 && x < 360 && y > 494 && y < 640) {
                                this.jackpotGame.holdFlag = 1;
                                return;
                            }
                        } else if (SlotMachine.phase == 7) {
                            if (x > 90 && x < 150 && y > 550 && y < 620) {
                                this.jackpotGame.payArrowState = 1;
                                return;
                            } else if (x > 220 && x < 280 && y > 550 && y < 620) {
                                this.jackpotGame.payArrowState = 2;
                                return;
                            }
                        }
                    } else if (SlotMachine.gameState == 10) {
                        if (x > 86 && x < 272 && y > 215 && y < 424) {
                            this.jackpotGame.menuIndex = ((y - 215) / 80);
                            return;
                        }
                    }
                } else if (selectedIndex == 3) {
                    if (DuckShootScreen.state == 9) {
                        // Duck game: a press fires at once while phase is 0, and pressArmed is set
                        // to 0 for the release to check before it changes hitState.
                        if (this.duckShootGame.phase == 0) {
                            this.pressArmed = 0;
                            this.duckShootGame.fireBullet();
                            return;
                        }
                    } else if (DuckShootScreen.state == 10) {
                        if (x > 86 && x < 272 && y > 220 && y < 408) {
                            // Rows are 70 px from y 220, giving 0..2; the state 15 menu uses 100
                            // px rows from 260, giving 0..1.
                            DuckShootScreen.menuIndex = ((y - 220) / 70);
                            return;
                        }
                    } else if (DuckShootScreen.state == 15) {
                        if (x > 95 && x < 255 && y > 260 && y < 430) {
                            DuckShootScreen.menuIndex = ((y - 260) / 100);
                            return;
                        }
                    }
                } else if (selectedIndex == 4 && this.dartsGame.queuedAction == 0) {
                    if (this.dartsGame.screenState == 0) {
                        if (this.dartsGame.phase == 0) {
                            if (x > 310 && x < 360 && y > 0 && y < 50) {
                                this.dartsGame.queuedAction = -7;
                                this.dartsGame.actionDelay = 0;
                                return;
                            } else if (x > 95 && x < 255 && y > 192 && y < 552) {
                                // Rows are 90 px from y 192, giving timer 0..3 since (551 - 192) /
                                // 90 = 3; a release in the same band repeats this and queues
                                // KEY_NUM5.
                                this.dartsGame.timer = ((y - 192) / 90);
                                this.dartsGame.actionDelay = 0;
                                return;
                            }
                        } else if (this.dartsGame.phase == 1) {
                            if (x > 310 && x < 360 && y > 0 && y < 50) {
                                this.dartsGame.queuedAction = -7;
                                this.dartsGame.actionDelay = 0;
                                return;
                            } else {
                                this.dartsGame.queuedAction = KEY_NUM5;
                                this.dartsGame.actionDelay = 0;
                                return;
                            }
                        } else if (this.dartsGame.phase == 2) {
                            if (x > 310 && x < 360 && y > 0 && y < 50) {
                                this.dartsGame.queuedAction = -7;
                                this.dartsGame.actionDelay = 0;
                                return;
                            } else {
                                // In phase 2 a touch also sets throwReady before queuing the
                                // select.
                                this.dartsGame.throwReady = true;
                                this.dartsGame.queuedAction = KEY_NUM5;
                                this.dartsGame.actionDelay = 0;
                                return;
                            }
                        } else if (this.dartsGame.phase == 4) {
                            if (x > 310 && x < 360 && y > 0 && y < 50) {
                                this.dartsGame.queuedAction = -7;
                                this.dartsGame.actionDelay = 0;
                                return;
                            } else {
                                this.dartsGame.queuedAction = KEY_NUM5;
                                this.dartsGame.actionDelay = 0;
                                return;
                            }
                        }
                    } else if (this.dartsGame.screenState == 1) {
                        if (x > 95 && x < 255 && y > 220 && y < 420) {
                            // Two 110 px rows from y 220 give menuCursor 0 or 1.
                            this.dartsGame.menuCursor = ((y - 220) / 110);
                            this.dartsGame.actionDelay = 0;
                            return;
                        }
                    }
                }
            } else if (gameState == 12) {
                // Game select: each rectangle starts at the position where paint draws that game's
                // button, and a release inside any of them confirms through KEY_NUM5.
                if (x > 10 && y > 136 && x < 163 && y < 225) {
                    selectedIndex = 0;
                    return;
                } else if (x > 150 & y > 234 && x < 354 && y < 302) {
                    selectedIndex = 1;
                    return;
                } else if (x > 17 && y > 307 && x < 133 && y < 393) {
                    selectedIndex = 2;
                    return;
                } else if (x > 177 && y > 393 && x < 355 && y < 478) {
                    selectedIndex = 3;
                    return;
                } else if (x > 9 && y > 509 && x < 141 && y < 596) {
                    selectedIndex = 4;
                    return;
                }
            } else if (gameState == 6) {
                if (y > 184 && y < 556) {
                    this.dragging = true;
                    return;
                }
            } else if (gameState == 2 && this.sliderLocked == 0) {
                this.midlet.musicEffectX = x;
            }
        }
    }

    /**
     * Touch release. It turns a release inside a button into an action by calling keyPressed with
     * the code processKey or the game expects, clearing any highlight set at press; for darts it
     * writes queuedAction directly. A release outside every rectangle only clears dragging.
     */
    @Override
    public final void pointerReleased(int x, int y) {
        if (getWidth() != 360) {
            return;
        }
        // On the splash any release selects; processKey ignores it until the touch prompt is
        // showing.
        if (gameState == 1) {
            keyPressed(KEY_NUM5);
        } else if (gameState == 3) {
            // The exit label at the bottom left opens the exit prompt through -7.
            if (x > 0 && x < 60 && y > 590 && y < 640) {
                keyPressed(-7);
            } else if (x > 138 && y > 108 && x < 359 && y < 291) {
                // the play button is confirmed once the coin animation in run() ends
            } else if (x > 138 && y > 294 && x < 359 && y < 462 && selectedIndex != 0) {
                // Options and about store the index one below the one they want, because
                // processKey's main-menu select adds one first: 1 becomes 2 (options) and 4
                // becomes 5 (about).
                selectedIndex = 1;
                this.selectedOption = 0;
                keyPressed(KEY_NUM5);
            } else if (x > 138 && y > 470 && x < 360 && y < 640 && selectedIndex != 0) {
                selectedIndex = 4;
                this.selectedOption = 0;
                keyPressed(KEY_NUM5);
            }
        } else if (gameState == 15) {
            // touches are ignored in this state
        } else if (gameState == 4) {
            // Back at the bottom right returns to the main menu; each tile release clears its
            // highlight and selects the index stored at press.
            if (x > 300 && x < 360 && y > 590 && y < 640) {
                keyPressed(-7);
            } else if (x > 24 && y > 188 && x < 160 && y < 356) {
                this.selectedOption = 0;
                keyPressed(KEY_NUM5);
            } else if (x > 199 && y > 188 && x < 335 && y < 356) {
                this.selectedOption = 0;
                keyPressed(KEY_NUM5);
            } else if (x > 24 && y > 395 && x < 156 && y < 595) {
                this.selectedOption = 0;
                keyPressed(KEY_NUM5);
            } else if (x > 194 && y > 395 && x < 326 && y < 595) {
                this.selectedOption = 0;
                keyPressed(KEY_NUM5);
            }
        } else if (gameState == 2) {
            if (x > 300 && x < 360 && y > 590 && y < 640) {
                keyPressed(-7);
            }
        } else if (gameState == 13) {
            // Both reset prompts use the bottom-left corner for -6, which resets statistics, and
            // the bottom-right corner for -7.
            if (x > 0 && x < 60 && y > 590 && y < 640) {
                keyPressed(-6);
            } else if (x > 300 && x < 360 && y > 590 && y < 640) {
                keyPressed(-7);
            }
        } else if (gameState == 14) {
            if (x > 0 && x < 60 && y > 590 && y < 640) {
                keyPressed(-6);
            } else if (x > 300 && x < 360 && y > 590 && y < 640) {
                keyPressed(-7);
            }
        } else if (gameState == 5) {
            // Statistics and help pages: back, or arrows that clear their highlight and turn the
            // page with KEY_NUM4 and KEY_NUM6.
            if (x > 300 && x < 360 && y > 590 && y < 640) {
                keyPressed(-7);
            } else if (x > 90 && x < 150 && y > 580 && y < 640) {
                this.selectedOption = 0;
                keyPressed(KEY_NUM4);
            } else if (x > 220 && x < 280 && y > 580 && y < 640) {
                this.selectedOption = 0;
                keyPressed(KEY_NUM6);
            }
        } else if (gameState == 6) {
            if (x > 300 && x < 360 && y > 590 && y < 640) {
                keyPressed(-7);
            } else if (x > 90 && x < 150 && y > 580 && y < 640) {
                this.selectedOption = 0;
                keyPressed(KEY_NUM4);
            } else if (x > 220 && x < 280 && y > 580 && y < 640) {
                this.selectedOption = 0;
                keyPressed(KEY_NUM6);
            }
            this.dragging = false;
        } else if (gameState == 7) {
            if (x > 300 && x < 360 && y > 590 && y < 640) {
                keyPressed(-7);
            }
        } else if (gameState == 8) {
            // Exit prompt: bottom-left -6 exits through the midlet, bottom-right -7 returns to the
            // main menu.
            if (x > 0 && x < 50 && y > 590 && y < 640) {
                keyPressed(-6);
            } else if (x > 300 && x < 360 && y > 590 && y < 640) {
                keyPressed(-7);
            }
        } else if (gameState == 9) {
            if (selectedIndex == 0) {
                if (CupBettingScreen.screenState == 8) {
                    // Arrow releases send a page step and clear the hint set at press.
                    if (x > 0 && x < 110 && y > 440 && y < 500) {
                        keyPressed(KEY_NUM4);
                        this.puzzleCupGame.arrowHint = 0;
                    } else if (x > 245 && x < 360 && y > 440 && y < 550) {
                        this.puzzleCupGame.arrowHint = 0;
                        keyPressed(KEY_NUM6);
                    } else if (CupBettingScreen.cupState == 7 && this.puzzleCupGame.doubledCount < 2 && ((x >= 52 && y >= 350 && x <= 132 && y <= 390) || (x >= 232 && y >= 350 && x <= 312 && y <= 390))) {
                        keyPressed(KEY_NUM5);
                    }
                } else if (CupBettingScreen.screenState == 13) {
                    if ((x >= 14 && y >= 312 && x <= 134 && y <= 352) || (x >= 142 && y >= 404 && x <= 222 && y <= 444)) {
                        keyPressed(KEY_NUM5);
                    }
                } else if (CupBettingScreen.screenState == 14) {
                    if (CupBettingScreen.cupState == 5 && ((x >= 50 && y >= 320 && x <= 130 && y <= 360) || (x >= 230 && y >= 320 && x <= 310 && y <= 360))) {
                        keyPressed(KEY_NUM5);
                    }
                } else if (CupBettingScreen.screenState == 9) {
                    if (x > 86 && x < 272 && y > 194 && y < 444) {
                        keyPressed(KEY_NUM5);
                    }
                } else if (CupBettingScreen.screenState == 11) {
                    // Result screen: select goes through when the bank balance is 0..14999 or
                    // levelIndex is 10; these paths return before dragging is cleared.
                    if (this.puzzleCupGame.bankBalance >= 0 && this.puzzleCupGame.bankBalance < 15000) {
                        keyPressed(KEY_NUM5);
                        return;
                    }
                    if (this.puzzleCupGame.levelIndex == 10) {
                        keyPressed(KEY_NUM5);
                        return;
                    }
                }
            } else if (selectedIndex == 1) {
                if (WhackAMoleScreen.state == 8) {
                    // The top strip from x 300 up to the game's own screenWidth backs out with -7.
                    if (x > 300 && x < WhackAMoleScreen.screenWidth && y > 0 && y < 40) {
                        keyPressed(-7);
                    } else {
                        // When phase is not -1 the touch must hit a hole. Each holeLayouts row
                        // stores three holes as x, bottom y and width at offsets 0, 3 and 6; a hit
                        // needs x inside the width and y within holeHeight above the bottom. The
                        // hole number is row * 3 + column, so holeLayouts[1][3..5] is hole 4.
                        if (this.smashPumpkinGame.phase != -1) {
                            if (x > this.smashPumpkinGame.holeLayouts[0][0] && x < this.smashPumpkinGame.holeLayouts[0][0] + this.smashPumpkinGame.holeLayouts[0][2] && y < this.smashPumpkinGame.holeLayouts[0][1] && y > this.smashPumpkinGame.holeLayouts[0][1] - this.smashPumpkinGame.holeHeight) {
                                this.smashPumpkinGame.cursorHole = 0;
                            } else if (x > this.smashPumpkinGame.holeLayouts[0][3] && x < this.smashPumpkinGame.holeLayouts[0][3] + this.smashPumpkinGame.holeLayouts[0][5] && y < this.smashPumpkinGame.holeLayouts[0][4] && y > this.smashPumpkinGame.holeLayouts[0][4] - this.smashPumpkinGame.holeHeight) {
                                this.smashPumpkinGame.cursorHole = 1;
                            } else if (x > this.smashPumpkinGame.holeLayouts[0][6] && x < this.smashPumpkinGame.holeLayouts[0][6] + this.smashPumpkinGame.holeLayouts[0][8] && y < this.smashPumpkinGame.holeLayouts[0][7] && y > this.smashPumpkinGame.holeLayouts[0][7] - this.smashPumpkinGame.holeHeight) {
                                this.smashPumpkinGame.cursorHole = 2;
                            } else if (x > this.smashPumpkinGame.holeLayouts[1][0] && x < this.smashPumpkinGame.holeLayouts[1][0] + this.smashPumpkinGame.holeLayouts[1][2] && y < this.smashPumpkinGame.holeLayouts[1][1] && y > this.smashPumpkinGame.holeLayouts[1][1] - this.smashPumpkinGame.holeHeight) {
                                this.smashPumpkinGame.cursorHole = 3;
                            } else if (x > this.smashPumpkinGame.holeLayouts[1][3] && x < this.smashPumpkinGame.holeLayouts[1][3] + this.smashPumpkinGame.holeLayouts[1][5] && y < this.smashPumpkinGame.holeLayouts[1][4] && y > this.smashPumpkinGame.holeLayouts[1][4] - this.smashPumpkinGame.holeHeight) {
                                this.smashPumpkinGame.cursorHole = 4;
                            } else if (x > this.smashPumpkinGame.holeLayouts[1][6] && x < this.smashPumpkinGame.holeLayouts[1][6] + this.smashPumpkinGame.holeLayouts[1][8] && y < this.smashPumpkinGame.holeLayouts[1][7] && y > this.smashPumpkinGame.holeLayouts[1][7] - this.smashPumpkinGame.holeHeight) {
                                this.smashPumpkinGame.cursorHole = 5;
                            } else if (x > this.smashPumpkinGame.holeLayouts[2][0] && x < this.smashPumpkinGame.holeLayouts[2][0] + this.smashPumpkinGame.holeLayouts[2][2] && y < this.smashPumpkinGame.holeLayouts[2][1] && y > this.smashPumpkinGame.holeLayouts[2][1] - this.smashPumpkinGame.holeHeight) {
                                this.smashPumpkinGame.cursorHole = 6;
                            } else if (x > this.smashPumpkinGame.holeLayouts[2][3] && x < this.smashPumpkinGame.holeLayouts[2][3] + this.smashPumpkinGame.holeLayouts[2][5] && y < this.smashPumpkinGame.holeLayouts[2][4] && y > this.smashPumpkinGame.holeLayouts[2][4] - this.smashPumpkinGame.holeHeight) {
                                this.smashPumpkinGame.cursorHole = 7;
                            } else if (x <= this.smashPumpkinGame.holeLayouts[2][6] || x >= this.smashPumpkinGame.holeLayouts[2][6] + this.smashPumpkinGame.holeLayouts[2][8] || y >= this.smashPumpkinGame.holeLayouts[2][7] || y <= this.smashPumpkinGame.holeLayouts[2][7] - this.smashPumpkinGame.holeHeight) {
                                // no hole was touched
                                this.dragging = false;
                                return;
                            } else {
                                this.smashPumpkinGame.cursorHole = 8;
                            }
                        }
                        // While the pumpkin game's phase is 0 or more, keyPressed does not queue
                        // this KEY_NUM5: it sets hammerActive and clears exitActive and selecting
                        // instead. With phase -1 it is queued as a normal select.
                        keyPressed(KEY_NUM5);
                    }
                } else if (WhackAMoleScreen.state == 9) {
                    if (x > 86 && x < 272 && y > 215 && y < 424) {
                        keyPressed(KEY_NUM5);
                    }
                } else if (WhackAMoleScreen.state == 11 || WhackAMoleScreen.state == 10) {
                    // Result screens continue on a release anywhere.
                    keyPressed(KEY_NUM5);
                } else if (WhackAMoleScreen.state == 14 && x > 95 && x < 255 && y > 260 && y < 430) {
                    keyPressed(KEY_NUM5);
                }
            } else if (selectedIndex == 2) {
                if (SlotMachine.gameState == 9) {
                    if (x > 300 && x < 360 && y > 0 && y < 40) {
                        // The top-right back strip is ignored in phase 7, which has its own back
                        // button at the bottom right.
                        if (SlotMachine.phase != 7) {
                            keyPressed(-7);
                        }
                    } else if (SlotMachine.phase == 0) {
                        if (x > 10 && y > 455 && x < 60 && y < 505) {
                            // The left bet button sends KEY_NUM8 and the right KEY_NUM2, telling
                            // apart the two buttons that both set selection 0 at press.
                            keyPressed(KEY_NUM8);
                        } else if (x > 110 && y > 455 && x < 160 && y < 505) {
                            keyPressed(KEY_NUM2);
                        } else if ((x > 170 && y > 586 && x < 312 && y < 640) || ((x > 318 && y > 494 && x < 360 && y < 634) || (x > 14 && y > 586 && x < 164 && y < 654))) {
                            keyPressed(KEY_NUM5);
                        }
                    } else if (SlotMachine.phase == 5) {
                        if ((x > 44 && x < 120 && y > 398 && y < 438) || ((x > 144 && x < 220 && y > 398 && y < 438) || ((x > 244 && x < 320 && y > 398 && y < 438) || (x > 320 && x < 360 && y > 494 && y < 640)))) {
                            keyPressed(KEY_NUM5);
                        }
                    } else if (SlotMachine.phase == 7) {
                        if (x > 300 && x < 360 && y > 590 && y < 640) {
                            keyPressed(-7);
                        } else if (x > 90 && x < 150 && y > 550 && y < 620) {
                            // Pay-table arrows clear their highlight and turn pages; the
                            // bottom-right corner backs out.
                            this.jackpotGame.payArrowState = 0;
                            keyPressed(KEY_NUM4);
                        } else if (x > 220 && x < 280 && y > 550 && y < 620) {
                            this.jackpotGame.payArrowState = 0;
                            keyPressed(KEY_NUM6);
                        }
                    }
                } else if (SlotMachine.gameState == 10) {
                    if (x > 86 && x < 272 && y > 215 && y < 424) {
                        keyPressed(KEY_NUM5);
                    }
                } else if (SlotMachine.gameState == 12) {
                    // In the slot game's gameState 12 a release anywhere continues.
                    keyPressed(KEY_NUM5);
                }
            } else if (selectedIndex == 3) {
                if (DuckShootScreen.state == 9) {
                    // Duck game: the top-right strip backs out. Otherwise, in phase 0 the release
                    // changes hitState from -1 to 1 if pressArmed is still 0, and in any other
                    // phase it sets phase back to 0.
                    if (x > 320 && x < 360 && y > 0 && y < 90) {
                        keyPressed(-7);
                    } else if (DuckShootScreen.state == 9) {
                        if (this.duckShootGame.phase == 0) {
                            if (this.pressArmed == 0 && this.duckShootGame.hitState == -1) {
                                this.duckShootGame.hitState = 1;
                            }
                        } else {
                            this.duckShootGame.phase = 0;
                        }
                    }
                } else if (DuckShootScreen.state == 10) {
                    if (x > 86 && x < 272 && y > 220 && y < 408) {
                        keyPressed(KEY_NUM5);
                    }
                } else if (DuckShootScreen.state == 12 || DuckShootScreen.state == 13) {
                    // Duck result states 12 and 13 continue on a release anywhere.
                    keyPressed(KEY_NUM5);
                } else if (DuckShootScreen.state == 15 && x > 95 && x < 255 && y > 260 && y < 430) {
                    keyPressed(KEY_NUM5);
                }
            } else if (selectedIndex == 4) {
                // Darts releases set queuedAction directly rather than pendingKey, because run
                // passes no pendingKey to the darts game.
                if (this.dartsGame.screenState == 0) {
                    if (this.dartsGame.phase == 0 && x > 95 && x < 255 && y > 192 && y < 552) {
                        this.dartsGame.timer = ((y - 192) / 90);
                        this.dartsGame.queuedAction = KEY_NUM5;
                        this.dartsGame.actionDelay = 0;
                    }
                } else if (this.dartsGame.screenState == 1) {
                    if (x > 95 && x < 255 && y > 220 && y < 420) {
                        this.dartsGame.menuCursor = ((y - 220) / 110);
                        this.dartsGame.queuedAction = KEY_NUM5;
                        this.dartsGame.actionDelay = 0;
                    }
                }
            }
        } else if (gameState == 12) {
            if (x > 300 && x < 360 && y > 590 && y < 640) {
                keyPressed(-7);
            } else if ((x > 10 && y > 136 && x < 163 && y < 225) || ((x > 150) & (y > 234) && x < 354 && y < 302) || ((x > 17 && y > 307 && x < 133 && y < 393) || ((x > 177 && y > 393 && x < 355 && y < 478) || (x > 9 && y > 509 && x < 141 && y < 596)))) {
                keyPressed(KEY_NUM5);
            }
        }
        // Reached by every branch except the early returns on the cup result screen and the
        // pumpkin miss, which clears dragging itself.
        this.dragging = false;
    }

    /**
     * Drag handling for two screens, the sound slider in state 2 and the help scroll in state 6;
     * other states ignore drags.
     */
    @Override
    public final void pointerDragged(int x, int y) {
        if (getWidth() != 360) {
            return;
        }
        switch (gameState) {
            case 2:
                if (this.sliderLocked == 0 && y > 292 && y < 367) {
                    // x is stored only within 62..260, the slider's span; the volume is then
                    // recomputed from the stored position, so a drag beyond that span keeps the
                    // last accepted value. Example: x 160 gives (160 - 60) / 2 = 50, and the ends
                    // give 1 and 100.
                    if ((x >= 62 && x <= 260) || (x >= 260 && x <= 62)) {
                        this.midlet.musicEffectX = x;
                    }
                    this.midlet.soundVolume = (this.midlet.musicEffectX - 60) / 2;
                    return;
                }
                return;
            case 6:
                if (this.dragging) {
                    // Outside the scrollbar column, x 301..339, the text itself is dragged.
                    if (x <= 300 || x >= 340) {
                        // dragging the text itself scrolls opposite to the finger, in 8 px steps
                        selectedIndex = y > this.pointerY ? selectedIndex + ((this.pointerY - y) / 8) : selectedIndex - ((y - this.pointerY) / 8);
                        // pointerY moves only once a step reaches 8 px, so slow drags accumulate.
                        // Example: from pointerY 300 to y 324, (300 - 324) / 8 = -3 lowers
                        // selectedIndex by 3 and pointerY becomes 324; a move to 305 gives 0 and
                        // pointerY stays.
                        if ((this.pointerY - y) / 8 != 0) {
                            this.pointerY = y;
                        }
                    } else {
                        // On the scrollbar the thumb follows the finger pixel for pixel, and
                        // pointerY always moves.
                        selectedIndex = y > this.pointerY ? selectedIndex + (y - this.pointerY) : selectedIndex - (this.pointerY - y);
                        this.pointerY = y;
                    }
                    // Clamped to 0..36, the range the thumb and text offset in paint are laid out
                    // for.
                    if (selectedIndex < 0) {
                        selectedIndex = 0;
                        return;
                    } else if (selectedIndex > 36) {
                        selectedIndex = 36;
                        return;
                    } else {
                        return;
                    }
                }
                return;
            default:
                return;
        }
    }

    /**
     * Maps a key code to one of the actions processKey understands and queues it in pendingKey.
     * The pointer handlers also call it with the action codes themselves, which pass through
     * unchanged. Game actions UP, LEFT, RIGHT, DOWN and FIRE map to KEY_NUM2, KEY_NUM4, KEY_NUM6,
     * KEY_NUM8 and KEY_NUM5, as on a keypad. Any other key returns without queueing.
     */
    public final void keyPressed(int keyCode) {
        // A byte is wide enough: the soft keys are -6 and -7 and the KEY_NUM codes are 48..57.
        byte actionToQueue;
        if (getWidth() != 360) {
            return;
        }
        // Under this condition, digit keys only set hammerActive and clear exitActive and selecting,
        // and only in state 9. They are never queued. Soft keys and game actions are still queued.
        if (WhackAMoleScreen.state == 8 && selectedIndex == 1 && this.smashPumpkinGame.phase >= 0) {
            if (keyCode >= KEY_NUM1 && keyCode <= KEY_NUM9 && gameState == 9) {
                this.smashPumpkinGame.hammerActive = true;
                if (this.smashPumpkinGame.exitActive) {
                    this.smashPumpkinGame.exitActive = false;
                }
                if (this.smashPumpkinGame.selecting) {
                    this.smashPumpkinGame.selecting = false;
                }
            }
            if (keyCode == -6) {
                actionToQueue = -6;
            } else if (keyCode == -7) {
                actionToQueue = -7;
            } else if (keyCode == KEY_NUM1) {
                return;
            } else {
                if (keyCode == KEY_NUM2) {
                    return;
                }
                if (keyCode == KEY_NUM3) {
                    return;
                }
                if (keyCode == KEY_NUM4) {
                    return;
                }
                if (keyCode == KEY_NUM5) {
                    return;
                }
                if (keyCode == KEY_NUM6) {
                    return;
                }
                if (keyCode == KEY_NUM7) {
                    return;
                }
                if (keyCode == KEY_NUM8) {
                    return;
                }
                if (keyCode == KEY_NUM9) {
                    return;
                }
                switch (getGameAction(keyCode)) {
                    case UP:
                        actionToQueue = KEY_NUM2;
                        break;
                    case LEFT:
                        actionToQueue = KEY_NUM4;
                        break;
                    case RIGHT:
                        actionToQueue = KEY_NUM6;
                        break;
                    case DOWN:
                        actionToQueue = KEY_NUM8;
                        break;
                    case FIRE:
                        actionToQueue = KEY_NUM5;
                        break;
                    default:
                        return;
                }
            }
        } else if (keyCode == -6) {
            // Outside that pumpkin case, the soft keys and the five keypad digits the menus use
            // are queued as themselves; any other key goes to getGameAction.
            actionToQueue = -6;
        } else if (keyCode == -7) {
            actionToQueue = -7;
        } else if (keyCode == KEY_NUM2) {
            actionToQueue = KEY_NUM2;
        } else if (keyCode == KEY_NUM8) {
            actionToQueue = KEY_NUM8;
        } else if (keyCode == KEY_NUM4) {
            actionToQueue = KEY_NUM4;
        } else if (keyCode == KEY_NUM6) {
            actionToQueue = KEY_NUM6;
        } else if (keyCode == KEY_NUM5) {
            actionToQueue = KEY_NUM5;
        } else {
            switch (getGameAction(keyCode)) {
                case UP:
                    actionToQueue = KEY_NUM2;
                    break;
                case LEFT:
                    actionToQueue = KEY_NUM4;
                    break;
                case RIGHT:
                    actionToQueue = KEY_NUM6;
                    break;
                case DOWN:
                    actionToQueue = KEY_NUM8;
                    break;
                case FIRE:
                    actionToQueue = KEY_NUM5;
                    break;
                default:
                    return;
            }
        }
        pendingKey = actionToQueue;
    }

    /**
     * Applies the one action in pendingKey to the menu screens, changing gameState and cursors,
     * then zeroes pendingKey so it acts only once. run calls it once per frame after the state
     * update; while a game runs, run has already cleared pendingKey, so this normally finds
     * nothing to do.
     */
    private void processKey() {
        switch (pendingKey) {
            // -7 backs out one level: the splash ignores it, the main menu opens the exit prompt,
            // game select returns to the main menu and stops any coin spin, a running game moves
            // to state 10, and the other screens go back to options or the main menu.
            case -7:
                if (gameState == 1) {
                    break;
                }
                if (gameState == 3) {
                    animTimer = 0;
                    gameState = 8;
                    break;
                }
                if (gameState == 13) {
                    gameState = 4;
                    selectedIndex = 0;
                    break;
                }
                if (gameState == 8) {
                    selectedIndex = -1;
                    gameState = 3;
                    break;
                }
                if (gameState == 14) {
                    gameState = 3;
                    selectedIndex = -1;
                    break;
                }
                if (gameState == 12) {
                    if (this.midlet.cup_LevelFinised > 0) {
                        menuItemCount = 5;
                    }
                    selectedIndex = -1;
                    this.coinFrame = 0;
                    this.spinning = 0;
                    gameState = 3;
                    break;
                }
                if (gameState == 9) {
                    gameState = 10;
                    break;
                }
                switch (gameState) {
                    case 2:
                        // Leaving the sound screen sets the roller from the saved volume, so
                        // volume 50 places it at x 162, and setSettings is called before returning
                        // to options.
                        this.midlet.musicEffectX = this.midlet.soundVolume * 2 + 62;
                        this.selectedOption = 0;
                        selectedIndex = 0;
                        this.midlet.setSettings();
                        gameState = 4;
                        break;
                    case 4:
                        selectedIndex = -1;
                        gameState = 3;
                        break;
                    case 5:
                    case 6:
                    case 13:
                        this.selectedOption = 0;
                        selectedIndex = 0;
                        gameState = 4;
                        break;
                    case 7:
                        selectedIndex = -1;
                        gameState = 3;
                        break;
                    default:
                        // A back key with no meaning on this screen still ends with pendingKey
                        // cleared.
                        pendingKey = 0;
                        return;
                }
                break;
            case -6:
                // -6 confirms on the prompts: reset statistics from options (13) or from the main
                // menu (14), or exit from the exit prompt (8). The screen and cursor that
                // resetState sets are overwritten by the lines after it.
                if (gameState != 3 && gameState != 12) {
                    if (gameState == 13) {
                        this.midlet.resetGameStatistics();
                        resetState();
                        gameState = 4;
                        selectedIndex = 0;
                        break;
                    }
                    if (gameState == 14) {
                        this.midlet.resetGameStatistics();
                        resetState();
                        gameState = 3;
                        selectedIndex = -1;
                        break;
                    }
                    if (gameState == 8) {
                        this.midlet.exit();
                    }
                    break;
                }
                // the left soft key acts as select on the main and level menus
                pendingKey = KEY_NUM5;
                // The recursion is one level deep: KEY_NUM5 never comes back into this case, and the
                // inner call zeroes pendingKey.
                processKey();
                break;
            case KEY_NUM2:
                if (gameState == 3) {
                    // Up cycles the main menu with wrap: from -1 it goes to (-1 + 5 - 1) % 5 = 3,
                    // and from 0 to 4.
                    selectedIndex = ((selectedIndex + menuItemCount) - 1) % menuItemCount;
                    this.subIndex = 0;
                } else if (gameState == 4) {
                } else if (gameState == 5) {
                    // On the statistics and help pages up scrolls toward 0; the last help page
                    // (subIndex 5) does not scroll.
                    if (this.subIndex == 0 && selectedIndex > 0) {
                        selectedIndex -= 1;
                    } else if (this.subIndex == 1 && selectedIndex > 0) {
                        selectedIndex -= 1;
                    } else if (this.subIndex == 2 && selectedIndex > 0) {
                        selectedIndex -= 1;
                    } else if (this.subIndex == 3 && selectedIndex > 0) {
                        selectedIndex -= 1;
                    }
                } else if (gameState == 6) {
                    if (this.subIndex == 0 && selectedIndex > 0) {
                        selectedIndex -= 1;
                    } else if (this.subIndex == 1 && selectedIndex > 0) {
                        selectedIndex -= 1;
                    } else if (this.subIndex == 2 && selectedIndex > 0) {
                        selectedIndex -= 1;
                    } else if (this.subIndex == 3 && selectedIndex > 0) {
                        selectedIndex -= 1;
                    } else if (this.subIndex == 4 && selectedIndex > 0) {
                        selectedIndex -= 1;
                    }
                } else if (gameState == 10) {
                    // The state 10 menu has three entries, so up wraps from 0 to 2.
                    selectedIndex = ((selectedIndex + 3) - 1) % 3;
                } else if (gameState == 12) {
                    selectedIndex = ((selectedIndex + this.gameNames.length) - 1) % this.gameNames.length;
                } else if (gameState == 9) {
                }
                break;
            case KEY_NUM4:
                if (gameState == 6) {
                    // Page left wraps, so help page 0 goes to (0 + 6 - 1) % 6 = 5; every page
                    // change resets the scroll and, on help, rebuilds the text.
                    this.subIndex = ((this.subIndex + 6) - 1) % 6;
                    selectedIndex = 0;
                    updateDescription();
                } else if (gameState == 5) {
                    this.subIndex = ((this.subIndex + 4) - 1) % 4;
                    selectedIndex = 0;
                } else if (gameState == 12) {
                    // Left and right swap between the paired buttons 0 and 1, and 3 and 4, on game
                    // select; button 2 stays selected.
                    if (selectedIndex == 0) {
                        selectedIndex = 1;
                    } else if (selectedIndex == 1) {
                        selectedIndex = 0;
                    } else if (selectedIndex == 3) {
                        selectedIndex = 4;
                    } else if (selectedIndex == 4) {
                        selectedIndex = 3;
                    }
                } else if (gameState == 2) {
                }
                break;
            case KEY_NUM5:
                if (gameState == 1) {
                    // Select on the splash is ignored until subIndex has reached 25, the frame the
                    // touch prompt appears.
                    if (this.subIndex >= 25) {
                        this.subIndex = 0;
                        selectedIndex = -1;
                        gameState = 3;
                    }
                } else if (gameState == 3) {
                    // Main-menu select first adds one to the cursor, so -1 opens game select, 0
                    // the reset prompt or game select, 1 options, 2 statistics, 3 help and 4
                    // about. Example: the options touch stores 1, which becomes 2 here.
                    if (menuItemCount == 5) {
                        selectedIndex += 1;
                    }
                    if (selectedIndex == 0) {
                        selectedIndex = -1;
                        resetState();
                        gameState = 12;
                    } else if (selectedIndex == 1) {
                        selectedIndex = 0;
                        if (this.midlet.cup_BankBalance > 0) {
                            resetState();
                            gameState = 14;
                        } else {
                            selectedIndex = -1;
                            gameState = 12;
                        }
                    } else if (selectedIndex == 2) {
                        gameState = 4;
                        selectedIndex = 0;
                        this.selectedOption = 0;
                    } else if (selectedIndex == 3) {
                        selectedIndex = 0;
                        this.subIndex = 0;
                        this.selectedOption = 0;
                        gameState = 5;
                    } else if (selectedIndex == 4) {
                        selectedIndex = 0;
                        this.subIndex = 0;
                        updateDescription();
                        gameState = 6;
                    } else if (selectedIndex == 5) {
                        gameState = 7;
                    }
                } else if (gameState == 12) {
                    // Starting a game stops and drops the menu audio, frees the previously played
                    // game unless it is this one, then builds or reloads the chosen game before
                    // switching to state 9.
                    if (this.menuPlayer != null) {
                        this.menuPlayer.rewind();
                        this.menuPlayer.release();
                    }
                    this.menuPlayer = null;
                    releaseScreen(selectedIndex);
                    if (selectedIndex == 0) {
                        if (this.puzzleCupGame == null) {
                            this.puzzleCupGame = new CupBettingScreen(this.midlet);
                        } else {
                            // Re-entering the same game reloads its screen instead of building a
                            // new one. Pumpkin and jackpot drop their sound field before
                            // restarting, and darts is reused unchanged until a match is won.
                            this.puzzleCupGame.loadLevel();
                        }
                    } else if (selectedIndex == 1) {
                        if (this.smashPumpkinGame == null) {
                            this.smashPumpkinGame = new WhackAMoleScreen(this.midlet);
                        } else {
                            this.smashPumpkinGame.soundPlayer = null;
                            this.smashPumpkinGame.startLevel();
                        }
                    } else if (selectedIndex == 2) {
                        if (this.jackpotGame == null) {
                            this.jackpotGame = new SlotMachine(this.midlet);
                        } else {
                            this.jackpotGame.sound = null;
                            this.jackpotGame.restoreState();
                        }
                    } else if (selectedIndex == 3) {
                        if (this.duckShootGame == null) {
                            this.duckShootGame = new DuckShootScreen(this.midlet);
                        } else {
                            this.duckShootGame.loadProgress();
                        }
                    } else if (selectedIndex == 4) {
                        // A won match is over, so it is freed and a new one starts.
                        if (this.dartsGame != null && this.dartsGame.finished) {
                            this.dartsGame.dispose();
                            this.dartsGame = null;
                        }
                        if (this.dartsGame == null) {
                            this.dartsGame = new DartsGame(this.midlet);
                        }
                    }
                    gameState = 9;
                } else if (gameState == 4) {
                    // Options select: 0 sound (also stopping the menu audio), 1 help, 2 reset
                    // prompt, 3 statistics. The sound screen's roller starts at 62 + 2 *
                    // soundVolume, so volume 20 puts it at x 102.
                    if (selectedIndex == 0) {
                        selectedIndex = 0;
                        this.midlet.musicEffectX = 62 + (2 * this.midlet.soundVolume);
                        if (this.menuPlayer != null) {
                            this.menuPlayer.rewind();
                            this.menuPlayer.release();
                        }
                        this.menuPlayer = null;
                        gameState = 2;
                    } else if (selectedIndex == 1) {
                        selectedIndex = 0;
                        this.subIndex = 0;
                        updateDescription();
                        this.selectedOption = 0;
                        gameState = 6;
                    } else if (selectedIndex == 2) {
                        gameState = 13;
                    } else if (selectedIndex == 3) {
                        selectedIndex = 0;
                        this.subIndex = 0;
                        this.selectedOption = 0;
                        gameState = 5;
                    }
                } else if (gameState == 10) {
                    // State 10: entry 0 goes back to game select and entry 1 to the main menu;
                    // entry 2 does nothing here.
                    if (selectedIndex == 0) {
                        selectedIndex = -1;
                        gameState = 12;
                    } else if (selectedIndex == 1) {
                        selectedIndex = -1;
                        gameState = 3;
                    }
                }
                break;
            case KEY_NUM6:
                if (gameState == 6) {
                    this.subIndex = (this.subIndex + 1) % 6;
                    selectedIndex = 0;
                    updateDescription();
                } else if (gameState == 5) {
                    this.subIndex = (this.subIndex + 1) % 4;
                    selectedIndex = 0;
                } else if (gameState == 12) {
                    if (selectedIndex == 0) {
                        selectedIndex = 1;
                    } else if (selectedIndex == 1) {
                        selectedIndex = 0;
                    } else if (selectedIndex == 3) {
                        selectedIndex = 4;
                    } else if (selectedIndex == 4) {
                        selectedIndex = 3;
                    }
                } else if (gameState == 2) {
                }
                break;
            case KEY_NUM8:
                if (gameState == 3) {
                    selectedIndex = (selectedIndex + 1) % menuItemCount;
                    this.subIndex = 0;
                } else if (gameState == 4) {
                } else if (gameState == 5) {
                    // Down scroll limits per page: statistics pages stop at 2, 2, 3 and 7, help
                    // pages 0..4 at 5, 6, 6, 5 and 2.
                    if (this.subIndex == 0 && selectedIndex < 2) {
                        selectedIndex++;
                    } else if (this.subIndex == 1 && selectedIndex < 2) {
                        selectedIndex++;
                    } else if (this.subIndex == 2 && selectedIndex < 3) {
                        selectedIndex++;
                    } else if (this.subIndex == 3 && selectedIndex < 7) {
                        selectedIndex++;
                    }
                } else if (gameState == 6) {
                    if (this.subIndex == 0 && selectedIndex < 5) {
                        selectedIndex++;
                    } else if (this.subIndex == 1 && selectedIndex < 6) {
                        selectedIndex++;
                    } else if (this.subIndex == 2 && selectedIndex < 6) {
                        selectedIndex++;
                    } else if (this.subIndex == 3 && selectedIndex < 5) {
                        selectedIndex++;
                    } else if (this.subIndex == 4 && selectedIndex < 2) {
                        selectedIndex++;
                    }
                } else if (gameState == 10) {
                    // With menuItemCount 5 this adds 4 before the modulo, which steps forward by
                    // one: 2 becomes (2 + 4) % 3 = 0.
                    selectedIndex = (selectedIndex + menuItemCount - 1) % 3;
                } else if (gameState == 12) {
                    // Down on game select wraps through the five games; from -1 it lands on 0.
                    selectedIndex = (selectedIndex + 1) % this.gameNames.length;
                } else if (gameState == 9) {
                }
                break;
        }
        pendingKey = 0;
    }

    public final void keyReleased(int keyCode) {
        pendingKey = 0;
    }

    /**
     * Held keys therefore yield no repeated actions; each new press has to queue its own.
     */
    public final void keyRepeated(int keyCode) {
        pendingKey = 0;
    }

    /**
     * Called by the platform when the canvas leaves the display. A game that is mid-play is
     * switched to its own pause or menu state, the same states whose menus the pointer handlers
     * map; on the listed menu screens the menu audio is released instead.
     */
    @Override
    public final void hideNotify() {
        if (gameState == 9) {
            switch (selectedIndex) {
                case 0:
                    // The cup game switches to screenState 9, its list menu, only when cupState is
                    // none of 7, 6, 5, -1, 0 and 4.
                    if (CupBettingScreen.screenState == 8 && CupBettingScreen.cupState != 7 && CupBettingScreen.cupState != 6 && CupBettingScreen.cupState != 5 && CupBettingScreen.cupState != -1 && CupBettingScreen.cupState != 0 && CupBettingScreen.cupState != 4) {
                        CupBettingScreen.screenState = 9;
                        return;
                    }
                    return;
                case 1:
                    if (WhackAMoleScreen.state == 8 && this.smashPumpkinGame.phase != -1) {
                        WhackAMoleScreen.state = 9;
                        // The pumpkin game records the pause start in pauseStartTime; the duck
                        // game does the same with pauseStart below.
                        WhackAMoleScreen.pauseStartTime = System.currentTimeMillis();
                        return;
                    }
                    return;
                case 2:
                    if (SlotMachine.gameState == 9 && SlotMachine.phase != 7 && SlotMachine.phase != 0) {
                        // The slot game rewinds its sound before opening its menu; phases 0 and 7
                        // are left alone.
                        this.jackpotGame.sound.rewind();
                        SlotMachine.gameState = 10;
                        return;
                    }
                    return;
                case 3:
                    if (DuckShootScreen.state == 9 && this.duckShootGame.phase != -1) {
                        DuckShootScreen.state = 10;
                        DuckShootScreen.menuIndex = 0;
                        DuckShootScreen.pauseStart = System.currentTimeMillis();
                        return;
                    }
                    return;
                case 4:
                    // Darts opens its screenState 1 menu unless it is in phase 0.
                    if (this.dartsGame.screenState == 0 && this.dartsGame.phase != 0) {
                        this.dartsGame.screenState = 1;
                        return;
                    }
                    return;
                default:
                    return;
            }
        } else {
            // The listed states drop the menu audio; it stays null until resumeGame creates a new
            // one.
            switch (gameState) {
                case 0:
                case 1:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 12:
                case 13:
                case 14:
                case 15:
                    if (this.menuPlayer != null) {
                        this.menuPlayer.rewind();
                        this.menuPlayer.release();
                    }
                    this.menuPlayer = null;
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Nothing resumes here: a paused game stays in its pause state until the player chooses from
     * it, and the menu audio returns only through resumeGame.
     */
    @Override
    public final void showNotify() {
    }

    /**
     * No layout change is made; paint and the input handlers test getWidth against 360 on every
     * call instead.
     */
    @Override
    public final void sizeChanged(int w, int h) {
    }
}
