/*
 * Runs a darts minigame on a fixed 360 by 640 area. Each frame, update() either advances the
 * current phase through updateAim or, when a key is queued, waits a few frames and passes it to
 * handleKey. Pressing 5 moves from choosing a starting score to sweeping a horizontal pointer and
 * then a vertical one. When throwReady is set, the next update calls throwDart, which turns the
 * pointer position into an angle and distance from the board centre, and scoreDart deducts the hit
 * from points. The throw animation and a timed result display follow, then play returns to the
 * horizontal sweep or the end screen. paint reads the same shared fields, and timer doubles as the
 * highlighted row while the starting score is chosen.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The Darts minigame within the Carnival Blast application.
 * <p>
 * The player picks a starting score, then stops a horizontal and a vertical
 * pointer to aim. The dart's angle and distance from the board centre decide
 * the value deducted from the remaining points. Three darts make a round; going
 * below two points (or reaching zero outside a ring) busts the round.
 * </p>
 */
public final class DartsGame {

    /**
     * Loaded once by loadImages. All the loads share one try block, so any image after the first
     * failing load stays null.
     */
    public Image backgroundImage = null;
    public Image dartsImage = null;
    public Image arrowAnimImage = null;
    public Image arrowHorImage = null;
    public Image bustImage = null;
    public Image shootImage = null;
    public Image pointerImage = null;

    /**
     * Top-level state of the minigame: playing, pause menu or end screen.
     */
    /* Screen States */
    private static final byte MAIN_MENU = 0;
    /**
     * MAIN_MENU is the state in which the game phases below run and draw; PAUSE_MENU and
     * END_SCREEN replace them.
     */
    private static final byte PAUSE_MENU = 1;
    private static final byte END_SCREEN = 2;

    /**
     * Phase of a match: choosing the starting score, moving the horizontal
     * pointer, moving the vertical pointer, playing the throw animation or
     * showing the result of the throw.
     */
    /* Game Phases */
    private static final byte MODE = 0;
    /**
     * Phases advance MODE, HORIZONTAL_AXIS, VERTICAL_AXIS, DART_THROW, RESULT, then back to
     * HORIZONTAL_AXIS. The step from VERTICAL_AXIS to DART_THROW happens only in throwDart, and
     * only when throwReady is set.
     */
    private static final byte HORIZONTAL_AXIS = 1;
    private static final byte VERTICAL_AXIS = 2;
    private static final byte DART_THROW = 3;
    private static final byte RESULT = 4;

    /**
     * Ring zones of the board. DIRECT and NEAR score a fixed value regardless of
     * the angle; the other zones multiply the value of the segment hit.
     */
    /* Score Places */
    private static final byte DIRECT = 1;
    /**
     * throwDart also passes zone 0 for a distance on the board outside every ring. scoreDart
     * treats it like CORNER and FAR for the angle lookup, but reaching exactly zero from it busts
     * instead of winning.
     */
    private static final byte NEAR = 2;
    private static final byte CORNER = 3;
    private static final byte FAR = 4;
    
    /**
     * Current screen state and match phase.
     */
    public byte screenState;
    /**
     * phase is only read while screenState is MAIN_MENU.
     */
    public byte phase;

    /**
     * Aiming, throw and score state.
     */
    public int timer;
    public int angle;
    public int distance;
    /**
     * The initial 51 is replaced by 501, 601, 801 or 1001 when a starting score is chosen.
     */
    public int points = 51;
    public int hitScore;
    public int throwCount;
    /**
     * roundScore sums the non-busted hits of the current round. It is cleared when the round ends
     * or busts.
     */
    public int roundScore;
    /**
     * Starting positions of the two sweeping pointers. updateAim moves each in steps of 12, so
     * both values keep the same remainder modulo 12 for the whole game.
     */
    public int pointerX = 184;
    public int pointerY = 460;
    public int targetX;
    public int targetY;
    /**
     * The chosen starting score, shown as "Your Target" in the round summary.
     */
    public int targetScore;

    /**
     * Pause menu row: 0 resumes, 1 calls midlet.updateGameScreen.
     */
    public int menuCursor;

    /**
     * In the axis phases animFrame is the sweep direction (0 forward, 1 back). In DART_THROW it is
     * the animation frame, counting up to 10.
     */
    public byte animFrame;
    /**
     * Decremented by each throw and reset to 3 when a round ends or busts.
     */
    public byte dartsLeft = 3;
    /**
     * swayOffset jiggles the score box between -2 and 2. swayDirection 0 increases it, 1 decreases
     * it, and -1 holds it still.
     */
    public byte swayOffset;
    public byte swayDirection;
    /**
     * Steps taken since the pointer last reversed; each is cleared when its pointer bounces.
     */
    public byte hAnimTimer;
    public byte vAnimTimer;

    /**
     * bust is set by scoreDart and cleared when RESULT ends. showBustImage turns on 10 frames into
     * a busted result.
     */
    public boolean bust;
    public boolean showBustImage;
    /**
     * finished is set when a ring hit brings points to exactly zero; RESULT then switches to
     * END_SCREEN. stopped freezes the sway once the last dart of a round has shown for 20 frames.
     */
    public boolean finished;
    public boolean stopped;
    
