// Stand-in for MMAPI (JSR 135) javax.microedition.media.Manager: creates players for sampled audio.
package javax.microedition.media;

import java.io.InputStream;

public final class Manager {
    private Manager() {
    }

    public static Player createPlayer(InputStream stream, String type) throws MediaException {
        return new SampledPlayer(stream, type);
    }
}
