/*
 * Screen that inflates the preference hierarchy from R.xml.preferences and can copy the stored
 * welcome-message value into that preference's summary.
 */
package cyretix.paradva.typo;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class PreferencesActivity extends PreferenceActivity {

    public static final String PREF_SHOW_WELCOME_MSG = "pref_show_welcome_msg";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }

    /**
     * Only the PREF_SHOW_WELCOME_MSG key is handled; its summary becomes the stored string, or
     * empty text when nothing is stored under the key.
     */
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (key.equals(PREF_SHOW_WELCOME_MSG)) {
            Preference welcome = findPreference(key);
            welcome.setSummary(prefs.getString(key, ""));
        }
    }

}
