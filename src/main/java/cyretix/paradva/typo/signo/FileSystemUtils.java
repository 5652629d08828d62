/*
 * Writes a bitmap as a PNG to external storage and returns its absolute path, or "" on any
 * failure. Persistent saves get a timestamped name in /DCIM/Typography/ and are handed to
 * SingleMediaScanner. Other saves overwrite a single image.png in a "temp" subfolder that holds a
 * .nomedia file. Storage state and folder creation are checked first, with a toast when either
 * fails.
 */
package cyretix.paradva.typo.signo;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileSystemUtils {


    public static final String APPLICATION_FILES_FOLDER_NAME = "/DCIM/Typography/";
    public static final String TMP_FILES_FOLDER_NAME =  "tmp";
    private static final String TMP_IMAGE_FILE = "image.png";
    /**
     * %s takes whole seconds since the epoch. Two saves in the same second get the same name, so
     * createNewFile fails and "" is returned.
     */
    private static final String TEMP_IMAGE_FILE = "Signography-%s.png";
    private static final String NO_MEDIA_FILE = ".nomedia";

    public static String saveImageToExternalStorage(Context mContext, Bitmap image, boolean isPersistent) {

        String path = "";
        if (!isCanWeWriteToExternalStorage(mContext)) {
            return path;
        }

        File dir = getFolder(mContext, APPLICATION_FILES_FOLDER_NAME);
        if (dir == null) {
            return path;
        }

        File file = null;

        if (isPersistent) {

            file = new File(dir, generateFileName(mContext));
        } else {

            // getFolder uses mkdir, which creates only the last level; this works because the
            // parent was made just above.
            dir = getFolder(mContext, APPLICATION_FILES_FOLDER_NAME+"temp");
            if (dir == null) {
                return path;
            }

            File nomediafile = new File(dir, NO_MEDIA_FILE);
            if (!nomediafile.exists())   {
                try {
                    // A false result aborts, but an IOException is only printed and the save goes
                    // on.
                    if (!nomediafile.createNewFile()){
                        return path;

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            file = new File(dir, TMP_IMAGE_FILE);
            if (file.exists()) {
                // Cleared so that createNewFile below can succeed.
                file.delete();
            }
        }

        OutputStream outputStream = null;
        try {
            // Returns false when the file already exists, which ends the save with "".
            if (!file.createNewFile()) {
                return path;
            }
            outputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality value is ignored. A failed write (storage full)
            // makes compress return false rather than throw.
            if (!image.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                // This return and the one above still run the finally block, which closes the
                // stream.
                return path;
            }
            outputStream.flush();
            outputStream.close();
            if (isPersistent) {
                // Built only for its effect; only persistent files are passed to the media
                // scanner.
                new SingleMediaScanner(mContext, file);
            }
            path = file.getAbsolutePath();

        } catch (IOException e) {
        	
            e.printStackTrace();
        } finally {
            // Closes the stream also when writing or flushing threw; a second close does nothing.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return path;
    }

    private static String generateFileName(Context mContext) {
        return String.format(TEMP_IMAGE_FILE, System.currentTimeMillis() / 1000l);

    }

    private static File getFolder(Context mContext, String folderName) {
        File dir = new File(Environment.getExternalStorageDirectory().toString() +
                "/" + folderName);

        if (!dir.exists()) {
            if (!dir.mkdir()) {
                // The toast shows this literal text, not a string resource.
                Toast.makeText(mContext, "cannot_create_new_folder_on_sd", Toast.LENGTH_LONG).show();
                return null;
            }
        }
        return dir;
    }

    private static boolean isCanWeWriteToExternalStorage(Context mContext) {

        boolean mExternalStorageAvailable, mExternalStorageWriteable;
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageAvailable = mExternalStorageWriteable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
            Toast.makeText(mContext, "cannot_write_on_sd", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(mContext, "error_cannot_write_on_sd", Toast.LENGTH_LONG).show();
            mExternalStorageAvailable = mExternalStorageWriteable = false;
        }
        // True only in MEDIA_MOUNTED; read-only media and every other state give false after a
        // toast.
        return mExternalStorageAvailable & mExternalStorageWriteable;

    }
}
