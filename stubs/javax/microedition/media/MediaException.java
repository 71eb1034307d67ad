// Stand-in for MMAPI (JSR 135) javax.microedition.media.MediaException.
package javax.microedition.media;

public class MediaException extends Exception {
    public MediaException(String reason) {
        super(reason);
    }
}