    // Score of each dart in the current round
    public int[] dartScores;

    // Fixed-point lookup tables for sine and arctangent
    public final short sinTable[] = { 0, 286, 572, 857, 1143, 1428, 1713,
            1997, 2280, 2563, 2845, 3126, 3406, 3686, 3964, 4240, 4516, 4790,
            5063, 5334, 5604, 5872, 6138, 6402, 6664, 6924, 7182, 7438, 7692,
            7943, 8192, 8438, 8682, 8923, 9162, 9397, 9630, 9860, 10087, 10311,
            10531, 10749, 10963, 11174, 11381, 11585, 11786, 11982, 12176,
            12365, 12551, 12733, 12911, 13085, 13255, 13421, 13583, 13741,
            13894, 14044, 14189, 14330, 14466, 14598, 14726, 14849, 14968,
            15082, 15191, 15296, 15396, 15491, 15582, 15668, 15749, 15826,
            15897, 15964, 16026, 16083, 16135, 16182, 16225, 16262, 16294,
            16322, 16344, 16362, 16374, 16382, 16384 };
    /**
     * computeAngle compares the ratio of the smaller to the larger offset, scaled by 1024, against
     * these entries. The last entry equals 1024, the ratio when the two offsets are equal, which
     * that method maps directly to 45.
     */
    public final short[] atanTable = { 0, 18, 36, 54, 72, 90, 108, 126, 144,
            162, 181, 199, 218, 236, 255, 274, 294, 313, 333, 353, 373, 393,
            414, 435, 456, 477, 499, 522, 544, 568, 591, 615, 640, 665, 691,
            717, 744, 772, 800, 829, 859, 890, 922, 955, 989, 1024 };

    /**
     * The MIDlet supplies the shared images (home button, bands, pause box), the text and number
     * drawing, the sound volume and the return to its game screen.
     */
    public CarnivalBlastV1Midlet midlet = null;
    /**
     * These are static, so they are shared by every instance and overwritten by each constructor
     * call.
     */
    public static int gameWidth = 0;
    public static int gameHeight = 0;
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static int offsetX = 0;
    public static int offsetY = 0;
    
    // Input delay management
    public byte queuedAction = 0;
    public byte actionDelay = 0;
    
    // When set, the next update throws the dart.
    public boolean throwReady;
    
    /**
     * Plays the dart sound at the end of the throw animation and is released in dispose.
     */
    public AudioPlayer soundPlayer = null;

    /**
     * Creates the minigame.
     * 
     * @param m Parent MIDlet.
     */
    public DartsGame(CarnivalBlastV1Midlet m) {
        midlet = m;
        soundPlayer = new AudioPlayer(this);
        screenWidth = 360;
        screenHeight = 640;
        System.out.println("screen width = " + screenWidth + " screen height = "+ screenHeight);
        gameWidth = 360;
        gameHeight = 640;
        // Both sizes are 360 by 640, so (360 - 360) >> 1 gives 0 for both offsets, and paint's
        // translate moves nothing.
        offsetX = (screenWidth - gameWidth) >> 1;
        offsetY = (screenHeight - gameHeight) >> 1;

        // One slot per dart of a round. throwDart fills them from index 2 down to 0.
        dartScores = new int[3];
        dartScores[0] = 0;
        dartScores[1] = 0;
        dartScores[2] = 0;

        // Starts on the starting-score choice, with the highlighted row given by timer, which is
        // still 0.
        screenState = MAIN_MENU;
        phase = MODE;
        throwReady = false;
        
        // A failed load only prints the exception; the constructor still completes.
        loadImages();
        System.out.println("sound volume : " + m.soundVolume);
    }

    /**
     * Releases the images and the sound player.
     */
    public final void dispose() {
        backgroundImage = null;
        dartsImage = null;
        arrowAnimImage = null;
        arrowHorImage = null;
        bustImage = null;
        shootImage = null;
        // soundPlayer is nulled afterwards, so the null check lets dispose run twice.
        if (soundPlayer != null) {
            soundPlayer.rewind();
            soundPlayer.release();
        }
        soundPlayer = null;
    }

    /**
     * Loads the images used by the Darts minigame.
     */
    private void loadImages() {
        try {
            backgroundImage = Image.createImage("/res/darts/dartsBg.png");
            dartsImage = Image.createImage("/res/darts/darts.png");
            arrowAnimImage = Image.createImage("/res/darts/arrowAni.png");
            pointerImage = Image.createImage("/res/darts/pointer.png");
            arrowHorImage = Image.createImage("/res/darts/arrowHor.png");
            bustImage = Image.createImage("/res/darts/bust.png");
            shootImage = Image.createImage("/res/darts/shoot.png");
        } catch (Exception e) {
            System.out.println("Error In Image Loading = " + e);
        }
    }

