/*
 * Runs a full-screen editor that places one editable text, with move and resize handles, over a
 * background image read from the assets' Bg folder, and then saves the result. onCreate sets up
 * the window, the ads slider and the banner, then initview loads the image named by the static
 * bgimagename. It scales that image to the display width and sizes the text container to match it,
 * and initEditText colors the text from the static color strings. Deferred handler posts position
 * the move layout, seed the font-size bar and keep the caret at the end of the text. Clicks toggle
 * the size bar, open a font list dialog, or show the handles, and the menu action saves through
 * mEditorApi after an interstitial closes or fails.
 */
package cyretix.paradva.typo;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import cyretix.paradva.typo.signo.EditorApi;
import cyretix.paradva.typo.signo.EditorEditText;
import cyretix.paradva.typo.signo.SizeUtility;
import cyretix.paradva.typo.signo.listener.OnControlButtonTouch;
import cyretix.paradva.typo.signo.listener.OnMoveButtonTouch;
import cyretix.paradva.typo.signo.listener.OnResizeButtonTouch;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import paradva.cyretix.nikads.view.adapter.AdsAdapter;
import paradva.cyretix.nikads.view.handling.Banner;
import paradva.cyretix.nikads.view.handling.Base_am_interstial_new;
import paradva.cyretix.nikads.view.i.InterstialListner;
import paradva.cyretix.nikads.view.model.AdsResponce;
import paradva.cyretix.nikads.view.util.Util;
import paradva.cyretix.nikads.view.util.sliding.SlidingLayer;

/**
 * The activity passes itself twice to the move and resize touch listeners, and its
 * onControlButtonTouch does nothing.
 */
public class Signography2 extends AppCompatActivity implements OnControlButtonTouch, View.OnClickListener {

    Bitmap mLoadedImage;
    EditorEditText mEditText;
    ImageView mMoveImage;
    ImageView mResizeImage;
    RelativeLayout mMoveLayout;
    EditorApi mEditorApi;
    public static int fontsizes;
    RelativeLayout mEditorTextContainer;
    /**
     * Ratio of the available display width to the image width; it is set in initview and handed to
     * mEditorApi.
     */
    float mScale;
    /**
     * Holds the repeating caret runnable, and onDestroy clears it.
     */
    Handler caretHandler = new Handler();
    FloatingActionButton fontstyle;
    /**
     * A new dialog is built on every showReg call, so this field holds only the latest one.
     */
    Dialog d;
    FloatingActionButton fontsize;
    DiscreteSeekBar fontsizeinsigno;
    LinearLayout textseeklay;
    /**
     * initview and initEditText read these, so they must hold an asset file name and two color
     * strings before onCreate runs; Color.parseColor throws on a string it cannot parse.
     */
    public static String bgimagename, imagetextcolor, imageshadowcolor;
    ImageView signo2_main_image,mImageBgView;
    /**
     * Serves both as the labels in the font dialog and as the asset paths that get loaded, so a
     * list position picks the same index here.
     */
    String fonts[] = {"Aldo.ttf", "blackjack.otf","Bogotana.ttf","Cartoonist-Hand.ttf","Caviar-Dreams.ttf","CaviarDreams.ttf"
    ,"desyrel.ttf","MajorSnafu.ttf","MountainsofChristmas.ttf","NEORF.ttf","rabiohead.ttf","Vinque.ttf","YoungTechs.ttf"};

