/*
 * Lets the user edit the word list held in ApplicationModel.wordList. onCreate loads that list
 * from words.txt through WordUtil and binds it to a ListView through the inner adapter. It also
 * wires add, clear and per-row delete actions; each one changes the shared list, rewrites the file
 * and refreshes the rows. Leaving through the done image or Back refills an empty list with three
 * default words and finishes this screen. When the words differ from the array the calling editor
 * last used, it also finishes that editor and starts a fresh one. The static fromsketch flag picks
 * whether that editor is Sketch_activity or ImageEditor.
 */
package cyretix.paradva.typo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class WordEditor extends Activity {

    private final String tag = "Events";
    dataListAdapter dataListAdapter;
    ImageView done_word;
    private ListView m_listView;
    private EditText m_edittext;
    private Button addButton;
    private Button clearAllButton;
    /**
     * Read and reset on leaving: true sends the restart check to Sketch_activity, false to
     * ImageEditor. It is cleared after one use, so a later exit falls back to ImageEditor unless
     * it is set again.
     */
    public static Boolean fromsketch=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below. WordUtil.readWordsFile
        // assigns a new ArrayList to wordList, which is why the adapter is built only after it:
        // the adapter keeps a reference to that list object, not a copy.
        setContentView(R.layout.word_editor);

        // DEBUG
        System.out.println("WordEditor started!");

        // Read the file that contains the list of words.
        WordUtil.readWordsFile(this);

        // Get the list view
        m_listView = (ListView) findViewById(R.id.wordList);

        // Setup custom adapter
        m_listView.setAdapter(new dataListAdapter(((ApplicationModel) this.getApplication()).wordList));

        // Edit text for adding a new word
        m_edittext = (EditText) findViewById(R.id.wordcam_text);

        // 'Add' button
        addButton = (Button) findViewById(R.id.btnAdd);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addWord();
            }
        });

        // More listener for 'Add' action
        m_edittext.setOnKeyListener(new EditText.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter adds, so one press adds once. Empty text returns
                // false and lets the field handle Enter normally. Text of only spaces still
                // reaches addWord, which shows its error.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        if (m_edittext.getText().length() != 0) {
                            addWord();
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        // "Clear all" button
        clearAllButton = (Button) findViewById(R.id.btnClearAll);
        clearAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAllWords();
            }
        });

        done_word = findViewById(R.id.done_word);
        done_word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An emptied list is refilled with Love, Smile and Happy and saved, so the size
                // check below then passes and this click always closes the screen.
                if (((ApplicationModel) getApplication()).wordList.size() <= 0) {
                    addDefaultWords(WordEditor.this);
                }
                if (((ApplicationModel) getApplication()).wordList.size() > 0) {
                    finish();
                    // The words are copied in list order and compared with the words the target
                    // editor last used. Arrays.equals also yields false when that array is null.
                    // Opened from the main screen there is no ImageEditor to restart.
                    String[] words= ((ApplicationModel) getApplication()).wordList.toArray(new String[((ApplicationModel) getApplication()).wordList.size() ]);
                    // The flag is cleared before the comparison, so it applies to this exit only.
                    if(fromsketch){
                        fromsketch=false;
                        Boolean arrayEquals = Arrays.equals(
                                words, Sketch_activity.words);
                        // Only a changed list restarts the sketch screen: the running
                        // Sketch_activity is finished and a new one is started.
                        if(!arrayEquals) {
                            Sketch_activity.activity.finish();
                            startActivity(new Intent(WordEditor.this, Sketch_activity.class));
                        }
                    }
                    else {
                        Boolean arrayEquals = Arrays.equals(
                                words, ImageEditor.words);
                        // Order counts in Arrays.equals, so [Love, Smile] against [Smile, Love] is
                        // treated as changed and triggers the restart.
                        if(!arrayEquals && ImageEditor.activity != null) {
                            ImageEditor.activity.finish();
                            startActivity(new Intent(WordEditor.this, ImageEditor.class));
                        }
                    }
                }
            }
        });
    }

    /**
     * Deletes a word at the given position.  Also persists the list to a file.
     *
     * @param pos The position of the word to delete.
     */
    public void deleteWord(int pos) {
        ((ApplicationModel) this.getApplication()).wordList.remove(pos);
        // The removal is written to words.txt at once. invalidateViews then rebinds the visible
        // rows, so words after pos move up one position.
        WordUtil.saveWordsList(this);

        m_listView.invalidateViews();
    }

    /**
     * Deletes all words.  Also persists the list to a file.
     */
    private void clearAllWords() {
        ((ApplicationModel) this.getApplication()).wordList.clear();
        // Saving an empty list leaves words.txt empty. The defaults come back only when the user
        // leaves through done or Back, or when WordUtil.readWordsFile next finds no words.
        WordUtil.saveWordsList(this);

        m_listView.invalidateViews();
    }

    /**
     * Counts the characters of s found in the punctuation set below, checking one character at a
     * time, so "a.b!" gives 2 and "??" gives 2. Null or whitespace-only input gives 0.
     */
    public int getSpecialCharacterCount(String s) {
        int specialPatternNum = 0;
        String specialCharacters = "/*!@#$%^&*()\"{}_[]|\\?/<>,.";
        if (s == null || s.trim().isEmpty()) {
            return 0;
        }
        for (int i = 0; i < s.length(); i++) {
            if (specialCharacters.contains(s.substring(i, i + 1))) {
                specialPatternNum++;
            }
        }
        return specialPatternNum;
    }


    /**
     * Adds a word to the list.  Also persists the list to a file.
     */
    private void addWord() {
        // Text that is blank after trimming is rejected with an error. A single visible character
        // is kept only if it is not in the punctuation set: "a" is added, while "?" is cleared
        // with an error. Two or more visible characters are added with no check. The untrimmed
        // text is what gets stored, so " cat " keeps its spaces.
        if (m_edittext.getText().toString().trim().length() > 0) {
            if (m_edittext.getText().toString().trim().length() <= 1) {
                if (getSpecialCharacterCount(m_edittext.getText().toString()) == 0) {
                    ((ApplicationModel) this.getApplication()).wordList.add(m_edittext.getText().toString());
                    WordUtil.saveWordsList(this);
                    m_edittext.setText("");
                    m_listView.invalidateViews();
                } else {
                    m_edittext.setText("");
                    m_edittext.setError("Please type Min 2 Character");
                }
            } else {
                ((ApplicationModel) this.getApplication()).wordList.add(m_edittext.getText().toString());
                WordUtil.saveWordsList(this);
                m_edittext.setText("");
                m_listView.invalidateViews();
            }
        } else {
            m_edittext.setText("");
            m_edittext.setError("Please type in a word");
        }
    }

    /**
     * Same exit path as the done image, with the lists logged before the comparison.
     * super.onBackPressed is not called; finish() closes the screen instead, and since an empty
     * list is refilled first, Back always closes it.
     */
    @Override
    public void onBackPressed() {
        if (((ApplicationModel) this.getApplication()).wordList.size() <= 0) {
            addDefaultWords(this);
        }
        if (((ApplicationModel) this.getApplication()).wordList.size() > 0) {
            finish();
            String[] words= ((ApplicationModel) getApplication()).wordList.toArray(new String[((ApplicationModel) getApplication()).wordList.size() ]);
            if(fromsketch){
                fromsketch=false;
                Boolean arrayEquals = Arrays.equals(
                        words, Sketch_activity.words);
                Log.e("wordlist", ((ApplicationModel) getApplication()).wordList.toString()+":");
                Log.e("words",Arrays.toString(words)+":");
                Log.e("ImageEditor.words",Arrays.toString(Sketch_activity.words)+":");
                if(!arrayEquals) {
                    Sketch_activity.activity.finish();
                    startActivity(new Intent(WordEditor.this, Sketch_activity.class));
                }
            }
            else {
                Boolean arrayEquals = Arrays.equals(
                        words, ImageEditor.words);
                Log.e("wordlist", ((ApplicationModel) getApplication()).wordList.toString()+":");
                Log.e("words",Arrays.toString(words)+":");
                Log.e("ImageEditor.words",Arrays.toString(ImageEditor.words)+":");
                if(!arrayEquals && ImageEditor.activity != null) {
                    ImageEditor.activity.finish();
                    startActivity(new Intent(WordEditor.this, ImageEditor.class));
                }
            }
        }
    }

    /**
     * Adds some default words if there are no words in the list.
     *
     * @param ctx The Context from which the method was called.
     */
    private static void addDefaultWords(Activity ctx) {
        // Appends Love, Smile and Happy and persists them through this class's own saveWordsList.
        // Both callers reach it only when the list is empty, so the result is exactly these three
        // words.
        Log.i("Events", "Defaulting words...");
        ((ApplicationModel) ctx.getApplication()).wordList.add("Love");
        ((ApplicationModel) ctx.getApplication()).wordList.add("Smile");
        ((ApplicationModel) ctx.getApplication()).wordList.add("Happy");
        saveWordsList(ctx);
    }

    /**********************************************************************************************
     * Saves a list of words to a file called words.txt in the DCIM/Typography folder.
     *
     * @param ctx The Context from which the method is being called.
     */
    public static void saveWordsList(Activity ctx) {
        Log.i("Events", "Saving words file...");

        // mkdir creates only the Typography level, so it returns false when DCIM is missing under
        // external storage.
        File dir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Typography");
        File wordsFile = new File(Environment.getExternalStorageDirectory() + "/DCIM/Typography/words.txt");

        try {
            if (!dir.isDirectory()) {
                System.out.println("Directory does not exist.  Making directory.");
                if (dir.mkdir()) {
                    System.out.println("Created directory.");
                }
                else {
                    System.out.println("Could not create directories.");
                    // After this toast the method still goes on. Opening the FileWriter in the
                    // missing folder then throws, and the outer catch shows a second toast.
                    Toast.makeText(ctx.getApplicationContext(), "Error: words list could not be created.", Toast.LENGTH_SHORT).show();
                }
            }

            // FileWriter without append truncates the file, so each call rewrites the whole list,
            // one word per line with the platform line separator.
            if (wordsFile.exists()) {
                System.out.println("Words file exists.");
                BufferedWriter outputWriter = null;
                outputWriter = new BufferedWriter(new FileWriter(wordsFile));
                for (String wordString : ((ApplicationModel) ctx.getApplication()).wordList) {
                    System.out.println("Adding " + wordString);
                    outputWriter.write(wordString);
                    outputWriter.newLine();
                }
                // Closing flushes the buffered text to the file.
                outputWriter.close();
                System.out.println("Text file Persisted");
            } else {
                System.out.println("Words file DOES NOT exist.  Creating words file.");
                File fileTopersist = new File(Environment.getExternalStorageDirectory() + "/DCIM/Typography/words.txt");
                try {
                    // The file is created first. An IOException here or while writing is only
                    // logged, with no toast, unlike failures in the outer branch.
                    fileTopersist.createNewFile();
                    System.out.println("Words file created.");
                    BufferedWriter outputWriter = null;
                    outputWriter = new BufferedWriter(new FileWriter(fileTopersist));
                    for (String wordString : ((ApplicationModel) ctx.getApplication()).wordList) {
                        System.out.println("Adding " + wordString);
                        outputWriter.write(wordString);
                        outputWriter.newLine();
                    }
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

    /**
     * Shows the shared word list. It holds the same ArrayList object that wordList refers to, so
     * changes from addWord, deleteWord and clearAllWords appear once views are invalidated or
     * notifyDataSetChanged runs.
     */
    class dataListAdapter extends BaseAdapter {

        ArrayList<String> WordList;

        dataListAdapter(ArrayList<String> poem) {
            WordList = poem;
        }

        @Override
        public int getCount() {
            return WordList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            // Row ids are just positions, so a word's id changes when an earlier word is deleted.
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call; convertView is not reused.
            View v = getLayoutInflater().inflate(R.layout.word_list_item, parent, false);
            TextView title = (TextView) v.findViewById(R.id.textView);
            ImageView delete = (ImageView) v.findViewById(R.id.delete);
            title.setText(WordList.get(position));
            // position is captured when the row is bound. Yes removes that index, and
            // notifyDataSetChanged makes the list recount and redraw; No leaves the list
            // unchanged.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final AlertDialog.Builder alert = new AlertDialog.Builder(WordEditor.this,R.style.MyAlertDialogStyle);
                    alert.setTitle("Confirm Delete?");
                    alert.setMessage("Are you Sure Want to Delete? ");
                    alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            deleteWord(position);
                            notifyDataSetChanged();
                        }
                    });
                    alert.setNegativeButton("No", null);
                    alert.show();


                }
            });
            return v;
        }
    }
}
