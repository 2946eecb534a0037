/*
 * Stand-in for MicroEmulator 2.0.4's javax.microedition.media.Manager (see README). That one answers
 * null for "audio/X-wav" and its players never start, and no working JSR-135 implementation is
 * served. This one gives a player that decodes the WAV into a javax.sound.sampled.Clip and plays
 * it. It comes ahead of MicroEmulator on the class path of the tests and of the start command, and
 * never goes into the MIDlet JAR. Only what AudioPlayer calls does work.
 */
package javax.microedition.media;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.media.control.VolumeControl;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

public final class Manager {

    private Manager() {
    }

    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        if (stream == null) {
            throw new MediaException("no media");
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int read; (read = stream.read(buffer)) > 0;) {
            data.write(buffer, 0, read);
        }
        return new ClipPlayer(data.toByteArray());
    }

    private static final class ClipPlayer implements Player, VolumeControl, LineListener {
        private final byte[] wav;
        private final Vector listeners = new Vector();
        private Clip clip;
        private volatile int state = UNREALIZED;
        private int level = 100;

        ClipPlayer(byte[] wav) {
            this.wav = wav;
        }

        public void realize() throws MediaException {
            if (state != UNREALIZED) {
                return;
            }
            try {
                clip = AudioSystem.getClip();
                clip.addLineListener(this);
                clip.open(AudioSystem.getAudioInputStream(new ByteArrayInputStream(wav)));
            } catch (Exception e) {
                throw new MediaException(e.toString());
            }
            state = REALIZED;
            applyLevel();
        }

        public void start() throws MediaException {
            realize();
            if (state == STARTED) {
                return;
            }
            // A clip that ran to its end starts again from the beginning.
            if (clip.getFramePosition() >= clip.getFrameLength()) {
                clip.setFramePosition(0);
            }
            state = STARTED;
            clip.start();
            notifyListeners(PlayerListener.STARTED, Long.valueOf(getMediaTime()));
        }

        public void stop() throws MediaException {
            if (state != STARTED) {
                return;
            }
            state = PREFETCHED;
            clip.stop();
            notifyListeners(PlayerListener.STOPPED, Long.valueOf(getMediaTime()));
        }

        public long setMediaTime(long now) throws MediaException {
            if (clip == null) {
                throw new IllegalStateException("not realized");
            }
            clip.setMicrosecondPosition(now);
            return getMediaTime();
        }

        public long getMediaTime() {
            return clip == null ? TIME_UNKNOWN : clip.getMicrosecondPosition();
        }

        public int getState() {
            return state;
        }

        public void close() {
            if (state == CLOSED) {
                return;
            }
            state = CLOSED;
            // Java Sound's close of a clip still playing waits up to two seconds for its playing
            // thread, so an active clip plays out and is closed when it stops (see update).
            if (clip != null && !clip.isActive()) {
                clip.close();
            }
            notifyListeners(PlayerListener.CLOSED, null);
        }

        public void addPlayerListener(PlayerListener listener) {
            if (listener != null) {
                listeners.addElement(listener);
            }
        }

        public Control getControl(String type) {
            return "VolumeControl".equals(type) || "javax.microedition.media.control.VolumeControl".equals(type) ? this : null;
        }

        public int setLevel(int level) {
            this.level = Math.max(0, Math.min(100, level));
            applyLevel();
            return this.level;
        }

        public int getLevel() {
            return level;
        }

        /** The level 0..100 becomes the clip's gain in decibels, where the line offers one. */
        private void applyLevel() {
            if (clip == null || !clip.isControlSupported(FloatControl.Type.MASTER_GAIN)) {
                return;
            }
            FloatControl gain = (FloatControl) clip.getControl(FloatControl.Type.MASTER_GAIN);
            float decibels = level == 0 ? gain.getMinimum() : (float) (20 * Math.log10(level / 100.0));
            gain.setValue(Math.max(gain.getMinimum(), Math.min(gain.getMaximum(), decibels)));
        }

        /** The clip stops by itself at its last frame: that is the end of media, or of a closed player's clip. */
        public void update(LineEvent event) {
            if (event.getType() == LineEvent.Type.STOP && state == CLOSED) {
                clip.close();
            } else if (event.getType() == LineEvent.Type.STOP && state == STARTED
                    && event.getFramePosition() >= clip.getFrameLength()) {
                state = PREFETCHED;
                notifyListeners(PlayerListener.END_OF_MEDIA, Long.valueOf(getMediaTime()));
            }
        }

        private void notifyListeners(String event, Object data) {
            for (int i = 0; i < listeners.size(); i++) {
                ((PlayerListener) listeners.elementAt(i)).playerUpdate(this, event, data);
            }
        }

        public void prefetch() {
        }

        public void deallocate() {
        }

        public long getDuration() {
            return TIME_UNKNOWN;
        }

        public String getContentType() {
            return "audio/x-wav";
        }

        public void setLoopCount(int count) {
        }

        public void removePlayerListener(PlayerListener listener) {
        }

        public Control[] getControls() {
            return new Control[] {this};
        }

        public void setMute(boolean mute) {
        }

        public boolean isMuted() {
            return false;
        }
    }
}
