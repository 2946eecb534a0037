/*
 * Runs a duck-shooting mini-game on a 360 by 640 MIDP screen: an aiming ball swings along an arc
 * at the bottom, shots fly in straight lines at its angle, and pairs of ducks cross five water
 * rows while a level timer counts down. A caller invokes update once per frame; it advances the
 * static state machine and then consumes pendingCommand through handleCommand, after which paint
 * draws whatever the current state shows. resetLevel builds each level's duck layout from a fixed
 * table of five levels. saveStats copies the running totals into the midlet's duck_ fields and
 * loadProgress reads them back, so a run can continue after the screen is rebuilt. Several
 * counters (animCounter, menuIndex, tick) mean different things in different states, so a timing
 * change in one state has to be checked against the others.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Holds all game state in public fields. The state values in use are 8 for the splash (about 250
 * ms), 9 for the level intro and play, 10 for the pause menu or awards page, 14 for the times-up
 * banner, 12 for the level result table, 13 for the game-over summary and 15 for the play-again
 * prompt.
 */
public final class DuckShootScreen
{
    /**
     * Key code waiting to be acted on. handleCommand reads it at the end of each update and resets
     * it to 0, so each value acts in one update only. An exception earlier in update skips
     * handleCommand and leaves the value set for the next update.
     */
    public static byte pendingCommand = 0;
    /**
     * Ten Duck objects created once by createDucks. resetLevel rewrites their x, y, kind, speed
     * and row for each level rather than replacing them.
     */
    public Duck ducks[];
    /**
     * Duck width in pixels. The hit box spans x to x+74, and 74 is also the gap unit used when
     * ducks are recycled at the row ends.
     */
    public int duckSpacing;
    /**
     * Hit-box height: a shot counts only when its top lies strictly between the duck's y and y+55.
     */
    public int duckHeight;
    /**
     * Current screen state. It is static, so every instance shares it; the values are listed on
     * the class.
     */
    public static byte state = 0;
    /**
     * Timestamp of the splash start; update leaves state 8 once more than 250 ms have passed since
     * it.
     */
    public static long stateStart = -1L;
    public static long elapsed = 0L;
    /**
     * Counts 0..15 during play. paint uses wingFrame>>2 to bob each water strip in a 0, 1, 0, -1
     * pixel cycle.
     */
    public int wingFrame;
    /**
     * Zero-based level, 0..4 while playing. A passed level is incremented before the result
     * screen, so it reaches 5 after the last level.
     */
    public int level;
    /**
     * Seconds allowed for the current level, set per level by resetLevel.
     */
    public int timeLimit;
    /**
     * Seconds remaining, recomputed on every play update from levelStart. resetLevel does not
     * reset it, so it keeps the previous level's value until the next clock starts.
     */
    private static long timeLeft;
    /**
     * Start of the level clock, or -1 until play begins. Resuming from pause moves it later by the
     * length of the pause.
     */
    private static long levelStart = -1L;
    /**
     * Time the pause began. On resume it is turned into the pause length before being added to
     * levelStart.
     */
    public static long pauseStart = 0L;
    /**
     * Goal counted in ducks: a level passes when levelScore reaches targetCount*10, so 25 means
     * $250 for level 0.
     */
    public int targetCount;
    /**
     * Indexed by Duck.kind 0..3. Kinds 2 and 3 cost points when hit; kinds 0 and 1 earn them.
     */
    public Image duckFrames[];
    public Image water;
    public CarnivalBlastV1Midlet midlet;
    /**
     * Two cloud images drawn over the top corners in every state.
     */
    public Image cloudFrames[];
    public Image topBackground;
    public Image bottomBackground;
    /**
     * Number of ducks in play, 10 on every defined level. It sizes hitFlags, hitX and hitY.
     */
    public int duckCount;
    /**
     * For each duck, the x positions of three star sparks shown after a hit; hitY holds the
     * matching y values.
     */
    public int hitX[][];
    public int hitY[][];
    /**
     * True while a struck duck's sparks and score popup are shown. It is cleared once the shared
     * tick passes 7.
     */
    public boolean hitFlags[];
    /**
     * Index of the most recently struck duck; the KEY_NUM5 scoring path reads it.
     */
    public int hitIndex;
    /**
     * General counter reused by several states: spark timing during play, a 0..19 blink cycle in
     * states 12 and 13, and a count capped at 11 in state 14.
     */
    public int tick;
    /**
     * -1 when no duck was struck in the current update, 0 once one was.
     */
    public byte hitState;
    /**
     * Counts every time a kind 0 or kind 1 duck reaches its exit edge, including a duck that was
     * shot and respawned at that edge. It is the divisor of the accuracy bonus.
     */
    public int escapedDucks;
    /**
     * Run total across levels, loaded by loadProgress, grown at each level end and stored by
     * saveStats.
     */
    public int totalScore;
    /**
     * Sum of hitCount over the finished levels.
     */
    public int correctShots;
    /**
     * Current run of consecutive good-duck hits in this level. A red hit or a miss ends it, after
     * it has been folded into bestLevelStreak.
     */
    public int streak;
    /**
     * Sum of each finished level's bestLevelStreak.
     */
    public int bestStreak;
    /**
     * Sum of each finished level's accuracyBonus; it can go negative.
     */
    public int accuracy;
    /**
     * Sum of missedShots over the finished levels.
     */
    public int wrongShots;
    /**
     * Sum of redHits over the finished levels.
     */
    public int redShots;
    /**
     * Score of the current level: +10 per good duck, -5 per red duck and -2 per miss, plus the
     * accuracy bonus and bestLevelStreak at the end. It can go negative, and the panel then shows
     * 0.
     */
    public int levelScore;
    /**
     * Good hits, red hits and misses counted together, so shotCount - hitCount is the error count
     * used in the accuracy bonus.
     */
    public int shotCount;
    /**
     * Good-duck hits in this level, worth $10 each.
     */
    public int hitCount;
    /**
     * Red-duck hits in this level, worth -$5 each.
     */
    public int redHits;
    /**
     * Misses in this level, counted only by KEY_NUM5 when no duck was struck in that update.
     */
    public int missedShots;
    /**
     * Longest streak seen in this level; it is added to the score at the end.
     */
    public int bestLevelStreak;
    /**
     * End-of-level bonus, kept so the result table can show it.
     */
    public int accuracyBonus;
    /**
     * Plays the hit sound. The constructor creates it and release frees it.
     */
    public AudioPlayer sound;
    /**
     * Static counter with several roles. It is -1 after resetLevel to mark the intro, cycles 0..39
     * during play to drive the water sway, and in states 12, 13 and 14 counts up to 21 as a delay
     * before input is accepted.
     */
    public static int animCounter = 0;
    /**
     * -1 shows the level intro, 0 is active play, and -2 shows the awards page from the pause
     * menu.
     */
    public byte phase;
    /**
     * The selected pause or play-again item. On the intro and awards pages it is also a 0..14
     * blink counter, and the prompt shows while it is below 10.
     */
    public static int menuIndex = 0;
    public Image duckArc;
    public Image duckBall;
    /**
     * Top-left corner of the aiming ball. Each play update places it on an ellipse around
     * (165,535) with radii 62 and 41.
     */
    public int aimX;
    public int aimY;
    /**
     * Aim direction in degrees, swept between aimMin 215 and aimMax 325 in steps of 5. Each new
     * bullet flies along it.
     */
    public int aimAngle;
    public int aimMin;
    public int aimMax;
    /**
     * Holds dirRight or dirLeft. It flips when aimAngle lands exactly on a limit, which happens
     * because 325-215 is a multiple of 5.
     */
    public byte aimDirection;
    public byte dirRight;
    public byte dirLeft;
    /**
     * Ring of shot slots, each IntRect reused as a bullet. left and top are its position, right is
     * its angle in degrees, and bottom is its status, either bulletFlying or bulletDone. A null
     * slot is empty.
     */
    public IntRect bullets[];
    public byte bulletFlying;
    public byte bulletDone;
    /**
     * Slot count. fireBullet wraps its cursor after index 14, so this has to stay 15.
     */
    public byte bulletSlots;
    /**
     * Next slot fireBullet writes. It overwrites whatever is there, even a bullet that is still
     * flying.
     */
    public byte bulletCursor;
    /**
     * Score popups: index 0 for kinds 0 and 1, index 1 for kinds 2 and 3.
     */
    public Image popFrames[];
    /**
     * Filled with the sound label in the constructor; cleared when pause opens and by pause item
     * 3.
     */
    public StringBuffer soundLabel;
    // sine of 0..90 degrees, scaled by 16384
    public final short sinTable[] = {
        0, 286, 572, 857, 1143, 1428, 1713, 1997, 2280, 2563, 
        2845, 3126, 3406, 3686, 3964, 4240, 4516, 4790, 5063, 5334, 
        5604, 5872, 6138, 6402, 6664, 6924, 7182, 7438, 7692, 7943, 
        8192, 8438, 8682, 8923, 9162, 9397, 9630, 9860, 10087, 10311, 
        10531, 10749, 10963, 11174, 11381, 11585, 11786, 11982, 12176, 12365, 
        12551, 12733, 12911, 13085, 13255, 13421, 13583, 13741, 13894, 14044, 
        14189, 14330, 14466, 14598, 14726, 14849, 14968, 15082, 15191, 15296, 
        15396, 15491, 15582, 15668, 15749, 15826, 15897, 15964, 16026, 16083, 
        16135, 16182, 16225, 16262, 16294, 16322, 16344, 16362, 16374, 16382, 
        16384
    };
    
   
    /**
     * The order of steps matters. createDucks must run before loadProgress, because resetLevel
     * writes into ducks[0..9]. resetLevel leaves state at 9, and the constructor then sets it to 8
     * so the splash shows first. bullets is still null during that first resetLevel, so that call
     * skips reallocating it and the loop at the end builds the 15 slots.
     */
    public DuckShootScreen(final CarnivalBlastV1Midlet midlet)
    {
        hitIndex = 0;
        tick = 0;
        hitState = -1;
        phase = -1;
        wingFrame = 0;
        level = 0;
        timeLimit = 0;
        targetCount = 0;
        duckCount = 0;
        escapedDucks = 0;
        totalScore = 0;
        correctShots = 0;
        streak = 0;
        bestStreak = 0;
        accuracy = 0;
        wrongShots = 0;
        redShots = 0;
        levelScore = 0;
        shotCount = 0;
        hitCount = 0;
        redHits = 0;
        missedShots = 0;
        bestLevelStreak = 0;
        accuracyBonus = 0;
        dirRight = 1;
        dirLeft = 2;
        bulletFlying = 1;
        bulletDone = 2;
        bulletCursor = 0;
        this.midlet = midlet;
        // The AudioPlayer is given this screen. loadProgress prepares the same clip and copies the
        // volume a second time.
        sound = new AudioPlayer(this);
        sound.prepare("/res/menuImg/sound/duck.wav", 1);
        sound.volume = midlet.soundVolume;
        soundLabel = new StringBuffer();
        soundLabel.append("SOUND ON");
        this.loadImages();
        this.createDucks();
        this.loadProgress();
        // Restarts the splash clock after loading, so the 250 ms splash is measured from here and
        // not from loadImages.
        stateStart = System.currentTimeMillis();
        this.duckSpacing = 74;
        this.duckHeight = 55;
        state = 8;
        // Initial aim position only; the first play update recomputes it from aimAngle.
        this.aimX = 165;
        this.aimY = 495;
        this.aimMin = 215;
        this.aimAngle = 215;
        this.aimMax = 325;
        // The sweep starts at aimMin and moves toward larger angles.
        this.aimDirection = this.dirRight;
        this.bulletSlots = 15;
        this.bullets = new IntRect[this.bulletSlots];
        for (int i = 0; i < this.bulletSlots; ++i) {
            this.bullets[i] = new IntRect(0, 0, 0, 0);
        }
    }
    
