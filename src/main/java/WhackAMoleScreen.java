/*
 * Runs a whack-a-mole game on a 360 by 640 screen with nine holes, levels 0 to 9 and up to eight
 * moving moles. update is the tick: it loads images once, passes pendingKey to handleKey, moves
 * phase on, calls updateMoles to move moles and judge the hammer, and at time-out adds the round's
 * counts to running totals that it writes back to the midlet. paint picks a screen from the static
 * state byte (3 loading, 8 play, 9 pause or awards, 13 time up, 10 round summary, 11 game over, 14
 * play again) and draws the board through paintBoard for all of them but 3. Each mole is one index
 * into four parallel nine-slot arrays, for timer, hole, type and hit flag, and every reorder moves
 * all four together.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Keeps all game state in public fields; the static ones (state, key and timing) are shared by
 * every instance, while resetRound and startLevel reset many of the instance ones.
 */
public final class WhackAMoleScreen {
  /**
   * Key code waiting to be handled; update passes it to handleKey when it is not 0, and handleKey
   * sets it back to 0.
   */
  public static int pendingKey;
  public static int screenWidth;
  public static int screenHeight;

  /**
   * Screen state: 3 loading, 8 playing, 9 pause menu or awards, 10 round summary, 11 game over, 13
   * time up, 14 play-again choice.
   */
  public static byte state = 0;
  
  public CarnivalBlastV1Midlet midlet;

  public Random random = new Random();
  public AudioPlayer soundPlayer;
  /**
   * Tick counter reused by several screens: start signal in the intro, how long a marker has shown
   * during play, blink cycle for awards, and the wait before a key is taken on the summary
   * screens.
   */
  public int stateTimer = -1;
  /**
   * Time loading started; -1 means images are not loaded yet, which makes the next update call
   * loadImages.
   */
  public static long loadStartTime = -1L;
  public static long elapsedTime;
  /**
   * Seconds left in the round: timeLimit minus whole seconds since levelStartTime.
   */
  public static long timeLeft;
  /**
   * Time the play phase began; -1 until the first playing tick sets it, and moved later by each
   * pause.
   */
  public static long levelStartTime = -1L;
  /**
   * Holds the pause start time, then on resume the length of the pause.
   */
  public static long pauseStartTime = 0;

  public Image colorMoleImage;
  public Image bgStripImage;
  public Image[] moleImages;
  public Image selectorImage;
  public Image selectImage;
  public Image exitImage;
  public Image blastImage;
  public Image ring1Image;
  public Image ring2Image;


  public int menuSelection;

  public int hitCount=0;

  /**
   * Per-mole position counter, advanced by 4 a tick: spawn at spawnPosition, rise, stay up, sink,
   * and wrap to 0 past maxPosition.
   */
  public int[] moleTimers;
  /**
   * Hole index 0-8 of each mole, or -1 before its first spawn.
   */
  public int[] moleSlots;
  /**
   * Image index of each mole, -1 before its first spawn. Types 0, 2, 3, 5, 7 and 9 count as good
   * when hit; 0, 2, 3 and 5 also count toward escapedCount; any other type costs $5 when hit.
   */
  public int[] moleTypes;
  /**
   * Number of leading entries in the mole arrays that move and are drawn.
   */
  public int moleCount;
  public int level=0;

  /**
   * The money goal is this times 10, so level 0 needs $200.
   */
  public int targetMultiplier = 0;
  /**
   * Shuffled hole indexes handed out in order to spawning moles; nextMoleIndex is the next one to
   * use.
   */
  public int[] holeOrder;
  public int nextMoleIndex=0;

  /**
   * Mode passed to setLevelMode; the callers here pass only 0 or its current value.
   */
  public static byte levelMode;

  /**
   * Timer value at which a mole is placed in a hole; the hit window opens above this plus 5.
   */
  public int spawnPosition=0;
  public int maxPosition=0;
  /**
   * Timer value that closes the hit window; a hit mole's timer jumps to this plus 5.
   */
  public int hitWindowEnd=0;
  /**
   * Round length in seconds.
   */
  public int timeLimit=0;
  /**
   * Number of types drawn from at random on levels without their own pattern.
   */
  public int moleTypeCount=0;

  /**
   * Spawn counter for the patterned levels; resetRound leaves it as is, so the count carries over
   * between rounds.
   */
  public int cycleCounter=0;

  /**
   * Origins of the three star bursts drawn after a hammer swing.
   */
  public int[] popX;
  public int[] popY;
  /**
   * Frame counter shared by the intro blink, the star animation and the summary blink; what it
   * means depends on phase and state.
   */
  public int animFrame;
  /**
   * Number of good-type moles whose timers ran past maxPosition, hit or not; the divisor of the
   * accuracy bonus.
   */
  public int escapedCount;
  public int totalScore=0;

  /**
   * Current run of good hits, ended by a bad mole or a miss.
   */
  public int streak=0;

  /**
   * Running totals across rounds, copied to and restored from the midlet's mole_ fields.
   */
  public int totalAccuracy=0;
  public int totalBestStreak=0;
  public int totalWrongHits=0;
  public int totalBlueHits=0;
  public int totalGreenHits=0;
  public int totalRedHits=0;
  public int totalOrangeHits=0;
  public int totalSmallHits=0;
  public int totalGiftHits=0;

  /**
   * Figures for one round, cleared by resetRound.
   */
  public int score=0;
  public int accuracyBonus=0;
  public int bestStreak=0;
  public int wrongHits=0;
  public int blueHits=0;
  public int greenHits=0;
  public int redHits=0;
  public int orangeHits=0;
  public int smallHits=0;
  public int giftHits=0;
  /**
   * totalHits counts every hammer result of the round, roundHits only the good ones; both are set
   * when the round ends.
   */
  public int totalHits=0;
  public int roundHits=0;

  /**
   * Hole 0-8 under the selector, row by row: the row is cursorHole / 3 and the column cursorHole %
   * 3.
   */
  public int cursorHole;
  /**
   * Ticks left in the current swing before a miss may count and the swing ends; 3 while idle.
   */
  public int missCooldown;
  /**
   * Top-left point of each hole's mole window; rows are 60 px apart and the columns spread wider
   * row by row.
   */
  public int[] holeX;
  public int[] holeY;
  public int holeHeight=72;
  public int[][] holeLayouts;

  /**
   * -1 intro before play, 0 playing and the round screens after it, -2 awards view opened from the
   * pause menu.
   */
  public byte phase;
  /**
   * Result of the current swing: -1 none yet, 0 good hit, 1 bad mole, 2 miss. Any value but -1
   * stops further checks until the swing ends.
   */
  public byte hitPhase;

  /**
   * True while the star burst plays; update clears it once animFrame passes 14.
   */
  public boolean animating;
  /**
   * Set when a mole is hit, so paintBoard draws it dropping instead of rising.
   */
  public boolean[] moleHit;
  /**
   * Lets the miss penalty count only once per swing.
   */
  public boolean missPending;
  /**
   * True from a NUM5 press until the swing's cooldown runs out.
   */
  public boolean hammerActive;
  /**
   * selecting shows the select marker after a good hit, exitActive the exit marker otherwise; each
   * hides once it has shown more than 15 ticks and no swing is active.
   */
  public boolean selecting;
  public boolean exitActive;


  /**
   * Allocates the nine-slot arrays before startLevel, which needs them through resetRound, then
   * puts the screen in loading state 3; the state 8 that startLevel sets is overwritten here and
   * reached again once loading ends.
   */
  public WhackAMoleScreen(CarnivalBlastV1Midlet main) {

    holeLayouts = new int[][] {
                                                { 32,375,94,  135,375,94, 240,375,94 },
                                                {20,435,94,    138,435,94, 248,435,94},
                                                {10,495,94,  136,495,94, 260,495,94}
    };
    this.phase = -1;
    this.hitPhase = -1;
    this.animating = false;
    this.missPending = false;
    this.midlet = main;
    screenWidth = 360;
    screenHeight = 640;
    pendingKey = 0;
    popX = new int[3];
    popY = new int[3];
    holeOrder = new int[9];
    moleTimers = new int[9];
    moleSlots = new int[9];
    moleTypes = new int[9];
    moleHit = new boolean[9];
    level = 0;
    startLevel();
    soundPlayer = new AudioPlayer(this);
    this.loadStartTime = -1L;
    this.state = 3;
    holeX = new int[9];
    holeY = new int[9];
    // Holes 0-2, 3-5 and 6-8 are the top, middle and bottom rows; paintBoard clips each mole
    // sprite relative to these points.
    holeX[0] = 35;      holeY[0] = 345;
    holeX[1] = 141;      holeY[1] = 345;
    holeX[2] = 244;      holeY[2] = 345;
    holeX[3] = 27;      holeY[3] = 405;
    holeX[4] = 140;     holeY[4] = 405;
    holeX[5] = 254;      holeY[5] = 405;
    holeX[6] = 17;      holeY[6] = 465;
    holeX[7] = 141;      holeY[7] = 465;
    holeX[8] = 263;      holeY[8] = 465;
    cursorHole = 0;
  }
  
