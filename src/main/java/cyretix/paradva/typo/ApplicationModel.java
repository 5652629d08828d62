/*
 * Holds process-wide state for the editing screens. Activities reach the instance fields by
 * casting getApplication() to this class, while filter flags, colour values and shared bitmaps
 * live in static fields. onCreate installs a logging Picasso singleton and starts DBFlow before
 * any activity runs. hardReset, softReset, fullreset, normal and fullclose each restore a
 * different subset of this state, so the one a caller picks decides what survives. setPreferences
 * and getPreferences store strings in the default SharedPreferences.
 */
package cyretix.paradva.typo;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import paradva.cyretix.nikads.view.NikssApp;

public class ApplicationModel extends NikssApp {

    public ArrayList<String> wordList;
    public int originalBitmapWidth;
    public int originalBitmapHeight;
    public boolean skipHardReset;
    public Uri selectedImageUri;
    public ArrayList<String> fontList;
    public int avgColorThreshold;
    public int checkedScaleItem = -1;
    /**
     * Evaluated once, from the external storage root, when the application object is constructed.
     */
    public String saveDirectory = Environment.getExternalStorageDirectory()+"/DCIM/Typography";
    public static int overlay=R.drawable.space;
    public static int opicity=50;
    public static Boolean checkoverlay=false;
    public static Boolean checkcontrast=false;
    public static int contrast=25;
    public static int hueprogress=256;
    public static Boolean normal=false;
    public static Boolean bnw=false;
    public static Boolean Hue=false;
    public static Boolean Invert=false;
    public static Boolean moisturizer=false;
    public static Boolean Dracula=false;
    public static Boolean Mixture=false;
    public static Boolean leafy=false;
    public static Boolean sepia=false;
    public static Boolean EdgeDetection=false;
    public static Boolean IFBrannan=false;
    public static Boolean Xproll=false;
    public static Boolean Walden=false;
    public static Boolean Valencia=false;
    public static int rotationscale=0;
    public static boolean first1=true;
    public static Boolean Rise=false;
    public static Boolean LordKelvin=false;
    public static Boolean Lomo=false;
    public static Boolean bng=false;
    public static Boolean Kwell=false;
    public static Boolean Hudson=false;
    public static Boolean scarlet=false;
    public static Boolean chestnutstar=false;
    public static Boolean ypb=false;
    public static Boolean old=false;
    public static Boolean Amaro=false;
    public static Boolean Earlybird=false;
    public static Boolean Hefe=false;
    public static Bitmap bit;
    public static Boolean new1=false;
    public int brightness;
    public int rotation;
    public String imageName;
    public int targetScale;
    public static Bitmap newBitmap;
    public int startingTextSize;
    public static Bitmap finaltypowithout;
   static boolean first;
    public static Boolean flip_hori = false;
    public static Boolean flip_verti = false;
    public static Boolean flip_hori_temp = false;
    public static Boolean flip_verti_temp = false;
    /**
     * Unlike the other flags, checkfrom has no initializer, so it stays null rather than false
     * until assigned; unboxing it before then throws NullPointerException.
     */
    public static Boolean checkfrom;
    public static int rotationscale_temp=0;
    static boolean isfromrotate;
    public String fullImagePath;

    @Override
    public void onCreate() {
        super.onCreate();
        Picasso picasso = new Picasso.Builder(this)
                .build();
        picasso.setIndicatorsEnabled(true);
        picasso.setLoggingEnabled(true);
        // setSingletonInstance may be called only once, and before the default Picasso instance is
        // first used. Application.onCreate runs once per process, so that holds here.
        Picasso.setSingletonInstance(picasso);
        //Initialize Database
        FlowManager.init(new FlowConfig.Builder(this).build());
    }

    public void init(){
        hardReset();
    }

    /**
     * Resets orientation flags, threshold, brightness, rotation, text size and target scale, and
     * clears newBitmap. It leaves the filter flags, r, g, b and skipHardReset as they are.
     */
    public void hardReset(){
        first1=true;
        flip_hori = false;
        flip_verti = false;
        avgColorThreshold = 80;
        brightness = 0;
        newBitmap = null;
        rotation = 0;
        startingTextSize = 150;
        targetScale = 2000;
        }

    /**
     * Unlike hardReset, this only drops newBitmap and sets skipHardReset; every other value is
     * kept.
     */
    public void softReset(){
        skipHardReset = true;
        newBitmap = null;
    }
public static int r=51;
    public static int g=51;
    public static int b=51;
    public static Boolean isfirst=true;

/**
 * Clears only bnw, new1 and Hue before setting normal. Any other filter flag that is set stays
 * set.
 */
public void normal(){
    bnw=false;
    new1=false;
    Hue=false;
    normal=true;
}
/**
 * Clears every filter flag, normal included. It does not touch new1, checkoverlay, checkcontrast
 * or the flip flags.
 */
public static void fullclose(){
    Log.e("Hello","full Close");
    normal=false;
    bnw=false;
    Hue=false;
    Invert=false;
    moisturizer=false;
    Dracula=false;
    Mixture=false;
    leafy=false;
    sepia=false;
    EdgeDetection=false;
    IFBrannan=false;
    Xproll=false;
    Walden=false;
    Valencia=false;
    Rise=false;
    LordKelvin=false;
    Lomo=false;
    Kwell=false;
    Hudson=false;
    ypb=false;
    bng=false;
    scarlet=false;
    chestnutstar=false;
    old=false;
    Amaro=false;
    Earlybird=false;
    Hefe=false;
}

/**
 * Restores colour, hue, brightness and contrast to their declared defaults. Here startingTextSize
 * becomes 50, not the 150 that hardReset uses.
 */
public void fullreset(){
    r=51;
    g=51;
    b=51;
    hueprogress=256;
    startingTextSize = 50;
    brightness = 0;
    checkcontrast = false;
    contrast = 25;
}

    public static void setPreferences(Context context, String key, String value) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread, and its boolean result is dropped.
        editor.commit();
    }
    public static String getPreferences(Context context, String key) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key and a stored empty string both come back as null, so one null check covers
        // both.
        String result = sharedPrefs.getString(key, "");
        if (TextUtils.isEmpty(result))
            result = null;
        return result;
    }
}
