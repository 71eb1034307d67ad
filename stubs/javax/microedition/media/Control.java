// Stand-in for MMAPI (JSR 135) javax.microedition.media.Control, which MicroEmulator does not serve in working form.
package javax.microedition.media;

public interface Control {
}