    /**
     * Loads every image this screen draws. All loads share one try block, so a failed load leaves
     * that image and every later one null and only prints the trace.
     */
    private void loadImages() {
        stateStart = System.currentTimeMillis();
        try {
            this.duckFrames = new Image[4];
            this.duckFrames[0] = Image.createImage("/res/duckShootImg/duck1.png");
            this.duckFrames[1] = Image.createImage("/res/duckShootImg/duck2.png");
            this.duckFrames[2] = Image.createImage("/res/duckShootImg/duck3.png");
            this.duckFrames[3] = Image.createImage("/res/duckShootImg/duck4.png");
            this.water = Image.createImage("/res/duckShootImg/water.png");
            this.cloudFrames = new Image[2];
            this.cloudFrames[0] = Image.createImage("/res/duckShootImg/c1.png");
            this.cloudFrames[1] = Image.createImage("/res/duckShootImg/c2.png");
            this.topBackground = Image.createImage("/res/duckShootImg/topBackground.png");
            this.bottomBackground = Image.createImage("/res/duckShootImg/bottomBackground.png");
            this.duckArc = Image.createImage("/res/duckShootImg/duckArc.png");
            this.duckBall = Image.createImage("/res/duckShootImg/duckBall.png");
            this.popFrames = new Image[2];
            this.popFrames[0] = Image.createImage("/res/duckShootImg/plus10.png");
            this.popFrames[1] = Image.createImage("/res/duckShootImg/minus5.png");
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Drops the duck and water images, then stops and frees the sound. sound ends up null, so
     * loadProgress, and any hit during update, cannot run afterwards because both use it.
     */
    public final void release() {
        this.duckFrames = null;
        this.water = null;
        if (this.sound != null) {
            this.sound.rewind();
            this.sound.release();
        }
        this.sound = null;
    }
    
    /**
     * Resumes a run from the midlet's saved duck_ totals when duck_GameOver is -1 and a finished
     * level is recorded. Otherwise it starts at level 0 with zero totals. It then lays out that
     * level. update sets duck_GameOver to -1 at every level end, and handleCommand sets it to 0
     * only after the final level is passed, so a completed game starts over.
     */
    public final void loadProgress() {
    	sound.prepare("/res/menuImg/sound/duck.wav", 1);
        sound.volume = midlet.soundVolume;
        if (midlet.duck_GameOver == -1 && midlet.duck_LevelFinised >= 0) {
            totalScore = midlet.duck_Total_Score;
            correctShots = midlet.duck_Total_CorrectShoots;
            bestStreak = midlet.duck_Total_Highest_Cont_Shoots;
            accuracy = midlet.duck_Total_Accuracy;
            wrongShots = midlet.duck_Total_Wrong_Shoots;
            redShots = midlet.duck_Total_RedDucksShot;
            // The saved level is already the next one to play, because update increments level
            // before saveStats when a level is passed.
            level = midlet.duck_LevelFinised;
        }
        else {
            level = 0;
            totalScore = 0;
            correctShots = 0;
            bestStreak = 0;
            accuracy = 0;
            wrongShots = 0;
            redShots = 0;
        }
        // resetLevel sets timeLimit only for levels 0..4, so any other level keeps this 0.
        this.timeLimit = 0;
        this.resetLevel();
    }
    
    /**
     * Prepares the current level. It clears the per-level counters, returns to the intro (state 9,
     * phase -1, animCounter -1), renews the bullet slots and then places the ten ducks from a
     * per-level table of time, target, kind and speed. Every level uses the same pattern of two
     * ducks per row: kinds 1 and 3 start at or right of x 360 and move left, and kinds 0 and 2
     * start left of 0 and move right.
     */
    private void resetLevel() {
        phase = -1;
        // -1 makes update start the clock on the first play update.
        levelStart = -1L;
        state = 9;
        this.escapedDucks = 0;
        // -1 is the value that the intro's KEY_NUM5 check looks for.
        animCounter = -1;
        levelScore = 0;
        accuracyBonus = 0;
        redHits = 0;
        shotCount = 0;
        missedShots = 0;
        hitCount = 0;
        bestLevelStreak = 0;
        streak = 0;
        this.tick = 0;
        this.duckSpacing = 74;
        this.duckHeight = 55;
        this.hitState = -1;
        this.bulletSlots = 15;
        this.bulletCursor = 0;
        // Skipped during the constructor's first call, when bullets does not exist yet. Later
        // calls replace the array, so no shot carries over into the next level.
        if (this.bullets != null) {
            this.bullets = new IntRect[this.bulletSlots];
            for (int i = 0; i < this.bulletSlots; ++i) {
                this.bullets[i] = new IntRect(0, 0, 0, 0);
            }
        }
        // Levels 0..4 are defined. Any other value matches no case and leaves the duck layout,
        // timeLimit, targetCount and duckCount as they were.
        switch (level) {
            // Level 0: 40 s, a $250 target and speed 6, with only kinds 0 and 1, so there are no
            // red ducks. The level < 1 result table in paint has no red-duck row to match.
            case 0: {
                this.timeLimit = 40;
                this.targetCount = 25;
                this.duckCount = 10;
                // Row 1, leftward pair: x 360 and 360+(360-74)=646, a gap of 286 px.
                this.ducks[0].x = 360;
                this.ducks[0].y = 213;
                this.ducks[0].kind = 1;
                this.ducks[0].speed = 6;
                this.ducks[0].row = 1;
                this.ducks[1].x = 360 + (360 - this.duckSpacing);
                this.ducks[1].y = 213;
                this.ducks[1].kind = 1;
                this.ducks[1].speed = 6;
                this.ducks[1].row = 1;
                // Row 2, rightward pair: x -148 and -(360+74)=-434.
                this.ducks[2].x = -this.duckSpacing * 2;
                this.ducks[2].y = 264;
                this.ducks[2].kind = 0;
                this.ducks[2].speed = 6;
                this.ducks[2].row = 2;
                this.ducks[3].x = -(360 + this.duckSpacing);
                this.ducks[3].y = 264;
                this.ducks[3].kind = 0;
                this.ducks[3].speed = 6;
                this.ducks[3].row = 2;
                // Row 3 at x 360 and 508; row 4 at -222 and -508; row 5 at 360 and 582.
                this.ducks[4].x = 360;
                this.ducks[4].y = 315;
                this.ducks[4].kind = 1;
                this.ducks[4].speed = 6;
                this.ducks[4].row = 3;
                this.ducks[5].x = 360 + this.duckSpacing * 2;
                this.ducks[5].y = 315;
                this.ducks[5].kind = 1;
                this.ducks[5].speed = 6;
                this.ducks[5].row = 3;
                this.ducks[6].x = -this.duckSpacing * 3;
                this.ducks[6].y = 366;
                this.ducks[6].kind = 0;
                this.ducks[6].speed = 6;
                this.ducks[6].row = 4;
                this.ducks[7].x = -(360 + this.duckSpacing * 2);
                this.ducks[7].y = 366;
                this.ducks[7].kind = 0;
                this.ducks[7].speed = 6;
                this.ducks[7].row = 4;
                this.ducks[8].x = 360;
                this.ducks[8].y = 411;
                this.ducks[8].kind = 1;
                this.ducks[8].speed = 6;
                this.ducks[8].row = 5;
                this.ducks[9].x = 360 + this.duckSpacing * 3;
                this.ducks[9].y = 411;
                this.ducks[9].kind = 1;
                this.ducks[9].speed = 6;
                this.ducks[9].row = 5;
                break;
            }
            // Level 1: 90 s, a $400 target and speed 7. Rows 1 and 3 use kind 3, the leftward red
            // kind.
            case 1: {
                this.timeLimit = 90;
                this.targetCount = 40;
                this.duckCount = 10;
                this.ducks[0].x = 360;
                this.ducks[0].y = 213;
                this.ducks[0].kind = 3;
                this.ducks[0].speed = 7;
                this.ducks[0].row = 1;
                this.ducks[1].x = 360 + (360 - this.duckSpacing);
                this.ducks[1].y = 213;
                this.ducks[1].kind = 3;
                this.ducks[1].speed = 7;
                this.ducks[1].row = 1;
                this.ducks[2].x = -this.duckSpacing * 2;
                this.ducks[2].y = 264;
                this.ducks[2].kind = 0;
                this.ducks[2].speed = 7;
                this.ducks[2].row = 2;
                this.ducks[3].x = -(360 + this.duckSpacing);
                this.ducks[3].y = 264;
                this.ducks[3].kind = 0;
                this.ducks[3].speed = 7;
                this.ducks[3].row = 2;
                this.ducks[4].x = 360;
                this.ducks[4].y = 315;
                this.ducks[4].kind = 3;
                this.ducks[4].speed = 7;
                this.ducks[4].row = 3;
                this.ducks[5].x = 360 + this.duckSpacing * 2;
                this.ducks[5].y = 315;
                this.ducks[5].kind = 3;
                this.ducks[5].speed = 7;
                this.ducks[5].row = 3;
                this.ducks[6].x = -this.duckSpacing * 3;
                this.ducks[6].y = 366;
                this.ducks[6].kind = 0;
                this.ducks[6].speed = 7;
                this.ducks[6].row = 4;
                this.ducks[7].x = -(360 + this.duckSpacing * 2);
                this.ducks[7].y = 366;
                this.ducks[7].kind = 0;
                this.ducks[7].speed = 7;
                this.ducks[7].row = 4;
                this.ducks[8].x = 360;
                this.ducks[8].y = 411;
                this.ducks[8].kind = 1;
                this.ducks[8].speed = 7;
                this.ducks[8].row = 5;
                this.ducks[9].x = 360 + this.duckSpacing * 3;
                this.ducks[9].y = 411;
                this.ducks[9].kind = 1;
                this.ducks[9].speed = 7;
                this.ducks[9].row = 5;
                break;
            }
            // Level 2: 100 s, a $500 target and speed 8. The red kind 3 is in rows 1 and 5.
            case 2: {
                this.timeLimit = 100;
                this.targetCount = 50;
                this.duckCount = 10;
                this.ducks[0].x = 360;
                this.ducks[0].y = 213;
                this.ducks[0].kind = 3;
                this.ducks[0].speed = 8;
                this.ducks[0].row = 1;
                this.ducks[1].x = 360 + (360 - this.duckSpacing);
                this.ducks[1].y = 213;
                this.ducks[1].kind = 3;
                this.ducks[1].speed = 8;
                this.ducks[1].row = 1;
                this.ducks[2].x = -this.duckSpacing * 2;
                this.ducks[2].y = 264;
                this.ducks[2].kind = 0;
                this.ducks[2].speed = 8;
                this.ducks[2].row = 2;
                this.ducks[3].x = -(360 + this.duckSpacing);
                this.ducks[3].y = 264;
                this.ducks[3].kind = 0;
                this.ducks[3].speed = 8;
                this.ducks[3].row = 2;
                this.ducks[4].x = 360;
                this.ducks[4].y = 315;
                this.ducks[4].kind = 1;
                this.ducks[4].speed = 8;
                this.ducks[4].row = 3;
                this.ducks[5].x = 360 + this.duckSpacing * 2;
                this.ducks[5].y = 315;
                this.ducks[5].kind = 1;
                this.ducks[5].speed = 8;
                this.ducks[5].row = 3;
                this.ducks[6].x = -this.duckSpacing * 3;
                this.ducks[6].y = 366;
                this.ducks[6].kind = 0;
                this.ducks[6].speed = 8;
                this.ducks[6].row = 4;
                this.ducks[7].x = -(360 + this.duckSpacing * 2);
                this.ducks[7].y = 366;
                this.ducks[7].kind = 0;
                this.ducks[7].speed = 8;
                this.ducks[7].row = 4;
                this.ducks[8].x = 360;
                this.ducks[8].y = 411;
                this.ducks[8].kind = 3;
                this.ducks[8].speed = 8;
                this.ducks[8].row = 5;
                this.ducks[9].x = 360 + this.duckSpacing * 3;
                this.ducks[9].y = 411;
                this.ducks[9].kind = 3;
                this.ducks[9].speed = 8;
                this.ducks[9].row = 5;
                break;
            }
            // Level 3: 120 s, a $600 target and speed 8. The red kind 2 is in row 2 and kind 3 in
            // row 5.
            case 3: {
                this.timeLimit = 120;
                this.targetCount = 60;
                this.duckCount = 10;
                this.ducks[0].x = 360;
                this.ducks[0].y = 213;
                this.ducks[0].kind = 1;
                this.ducks[0].speed = 8;
                this.ducks[0].row = 1;
                this.ducks[1].x = 360 + (360 - this.duckSpacing);
                this.ducks[1].y = 213;
                this.ducks[1].kind = 1;
                this.ducks[1].speed = 8;
                this.ducks[1].row = 1;
                this.ducks[2].x = -this.duckSpacing * 2;
                this.ducks[2].y = 264;
                this.ducks[2].kind = 2;
                this.ducks[2].speed = 8;
                this.ducks[2].row = 2;
                this.ducks[3].x = -(360 + this.duckSpacing);
                this.ducks[3].y = 264;
                this.ducks[3].kind = 2;
                this.ducks[3].speed = 8;
                this.ducks[3].row = 2;
                this.ducks[4].x = 360;
                this.ducks[4].y = 315;
                this.ducks[4].kind = 1;
                this.ducks[4].speed = 8;
                this.ducks[4].row = 3;
                this.ducks[5].x = 360 + this.duckSpacing * 2;
                this.ducks[5].y = 315;
                this.ducks[5].kind = 1;
                this.ducks[5].speed = 8;
                this.ducks[5].row = 3;
                this.ducks[6].x = -this.duckSpacing * 3;
                this.ducks[6].y = 366;
                this.ducks[6].kind = 0;
                this.ducks[6].speed = 8;
                this.ducks[6].row = 4;
                this.ducks[7].x = -(360 + this.duckSpacing * 2);
                this.ducks[7].y = 366;
                this.ducks[7].kind = 0;
                this.ducks[7].speed = 8;
                this.ducks[7].row = 4;
                this.ducks[8].x = 360;
                this.ducks[8].y = 411;
                this.ducks[8].kind = 3;
                this.ducks[8].speed = 8;
                this.ducks[8].row = 5;
                this.ducks[9].x = 360 + this.duckSpacing * 3;
                this.ducks[9].y = 411;
                this.ducks[9].kind = 3;
                this.ducks[9].speed = 8;
                this.ducks[9].row = 5;
                break;
            }
            // Level 4: 140 s, a $700 target and speed 8. The red kind 3 is in row 1 and kind 2 in
            // row 4.
            case 4: {
                this.timeLimit = 140;
                this.targetCount = 70;
                this.duckCount = 10;
                this.ducks[0].x = 360;
                this.ducks[0].y = 213;
                this.ducks[0].kind = 3;
                this.ducks[0].speed = 8;
                this.ducks[0].row = 1;
                this.ducks[1].x = 360 + (360 - this.duckSpacing);
                this.ducks[1].y = 213;
                this.ducks[1].kind = 3;
                this.ducks[1].speed = 8;
                this.ducks[1].row = 1;
                this.ducks[2].x = -this.duckSpacing * 2;
                this.ducks[2].y = 264;
                this.ducks[2].kind = 0;
                this.ducks[2].speed = 8;
                this.ducks[2].row = 2;
                this.ducks[3].x = -(360 + this.duckSpacing);
                this.ducks[3].y = 264;
                this.ducks[3].kind = 0;
                this.ducks[3].speed = 8;
                this.ducks[3].row = 2;
                this.ducks[4].x = 360;
                this.ducks[4].y = 315;
                this.ducks[4].kind = 1;
                this.ducks[4].speed = 8;
                this.ducks[4].row = 3;
                this.ducks[5].x = 360 + this.duckSpacing * 2;
                this.ducks[5].y = 315;
                this.ducks[5].kind = 1;
                this.ducks[5].speed = 8;
                this.ducks[5].row = 3;
                this.ducks[6].x = -this.duckSpacing * 3;
                this.ducks[6].y = 366;
                this.ducks[6].kind = 2;
                this.ducks[6].speed = 8;
                this.ducks[6].row = 4;
                this.ducks[7].x = -(360 + this.duckSpacing * 2);
                this.ducks[7].y = 366;
                this.ducks[7].kind = 2;
                this.ducks[7].speed = 8;
                this.ducks[7].row = 4;
                this.ducks[8].x = 360;
                this.ducks[8].y = 411;
                this.ducks[8].kind = 1;
                this.ducks[8].speed = 8;
                this.ducks[8].row = 5;
                this.ducks[9].x = 360 + this.duckSpacing * 3;
                this.ducks[9].y = 411;
                this.ducks[9].kind = 1;
                this.ducks[9].speed = 8;
                this.ducks[9].row = 5;
                break;
            }
        }
        // Clears any fall still in progress, so every duck starts the level upright.
        for (int i = 0; i < this.duckCount; ++i) {
            this.ducks[i].hitTick = 0;
            this.ducks[i].hitState = 0;
        }
        this.hitFlags = null;
        // New arrays sized by duckCount. The spark positions are filled in only when a hit occurs.
        this.hitFlags = new boolean[this.duckCount];
        for (int i = 0; i < this.duckCount; ++i) {
            this.hitFlags[i] = false;
        }
        this.hitX = null;
        this.hitY = null;
        this.hitX = new int[this.duckCount][3];
        this.hitY = new int[this.duckCount][3];
    }
    
    /**
     * Puts a new bullet at the aiming ball's position, headed along the current aimAngle, in the
     * next ring slot. The slot gets a fresh IntRect even if it held a flying shot, and that shot
     * disappears. The cursor wraps from 14 to 0, so no more than 15 shots exist at once.
     */
    public final void fireBullet() {
        this.bullets[this.bulletCursor] = new IntRect();
        this.bullets[this.bulletCursor].left = this.aimX;
        this.bullets[this.bulletCursor].top = this.aimY;
        this.bullets[this.bulletCursor].bottom = this.bulletFlying;
        this.bullets[this.bulletCursor].right = this.aimAngle;
        ++this.bulletCursor;
        if (this.bulletCursor > 14) {
            this.bulletCursor = 0;
        }
    }
    
    /**
     * Creates the ten Duck objects, two at each of the y values 213, 264, 315, 366 and 411 that
     * update also uses. resetLevel overwrites their x, y, kind, speed and row before play starts.
     */
    private void createDucks() {
        this.ducks = new Duck[10];
        this.ducks[0] = new Duck(-40 - this.duckSpacing * 2, 213, 2, 1, 1, this);
        this.ducks[1] = new Duck(-60 - this.duckSpacing * 3, 213, 0, 1, 1, this);
        this.ducks[2] = new Duck(-40 - this.duckSpacing * 2, 264, 2, 1, 2, this);
        this.ducks[3] = new Duck(-60 - this.duckSpacing * 3, 264, 0, 1, 2, this);
        this.ducks[4] = new Duck(-40 - this.duckSpacing * 2, 315, 2, 1, 3, this);
        this.ducks[5] = new Duck(-60 - this.duckSpacing * 3, 315, 0, 1, 3, this);
        this.ducks[6] = new Duck(-40 - this.duckSpacing * 2, 366, 2, 1, 4, this);
        this.ducks[7] = new Duck(-60 - this.duckSpacing * 3, 366, 0, 1, 4, this);
        this.ducks[8] = new Duck(-40 - this.duckSpacing * 2, 411, 2, 1, 5, this);
        this.ducks[9] = new Duck(-60 - this.duckSpacing * 3, 411, 0, 1, 5, this);
    }
    
    /**
     * Advances one frame for the current state and then calls handleCommand, so a key acts on the
     * state this frame has just produced. Any exception is printed and swallowed. Because
     * handleCommand is inside the same try, it is skipped for that frame.
     */
    public final void update() {
        try {
            switch (DuckShootScreen.state) {
                case 8: {
                    // Splash: stays in state 8 until more than 250 ms have passed since
                    // stateStart, then moves to the level intro.
                    DuckShootScreen.elapsed = System.currentTimeMillis() - DuckShootScreen.stateStart;
                    if (DuckShootScreen.elapsed > 250L) {
                        DuckShootScreen.state = 9;
                        break;
                    }
                    break;
                }
                case 9: {
                    // Intro countdown, which needs phase -1 and animCounter of at least 1.
                    // animCounter rises by 1 per update up to 10, then by 1 every third update as
                    // tick cycles 1, 2, 0. Play begins once it passes 35.
                    if (DuckShootScreen.animCounter >= 1 && this.phase == -1) {
                        if (DuckShootScreen.animCounter > 10) {
                            this.tick = ++this.tick % 3;
                            if (this.tick == 0) {
                                ++DuckShootScreen.animCounter;
                            }
                        }
                        else {
                            ++DuckShootScreen.animCounter;
                        }
                        if (DuckShootScreen.animCounter > 35) {
                            this.phase = 0;
                            this.tick = 0;
                        }
                    }
                    else if (DuckShootScreen.animCounter <= 0 && this.phase == -1) {
                        // While the intro waits for KEY_NUM5 (animCounter is -1 after resetLevel),
                        // menuIndex cycles 0..14 so paint can blink the touch image.
                        DuckShootScreen.menuIndex = ++DuckShootScreen.menuIndex % 15;
                    }
                    // Starts the level clock on the first play update. The -1 check stops later
                    // updates and resumed play from restarting it.
                    if (this.phase == 0 && DuckShootScreen.state == 9 && DuckShootScreen.levelStart == -1L) {
                        DuckShootScreen.levelStart = System.currentTimeMillis();
                    }
                    if (this.phase == 0) {
                        // The aiming ball is rebuilt every update from the fixed centre (165,535),
                        // so it never drifts. At angle 270, cos is 0 and sin is -16384, giving
                        // aimX 165 and aimY 535-41=494. At 215, the shift rounds down, giving aimX
                        // 165-51=114 and aimY 535-24=511.
                        this.aimX = 165;
                        this.aimY = 535;
                        this.aimX += this.cos(this.aimAngle) * 62 >> 14;
                        this.aimY += this.sin(this.aimAngle) * 41 >> 14;
                        // The angle moves after the position is computed. The sweep from 215 to
                        // 325 takes 22 updates each way, and the direction flips on the exact
                        // limit values.
                        if (this.aimDirection == this.dirRight) {
                            this.aimAngle += 5;
                            if (this.aimAngle == this.aimMax) {
                                this.aimDirection = this.dirLeft;
                            }
                        }
                        else if (this.aimDirection == this.dirLeft) {
                            this.aimAngle -= 5;
                            if (this.aimAngle == this.aimMin) {
                                this.aimDirection = this.dirRight;
                            }
                        }
                        // Every slot is visited here, in the hit test below and in paint, since
                        // bulletCursor wraps while older bullets still fly.
                        for (int i = 0; i < this.bulletSlots; ++i) {
                            if (this.bullets[i] != null) {
                                if (this.bullets[i].bottom == this.bulletFlying) {
                                    // A flying shot moves 25 px per update along its angle while
                                    // it is inside x 0..360 and at or below y 210. At 270 degrees
                                    // it moves straight up, and top drops by 25. Once outside, it
                                    // is marked done; it is still hit-tested and drawn in this
                                    // frame, and its slot is cleared on the next update.
                                    if (this.bullets[i].left >= 0 && this.bullets[i].left <= 360 && this.bullets[i].top >= 210) {
                                        this.bullets[i].left += 25 * this.cos(this.bullets[i].right) >> 14;
                                        this.bullets[i].top += 25 * this.sin(this.bullets[i].right) >> 14;
                                    }
                                    else {
                                        this.bullets[i].bottom = this.bulletDone;
                                    }
                                }
                                else if (this.bullets[i] != null) {
                                    this.bullets[i] = null;
                                }
                            }
                        }
                        // Whole seconds left. A 40 s limit with 12.7 s elapsed gives 40-12=28. The
                        // division truncates, so timeLeft reaches 0 once 40 full seconds have
                        // passed.
                        if (DuckShootScreen.levelStart != -1L) {
                            DuckShootScreen.timeLeft = this.timeLimit - (System.currentTimeMillis() - DuckShootScreen.levelStart) / 1000L;
                        }
                        this.hitState = -1;
                        // During play, animCounter cycles 0..39 and wingFrame 0..15; these drive
                        // the water sway and bob in paint.
                        ++DuckShootScreen.animCounter;
                        DuckShootScreen.animCounter %= 40;
                        ++this.wingFrame;
                        this.wingFrame %= 16;
                        for (int i = 0; i < this.duckCount; ++i) {
                            // Spark animation: spark 0 drifts up and right, spark 1 up and left,
                            // and spark 2 falls 2 px. tick is a single shared counter, bumped once
                            // per flagged duck and reset by each new hit. With one duck flagged,
                            // the effect lasts 8 updates, and with two it ends sooner.
                            if (this.hitFlags[i]) {
                                this.hitX[i][0]++;
                                this.hitY[i][0]--;
                                this.hitX[i][1]--;
                                this.hitY[i][1]--;
                                this.hitY[i][2] += 2;
                                ++this.tick;
                                if (this.tick > 7) {
                                    this.hitFlags[i] = false;
                                }
                            }
                            // Each update maps the row number to a fixed y, which keeps every duck
                            // on its row line. Row 0 gets 162, but paint only draws rows 1..5.
                            if (this.ducks[i].row == 0) {
                                this.ducks[i].y = 162;
                            }
                            else if (this.ducks[i].row == 1) {
                                this.ducks[i].y = 213;
                            }
                            else if (this.ducks[i].row == 2) {
                                this.ducks[i].y = 264;
                            }
                            else if (this.ducks[i].row == 3) {
                                this.ducks[i].y = 315;
                            }
                            else if (this.ducks[i].row == 4) {
                                this.ducks[i].y = 366;
                            }
                            else if (this.ducks[i].row == 5) {
                                this.ducks[i].y = 411;
                            }
                            // A struck duck falls for eight updates. hitTick rises 2, 4, ..., 16,
                            // and paint draws the duck hitTick*10 px lower, behind the next water
                            // strip. At 16 the duck is reset and moved to its exit edge.
                            if (this.ducks[i].hitState == 1 && this.ducks[i].hitTick < 18) {
                                this.ducks[i].hitTick += 2;
                            }
                            if (this.ducks[i].hitTick > 14 && this.ducks[i].hitState == 1) {
                                this.ducks[i].hitState = 0;
                                this.ducks[i].hitTick = 0;
                                // Respawning at the exit edge makes the movement code below
                                // recycle the duck in this same update, to the back of its row.
                                // For kinds 0 and 1 that pass also counts toward escapedDucks.
                                if (this.ducks[i].kind == 0 || this.ducks[i].kind == 2) {
                                    this.ducks[i].x = 360;
                                }
                                else if (this.ducks[i].kind == 1 || this.ducks[i].kind == 3) {
                                    this.ducks[i].x = -this.duckSpacing;
                                }
                            }
                            // j becomes the index of the farthest duck that the searches below
                            // find in this row.
                            int j = 0;
                            switch (this.ducks[i].kind) {
                                case 0:
                                case 2: {
                                    // Rightward ducks (kinds 0 and 2) move speed px per update
                                    // until x reaches 360. They are then recycled behind the
                                    // leftmost rightward duck of their row.
                                    if (this.ducks[i].x < 360) {
                                        this.ducks[i].x += this.ducks[i].speed;
                                        break;
                                    }
                                    if (this.ducks[i].kind == 3) {
                                        break;
                                    }
                                    // Only the good rightward kind counts toward escapedDucks.
                                    if (this.ducks[i].kind == 0) {
                                        ++this.escapedDucks;
                                    }
                                    // Finds the leftmost rightward duck in this row. If it is
                                    // already past -74, this duck goes to -74 and that one is
                                    // pushed to -74-222=-296. If this duck is the only candidate,
                                    // it restarts at -74. Otherwise it goes 360 px behind the
                                    // leftmost duck. Level 0, row 2: after 85 moves duck 2 is at
                                    // 362; on the next update duck 3, not yet moved, is at 76, so
                                    // duck 2 restarts at -284.
                                    int k = this.ducks[i].x;
                                    for (int l = 0; l < this.duckCount; ++l) {
                                        if (this.ducks[l].x < k && this.ducks[i].row == this.ducks[l].row && (this.ducks[l].kind == 0 || this.ducks[l].kind == 2)) {
                                            k = this.ducks[l].x;
                                            j = l;
                                        }
                                    }
                                    if (k < -this.duckSpacing) {
                                        this.ducks[i].x = -this.duckSpacing;
                                        this.ducks[j].x = this.ducks[i].x - this.duckSpacing * 3;
                                        break;
                                    }
                                    if (k == this.ducks[i].x) {
                                        this.ducks[i].x = -this.duckSpacing;
                                        break;
                                    }
                                    this.ducks[i].x = this.ducks[j].x - 360;
                                    break;
                                }
                                case 1:
                                case 3: {
                                    // Leftward ducks (kinds 1 and 3) move left until x is -74 or
                                    // less. They are then recycled to the right of the rightmost
                                    // duck of their row.
                                    if (this.ducks[i].x > -this.duckSpacing) {
                                        this.ducks[i].x -= this.ducks[i].speed;
                                        break;
                                    }
                                    if (this.ducks[i].kind == 2) {
                                        break;
                                    }
                                    if (this.ducks[i].kind == 1) {
                                        ++this.escapedDucks;
                                    }
                                    // This search accepts any kind in the row. If the rightmost
                                    // duck is past 360, it is pulled back to 360 and this duck
                                    // goes to 582. Otherwise this duck goes 222 px right of the
                                    // rightmost, but never left of 360. Level 0, row 1: duck 0
                                    // passes -74 after 73 moves, while duck 1 sits at 208, so duck
                                    // 0 restarts at 430.
                                    int m = this.ducks[i].x;
                                    for (int l = 0; l < this.duckCount; ++l) {
                                        if (this.ducks[l].x > m && this.ducks[i].row == this.ducks[l].row) {
                                            m = this.ducks[l].x;
                                            j = l;
                                        }
                                    }
                                    if (m > 360) {
                                        this.ducks[j].x = 360;
                                        this.ducks[i].x = this.ducks[j].x + this.duckSpacing * 3;
                                        break;
                                    }
                                    if (m != this.ducks[i].x) {
                                        this.ducks[i].x = this.ducks[j].x + this.duckSpacing * 3;
                                        if (this.ducks[i].x >= 360) {
                                            break;
                                        }
                                    }
                                    this.ducks[i].x = 360;
                                    break;
                                }
                            }
                        }
                        // Hit test: every non-null shot is checked against each duck from the
                        // highest index down, using open bounds x < left < x+74 and y < top <
                        // y+55. A duck that is already falling is skipped.
                        for (int i = 0; i < this.bulletSlots; ++i) {
                            if (this.bullets[i] != null) {
                                for (int k = this.duckCount - 1; k >= 0; --k) {
                                    if (this.ducks[k].x < this.bullets[i].left && this.ducks[k].x + this.duckSpacing > this.bullets[i].left && this.ducks[k].y < this.bullets[i].top && this.ducks[k].y + this.duckHeight > this.bullets[i].top) {
                                        if (this.ducks[k].hitState == 1) {
                                            continue;
                                        }
                                        // hitState 0 marks that a duck was struck in this update.
                                        // It was reset to -1 earlier in this update. handleCommand
                                        // runs after this switch and reads it when KEY_NUM5
                                        // arrives.
                                        this.hitState = 0;
                                        this.ducks[k].hitState = 3;
                                        this.hitIndex = k;
                                        // The shot is marked done, so it stops and its slot is
                                        // cleared next update, and it cannot strike again in later
                                        // updates.
                                        this.bullets[i].bottom = this.bulletDone;
                                        this.hitFlags[k] = true;
                                        this.tick = 0;
                                        // The sparks start 40 px right of, 40 px left of and 30 px
                                        // below the duck's top-left corner.
                                        this.hitX[k][0] = this.ducks[this.hitIndex].x + 40;
                                        this.hitY[k][0] = this.ducks[this.hitIndex].y;
                                        this.hitX[k][1] = this.ducks[this.hitIndex].x - 40;
                                        this.hitY[k][1] = this.ducks[this.hitIndex].y;
                                        this.hitX[k][2] = this.ducks[this.hitIndex].x;
                                        this.hitY[k][2] = this.ducks[this.hitIndex].y + 30;
                                        this.ducks[this.hitIndex].hitState = 1;
                                        this.ducks[this.hitIndex].hitTick = 0;
                                        // The popup is pinned where the hit happened, because the
                                        // duck keeps moving sideways while it falls.
                                        this.ducks[this.hitIndex].scoreX = this.ducks[this.hitIndex].x;
                                        this.ducks[this.hitIndex].scoreY = this.ducks[this.hitIndex].y;
                                        // Kinds 2 and 3 cost $5 and end the streak, after it is
                                        // folded into bestLevelStreak. Kinds 0 and 1 add $10 and
                                        // extend the streak.
                                        if (this.ducks[this.hitIndex].kind >= 2) {
                                            ++this.redHits;
                                            this.levelScore -= 5;
                                            if (this.streak > this.bestLevelStreak) {
                                                this.bestLevelStreak = this.streak;
                                            }
                                            this.streak = 0;
                                            ++this.shotCount;
                                        }
                                        else {
                                            ++this.streak;
                                            ++this.hitCount;
                                            ++this.shotCount;
                                            this.levelScore += 10;
                                        }
                                        this.sound.play();
                                    }
                                }
                            }
                        }
                        // The level ends on the first play update in which timeLeft is 0 or less
                        // while the state is still 9.
                        if (DuckShootScreen.timeLeft > 0L || DuckShootScreen.state != 9) {
                            break;
                        }
                        // Accuracy bonus = 100 × (good hits − all other shots) / escapedDucks,
                        // truncated toward zero, and it can be negative. With 30 good hits, 36
                        // shots and 60 escapes, it is 100×(30−6)/60 = 40.
                        this.accuracyBonus = 100 * (this.hitCount - (this.shotCount - this.hitCount)) / this.escapedDucks;
                        this.levelScore += this.accuracyBonus;
                        this.accuracy += this.accuracyBonus;
                        if (this.streak > this.bestLevelStreak) {
                            this.bestLevelStreak = this.streak;
                        }
                        // The best streak adds $1 per duck, so a 12-hit streak adds 12.
                        this.levelScore += this.bestLevelStreak;
                        // This level is folded into the run totals before the pass or fail
                        // decision, so a failed level's results still count.
                        this.correctShots += this.hitCount;
                        this.redShots += this.redHits;
                        this.wrongShots += this.missedShots;
                        this.bestStreak += this.bestLevelStreak;
                        this.totalScore += this.levelScore;
                        // -1 marks a run in progress, which is what loadProgress checks before
                        // resuming.
                        this.midlet.duck_GameOver = -1;
                        // A pass needs levelScore ≥ targetCount×10. A pass increments level and
                        // goes straight to the result table (state 12), while a failure first
                        // shows the times-up banner (state 14). Passing level 4 also sets
                        // midlet.gameUnlocked to 2.
                        if (this.level < 4) {
                            if (this.levelScore >= this.targetCount * 10) {
                                ++this.level;
                                DuckShootScreen.state = 12;
                            }
                            else {
                                DuckShootScreen.state = 14;
                            }
                        }
                        else if (this.level >= 4) {
                            if (this.levelScore >= this.targetCount * 10) {
                                this.midlet.gameUnlocked = 2;
                                ++this.level;
                                DuckShootScreen.state = 12;
                            }
                            else {
                                DuckShootScreen.state = 14;
                            }
                        }
                        // Setting animCounter to 0 restarts the delay counter that the following
                        // states use before accepting input.
                        DuckShootScreen.animCounter = 0;
                        // Totals are saved at every level end, pass or fail.
                        this.saveStats();
                        break;
                    }
                    break;
                }
                case 10: {
                    // On the awards page inside pause, menuIndex cycles 0..14 to blink its touch
                    // prompt.
                    if (this.phase == -2) {
                        DuckShootScreen.menuIndex = ++DuckShootScreen.menuIndex % 15;
                        break;
                    }
                    break;
                }
                case 12: {
                    // States 12 and 13 count animCounter up to 21, the point at which input is
                    // accepted. They also cycle tick 0..19, and paint hides the touch prompt while
                    // tick is 15..19.
                    ++DuckShootScreen.animCounter;
                    if (DuckShootScreen.animCounter > 20) {
                        DuckShootScreen.animCounter = 21;
                    }
                    this.tick = ++this.tick % 20;
                    break;
                }
                case 13: {
                    ++DuckShootScreen.animCounter;
                    if (DuckShootScreen.animCounter > 20) {
                        DuckShootScreen.animCounter = 21;
                    }
                    this.tick = ++this.tick % 20;
                    break;
                }
                case 14: {
                    // Times-up banner: after 21 updates it moves on by itself to the result table,
                    // with animCounter and tick cleared.
                    ++this.tick;
                    if (this.tick > 10) {
                        this.tick = 11;
                    }
                    ++DuckShootScreen.animCounter;
                    if (DuckShootScreen.animCounter > 20) {
                        this.hitState = -1;
                        DuckShootScreen.animCounter = 21;
                        DuckShootScreen.state = 12;
                        DuckShootScreen.animCounter = 0;
                        this.tick = 0;
                        break;
                    }
                    break;
                }
            }
            this.handleCommand();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Copies the run totals and the level into the midlet's duck_ fields, then calls
     * midlet.setGameStatitics(1). loadProgress reads the same fields back.
     */
    private void saveStats() {
        this.midlet.duck_Total_CorrectShoots = this.correctShots;
        this.midlet.duck_Total_RedDucksShot = this.redShots;
        this.midlet.duck_Total_Wrong_Shoots = this.wrongShots;
        this.midlet.duck_Total_Accuracy = this.accuracy;
        this.midlet.duck_Total_Highest_Cont_Shoots = this.bestStreak;
        this.midlet.duck_Total_Score = this.totalScore;
        this.midlet.duck_LevelFinised = this.level;
        this.midlet.setGameStatitics(1);
    }
    
    /**
     * Draws the current state. State 8 shows only the backdrop. States 9 to 15 draw the live play
     * scene back to front and then overlay their own panel. Anchor 20 is Graphics.TOP|LEFT, so
     * coordinates are top-left corners.
     */
    public final void paint(final Graphics graphics) {
        switch (DuckShootScreen.state) {
            case 8: {
                // Splash: backdrop, clouds and home button only, with no ducks or numbers.
                graphics.drawImage(this.topBackground, 0, 0, 20);
                graphics.drawImage(this.bottomBackground, 0, 534, 20);
                graphics.drawImage(this.cloudFrames[0], 0, 0, 20);
                graphics.drawImage(this.cloudFrames[1], 283, 0, 20);
                graphics.drawImage(this.midlet.homeButton, 310, 6, 20);
                break;
            }
            case 9:
            case 10:
            case 12:
            case 13:
            case 14:
            case 15: {
                // Rows are drawn top to bottom, each followed by a water strip that covers the
                // lower part of the row above it. A falling duck drawn hitTick*10 px lower
                // therefore sinks behind the next strip.
                graphics.drawImage(this.topBackground, 0, 0, 20);
                for (int i = 0; i < this.duckCount; ++i) {
                    if (this.ducks[i].hitState < 1) {
                        if (this.ducks[i].row == 1) {
                            graphics.drawImage(this.duckFrames[this.ducks[i].kind], this.ducks[i].x, this.ducks[i].y, 20);
                        }
                    }
                    else if (this.ducks[i].row == 1) {
                        graphics.drawImage(this.duckFrames[this.ducks[i].kind], this.ducks[i].x, this.ducks[i].y + this.ducks[i].hitTick * 10, 20);
                    }
                }
                // Sway: animCounter>>1 runs 0..19 and is folded into a 0..10..0 triangle;
                // animCounter 30 gives 15, then 20-15=5, so x = -15. The y term gives 0, 1, 0, -1
                // from wingFrame>>2 = 0..3; wingFrame 13 gives 3, then -1, so y = 275.
                graphics.drawImage(this.water, -20 + ((DuckShootScreen.animCounter >> 1 < 10) ? (DuckShootScreen.animCounter >> 1) : (20 - (DuckShootScreen.animCounter >> 1))), 274 - ((this.wingFrame >> 2 < 2) ? (this.wingFrame >> 2) : (2 - (this.wingFrame >> 2))), 20);
                for (int i = 0; i < this.duckCount; ++i) {
                    if (this.ducks[i].hitState < 1) {
                        if (this.ducks[i].row == 2) {
                            graphics.drawImage(this.duckFrames[this.ducks[i].kind], this.ducks[i].x, this.ducks[i].y, 20);
                        }
                    }
                    else if (this.ducks[i].row == 2) {
                        graphics.drawImage(this.duckFrames[this.ducks[i].kind], this.ducks[i].x, this.ducks[i].y + this.ducks[i].hitTick * 10, 20);
                    }
                }
                graphics.drawImage(this.water, -20 + ((DuckShootScreen.animCounter >> 1 < 10) ? (DuckShootScreen.animCounter >> 1) : (20 - (DuckShootScreen.animCounter >> 1))), 325 - ((this.wingFrame >> 2 < 2) ? (this.wingFrame >> 2) : (2 - (this.wingFrame >> 2))), 20);
                for (int i = 0; i < this.duckCount; ++i) {
                    if (this.ducks[i].hitState < 1) {
                        if (this.ducks[i].row == 3) {
                            graphics.drawImage(this.duckFrames[this.ducks[i].kind], this.ducks[i].x, this.ducks[i].y, 20);
                        }
                    }
                    else if (this.ducks[i].row == 3) {
                        graphics.drawImage(this.duckFrames[this.ducks[i].kind], this.ducks[i].x, this.ducks[i].y + this.ducks[i].hitTick * 10, 20);
                    }
                }
                graphics.drawImage(this.water, -20 + ((DuckShootScreen.animCounter >> 1 < 10) ? (DuckShootScreen.animCounter >> 1) : (20 - (DuckShootScreen.animCounter >> 1))), 376 - ((this.wingFrame >> 2 < 2) ? (this.wingFrame >> 2) : (2 - (this.wingFrame >> 2))), 20);
                for (int i = 0; i < this.duckCount; ++i) {
                    if (this.ducks[i].hitState < 1) {
                        if (this.ducks[i].row == 4) {
                            graphics.drawImage(this.duckFrames[this.ducks[i].kind], this.ducks[i].x, this.ducks[i].y, 20);
                        }
                    }
                    else if (this.ducks[i].row == 4) {
                        graphics.drawImage(this.duckFrames[this.ducks[i].kind], this.ducks[i].x, this.ducks[i].y + this.ducks[i].hitTick * 10, 20);
                    }
                }
                // This strip subtracts the sway term, so it moves the opposite way to the other
                // strips.
                graphics.drawImage(this.water, -20 - ((DuckShootScreen.animCounter >> 1 < 10) ? (DuckShootScreen.animCounter >> 1) : (20 - (DuckShootScreen.animCounter >> 1))), 427 - ((this.wingFrame >> 2 < 2) ? (this.wingFrame >> 2) : (2 - (this.wingFrame >> 2))), 20);
                for (int i = 0; i < this.duckCount; ++i) {
                    if (this.ducks[i].hitState < 1) {
                        if (this.ducks[i].row == 5) {
                            graphics.drawImage(this.duckFrames[this.ducks[i].kind], this.ducks[i].x, this.ducks[i].y, 20);
                        }
                    }
                    else if (this.ducks[i].row == 5) {
                        graphics.drawImage(this.duckFrames[this.ducks[i].kind], this.ducks[i].x, this.ducks[i].y + this.ducks[i].hitTick * 10, 20);
                    }
                }
                graphics.drawImage(this.water, -20 + ((DuckShootScreen.animCounter >> 1 < 10) ? (DuckShootScreen.animCounter >> 1) : (20 - (DuckShootScreen.animCounter >> 1))), 472 - ((this.wingFrame >> 2 < 2) ? (this.wingFrame >> 2) : (2 - (this.wingFrame >> 2))), 20);
                // Each spark is clipped to a 25×13 window, and the stars image is shifted left 25
                // px for every two ticks, so each window shows one frame of the strip.
                for (int i = 0; i < this.duckCount; ++i) {
                    if (this.hitFlags[i]) {
                        for (int k = 0; k < 3; ++k) {
                            graphics.setClip(this.hitX[i][k], this.hitY[i][k], 25, 13);
                            graphics.drawImage(this.midlet.stars, this.hitX[i][k] - (this.tick >> 1) * 25, this.hitY[i][k], 20);
                        }
                        // The clip is restored before the popup, which rises 1 px per tick.
                        graphics.setClip(0, 0, 360, 640);
                        graphics.drawImage(((this.ducks[i].kind == 0 || this.ducks[i].kind == 1) ? this.popFrames[0] : this.popFrames[1]), this.ducks[i].scoreX, this.ducks[i].scoreY - this.tick, 20);
                    }
                }
                // Resets the clip so later drawing is not confined to the last spark window.
                graphics.setClip(0, 0, 360, 640);
                // The arc graphic sits under the aiming ball, which is drawn at its current
                // ellipse position.
                graphics.drawImage(this.duckArc, 122, 503, 20);
                graphics.drawImage(this.duckBall, this.aimX, this.aimY, 20);
                // Shots marked done but still in their slot are drawn as well, for one final
                // frame.
                for (int i = 0; i < this.bulletSlots; ++i) {
                    if (this.bullets[i] != null) {
                        graphics.drawImage(this.duckBall, this.bullets[i].left, this.bullets[i].top, 20);
                    }
                }
                // Clouds, the home button and the bottom panel are drawn last, over the play
                // field.
                graphics.drawImage(this.cloudFrames[0], 0, 0, 20);
                graphics.drawImage(this.cloudFrames[1], 283, 0, 20);
                graphics.drawImage(this.midlet.homeButton, 310, 6, 20);
                graphics.drawImage(this.bottomBackground, 0, 534, 20);
                // Timer, score and good-hit count on the bottom panel. A timeLeft of 0 is left
                // blank, and a score of 0 or below shows as "0".
                if (this.phase == -1 && DuckShootScreen.animCounter >= 1) {
                    if (DuckShootScreen.timeLeft != 0L) {
                        this.midlet.drawNumber("" + DuckShootScreen.timeLeft, graphics, 178, 600, 1);
                    }
                    this.midlet.drawNumber(((this.levelScore > 0) ? ("" + this.levelScore) : "0"), graphics, 30, 600, 1);
                    this.midlet.drawNumber("" + this.hitCount, graphics, 294, 600, 1);
                }
                else {
                    if (DuckShootScreen.timeLeft != 0L) {
                        this.midlet.drawNumber("" + DuckShootScreen.timeLeft, graphics, 178, 600, 1);
                    }
                    this.midlet.drawNumber(((this.levelScore > 0) ? ("" + this.levelScore) : "0"), graphics, 30, 600, 1);
                    this.midlet.drawNumber("" + this.hitCount, graphics, 294, 600, 1);
                }
                // Intro panel: level number, target amount, and the touch image, which shows while
                // menuIndex is below 10.
                if (this.phase == -1 && DuckShootScreen.animCounter <= 0) {
                    graphics.drawImage(this.midlet.mediumGrayBand, 0, 162, 20);
                    graphics.setClip(0, 0, 360, 640);
                    this.midlet.drawString("To complete the level  " + (this.level + 1), graphics, -10, 230, 3, 360, 1);
                    this.midlet.drawString("Target earn", graphics, 30, 280, 3, 360, 0);
                    this.midlet.drawString("$ " + this.targetCount * 10, graphics, 320, 280, 3, 360, 2);
                    if (DuckShootScreen.menuIndex < 10) {
                        graphics.drawImage(this.midlet.touchImage, 80, 360, 20);
                    }
                }
                // Pause shows the awards page when phase is -2. Otherwise it shows the three-item
                // menu, with pauseBox behind the selected item.
                if (DuckShootScreen.state == 10) {
                    graphics.setClip(0, 0, 360, 640);
                    if (this.phase == -2) {
                        this.paintAwards(graphics);
                        break;
                    }
                    graphics.setClip(0, 0, 360, 640);
                    graphics.drawImage(this.midlet.mediumRedBand, 0, 162, 20);
                    // Items are 70 px apart, so menuIndex 1 puts the box at y 288.
                    graphics.drawImage(this.midlet.pauseBox, 87, 218 + DuckShootScreen.menuIndex * 70, 20);
                    this.midlet.drawString("RESUME", graphics, 0, 228, 3, 360, 1);
                    this.midlet.drawString("MAIN MENU", graphics, 0, 298, 3, 360, 1);
                    this.midlet.drawString("VIEW GOALS", graphics, -4, 368, 3, 360, 1);
                    break;
                }
                else if (DuckShootScreen.state == 14) {
                    // Times-up banner over the frozen play scene.
                    graphics.drawImage(this.midlet.largeBand, 0, 272, 20);
                    this.midlet.drawString("Times up !", graphics, 0, 304, 3, 360, 1);
                    break;
                }
                else if (DuckShootScreen.state == 12) {
                    graphics.setClip(0, 0, 360, 640);
                    graphics.drawImage(this.midlet.largeBand, 0, 0, 20);
                    // On a pass, level has already been incremented, so "completed" prints the
                    // same number the intro showed. "failed" adds 1 to the unchanged level.
                    if (this.levelScore >= this.targetCount * 10) {
                        this.midlet.drawString("Level  " + this.level + "  completed", graphics, 0, 120, 3, 360, 1);
                    }
                    else {
                        this.midlet.drawString("Level  " + (this.level + 1) + "  failed", graphics, 0, 120, 3, 360, 1);
                    }
                    graphics.drawImage(this.midlet.yellowIcon, 20, 164, 20);
                    this.midlet.drawString(" X " + this.hitCount, graphics, 55, 170, 3, 360, 0);
                    // Good ducks at $10 each.
                    this.midlet.drawString("$ " + this.hitCount * 10, graphics, 337, 170, 3, 360, 2);
                    // level < 1 here only after failing level 0, whose ducks are all kinds 0 and
                    // 1, so this table leaves out the red row and sits higher.
                    if (this.level < 1) {
                        this.midlet.drawString("Missed X " + this.missedShots, graphics, 20, 220, 3, 360, 0);
                        // The "- $" prefix appears only when there are misses; each miss is worth
                        // $2.
                        this.midlet.drawString(((this.missedShots > 0) ? "- $ " : "$ ") + this.missedShots * 2, graphics, 337, 220, 3, 360, 2);
                        this.midlet.drawString("Accuracy bonus", graphics, 20, 270, 3, 360, 0);
                        this.midlet.drawString("$ " + this.accuracyBonus, graphics, 337, 270, 3, 360, 2);
                        this.midlet.drawString("Continuous X" + this.bestLevelStreak, graphics, 20, 320, 3, 360, 0);
                        this.midlet.drawString("$ " + this.bestLevelStreak, graphics, 337, 320, 3, 360, 2);
                        this.midlet.drawString("Total won", graphics, 20, 370, 3, 360, 0);
                        this.midlet.drawString("$ " + this.levelScore, graphics, 337, 370, 3, 360, 2);
                        // The touch prompt blinks with tick, shown for 15 of every 20 updates.
                        if (this.tick >= 15) {
                            break;
                        }
                        this.midlet.drawString("Touch to continue", graphics, 0, 440, 3, 360, 1);
                        break;
                    }
                    else {
                        // Red ducks at -$5 each, with the rows below moved down by one line.
                        graphics.drawImage(this.midlet.redIcon, 20, 214, 20);
                        this.midlet.drawString(" X " + this.redHits, graphics, 55, 220, 3, 360, 0);
                        this.midlet.drawString("$ - " + this.redHits * 5, graphics, 337, 220, 3, 360, 2);
                        this.midlet.drawString("Missed x " + this.missedShots, graphics, 20, 270, 3, 360, 0);
                        this.midlet.drawString("$ -  " + this.missedShots * 2, graphics, 337, 270, 3, 360, 2);
                        this.midlet.drawString("Accuracy bonus", graphics, 20, 320, 3, 360, 0);
                        this.midlet.drawString("$ " + this.accuracyBonus, graphics, 337, 320, 3, 360, 2);
                        this.midlet.drawString("Continuous shoot X" + this.bestLevelStreak, graphics, 20, 370, 3, 360, 0);
                        this.midlet.drawString("$ " + this.bestLevelStreak, graphics, 337, 370, 3, 360, 2);
                        this.midlet.drawString("Total won", graphics, 20, 420, 3, 360, 0);
                        this.midlet.drawString("$ " + this.levelScore, graphics, 337, 420, 3, 360, 2);
                        if (this.tick >= 15) {
                            break;
                        }
                        this.midlet.drawString("Touch to continue", graphics, 0, 490, 3, 360, 1);
                        break;
                    }
                }
                else if (DuckShootScreen.state == 13) {
                    graphics.setClip(0, 0, 360, 640);
                    graphics.drawImage(this.midlet.largeBand, 0, 0, 20);
                    // Game-over summary, built from the run totals rather than the last level.
                    this.midlet.drawString("Game over!", graphics, 0, 70, 3, 360, 1);
                    graphics.drawImage(this.midlet.yellowIcon, 20, 104, 20);
                    this.midlet.drawString(" X " + this.correctShots, graphics, 55, 110, 3, 360, 0);
                    this.midlet.drawString("$ " + this.correctShots * 10, graphics, 337, 110, 3, 360, 2);
                    graphics.drawImage(this.midlet.redIcon, 20, 154, 20);
                    this.midlet.drawString(" X " + this.redShots, graphics, 55, 160, 3, 360, 0);
                    this.midlet.drawString(" - $ " + this.redShots * 5, graphics, 337, 160, 3, 360, 2);
                    this.midlet.drawString("Missed X " + this.wrongShots, graphics, 20, 210, 3, 360, 0);
                    this.midlet.drawString("- $ " + this.wrongShots * 2, graphics, 337, 210, 3, 360, 2);
                    this.midlet.drawString("Accuracy bonus", graphics, 20, 260, 3, 360, 0);
                    this.midlet.drawString("$ " + this.accuracy, graphics, 337, 260, 3, 360, 2);
                    this.midlet.drawString("Continuous shoot X " + this.bestStreak, graphics, 20, 310, 3, 360, 0);
                    this.midlet.drawString("$ " + this.bestStreak, graphics, 337, 310, 3, 360, 2);
                    this.midlet.drawString("Total won", graphics, 20, 360, 3, 360, 0);
                    this.midlet.drawString("$ " + this.totalScore, graphics, 337, 360, 3, 360, 2);
                    this.midlet.drawString("Level progress", graphics, 20, 410, 3, 360, 0);
                    // Medals appear only when the saved level is 4 or more and this level's score
                    // met its target. The tier comes from the saved duck_Total_Score: 1750–1999
                    // bronze, 2000–2249 silver, 2250 and up gold, the same amounts paintAwards
                    // lists.
                    if (this.midlet.duck_LevelFinised >= 4 && this.levelScore >= this.targetCount * 10) {
                        if (this.midlet.duck_Total_Score >= 1750) {
                            this.midlet.drawString("Award", graphics, 25, 456, 3, 360, 0);
                        }
                        if (this.midlet.duck_Total_Score >= 1750 && this.midlet.duck_Total_Score < 2000) {
                            graphics.drawImage(this.midlet.bronzeMedal, 302, 456, 20);
                        }
                        else if (this.midlet.duck_Total_Score >= 2000 && this.midlet.duck_Total_Score < 2250) {
                            graphics.drawImage(this.midlet.silverMedal, 302, 456, 20);
                        }
                        else if (this.midlet.duck_Total_Score >= 2250) {
                            graphics.drawImage(this.midlet.goldMedal, 302, 456, 20);
                        }
                    }
                    else {
                        this.midlet.drawString("Award", graphics, 25, 460, 3, 360, 0);
                        this.midlet.drawString(" - ", graphics, 330, 460, 3, 360, 2);
                    }
                    graphics.setClip(0, 0, 360, 640);
                    if (this.levelScore >= this.targetCount * 10) {
                        // Progress is level×20 percent, so reaching level 5 shows 100%.
                        this.midlet.drawString("" + this.level * 20 + "%", graphics, 337, 410, 3, 360, 2);
                        if (this.tick >= 15) {
                            break;
                        }
                        this.midlet.drawString("Touch to continue", graphics, 0, 510, 3, 360, 1);
                        break;
                    }
                    else {
                        this.midlet.drawString("" + this.level * 20 + "%", graphics, 337, 410, 3, 360, 2);
                        if (this.tick >= 15) {
                            break;
                        }
                        this.midlet.drawString("Touch to continue", graphics, 0, 510, 3, 360, 1);
                        break;
                    }
                }
                else {
                    // Play-again prompt; no other state reaches this point.
                    if (DuckShootScreen.state != 15) {
                        break;
                    }
                    graphics.setClip(0, 0, 360, 640);
                    // Anchor 3 is HCENTER|VCENTER, so the band is centred on (180,320), the middle
                    // of the screen.
                    graphics.drawImage(this.midlet.mediumRedBand, 180, 320, 3);
                    graphics.setColor(11742766);
                    for (int n2 = 0; n2 < 2; ++n2) {
                        // Unselected options get an outline, and pauseBox covers the selected one.
                        // The options are 100 px apart, starting at y 268.
                        if (n2 != DuckShootScreen.menuIndex) {
                            graphics.drawRect(87, 268 + n2 * 100, 186, 49);
                        }
                    }
                    graphics.drawImage(this.midlet.pauseBox, 87, 268 + DuckShootScreen.menuIndex * 100, 20);
                    this.midlet.drawString("PLAY AGAIN", graphics, 0, 200, 3, 360, 1);
                    this.midlet.drawString("YES", graphics, 0, 278, 3, 360, 1);
                    this.midlet.drawString("NO", graphics, 0, 378, 3, 360, 1);
                    break;
                }
            }
        }
    }
    
    /**
     * Lists the three medal thresholds. The touch prompt blinks with menuIndex, which update
     * cycles while phase is -2.
     */
    private void paintAwards(final Graphics graphics) {
        graphics.drawImage(this.midlet.mediumRedBand, 0, 162, 20);
        graphics.setClip(0, 0, 360, 640);
        this.midlet.drawString("Awards", graphics, 0, 195, 3, 360, 1);
        graphics.drawImage(this.midlet.goldMedal, 163, 240, 20);
        graphics.drawImage(this.midlet.silverMedal, 163, 294, 20);
        graphics.drawImage(this.midlet.bronzeMedal, 163, 350, 20);
        graphics.setClip(0, 0, 360, 640);
        this.midlet.drawString("Gold", graphics, 40, 250, 3, 360, 0);
        this.midlet.drawString("Silver", graphics, 40, 300, 3, 360, 0);
        this.midlet.drawString("Bronze", graphics, 40, 360, 3, 360, 0);
        this.midlet.drawString("$ 2250", graphics, 320, 248, 3, 360, 2);
        this.midlet.drawString("$ 2000", graphics, 320, 298, 3, 360, 2);
        this.midlet.drawString("$ 1750", graphics, 320, 358, 3, 360, 2);
        if (DuckShootScreen.menuIndex < 10) {
            this.midlet.drawString("Touch to continue", graphics, 0, 410, 3, 360, 1);
        }
    }
    
    /**
     * Acts on pendingCommand according to the current state, then clears it. KEY_NUM2 and KEY_NUM8
     * only move the pause selection, -7 opens pause during play, and KEY_NUM5 confirms or acts in
     * every state.
     */
    private void handleCommand() {
        switch (DuckShootScreen.pendingCommand) {
            case Canvas.KEY_NUM2: {
                if (DuckShootScreen.state == 10) {
                    // KEY_NUM2 and KEY_NUM8 move the pause selection and wrap over its three items
                    // 0..2.
                    DuckShootScreen.menuIndex = (DuckShootScreen.menuIndex + 3 - 1) % 3;
                    break;
                }
                if (DuckShootScreen.state == 9) {
                    break;
                }
                break;
            }
            // KEY_NUM6 and KEY_NUM4 change nothing in any state.
            case Canvas.KEY_NUM6: {
                if (DuckShootScreen.state == 9) {
                    break;
                }
                break;
            }
            case Canvas.KEY_NUM4: {
                if (DuckShootScreen.state == 9) {
                    break;
                }
                break;
            }
            case Canvas.KEY_NUM8: {
                if (DuckShootScreen.state == 10) {
                    DuckShootScreen.menuIndex = (DuckShootScreen.menuIndex + 1) % 3;
                    break;
                }
                if (DuckShootScreen.state == 9) {
                    break;
                }
                break;
            }
            // -7 pauses only during active play (state 9, phase 0) and stamps pauseStart so the
            // timer can be corrected on resume.
            case -7: {
                if (DuckShootScreen.state == 9 && this.phase == 0) {
                    DuckShootScreen.state = 10;
                    DuckShootScreen.menuIndex = 0;
                    this.soundLabel.setLength(0);
                    DuckShootScreen.pauseStart = System.currentTimeMillis();
                    break;
                }
                break;
            }
            case Canvas.KEY_NUM5: {
                if (DuckShootScreen.state == 9) {
                    // The first KEY_NUM5 after resetLevel (animCounter -1, phase -1) dismisses the level
                    // intro and starts play.
                    if (DuckShootScreen.animCounter == -1 && this.phase == -1) {
                        // menuIndex is reset because the intro blink may have left it anywhere in
                        // 0..14.
                        DuckShootScreen.animCounter = 1;
                        DuckShootScreen.menuIndex = 0;
                        this.phase = 0;
                    }
                    else if (this.hitState == 0) {
                        // During play, KEY_NUM5 scores the duck struck in this update. When no duck was
                        // struck, it counts a miss for -2 and ends the streak.
                        this.ducks[this.hitIndex].hitState = 1;
                        this.ducks[this.hitIndex].hitTick = 0;
                        if (this.ducks[this.hitIndex].kind >= 2) {
                            ++this.redHits;
                            this.levelScore -= 5;
                            if (this.streak > this.bestLevelStreak) {
                                this.bestLevelStreak = this.streak;
                            }
                            this.streak = 0;
                            ++this.shotCount;
                        }
                        else {
                            ++this.streak;
                            ++this.hitCount;
                            ++this.shotCount;
                            this.levelScore += 10;
                        }
                    }
                    else {
                        ++this.missedShots;
                        // A miss also counts in shotCount, so each one lowers the accuracy
                        // numerator by one.
                        ++this.shotCount;
                        this.levelScore -= 2;
                        if (this.streak > this.bestLevelStreak) {
                            this.bestLevelStreak = this.streak;
                        }
                        this.streak = 0;
                    }
                    break;
                }
                if (DuckShootScreen.state == 10) {
                    // On the awards page, KEY_NUM5 returns to the pause menu. menuIndex is reset
                    // because the blink counter may have left it anywhere in 0..14.
                    if (this.phase == -2) {
                        this.phase = 0;
                        DuckShootScreen.menuIndex = 0;
                        break;
                    }
                    // Resume turns pauseStart into the pause length and pushes levelStart later by
                    // that amount, so paused time is not taken off the timer. Paused at 20000 ms
                    // and resumed at 27000 ms, levelStart moves 7000 ms later.
                    if (DuckShootScreen.menuIndex == 0) {
                        DuckShootScreen.state = 9;
                        DuckShootScreen.animCounter = 0;
                        DuckShootScreen.pauseStart = System.currentTimeMillis() - DuckShootScreen.pauseStart;
                        DuckShootScreen.levelStart += DuckShootScreen.pauseStart;
                        break;
                    }
                    if (DuckShootScreen.menuIndex == 1) {
                        // MAIN MENU hands control back to the midlet.
                        this.midlet.updateGameScreen();
                        break;
                    }
                    if (DuckShootScreen.menuIndex == 2) {
                        // VIEW GOALS switches to the awards page while staying in the pause state.
                        this.phase = -2;
                        break;
                    }
                    if (DuckShootScreen.menuIndex == 3) {
                        this.soundLabel.setLength(0);
                        break;
                    }
                    if (DuckShootScreen.menuIndex == 4) {
                        break;
                    }
                    break;
                }
                else if (DuckShootScreen.state == 14) {
                    // Acts only once the banner has run more than 20 updates and tick has reached
                    // 5; it then opens the result table.
                    if (this.tick >= 5 && DuckShootScreen.animCounter > 20) {
                        DuckShootScreen.state = 12;
                        this.tick = 0;
                        break;
                    }
                    break;
                }
                else if (DuckShootScreen.state == 12) {
                    // Before the 21-update delay ends, a press only skips to the end of it. After
                    // that, a pass at level 4 or below starts the next level. A pass that reached
                    // level 5 ends the game with duck_GameOver 0 and saved totals. A failure opens
                    // the play-again prompt.
                    if (DuckShootScreen.animCounter > 20) {
                        if (this.levelScore >= this.targetCount * 10 && this.level <= 4) {
                            this.resetLevel();
                            break;
                        }
                        if (this.levelScore >= this.targetCount * 10 && this.level >= 5) {
                            this.midlet.duck_GameOver = 0;
                            this.saveStats();
                            DuckShootScreen.state = 13;
                            break;
                        }
                        DuckShootScreen.menuIndex = 0;
                        DuckShootScreen.state = 15;
                        break;
                    }
                    else {
                        DuckShootScreen.animCounter = 21;
                        break;
                    }
                }
                else if (DuckShootScreen.state == 15) {
                    // YES replays the same level, because level was not incremented on a failure.
                    // The run totals already include the failed attempt.
                    if (DuckShootScreen.menuIndex == 0) {
                        this.resetLevel();
                        break;
                    }
                    // NO saves the totals and shows the game-over summary.
                    if (DuckShootScreen.menuIndex == 1) {
                        this.saveStats();
                        DuckShootScreen.state = 13;
                        break;
                    }
                    break;
                }
                else {
                    if (DuckShootScreen.state != 13) {
                        break;
                    }
                    // A press before the delay ends skips straight to the end of it. A later press
                    // hands control to midlet.updateGameScreen.
                    if (DuckShootScreen.animCounter > 20) {
                        this.midlet.updateGameScreen();
                        break;
                    }
                    DuckShootScreen.animCounter = 21;
                    break;
                }
            }
        }
        // Cleared on every path through the switch, so a key acts in one update only.
        DuckShootScreen.pendingCommand = 0;
    }
    
    // cosine in degrees, scaled by 16384
    private int cos(int n) {
        // cos(n) = sin(90 − n). For example, cos(270) = sin(−180), which sin folds to 180 and
        // reads as sinTable[0] = 0.
        n = 90 - n;
        return this.sin(n);
    }
    
    // sine in degrees, scaled by 16384
    private int sin(int n) {
        // Folds n into 0..360. Negatives use the remainder plus 360, so −125 becomes 235, and
        // values above 360 use the remainder. 360 itself stays and falls through to the last
        // branch, giving −sinTable[0] = 0.
        if (n < 0) {
            n = n % 360 + 360;
        }
        else if (n > 360) {
            n %= 360;
        }
        // Quadrants are read from the 0..90 table: 91..180 mirror as 180−n, 181..270 negate n−180,
        // and 271..360 negate 360−n. For example, sin(215) = −sinTable[35] = −9397 and sin(270) =
        // −16384.
        if (n < 91) {
            return this.sinTable[n];
        }
        if (n < 181) {
            return this.sinTable[180 - n];
        }
        if (n < 271) {
            return -this.sinTable[n - 180];
        }
        return -this.sinTable[360 - n];
    }
}