   Base_am_interstial_new base_am_interstial_new;
    /**
     * A tap on the top or bottom area closes the slider when it is open, and the whole slider is
     * hidden when there are no ad entries to list.
     */
    public void Sliding_Setup() {
        //Slild for Ads.!

            final View view = findViewById(R.id.sliding_nikssads);
            final RelativeLayout lay_top = (RelativeLayout) view.findViewById(R.id.lay_top);
            final SlidingLayer slidingLayer1 = (SlidingLayer) view.findViewById(R.id.slidingLayer1);
            final RelativeLayout lay_bottom = (RelativeLayout) view.findViewById(R.id.lay_bottom);
            lay_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((SlidingLayer) view).isOpened()) {
                        ((SlidingLayer) view).closeLayer(true);
                    }
                }
            });
            lay_bottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((SlidingLayer) view).isOpened()) {
                        ((SlidingLayer) view).closeLayer(true);
                    }
                }
            });

            RecyclerView ad_recylerview = (RecyclerView) view.findViewById(R.id.ads_recyler);
            ad_recylerview.setLayoutManager(new LinearLayoutManager(this));

            List<AdsResponce> arrayListt = Util.getallAdsApps(this);
            // With an empty list no adapter is set and the slider goes GONE.
            if (arrayListt.size() == 0) {
                ((SlidingLayer) view).setVisibility(View.GONE);
            } else {
                AdsAdapter adsAdapter = new AdsAdapter(this, arrayListt);
                ad_recylerview.setAdapter(adsAdapter);

        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, and every lookup below needs
        // the inflated layout, so initview comes last.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#614935")));
        setContentView(R.layout.activity_signography2);

        base_am_interstial_new=new Base_am_interstial_new(this);
        Sliding_Setup();
        Banner.Admob(this, (RelativeLayout) findViewById(R.id.ad_container));
        initview();
    }

    /**
     * Returns null only when the asset cannot be opened, though decodeStream can also yield null
     * for data it cannot decode; a failed close is logged and the bitmap is still returned.
     */
    private Bitmap getBitmapFromAsset(String strName) {
        AssetManager assetManager = getAssets();
        InputStream istr = null;
        try {
            istr = assetManager.open("Bg/" + strName);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeStream(istr);
        try {
            istr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private void initview() {
        mEditorApi = new EditorApi(this);

        fontsizeinsigno = (DiscreteSeekBar) findViewById(R.id.fontsizeinsigno);
        textseeklay = (LinearLayout) findViewById(R.id.textseeklay);
        fontstyle = (FloatingActionButton) findViewById(R.id.fontstyle);
        fontsize = (FloatingActionButton) findViewById(R.id.fontsize);

        Integer[] display = SizeUtility.getDisplaySize(this);

        // A margin of 10 dip, converted to pixels, is kept on each side of the image.
        mEditorApi.setEditorImageMargin(SizeUtility.dipToPixels(this, 10.f));
        mLoadedImage = getBitmapFromAsset(bgimagename);
        // No background (a missing asset, or the names lost with the process): nothing to edit on.
        if (mLoadedImage == null) {
            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        try {
            // The display width minus both margins, over the image width: a 1080 px display with a
            // 30 px margin and a 2040 px image gives (1080 - 60) / 2040 = 0.5. display[0] is taken
            // as the width.
            mScale = (float) (display[0] - (mEditorApi.getEditorImageMargin() * 2)) / mLoadedImage.getWidth();
            mEditorApi.setScale(mScale);
        } catch (Exception e) {

        }


        Bitmap croppedBitmap = mEditorApi.cropEditorBitmap(mLoadedImage);

        // The cropped bitmap, not the loaded one, is scaled, so a 2040 by 1600 crop at 0.5 yields
        // a 1020 by 800 view; integer casts drop fractions.
        int image_width = (int) (croppedBitmap.getWidth() * mScale);
        int image_height = (int) (croppedBitmap.getHeight() * mScale);

        mEditorApi.setNewEditorHeight(image_height);
        mMoveImage = (ImageView) findViewById(R.id.move_img);
        mResizeImage = (ImageView) findViewById(R.id.resize_img);
        mMoveLayout = (RelativeLayout) findViewById(R.id.move_layout);
        mImageBgView = (ImageView) findViewById(R.id.image_templ);
        mEditorTextContainer = (RelativeLayout) findViewById(R.id.root_editor);
        mImageBgView.setOnClickListener(this);

        Bitmap newBitmap = Bitmap.createScaledBitmap(croppedBitmap, image_width, image_height, true);
        mImageBgView.setImageBitmap(newBitmap);
        // Both touch listeners get the same move layout, background view and mEditorApi.
        mMoveImage.setOnTouchListener(new OnMoveButtonTouch(this, this, mMoveLayout, mImageBgView, mEditorApi));
        mResizeImage.setOnTouchListener(new OnResizeButtonTouch(this, this, mMoveLayout, mImageBgView, mEditorApi));

        // The text container takes exactly the size of the shown image, so the text sits over it.
        mEditorTextContainer.getLayoutParams().height = image_height;
        mEditorTextContainer.getLayoutParams().width = image_width;

        // mEditText must be set here before the posts below run, since both use it.
        initEditText();
        Handler handler = new Handler();
        // During onCreate no layout has run yet, so these sizes log as 0.
        Log.e("Size of mEditText", "Height:" + mEditText.getHeight() + ":weidth:" + mEditText.getWidth());
        Log.e("Size of mMoveLayout", "Height" + mMoveLayout.getHeight() + ":weidth" + mMoveLayout.getWidth());
        // Deferring the work lets the sizes be read after onCreate has returned. The bar then
        // spans a tenth of the default size up to the full size, in pixels: a default of 125.7
        // gives max 125 and min 12. Auto-fit is enabled after setProgress, so it ends up on even
        // if the listener runs for that change.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                resizeMoveLayout();
                fontsizeinsigno.setMax((int) mEditText.getDefFontSize());
                fontsizeinsigno.setMin((int) mEditText.getDefFontSize() / 10);
                fontsizeinsigno.setProgress((int) mEditText.getDefFontSize());
                mEditText.setAutoFitEnable(true);

            }
        }, 1);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Two synthetic events go straight to dispatchTouchEvent as a tap at the view's
                // top-left corner, and then the caret is moved to the end.
                mEditText.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                mEditText.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
                mEditText.setSelection(mEditText.getText().length());
            }
        }, 200);
        fontstyle.setOnClickListener(this);
        fontsize.setOnClickListener(this);

        fontsizeinsigno.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                // Auto-fit is switched off before the new size is applied, and nothing later in
                // this screen switches it back on, so the size chosen on the bar stands.
                mEditText.setAutoFitEnable(false);
                mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, value);

            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });
    }

    public void showReg() {
        d = new Dialog(this);
        d.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        d.setCancelable(true);
        d.setContentView(R.layout.fontlist);
        d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        d.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        ListView fontlist = (ListView) d.getWindow().findViewById(R.id.fontlistview);

        fontlist.setAdapter(new Fontstyle());
        // The clicked position indexes fonts directly, and the dialog closes once the typeface is
        // applied.
        fontlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Typeface tf = Typeface.createFromAsset(getAssets(), fonts[position]);
                mEditText.setTypeface(tf);
                d.dismiss();
            }
        });
        d.show();
    }

    class Fontstyle extends BaseAdapter {

        @Override
        public int getCount() {

            // One row for each font file.
            return fonts.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Each row is inflated fresh, and its label is the file name up to the first dot:
            // "Cartoonist-Hand.ttf" shows as "Cartoonist-Hand". Each row loads its own typeface
            // from assets to preview the font.
            view = getLayoutInflater().inflate(android.R.layout.simple_list_item_1, viewGroup, false);
            TextView tv = (TextView) view.findViewById(android.R.id.text1);
            tv.setTextColor(Color.WHITE);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tv.setText(fonts[i].split("\\.")[0]);
            tv.setGravity(Gravity.CENTER);
            Typeface myTypeface = Typeface.createFromAsset(getAssets(), fonts[i]);
            tv.setTypeface(myTypeface);
            return view;

        }
    }

    private void initEditText() {
        mEditText = (EditorEditText) findViewById(R.id.edit_text);
        // The text starts as "Text", in the colors read from the statics, with a shadow offset 5
        // px right and down.
        String DummyText = "Text";
        mEditText.setText(DummyText);
        mEditText.setTextColor(Color.parseColor(imagetextcolor));
        mEditText.setShadowLayer(5.5f, 5.0f, 5.0f, Color.parseColor(imageshadowcolor));
        mEditText.setOnClickListener(this);

        mEditText.clearFocus();
        mEditText.setSelection(mEditText.getText().length());

        // New params replace those from the layout and center the text in its parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mEditText.setLayoutParams(params);
        scheduleCaretToEnd();
    }

    // Moves the caret to the end of the text every 5 seconds until the screen is destroyed
    public void scheduleCaretToEnd() {
        caretHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEditText.setSelection(mEditText.getText().length());
                Log.e("helll","evry111111111111111");
                // Rescheduling from inside run() is what makes this repeat; onDestroy removes the
                // callback.
                caretHandler.postDelayed(this, 5000);
            }
        }, 5000);
    }

    /**
     * With a 400 px tall, 300 px wide move layout and a 120 by 200 text, the top margin is (400 -
     * 120) / 4 = 70 and the left margin is (300 - 200) * 1.75 = 175. The same two values are
     * handed to mEditorApi.
     */
    private void resizeMoveLayout() {
        Log.e("Size of mEditText", "Height:" + mEditText.getHeight() + ":weidth:" + mEditText.getWidth());
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mMoveLayout.getLayoutParams();
        Log.e("Size of mMoveLayout", "Height" + mMoveLayout.getHeight() + ":weidth" + mMoveLayout.getWidth());
        p.topMargin = (mMoveLayout.getHeight() - mEditText.getHeight()) / 4;
        p.leftMargin = (int) ((mMoveLayout.getWidth() - mEditText.getWidth()) * 1.75f);
        mEditorApi.setMarginContainerY((mMoveLayout.getHeight() - mEditText.getHeight()) / 4);

        mEditorApi.setMarginContainerX((int) ((mMoveLayout.getWidth() - mEditText.getWidth()) * 1.75f));
        mMoveLayout.setLayoutParams(p);
    }

    @Override
    public void onStop() {
        super.onStop();
        // mEditText stays null when initview finished early for lack of a background image.
        if (mEditText != null)
            hideSoftKeyboard(mEditText);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message on caretHandler, which ends the
        // 5-second repeat.
        caretHandler.removeCallbacksAndMessages(null);
    }

    protected void showSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    protected void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The keyboard is dismissed through the window token of the given view.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void showControlButtons() {
        mMoveImage.setVisibility(View.VISIBLE);
        mResizeImage.setVisibility(View.VISIBLE);
    }

    private void hideControlButtons() {
        // INVISIBLE rather than GONE keeps the handles' space, so the surrounding layout does not
        // shift.
        mMoveImage.setVisibility(View.INVISIBLE);
        mResizeImage.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onControlButtonTouch(MotionEvent event) {
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition is set after super has handled Back, so the closing uses these reversed
        // slide animations.
        overridePendingTransition(R.anim.slide_out_rev, R.anim.slide_in_rev);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // A tap on the text or on the background shows the handles and the keyboard and hides
            // the size bar.
            case R.id.edit_text:
            case R.id.image_templ:
                showControlButtons();
                showSoftKeyboard(mEditText);
                textseeklay.setVisibility(View.GONE);
                break;
            case R.id.fontsize:
                // isShown also checks the ancestors, so the bar is made VISIBLE whenever it or any
                // parent is not showing.
                if (textseeklay.isShown()) {
                    textseeklay.setVisibility(View.GONE);

                } else {
                    textseeklay.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.fontstyle:
                showReg();
                textseeklay.setVisibility(View.GONE);

                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.signomenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() ==  R.id.displayOptionsMenu) {
            // Focus is cleared and the handles are hidden before the ad, so they are already
            // hidden when saveToPhone runs.
            mEditText.clearFocus();
            hideControlButtons();

           base_am_interstial_new.ShowInterstial(new InterstialListner() {
               @Override
               public void onAdCloseClick() {
                   // The save receives the original loaded bitmap, not the scaled copy, along with
                   // the move layout; a closed ad and a failed ad both save, while an install
                   // click does not.
                   mEditorApi.saveToPhone(mLoadedImage, mMoveLayout);

               }

               @Override
               public void onAdInstallClick() {

               }

               @Override
               public void onAdFailedClick() {
                   mEditorApi.saveToPhone(mLoadedImage, mMoveLayout);
               }
           });

            // Returning true marks the save item as handled.
            return true;
        }

        //Но если другое действие, то другой пункт, и этот обработчик тут не при делах
        return super.onOptionsItemSelected(item);
    }

}
