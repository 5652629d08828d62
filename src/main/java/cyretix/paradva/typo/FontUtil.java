/*
 * Loads a list of font file names, one per line, from fonts.txt under DCIM/Typography on external
 * storage into the ApplicationModel's fontList, and writes that list back to the same file.
 * readFontsFile fills the list and falls back to addDefaultFont when the file is missing or gives
 * no lines. addDefaultFont installs three fixed names and calls saveFontsList, so the next read
 * finds a non-empty file. All state is shared through the activity's Application, which must be an
 * ApplicationModel or the casts throw.
 */
package cyretix.paradva.typo;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class FontUtil {
    /**
     * Starts from a new empty list rather than appending, so calling this again does not duplicate
     * entries. Each line becomes one entry as read, without its line terminator; for example, a
     * file holding "Aldo.ttf" and "Cafeta.ttf" on two lines yields a two-entry list.
     */
    public static void readFontsFile(Activity parentActivity)
    {
        System.out.println("Reading fonts file...");
        ((ApplicationModel) parentActivity.getApplication()).fontList = new ArrayList<String>();

        // This path matches the one saveFontsList writes, so a list saved there is what is read
        // back here.
        File f = new File(Environment.getExternalStorageDirectory() + "/DCIM/Typography/fonts.txt");
        if (f.exists())
        {
            System.out.println("Fonts list found.");
            BufferedReader reader = null;
            try {

                reader = new BufferedReader(new InputStreamReader(new FileInputStream(f)));

                // do reading, usually loop until end of file reading
                String mLine;
                while ((mLine = reader.readLine()) != null) {
                    //process line
                    ((ApplicationModel) parentActivity.getApplication()).fontList.add(mLine);
                    System.out.println("Read '" + mLine + "' font from file into memory");
                }
                reader.close();
            } catch (FileNotFoundException ex) {
                // We already checked to see if file exists, so this should not happen
                ex.printStackTrace();
            } catch (IOException ex) {
                // On a read error, lines read before the failure stay in the list; if none were
                // read, the size check below still applies the defaults.
                ex.printStackTrace();
            }
            // An empty file is treated like a missing one: defaults are installed and also written
            // over the file.
            if (((ApplicationModel) parentActivity.getApplication()).fontList.size() > 0)
            {
                Log.i("Events", "m_fontList: " + ((ApplicationModel) parentActivity.getApplication()).fontList.toString());
            }
            else
            {
                addDefaultFont(parentActivity);
            }
        }
        else
        {
            System.out.println("Fonts list NOT found.");
            addDefaultFont(parentActivity);
        }
    }
    /**
     * Discards whatever the list held before adding the three default names.
     */
    private static void addDefaultFont(Activity parentActivity)
    {
        Log.i("Events", "Defaulting font...");
        //If no other fonts are persisted, then populate the collection with the default fonts
        ((ApplicationModel) parentActivity.getApplication()).fontList = new ArrayList<String>();
        ((ApplicationModel) parentActivity.getApplication()).fontList.add("Aldo.ttf");
        ((ApplicationModel) parentActivity.getApplication()).fontList.add("rabiohead.ttf");
        ((ApplicationModel) parentActivity.getApplication()).fontList.add("Cafeta.ttf");
        saveFontsList(parentActivity);
    }
    /**
     * Returns early on a null activity because the list lives on its Application. Each entry is
     * followed by newLine, matching readLine in readFontsFile, so saving and then reading gives
     * back the same list.
     */
    public static void saveFontsList(Activity parentActivity)
    {
        if (parentActivity == null)
        {
            System.out.println("Parent activity was null.  Cannot proceed");
            return;
        }
        Log.i("Events", "Saving fonts file...");
        File f = new File(Environment.getExternalStorageDirectory() + "/DCIM/Typography");
        File fo = new File(Environment.getExternalStorageDirectory() + "/DCIM/Typography/fonts.txt");
        try {
            // mkdir creates only the last directory level. Its result is only logged, and writing
            // goes ahead either way; a failure then shows up as an IOException caught at the end.
            if (!f.isDirectory()) {
                System.out.println("Directory does not exist.  Making directory.");
                boolean success = f.mkdir();
                if (success) {
                    System.out.println("Created directory.");
                } else {
                    System.out.println("Could not create directories.");
                }
            }
            // Erase the existing contents before writing the list again
            if (fo.exists())
            {
                System.out.println("Fonts file exists.  Erasing.");
                // A FileWriter opened without the append flag truncates the file, and writing an
                // empty string leaves it empty.
                BufferedWriter writer = new BufferedWriter(new FileWriter(fo));
                writer.write(new String());
                writer.close();

            BufferedWriter output;
            System.out.println("Opening writer...writing fonts to file.");
            // Opening a second non-appending writer truncates again, so the file ends up holding
            // only the current list.
            output = new BufferedWriter(new FileWriter(fo));

            if (((ApplicationModel) parentActivity.getApplication()).fontList == null)
            {
                System.out.println("Fonts list on the model is NULL!!!!!!!!!!");
            }
            System.out.println("Looping through model fonts list which has " + ((ApplicationModel) parentActivity.getApplication()).fontList.size() + " fonts.");
            for (String font : ((ApplicationModel) parentActivity.getApplication()).fontList)
            {

                System.out.println("Writing " + font + " to file.");
                output.write(font);
                output.newLine();
            }
            output.close();

            System.out.println("Text file Persisted");
            }
            else
            {
                // Writes the same one-name-per-line format as the branch above.
                System.out.println("Fonts file DOES NOT exist.  Creating fonts file.");
                File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/Typography/fonts.txt");
                try {
                    file.createNewFile();
                    System.out.println("Fonts file created.");
                    // FileWriter creates the file if needed, so writing proceeds whatever
                    // createNewFile returned.
                    BufferedWriter output = new BufferedWriter(new FileWriter(file));
                    for (String font : ((ApplicationModel) parentActivity.getApplication()).fontList)
                    {
                        System.out.println("Writing " + font + " to file.");
                        output.write(font);
                        output.newLine();
                    }
                    output.close();

                    System.out.println("Text file Persisted");
                }catch (IOException e) {
                    System.out.println("IOException");
                    e.printStackTrace();
                    Log.i("Events", e.toString());
                }
            }
        }
        catch (IOException e) {
            System.out.println("IOException");
            e.printStackTrace();
            Log.i("Events", e.toString());
        }
    }
}