    /**
     * Advances the current phase: moves the aiming pointers back and forth,
     * plays the throw animation and times the result display.
     * 
     * @param modeState Current phase.
     */
    private void updateAim(byte modeState) {
        switch (modeState) {
        case HORIZONTAL_AXIS:
            // Each frame moves the pointer 12 pixels in the current direction before the bounds
            // are checked.
            if (animFrame == 0) {
                pointerX += 12;
                hAnimTimer++;
            } else if (animFrame == 1) {
                pointerX -= 12;
                hAnimTimer++;
            }
            // The step comes before the check, so the pointer overshoots a bound by up to one step
            // before reversing. For example, from 184 moving right the values run 196, 208 and so
            // on up to 352, which is above 348 and flips animFrame to 1.
            if (pointerX > 361 - 13) {
                animFrame = 1;
                hAnimTimer = 0;
            } else if (pointerX < 47 - 3) {
                animFrame = 0;
                hAnimTimer = 0;
            }
            break;

        case VERTICAL_AXIS:
            if (animFrame == 0) {
                pointerY += 12;
                vAnimTimer++;
            } else if (animFrame == 1) {
                pointerY -= 12;
                vAnimTimer++;
            }
            // From the start value 460 moving down, 592 is still within the bound, then 604 passes
            // 600 and reverses the pointer.
            if (pointerY > 652 - 52) {
                animFrame = 1;
                vAnimTimer = 0;
            } else if (pointerY < 300 - 4) {
                animFrame = 0;
                vAnimTimer = 0;
            }
            break;

        // The animation runs for 10 updates. On the update that reaches frame 10, the sound plays
        // and the phase moves to RESULT with the sway restarted.
        case DART_THROW:
            timer++;
            animFrame++;
            timer = 0;
            if (animFrame == 10) {
                soundPlayer.prepare("/res/menuImg/sound/dart.wav", 5);
                // The volume is copied from the MIDlet each time, so a volume change takes effect
                // on the next throw.
                soundPlayer.volume = midlet.soundVolume;
                soundPlayer.play();
                timer = 0;
                animFrame = 0;
                swayDirection = 0;
                stopped = false;
                phase = RESULT;
            }
            break;

        case RESULT:
            timer++;
            // After the last dart of a round, the sway stops at frame 20. paint then hides the
            // score box and shows the round summary.
            if (dartsLeft == 0 && timer >= 20) { 
                stopped = true;
                swayDirection = 0;
            }
            if (!stopped) {
                if (swayDirection == 0) {
                    swayOffset++;
                } else if (swayDirection == 1) {
                    swayOffset--;
                }
                // The offset runs 0, 1, 2, then turns back through 1, 0, -1, -2 and turns again,
                // so the box shakes by two pixels either way.
                if (swayOffset >= 2) {
                    swayDirection = 1;
                } else if (swayOffset <= -2) {
                    swayDirection = 0;
                }
            } else {
                swayOffset = 0;
                swayDirection = -1;
            }
            if (bust && timer > 10) {
                showBustImage = true;
            }
            // The result ends after 40 frames, or on the next update after KEY_NUM5 sets timer to
            // 119.
            if (timer >= 40) {
                timer = 0;
                animFrame = 0;
                swayDirection = -1;
                // Once a round is complete, the round total and all three dart slots are cleared
                // for the next round.
                if (dartsLeft == 0) {
                    dartsLeft = 3;
                    roundScore = 0;
                    dartScores[0] = 0;
                    dartScores[1] = 0;
                    dartScores[2] = 0;
                }
                // A bust forfeits the rest of the round. points was already restored by scoreDart,
                // so only the dart count and round total are reset here.
                if (bust) {
                    dartsLeft = 3;
                    roundScore = 0;
                }
                bust = false;
                showBustImage = false;
                // Unless the game was won, aiming restarts from the horizontal sweep with the
                // pointers where they last stopped.
                if (!finished) {
                    hAnimTimer = 0;
                    vAnimTimer = 0;
                    timer = 0;
                    stopped = false;
                    phase = HORIZONTAL_AXIS;
                } else {
                    timer = 0;
                    animFrame = 0;
                    screenState = END_SCREEN;
                }
            }
            break;
        }
    }

