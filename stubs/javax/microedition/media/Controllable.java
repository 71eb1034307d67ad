// Stand-in for MMAPI (JSR 135) javax.microedition.media.Controllable: only what SoundPlayer calls.
package javax.microedition.media;

public interface Controllable {
    Control getControl(String controlType);
}
