/*
 * Shows a grid of background images from the app's Bg asset folder, each previewed with sample
 * text in its own text and shadow colors, and opens Signography2 for the chosen one. The arrays
 * bg, color and shadowcolor are parallel: one index picks a background file and both of its
 * colors, in the grid adapter and in the click handler alike. A tap copies those three values into
 * static fields of Signography2, shows an interstitial, and starts Signography2 when the ad is
 * closed or fails. onCreate also sets up the collapsing toolbar title, a scrim color taken from
 * the title image, a banner ad and a sliding panel of ad entries.
 */
package cyretix.paradva.typo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import paradva.cyretix.nikads.view.adapter.AdsAdapter;
import paradva.cyretix.nikads.view.handling.Banner;
import paradva.cyretix.nikads.view.handling.Base_am_interstial_new;
import paradva.cyretix.nikads.view.i.InterstialListner;
import paradva.cyretix.nikads.view.model.AdsResponce;
import paradva.cyretix.nikads.view.util.Util;
import paradva.cyretix.nikads.view.util.sliding.SlidingLayer;

public class Signography1 extends AppCompatActivity {
    CollapsingToolbarLayout collapsingToolbar;
    /**
     * Static reference to the most recently created instance, assigned in onCreate.
     */
    public static Activity fa;
    int mutedColor = R.attr.colorPrimary;
    GridView gridview;
    Base_am_interstial_new base_am_interstial_new;

    /**
     * The three arrays each hold 36 entries and must keep the same length and order; a background
     * added here without matching colors makes getView or the click handler index past the end of
     * color or shadowcolor.
     */
    String[] bg = {"bg_01.png", "bg_02.png", "bg_03.png", "bg_04.png", "bg_05.png", "bg_06.png",
            "bg_07.png", "bg_08.png", "bg_09.png", "bg_10.png", "bg_11.png", "bg_12.png",
            "bg_13.png", "bg_14.png", "bg_15.png", "bg_16.png", "bg_17.png", "bg_18.png",
            "bg_19.png", "bg_20.png", "bg_21.png", "bg_22.png", "bg_23.png", "bg_24.png",
            "bg_25.png", "bg_26.png", "bg_27.png", "bg_28.png", "bg_29.png", "bg_30.png",
            "bg_31.png", "bg_32.png", "bg_33.png", "bg_34.png", "bg_35.png", "bg_36.png"
    };

    /**
     * Text colors as #RRGGBB strings for Color.parseColor; an entry it cannot parse throws
     * IllegalArgumentException when its cell is drawn.
     */
    String[] color = {"#ffffff", "#ffffff", "#C72D6D", "#ffffff", "#ffffff", "#4A5249",
            "#000000", "#ffffff", "#ffffff", "#ffffff", "#ffffff", "#ffffff",
            "#FD0066", "#ffffff", "#FD0066", "#ffffff", "#FBC600", "#ffffff",
            "#ffffff", "#F09421", "#ffffff", "#FDE5E5", "#ffffff", "#D43531",
            "#F09D2D", "#FCED03", "#ffffff", "#ffffff", "#268A00", "#333333",
            "#FDF625", "#F30011", "#FCF98D", "#FDFDFE", "#FDFDFE", "#2B3368"};

