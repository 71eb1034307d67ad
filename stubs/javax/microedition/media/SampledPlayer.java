// Stand-in for an MMAPI (JSR 135) player: decodes sampled audio with javax.sound.sampled and moves
// through the MMAPI states; these machines have no sound device, so start prints what it plays,
// and the clip stays STARTED for its own length before it returns to PREFETCHED.
package javax.microedition.media;

import java.io.BufferedInputStream;
import java.io.InputStream;
import javax.microedition.media.control.VolumeControl;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

final class SampledPlayer implements Player, VolumeControl {
    private final String type;
    private final double seconds;
    private int state = UNREALIZED;
    private int level = 100;
    private long endsAt;

    SampledPlayer(InputStream stream, String type) throws MediaException {
        this.type = type;
        try (AudioInputStream audio = AudioSystem.getAudioInputStream(new BufferedInputStream(stream))) {
            seconds = audio.getFrameLength() / audio.getFormat().getFrameRate();
        } catch (Exception e) {
            throw new MediaException("cannot decode " + type + ": " + e);
        }
    }

    public synchronized int getState() {
        if (state == STARTED && System.currentTimeMillis() >= endsAt) {
            state = PREFETCHED;
        }
        return state;
    }

    public synchronized void realize() {
        if (state == UNREALIZED) {
            state = REALIZED;
        }
    }

    public synchronized void prefetch() {
        realize();
        if (state == REALIZED) {
            state = PREFETCHED;
        }
    }

    public synchronized void start() {
        prefetch();
        if (getState() == PREFETCHED) {
            state = STARTED;
            endsAt = System.currentTimeMillis() + (long) (seconds * 1000);
            System.out.println("Player started: " + type + ", " + seconds + " s, volume " + level);
        }
    }

    public synchronized void stop() {
        if (getState() == STARTED) {
            state = PREFETCHED;
            System.out.println("Player stopped: " + type);
        }
    }

    public Control getControl(String controlType) {
        return controlType.endsWith("VolumeControl") ? this : null;
    }

    public synchronized int setLevel(int level) {
        this.level = Math.max(0, Math.min(100, level));
        return this.level;
    }
}