  /**
   * Starts a game, either fresh at level 0 or resumed from the level and totals saved on the
   * midlet, then sets up the first round.
   */
  public final void startLevel() {
    if (this.soundPlayer == null) {
      this.soundPlayer = new AudioPlayer(this);
    }
    // Resumes only when mole_GameOver is -1 and mole_levelFinished is 0 to 8; any other value, 9
    // included, restarts at level 0 with zeroed totals.
    if (this.midlet.mole_GameOver != -1    || this.midlet.mole_levelFinished < 0    || this.midlet.mole_levelFinished >= 9) {
      this.level = 0;
      this.totalAccuracy = 0;
      this.totalBlueHits = 0;
      this.totalGreenHits = 0;
      this.totalGiftHits = 0;
      this.totalRedHits = 0;
      this.totalOrangeHits = 0;
      this.totalWrongHits = 0;
      this.totalSmallHits = 0;
      this.totalBestStreak = 0;
      this.totalScore = 0;
    } else {
      this.level = this.midlet.mole_levelFinished;
      this.totalAccuracy = this.midlet.mole_Total_Accuracy;
      this.totalBlueHits = this.midlet.mole_Total_BlueMole_Hits;
      this.totalGreenHits = this.midlet.mole_Total_GreenMole_Hits;
      this.totalGiftHits = this.midlet.mole_Total_Gift_Hits;
      this.totalRedHits = this.midlet.mole_Total_RedMole_Hits;
      this.totalOrangeHits = this.midlet.mole_Total_OrengeMole_Hits;
      this.totalWrongHits = this.midlet.mole_total_Wrong_Hits;
      this.totalSmallHits = this.midlet.mole_Total_SmallMole_Hits;
      this.totalBestStreak = this.midlet.mole_Total_Highest_Cont_Hits;
      this.totalScore = this.midlet.mole_Total_Score;
    }
    this.cursorHole = 0;
    this.timeLimit = 0;
    this.state = 8;
    resetRound();
    // Mode 0 puts the cursor on hole 0 and the swing cooldown at 3; levelStartTime -1 lets update
    // start the clock on the first playing tick.
    setLevelMode((byte) 0);
    this.levelStartTime = -1L;
  }
  
  /**
   * Fisher-Yates shuffle of the first count entries of holeOrder, each swap partner drawn from the
   * part not yet placed; later entries stay put and count 0 moves nothing. Resets nextMoleIndex so
   * spawns read from the start.
   */
  private void shuffleHoles(int count) {
    int range = count;
    for (int i = 0; i < count; i++) {
      // The absolute remainder is 0 to range - 1; with range 3 the pick is 0, 1 or 2, and slot 2
      // is then filled.
      int rand = Math.abs(this.random.nextInt() % range);
      range--;
      int temp = this.holeOrder[range];
      this.holeOrder[range] = this.holeOrder[rand];
      this.holeOrder[rand] = temp;
    }
    this.nextMoleIndex = 0;
  }
  
  /**
   * Clears one round's counters and flags, stages the moles and loads the level's settings; phase
   * -1 brings back the intro screen.
   */
  private void resetRound() {
    this.phase = -1;
    this.escapedCount = 0;
    this.score = 0;
    this.accuracyBonus = 0;
    this.blueHits = 0;
    this.giftHits = 0;
    this.greenHits = 0;
    this.orangeHits = 0;
    this.redHits = 0;
    this.smallHits = 0;
    this.streak = 0;
    this.roundHits = 0;
    this.totalHits = 0;
    this.bestStreak = 0;
    this.wrongHits = 0;
    this.cursorHole = 0;
    this.animating = false;
    this.hammerActive = false;
    this.selecting = false;
    this.exitActive = false;
    this.hitPhase = -1;
    for (int i = 0; i < this.moleTimers.length; i++) {
      // Staggered starts: mole 0 at -16, mole 1 at -31, down to mole 8 at -136. A mole spawns only
      // when its timer equals spawnPosition exactly, so -16 reaches 20 after 9 ticks of 4, while
      // -31 steps past it (17, 21), runs on to 153, wraps to 0 and spawns from there.
      this.moleTimers[i] = -(1 + (i + 1) * 15);
      this.moleTypes[i] = -1;
      this.moleSlots[i] = -1;
      // holeOrder starts as 0-8 before the shuffle below.
      this.holeOrder[i] = i;
      this.moleHit[i] = false;
    }
    shuffleHoles(9);
    // Per level: money goal, seconds, active moles and random type count; the goal rises from 20
    // to 75 and the moles from 1 to 8.
    switch (this.level) {
    case 0: 
      this.hitCount = 0;
      this.timeLimit = 40;
      this.targetMultiplier = 20;
      this.nextMoleIndex = 0;
      this.moleCount = 1;
      this.moleTypeCount = 1;
      break;
    case 1: 
      this.hitCount = 0;
      this.targetMultiplier = 30;
      this.timeLimit = 50;
      this.nextMoleIndex = 0;
      this.moleCount = 2;
      this.moleTypeCount = 2;
      break;
    case 2: 
      this.hitCount = 0;
      this.targetMultiplier = 40;
      this.timeLimit = 65;
      this.nextMoleIndex = 0;
      this.moleCount = 3;
      this.moleTypeCount = 2;
      break;
    case 3: 
      this.hitCount = 0;
      this.targetMultiplier = 45;
      this.timeLimit = 75;
      this.nextMoleIndex = 0;
      this.moleCount = 4;
      this.moleTypeCount = 3;
      break;
    case 4: 
      this.hitCount = 0;
      this.targetMultiplier = 50;
      this.timeLimit = 85;
      this.nextMoleIndex = 0;
      this.moleCount = 5;
      this.moleTypeCount = 3;
      break;
    case 5: 
      this.hitCount = 0;
      this.targetMultiplier = 55;
      this.timeLimit = 95;
      this.nextMoleIndex = 0;
      this.moleCount = 6;
      this.moleTypeCount = 4;
      break;
    case 6: 
      this.hitCount = 0;
      this.targetMultiplier = 60;
      this.timeLimit = 95;
      this.nextMoleIndex = 0;
      this.moleCount = 6;
      this.moleTypeCount = 4;
      break;
    case 7: 
      this.hitCount = 0;
      this.targetMultiplier = 65;
      this.timeLimit = 95;
      this.nextMoleIndex = 0;
      this.moleCount = 7;
      this.moleTypeCount = 5;
      break;
    case 8: 
      this.hitCount = 0; 
      this.targetMultiplier = 70; 
      this.timeLimit = 95; 
      this.nextMoleIndex = 0; 
      this.moleCount = 7; 
      this.moleTypeCount = 6; 
      break;
    case 9: 
      this.hitCount = 0; 
      this.targetMultiplier = 75;
      this.timeLimit = 95; 
      this.nextMoleIndex = 0; 
      this.moleCount = 8; 
      this.moleTypeCount = 6; 
      break;
    // Levels past 9 return here, so the three timer bounds below keep their earlier values.
    default:
      return;
    }
    // With steps of 4, a mole spawns at 20, can be hit from 28 to 132, and wraps after 148.
    this.maxPosition = 150;
    this.spawnPosition = 20;
    this.hitWindowEnd = 135;
  }
  
  /**
   * Stores the mode and sets counters for it; only mode 0 resets the cursor and cooldown, and mode
   * 5 adds a hit when the select marker is showing.
   */
  private void setLevelMode(byte mode) {
    this.levelMode = mode;
    switch (this.levelMode) {
    case 0: 
      this.stateTimer = 0;
      this.cursorHole = 0;
      this.missCooldown = 3;
      break;
    case 1: 
      // the random value is not used
      Math.abs(this.random.nextInt() % 9);
      this.hammerActive = false;
      this.selecting = false;
      break;
    case 2: 
      this.stateTimer = 0;
      break;
    case 3: 
      this.stateTimer = 0;
      break;
    case 4: 
      this.stateTimer = 0;
      break;
    case 5: 
      if (this.selecting) {
        this.stateTimer = 8;
        this.hitCount += 1;
      } else {
        this.stateTimer = 0;
      }
    }
  }
  
