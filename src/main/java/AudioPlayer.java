/*
 * Plays a WAV resource on a background thread and can repeat it a set number of times. prepare
 * must run before play: it builds the listener, closes any earlier player and records the path and
 * loop count. play then creates, realizes and starts a player under the object's lock, and the
 * listener calls play again at each end of media while passes remain. The player, the loop
 * counters and volume are shared by the caller's thread, the play threads and the listener
 * callbacks. rewind stops a running clip and sets it back to the start, and release closes the
 * player so the next play opens the resource again.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public final class AudioPlayer {
	private Player player;
	private String lastEvent = "";
	private VolumeControl volumeControl;
	/**
	 * Read only when a player is created, so a change takes effect after the next release and
	 * play.
	 */
	public int volume = 100;
	/**
	 * Counts down by one at each finished pass while looping.
	 */
	private int loopLimit;
	/**
	 * Set from loopLimit at each play, so the listener acts only on the end of the pass it
	 * started.
	 */
	private int currentLoop = -1;
	private boolean looping = false;
	private String resourcePath;
	public PlayerListener playerListener;
    /**
     * Each constructor ignores its argument and leaves all fields at their defaults.
     */
    public AudioPlayer(CarnivalCanvas defaultCanvas){}
    public AudioPlayer(CupBettingScreen defaultCanvas){}
    public AudioPlayer(WhackAMoleScreen defaultCanvas){}
    public AudioPlayer(SlotMachine defaultCanvas){}
    public AudioPlayer(DuckShootScreen defaultCanvas){}
    public AudioPlayer(DartsGame defaultCanvas){}

    public final void prepare(String resourcepath, int loops) {
    	this.playerListener = new PlayerListener() {

            public final void playerUpdate(Player player, String event, Object eventData) {
            	
                lastEvent = event;

                if (player != null && lastEvent == PlayerListener.END_OF_MEDIA) {
                	
                    // restart playback when the clip ends while looping, until it has played
                    // loopLimit times
                    if (looping && currentLoop == loopLimit && --loopLimit > 0) {
                    	
                        // With loops 3, play sets currentLoop to 3. The first end drops loopLimit
                        // to 2 and replays, and currentLoop becomes 2. The second end drops it to
                        // 1 and replays. The third end drops it to 0, so playback stops after
                        // three passes in all.
                        play();
                        
                    }
                    
                }
                
            }
        };
        // Closing the old player here means the next play builds a new one from the new path.
        release();
        resourcePath = resourcepath;
        loopLimit = loops;
        // A count of 0 or 1 turns looping off, so the clip plays once.
        looping = loops > 1;
    }

    public final void rewind() {
    	
        if (player != null) {
        	
            try {
            	
                // Only a playing clip is stopped and set back to time zero.
                if (player.getState() == Player.STARTED) {
                	
                    player.stop();
                    player.setMediaTime(0L);
                    
                }
                
            } catch (MediaException e) {
            	
            }
            
        }
        
    }

    public final synchronized void release() {
        if (player != null) {
        	
            player.close();
            player = null;
            
        }
        
    }

    public final void play() {
    	
        Thread pl = new Thread(new Runnable() {

            public final void run() {
            	
                // One play thread at a time, so two never both find no player and each create one.
                synchronized (AudioPlayer.this) {
                try {
                	
                    // Records which pass this start belongs to, for the end-of-media check.
                    currentLoop = loopLimit;
                    
                    if (player == null) {
                    	
                        // Created only when absent, so after prepare or release the resource is
                        // opened again.
                        player = Manager.createPlayer(this.getClass().getResourceAsStream(resourcePath), "audio/X-wav");
                        player.realize();

                        player.addPlayerListener(playerListener);
                        volumeControl = (VolumeControl) player.getControl("VolumeControl");
                        volumeControl.setLevel(volume);
                        
                    }
                    // A closed player is skipped; in any other state it is stopped and then
                    // started again.
                    if (player.getState() != Player.CLOSED) {
                    	
                        player.stop();
                        player.start();
                        
                    }
                    
                } catch (Exception e) {
                	
                    // Errors from creating or starting are only printed and never reach the
                    // caller.
                    e.printStackTrace();
                    
                }
                }
                
            }
        });
        // play returns at once, and all the work runs on this new thread.
        pl.start();

    }
}
