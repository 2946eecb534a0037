/*
 * Serves as the game's entry point and shared state holder: it loads all images up front, restores
 * the sound volumes, per-game statistics and an eight-entry high-score table from three RMS record
 * stores (SOUNDDATA, GAMEDATA, SCORE), then builds a CarnivalCanvas with a reference back to this
 * object and shows it. Public fields hold the images, counters and volumes for other classes to
 * read and change; setSettings, setGameStatitics and setHighScore write changed values back to
 * storage. A new high score goes through verifyScore, which opens a name TextBox; commandAction
 * then inserts the entry with sort, saves it and returns to the canvas. drawString and drawNumber
 * render text by clipping single glyphs out of font sheet images.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class CarnivalBlastV1Midlet extends MIDlet implements CommandListener {

    /**
     * Created in the constructor only after all stored data is loaded, so the loaded values are in
     * place before the canvas is built.
     */
    public CarnivalCanvas gameScreen;
    public Display display;
    /**
     * Three glyph sheets, indexed by the font type that drawString computes (0 to 2); the same
     * index selects a row of charWidths and a pair in glyphSizes.
     */
    public Image fontImages[];
    /**
     * Horizontal digit strips used by drawNumber for font sizes 0 to 4; size 5 uses
     * largeNumberFont instead.
     */
    public Image numberFonts[];
    public Image largeNumberFont;
    public Image yellowIcon, redIcon;
    public Image moleIcons[];
    public Image stars, select, backImage, exitImage, smallGrayBand, mediumGrayBand, mediumRedBand, largeBand, homeButton;
    public Image touchImage, continueImage, goldMedal, silverMedal, bronzeMedal, bigGoldMedal, bigSilverMedal, bigBronzeMedal;

    /**
     * Parallel to scores: entry k of name belongs to entry k of scores, so both arrays are always
     * written and moved together.
     */
    public String name[] = {" - ", " - ", " - ", " - ", " - ", " - ", " - ", " - "};
    /**
     * Kept in descending order by sort, so index 7 always holds the lowest score, which
     * verifyScore compares against.
     */
    public int scores[] = {0, 0, 0, 0, 0, 0, 0, 0};

    public Image pauseBox, smallBox;
    public Image whiteArrow, redArrow;
    public TextBox textbox;
    public Command ok, cancel;
    public String name_entered;
    public int score_taken;
    /**
     * Shared handle reused by the GAMEDATA and SCORE methods; each of them opens it, uses it and
     * closes it again before returning, so it holds no open store between calls.
     */
    public RecordStore rs;
    public int level = -1;
    public int life = 0;
    public int no_OfBomb = 0;
    public int score = 0;

    public int gameUnlocked = 0;

    /**
     * -1 is the starting value, and resetGameStatistics restores -1 rather than 0.
     */
    public int cup_LevelFinised = -1;
    public int cup_BankBalance = 0;
    public int cup_totalBets;
    public int cup_totalBetsWon;
    public int cup_highest_BetAmount_Won;
    public int cup_max_Continous_Won;
    public int cup_Correct_Found;

    public int duck_Total_CorrectShoots;
    public int duck_Total_RedDucksShot;
    public int duck_Total_Wrong_Shoots;
    public int duck_Total_Accuracy;
    public int duck_Total_Highest_Cont_Shoots;
    public int duck_Total_Score;
    public int duck_LevelFinised = -1;
    public int duck_GameOver = -1;

    public int skee_HoleScores[] = {0, 0, 0, 0, 0, 0};
    public int skee_BonusScore = 0;
    public int skee_TotalScore = 0;

    public int mole_Total_BlueMole_Hits;
    public int mole_Total_GreenMole_Hits;
    public int mole_Total_SmallMole_Hits;
    public int mole_Total_Gift_Hits;
    public int mole_Total_RedMole_Hits;
    public int mole_Total_OrengeMole_Hits;
    public int mole_Total_Accuracy;
    public int mole_Total_Highest_Cont_Hits;
    public int mole_Total_Score;
    public int mole_levelFinished = -1;
    public int mole_GameOver = -1;
    public int mole_total_Wrong_Hits = 0;


    public int slot_TotalBets;
    public int slot_TotalBetsWon;
    public int slot_Highest_BetAmount_Won;
    public int slot_Max_Continous_Won;
    public int slot_BankBalance;
    /**
     * Derived from soundVolume in the constructor as volume * 2 + 62, so the default volume 50
     * would give 162; 62 is the value used for zero volume.
     */
    public int soundEffectX = 62;
    public int musicEffectX = 62;
    public int soundVolume = 50;
    public int musicVolume = 50;
    /**
     * Order of glyphs in each number strip: a character's position in this string times the glyph
     * width is how far drawNumber shifts the strip, so '$' sits in slot 10.
     */
    public String numberString = "0123456789$";

    /**
     * One row per font type, each indexed by character code minus 33, so '!' (33) is entry 0 and
     * 'A' (65) is entry 32; rows 0 and 1 are identical.
     */
    public byte charWidths[][] =
    {
        {6, 7, 18, 12, 21, 20, 3, 7, 7, 6, 15, 6, 10, 6, 11, 13, 6, 11, 9, 13, 12, 12, 11, 11, 12, 6, 6, 15, 15, 15, 12, 22, 20, 17, 14, 19, 17, 16, 17, 19, 6, 6, 18, 14, 25, 21, 17, 17, 19, 20, 15, 19, 21, 21, 34, 18, 20, 15, 7, 11, 7, 15, 13, 5, 15, 16, 11, 14, 11, 13, 16, 16, 7, 7, 16, 6, 25, 16, 12, 15, 12, 13, 10, 11, 15, 16, 25, 14, 14, 11, 8, 3, 8, 17, 0, 0},
        {6, 7, 18, 12, 21, 20, 3, 7, 7, 6, 15, 6, 10, 6, 11, 13, 6, 11, 9, 13, 12, 12, 11, 11, 12, 6, 6, 15, 15, 15, 12, 22, 20, 17, 14, 19, 17, 16, 17, 19, 6, 6, 18, 14, 25, 21, 17, 17, 19, 20, 15, 19, 21, 21, 34, 18, 20, 15, 7, 11, 7, 15, 13, 5, 15, 16, 11, 14, 11, 13, 16, 16, 7, 7, 16, 6, 25, 16, 12, 15, 12, 13, 10, 11, 15, 16, 25, 14, 14, 11, 8, 3, 8, 17, 0, 0},
        {3, 5, 9, 7, 10, 8, 4, 5, 5, 7, 9, 4, 5, 3, 6, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 3, 4, 8, 8, 8, 6, 10, 9, 7, 8, 8, 6, 7, 8, 8, 5, 6, 8, 7, 9, 8, 10, 8, 9, 8, 7, 9, 7, 8, 11, 7, 9, 7, 5, 6, 5, 8, 8, 4, 6, 6, 5, 6, 6, 5, 6, 6, 3, 5, 7, 3, 11, 7, 7, 7, 7, 5, 6, 6, 7, 6, 10, 7, 6, 6, 7, 3, 7, 8, 0, 0}
    };
    /**
     * Pairs per font type: entry fontType*2 is the glyph cell width in the sheet and entry
     * fontType*2+1 the cell height, which is also the line height before the 3-pixel gap.
     */
    public int glyphSizes[] =
    {
        34, 29, 34, 29, 11, 13
    };

    /**
     * Settings must be read before the volume-to-position mapping below, and statistics and scores
     * before the canvas is created, because each later step uses the fields the earlier ones fill.
     */
    public CarnivalBlastV1Midlet() {
        loadImages();
        getSettings();
        // If either stored volume is 0, both positions fall back to 62, even when the other volume
        // is non-zero.
        if (soundVolume == 0 || musicVolume == 0) {
            soundEffectX = 62;
            musicEffectX = 62;
        } else {
            soundEffectX = soundVolume * 2 + 62;
            musicEffectX = musicVolume * 2 + 62;
        }
        getGameStatitics();
        getHighScores();
        gameScreen = new CarnivalCanvas(this);
        display = Display.getDisplay(this);
    }

    /**
     * Every image is loaded inside one try block, so an exception on any file leaves that field
     * and all later ones null with no error reported.
     */
    public void loadImages() {
        try {
            largeNumberFont = Image.createImage("/res/menuImg/numFont5.png");
            numberFonts = new Image[5];
            moleIcons = new Image[6];
            fontImages = new Image[3];
            fontImages[0] = Image.createImage("/res/menuImg/blackFont.png");  //blackFont
            fontImages[1] = Image.createImage("/res/menuImg/whiteFont.png");  //whiteFont
            fontImages[2] = Image.createImage("/res/menuImg/goldFont.png");

            // One loop fills both arrays: w runs 0 to 5, loading numFont0 to numFont4 into
            // numberFonts (skipped at w = 5) and 1icon to 6icon into moleIcons.
            for (int w = 0; w < 6; w++) {
                if (w < 5) {
                    numberFonts[w] = Image.createImage("/res/menuImg/numFont" + w + ".png");
                }
                moleIcons[w] = Image.createImage("/res/whackAMole/" + (w + 1) + "icon.png");
            }

            yellowIcon = Image.createImage("/res/duckShootImg/yell-icon.png");
            redIcon = Image.createImage("/res/duckShootImg/redl-icon.png");
            stars = Image.createImage("/res/menuImg/stars.png");
            select = Image.createImage("/res/menuImg/select.png");
            backImage = Image.createImage("/res/menuImg/back.png");
            exitImage = Image.createImage("/res/menuImg/exit.png");
            smallGrayBand = Image.createImage("/res/menuImg/bandSmallGray.png");
            mediumGrayBand = Image.createImage("/res/menuImg/bandMediumGray.png");
            mediumRedBand = Image.createImage("/res/menuImg/bandMediumRed.png");
            largeBand = Image.createImage("/res/menuImg/bandLarge.png");
            homeButton = Image.createImage("/res/menuImg/homeButton.png");
            touchImage = Image.createImage("/res/menuImg/touch.png");
            continueImage = Image.createImage("/res/menuImg/continue.png");
            goldMedal = Image.createImage("/res/menuImg/gold.png");
            silverMedal = Image.createImage("/res/menuImg/silver.png");
            bronzeMedal = Image.createImage("/res/menuImg/bronze.png");
            Image.createImage("/res/menuImg/helpScroll.png");
            pauseBox = Image.createImage("/res/menuImg/pauseBox.png");
            smallBox = Image.createImage("/res/menuImg/smallBox.png");
            whiteArrow = Image.createImage("/res/menuImg/arrowWhite.png");
            redArrow = Image.createImage("/res/menuImg/arrowRed.png");
            bigGoldMedal = Image.createImage("/res/menuImg/bigGold.png");
            bigSilverMedal = Image.createImage("/res/menuImg/bigSilver.png");
            bigBronzeMedal = Image.createImage("/res/menuImg/bigBronze.png");
        } catch (Exception e) {
        }
    }

    public final void updateGameScreen() {
        gameScreen.resumeGame();
    }

    /**
     * The canvas is only set when nothing is current, so resuming after a pause keeps whatever
     * screen was showing, for example the name TextBox.
     */
    public void startApp() {
        if (display.getCurrent() == null) {
            display.setCurrent(gameScreen);
        }
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    /**
     * destroyApp runs first so any cleanup in it happens before notifyDestroyed tells the platform
     * the MIDlet has ended.
     */
    public void exit() {
        destroyApp(true);
        notifyDestroyed();
    }

    /**
     * Stores two ints, sound then music volume, as record 1 of SOUNDDATA; with a new store the
     * first addRecord gets ID 1, which the read branch and setSettings depend on.
     */
    public void getSettings() {
        try {

            RecordStore store = RecordStore.openRecordStore("SOUNDDATA", true);

            if (store.getNumRecords() == 0) {
                // first run: store the default volumes
                ByteArrayOutputStream byteArrayOutputStream = null;
                DataOutputStream dataOutputStream = null;
                byteArrayOutputStream = new ByteArrayOutputStream(60);
                dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                dataOutputStream.writeInt(soundVolume);
                dataOutputStream.writeInt(musicVolume);
                dataOutputStream.flush();
                dataOutputStream.close();
                byte[] data = byteArrayOutputStream.toByteArray();
                byteArrayOutputStream.close();
                store.addRecord(data, 0, data.length);
            } else {
                byte[] stat = null;
                DataInputStream dataInputStream = null;
                // Record 1 must hold at least two ints; a shorter record throws, the exception is
                // ignored and the fields keep whatever was read so far.
                stat = store.getRecord(1);
                dataInputStream = new DataInputStream(new ByteArrayInputStream(stat, 0, stat.length));
                soundVolume = dataInputStream.readInt();
                musicVolume = dataInputStream.readInt();
                dataInputStream.close();
            }
            // Any exception before this point skips closing the store, and the volumes keep their
            // initial values of 50.
            store.closeRecordStore();
        } catch (Exception e) {
        }
    }

    /**
     * Overwrites record 1 with the current volumes; it relies on getSettings having created that
     * record, since setRecord on a missing ID throws and the exception is ignored here.
     */
    public void setSettings() {
        try {
            RecordStore store = RecordStore.openRecordStore("SOUNDDATA", true);
            ByteArrayOutputStream byteArrayOutputStream = null;
            DataOutputStream dataOutputStream = null;
            byteArrayOutputStream = new ByteArrayOutputStream(60);
            dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            dataOutputStream.writeInt(soundVolume);
            dataOutputStream.writeInt(musicVolume);
            dataOutputStream.flush();
            dataOutputStream.close();
            byte[] data = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
            store.setRecord(1, data, 0, data.length);
            store.closeRecordStore();
        } catch (Exception e) {
        }
    }

    /**
     * GAMEDATA holds five records in a fixed order: 1 cup, 2 duck, 3 skee, 4 mole, 5 slot, which
     * setGameStatitics addresses as i + 1. The order of ints in each record must match exactly
     * between this method's write branch, its read branch and setGameStatitics, because
     * DataInputStream reads them back by position only.
     */
    public void getGameStatitics() {
        try {
            rs = RecordStore.openRecordStore("GAMEDATA", true);
            // First run: every field still holds its initial value, so these writes store the
            // defaults.
            if (rs.getNumRecords() == 0) {

                ByteArrayOutputStream byteArrayOutputStream = null;
                DataOutputStream dataOutputStream = null;
                byteArrayOutputStream = new ByteArrayOutputStream(60);
                dataOutputStream = new DataOutputStream(byteArrayOutputStream);

                dataOutputStream.writeInt(gameUnlocked);
                dataOutputStream.writeInt(cup_LevelFinised);
                dataOutputStream.writeInt(cup_BankBalance);
                dataOutputStream.writeInt(cup_totalBets);
                dataOutputStream.writeInt(cup_totalBetsWon);
                dataOutputStream.writeInt(cup_highest_BetAmount_Won);
                dataOutputStream.writeInt(cup_max_Continous_Won);
                dataOutputStream.writeInt(cup_Correct_Found);
                dataOutputStream.flush();

                byte[] data = byteArrayOutputStream.toByteArray();
                rs.addRecord(data, 0, data.length);
                // Reusing one stream, reset() empties the buffer so the next record holds only its
                // own group; without it each record would also repeat every earlier group.
                byteArrayOutputStream.reset();

                //*************************************duckStatitics**************************************** i=1
                dataOutputStream.writeInt(duck_Total_CorrectShoots);
                dataOutputStream.writeInt(duck_Total_RedDucksShot);
                dataOutputStream.writeInt(duck_Total_Wrong_Shoots);
                dataOutputStream.writeInt(duck_Total_Accuracy);
                dataOutputStream.writeInt(duck_Total_Highest_Cont_Shoots);
                dataOutputStream.writeInt(duck_Total_Score);
                dataOutputStream.writeInt(duck_LevelFinised);
                dataOutputStream.writeInt(duck_GameOver);
                dataOutputStream.flush();

                data = byteArrayOutputStream.toByteArray();
                rs.addRecord(data, 0, data.length);
                byteArrayOutputStream.reset();

                //*************************************skeeStatitics**************************************** i=2
                for (int i = 0; i < 6; i++) {
                    dataOutputStream.writeInt(skee_HoleScores[i]);
                }
                dataOutputStream.writeInt(skee_BonusScore);
                dataOutputStream.writeInt(skee_TotalScore);
                dataOutputStream.flush();

                data = byteArrayOutputStream.toByteArray();
                rs.addRecord(data, 0, data.length);
                byteArrayOutputStream.reset();

                //*************************************moleStatitics**************************************** i=3
                dataOutputStream.writeInt(mole_Total_BlueMole_Hits);
                dataOutputStream.writeInt(mole_Total_GreenMole_Hits);
                dataOutputStream.writeInt(mole_Total_SmallMole_Hits);
                dataOutputStream.writeInt(mole_Total_Gift_Hits);
                dataOutputStream.writeInt(mole_Total_RedMole_Hits);
                dataOutputStream.writeInt(mole_Total_OrengeMole_Hits);
                dataOutputStream.writeInt(mole_Total_Accuracy);
                dataOutputStream.writeInt(mole_Total_Highest_Cont_Hits);
                // Wrong hits are stored ninth, between highest continuous hits and score, here, in
                // the read branch and in setGameStatitics alike.
                dataOutputStream.writeInt(mole_total_Wrong_Hits);
                dataOutputStream.writeInt(mole_Total_Score);
                dataOutputStream.writeInt(mole_levelFinished);
                dataOutputStream.writeInt(mole_GameOver);
                dataOutputStream.flush();

                data = byteArrayOutputStream.toByteArray();
                rs.addRecord(data, 0, data.length);
                byteArrayOutputStream.reset();

                //*************************************slotStatitics**************************************** i=4
                dataOutputStream.writeInt(slot_TotalBets);
                dataOutputStream.writeInt(slot_TotalBetsWon);
                dataOutputStream.writeInt(slot_Highest_BetAmount_Won);
                dataOutputStream.writeInt(slot_Max_Continous_Won);
                dataOutputStream.flush();

                data = byteArrayOutputStream.toByteArray();
                rs.addRecord(data, 0, data.length);
            } else {

                byte[] stat = null; //recordstoreByteArray
                DataInputStream dataInputStream = null;
                //*************************************cupStatitics**************************************** record 1
                stat = rs.getRecord(1);
                dataInputStream = new DataInputStream(new ByteArrayInputStream(stat, 0, stat.length));

                gameUnlocked = dataInputStream.readInt();
                cup_LevelFinised = dataInputStream.readInt();
                cup_BankBalance = dataInputStream.readInt();
                cup_totalBets = dataInputStream.readInt();
                cup_totalBetsWon = dataInputStream.readInt();
                cup_highest_BetAmount_Won = dataInputStream.readInt();
                cup_max_Continous_Won = dataInputStream.readInt();
                cup_Correct_Found = dataInputStream.readInt();
                dataInputStream.close();

                //*************************************duckStatitics**************************************** record 2
                stat = rs.getRecord(2);
                dataInputStream = new DataInputStream(new ByteArrayInputStream(stat, 0, stat.length));

                duck_Total_CorrectShoots = dataInputStream.readInt();
                duck_Total_RedDucksShot = dataInputStream.readInt();
                duck_Total_Wrong_Shoots = dataInputStream.readInt();
                duck_Total_Accuracy = dataInputStream.readInt();
                duck_Total_Highest_Cont_Shoots = dataInputStream.readInt();
                duck_Total_Score = dataInputStream.readInt();
                duck_LevelFinised = dataInputStream.readInt();
                duck_GameOver = dataInputStream.readInt();
                dataInputStream.close();

                //*************************************skeeStatitics**************************************** record 3
                stat = rs.getRecord(3);
                dataInputStream = new DataInputStream(new ByteArrayInputStream(stat, 0, stat.length));

                for (int i = 0; i < 6; i++) {
                    skee_HoleScores[i] = dataInputStream.readInt();
                }
                skee_BonusScore = dataInputStream.readInt();
                skee_TotalScore = dataInputStream.readInt();
                dataInputStream.close();

                //*************************************moleStatitics**************************************** record 4
                stat = rs.getRecord(4);
                dataInputStream = new DataInputStream(new ByteArrayInputStream(stat, 0, stat.length));

                mole_Total_BlueMole_Hits = dataInputStream.readInt();
                mole_Total_GreenMole_Hits = dataInputStream.readInt();
                mole_Total_SmallMole_Hits = dataInputStream.readInt();
                mole_Total_Gift_Hits = dataInputStream.readInt();
                mole_Total_RedMole_Hits = dataInputStream.readInt();
                mole_Total_OrengeMole_Hits = dataInputStream.readInt();
                mole_Total_Accuracy = dataInputStream.readInt();
                mole_Total_Highest_Cont_Hits = dataInputStream.readInt();
                mole_total_Wrong_Hits = dataInputStream.readInt();
                mole_Total_Score = dataInputStream.readInt();
                mole_levelFinished = dataInputStream.readInt();
                mole_GameOver = dataInputStream.readInt();
                dataInputStream.close();

                //*************************************slotStatitics**************************************** record 5
                stat = rs.getRecord(5);
                dataInputStream = new DataInputStream(new ByteArrayInputStream(stat, 0, stat.length));

                slot_TotalBets = dataInputStream.readInt();
                slot_TotalBetsWon = dataInputStream.readInt();
                slot_Highest_BetAmount_Won = dataInputStream.readInt();
                slot_Max_Continous_Won = dataInputStream.readInt();
                dataInputStream.close();
            }
            // Skipped when an exception is thrown earlier; the stack trace is printed and startup
            // continues.
            rs.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores every group to its starting values and writes each group straight back, using
     * indices 0 to 4 for records 1 to 5.
     */
    public final void resetGameStatistics() {
//*************************************resetCupStatitics**************************************** i=0
        gameUnlocked = 0;
        cup_LevelFinised = -1;
        cup_BankBalance = 0;
        cup_totalBets = 0;
        cup_totalBetsWon = 0;
        cup_highest_BetAmount_Won = 0;
        cup_max_Continous_Won = 0;
        cup_Correct_Found = 0;
        setGameStatitics(0);
//*************************************resetStatitics**************************************** i=1
        duck_Total_CorrectShoots = 0;
        duck_Total_RedDucksShot = 0;
        duck_Total_Wrong_Shoots = 0;
        duck_Total_Accuracy = 0;
        duck_Total_Highest_Cont_Shoots = 0;
        duck_Total_Score = 0;
        duck_LevelFinised = -1;
        duck_GameOver = -1;
        setGameStatitics(1);
//*************************************resetSkeeHoleScores********************************** i=2
        skee_HoleScores[0] = 0;
        skee_HoleScores[1] = 1;
        skee_HoleScores[2] = 2;
        skee_HoleScores[3] = 3;
        skee_HoleScores[4] = 4;
        skee_HoleScores[5] = 5;
        skee_BonusScore = 0;
        skee_TotalScore = 0;
        setGameStatitics(2);
//*************************************resetStatitics**************************************** i=3
        mole_Total_BlueMole_Hits = 0;
        mole_Total_GreenMole_Hits = 0;
        mole_Total_SmallMole_Hits = 0;
        mole_Total_Gift_Hits = 0;
        mole_Total_RedMole_Hits = 0;
        mole_Total_OrengeMole_Hits = 0;
        mole_Total_Accuracy = 0;
        mole_Total_Highest_Cont_Hits = 0;
        mole_total_Wrong_Hits = 0;
        mole_Total_Score = 0;
        mole_levelFinished = -1;
        mole_GameOver = -1;
        setGameStatitics(3);
//*************************************resetStatitics**************************************** i=4
        slot_BankBalance = 0;
        slot_TotalBets = 0;
        slot_TotalBetsWon = 0;
        slot_Highest_BetAmount_Won = 0;
        slot_Max_Continous_Won = 0;
        setGameStatitics(4);
    }

    /**
     * Rewrites one GAMEDATA record, number i + 1, from the matching group of fields; i must be 0
     * to 4, and the record must already exist from getGameStatitics. For any other i the switch
     * writes nothing and an empty record goes to record i + 1.
     */
    public void setGameStatitics(int i) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = null;
            DataOutputStream dataOutputStream = null;
            rs = RecordStore.openRecordStore("GAMEDATA", true);
            byteArrayOutputStream = new ByteArrayOutputStream(60);
            dataOutputStream = new DataOutputStream(byteArrayOutputStream);

            switch (i) {
                case 0:
//*************************************set_Statitics**************************************** i=0
                    dataOutputStream.writeInt(gameUnlocked);
                    dataOutputStream.writeInt(cup_LevelFinised);
                    dataOutputStream.writeInt(cup_BankBalance);
                    dataOutputStream.writeInt(cup_totalBets);
                    dataOutputStream.writeInt(cup_totalBetsWon);
                    dataOutputStream.writeInt(cup_highest_BetAmount_Won);
                    dataOutputStream.writeInt(cup_max_Continous_Won);
                    dataOutputStream.writeInt(cup_Correct_Found);
                    break;
                case 1:
//*************************************duckSetStatitics*************************** i=1
                    dataOutputStream.writeInt(duck_Total_CorrectShoots);
                    dataOutputStream.writeInt(duck_Total_RedDucksShot);
                    dataOutputStream.writeInt(duck_Total_Wrong_Shoots);
                    dataOutputStream.writeInt(duck_Total_Accuracy);
                    dataOutputStream.writeInt(duck_Total_Highest_Cont_Shoots);
                    dataOutputStream.writeInt(duck_Total_Score);
                    dataOutputStream.writeInt(duck_LevelFinised);
                    dataOutputStream.writeInt(duck_GameOver);
                    break;

                case 2:
//*************************************skeeSetStatitics**************************************** i=2
                    for (int w = 0; w < 6; w++) {
                        dataOutputStream.writeInt(skee_HoleScores[w]);
                    }
                    dataOutputStream.writeInt(skee_BonusScore);
                    dataOutputStream.writeInt(skee_TotalScore);
                    break;
                case 3:
//*************************************mole_Statitics**************************************** i=3
                    dataOutputStream.writeInt(mole_Total_BlueMole_Hits);
                    dataOutputStream.writeInt(mole_Total_GreenMole_Hits);
                    dataOutputStream.writeInt(mole_Total_SmallMole_Hits);
                    dataOutputStream.writeInt(mole_Total_Gift_Hits);
                    dataOutputStream.writeInt(mole_Total_RedMole_Hits);
                    dataOutputStream.writeInt(mole_Total_OrengeMole_Hits);
                    dataOutputStream.writeInt(mole_Total_Accuracy);
                    dataOutputStream.writeInt(mole_Total_Highest_Cont_Hits);
                    dataOutputStream.writeInt(mole_total_Wrong_Hits);
                    dataOutputStream.writeInt(mole_Total_Score);
                    dataOutputStream.writeInt(mole_levelFinished);
                    dataOutputStream.writeInt(mole_GameOver);
                    break;

                case 4:
//*************************************slotSetStatitics**************************************** i=4
                    dataOutputStream.writeInt(slot_TotalBets);
                    dataOutputStream.writeInt(slot_TotalBetsWon);
                    dataOutputStream.writeInt(slot_Highest_BetAmount_Won);
                    dataOutputStream.writeInt(slot_Max_Continous_Won);
                    break;
            }

            dataOutputStream.flush();
            dataOutputStream.close();
            byte[] data = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
            // setRecord replaces the whole record, so the group must always be written complete in
            // the order getGameStatitics reads it.
            rs.setRecord(i + 1, data, 0, data.length);
            rs.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the display from the canvas to a name TextBox limited to 10 characters;
     * commandAction receives its OK and CANCEL commands and returns to the canvas.
     */
    public void scoreEntry() {
        textbox = new TextBox("Enter Your Name", "", 10, TextField.ANY);

        ok = new Command("OK", Command.OK, 1);

        cancel = new Command("CANCEL", Command.CANCEL, 1);

        textbox.addCommand(ok);
        textbox.addCommand(cancel);

        textbox.setCommandListener(this);
        display.setCurrent(textbox);
    }

    /**
     * Expects score_taken to have been set by verifyScore before the TextBox was shown.
     */
    public void commandAction(Command c, Displayable s) {
        if (c == ok) {
            // An empty name is ignored and the method returns before setCurrent, so the TextBox
            // stays on screen until a name is typed or CANCEL is chosen.
            if (textbox.getString() == null || textbox.getString().length() <= 0) {
                return;
            } else {
                name_entered = textbox.getString();
                textbox.removeCommand(ok);
                textbox.removeCommand(cancel);
                ok = null;
                cancel = null;
                textbox = null;
                // sort must run before setHighScore so the stored record already has the new entry
                // in its sorted place.
                sort();
                setHighScore();
            }
        } else if (c == cancel) {
            // Cancel drops the TextBox without changing the table, so that score is not recorded.
            textbox.removeCommand(ok);
            textbox.removeCommand(cancel);
            ok = null;
            cancel = null;
            textbox = null;
        } else {
            // Commands other than OK and CANCEL change nothing and keep the current screen.
            return;
        }
        display.setCurrent(gameScreen);
    }

    /**
     * Only a score strictly above the lowest table entry starts name entry; a tie with scores[7]
     * does not, so with the default all-zero table a score of 0 is never recorded.
     */
    public void verifyScore(int score) {
        if (score > scores[7]) {
            score_taken = score;
            scoreEntry();
        }
    }

    /**
     * Puts the new entry in slot 7, replacing the lowest, then moves it up one place at a time
     * while it beats the entry above. For example, with 90 80 70 60 50 40 30 20 and a new 65, it
     * goes in at index 7, passes 30, 40, 50 and 60, stops below 70, giving 90 80 70 65 60 50 40
     * 30.
     */
    public void sort() //keeps the scores in descending order
    {
        if (score_taken > scores[7]) {
            scores[7] = score_taken;
            name[7] = name_entered;
            int temp;
            String tempName;
            for (int j = 7; j > 0; j--) {
                if (scores[j] > scores[j - 1]) {
                    // The entry moving upward is always the new one, so score_taken and
                    // name_entered are the values carried into slot j - 1.
                    temp = score_taken;
                    tempName = name_entered;
                    scores[j] = scores[j - 1];
                    name[j] = name[j - 1];
                    scores[j - 1] = temp;
                    name[j - 1] = tempName;
                } else {
                    // Setting j to 0 ends the loop at the first entry that is not beaten; since
                    // the comparison is strict, a new score equal to an existing one stays below
                    // it.
                    j = 0;
                }
            }
        }
    }

    /**
     * SCORE holds one record of eight pairs, an int score followed by a UTF name, in table order;
     * on first run the initial dashes and zeros are stored.
     */
    public void getHighScores() {
        try {
            byte[] stat = null; //recordstoreByteArray
            DataInputStream dataInputStream = null;

            rs = RecordStore.openRecordStore("SCORE", true);
            if (rs.getNumRecords() == 0) {
                ByteArrayOutputStream byteArrayOutputStream = null;
                DataOutputStream dataOutputStream = null;
                byteArrayOutputStream = new ByteArrayOutputStream(60);
                dataOutputStream = new DataOutputStream(byteArrayOutputStream);

                for (int i = 0; i < 8; i++) {
                    dataOutputStream.writeInt(scores[i]);
                    dataOutputStream.writeUTF(name[i]);
                }
                dataOutputStream.flush();
                dataOutputStream.close();

                byte[] data = byteArrayOutputStream.toByteArray();
                byteArrayOutputStream.close();
                rs.addRecord(data, 0, data.length);
            } else {
                stat = rs.getRecord(1); //finds the first recordstore entry and also retrieves data in recordstore
                dataInputStream = new DataInputStream(new ByteArrayInputStream(stat, 0, stat.length));

                for (int j = 0; j < 8; j++) {
                    scores[j] = dataInputStream.readInt();
                    name[j] = dataInputStream.readUTF();
                }
                dataInputStream.close();
            }
            rs.closeRecordStore();
        } catch (Exception e) {
            // On any failure the arrays keep the values read so far, with the rest left at their
            // initial dashes and zeros.
            System.out.println(" ERROR  :" + e);
        }
    }

    /**
     * Rewrites record 1 of SCORE with all eight pairs in the same order getHighScores reads them;
     * failures are ignored, so the table in memory can differ from storage.
     */
    public void setHighScore() {
        try {
            rs = RecordStore.openRecordStore("SCORE", true);
            ByteArrayOutputStream byteArrayOutputStream = null;
            DataOutputStream dataOutputStream = null;
            byteArrayOutputStream = new ByteArrayOutputStream(60);
            dataOutputStream = new DataOutputStream(byteArrayOutputStream);

            for (int j = 0; j < 8; j++) {
                dataOutputStream.writeInt(scores[j]);
                dataOutputStream.writeUTF(name[j]);
            }
            dataOutputStream.flush();
            dataOutputStream.close();
            byte[] data = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
            rs.setRecord(1, data, 0, data.length);
            rs.closeRecordStore();
        } catch (Exception e) {
        }
    }

    /**
     * Font sizes 0 and 1 become 2 and 3, and fontType is size minus 2, so sizes 0 and 2 share font
     * type 0, 1 and 3 share type 1, and 4 gives type 2; only sizes 0 to 4 fall inside the
     * three-entry font tables. Alignment 0 starts at xPos, 1 centres within textRectWidth, and any
     * other value ends the line at xPos.
     */
    public void drawString(String text, Graphics g, int xPos, int yPos, int fontSize, int textRectWidth, int textHorizontalAlignment) {
        if (fontSize == 0) {
            fontSize = 2;
        } else if (fontSize == 1) {
            fontSize = 3;
        }
        int fontType = fontSize - 2;
        int lineBegin;
        int lineEnd;
        int lineWidth;
        int charWidth;
        char[] chars = text.toCharArray();

        lineEnd = 0;

        // The clip is saved because each glyph is drawn through a narrowed clip, which has to be
        // undone after every character.
        int originalClipX = g.getClipX();
        int originalClipY = g.getClipY();
        int originalClipWidth = g.getClipWidth();
        int originalClipHeight = g.getClipHeight();

        // Set when a single word is wider than the whole line, so that the line ends mid-word and
        // the next line starts at the character that did not fit, instead of skipping it as it
        // would skip a space.
        int skipNextCharIndex = 0;

        // b marks where each line starts; at the end of the pass it jumps to lineEnd, and the
        // loop's b++ then moves past the space or newline that ended the line.
        for (int b = 0; b < chars.length; b++) {
            lineWidth = 0;
            charWidth = 0;
            int i = b;
            lineBegin = b;

            // charWidth collects the width of the word being measured and lineWidth the width of
            // words already accepted; the line ends at the last accepted break once adding the
            // current word would pass textRectWidth.
            while (lineWidth + charWidth <= textRectWidth) {
                // The end of the text or a newline (10) accepts the current word and ends the line
                // there.
                if (i == chars.length || chars[i] == 10) {
                    lineWidth += charWidth;
                    lineEnd = i;
                    break;
                } else if ((chars[i] == 32) || (chars[i] == 160)) {
                    lineWidth += charWidth;
                    lineEnd = i;
                    charWidth = 3;
                } else if ((chars[i] > 32) && (chars[i] <= 127)) {
                    charWidth += charWidths[fontType][chars[i] - 33];
                    // The first word alone is wider than the line, so it is cut here and the line
                    // ends at i.
                    if (lineWidth == 0 && charWidth > textRectWidth) {
                        lineWidth += charWidth;
                        lineEnd = i;
                        skipNextCharIndex = 1;
                        break;
                    }
                } else {
                    lineWidth += charWidth;
                    lineEnd = i;
                    charWidth = 3;
                }
                i++;
            }

            int x;
            if (textHorizontalAlignment == 0) {
                x = xPos;
            } else if (textHorizontalAlignment == 1) {
                // Centres by splitting the unused width evenly: a 100-pixel box with a 40-pixel
                // line starts 30 pixels right of xPos.
                x = xPos + ((textRectWidth - lineWidth) >> 1);
            } else {
                x = xPos - lineWidth;
            }
            // lineEnd is exclusive, so the space or newline that ended the line is not drawn.
            for (i = lineBegin; i < lineEnd; i++) {
                int charIndex = chars[i] - 33;
                if ((chars[i] > 32) && (chars[i] != 160)) {
                    if (chars[i] > 127) {
                        // The three curly quote marks 8216, 8217 and 8219 are drawn with the
                        // apostrophe (39) glyph; other characters above 127 draw nothing and only
                        // advance 3 pixels.
                        if (chars[i] == 8217 || chars[i] == 8216 || chars[i] == 8219) {
                            chars[i] = 39;
                            charIndex = chars[i] - 33;
                            // The sheet holds 16 glyphs per column: charIndex >> 4 picks the
                            // column and charIndex & 0xF the row, and the sheet is shifted left
                            // and up by that many cells so the glyph lands at (x, yPos). For 'A'
                            // in font type 0, index 32 gives column 2, row 0, so the sheet is
                            // drawn at x - 68.
                            g.clipRect(x, yPos, charWidths[fontType][charIndex] + 1, glyphSizes[(fontType << 1) + 1]);
                            g.drawImage(fontImages[fontType],
                                    x - (charIndex >> 4) * glyphSizes[(fontType << 1)], yPos - (charIndex & 0xF) * glyphSizes[(fontType << 1) + 1], Graphics.LEFT | Graphics.TOP);
                        }
                        x += 3;
                    } else {
                        // The clip is one pixel wider than the glyph's advance, so a glyph may
                        // reach one pixel into the next cell.
                        g.clipRect(x, yPos, charWidths[fontType][charIndex] + 1, glyphSizes[(fontType << 1) + 1]);
                        g.drawImage(fontImages[fontType],
                                x - (charIndex >> 4) * glyphSizes[(fontType << 1)], yPos - (charIndex & 0xF) * glyphSizes[(fontType << 1) + 1], Graphics.LEFT | Graphics.TOP);
                        x += charWidths[fontType][charIndex];
                    }
                } else {
                    // Spaces and no-break spaces advance 8 pixels here, while measurement counted
                    // them as 3.
                    x += 8;
                }
                g.setClip(originalClipX, originalClipY, originalClipWidth, originalClipHeight);
            }
            g.setClip(originalClipX, originalClipY, originalClipWidth, originalClipHeight);
            // Each new line moves down by the cell height plus 3, for example 29 + 3 = 32 pixels
            // for font type 0.
            yPos += glyphSizes[(fontType << 1) + 1] + 3;
            b = lineEnd - (skipNextCharIndex == 1 ? 1 : 0);
            skipNextCharIndex = 0;
        }
    }

    /**
     * Draws only characters found in numberString, at a fixed advance per font size; other
     * characters are skipped without moving the pen, a space advances 3 pixels and a newline
     * returns to xPos and moves down 11.
     */
    public void drawNumber(String text, Graphics g, int xPos, int yPos, int fontSize) {
        int rollX = xPos;
        int originalClipX = g.getClipX();
        int originalClipY = g.getClipY();
        int originalClipWidth = g.getClipWidth();
        int originalClipHeight = g.getClipHeight();
        char[] chr = text.toCharArray();

        for (int i = 0; i < chr.length; i++) {
            // The clip is restored before each character because the previous glyph left it
            // narrowed to its own cell.
            g.setClip(originalClipX, originalClipY, originalClipWidth, originalClipHeight);

            switch (chr[i]) {

                case ' ':
                    rollX += 3;
                    break;
                case '\n':
                    yPos += 11;
                    rollX = xPos;
                    break;
                default:
                    if (chr[i] > 32 && chr[i] < 123) {
                        // The index is the glyph's slot in the strip: for '7' at size 0 the strip
                        // is drawn 7 * 14 = 98 pixels to the left so only that digit shows through
                        // the 14-by-20 clip.
                        int index = numberString.indexOf(chr[i]);

                        if (index != -1 && index < numberString.length()) {
                            // Each size has its own cell width and height; a size outside 0 to 5
                            // draws nothing and does not advance.
                            switch (fontSize) {
                                case 0:
                                    g.clipRect(rollX, yPos, 14, 20);
                                    g.drawImage(numberFonts[fontSize], rollX - index * 14, yPos, Graphics.LEFT | Graphics.TOP);
                                    rollX += 14;
                                    break;
                                case 1:
                                    g.clipRect(rollX, yPos, 18, 22);
                                    g.drawImage(numberFonts[fontSize], rollX - index * 18, yPos, Graphics.LEFT | Graphics.TOP);
                                    rollX += 18;
                                    break;
                                case 2:
                                    g.clipRect(rollX, yPos, 12, 16);
                                    g.drawImage(numberFonts[fontSize], rollX - index * 12, yPos, Graphics.LEFT | Graphics.TOP);
                                    rollX += 12;
                                    break;
                                case 3:
                                    g.clipRect(rollX, yPos, 12, 16);
                                    g.drawImage(numberFonts[fontSize], rollX - index * 12, yPos, Graphics.LEFT | Graphics.TOP);
                                    rollX += 12;
                                    break;
                                case 4:
                                    g.clipRect(rollX, yPos, 30, 53);
                                    g.drawImage(numberFonts[fontSize], rollX - index * 30, yPos, Graphics.LEFT | Graphics.TOP);
                                    rollX += 30;
                                    break;
                                case 5:
                                    g.clipRect(rollX, yPos, 21, 28);
                                    // Size 5 draws from largeNumberFont, since numberFonts has
                                    // only five entries, 0 to 4.
                                    g.drawImage(largeNumberFont, rollX - index * 21, yPos, Graphics.LEFT | Graphics.TOP);
                                    rollX += 21;
                                    break;
                            }
                        }
                    }
                    break;
            }
        }
        // Restored once more because the last glyph's narrowed clip would otherwise stay on the
        // Graphics object after this method returns.
        g.setClip(originalClipX, originalClipY, originalClipWidth, originalClipHeight);
    }
}