    /**
     * Throws the dart at the pointer position: computes its angle and distance
     * from the board centre and scores the hit.
     */
    private void throwDart() {
        // The throw uses a snapshot of the pointers. paint uses targetX and targetY to place the
        // dart, so later pointer changes do not move it.
        targetX = pointerX;
        targetY = pointerY;
        animFrame = 0;
        timer = 0;
        // dartsLeft drops before scoring, so the first, second and third darts fill dartScores
        // slots 2, 1 and 0.
        dartsLeft--;
        throwCount++;
        
        // The board centre is fixed at (181, 249), and the dart point is the pointer shifted by
        // (-15, -199), the same shift paint applies to the dart image. For example, pointerX 196
        // and pointerY 448 land exactly on the centre: angle 0, distance 0, a 50-point hit.
        angle = computeAngle(47 + 134, 47 + 202, targetX - 15, targetY - 199);
        distance = computeDistance(47 + 134, 47 + 202, targetX - 15, targetY - 199, angle);
        
        System.out.println("angle : " + angle + " distance : " + distance + " hpointer X : " + pointerX + " vpointer Y : " + pointerY + " (hpointer X * 2) : "+ (pointerX - 19) + " (vpointer Y * 2) : " + (pointerY - 180));
        
        // Ring zones by distance: bull, outer bull, treble ring and double ring
        if (distance <= 122) {
            if (distance >= 0 && distance <= 4) {
                scoreDart(DIRECT, 50, angle);
            } else if (distance >= 5 && distance <= 10) {
                scoreDart(NEAR, 25, angle);
            } else if (distance >= 65 && distance <= 72) {
                scoreDart(CORNER, 3, angle);
            } else if (distance >= 109 && distance <= 122) {
                scoreDart(FAR, 2, angle);
            } else {
                scoreDart(0, 1, angle);
            }
        } else {
            // A miss leaves points unchanged and records a zero hit.
            points -= 0;
            hitScore = 0;
            roundScore += hitScore;
        }
        
        // A busted dart is recorded as 0 in its slot, even though hitScore still holds the
        // deducted value.
        if (!bust)
            dartScores[dartsLeft] = hitScore;
        else
            dartScores[dartsLeft] = 0;
            
        // Clearing the flag stops the next update from throwing again. The phase then runs the
        // throw animation.
        throwReady = false;
        phase = DART_THROW;
    }

    /**
     * Finds the board segment from the angle and deducts its value times the
     * multiplier from the remaining points, then checks for a bust or a win.
     * 
     * @param position   Ring zone that was hit.
     * @param multiplier Multiplier, or the fixed value for DIRECT and NEAR.
     * @param angle      Angle of impact off the center axis.
     */
    private void scoreDart(int position, int multiplier, int angle) {
        
        // Assigning points to the darts based on the angle
        if (position == 0 || position == CORNER || position == FAR) {
            // computeAngle returns 0 to the right of the centre and 90 below it, since screen y
            // grows downward, so segments run clockwise on screen. This first branch wraps across
            // 360. For example, a dart straight above the centre gets 270, which falls in
            // 262..277, so a FAR hit deducts 20 * 2 = 40.
            if (angle >= 350 && angle <= 360 || angle >= 0 && angle <= 7) {
                points -= (6 * multiplier);
                hitScore = 6 * multiplier;
            } else if (angle >= 8 && angle <= 121) {
                if (angle >= 8 && angle <= 25) {
                    points -= (10 * multiplier);
                    hitScore = 10 * multiplier;
                } else if (angle >= 26 && angle <= 44) {
                    points -= (15 * multiplier);
                    hitScore = 15 * multiplier;
                } else if (angle >= 45 && angle <= 62) {
                    points -= (2 * multiplier);
                    hitScore = 2 * multiplier;
                } else if (angle >= 63 && angle <= 82) {
                    points -= (17 * multiplier);
                    hitScore = 17 * multiplier;
                } else if (angle >= 83 && angle <= 99) {
                    points -= (3 * multiplier);
                    hitScore = 3 * multiplier;
                } else if (angle >= 100 && angle <= 121) {
                    points -= (19 * multiplier);
                    hitScore = 19 * multiplier;
                }
            } else if (angle >= 122 && angle <= 242) {
                if (angle >= 122 && angle <= 136) {
                    points -= (7 * multiplier);
                    hitScore = 7 * multiplier;
                } else if (angle >= 137 && angle <= 156) {
                    points -= (16 * multiplier);
                    hitScore = 16 * multiplier;
                } else if (angle >= 157 && angle <= 172) {
                    points -= (8 * multiplier);
                    hitScore = 8 * multiplier;
                } else if (angle >= 173 && angle <= 191) {
                    points -= (11 * multiplier);
                    hitScore = 11 * multiplier;
                } else if (angle >= 192 && angle <= 207) {
                    points -= (14 * multiplier);
                    hitScore = 14 * multiplier;
                } else if (angle >= 208 && angle <= 227) {
                    points -= (9 * multiplier);
                    hitScore = 9 * multiplier;
                } else if (angle >= 228 && angle <= 242) {
                    points -= (12 * multiplier);
                    hitScore = 12 * multiplier;
                }
            } else if (angle >= 243 && angle <= 349) {
                if (angle >= 243 && angle <= 261) {
                    points -= (5 * multiplier);
                    hitScore = 5 * multiplier;
                } else if (angle >= 262 && angle <= 277) {
                    points -= (20 * multiplier);
                    hitScore = 20 * multiplier;
                } else if (angle >= 278 && angle <= 296) {
                    points -= (1 * multiplier);
                    hitScore = 1 * multiplier;
                } else if (angle >= 297 && angle <= 310) {
                    points -= (18 * multiplier);
                    hitScore = 18 * multiplier;
                } else if (angle >= 311 && angle <= 331) {
                    points -= (4 * multiplier);
                    hitScore = 4 * multiplier;
                } else if (angle >= 332 && angle <= 349) {
                    points -= (13 * multiplier);
                    hitScore = 13 * multiplier;
                }
            }
        } else if (position == DIRECT || position == NEAR) {
            // For these zones the multiplier argument is the whole score, 50 or 25, with no
            // segment lookup.
            points -= multiplier;
            hitScore = multiplier;
        }
        
        // Determine if busted or game won
        if (points == 0) {
            if (position == DIRECT || position == NEAR || position == CORNER || position == FAR) {
                finished = true;
            } else {
                points += hitScore;
                timer = 0;
                animFrame = 0;
                bust = true;
            }
        } else if (points <= 1) {
            points += hitScore;
            timer = 0;
            animFrame = 0;
            bust = true;
        }
        
        // Adding and then subtracting on a bust leaves roundScore counting only hits that stood.
        roundScore += hitScore;
        if (bust)
            roundScore -= hitScore;
    }

