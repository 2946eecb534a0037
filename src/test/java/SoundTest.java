/*
 * Sets the volume on the sound screen, then hits a duck and checks the events that AudioPlayer's
 * player sends. record wraps the AudioPlayer's listener so that each event is saved with the
 * player's state, media time and volume level, then forwarded to the game. count and find search
 * the saved events. The stub player reports its end from the clip's line events, so the test waits
 * for events with Host.waitFor.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Vector;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

import org.junit.Test;

public class SoundTest {

    /** Job 12: a duck hit plays duck.wav through AudioPlayer at the volume set on the sound screen. */
    @Test
    public void aDuckHitPlaysItsSoundAtTheChosenVolume() throws Exception {
        Host.startAtMainMenu();
        Host.tap(250, 380);
        Host.waitForState(4);
        Host.tap(90, 270);
        Host.waitForState(2);
        Host.press(100, 330);
        Host.drag(120, 330);
        Host.release(120, 330);
        assertEquals(30, Host.midlet.soundVolume);
        Host.back(4);
        Host.back(3);
        Host.openGame(3);
        Host.waitFor("the duck intro", () -> Host.canvas.duckShootGame != null && DuckShootScreen.state == 9);
        DuckShootScreen duck = Host.canvas.duckShootGame;

        final List<Object[]> events = new Vector<Object[]>();
        record(duck.sound, events);
        Host.tap(180, 320);
        Host.waitFor("play", () -> duck.phase == 0);
        // Keeps tapping until a duck is hit, since a single tap may miss.
        Host.tapUntil("a duck hit", 180, 580, () -> duck.hitCount > 0);
        Host.waitFor("the end of the sound", () -> find(events, PlayerListener.END_OF_MEDIA) != null);
        Object[] started = find(events, PlayerListener.STARTED);
        assertEquals(Integer.valueOf(Player.STARTED), started[1]);
        // The level at the STARTED event matches the 30 set on the sound screen.
        assertEquals(Integer.valueOf(30), started[3]);
        // A positive media time at the end shows that the clip actually played.
        assertTrue((Long) find(events, PlayerListener.END_OF_MEDIA)[2] > 0);

        // a clip prepared for three loops plays three times
        duck.sound.prepare("/res/menuImg/sound/duck.wav", 3);
        // Clears the first clip's events so that only the new clip's loops are counted.
        events.clear();
        record(duck.sound, events);
        duck.sound.play();
        Host.waitFor("three loops", () -> count(events, PlayerListener.END_OF_MEDIA) == 3);
    }

    /** Records each event of the sound's next player before the game's listener takes it. */
    private static void record(AudioPlayer sound, final List<Object[]> events) {
        final PlayerListener game = sound.playerListener;
        sound.playerListener = new PlayerListener() {
            public void playerUpdate(Player player, String event, Object data) {
                events.add(new Object[] {event, Integer.valueOf(player.getState()), Long.valueOf(player.getMediaTime()),
                        Integer.valueOf(((VolumeControl) player.getControl("VolumeControl")).getLevel())});
                // Forwarded after saving, so the game still reacts to each event.
                game.playerUpdate(player, event, data);
            }
        };
    }

    private static int count(List<Object[]> events, String event) {
        int n = 0;
        // toArray copies the list, so events added from the player's thread don't disturb the
        // loop.
        for (Object[] e : events.toArray(new Object[0][])) {
            // Identity comparison: the saved events are the PlayerListener constants themselves.
            n += e[0] == event ? 1 : 0;
        }
        return n;
    }

    private static Object[] find(List<Object[]> events, String event) {
        for (Object[] e : events.toArray(new Object[0][])) {
            if (e[0] == event) {
                return e;
            }
        }
        return null;
    }
}
