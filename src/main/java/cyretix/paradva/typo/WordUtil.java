package cyretix.paradva.typo;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class WordUtil {
	
	/**
	 * Reads the list of words from DCIM/Typography/words.txt.  If this file does not exist or
	 * holds no words, some default words are added and persisted.
	 * 
	 * @param ctx The Activity whose application holds the word list.
	 */
	public static void readWordsFile(Activity ctx) {
		Log.i("Events", "Reading words file...");

		((ApplicationModel) ctx.getApplication()).wordList = new ArrayList<String>();

		// The list is replaced with a fresh object before reading, so anything holding the
		// previous list does not see these words.
		File file =new File(Environment.getExternalStorageDirectory() + "/DCIM/Typography/words.txt");
		if(file.exists()) {
			System.out.println("Words list found.");

			try {
				BufferedReader br=new BufferedReader(new InputStreamReader(new FileInputStream(file)));
				String line;
				// Every line becomes one word, blank lines included. An IOException partway
				// through keeps the lines read so far.
				while ((line=br.readLine()) != null) {
					((ApplicationModel) ctx.getApplication()).wordList.add(line);
				}
				br.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// An empty file is treated like a missing one: defaults are added and written back.
			if (((ApplicationModel) ctx.getApplication()).wordList.size() > 0) {
				Log.i("Events", "m_wordList: " + ((ApplicationModel) ctx.getApplication()).wordList.toString());
			} else {
				WordUtil.addDefaultWords(ctx);
			}
		}else {
			System.out.println("Words list NOT found.");
			WordUtil.addDefaultWords(ctx);
		}

	}
	
	/**
	 * Adds some default words if there are no words in the list.
	 * 
	 * @param ctx The Context from which the method was called.
	 */
	private static void addDefaultWords(Activity ctx) {
		// Appends rather than clears; both callers reach here only with an empty list.
		Log.i("Events", "Defaulting words...");
		((ApplicationModel) ctx.getApplication()).wordList.add("Love");
		((ApplicationModel) ctx.getApplication()).wordList.add("Smile");
		((ApplicationModel) ctx.getApplication()).wordList.add("Happy");
		
		WordUtil.saveWordsList(ctx);
	}

	/**********************************************************************************************
	 * Saves a list of words to a file called words.txt in the DCIM/Typography folder.
	 * 
	 * @param ctx The Context from which the method is being called.
	 */
	public static void saveWordsList(Activity ctx) {
		Log.i("Events", "Saving words file...");

		File dir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Typography");
		File wordsFile = new File(Environment.getExternalStorageDirectory() + "/DCIM/Typography/words.txt");

		try {
			// mkdir makes only the last directory, so DCIM must already exist. On failure a toast
			// is shown and writing is still tried.
			if (!dir.isDirectory()) {
				System.out.println("Directory does not exist.  Making directory.");
				if (dir.mkdir()) {
					System.out.println("Created directory.");
				}
				else {
					System.out.println("Could not create directories.");
					Toast.makeText(ctx.getApplicationContext(), "Error: words list could not be created.", Toast.LENGTH_SHORT).show();
				}
			}

			// FileWriter truncates the file, so each save replaces its contents with one word per
			// line in list order, which is the format readWordsFile parses.
			if (wordsFile.exists()) {
				System.out.println("Words file exists.");
				BufferedWriter outputWriter = null;
				outputWriter = new BufferedWriter(new FileWriter(wordsFile));
				for (String wordString : ((ApplicationModel) ctx.getApplication()).wordList) {
					System.out.println("Adding " + wordString);
					outputWriter.write(wordString);
					outputWriter.newLine();
				}
				// Flush the stream
				outputWriter.close();
				System.out.println("Text file Persisted");
			} else {
				System.out.println("Words file DOES NOT exist.  Creating words file.");
				File fileTopersist = new File(Environment.getExternalStorageDirectory() + "/DCIM/Typography/words.txt");
				try {
					fileTopersist.createNewFile();
					System.out.println("Words file created.");
					BufferedWriter outputWriter = null;
					outputWriter = new BufferedWriter(new FileWriter(fileTopersist));
					for (String wordString : ((ApplicationModel) ctx.getApplication()).wordList) {
						System.out.println("Adding " + wordString);
						outputWriter.write(wordString);
						outputWriter.newLine();
					}
					// Flush the stream
					outputWriter.close();
					System.out.println("Text file Persisted");
				} catch (IOException e) {
					System.out.println("IOException");
					e.printStackTrace();
					Log.i("Events", e.toString());
				}
			}
		}catch (IOException e){
			Log.i("Events", e.toString());
			Toast.makeText(ctx.getApplicationContext(), "Error: words list could not be saved.", Toast.LENGTH_SHORT).show();
		}
	}
}