  /**
   * Loads the sprites inside one try, so a file that fails to load leaves its image and every
   * later one null and only prints the stack trace.
   */
  private void loadImages() {
    // Stamped before loading, so update never calls this again even if a load throws, and the 250
    // ms loading screen counts from here.
    this.loadStartTime = System.currentTimeMillis();
    try {
      this.bgStripImage = Image.createImage("/res/whackAMole/bgStrip.png");
      this.moleImages = new Image[6];
      for (int i = 0; i < 6; i++) {
        this.moleImages[i] = Image.createImage("/res/whackAMole/" + (i + 1) + ".png");
      }
      this.selectImage = Image.createImage("/res/whackAMole/select.png");
      this.exitImage = Image.createImage("/res/whackAMole/exit.png");
      this.selectorImage = Image.createImage("/res/whackAMole/boxing.png");
      this.colorMoleImage = Image.createImage("/res/whackAMole/color.png");
      this.blastImage = Image.createImage("/res/whackAMole/blast.png");
      this.ring1Image = Image.createImage("/res/whackAMole/ring1.png");
      this.ring2Image = Image.createImage("/res/whackAMole/ring2.png");
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  
  /**
   * Drops the image references and rewinds, releases and clears the sound player; startLevel makes
   * a new player when it finds none.
   */
  public final void release() {
    this.colorMoleImage = null;
    this.bgStripImage = null;
    this.moleImages = null;
    this.selectorImage = null;
    this.selectImage = null;
    this.exitImage = null;
    this.blastImage = null;
    if (this.soundPlayer != null) {
      this.soundPlayer.rewind();
      this.soundPlayer.release();
    }
    this.soundPlayer = null;
  }
  
  /**
   * Draws the screen for state. States 8-11, 13 and 14 draw the board first and put overlays on
   * top; the clip is reset at the end so later drawing is unclipped.
   */
  public final void paint(Graphics g) {
      switch (this.state) {
    case 3:
      g.setColor(0);
      g.fillRect(0, 0, screenWidth, screenHeight);
      g.setClip(0, 0, screenWidth, screenHeight);
      // (screenHeight - 96) >> 1 centres a 96-pixel band: (640 - 96) / 2 = 272.
      g.drawImage(this.midlet.smallGrayBand, 0, (screenHeight - 96 >> 1), 20);
      this.midlet.drawString("LOADING...", g, 0, (screenHeight - 96 >> 1) + 29, 3, screenWidth, 1);
      break;
    case 8:
    case 9:
    case 10:
    case 11:
    case 13:
    case 14:
   
      paintBoard(g);
      // Intro before play: shows the level number and money goal, so level 0 asks for $200.
      if ((this.phase == -1) && (this.stateTimer <= 0)) {
        g.setClip(0, 0, screenWidth, screenHeight);
        g.drawImage(this.midlet.mediumGrayBand, 0, 162, 20);
        g.setClip(0, 0, screenWidth, screenHeight);
        this.midlet.drawString("To complete the level  " + (this.level + 1), g, -10, (screenHeight >> 1) - 90, 3, screenWidth, 1);
        this.midlet.drawString("Earn", g, 60, (screenHeight >> 1) - 40, 3, screenWidth, 0);
        this.midlet.drawString("$ " + this.targetMultiplier * 10, g, screenWidth - 80, (screenHeight >> 1) - 40, 3, screenWidth, 2);
        // animFrame cycles 0-14 in update during the intro, so the touch prompt shows for 6 of
        // every 15 ticks.
        if (this.animFrame < 6) {
          g.drawImage(this.midlet.touchImage, 80, (screenHeight >> 1) + 40, 20);
        }
      } else {
        // A press has been taken but update has not yet started play, so only the board is drawn.
        if ((this.phase == -1) && (this.stateTimer > 0)) {
          g.setClip(0, 0, screenWidth, screenHeight);
          if (this.stateTimer < 10) {}
          break;
        }
        // Pause menu, or the awards list when phase is -2; the selected option gets the pauseBox
        // image and the others an outline.
        if (this.state == 9) {
        g.setClip(0, 0, screenWidth, screenHeight);
        if (this.phase == -2) {
          paintAwards(g);
        } else {
          g.setClip(0, 0, screenWidth, screenHeight);
          g.drawImage(this.midlet.mediumRedBand, 0, 162, 20);
          g.setColor(11742766);
          for (int i = 0; i < 3; i++) {
            if (i != this.menuSelection) {
              g.drawRect(screenWidth - 186 >> 1, (screenHeight >> 1) - 106 + i * 80, 186, 49);
            }
          }
          // Box y is the centre minus 106 plus 80 per option: option 1 sits at 320 - 106 + 80 =
          // 294.
          g.drawImage(this.midlet.pauseBox, screenWidth - 186 >> 1, (screenHeight >> 1) - 106 + this.menuSelection * 80, 20);
          this.midlet.drawString("RESUME", g, 0, (screenHeight >> 1) - 92, 3, screenWidth, 1);
          this.midlet.drawString("MAIN MENU", g, 0, (screenHeight >> 1) - 92 + 80, 3, screenWidth, 1);
          this.midlet.drawString("VIEW GOALS", g, -4, (screenHeight >> 1) - 92 + 160, 3, screenWidth, 1);
        }
      } else { if (this.state == 13) {
        // Time-up banner for a round that missed its goal.
        g.drawImage(this.midlet.smallGrayBand, 0, (screenHeight - 96 >> 1), 20);
        this.midlet.drawString("Times up !", g, 0, (screenHeight - 96 >> 1) + 32, 3, screenWidth, 1);
      } else { if (this.state == 10) {
          g.setClip(0, 0, screenWidth, screenHeight);
          g.drawImage(this.midlet.largeBand, 0, 0, 20);
          // update has already raised level on a pass, so level alone is the finished level's
          // number counted from 1: finishing level 0 shows LEVEL 1. A failed round keeps level,
          // hence level + 1. targetMultiplier still holds the finished level's goal until
          // resetRound runs.
          if (this.score >= this.targetMultiplier * 10) {
          this.midlet.drawString("LEVEL  " + this.level + "  COMPLETED", g, 0, 120, 3, screenWidth, 1);
          } else {
          this.midlet.drawString("LEVEL  " + (this.level + 1) + "  FAILED", g, 0, 120, 3, screenWidth, 1);
        }
          g.drawImage(this.selectImage, 20, 180, 20);
          this.midlet.drawString(" X " + this.roundHits, g, 82, 190, 3, screenWidth, 0);
          // Good hits earn $10 each.
          this.midlet.drawString("$" + this.roundHits * 10, g, screenWidth - 23, 190, 3, screenWidth, 2);
          g.drawImage(this.exitImage, 20, 250, 20);
          // totalHits - roundHits is the misses plus red and orange hits, $5 each.
          this.midlet.drawString(" X " + (this.totalHits - this.roundHits), g, 78, 260, 3, screenWidth, 0);
          this.midlet.drawString(" - $" + (this.totalHits - this.roundHits) * 5, g, screenWidth - 23, 260, 3, screenWidth, 2);
          this.midlet.drawString("Accuracy bonus", g, 20, 320, 3, screenWidth, 0);
          this.midlet.drawString("$" + this.accuracyBonus, g, screenWidth - 23, 320, 3, screenWidth, 2);
          // The best streak is worth $1 per hit, matching what update added to score.
          this.midlet.drawString("continuous hit X" + this.bestStreak, g, 20, 380, 3, screenWidth, 0);
          this.midlet.drawString("$" + this.bestStreak, g, screenWidth - 23, 380, 3, screenWidth, 2);
          this.midlet.drawString("Total won", g, 20, 440, 3, screenWidth, 0);
          this.midlet.drawString("$" + this.score, g, screenWidth - 23, 440, 3, screenWidth, 2);
          if (this.animFrame < 10) {
          g.drawImage(this.midlet.continueImage, screenWidth - 320 >> 1, 510, 20);
          }
      } else { if (this.state == 11) {
          // Game-over totals for the whole game: one row per mole icon, then bonus, streak, misses
          // and the total.
          g.setClip(0, 0, screenWidth, screenHeight);
          g.drawImage(this.midlet.largeBand, 0, 0, 20);
          if (this.score >= this.targetMultiplier * 10) {
          this.midlet.drawString("GAME OVER!", g, 0, 35, 3, screenWidth, 1);
          } else {
          this.midlet.drawString("GAME OVER!", g, 0, 70, 3, screenWidth, 1);
        }
        g.drawImage(this.midlet.moleIcons[0], 20, 114, 20);
          this.midlet.drawString(" X " + this.totalBlueHits, g, 48, 120, 3, screenWidth, 0);
          this.midlet.drawString("$" + this.totalBlueHits * 10, g, screenWidth - 23, 120, 3, screenWidth, 2);
          g.drawImage(this.midlet.moleIcons[3], 20, 164, 20);
          this.midlet.drawString(" X " + this.totalGreenHits, g, 48, 170, 3, screenWidth, 0);
          this.midlet.drawString("$" + this.totalGreenHits * 10, g, screenWidth - 23, 170, 3, screenWidth, 2);
          g.drawImage(this.midlet.moleIcons[5], 20, 214, 20);
          this.midlet.drawString(" X " + this.totalSmallHits, g, 48, 220, 3, screenWidth, 0);
          this.midlet.drawString("$" + this.totalSmallHits * 10, g, screenWidth - 23, 220, 3, screenWidth, 2);
          g.drawImage(this.midlet.moleIcons[2], 20, 264, 20);
          this.midlet.drawString(" X " + this.totalGiftHits, g, 48, 270, 3, screenWidth, 0);
          this.midlet.drawString("$" + this.totalGiftHits * 10, g, screenWidth - 23, 270, 3, screenWidth, 2);
          g.drawImage(this.midlet.moleIcons[1], 20, 314, 20);
          this.midlet.drawString(" X " + this.totalRedHits, g, 48, 320, 3, screenWidth, 0);
          this.midlet.drawString("- $" + this.totalRedHits * 5, g, screenWidth - 23, 320, 3, screenWidth, 2);
          g.drawImage(this.midlet.moleIcons[4], 20, 364, 20);
          this.midlet.drawString(" X " + this.totalOrangeHits, g, 48, 370, 3, screenWidth, 0);
          this.midlet.drawString("- $" + this.totalOrangeHits * 5, g, screenWidth - 23, 370, 3, screenWidth, 2);
          this.midlet.drawString("Accuracy bonus", g, 20, 414, 3, screenWidth, 0);
          this.midlet.drawString("$" + this.totalAccuracy, g, screenWidth - 23, 414, 3, screenWidth, 2);
          this.midlet.drawString("Continuous hit X" + this.totalBestStreak, g, 20, 456, 3, screenWidth, 0);
          this.midlet.drawString("$" + this.totalBestStreak, g, screenWidth - 23, 456, 3, screenWidth, 2);
          this.midlet.drawString("Missed X" + this.totalWrongHits, g, 20, 496, 3, screenWidth, 0);
          this.midlet.drawString("- $" + this.totalWrongHits * 5, g, screenWidth - 23, 496, 3, screenWidth, 2);
          this.midlet.drawString("Total won", g, 20, 534, 3, screenWidth, 0);
          this.midlet.drawString("$" + this.totalScore, g, screenWidth - 23, 534, 3, screenWidth, 2);
          // Medals follow the midlet's saved total, 3500-3999 bronze, 4000-4499 silver, 4500 and
          // up gold, and show only when the last round met its goal; below 3500 no medal is drawn.
          if (this.score >= this.targetMultiplier * 10) {
          if ((this.midlet.mole_Total_Score >= 3500)&&(this.midlet.mole_Total_Score < 4000)) {
                g.drawImage(this.midlet.bigBronzeMedal, screenWidth - 52 >> 1, 70, 20);
                g.drawImage(this.midlet.bronzeMedal, screenWidth - 55, 540, 20);
              } else if ((this.midlet.mole_Total_Score >= 4000)&&(this.midlet.mole_Total_Score < 4500)) {
                g.drawImage(this.midlet.bigSilverMedal, screenWidth - 52 >> 1, 70, 20);
                g.drawImage(this.midlet.silverMedal, screenWidth - 55, 540, 20);
              } else if (this.midlet.mole_Total_Score >= 4500 ){
                g.drawImage(this.midlet.bigGoldMedal, screenWidth - 52 >> 1, 70, 20);
                g.drawImage(this.midlet.goldMedal, screenWidth - 55, 540, 20);
              }g.setClip(0, 0, screenWidth, screenHeight);
          if (this.animFrame < 10) {
              g.drawImage(this.midlet.continueImage, screenWidth - 320 >> 1, 585, 20);
              } } else {
              if (this.animFrame < 10) {
              g.drawImage(this.midlet.continueImage, screenWidth - 320 >> 1, 575, 20);
        } } } else { if (this.state == 14) {
          // Play-again choice with two options 100 px apart; menuSelection 0 is YES.
          g.setClip(0, 0, screenWidth, screenHeight);
          g.drawImage(this.midlet.mediumRedBand, screenWidth >> 1, screenHeight >> 1, 3);
          g.setColor(11742766);
          for (int i = 0; i < 2; i++) {
            if (i != this.menuSelection) {
              g.drawRect(screenWidth - 186 >> 1, screenHeight - 372 + i * 100, 186, 49);
            }
          }
          // The YES box sits at 640 - 372 = 268, NO at 368.
          g.drawImage(this.midlet.pauseBox, screenWidth - 186 >> 1, screenHeight - 372 + this.menuSelection * 100, 20);
          this.midlet.drawString("PLAY AGAIN", g, 0, screenHeight - 440, 3, screenWidth, 1);
          this.midlet.drawString("YES", g, 0, screenHeight - 362, 3, screenWidth, 1);
          this.midlet.drawString("NO", g, 0, screenHeight - 262, 3, screenWidth, 1);
        }
        }
        }
        }
      }
      }
      break;
    default:
      break;
    }
    g.setClip(0, 0, screenWidth, screenHeight);
  }
  
  /**
   * Lists the medal thresholds; stateTimer cycles 0-14 while phase is -2, so the prompt shows for
   * 10 of every 15 ticks.
   */
  private void paintAwards(Graphics g) {
    g.drawImage(this.midlet.mediumRedBand, 0, 162, 20);
    g.setClip(0, 0, screenWidth, screenHeight);
    
    this.midlet.drawString("AWARDS", g, 0, (screenHeight >> 1) - 125, 3, screenWidth, 1);
    g.drawImage(this.midlet.goldMedal, 138, (screenHeight >> 1) - 80, 20);
    g.drawImage(this.midlet.silverMedal, 138, (screenHeight >> 1) - 26, 20); 
    g.drawImage(this.midlet.bronzeMedal, 138, (screenHeight >> 1) + 30, 20);
    
    g.setClip(0, 0, screenWidth, screenHeight);
    this.midlet.drawString("Gold", g, 40, (screenHeight >> 1) - 70, 3, screenWidth, 0);
    this.midlet.drawString("Silver", g, 40, (screenHeight >> 1) - 20, 3, screenWidth, 0);
    this.midlet.drawString("Bronze", g, 40, (screenHeight >> 1) + 40, 3, screenWidth, 0);
    
    this.midlet.drawString("$ 4500", g, screenWidth - 20 - 20, (screenHeight >> 1) - 70-2, 3, screenWidth, 2);
    this.midlet.drawString("$ 4000", g, screenWidth - 20 - 20, (screenHeight >> 1) - 20-2, 3, screenWidth, 2);
    this.midlet.drawString("$ 3500", g, screenWidth - 20 - 20, (screenHeight >> 1) + 40-2, 3, screenWidth, 2);
    
    if (this.stateTimer < 10) {
      this.midlet.drawString("Touch to continue", g, 0, (screenHeight >> 1) + 95, 3, screenWidth, 1);
    }
  }
  
  /**
   * One game tick. The order matters: loading, then the pending key, then phase changes, then mole
   * movement, the star animation and the time check, all inside a catch that prints any exception
   * and skips the rest of the tick.
   */
  public final void update() {
    try {
    if (this.state == 3) {
      if (this.loadStartTime < 0L) {
      loadImages();
      }
      // Loading lasts at least 250 ms from the first call; then state 8 shows the intro.
      this.elapsedTime = System.currentTimeMillis() - this.loadStartTime;
      if (this.elapsedTime > 250L) {
      this.state = 8;
      }
    }
    if (this.pendingKey != 0) {
      handleKey();
    }
    // A NUM5 press in the intro sets stateTimer to 1, which starts play here.
    if ((this.stateTimer >= 1) && (this.phase == -1)) {
      this.phase = 0;
      this.animFrame = 0;
      this.stateTimer = 0;
    } else if ((this.stateTimer <= 0) && (this.phase == -1)) {
      this.animFrame += 1;
      this.animFrame %= 15;
    } else if (this.phase == -2) {
      this.stateTimer += 1;
      this.stateTimer %= 15;
    }
    // The clock starts on the first playing tick, so time spent in the intro is not counted.
    if ((this.phase == 0) && (this.state == 8) && (this.levelStartTime == -1)) {
      this.levelStartTime = System.currentTimeMillis();
    }
    if (this.phase == 0) {
      updateMoles();
    }
    // Each star origin moves 1 px every other tick; a swing sets animFrame to -1 and this block
    // runs it up to 15, where the burst stops.
    if (this.animating) {
      if (this.animFrame % 2 == 0) {
        this.popX[0] += 1;
        this.popY[0] -= 1;
        
        this.popX[1] -= 1;
        this.popY[1] -= 1;
        
        this.popY[2] += 1;
      }
      this.animFrame += 1;
      if (this.animFrame > 14) {
        this.animating = false;
      }
    }
    if (this.phase == 0) {
      // Elapsed time is counted in whole seconds, so with timeLimit 40 the display reads 40 for
      // the first second.
      if ((this.state == 8) && (this.levelStartTime != -1))
        this.timeLeft = (this.timeLimit - ((System.currentTimeMillis() - this.levelStartTime) / 1000));
      // The round closes on the first tick where the count reads 0 or less. state then leaves 8, so
      // this block runs once per round.
      if ((this.timeLeft <= 0) && (this.state == 8)) {
        // Good hits are types 0, 2, 3 and 5; totalHits adds misses and bad moles.
        this.roundHits = (this.blueHits + this.greenHits + this.giftHits + this.smallHits);
        this.totalHits = (this.roundHits + this.wrongHits + this.orangeHits + this.redHits);
        // Net good hits per 100 escaped moles: 8 good, 2 bad and 10 escaped give (8 - 2) * 100 /
        // 10 = 60. With escapedCount 0 the division throws before anything is changed, the catch
        // prints it, and the next tick tries again.
        this.accuracyBonus = ((this.roundHits - (this.totalHits - this.roundHits)) * 100 / this.escapedCount);
        this.score += this.accuracyBonus;
        // A streak still running when time runs out counts toward the best streak, which is added
        // to score at $1 per hit.
        if (this.streak > this.bestStreak) this.bestStreak = this.streak;
        this.score += this.bestStreak;
        // Each round figure is added to its running total and written to the midlet, where
        // startLevel reads it back.
        this.midlet.mole_Total_Accuracy =  this.totalAccuracy += this.accuracyBonus;
        this.midlet.mole_Total_BlueMole_Hits = this.totalBlueHits += this.blueHits;
        this.midlet.mole_Total_GreenMole_Hits = this.totalGreenHits += this.greenHits;
        this.midlet.mole_Total_Gift_Hits = this.totalGiftHits += this.giftHits;
        this.midlet.mole_Total_RedMole_Hits = this.totalRedHits += this.redHits;
        this.midlet.mole_Total_OrengeMole_Hits = this.totalOrangeHits += this.orangeHits;
        this.totalWrongHits += this.wrongHits;
        this.midlet.mole_total_Wrong_Hits = this.totalWrongHits;
        this.midlet.mole_Total_Highest_Cont_Hits = this.totalBestStreak += this.bestStreak;
        this.midlet.mole_Total_Score = this.totalScore += this.score;
        this.totalSmallHits += this.smallHits;
        this.midlet.mole_Total_SmallMole_Hits = this.totalSmallHits;
        // A pass raises level, up to 10; the midlet stores it as the level to resume.
        if ((this.score >= this.targetMultiplier * 10)&&(this.level <= 9)) {
          this.level += 1;
        }
        this.midlet.mole_levelFinished  = this.level;
        this.midlet.mole_GameOver = -1;
        this.midlet.setGameStatitics(3);
        this.timeLeft = 0;
        this.animating = false;
        // A pass goes straight to the summary; a miss shows time up first.
        this.state = (byte) (this.score >= this.targetMultiplier * 10 ? 10 : 13);
        this.stateTimer = 0;
      }
    }
    } catch (Exception err) {
      err.printStackTrace();
    }
  }
  /**
   * Draws the background, header, the 3 by 3 holes with their moles, the counters, the cursor and
   * the star burst. Each hole is layered back to front: colour patch, back ring, clipped mole,
   * front ring, so the front ring covers the mole's lower edge.
   */
  private void paintBoard(Graphics g) {
    
    g.setColor(4474437);
    g.fillRect(0, 0, screenWidth, screenHeight);
    
    //footer
    g.setColor(0);
    g.fillRect(0, screenHeight - 16, screenWidth, 2);
    g.setColor(7305333);
    g.fillRect(0, screenHeight - 14, screenWidth, 1);
    
    //head
    g.drawImage(this.bgStripImage, 0, 0, 20);
    g.drawImage(this.midlet.homeButton, screenWidth - 50, 6, 20);
    
    
    // Sorts the active moles by hole, moving all four parallel arrays together so each index still
    // describes one mole; only the first moleCount entries are touched, so moving moles stay in
    // the indexes that updateMoles advances.
    for (int i = 0; i < this.moleCount - 1; i++)   {
      for (int j = i + 1; j < this.moleCount; j++)       {
        if (this.moleSlots[i] > this.moleSlots[j])         {
          int temp = this.moleSlots[i];
          this.moleSlots[i] = this.moleSlots[j];
          this.moleSlots[j] = temp;
          int temp2 = this.moleTypes[i];
          this.moleTypes[i] = this.moleTypes[j];
          this.moleTypes[j] = temp2;
          int temp3 = this.moleTimers[i];
          this.moleTimers[i] = this.moleTimers[j];
          this.moleTimers[j] = temp3;
          boolean bool = this.moleHit[i];
          this.moleHit[i] = this.moleHit[j];
          this.moleHit[j] = bool;
        }
      }
    }
    int ringX = 30;
    int k = 0;
int hole = 0;
    for (int row = 0; row < 3; row++)       {
      for (int col = 0; col < 3; col++)         {
            // Lower rows fan out. ringX starts at 30 each row and moves 10 * row left for column 0
            // and right for columns 1 and 2. The steps are cumulative, so column 1 lands back on
            // 30. Row 2 gives ring x of 10, 134 and 258.
            if ((row >= 1) && (col == 0))
            { ringX = ringX - (row * 10); }
          else if ((row >= 1) && (col == 1) || (row >= 1) && (col == 2))
          { ringX = ringX + (row * 10); }
        
                     g.drawImage(this.colorMoleImage, ringX + 13 + col * 104, 355 + row * 59, 20);
                     g.drawImage(this.ring2Image, ringX + col * 104, 342 + row * 59, 20);
                     g.setClip(0, 0, screenWidth, screenHeight);
         k=0;
           while (k < this.moleCount)           {
            // hole is the hole index row * 3 + col, matched against each mole's slot.
            if (hole == this.moleSlots[k])             {
              // Sprite frame size: 80 by 67, or 61 by 93 for type 2, which is also drawn 8 px to
              // the right.
              int pieceWidth=80 ;
              int pieceHeight=67;
              if(this.moleTypes[k]== 2){
                pieceWidth=61;
                 pieceHeight=93;
              }
              
              int h = pieceHeight;
               if (this.moleSlots[k] != -1)
              {
                
                // A hit mole is drawn pieceWidth to the left of its clip, so the image's second
                // pieceWidth-wide column shows; it sinks 1 px per timer step past 135, so at 140
                // it sits 5 px low.
                if (this.moleHit[k])
                {
                    if(this.moleTypes[k]== 2){
                        g.setClip(this.holeX[this.moleSlots[k]]+8, this.holeY[this.moleSlots[k]] - 50, pieceWidth, h);
                        g.drawImage(this.moleImages[this.moleTypes[k]], this.holeX[this.moleSlots[k]] + 8 - pieceWidth, this.holeY[this.moleSlots[k]] - 50 + (this.moleTimers[k] - 135), 20);
                    }else{
                        g.setClip( this.holeX[this.moleSlots[k]], this.holeY[this.moleSlots[k]] - 40, pieceWidth, h);
                        g.drawImage(this.moleImages[this.moleTypes[k]], this.holeX[this.moleSlots[k]] - pieceWidth, this.holeY[this.moleSlots[k]] - 40 + (this.moleTimers[k] - 135), 20);
                    }
                                  
                } else if ((this.moleTimers[k] > 20) && (this.moleTimers[k] < 70))
                {
                    
                    
                   // Rising: for the 80 by 67 sprite, timers 24 to 68 move it from 16 px below
                   // holeY to 28 px above; the clip hides the part still in the hole.
                   if(this.moleTypes[k]== 2){
                        g.setClip( this.holeX[this.moleSlots[k]]+8,  this.holeY[this.moleSlots[k]] - 60, pieceWidth, h);
                        g.drawImage( this.moleImages[this.moleTypes[k]], this.holeX[this.moleSlots[k]]+8, this.holeY[this.moleSlots[k]] - (this.moleTimers[k] - 60), 20);
                    }else{
                         g.setClip( this.holeX[this.moleSlots[k]],  this.holeY[this.moleSlots[k]] - 40, pieceWidth, h);
                        g.drawImage( this.moleImages[this.moleTypes[k]], this.holeX[this.moleSlots[k]], this.holeY[this.moleSlots[k]] - (this.moleTimers[k] - 40), 20);
                    }
                    
                  
                  
                } else if ((this.moleTimers[k] >= 70) && (this.moleTimers[k] < 110))
                {
                    // Fully up for timers 72 to 108.
                    if(this.moleTypes[k]== 2){
                        g.setClip(this.holeX[this.moleSlots[k]]+8,  this.holeY[this.moleSlots[k]] - 60, pieceWidth, h);
                       g.drawImage(this.moleImages[this.moleTypes[k]], this.holeX[this.moleSlots[k]]+8, this.holeY[this.moleSlots[k]] - 46, 20);
                    }else{
                        g.setClip(this.holeX[this.moleSlots[k]], this.holeY[this.moleSlots[k]] - 40, pieceWidth, h );
                       g.drawImage(this.moleImages[this.moleTypes[k]], this.holeX[this.moleSlots[k]], this.holeY[this.moleSlots[k]] - 30, 20);
                    }
                    
                } else if ((this.moleTimers[k] >= 110) && (this.moleTimers[k] < 150)) {
                    // Sinking: timers 112 to 148 lower the 80 by 67 sprite 1 px per step, from 28
                    // px above holeY to 8 px below.
                    if(this.moleTypes[k]== 2){
                         g.setClip( this.holeX[this.moleSlots[k]]+8,  this.holeY[this.moleSlots[k]] - 60, pieceWidth, h);
                            g.drawImage(this.moleImages[this.moleTypes[k]], this.holeX[this.moleSlots[k]]+8, this.holeY[this.moleSlots[k]] + (this.moleTimers[k] - 110) - 50, 20);

                    }else{
                            g.setClip(this.holeX[this.moleSlots[k]], this.holeY[this.moleSlots[k]] - 40, pieceWidth, h);
                            g.drawImage(this.moleImages[this.moleTypes[k]], this.holeX[this.moleSlots[k]], this.holeY[this.moleSlots[k]] + (this.moleTimers[k] - 110) - 30, 20);
                    }
                
                }
              }
            }
            k++; 
          }
         
        
        
          g.setClip(0, 0, screenWidth, screenHeight);
          g.drawImage(this.ring1Image, ringX + col * 104, 361 + row * 59, 20);
         hole++;
      } 
      
      // ringX restarts for each row because the fan-out steps add up within a row.
      ringX=30;
    }
      
      
      // Bottom bar: seconds left, score (any value below 1 shows as 0) and hit count.
      if ((this.phase == -1) && (this.stateTimer >= 1)) {
      this.midlet.drawNumber("" + this.timeLeft,  g, 178, 610, 0);
      this.midlet.drawNumber(this.score > 0 ?  "" + this.score : "0", g, 30, 610, 0);
      this.midlet.drawNumber("" + this.hitCount, g, 304, 610, 0);
    } else {
      this.midlet.drawNumber("" + this.timeLeft, g, 178, 610, 0);
      this.midlet.drawNumber(this.score > 0 ?  "" + this.score : "0", g, 30, 610, 0);
      this.midlet.drawNumber("" + this.hitCount, g, 304, 610, 0);
    }
    int cursorX = 0;
    int cursorY = 0;
    
    
    // Fixed selector position per hole, separate from holeX and holeY.
    if (this.cursorHole == 0) {cursorX = 52;cursorY = 263;}
    else if (this.cursorHole == 1) {cursorX = 162;cursorY = 263;}
    else if (this.cursorHole == 2) {cursorX = 262;cursorY = 263;}
    else if (this.cursorHole == 3) {cursorX = 52;cursorY = 327;}
    else if (this.cursorHole == 4) {cursorX = 162;cursorY = 327;}
    else if (this.cursorHole == 5) {cursorX = 274;cursorY = 327;}
    else if (this.cursorHole == 6) {cursorX = 38;cursorY = 388;}
    else if (this.cursorHole == 7) {cursorX = 162;cursorY = 388;}
    else if (this.cursorHole == 8) {cursorX = 282;cursorY = 388;}
        
    // The blast sprite sits 30 px left of the selector while either marker is up.
    if ((this.selecting) || (this.exitActive)) {
      g.drawImage(this.blastImage, cursorX - 30, cursorY, 20);
    }
    g.drawImage(this.selectorImage, cursorX, cursorY, 20);
    
    g.setClip(0, 0, screenWidth, screenHeight);
    if (this.animating) {
      // animDeg runs 0-7; (animDeg >> 1) * 25 shifts the stars image so the 25 by 13 clip shows
      // its column 0-3, a new one every four frames.
      int animDeg = this.animFrame >> 1;
      if (animDeg < 7) {
        g.setClip(this.popX[0] + animDeg, this.popY[0] - animDeg, 25, 13);
        g.drawImage(this.midlet.stars, this.popX[0] + animDeg - (animDeg >> 1) * 25, this.popY[0] - animDeg, 20);
		g.setClip(this.popX[1] + animDeg, this.popY[1] - animDeg, 25, 13);
        g.drawImage(this.midlet.stars, this.popX[1] + animDeg - (animDeg >> 1) * 25, this.popY[1] - animDeg, 20);
		g.setClip(this.popX[2] + animDeg, this.popY[2] - animDeg, 25, 13);
        g.drawImage(this.midlet.stars, this.popX[2] + animDeg - (animDeg >> 1) * 25, this.popY[2] - animDeg, 20);
      }
      // A second ring of stars joins for frames 4-9 and a third from frame 8, set 10 and 25 px
      // farther out.
      if ((this.animFrame > 3) && (this.animFrame < 10)) {
        g.setClip(this.popX[0] + animDeg - 10, this.popY[0] - animDeg + 10, 25, 13);
        g.drawImage(this.midlet.stars, this.popX[0] + animDeg - 10 - 25, this.popY[0] - animDeg + 10, 20);
        
        g.setClip(this.popX[1] - animDeg + 10, this.popY[1] - animDeg + 10, 25, 13);
        g.drawImage(this.midlet.stars, this.popX[1] - animDeg + 10 - 25, this.popY[1] - animDeg + 10, 20);
        
        g.setClip(this.popX[2], this.popY[2] + animDeg * 2 - 25 / 2, 25, 13);
        g.drawImage(this.midlet.stars, this.popX[2] - 25, this.popY[2] + animDeg * 2 - 25 / 2, 20);
      }
      if (this.animFrame > 7) {
        g.setClip(this.popX[0] + animDeg - 25, this.popY[0] - animDeg + 25, 25, 13);
        g.drawImage(this.midlet.stars, this.popX[0] + animDeg - 25 - 0, this.popY[0] - animDeg + 25, 20);
        
        g.setClip(this.popX[1] - animDeg + 25, this.popY[1] - animDeg + 25, 25, 13);
        g.drawImage(this.midlet.stars, this.popX[1] - animDeg + 25 - 0, this.popY[1] - animDeg + 25, 20);
        
        g.setClip(this.popX[2], this.popY[2] + animDeg * 2 - 28, 25, 13);
        g.drawImage(this.midlet.stars, this.popX[2] - 0, this.popY[2] + animDeg * 2 - 28, 20);
      }
    }
    
    g.setClip(0, 0, screenWidth, screenHeight);
    // Select or exit marker, 50 px above the selector.
    if (this.selecting) {
      g.drawImage(this.selectImage, cursorX + 18, cursorY - 50, 20);
    }
    if (this.exitActive) {
      g.drawImage(this.exitImage, cursorX + 18, cursorY - 50, 20);
    }
  }
  
  /**
   * Maps number keys to cursor moves, menu moves and the action key for the current state; key
   * code -7 opens the pause menu during play.
   */
  private void handleKey() {
      // pendingKey is cleared after every key, known or not, so each press is handled once.
      switch (this.pendingKey) {
    default: 
      break;
    case -7: 
      if (this.state == 8) {
      if (this.phase == 0) {
        this.state = 9;
        this.menuSelection = 0;
        this.pauseStartTime = System.currentTimeMillis();
      }
      }
      break;
    case Canvas.KEY_NUM2: 
      if (this.state == 8) {
      if (this.phase == 0) {
        // Up one row with wrap: (c + 6) % 9, so hole 1 goes to 7.
        this.cursorHole = ((this.cursorHole + 9 - 3) % 9);
        this.selecting = false;
      }
      } else if (this.state == 9) {
      // (m + 2) % 3 steps back, so option 0 goes to 2.
      this.menuSelection = ((this.menuSelection + 2) % 3);
      } else if (this.state == 14) {
      this.menuSelection = ((this.menuSelection + 1) % 2);
      }break;
    case Canvas.KEY_NUM4: 
      if (this.state == 8) {
      if (this.phase == 0) {
        // Left within the row with wrap: hole 3 gives 3 + (5 % 3) = 5.
        this.cursorHole = (this.cursorHole / 3 * 3 + (this.cursorHole + 3 - 1) % 3);
        this.selecting = false;
      }
      }           
      break;
    case Canvas.KEY_NUM5: 
      // In the intro the press arms the start, which update carries out on its next tick; the
      // checks below skip because phase is still -1.
      if ((this.phase == -1) && (this.stateTimer <= 0)) {
        this.stateTimer = 1;
      }
      if ((this.phase == 0) || (this.phase == -2)) {
      switch (this.state) {
        case 8: 
          // During play the press starts a swing and clears any marker; updateMoles judges it over
          // the next ticks.
          if (this.exitActive) {
            this.exitActive = false;
          }
          if (this.selecting) {
            this.selecting = false;
          }
          if (!this.hammerActive) {
            this.hammerActive = true;
          }
        break;
        case 9: 
          // The action key leaves the awards view and returns to the pause menu.
          if (this.phase == -2) {
            this.phase = 0;
            this.stateTimer = 0;
          }
          else if (this.menuSelection == 0) {
            this.state = 8;
            // Moves levelStartTime on by the pause length so timeLeft ignores it: a 3000 ms pause
            // moves the start 3000 ms later.
            this.pauseStartTime = (System.currentTimeMillis() - this.pauseStartTime);
            this.levelStartTime = (this.levelStartTime + this.pauseStartTime);
          }
          else if (this.menuSelection == 1)
        { 
            this.midlet.updateGameScreen();
        }
        else if (this.menuSelection == 2) {
            this.phase = -2;
            this.stateTimer = 0;
         }
        break;
        case 13: 
        // Time up can be skipped once it has shown for more than 10 ticks.
        if (this.stateTimer > 10) {
          this.state = 10;
          this.stateTimer = 0;
          this.animFrame = 0;
        }
        break;
        case 10:
        // A press before stateTimer passes 20 jumps it to 21, so the next press acts. After a pass
        // with a level left the next round starts; a pass on the last level sets gameUnlocked to 4
        // and shows the game-over totals; a fail offers a replay.
        if ((this.score >= this.targetMultiplier * 10)&&(this.level <= 9)&&(this.stateTimer > 20)) {
          setLevelMode(this.levelMode);
          this.levelStartTime = -1L;
          resetRound();
          this.state = 8;
        } else if (this.stateTimer > 20) {
            if (this.score >= this.targetMultiplier * 10) {
                this.midlet.gameUnlocked = 4;
                this.state = 11;
            } else {
                this.menuSelection = 0;
                this.state = 14;
            }
        } else {
            this.stateTimer = 21;
        }
        break;

        case 11: 
        // Sets mole_GameOver to 0 so startLevel later starts fresh, and calls setGameStatitics;
        // leaving uses the same two-press wait as state 10.
        this.midlet.mole_GameOver = 0;
        this.midlet.setGameStatitics(3);
        if (this.stateTimer > 20) {
            this.midlet.updateGameScreen();
        } else {
            this.stateTimer = 21;
        }
        break;
        case 14: 
          // YES replays the same level with new counters; NO goes to the game-over totals.
          if (this.menuSelection == 0) {
            resetRound();
            setLevelMode(this.levelMode);
            this.levelStartTime = -1L;
            this.state = 8;
          } else if (this.menuSelection == 1) {
            this.state = 11;
          }
          break;
        }
       }

      break;
    case Canvas.KEY_NUM8: 
      if (this.state == 8) {
      if (this.phase == 0) {
        // Down one row with wrap: hole 7 goes to 1.
        this.cursorHole = ((this.cursorHole + 3) % 9);
        this.selecting = false;
      }
      } else if (this.state == 9) {
      this.menuSelection = ((this.menuSelection + 1) % 3);
      } else if (this.state == 14) {
      this.menuSelection = ((this.menuSelection + 1) % 2);
      }break;
    case Canvas.KEY_NUM6: 
      if (this.state == 8) {
      if (this.phase == 0) {
        // Right within the row with wrap: hole 5 gives 3 + (6 % 3) = 3.
        this.cursorHole = (this.cursorHole / 3 * 3 + (this.cursorHole + 1) % 3);
        this.selecting = false;
        }
      }
      break;
      }
    this.pendingKey = 0;
  }
  
  /**
   * Per-tick mole logic, called only while phase is 0. In play it spawns, moves and wraps each
   * mole and judges the hammer; on the time-up, summary and game-over screens it only runs their
   * timers.
   */
  private void updateMoles() {
try {
      int j = 0;
    switch (this.state) {
    case 8: 
       // stateTimer measures how long a marker has shown; the code below clears the marker after
       // 15 ticks with no swing.
       if((this.exitActive)||(this.selecting)){
           this.stateTimer++;
       }
      for (int i = 0; i < 9; i++) {
        // Once all nine shuffled holes have been handed out, the next spawn rebuilds the order
        // first.
        if ((this.nextMoleIndex >= 9) && (this.moleTimers[i] == this.spawnPosition)) {
          j = 9;
          int k = 0;
          for (int m = 0; m < 9; m++) {
            // The hole of a mole still up moves behind the holes that are shuffled.
            if (this.moleTimers[m] > this.spawnPosition) {
              // With moles up at holes 2, 5 and 7, j ends at 6 and only the six free holes are
              // shuffled. A slot of -1 is never found, so that mole is skipped.
              for (k = 0; k < j && this.holeOrder[k] != this.moleSlots[m]; k++) {
              }
              if (k < j) {
                j--;
                this.holeOrder[k] = this.holeOrder[j];
                this.holeOrder[j] = this.moleSlots[m];
              }
            }
          }
          // shuffleHoles also sets nextMoleIndex back to 0, so this same spawn takes holeOrder[0].
          shuffleHoles(j);
        }
        // Spawning: takes the next shuffled hole, clears the hit flag and picks a type by level.
        if (this.moleTimers[i] == this.spawnPosition) {
          this.moleSlots[i] = this.holeOrder[this.nextMoleIndex];
          this.moleHit[i] = false;
          if (this.level == 1) {
            // Level 1: every fifth spawn is type 1, the rest type 0.
            this.cycleCounter += 1;
            this.cycleCounter %= 5;
            this.moleTypes[i] = (this.cycleCounter == 0 ? 1 : 0);
          } else if (this.level == 2) {
            // Level 2: counts 3, 6, 9, 10, 12, 15, 18, 20 and so on give type 1; this counter is
            // not wrapped.
            this.cycleCounter += 1;
            this.moleTypes[i] = (this.cycleCounter % 3 == 0 ? 1 : this.cycleCounter % 10 == 0 ? 1 : 0);
          } else if (this.level == 3) {
            // Level 3: every tenth spawn is type 2, otherwise type 0 or 1 at random.
            this.cycleCounter += 1;
            this.cycleCounter %= 10;
            if (this.cycleCounter == 0) {
              this.moleTypes[i] = 2;
            } else {
              this.moleTypes[i] = Math.abs(this.random.nextInt() % 2);
            }
          } else if (this.level == 5) {
            // Level 5: every tenth spawn is type 3, otherwise 0 to 2 at random.
            this.cycleCounter += 1;
            this.cycleCounter %= 10;
            if (this.cycleCounter == 0) {
              this.moleTypes[i] = 3;
            } else {
              this.moleTypes[i] = Math.abs(this.random.nextInt() % 3 );
            }
          } else if (this.level == 8) {
            // Level 8: every twentieth spawn is type 5, otherwise 0 to 4 at random.
            this.cycleCounter += 1;
            this.cycleCounter %= 20;
            if (this.cycleCounter == 0) {
              this.moleTypes[i] = 5;
            } else {
              this.moleTypes[i] = Math.abs(this.random.nextInt() % 5 );
            }
          } else {
            // Other levels draw 0 to moleTypeCount - 1; level 0, with one type, always gets 0.
            this.moleTypes[i] = Math.abs(this.random.nextInt() % this.moleTypeCount);
          }
          this.nextMoleIndex += 1;
        }
        // Only the first moleCount moles move; the rest keep their negative start and never spawn.
        if (i < this.moleCount) this.moleTimers[i] += 4;
        if (this.moleTimers[i] > this.maxPosition) {
          // Every good-type mole counts here, hit or not, because a hit one also runs on to the
          // wrap; after wrapping to 0 it spawns again five ticks later.
          if ((this.moleTypes[i] == 0) || (this.moleTypes[i] == 2) || (this.moleTypes[i] == 3) || (this.moleTypes[i] == 5)) this.escapedCount += 1;
          this.moleTimers[i] = 0;
        }
        if (this.hammerActive)  {
          if (this.hitPhase == -1)          {
            // A hit needs the mole inside its window, above spawnPosition + 5 and below
            // hitWindowEnd, under the cursor, and from level 7 on not already hit.
            if ((this.moleTimers[i] > this.spawnPosition + 5) && (this.moleTimers[i] < this.hitWindowEnd) && (this.cursorHole == this.moleSlots[i]) && ((!this.moleHit[i]) || (this.level < 7)))   {
              // Jumping past the window ends the mole's hittable time and starts its drop.
              this.moleTimers[i] = (this.hitWindowEnd + 5);
              // Good types score $10, add to the streak and show the select marker.
              if ((this.moleTypes[i] == 0) || (this.moleTypes[i] == 2) || (this.moleTypes[i] == 3) || (this.moleTypes[i] == 5) || (this.moleTypes[i] == 7) || (this.moleTypes[i] == 9)) {
                this.selecting = true;
                this.stateTimer = 0;
                this.exitActive = false;
                this.moleHit[i] = true;
                this.hitPhase = 0;
                this.hitCount += 1;
                this.score += 10;
                 // Stars start from the cursor's cell, 117 px per column and 50 px per row: hole 4
                 // puts the first at (188, 325).
                 this.popX[0] = 71 + this.cursorHole % 3 * 117;
                    this.popY[0] = 275 + this.cursorHole / 3 * 50;

                    this.popX[1] = 26 + this.cursorHole % 3 * 117;
                    this.popY[1] = 275 + this.cursorHole / 3 * 50;

                    this.popX[2] = 51 + this.cursorHole % 3 * 117;
                    this.popY[2] = 310 + this.cursorHole / 3 * 50;
                this.animFrame = -1;
                this.animating = true;
                this.streak += 1;
                switch (this.moleTypes[i]) {
                case 0: 
                  this.blueHits += 1; break;
                  case 2:
                      this.giftHits += 1;break;
                  case 3:
                      this.greenHits += 1;
                      break;
                   case 5:
                      this.smallHits += 1;
                      break;
                }
                // The hit sound is prepared and played at the midlet's soundVolume.
                this.soundPlayer.prepare("/res/menuImg/sound/mole-die.wav", 2);
                this.soundPlayer.volume = this.midlet.soundVolume;
                this.soundPlayer.play();
              } else {
                // A bad mole costs $5 and ends the streak after keeping it as best if longer, and
                // shows the exit marker; only types 1 and 4 are marked hit and counted.
                this.selecting = false;
                this.stateTimer = 0;
                this.exitActive = true;
                this.hitPhase = 1;
                if(this.streak > this.bestStreak)
              bestStreak = this.streak;
              this.streak=0;
                this.score -= 5;
               this.popX[0] = 71 + this.cursorHole % 3 * 117;
                    this.popY[0] = 275 + this.cursorHole / 3 * 50;

                    this.popX[1] = 26 + this.cursorHole % 3 * 117;
                    this.popY[1] = 275 + this.cursorHole / 3 * 50;

                    this.popX[2] = 51 + this.cursorHole % 3 * 117;
                    this.popY[2] = 310 + this.cursorHole / 3 * 50;
                this.animFrame = -1;
                this.animating = true;
                switch (this.moleTypes[i])             {
                case 1: 
                  this.moleHit[i] = true;
                  this.redHits += 1;
                  break;
                case 4: 
                  this.moleHit[i] = true;
                  this.orangeHits += 1;
                  break;
                }
                this.soundPlayer.prepare("/res/menuImg/sound/wrong-mole-die.wav", 3);
                this.soundPlayer.volume = this.midlet.soundVolume;
                this.soundPlayer.play();
              }
            } else if (((!this.missPending) && (this.missCooldown <= 0)) )            {
              // A miss counts only once missCooldown reaches 0, on the fourth tick of a swing with
              // no result yet, and missPending keeps it to one per swing.
              this.hitPhase = 2;
              if(this.streak > this.bestStreak)
                bestStreak = this.streak;
              this.streak=0;
              this.score -= 5;
              this.wrongHits += 1;
              this.missPending = true;
             this.popX[0] = 71 + this.cursorHole % 3 * 117;
                    this.popY[0] = 325 + this.cursorHole / 3 * 50;

                    this.popX[1] = 26 + this.cursorHole % 3 * 117;
                    this.popY[1] = 325 + this.cursorHole / 3 * 50;

                    this.popX[2] = 51 + this.cursorHole % 3 * 117;
                    this.popY[2] = 360 + this.cursorHole / 3 * 50;
                this.animFrame = -1;
                this.animating = true;
            }
            // Shows the exit marker as soon as a swing is judged without a result, unless a marker
            // is already up.
            if ((!this.exitActive) && (!this.selecting)) {
                this.exitActive = true;
                this.stateTimer = 0;
            }     
          } 
        } else {
          // With no swing, the cooldown is set back to 3 and each marker hides once it has shown
          // more than 15 ticks.
          this.missCooldown = 3;
          if ((this.selecting) && (this.stateTimer > 15)) {
            this.selecting = false;
            this.stateTimer = 0;
          }
          if ((this.exitActive) && (this.stateTimer > 15)) {
            this.exitActive = false;
            this.stateTimer = 0;
          }
        }
      }
      // After the loop the swing ages one tick; when the cooldown drops below 0 the swing ends and
      // the next press can be judged.
      if (this.hammerActive) {
        this.missCooldown -= 1;
       if (this.missCooldown < 0) {
          this.missCooldown = 3;
          this.hammerActive = false;
          this.missPending = false;
          this.hitPhase = -1;
       }
      }
      break;
    // Time-up screen: after 40 ticks it moves to the summary; animFrame stops at 11.
    case 13: 
      this.stateTimer += 1;
      this.animFrame += 1;
      if (this.animFrame > 10) {
        this.animFrame = 11;
      }
      if (this.stateTimer > 40) {
        this.stateTimer = 0;
        this.animFrame = 0;
        this.state = 10;
      }
      break;
    // Summary: stateTimer stops at 41 so the > 20 test in handleKey holds, and animFrame cycles
    // 0-14 for the continue blink.
    case 10:
      this.animating = false;
      this.stateTimer += 1;
      this.animFrame += 1;
      this.animFrame %= 15;
      if (this.stateTimer > 40) {
        this.stateTimer = 41;
      }
      break;
        // Game over: works like the summary, but stateTimer stops at 21.
        case 11: 
            this.stateTimer++;
            this.animFrame += 1;
            this.animFrame %= 15;
            if (this.stateTimer > 20) {
                this.stateTimer = 21;
            }
            break;
    }
        }catch(Exception err){
            err.printStackTrace();
        }
  }
  
}