    /**
     * Per-frame update; a queued key is handled after a short delay.
     */
    public final void update() {
        // Game updates are suspended while a key waits in queuedAction.
        if (queuedAction == 0) {
            switch (screenState) {
                case MAIN_MENU:
                    updateAim(phase);
                    if (throwReady) {
                        throwDart();
                    }
                    break;
                case PAUSE_MENU:
                    break;
                case END_SCREEN:
                    timer++;
                    // The end screen stays for 40 frames before control returns to the MIDlet's
                    // game screen.
                    if (timer > 40)
                        midlet.updateGameScreen();
                    break;
            }
        } else {
            actionDelay++;
            if (actionDelay > 2) {
                handleKey(queuedAction);
                queuedAction = 0;
            }
        }
    }

    /**
     * Renders the current screen state and phase.
     */
    public final void paint(Graphics g) {
        // The whole screen is cleared before the translate, so any border outside the game area
        // stays black.
        g.setColor(0x000000);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.translate(offsetX, offsetY);
        g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(midlet.homeButton, gameWidth - 50, 6, Graphics.TOP | Graphics.LEFT);

        switch (screenState) {
            case MAIN_MENU:
                switch (phase) {
                case MODE:
                    g.drawImage(midlet.largeBand, 0, 0, Graphics.TOP | Graphics.LEFT);
                    midlet.drawString("SELECT THE POINTS TO BEGIN THE GAME.", g, 0, screenHeight - 540, 1, gameWidth, 1);
                    g.setColor(0xB32E2E);
                    // Four option boxes, 90 pixels apart, match the four rows that KEY_NUM2 and
                    // KEY_NUM8 cycle through in timer.
                    for (int i = 0; i < 4; i++) {
                        g.drawRect(((gameWidth - 186) >> 1), gameHeight - 430 + i * 90, 186, 49);
                        g.drawImage(arrowHorImage, (gameWidth >> 1) - 80, gameHeight- 420 + i * 90, Graphics.TOP | Graphics.LEFT);
                    }
                    // The highlight is drawn over the row held in timer.
                    g.drawImage(midlet.pauseBox, ((gameWidth - 186) >> 1), gameHeight - 430 + timer * 90, Graphics.TOP | Graphics.LEFT);
                    // These labels match the values handleKey assigns for rows 0 to 3.
                    midlet.drawNumber("501", g, (gameWidth >> 1) + 10, gameHeight - 420, 5);
                    midlet.drawNumber("601", g, (gameWidth >> 1) + 10, gameHeight - 330, 5);
                    midlet.drawNumber("801", g, (gameWidth >> 1) + 10, gameHeight - 240, 5);
                    midlet.drawNumber("1001", g, (gameWidth >> 1) - 10, gameHeight - 150, 5);
                    break;
                    
                case HORIZONTAL_AXIS:
                    // Horizontal pointer only
                    g.drawImage(pointerImage, 196 + (pointerX - 196) / 2, 530, Graphics.TOP | Graphics.LEFT);
                    // One dart icon, 36 pixels apart, for each dart left in the round.
                    for (int i = 0; i < dartsLeft; i++)
                        g.drawImage(dartsImage, i * 36, 436, Graphics.TOP | Graphics.LEFT);
                    // Remaining points are drawn on the right of the bottom bar and the throw
                    // count on the left.
                    midlet.drawString(String.valueOf(points), g, 290, 606, 1, gameWidth, 0);
                    midlet.drawString(String.valueOf(throwCount), g, 80, 606, 1, gameWidth, 0);
                    break;
                    
                case VERTICAL_AXIS:
                    // Horizontal and vertical pointers
                    g.drawImage(pointerImage, 196 + (pointerX - 196) / 2, 530, Graphics.TOP | Graphics.LEFT);
                    // The vertical pointer sits at x 313, with its y halved around 448. For
                    // example, pointerY 604 is drawn at 448 + 78 = 526.
                    g.drawImage(pointerImage, 361 - 48, 448 + (pointerY - 448) / 2, Graphics.TOP | Graphics.LEFT);
                    for (int i = 0; i < dartsLeft; i++)
                        g.drawImage(dartsImage, i * 36, 436, Graphics.TOP | Graphics.LEFT);
                    midlet.drawString(String.valueOf(points), g, 290, 606, 1, gameWidth, 0);
                    midlet.drawString(String.valueOf(throwCount), g, 80, 606, 1, gameWidth, 0);
                    break;
                    
                case DART_THROW:
                    // Pointers and the current frame of the throw animation
                    g.drawImage(pointerImage, 196 + (pointerX - 196) / 2, 530, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(pointerImage, 361 - 48, 448 + (pointerY - 448) / 2, Graphics.TOP | Graphics.LEFT);
                    // The same offsets as in throwDart, so the animation is anchored to the scored
                    // point.
                    int rectX = targetX - 15;
                    int rectY = targetY - 199;
                    // The animation is a horizontal strip of 194-pixel-wide frames. The clip shows
                    // one frame, and shifting the image left by animFrame * 194 brings that frame
                    // into view; frame 3 starts 582 pixels left of the clip.
                    g.setClip(rectX - 179, rectY - 119, 194, 417);
                    g.drawImage(arrowAnimImage, rectX - 179 - (animFrame) * 194, rectY - 119, Graphics.TOP | Graphics.LEFT);
                    // The clip is restored so the icons and text below are not cut off.
                    g.setClip(0, 0, screenWidth, screenHeight);
                    for (int i = 0; i < dartsLeft; i++)
                        g.drawImage(dartsImage, i * 36, 436, Graphics.TOP | Graphics.LEFT);
                    midlet.drawString(String.valueOf(points), g, 290, 606, 1, gameWidth, 0);
                    midlet.drawString(String.valueOf(throwCount), g, 80, 606, 1, gameWidth, 0);
                    break;
                    
                case RESULT:
                    // Pointers, the landed dart, its score and the round summary
                    g.drawImage(pointerImage, 196 + (pointerX - 196) / 2, 530, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(pointerImage, 361 - 48, 448 + (pointerY - 448) / 2, Graphics.TOP | Graphics.LEFT);
                    int tx = targetX - 15;
                    int ty = targetY - 199;
                    
                    // The score box shows only while the sway runs. It is hidden once the last
                    // dart's summary appears.
                    if (!stopped) {
                        g.setColor(0xFFFFFF);
                        g.drawRect(tx, ty + 10, 56, 35);
                        g.setColor(0x000000);
                        g.fillRect(tx + 1, ty + 11, 55, 34);
                        // Two-digit scores start 9 pixels further left to fit the 56-pixel box.
                        if (hitScore > 9) {
                            midlet.drawNumber(String.valueOf(hitScore), g, tx + 6 + swayOffset, ty + 14, 5);
                        } else {
                            midlet.drawNumber(String.valueOf(hitScore), g, tx + 15 + swayOffset, ty + 14, 5);
                        }
                    }
                    g.setClip(0, 0, gameWidth, gameHeight);
                    
                    midlet.drawString(String.valueOf(points), g, 290, 606, 1, gameWidth, 0);
                    midlet.drawString(String.valueOf(throwCount), g, 80, 606, 1, gameWidth, 0);
                    
                    g.setClip(tx - 179, ty - 119, 194, 417);
                    // The landed dart is frame 10 of the strip. DART_THROW switches to RESULT on
                    // the update that reaches frame 10, so this frame appears only here.
                    g.drawImage(arrowAnimImage, tx - 179 - 10 * 194, ty - 119, Graphics.TOP | Graphics.LEFT);
                    g.setClip(0, 0, gameWidth, gameHeight);
                    if (showBustImage) {
                        g.drawImage(bustImage, 110, 305, Graphics.TOP | Graphics.LEFT);
                    }
                    g.setClip(0, 0, gameWidth, gameHeight);
                    // The round summary appears only after the last dart, once stopped is set.
                    if (dartsLeft == 0 && stopped) {
                        g.drawImage(midlet.mediumRedBand, 0, 162, Graphics.TOP | Graphics.LEFT);
                        midlet.drawString("Your Target", g, 55, 265, 1, gameWidth, 0);
                        midlet.drawString(String.valueOf(targetScore), g, 263, 265, 1, gameWidth, 0);
                        // If any dart scored two digits, the wider spacing is used for all three.
                        if ((dartScores[0] > 9 && dartScores[1] > 9 && dartScores[2] > 9) || dartScores[0] > 9 || dartScores[1] > 9 || dartScores[2] > 9) {
                            // Slot 2 holds the first dart, so the scores read in throw order.
                            midlet.drawString(String.valueOf(dartScores[2]), g, 53, 305, 1, gameWidth, 0);
                            midlet.drawString("+", g, 88, 306, 1, gameWidth, 0);
                            midlet.drawString(String.valueOf(dartScores[1]), g, 113, 305, 1, gameWidth, 0);
                            midlet.drawString("+", g, 143, 306, 1, gameWidth, 0);
                            midlet.drawString(String.valueOf(dartScores[0]), g, 168, 305, 1, gameWidth, 0);
                        } else {
                            midlet.drawString(String.valueOf(dartScores[2]), g, 55, 305, 1, gameWidth, 0);
                            midlet.drawString("+", g, 85, 306, 1, gameWidth, 0);
                            midlet.drawString(String.valueOf(dartScores[1]), g, 112, 305, 1, gameWidth, 0);
                            midlet.drawString("+", g, 137, 306, 1, gameWidth, 0);
                            midlet.drawString(String.valueOf(dartScores[0]), g, 165, 305, 1, gameWidth, 0);
                        }
                        midlet.drawString(String.valueOf(roundScore), g, 263, 305, 1, gameWidth, 0);
                        midlet.drawString("Remaining", g, 55, 350, 1, gameWidth, 0);
                        midlet.drawString(String.valueOf(points), g, 263, 350, 1, gameWidth, 0);
                    }
                    g.setClip(0, 0, screenWidth, screenHeight);
                    for (int i = 0; i < dartsLeft; i++)
                        g.drawImage(dartsImage, i * 36, 436, Graphics.TOP | Graphics.LEFT);
                    
                    midlet.drawString(String.valueOf(points), g, 290, 606, 1, gameWidth, 0);
                    midlet.drawString(String.valueOf(throwCount), g, 80, 606, 1, gameWidth, 0);
                    break;
                }
                break;
            case PAUSE_MENU:
                g.setClip(0, 0, gameWidth, gameHeight);
                g.drawImage(midlet.mediumRedBand, 0, 162, Graphics.TOP | Graphics.LEFT);
                g.setColor(0xB32E2E);
                // Only the unselected row gets an outline; the selected row is drawn with the
                // pause box image.
                for (int i = 0; i < 2; i++) {
                    if (i != menuCursor) {
                        g.drawRect(((gameWidth - 186) >> 1), gameHeight - 402 + i * 110, 186, 49);
                    }
                }
                g.drawImage(midlet.pauseBox, ((gameWidth - 186) >> 1), gameHeight - 402 + menuCursor* 110, Graphics.TOP | Graphics.LEFT);
                midlet.drawString("RESUME", g, 0, gameHeight - 392, 3, gameWidth, 1);
                midlet.drawString("MAIN MENU", g, 0, gameHeight - 282, 3, gameWidth, 1);
                break;
                
            case END_SCREEN:
                g.setClip(0, 0, gameWidth, gameHeight);
                g.drawImage(shootImage, 107, 305, Graphics.TOP | Graphics.LEFT);
                break;
        }
    }

    /**
     * Handles a key code.
     */
    private void handleKey(int key) {
        switch (key) {
            // The soft key opens the pause menu from play, with the cursor on RESUME and the sway
            // restarted. It does nothing on the other screens.
            case -7: // soft key: pause
                switch (screenState) {
                case MAIN_MENU:
                    swayDirection = 0;
                    menuCursor = 0;
                    screenState = PAUSE_MENU;
                    break;
                case PAUSE_MENU:
                    break;
                case END_SCREEN:
                    break;
                }
                break;
            case -6:
                break;
            case Canvas.KEY_NUM5:
                if (screenState == MAIN_MENU) {
                    switch (phase) {
                    case MODE:
                        // In MODE, timer is the highlighted row, mapped here to the starting
                        // score.
                        if (timer == 0) {
                            points = 501;
                        } else if (timer == 1) {
                            points = 601;
                        } else if (timer == 2) {
                            points = 801;
                        } else if (timer == 3) {
                            points = 1001;
                        }
                        // The target is remembered before timer is reused as a frame counter.
                        targetScore = points;
                        timer = 0;
                        hAnimTimer = 0;
                        phase = HORIZONTAL_AXIS;
                        break;
                    case HORIZONTAL_AXIS:
                        // Freezes pointerX and starts the vertical sweep with animFrame 0, so
                        // pointerY first moves down.
                        animFrame = 0;
                        timer = 0;
                        vAnimTimer = 0;
                        phase = VERTICAL_AXIS;
                        break;
                    case VERTICAL_AXIS:
                        // No key action here; the throw starts only when throwReady is set.
                        break;
                    case DART_THROW:
                        break;
                    case RESULT:
                        // 119 is past the 40-frame limit, so the next update ends the result at
                        // once.
                        timer = 119;
                        break;
                    }
                } else if (screenState == PAUSE_MENU) {
                    if (menuCursor == 0) {
                        screenState = MAIN_MENU;
                    } else if (menuCursor == 1) {
                        midlet.updateGameScreen();
                    }
                }
                break;
            case Canvas.KEY_NUM2:
                if (screenState == MAIN_MENU) {
                    switch (phase) {
                    case MODE:
                        // Adding 4 before the modulo keeps the result non-negative: from row 0, (0
                        // - 1 + 4) % 4 = 3 wraps to the bottom row.
                        timer = (timer - 1 + 4) % 4;
                        break;
                    case HORIZONTAL_AXIS:
                        break;
                    case VERTICAL_AXIS:
                        break;
                    }
                } else if (screenState == PAUSE_MENU) {
                    switch (screenState) {
                    case PAUSE_MENU:
                        // Wraps between the two pause rows: from 0, (0 - 1 + 2) % 2 = 1.
                        menuCursor = (menuCursor - 1 + 2) % 2;
                        break;
                    }
                }
                break;
            case Canvas.KEY_NUM4:
                break;
            case Canvas.KEY_NUM6:
                break;
            case Canvas.KEY_NUM8:
                if (screenState == MAIN_MENU) {
                    switch (phase) {
                    case MODE:
                        // Moving down from row 3 wraps to row 0: (3 + 1) % 4 = 0.
                        timer = (timer + 1) % 4;
                        break;
                    case HORIZONTAL_AXIS:
                        break;
                    case VERTICAL_AXIS:
                        break;
                    }
                } else if (screenState == PAUSE_MENU) {
                    switch (screenState) {
                    case PAUSE_MENU:
                        menuCursor = (menuCursor + 1) % 2;
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Sine of an angle in degrees, in 14-bit fixed point, from the lookup table.
     */
    private int sinLookup(int deg) {
        // Negative angles fold into range, so -30 becomes 360 + (-30) = 330. An angle of exactly
        // 360 is left as is and falls to the last branch as sinTable[0].
        if (deg < 0)
            deg = 360 + (deg % 360);
        else if (deg > 360)
            deg %= 360;
        // Only the first quadrant is stored, indices 0 to 90. The others mirror it: 120 reads
        // sinTable[60], and 330 reads -sinTable[30].
        if (deg < 91)
            return sinTable[deg];
        else if (deg < 181)
            return sinTable[180 - deg];
        else if (deg < 271)
            return -sinTable[deg - 180];
        else
            return -sinTable[360 - deg];
    }

    /**
     * Angle in degrees (0 to 360) from (x1, y1) to (x2, y2), using the arctangent table.
     */
    private int computeAngle(int x1, int y1, int x2, int y2) {
        int deg = 0, ta = 0;

        // Working on absolute offsets folds every direction into the first quadrant. The signs are
        // restored by the reflections at the end.
        int dx = Math.abs(x2 - x1);
        int dy = Math.abs(y2 - y1);

        // ta is the smaller offset over the larger, scaled by 1024, so it lies in 0..1024. If
        // either offset is zero, ta stays 0. For example, dx 0 and dy 5 gives 0, which becomes 90
        // through the dx < dy step below.
        if (dx != 0 && dy != 0) {
            if (dx < dy)
                ta = (dx << 10) / dy;
            else
                ta = (dy << 10) / dx;
        }
        switch (ta) {
        case 0:
            deg = ta;
            break;
        case 1024:
            deg = 45;
            break;
        default:
            // A coarse starting index skips most of the table. The loop then climbs to the first
            // entry not below ta. For example, dx 100 and dy 50 give ta = 51200 / 100 = 512, which
            // starts at 19 and climbs until atanTable[27] = 522 is not below 512, giving 27.
            deg = ta < 181 ? 1 : (ta < 353 ? 10 : (ta < 544 ? 19 : (ta < 772 ? 28: 37)));
            while (ta > atanTable[deg])
                deg++;
            break;
        }
        // When the vertical offset is larger, the lookup measured the angle from the vertical
        // axis, so it is converted to the angle from the horizontal.
        if (dx < dy)
            deg = 90 - deg;
        // Reflections place the angle in its quadrant. A point left of the centre mirrors around
        // 90, and a point above it mirrors around 360. The 27 from the example becomes 153 up-left
        // after both, then 207.
        if (x2 < x1)
            deg = 180 - deg;
        if (y2 < y1)
            deg = 360 - deg;
        return deg;
    }

    /**
     * Distance from (x1, y1) to (x2, y2) along the given angle, using the sine table.
     */
    private int computeDistance(int x1, int y1, int x2, int y2, int angle) {
        int dx = 0, dy = 0, sector = 0, q = 0;
        // sector is 0 or 2 when the angle lies within 45 degrees of horizontal (315..44 or
        // 135..224). The distance is then dx over the cosine, otherwise dy over the sine. Either
        // way the divisor is at least sin 45 in magnitude, so it never reaches zero.
        sector = ((angle + 45) % 360) / 90;
        // Angle 27 gives (27 + 45) % 360 / 90 = 0, so dx over the cosine is used.
        switch (sector) {
        case 0:
        case 2:
            dx = x2 - x1;
            // sinLookup(90 - angle) is the cosine, and the absolute value drops any sign. Example:
            // dx 100 at angle 27 uses sinTable[63] = 14598, so (100 << 14) / 14598 = 112, against
            // an exact 111.8.
            q = (dx << 14) / sinLookup(90 - angle);
            dy = Math.abs(q);
            break;
        // Sectors 1 and 3 lie within 45 degrees of vertical. For example, angle 90 with dy 100
        // gives (100 << 14) / sinTable[90] = 1638400 / 16384 = 100.
        default:
            dy = y2 - y1;
            q = (dy << 14) / sinLookup(angle);
            dy = Math.abs(q);
            break;
        }
        // In both branches dy ends up holding the unsigned distance, which throwDart compares
        // against the ring bands.
        return dy;
    }
}
