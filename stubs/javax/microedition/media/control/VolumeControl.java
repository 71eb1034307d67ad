// Stand-in for MMAPI (JSR 135) javax.microedition.media.control.VolumeControl: only what SoundPlayer calls.
package javax.microedition.media.control;

import javax.microedition.media.Control;

public interface VolumeControl extends Control {
    int setLevel(int level);
}