    /**
     * Shadow colors for the sample text, one per background at the same index.
     */
    String[] shadowcolor = {"#16FF00", "#000000", "#F5A0C1", "#000000", "#000000", "#000000",
            "#ffffff", "#000000", "#3C3F41", "#000000", "#000000", "#000000",
            "#000000", "#000000", "#000000", "#000000", "#484300", "#000000",
            "#000000", "#000000", "#000000", "#000000", "#000000", "#000000",
            "#000000", "#000000", "#000000", "#000000", "#000000", "#000000",
            "#000000", "#000000", "#000000", "#000000", "#000000", "#000000"};

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called right after the finish so that the reverse slide replaces the default exit
        // animation.
        overridePendingTransition(R.anim.slide_out_rev, R.anim.slide_in_rev);
    }


    /**
     * Wires the sliding ad panel inside the sliding_nikssads view: a tap on its top or bottom area
     * closes the panel when it is open, and the panel is hidden entirely when the ad list is
     * empty. Because it looks up views, it works only after setContentView.
     */
    public void Sliding_Setup() {
        View view = findViewById(R.id.sliding_nikssads);
        RelativeLayout lay_top = view.findViewById(R.id.lay_top);
        SlidingLayer slidingView = view.findViewById(R.id.slidingLayer1);
        RelativeLayout lay_bottom = view.findViewById(R.id.lay_bottom);

        lay_top.setOnClickListener(v -> {
            // The container view itself is cast to SlidingLayer, so the layout must declare that
            // view as a SlidingLayer.
            if (((SlidingLayer) view).isOpened())
                ((SlidingLayer) view).closeLayer(true);
        });

        lay_bottom.setOnClickListener(v -> {
            if (((SlidingLayer) view).isOpened())
                ((SlidingLayer) view).closeLayer(true);
        });

        RecyclerView recyclerView = view.findViewById(R.id.ads_recyler);


        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        List<AdsResponce> list = Util.getallAdsApps(this);
        // An empty list hides the whole panel; otherwise the recycler shows one vertical entry per
        // item.
        if (list.size() == 0)
            ((SlidingLayer) view).setVisibility(View.GONE);
        else
            recyclerView.setAdapter(new AdsAdapter(this, list));

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //enabling notitle mode.
        getWindow().
                setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN); //enabling full screen
        fa = this;
        setContentView(R.layout.activity_signography1);
        base_am_interstial_new = new Base_am_interstial_new(this);

        // Sliding_Setup and the banner both find views in the inflated layout, so they must follow
        // setContentView.
        Sliding_Setup();
        Banner.Admob(this, (RelativeLayout) findViewById(R.id.ad_container));

        setSupportActionBar((Toolbar) findViewById(R.id.anim_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        AppBarLayout appBarLayout = findViewById(R.id.appbar);
        collapsingToolbar.setTitle(" ");
        // With the arrays as declared this logs 36:36.
        Log.e("Size", color.length + ":" + bg.length);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            // scrollRange is read once, on the first callback; -1 means it has not been read yet.
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when the bar is expanded to minus the scroll range
                // when it is collapsed, so with a range of 400 an offset of -400 sums to 0 and
                // shows the title.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbar.setTitle("Typography");
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbar.setTitle(" ");
                    isShow = false;
                }
            }
        });
        View headerView = LayoutInflater.from(this).inflate(R.layout.picklayout, null);
        GridViewWithHeaderAndFooter gridView = findViewById(R.id.listView);
        gridView.addHeaderView(headerView);
        // The adapter is given bg, so each grid cell maps to the same index in color and
        // shadowcolor.
        gridView.setAdapter(new Imagesetter(bg));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The selection is stored in Signography2's static fields before the ad is shown,
                // so they already hold it when either callback starts that screen.
                Signography2.bgimagename = bg[i];
                Signography2.imagetextcolor = color[i];
                Signography2.imageshadowcolor = shadowcolor[i];
                base_am_interstial_new.ShowInterstial(new InterstialListner() {
                    @Override
                    public void onAdCloseClick() {
                        Intent intent = new Intent(Signography1.this, Signography2.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }

                    @Override
                    public void onAdFailedClick() {
                        Intent intent = new Intent(Signography1.this, Signography2.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }

                    @Override
                    public void onAdInstallClick() {

                    }
                });
            }
        });
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.title);

        // Palette runs asynchronously; the listener sets the toolbar's scrim colors once the title
        // bitmap has been analysed.
        Palette.from(bitmap)
                .generate(new Palette.PaletteAsyncListener() {

                    @Override
                    public void onGenerated(Palette palette) {
                        // R.color.grey is the fallback when the palette finds no muted swatch.
                        mutedColor = palette.getMutedColor(getColor(R.color.grey));
                        collapsingToolbar.setContentScrimColor(mutedColor);
                        collapsingToolbar.setStatusBarScrimColor(getColor(R.color.black_trans80));
                    }
                });
    }

    /**
     * Draws one grid cell per background name: the image loaded from assets plus the word "Text"
     * styled with the colors at the same index.
     */
    class Imagesetter extends BaseAdapter {
        String[] bgnames;

        Imagesetter(String[] bgnames) {
            this.bgnames = bgnames;
        }

        @Override
        public int getCount() {
            return bgnames.length;
        }

        @Override
        public Object getItem(int i) {
            // The item is just the position; the click handler indexes the arrays directly.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View itemview = getLayoutInflater().inflate(R.layout.signography_item, viewGroup, false);
            ImageView item_image = itemview.findViewById(R.id.item_image);
            TextView item_text = itemview.findViewById(R.id.item_text);
            try {

                AssetManager am = getAssets();
                // Opens Bg/ plus the file name from the APK assets, for example Bg/bg_01.png at
                // position 0.
                InputStream is = am.open("Bg/" + bgnames[i]);
                Drawable drawable = Drawable.createFromStream(is, null);


                item_image.setImageDrawable(drawable);
                is.close();
            } catch (IOException ignored) {
            }
            item_text.setText("Text");
            item_text.setTextColor(Color.parseColor(color[i]));
            // Shadow of radius 1.1 px, offset 1.5 px right and 2 px down, in the shadow color
            // paired with this background.
            item_text.setShadowLayer(1.1f, 1.5f, 2f, Color.parseColor(shadowcolor[i]));

            return itemview;
        }
    }
}
