package cyretix.paradva.typo.signo;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

/**
 * Asks the media scanner to index one file so that galleries show it; disconnects when done.
 */
public class SingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    private final MediaScannerConnection mConnection;
    private final File mFile;

    public SingleMediaScanner(Context context, File file) {
        mFile = file;
        mConnection = new MediaScannerConnection(context, this);
        mConnection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        mConnection.scanFile(mFile.getAbsolutePath(), null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        mConnection.disconnect();
    }
}
