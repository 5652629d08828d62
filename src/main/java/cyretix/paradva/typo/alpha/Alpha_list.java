/*
 * Renders a stored line of text in each of the 30 styles listed in all, shows one merged image per
 * style in a ListView, and hands the full image of a tapped row to Alpha_editor. The text is read
 * from TinyDB under "alphaname", lowercased and turned into tile indices by getnumarraylist.
 * getBitmapFromAsset then loads each style's tiles from the assets, trims them with
 * CropBitmapTransparency and joins them with mergeBitmap. Styles are rendered five at a time:
 * DownloadJSON renders the first five behind a progress dialog, then a chain of ThreadGetMoreData
 * threads and MyHandler messages renders the rest off the main thread and applies each batch on
 * it. finalbig and the adapter's list (finalshort) grow together, so a list position names the
 * same style in both, and start and end change only on the main thread between render threads.
 */
package cyretix.paradva.typo.alpha;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import cyretix.paradva.typo.R;
import cyretix.paradva.typo.TinyDB;

import paradva.cyretix.nikads.view.adapter.AdsAdapter;
import paradva.cyretix.nikads.view.handling.Banner;
import paradva.cyretix.nikads.view.handling.Base_am_interstial_new;
import paradva.cyretix.nikads.view.model.AdsResponce;
import paradva.cyretix.nikads.view.util.Util;
import paradva.cyretix.nikads.view.util.sliding.SlidingLayer;

/**
 * Some state here is static and outlives one instance: fa points at the live screen, isfrom
 * decides how a tap leaves the screen, and nums holds the tile indices that every render reads.
 */
public class Alpha_list extends AppCompatActivity {
    ListView alpha_list;
    /**
     * Adapter for alpha_list, created in init over finalshort.
     */
    Listtexto listtexto;
    Handler handler;
    /**
     * Set to the running instance in onCreate; onDestroy clears it only while it still points at
     * that instance, so a newer instance's reference survives an older one's teardown.
     */
    public static Activity fa;

    CollapsingToolbarLayout collapsingToolbar;
    /**
     * Replaced with a fresh instance on every onResume as well as once in onCreate.
     */
    Base_am_interstial_new base_am_interstial_new;
    TinyDB tinydb;
    /**
     * Progress dialog built in init; shown while the first batch renders and dismissed in
     * onPostExecute or in onDestroy.
     */
    SweetAlertDialog pDialog;
    /**
     * When true, a tapped row finishes this screen instead of starting Alpha_editor, and
     * onBackPressed puts it back to false. No code in this class sets it to true.
     */
    public static Boolean isfrom = false;

    /**
     * Needs setContentView to have run, since every view comes from the activity layout. The view
     * with id sliding_nikssads is cast to SlidingLayer, so it must be one; a tap on either its top
     * or its bottom area closes it when it is open.
     */
    public void Sliding_Setup() {
        final View dialoslide = findViewById(R.id.sliding_nikssads);
        RelativeLayout lay_bottom = (RelativeLayout) dialoslide.findViewById(R.id.lay_bottom);
        RelativeLayout lay_top = (RelativeLayout) dialoslide.findViewById(R.id.lay_top);
        SlidingLayer mSlidingLayer = (SlidingLayer) dialoslide.findViewById(R.id.slidingLayer1);
        lay_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SlidingLayer slidingLayer = (SlidingLayer) dialoslide;
                if (slidingLayer.isOpened()) {
                    slidingLayer.closeLayer(true);
                }
            }
        });
        lay_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SlidingLayer slidingLayer = (SlidingLayer) dialoslide;
                if (slidingLayer.isOpened()) {
                    slidingLayer.closeLayer(true);
                }
            }
        });
        // An empty list from Util.getallAdsApps hides the whole layer and no adapter is set;
        // otherwise AdsAdapter fills the RecyclerView with the entries.
        List<AdsResponce> adsResponces = Util.getallAdsApps(this);
        final RecyclerView recyclerView = (RecyclerView) dialoslide.findViewById(R.id.ads_recyler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (adsResponces.size() == 0) {
            ((SlidingLayer) dialoslide).setVisibility(View.GONE);
        } else {
            recyclerView.setAdapter(new AdsAdapter(this, adsResponces));
        }
    }

    /**
     * Position in this list, not declaration order, fixes which style sits at which list row and
     * which batch renders it: indices 0 to 29, five per batch. The bound 29 in ThreadGetMoreData
     * and the count 30 in the scroll listener both assume exactly 30 entries here. The static
     * arrays are set up before this instance field runs, so each add sees a filled array.
     */
    public ArrayList<String[]> all =new ArrayList<String[]>(){{
       add(baseball);
       add(animal);
       add(christmas);
       add(color);
       add(coloring);
       add(fonts);
       add(fullxfull);
       add(funny);
       add(frutes);
       add(ornamenta);
       add(sado);
       add(alphabetbig);
       add(simple);
       add(sketch);
       add(water);
        add(olorful);
        add(art);
        add(character);
        add(chicken);
        add(scolor);
        add(colorful);
        add(colorfull);
        add(comic);
        add(fed);
        add(fontdinerd);
        add(har);
        add(heart);
        add(light);
        add(sadolight);
        add(simples);

    }};
    /**
     * Every style array has the same layout of 27 asset paths: index 0 is alpha/space.png and
     * index n, from 1 to 26, is the tile for the n-th letter, matching the numbers getnumarraylist
     * makes. Example: "b" maps to 2, so this array gives alpha/cfont_alphabetbig2.png.
     */
    static String[]  alphabetbig = {
            "alpha/space.png",
            "alpha/cfont_alphabetbig1.png",
            "alpha/cfont_alphabetbig2.png",
            "alpha/cfont_alphabetbig3.png",
            "alpha/cfont_alphabetbig4.png",
            "alpha/cfont_alphabetbig5.png",
            "alpha/cfont_alphabetbig6.png",
            "alpha/cfont_alphabetbig7.png",
            "alpha/cfont_alphabetbig8.png",
            "alpha/cfont_alphabetbig9.png",
            "alpha/cfont_alphabetbig10.png",
            "alpha/cfont_alphabetbig11.png",
            "alpha/cfont_alphabetbig12.png",
            "alpha/cfont_alphabetbig13.png",
            "alpha/cfont_alphabetbig14.png",
            "alpha/cfont_alphabetbig15.png",
            "alpha/cfont_alphabetbig16.png",
            "alpha/cfont_alphabetbig17.png",
            "alpha/cfont_alphabetbig18.png",
            "alpha/cfont_alphabetbig19.png",
            "alpha/cfont_alphabetbig20.png",
            "alpha/cfont_alphabetbig21.png",
            "alpha/cfont_alphabetbig22.png",
            "alpha/cfont_alphabetbig23.png",
            "alpha/cfont_alphabetbig24.png",
            "alpha/cfont_alphabetbig25.png",
            "alpha/cfont_alphabetbig26.png"
    };
    static String[]  animal = {
            "alpha/space.png",
            "alpha/cfont_animal1.png",
            "alpha/cfont_animal2.png",
            "alpha/cfont_animal3.png",
            "alpha/cfont_animal4.png",
            "alpha/cfont_animal5.png",
            "alpha/cfont_animal6.png",
            "alpha/cfont_animal7.png",
            "alpha/cfont_animal8.png",
            "alpha/cfont_animal9.png",
            "alpha/cfont_animal10.png",
            "alpha/cfont_animal11.png",
            "alpha/cfont_animal12.png",
            "alpha/cfont_animal13.png",
            "alpha/cfont_animal14.png",
            "alpha/cfont_animal15.png",
            "alpha/cfont_animal16.png",
            "alpha/cfont_animal17.png",
            "alpha/cfont_animal18.png",
            "alpha/cfont_animal19.png",
            "alpha/cfont_animal20.png",
            "alpha/cfont_animal21.png",
            "alpha/cfont_animal22.png",
            "alpha/cfont_animal23.png",
            "alpha/cfont_animal24.png",
            "alpha/cfont_animal25.png",
            "alpha/cfont_animal26.png"
    };
    static String[]  baseball = {
            "alpha/space.png",
            "alpha/cfont_baseball1.png",
            "alpha/cfont_baseball2.png",
            "alpha/cfont_baseball3.png",
            "alpha/cfont_baseball4.png",
            "alpha/cfont_baseball5.png",
            "alpha/cfont_baseball6.png",
            "alpha/cfont_baseball7.png",
            "alpha/cfont_baseball8.png",
            "alpha/cfont_baseball9.png",
            "alpha/cfont_baseball10.png",
            "alpha/cfont_baseball11.png",
            "alpha/cfont_baseball12.png",
            "alpha/cfont_baseball13.png",
            "alpha/cfont_baseball14.png",
            "alpha/cfont_baseball15.png",
            "alpha/cfont_baseball16.png",
            "alpha/cfont_baseball17.png",
            "alpha/cfont_baseball18.png",
            "alpha/cfont_baseball19.png",
            "alpha/cfont_baseball20.png",
            "alpha/cfont_baseball21.png",
            "alpha/cfont_baseball22.png",
            "alpha/cfont_baseball23.png",
            "alpha/cfont_baseball24.png",
            "alpha/cfont_baseball25.png",
            "alpha/cfont_baseball26.png",
    };
    static String[] christmas = {
            "alpha/space.png",
            "alpha/cfont_christmas1.png",
            "alpha/cfont_christmas2.png",
            "alpha/cfont_christmas3.png",
            "alpha/cfont_christmas4.png",
            "alpha/cfont_christmas5.png",
            "alpha/cfont_christmas6.png",
            "alpha/cfont_christmas7.png",
            "alpha/cfont_christmas8.png",
            "alpha/cfont_christmas9.png",
            "alpha/cfont_christmas10.png",
            "alpha/cfont_christmas11.png",
            "alpha/cfont_christmas12.png",
            "alpha/cfont_christmas13.png",
            "alpha/cfont_christmas14.png",
            "alpha/cfont_christmas15.png",
            "alpha/cfont_christmas16.png",
            "alpha/cfont_christmas17.png",
            "alpha/cfont_christmas18.png",
            "alpha/cfont_christmas19.png",
            "alpha/cfont_christmas20.png",
            "alpha/cfont_christmas21.png",
            "alpha/cfont_christmas22.png",
            "alpha/cfont_christmas23.png",
            "alpha/cfont_christmas24.png",
            "alpha/cfont_christmas25.png",
            "alpha/cfont_christmas26.png",
    };
    static String[] color = {
            "alpha/space.png",
            "alpha/cfont_color1.png",
            "alpha/cfont_color2.png",
            "alpha/cfont_color3.png",
            "alpha/cfont_color4.png",
            "alpha/cfont_color5.png",
            "alpha/cfont_color6.png",
            "alpha/cfont_color7.png",
            "alpha/cfont_color8.png",
            "alpha/cfont_color9.png",
            "alpha/cfont_color10.png",
            "alpha/cfont_color11.png",
            "alpha/cfont_color12.png",
            "alpha/cfont_color13.png",
            "alpha/cfont_color14.png",
            "alpha/cfont_color15.png",
            "alpha/cfont_color16.png",
            "alpha/cfont_color17.png",
            "alpha/cfont_color18.png",
            "alpha/cfont_color19.png",
            "alpha/cfont_color20.png",
            "alpha/cfont_color21.png",
            "alpha/cfont_color22.png",
            "alpha/cfont_color23.png",
            "alpha/cfont_color24.png",
            "alpha/cfont_color25.png",
            "alpha/cfont_color26.png"
    };

    static String[] coloring = {
            "alpha/space.png",
            "alpha/cfont_coloring1.png",
            "alpha/cfont_coloring2.png",
            "alpha/cfont_coloring3.png",
            "alpha/cfont_coloring4.png",
            "alpha/cfont_coloring5.png",
            "alpha/cfont_coloring6.png",
            "alpha/cfont_coloring7.png",
            "alpha/cfont_coloring8.png",
            "alpha/cfont_coloring9.png",
            "alpha/cfont_coloring10.png",
            "alpha/cfont_coloring11.png",
            "alpha/cfont_coloring12.png",
            "alpha/cfont_coloring13.png",
            "alpha/cfont_coloring14.png",
            "alpha/cfont_coloring15.png",
            "alpha/cfont_coloring16.png",
            "alpha/cfont_coloring17.png",
            "alpha/cfont_coloring18.png",
            "alpha/cfont_coloring19.png",
            "alpha/cfont_coloring20.png",
            "alpha/cfont_coloring21.png",
            "alpha/cfont_coloring22.png",
            "alpha/cfont_coloring23.png",
            "alpha/cfont_coloring24.png",
            "alpha/cfont_coloring25.png",
            "alpha/cfont_coloring26.png"
    };
    static String[] fonts = {
            "alpha/space.png",
            "alpha/cfont_fonts1.png",
            "alpha/cfont_fonts2.png",
            "alpha/cfont_fonts3.png",
            "alpha/cfont_fonts4.png",
            "alpha/cfont_fonts5.png",
            "alpha/cfont_fonts6.png",
            "alpha/cfont_fonts7.png",
            "alpha/cfont_fonts8.png",
            "alpha/cfont_fonts9.png",
            "alpha/cfont_fonts10.png",
            "alpha/cfont_fonts11.png",
            "alpha/cfont_fonts12.png",
            "alpha/cfont_fonts13.png",
            "alpha/cfont_fonts14.png",
            "alpha/cfont_fonts15.png",
            "alpha/cfont_fonts16.png",
            "alpha/cfont_fonts17.png",
            "alpha/cfont_fonts18.png",
            "alpha/cfont_fonts19.png",
            "alpha/cfont_fonts20.png",
            "alpha/cfont_fonts21.png",
            "alpha/cfont_fonts22.png",
            "alpha/cfont_fonts23.png",
            "alpha/cfont_fonts24.png",
            "alpha/cfont_fonts25.png",
            "alpha/cfont_fonts26.png"
    };
    static String[] fullxfull = {
            "alpha/space.png",
            "alpha/cfont_fullxfull1.png",
            "alpha/cfont_fullxfull2.png",
            "alpha/cfont_fullxfull3.png",
            "alpha/cfont_fullxfull4.png",
            "alpha/cfont_fullxfull5.png",
            "alpha/cfont_fullxfull6.png",
            "alpha/cfont_fullxfull7.png",
            "alpha/cfont_fullxfull8.png",
            "alpha/cfont_fullxfull9.png",
            "alpha/cfont_fullxfull10.png",
            "alpha/cfont_fullxfull11.png",
            "alpha/cfont_fullxfull12.png",
            "alpha/cfont_fullxfull13.png",
            "alpha/cfont_fullxfull14.png",
            "alpha/cfont_fullxfull15.png",
            "alpha/cfont_fullxfull16.png",
            "alpha/cfont_fullxfull17.png",
            "alpha/cfont_fullxfull18.png",
            "alpha/cfont_fullxfull19.png",
            "alpha/cfont_fullxfull20.png",
            "alpha/cfont_fullxfull21.png",
            "alpha/cfont_fullxfull22.png",
            "alpha/cfont_fullxfull23.png",
            "alpha/cfont_fullxfull24.png",
            "alpha/cfont_fullxfull25.png",
            "alpha/cfont_fullxfull26.png"
    };
    static String[] funny = {
            "alpha/space.png",
            "alpha/cfont_funny1.png",
            "alpha/cfont_funny2.png",
            "alpha/cfont_funny3.png",
            "alpha/cfont_funny4.png",
            "alpha/cfont_funny5.png",
            "alpha/cfont_funny6.png",
            "alpha/cfont_funny7.png",
            "alpha/cfont_funny8.png",
            "alpha/cfont_funny9.png",
            "alpha/cfont_funny10.png",
            "alpha/cfont_funny11.png",
            "alpha/cfont_funny12.png",
            "alpha/cfont_funny13.png",
            "alpha/cfont_funny14.png",
            "alpha/cfont_funny15.png",
            "alpha/cfont_funny16.png",
            "alpha/cfont_funny17.png",
            "alpha/cfont_funny18.png",
            "alpha/cfont_funny19.png",
            "alpha/cfont_funny20.png",
            "alpha/cfont_funny21.png",
            "alpha/cfont_funny22.png",
            "alpha/cfont_funny23.png",
            "alpha/cfont_funny24.png",
            "alpha/cfont_funny25.png",
            "alpha/cfont_funny26.png"
    };
    static String[] frutes = {
           "alpha/space.png",
            "alpha/cfont_furts1.png",
            "alpha/cfont_furts2.png",
            "alpha/cfont_furts3.png",
            "alpha/cfont_furts4.png",
            "alpha/cfont_furts5.png",
            "alpha/cfont_furts6.png",
            "alpha/cfont_furts7.png",
            "alpha/cfont_furts8.png",
            "alpha/cfont_furts9.png",
            "alpha/cfont_furts10.png",
            "alpha/cfont_furts11.png",
            "alpha/cfont_furts12.png",
            "alpha/cfont_furts13.png",
            "alpha/cfont_furts14.png",
            "alpha/cfont_furts15.png",
            "alpha/cfont_furts16.png",
            "alpha/cfont_furts17.png",
            "alpha/cfont_furts18.png",
            "alpha/cfont_furts19.png",
            "alpha/cfont_furts20.png",
            "alpha/cfont_furts21.png",
            "alpha/cfont_furts22.png",
            "alpha/cfont_furts23.png",
            "alpha/cfont_furts24.png",
            "alpha/cfont_furts25.png",
            "alpha/cfont_furts26.png",
    };
    static String[] ornamenta = {
            "alpha/space.png",
            "alpha/cfont_ornamental1.png",
            "alpha/cfont_ornamental2.png",
            "alpha/cfont_ornamental3.png",
            "alpha/cfont_ornamental4.png",
            "alpha/cfont_ornamental5.png",
            "alpha/cfont_ornamental6.png",
            "alpha/cfont_ornamental7.png",
            "alpha/cfont_ornamental8.png",
            "alpha/cfont_ornamental9.png",
            "alpha/cfont_ornamental10.png",
            "alpha/cfont_ornamental11.png",
            "alpha/cfont_ornamental12.png",
            "alpha/cfont_ornamental13.png",
            "alpha/cfont_ornamental14.png",
            "alpha/cfont_ornamental15.png",
            "alpha/cfont_ornamental16.png",
            "alpha/cfont_ornamental17.png",
            "alpha/cfont_ornamental18.png",
            "alpha/cfont_ornamental19.png",
            "alpha/cfont_ornamental20.png",
            "alpha/cfont_ornamental21.png",
            "alpha/cfont_ornamental22.png",
            "alpha/cfont_ornamental23.png",
            "alpha/cfont_ornamental24.png",
            "alpha/cfont_ornamental25.png",
            "alpha/cfont_ornamental26.png",
    };
    static String[] sado = {
            "alpha/space.png",
            "alpha/cfont_sado1.png",
            "alpha/cfont_sado2.png",
            "alpha/cfont_sado3.png",
            "alpha/cfont_sado4.png",
            "alpha/cfont_sado5.png",
            "alpha/cfont_sado6.png",
            "alpha/cfont_sado7.png",
            "alpha/cfont_sado8.png",
            "alpha/cfont_sado9.png",
            "alpha/cfont_sado10.png",
            "alpha/cfont_sado11.png",
            "alpha/cfont_sado12.png",
            "alpha/cfont_sado13.png",
            "alpha/cfont_sado14.png",
            "alpha/cfont_sado15.png",
            "alpha/cfont_sado16.png",
            "alpha/cfont_sado17.png",
            "alpha/cfont_sado18.png",
            "alpha/cfont_sado19.png",
            "alpha/cfont_sado20.png",
            "alpha/cfont_sado21.png",
            "alpha/cfont_sado22.png",
            "alpha/cfont_sado23.png",
            "alpha/cfont_sado24.png",
            "alpha/cfont_sado25.png",
            "alpha/cfont_sado26.png",
    };
    static String[] simple = {
            "alpha/space.png",
            "alpha/cfont_simple1.png",
            "alpha/cfont_simple2.png",
            "alpha/cfont_simple3.png",
            "alpha/cfont_simple4.png",
            "alpha/cfont_simple5.png",
            "alpha/cfont_simple6.png",
            "alpha/cfont_simple7.png",
            "alpha/cfont_simple8.png",
            "alpha/cfont_simple9.png",
            "alpha/cfont_simple10.png",
            "alpha/cfont_simple11.png",
            "alpha/cfont_simple12.png",
            "alpha/cfont_simple13.png",
            "alpha/cfont_simple14.png",
            "alpha/cfont_simple15.png",
            "alpha/cfont_simple16.png",
            "alpha/cfont_simple17.png",
            "alpha/cfont_simple18.png",
            "alpha/cfont_simple19.png",
            "alpha/cfont_simple20.png",
            "alpha/cfont_simple21.png",
            "alpha/cfont_simple22.png",
            "alpha/cfont_simple23.png",
            "alpha/cfont_simple24.png",
            "alpha/cfont_simple25.png",
            "alpha/cfont_simple26.png",
    };
    static String[] sketch = {
            "alpha/space.png",
            "alpha/cfont_sketch1.png",
            "alpha/cfont_sketch2.png",
            "alpha/cfont_sketch3.png",
            "alpha/cfont_sketch4.png",
            "alpha/cfont_sketch5.png",
            "alpha/cfont_sketch6.png",
            "alpha/cfont_sketch7.png",
            "alpha/cfont_sketch8.png",
            "alpha/cfont_sketch9.png",
            "alpha/cfont_sketch10.png",
            "alpha/cfont_sketch11.png",
            "alpha/cfont_sketch12.png",
            "alpha/cfont_sketch13.png",
            "alpha/cfont_sketch14.png",
            "alpha/cfont_sketch15.png",
            "alpha/cfont_sketch16.png",
            "alpha/cfont_sketch17.png",
            "alpha/cfont_sketch18.png",
            "alpha/cfont_sketch19.png",
            "alpha/cfont_sketch20.png",
            "alpha/cfont_sketch21.png",
            "alpha/cfont_sketch22.png",
            "alpha/cfont_sketch23.png",
            "alpha/cfont_sketch24.png",
            "alpha/cfont_sketch25.png",
            "alpha/cfont_sketch26.png",
    };
    static String[] water = {
            "alpha/space.png",
            "alpha/cfont_water1.png",
            "alpha/cfont_water2.png",
            "alpha/cfont_water3.png",
            "alpha/cfont_water4.png",
            "alpha/cfont_water5.png",
            "alpha/cfont_water6.png",
            "alpha/cfont_water7.png",
            "alpha/cfont_water8.png",
            "alpha/cfont_water9.png",
            "alpha/cfont_water10.png",
            "alpha/cfont_water11.png",
            "alpha/cfont_water12.png",
            "alpha/cfont_water13.png",
            "alpha/cfont_water14.png",
            "alpha/cfont_water15.png",
            "alpha/cfont_water16.png",
            "alpha/cfont_water17.png",
            "alpha/cfont_water18.png",
            "alpha/cfont_water19.png",
            "alpha/cfont_water20.png",
            "alpha/cfont_water21.png",
            "alpha/cfont_water22.png",
            "alpha/cfont_water23.png",
            "alpha/cfont_water24.png",
            "alpha/cfont_water25.png",
            "alpha/cfont_water26.png",
    };
    /**
     * From here on the arrays use the sfont_ and sfomt_ file names but keep the same 27-entry
     * layout, space first.
     */
    static String[] olorful = {
            "alpha/space.png",
            "alpha/sfomt_olorful1.png",
            "alpha/sfomt_olorful2.png",
            "alpha/sfomt_olorful3.png",
            "alpha/sfomt_olorful4.png",
            "alpha/sfomt_olorful5.png",
            "alpha/sfomt_olorful6.png",
            "alpha/sfomt_olorful7.png",
            "alpha/sfomt_olorful8.png",
            "alpha/sfomt_olorful9.png",
            "alpha/sfomt_olorful10.png",
            "alpha/sfomt_olorful11.png",
            "alpha/sfomt_olorful12.png",
            "alpha/sfomt_olorful13.png",
            "alpha/sfomt_olorful14.png",
            "alpha/sfomt_olorful15.png",
            "alpha/sfomt_olorful16.png",
            "alpha/sfomt_olorful17.png",
            "alpha/sfomt_olorful18.png",
            "alpha/sfomt_olorful19.png",
            "alpha/sfomt_olorful20.png",
            "alpha/sfomt_olorful21.png",
            "alpha/sfomt_olorful22.png",
            "alpha/sfomt_olorful23.png",
            "alpha/sfomt_olorful24.png",
            "alpha/sfomt_olorful25.png",
            "alpha/sfomt_olorful26.png",
    };
    static String[] art = {
            "alpha/space.png",
            "alpha/sfont_art1.png",
            "alpha/sfont_art2.png",
            "alpha/sfont_art3.png",
            "alpha/sfont_art4.png",
            "alpha/sfont_art5.png",
            "alpha/sfont_art6.png",
            "alpha/sfont_art7.png",
            "alpha/sfont_art8.png",
            "alpha/sfont_art9.png",
            "alpha/sfont_art10.png",
            "alpha/sfont_art11.png",
            "alpha/sfont_art12.png",
            "alpha/sfont_art13.png",
            "alpha/sfont_art14.png",
            "alpha/sfont_art15.png",
            "alpha/sfont_art16.png",
            "alpha/sfont_art17.png",
            "alpha/sfont_art18.png",
            "alpha/sfont_art19.png",
            "alpha/sfont_art20.png",
            "alpha/sfont_art21.png",
            "alpha/sfont_art22.png",
            "alpha/sfont_art23.png",
            "alpha/sfont_art24.png",
            "alpha/sfont_art25.png",
            "alpha/sfont_art26.png",
    };
    static String[] character = {
            "alpha/space.png",
            "alpha/sfont_character1.png",
            "alpha/sfont_character2.png",
            "alpha/sfont_character3.png",
            "alpha/sfont_character4.png",
            "alpha/sfont_character5.png",
            "alpha/sfont_character6.png",
            "alpha/sfont_character7.png",
            "alpha/sfont_character8.png",
            "alpha/sfont_character9.png",
            "alpha/sfont_character10.png",
            "alpha/sfont_character11.png",
            "alpha/sfont_character12.png",
            "alpha/sfont_character13.png",
            "alpha/sfont_character14.png",
            "alpha/sfont_character15.png",
            "alpha/sfont_character16.png",
            "alpha/sfont_character17.png",
            "alpha/sfont_character18.png",
            "alpha/sfont_character19.png",
            "alpha/sfont_character20.png",
            "alpha/sfont_character21.png",
            "alpha/sfont_character22.png",
            "alpha/sfont_character23.png",
            "alpha/sfont_character24.png",
            "alpha/sfont_character25.png",
            "alpha/sfont_character26.png",
    };
    static String[] chicken = {
            "alpha/space.png",
            "alpha/sfont_chicken_butt1.png",
            "alpha/sfont_chicken_butt2.png",
            "alpha/sfont_chicken_butt3.png",
            "alpha/sfont_chicken_butt4.png",
            "alpha/sfont_chicken_butt5.png",
            "alpha/sfont_chicken_butt6.png",
            "alpha/sfont_chicken_butt7.png",
            "alpha/sfont_chicken_butt8.png",
            "alpha/sfont_chicken_butt9.png",
            "alpha/sfont_chicken_butt10.png",
            "alpha/sfont_chicken_butt11.png",
            "alpha/sfont_chicken_butt12.png",
            "alpha/sfont_chicken_butt13.png",
            "alpha/sfont_chicken_butt14.png",
            "alpha/sfont_chicken_butt15.png",
            "alpha/sfont_chicken_butt16.png",
            "alpha/sfont_chicken_butt17.png",
            "alpha/sfont_chicken_butt18.png",
            "alpha/sfont_chicken_butt19.png",
            "alpha/sfont_chicken_butt20.png",
            "alpha/sfont_chicken_butt21.png",
            "alpha/sfont_chicken_butt22.png",
            "alpha/sfont_chicken_butt23.png",
            "alpha/sfont_chicken_butt24.png",
            "alpha/sfont_chicken_butt25.png",
            "alpha/sfont_chicken_butt26.png",
    };
    static String[] scolor = {
            "alpha/space.png",
            "alpha/sfont_color1.png",
            "alpha/sfont_color2.png",
            "alpha/sfont_color3.png",
            "alpha/sfont_color4.png",
            "alpha/sfont_color5.png",
            "alpha/sfont_color6.png",
            "alpha/sfont_color7.png",
            "alpha/sfont_color8.png",
            "alpha/sfont_color9.png",
            "alpha/sfont_color10.png",
            "alpha/sfont_color11.png",
            "alpha/sfont_color12.png",
            "alpha/sfont_color13.png",
            "alpha/sfont_color14.png",
            "alpha/sfont_color15.png",
            "alpha/sfont_color16.png",
            "alpha/sfont_color17.png",
            "alpha/sfont_color18.png",
            "alpha/sfont_color19.png",
            "alpha/sfont_color20.png",
            "alpha/sfont_color21.png",
            "alpha/sfont_color22.png",
            "alpha/sfont_color23.png",
            "alpha/sfont_color24.png",
            "alpha/sfont_color25.png",
            "alpha/sfont_color26.png",
    };
    static String[] colorful = {
            "alpha/space.png",
            "alpha/sfont_colorful1.png",
            "alpha/sfont_colorful2.png",
            "alpha/sfont_colorful3.png",
            "alpha/sfont_colorful4.png",
            "alpha/sfont_colorful5.png",
            "alpha/sfont_colorful6.png",
            "alpha/sfont_colorful7.png",
            "alpha/sfont_colorful8.png",
            "alpha/sfont_colorful9.png",
            "alpha/sfont_colorful10.png",
            "alpha/sfont_colorful11.png",
            "alpha/sfont_colorful12.png",
            "alpha/sfont_colorful13.png",
            "alpha/sfont_colorful14.png",
            "alpha/sfont_colorful15.png",
            "alpha/sfont_colorful16.png",
            "alpha/sfont_colorful17.png",
            "alpha/sfont_colorful18.png",
            "alpha/sfont_colorful19.png",
            "alpha/sfont_colorful20.png",
            "alpha/sfont_colorful21.png",
            "alpha/sfont_colorful22.png",
            "alpha/sfont_colorful23.png",
            "alpha/sfont_colorful24.png",
            "alpha/sfont_colorful25.png",
            "alpha/sfont_colorful26.png",
    };
    static String[] colorfull = {
            "alpha/space.png",
            "alpha/sfont_colorfull1.png",
            "alpha/sfont_colorfull2.png",
            "alpha/sfont_colorfull3.png",
            "alpha/sfont_colorfull4.png",
            "alpha/sfont_colorfull5.png",
            "alpha/sfont_colorfull6.png",
            "alpha/sfont_colorfull7.png",
            "alpha/sfont_colorfull8.png",
            "alpha/sfont_colorfull9.png",
            "alpha/sfont_colorfull10.png",
            "alpha/sfont_colorfull11.png",
            "alpha/sfont_colorfull12.png",
            "alpha/sfont_colorfull13.png",
            "alpha/sfont_colorfull14.png",
            "alpha/sfont_colorfull15.png",
            "alpha/sfont_colorfull16.png",
            "alpha/sfont_colorfull17.png",
            "alpha/sfont_colorfull18.png",
            "alpha/sfont_colorfull19.png",
            "alpha/sfont_colorfull20.png",
            "alpha/sfont_colorfull21.png",
            "alpha/sfont_colorfull22.png",
            "alpha/sfont_colorfull23.png",
            "alpha/sfont_colorfull24.png",
            "alpha/sfont_colorfull25.png",
            "alpha/sfont_colorfull26.png",
    };
    static String[] comic = {
            "alpha/space.png",
            "alpha/sfont_comic1.png",
            "alpha/sfont_comic2.png",
            "alpha/sfont_comic3.png",
            "alpha/sfont_comic4.png",
            "alpha/sfont_comic5.png",
            "alpha/sfont_comic6.png",
            "alpha/sfont_comic7.png",
            "alpha/sfont_comic8.png",
            "alpha/sfont_comic9.png",
            "alpha/sfont_comic10.png",
            "alpha/sfont_comic11.png",
            "alpha/sfont_comic12.png",
            "alpha/sfont_comic13.png",
            "alpha/sfont_comic14.png",
            "alpha/sfont_comic15.png",
            "alpha/sfont_comic16.png",
            "alpha/sfont_comic17.png",
            "alpha/sfont_comic18.png",
            "alpha/sfont_comic19.png",
            "alpha/sfont_comic20.png",
            "alpha/sfont_comic21.png",
            "alpha/sfont_comic22.png",
            "alpha/sfont_comic23.png",
            "alpha/sfont_comic24.png",
            "alpha/sfont_comic25.png",
            "alpha/sfont_comic26.png",
    };
    static String[] fed = {
            "alpha/space.png",
            "alpha/sfont_fed1.png",
            "alpha/sfont_fed2.png",
            "alpha/sfont_fed3.png",
            "alpha/sfont_fed4.png",
            "alpha/sfont_fed5.png",
            "alpha/sfont_fed6.png",
            "alpha/sfont_fed7.png",
            "alpha/sfont_fed8.png",
            "alpha/sfont_fed9.png",
            "alpha/sfont_fed10.png",
            "alpha/sfont_fed11.png",
            "alpha/sfont_fed12.png",
            "alpha/sfont_fed13.png",
            "alpha/sfont_fed14.png",
            "alpha/sfont_fed15.png",
            "alpha/sfont_fed16.png",
            "alpha/sfont_fed17.png",
            "alpha/sfont_fed18.png",
            "alpha/sfont_fed19.png",
            "alpha/sfont_fed20.png",
            "alpha/sfont_fed21.png",
            "alpha/sfont_fed22.png",
            "alpha/sfont_fed23.png",
            "alpha/sfont_fed24.png",
            "alpha/sfont_fed25.png",
            "alpha/sfont_fed26.png",
    };
    static String[] fontdinerd = {
            "alpha/space.png",
            "alpha/sfont_fontdinerd1.png",
            "alpha/sfont_fontdinerd2.png",
            "alpha/sfont_fontdinerd3.png",
            "alpha/sfont_fontdinerd4.png",
            "alpha/sfont_fontdinerd5.png",
            "alpha/sfont_fontdinerd6.png",
            "alpha/sfont_fontdinerd7.png",
            "alpha/sfont_fontdinerd8.png",
            "alpha/sfont_fontdinerd9.png",
            "alpha/sfont_fontdinerd10.png",
            "alpha/sfont_fontdinerd11.png",
            "alpha/sfont_fontdinerd12.png",
            "alpha/sfont_fontdinerd13.png",
            "alpha/sfont_fontdinerd14.png",
            "alpha/sfont_fontdinerd15.png",
            "alpha/sfont_fontdinerd16.png",
            "alpha/sfont_fontdinerd17.png",
            "alpha/sfont_fontdinerd18.png",
            "alpha/sfont_fontdinerd19.png",
            "alpha/sfont_fontdinerd20.png",
            "alpha/sfont_fontdinerd21.png",
            "alpha/sfont_fontdinerd22.png",
            "alpha/sfont_fontdinerd23.png",
            "alpha/sfont_fontdinerd24.png",
            "alpha/sfont_fontdinerd25.png",
            "alpha/sfont_fontdinerd26.png",
    };
    static String[] har = {
            "alpha/space.png",
            "alpha/sfont_har1.png",
            "alpha/sfont_har2.png",
            "alpha/sfont_har3.png",
            "alpha/sfont_har4.png",
            "alpha/sfont_har5.png",
            "alpha/sfont_har6.png",
            "alpha/sfont_har7.png",
            "alpha/sfont_har8.png",
            "alpha/sfont_har9.png",
            "alpha/sfont_har10.png",
            "alpha/sfont_har11.png",
            "alpha/sfont_har12.png",
            "alpha/sfont_har13.png",
            "alpha/sfont_har14.png",
            "alpha/sfont_har15.png",
            "alpha/sfont_har16.png",
            "alpha/sfont_har17.png",
            "alpha/sfont_har18.png",
            "alpha/sfont_har19.png",
            "alpha/sfont_har20.png",
            "alpha/sfont_har21.png",
            "alpha/sfont_har22.png",
            "alpha/sfont_har23.png",
            "alpha/sfont_har24.png",
            "alpha/sfont_har25.png",
            "alpha/sfont_har26.png",
    };
    static String[] heart = {
            "alpha/space.png",
            "alpha/sfont_heart1.png",
            "alpha/sfont_heart2.png",
            "alpha/sfont_heart3.png",
            "alpha/sfont_heart4.png",
            "alpha/sfont_heart5.png",
            "alpha/sfont_heart6.png",
            "alpha/sfont_heart7.png",
            "alpha/sfont_heart8.png",
            "alpha/sfont_heart9.png",
            "alpha/sfont_heart10.png",
            "alpha/sfont_heart11.png",
            "alpha/sfont_heart12.png",
            "alpha/sfont_heart13.png",
            "alpha/sfont_heart14.png",
            "alpha/sfont_heart15.png",
            "alpha/sfont_heart16.png",
            "alpha/sfont_heart17.png",
            "alpha/sfont_heart18.png",
            "alpha/sfont_heart19.png",
            "alpha/sfont_heart20.png",
            "alpha/sfont_heart21.png",
            "alpha/sfont_heart22.png",
            "alpha/sfont_heart23.png",
            "alpha/sfont_heart24.png",
            "alpha/sfont_heart25.png",
            "alpha/sfont_heart26.png",
    };
    static String[] light = {
            "alpha/space.png",
            "alpha/sfont_light1.png",
            "alpha/sfont_light2.png",
            "alpha/sfont_light3.png",
            "alpha/sfont_light4.png",
            "alpha/sfont_light5.png",
            "alpha/sfont_light6.png",
            "alpha/sfont_light7.png",
            "alpha/sfont_light8.png",
            "alpha/sfont_light9.png",
            "alpha/sfont_light10.png",
            "alpha/sfont_light11.png",
            "alpha/sfont_light12.png",
            "alpha/sfont_light13.png",
            "alpha/sfont_light14.png",
            "alpha/sfont_light15.png",
            "alpha/sfont_light16.png",
            "alpha/sfont_light17.png",
            "alpha/sfont_light18.png",
            "alpha/sfont_light19.png",
            "alpha/sfont_light20.png",
            "alpha/sfont_light21.png",
            "alpha/sfont_light22.png",
            "alpha/sfont_light23.png",
            "alpha/sfont_light24.png",
            "alpha/sfont_light25.png",
            "alpha/sfont_light26.png",
    };
    static String[] sadolight = {
            "alpha/space.png",
            "alpha/sfont_sadolight1.png",
            "alpha/sfont_sadolight2.png",
            "alpha/sfont_sadolight3.png",
            "alpha/sfont_sadolight4.png",
            "alpha/sfont_sadolight5.png",
            "alpha/sfont_sadolight6.png",
            "alpha/sfont_sadolight7.png",
            "alpha/sfont_sadolight8.png",
            "alpha/sfont_sadolight9.png",
            "alpha/sfont_sadolight10.png",
            "alpha/sfont_sadolight11.png",
            "alpha/sfont_sadolight12.png",
            "alpha/sfont_sadolight13.png",
            "alpha/sfont_sadolight14.png",
            "alpha/sfont_sadolight15.png",
            "alpha/sfont_sadolight16.png",
            "alpha/sfont_sadolight17.png",
            "alpha/sfont_sadolight18.png",
            "alpha/sfont_sadolight19.png",
            "alpha/sfont_sadolight20.png",
            "alpha/sfont_sadolight21.png",
            "alpha/sfont_sadolight22.png",
            "alpha/sfont_sadolight23.png",
            "alpha/sfont_sadolight24.png",
            "alpha/sfont_sadolight25.png",
            "alpha/sfont_sadolight26.png",
    };
    static String[] simples = {
            "alpha/space.png",
            "alpha/sfont_simple1.png",
            "alpha/sfont_simple2.png",
            "alpha/sfont_simple3.png",
            "alpha/sfont_simple4.png",
            "alpha/sfont_simple5.png",
            "alpha/sfont_simple6.png",
            "alpha/sfont_simple7.png",
            "alpha/sfont_simple8.png",
            "alpha/sfont_simple9.png",
            "alpha/sfont_simple10.png",
            "alpha/sfont_simple11.png",
            "alpha/sfont_simple12.png",
            "alpha/sfont_simple13.png",
            "alpha/sfont_simple14.png",
            "alpha/sfont_simple15.png",
            "alpha/sfont_simple16.png",
            "alpha/sfont_simple17.png",
            "alpha/sfont_simple18.png",
            "alpha/sfont_simple19.png",
            "alpha/sfont_simple20.png",
            "alpha/sfont_simple21.png",
            "alpha/sfont_simple22.png",
            "alpha/sfont_simple23.png",
            "alpha/sfont_simple24.png",
            "alpha/sfont_simple25.png",
            "alpha/sfont_simple26.png",
    };


    /**
     * Tile indices for the stored text, one per kept character: 0 for a space, 1 to 26 for a
     * letter. Written in doInBackground and read by every getBitmapFromAsset and mergeBitmap call,
     * including those on ThreadGetMoreData threads, so it must be filled before any batch renders.
     */
    static ArrayList<Integer> nums;

    ArrayList<Bitmap> bitmaps;

    /**
     * The images the list shows. The adapter holds this same list object, so Listtexto.hell
     * appending to its list grows this one.
     */
    ArrayList<Bitmap> finalshort;
    /**
     * Full merged images, one per listed style, in the same order as finalshort; onItemClick picks
     * from here by list position.
     */
    ArrayList<Bitmap> finalbig;

    /**
     * Results of the first batch, filled in doInBackground and appended to the final lists in
     * onPostExecute.
     */
    ArrayList<Bitmap> tempshort;
    ArrayList<Bitmap> tempbig;

    /**
     * Footer row inflated in init; added while a batch renders and removed once the batch arrives.
     */
    public View ftView;
    /**
     * MyHandler built in init on the main thread, so its messages are handled there.
     */
    public Handler mHandler;
    /**
     * Keeps the scroll listener from starting a chain; set true when the first chain starts and
     * again on each later step.
     */
    public boolean isLoading = false;

    /**
     * Writes the bitmap as a PNG into CustomDir under external storage, creating the folder first
     * if it is missing. The file name joins a time stamp with the counter x, so two saves in the
     * same second still get different names.
     */
    public void save(Bitmap screen) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/CustomDir";
        File dirs = new File(path);
        if (!dirs.exists()) {
            dirs.mkdirs();
        }
        // The stamp has one-second resolution, which is why the counter x is appended after it.
        String nameTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
        File dest = new File(dirs, nameTime + x + ".png");
        try {
            FileOutputStream out = new FileOutputStream(dest);
            // PNG is lossless, so the quality value 85 has no effect on the output.
            screen.compress(Bitmap.CompressFormat.PNG, 85, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        x++;
    }

    /**
     * Counter appended to saved file names; advances on each save call, whether the write worked
     * or not.
     */
    int x = 0;

    /**
     * Half-open range [start, end) of indices into all for the next ThreadGetMoreData batch.
     * DownloadJSON renders 0 to 4, so the chain begins at 5, and MyHandler moves both values on
     * after each batch.
     */
    int start = 5;
    int end = 10;

    /**
     * Order matters here: the layout is set before any findViewById, and init must run before
     * DownloadJSON and setOnScrollListener because it creates pDialog, the lists, the adapter,
     * mHandler and alpha_list that those use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alpha_list);
        base_am_interstial_new = new Base_am_interstial_new(this);
        Sliding_Setup();
        RelativeLayout ad_container = (RelativeLayout) findViewById(R.id.ad_container);
        Banner.Admob(Alpha_list.this, ad_container);
        // nums starts empty; doInBackground replaces it with the indices of the stored text.
        nums = new ArrayList<>();
        nums.clear();
        fa = this;
        tinydb = new TinyDB(this);
        handler = new Handler();
        init();
        Toolbar toolbar = (Toolbar) findViewById(R.id.anim_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        collapsingToolbar =
                (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        collapsingToolbar.setTitle("TextoGraphy");
        // Later color calls override earlier ones, so both the collapsed and the expanded title
        // end up white.
        collapsingToolbar.setCollapsedTitleTextColor(Color.BLACK);
        collapsingToolbar.setExpandedTitleTextColor(ColorStateList.valueOf(Color.BLACK));
        collapsingToolbar.setExpandedTitleColor(Color.WHITE);
        collapsingToolbar.setCollapsedTitleTextColor(Color.WHITE);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // isShow and scrollRange belong to this listener object and keep their values across
            // callbacks.
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The total scroll range is read once, on the first offset callback, and kept from
                // then on.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when fully expanded down to minus the total scroll
                // range when fully collapsed, so the sum is 0 only when collapsed. Example: a
                // range of 300 and an offset of -300.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbar.setTitle("TextoGraphy");
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbar.setTitle("TextoGraphy");
                    isShow = false;
                }
            }
        });
        // Starts the first batch; the chain of later batches is started from its onPostExecute.
        DownloadJSON s = new DownloadJSON();
        s.execute();
        alpha_list.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount counts the footer too. Batches add five rows, so 30 is reached
                // only with all styles listed and no footer, and then nothing more is loaded.
                if (totalItemCount == 30) {
                } else if (firstVisibleItem == (totalItemCount - 4)) {
                    if (alpha_list.getCount() >= 5 && !isLoading) {
                        isLoading = true;
                        ThreadGetMoreData threadGetMoreData = new ThreadGetMoreData();
                        threadGetMoreData.start();
                    }
                }
            }
        });
    }

    /**
     * Renders the first five styles, indices 0 to 4, with the progress dialog up, then shows the
     * list and starts the chain for the rest. onPreExecute and onPostExecute run on the main
     * thread, doInBackground on a worker.
     */
    private class DownloadJSON extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            bitmaps = new ArrayList<>();
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Lowercasing with Locale.ROOT lets getnumarraylist, which keeps only 'a' to 'z' and
            // spaces, also keep letters stored in upper case.
            String toBeStored = tinydb.getString("alphaname");
            toBeStored = toBeStored.toLowerCase(Locale.ROOT);
            // Example: "Hi 2u" becomes "hi 2u" and gives nums [8, 9, 0, 21]; the '2' is dropped
            // and leaves no tile.
            nums = getnumarraylist(toBeStored);
            Log.e("nums", nums.toString() + ":");
            // Index 0 of the result holds the full images and index 1 the list images.
            ArrayList<ArrayList<Bitmap>> temp = getBitmapFromAsset(Alpha_list.this, nums, 0, 5);
            tempbig = temp.get(0);
            tempshort = temp.get(1);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Log.e("ye1", "ye1");
            // Appended on the main thread. finalshort is the adapter's list, so setting the
            // adapter next shows these five rows.
            finalshort.addAll(tempshort);
            finalbig.addAll(tempbig);
            Log.e("finalshort", finalshort + "ye1");
            alpha_list.setAdapter(listtexto);
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // isLoading is set before the thread starts so the scroll listener cannot start a
            // second chain beside this one.
            isLoading = true;
            ThreadGetMoreData threadGetMoreData = new ThreadGetMoreData();
            threadGetMoreData.start();

        }
    }

    /**
     * Renders the next batch of styles, [start, end), off the main thread. Message 0 adds the
     * footer before the work and message 1 carries the batch; MyHandler handles both. Once
     * start passes 29, the thread returns without sending anything, which ends the chain.
     */
    public class ThreadGetMoreData extends Thread {
        @Override
        public void run() {
            // 29 is the last index of all.
            if (start <= 29) {
                mHandler.sendEmptyMessage(0);
                Log.e("yes", "tes1");
                // start and end are read here off the main thread. They change only in MyHandler
                // after this thread has sent its batch, so each thread sees a settled range.
                ArrayList<ArrayList<Bitmap>> temp = getBitmapFromAsset(Alpha_list.this, nums, start, end);
                Log.e("yes", "tes2");
                Log.e("finalshort", finalshort.toString() + ":");
                Log.e("tempshort", tempshort.toString() + ":");
                Log.e("tempshort", tempshort.toString() + ":");
                Log.e("finalshort", finalshort.toString() + ":");

                // The batch goes to the main thread, which appends it and tells the list.
                Message msg = mHandler.obtainMessage(1, temp);
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Created in init on the main thread, so every message runs there. After the first batch, this
     * is where the list data grows, which keeps adapter changes on the main thread as ListView
     * requires.
     */
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Not selectable: the loading row has no style behind it to open.
                    alpha_list.addFooterView(ftView, null, false);
                    break;
                case 1:
                    // msg.obj is the pair built by getBitmapFromAsset: full images at 0, list
                    // images at 1.
                    ArrayList<ArrayList<Bitmap>> temp = (ArrayList<ArrayList<Bitmap>>) msg.obj;
                    // finalbig grows before the adapter is notified, so by the time a new row can
                    // be tapped its full image already sits at the same position.
                    finalbig.addAll(temp.get(0));
                    listtexto.hell(temp.get(1));
                    // The runnable is posted to the main looper, so the relayout runs after this
                    // message is handled; runOnUiThread then runs its task at once, since it is
                    // already on the main thread.
                    Handler mHandler2 = new Handler();
                    Runnable myrunnable = new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    alpha_list.requestLayout();
                                }
                            });
                        }
                    };
                    mHandler2.post(myrunnable);
                    // Moves the range on by five. From 5 and 10 the pairs go 10/15, 15/20, 20/25,
                    // 25/30 and then 30/35, where the next thread finds start past 29 and the
                    // chain stops with all 30 styles shown.
                    start += 5;
                    if (start == 28) {
                        end = 30;
                    } else {
                        end += 5;
                    }
                    // The footer goes once the batch is applied; the next thread adds it again
                    // before its own render.
                    alpha_list.removeFooterView(ftView);
                    isLoading = true;
                    // The next batch starts only after this one is applied, so the chain runs one
                    // render thread at a time.
                    ThreadGetMoreData threadGetMoreData = new ThreadGetMoreData();
                    threadGetMoreData.start();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds the shared lists, the adapter, the footer, the dialog and the click handler; onCreate
     * must call it before anything that uses them.
     */
    private void init() {
        finalshort = new ArrayList<>();
        finalbig = new ArrayList<>();
        tempbig = new ArrayList<>();
        tempshort = new ArrayList<>();
        mHandler = new MyHandler();
        alpha_list = (ListView) findViewById(R.id.alpha_list);
        // The adapter keeps the finalshort object itself, which ties its rows to that list.
        listtexto = new Listtexto(finalshort);
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ftView = inflater.inflate(R.layout.footer_view, null);
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Loading");
        // Not cancelable, so the dialog stays up until onPostExecute or onDestroy dismisses it.
        pDialog.setCancelable(false);
        alpha_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any earlier image in Alpha_editor.main that is not yet recycled is recycled and
                // the field cleared before the new one is placed there.
                if (Alpha_editor.main != null) {
                    if (!Alpha_editor.main.isRecycled()) {
                        Alpha_editor.main.recycle();
                        Alpha_editor.main = null;
                    }
                }
                // Position indexes finalbig directly. The footer is added as not selectable, so
                // taps come only from style rows, whose positions match finalbig.
                Alpha_editor.main = finalbig.get(position);
                // With isfrom set, this screen finishes with the reverse animation; otherwise
                // Alpha_editor is started and this screen finishes after it.
                if (isfrom) {
                    Alpha_list.this.finish();
                    overridePendingTransition(R.anim.slide_out_rev, R.anim.slide_in_rev);
                } else {
                    startActivity(new Intent(Alpha_list.this, Alpha_editor.class));
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    Alpha_list.this.finish();
                }
            }
        });
    }


    /**
     * Adapter over a list it does not copy: the constructor keeps the given list object, and hell
     * appends to that object and refreshes the ListView.
     */
    public class Listtexto extends BaseAdapter {
        ArrayList<Bitmap> list;

        Listtexto(ArrayList<Bitmap> list) {
            this.list = list;
            Log.e("ye12", "ye12");
        }

        /**
         * Must run on the main thread, since it changes adapter data and calls
         * notifyDataSetChanged; MyHandler calls it there.
         */
        private void hell(ArrayList<Bitmap> temp) {
            Log.e("list************", list + "ye12");
            list.addAll(temp);
            Log.e("list************", list + "ye12");
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the row id.
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A new row view is inflated on every call; the passed-in view is not reused.
            final View vi = getLayoutInflater().inflate(R.layout.item_textolist, viewGroup, false);
            ImageView texto_item = (ImageView) vi.findViewById(R.id.texto_item);
            Log.e("ye3", "ye3");

            // A failure while setting the image is logged and the row comes back without one.
            try {
                texto_item.setImageBitmap(list.get(position));
                notifyDataSetChanged();
            } catch (Exception e) {
                Log.e("catch", "catch");
                e.printStackTrace();
            }
            return vi;
        }
    }

    /**
     * Joins letter tiles into one image. With more than 6 tiles and a space in the text, tiles
     * before the first space form a top row and those after it a bottom row; with more than 7
     * tiles and no space, the list is split near its middle; otherwise all tiles go in one row.
     * The split point comes from the static nums, so list must line up with nums, one tile per
     * index.
     */
    public Bitmap mergeBitmap(ArrayList<Bitmap> list) {
        int w = 0;
        int h = 0;
        Bitmap bitmap;
        // Only the first space splits; later spaces stay inside the bottom row as tiles.
        if (list.size() > 6) {
            // index is the position just after the first space; the space tile itself, at index -
            // 1, is not drawn.
            int index = nums.indexOf(0) + 1;
            if (nums.indexOf(0) != -1) {
                // width of the narrower row, used to center it
                int temp = 0;
                // pixel widths of the top and bottom rows
                int topw = 0;
                for (int i = 0; i < index - 1; i++) {
                    topw += list.get(i).getWidth();
                }
                int bottomw = 0;
                for (int i = index; i < list.size(); i++) {
                    bottomw += list.get(i).getWidth();
                }
                // The wider row sets the canvas width w, and temp takes the width of the other row
                // so that row can be centered. On a tie, the top row sets w. The choice counts
                // pixels, not tiles. Example: "ab cdef" gives nums [1,2,0,3,4,5,6] and index 3.
                // With tiles of one width, that is a top row of 2 tiles and a wider bottom row of
                // 4, so the bottom row sets w.
                if (topw < bottomw) {
                    Log.e("262", "262");
                    //width
                    for (int i = index; i < list.size(); i++) {
                        w += list.get(i).getWidth();
                    }
                    for (int i = 0; i < index - 1; i++) {
                        temp += list.get(i).getWidth();
                    }
                    // Canvas height is the tallest top tile plus the tallest bottom tile.
                    int hei = 0;
                    for (int i = 0; i < index - 1; i++) {
                        hei = Math.max(hei, list.get(i).getHeight());
                    }
                    Log.e("hei ", hei + ":");
                    int kk = 0;
                    for (int i = index; i < list.size(); i++) {
                        kk = Math.max(kk, list.get(i).getHeight());
                    }
                    Log.e("kk ", kk + ":");
                    h = hei + kk;
                    Log.e("hei ***", h + ":");
                } else {
                    Log.e("286", "286");
                    //width
                    for (int i = 0; i < index - 1; i++) {
                        w += list.get(i).getWidth();
                    }
                    for (int i = index; i < list.size(); i++) {
                        temp += list.get(i).getWidth();
                    }
                    int hei = 0;
                    for (int i = 0; i < index - 1; i++) {
                        hei = Math.max(hei, list.get(i).getHeight());
                    }
                    int kk = 0;
                    for (int i = index; i < list.size(); i++) {
                        kk = Math.max(kk, list.get(i).getHeight());
                    }
                    h = hei + kk;
                }
                Log.e("hei main", h + ":");
                // In the example above, with tiles 10 px wide, w is 40 and temp is 20.
                Bitmap bitmap1 = Bitmap.createBitmap(w, h,
                        Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(bitmap1);
                float cw1 = 0;
                // Only the narrower row is shifted. In the example the top row starts at (40 - 20)
                // / 2 = 10 and the bottom row at 0.
                if (topw < bottomw) {
                    cw1 = (w - temp) / 2f;
                }
                // The bottom row is drawn at y = temph, just under the tallest top tile. Tiles in
                // a row share their top edge, so shorter tiles leave empty space below them.
                float temph = 0;
                for (int i = 0; i < index - 1; i++) {
                    temph = Math.max(temph, list.get(i).getHeight());
                }
                Log.e("tempheight", temph + ":");
                for (int i = 0; i < index - 1; i++) {
                    c.drawBitmap(list.get(i), cw1, 0, null);
                    cw1 += list.get(i).getWidth();
                }
                float cw2 = 0;
                if (topw >= bottomw) {
                    cw2 = (w - temp) / 2f;
                }
                for (int i = index; i < list.size(); i++) {
                    c.drawBitmap(list.get(i), cw2, temph, null);
                    cw2 += list.get(i).getWidth();
                }

                bitmap = bitmap1;
            } else if (list.size() > 7) {
                Log.e("202", "202");
                int half = (list.size() / 2) - 1;

                int temp = 0;
                for (int i = half + 1; i < list.size(); i++) {
                    temp += list.get(i).getWidth();
                }
                int temp2 = 0;
                for (int i = 0; i <= half; i++) {
                    temp2 += list.get(i).getWidth();
                }
                int temph = 0;
                for (int i = half + 1; i < list.size(); i++) {
                    temph = Math.max(temph, list.get(i).getHeight());
                }
                int temph2 = 0;
                for (int i = 0; i <= half; i++) {
                    temph2 = Math.max(temph2, list.get(i).getHeight());
                }

                // Canvas is as wide as the wider row and as tall as the two rows' tallest tiles
                // added.
                Bitmap bitmap1 = Bitmap.createBitmap(Math.max(temp, temp2), temph + temph2,
                        Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(bitmap1);
                int cw1 = 0;
                // The narrower row is shifted right by half the width difference in whole pixels.
                // Example: rows of 45 and 40 px put the 40 px row at 2.
                if (temp > temp2) {
                    cw1 = (temp - temp2) / 2;
                }

                for (int i = 0; i <= half; i++) {
                    c.drawBitmap(list.get(i), cw1, 0, null);
                    cw1 += list.get(i).getWidth();
                }
                int cw2 = 0;
                if (!(temp > temp2)) {
                    cw2 = (temp2 - temp) / 2;
                }
                for (int i = half + 1; i < list.size(); i++) {
                    c.drawBitmap(list.get(i), cw2, temph2, null);
                    cw2 += list.get(i).getWidth();
                }
                bitmap = bitmap1;

            } else {
                // Single row, reached with exactly 7 tiles and no space. Width is the sum of tile
                // widths and height the tallest tile; each tile starts where the previous one
                // ended.
                Log.e("359", "359");
                for (int i = 0; i < list.size(); i++) {
                    w += list.get(i).getWidth();
                }
                for (int i = 0; i < list.size(); i++) {
                    h = Math.max(h, list.get(i).getHeight());
                }
                Bitmap bitmap1 = Bitmap.createBitmap(w, h,
                        Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(bitmap1);
                c.drawBitmap(list.get(0), 0, 0, null);
                int cw1 = 0;
                for (int i = 1; i < list.size(); i++) {
                    cw1 += list.get(i - 1).getWidth();
                    c.drawBitmap(list.get(i), cw1, 0, null);
                }
                bitmap = bitmap1;
            }
        } else {
            // Six or fewer tiles always take one row, spaces included: the space tile is drawn in
            // line at its full width.
            Log.e("359", "359");
            for (int i = 0; i < list.size(); i++) {
                w += list.get(i).getWidth();
            }
            for (int i = 0; i < list.size(); i++) {
                h = Math.max(h, list.get(i).getHeight());
            }
            // list must not be empty: with no tiles w is 0, and Bitmap.createBitmap rejects a zero
            // width.
            Bitmap bitmap1 = Bitmap.createBitmap(w, h,
                    Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap1);
            c.drawBitmap(list.get(0), 0, 0, null);
            int cw1 = 0;
            for (int i = 1; i < list.size(); i++) {
                cw1 += list.get(i - 1).getWidth();
                c.drawBitmap(list.get(i), cw1, 0, null);
            }
            bitmap = bitmap1;
        }
        return bitmap;
    }


    /**
     * Renders styles start to stop - 1 of all for the tile indices in stringName and returns two
     * lists in style order: full merged images at index 0 and images of the same size made from
     * them at index 1. The locals finalbig and finalshort hide the fields of those names; this
     * method only reads shared state, so it can run on a worker thread.
     */
    public ArrayList<ArrayList<Bitmap>> getBitmapFromAsset(Context context, ArrayList<Integer> stringName, int start, int stop) {
        Bitmap bitmapbig;
        Bitmap bitmapshort;
        ArrayList<Bitmap> finalbig = new ArrayList<>();
        ArrayList<Bitmap> finalshort = new ArrayList<>();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        Log.e("start,stop", start + ":" + stop);
        // stop is exclusive and must not go past all.size(), which is 30.
        for (int i = start; i < stop; i++) {
            Log.e("l", i + ":");
            ArrayList<String> tempstrarraylist = new ArrayList<>();
            ArrayList<Bitmap> bitmapchangeori = new ArrayList<>();
            for (int j = 0; j < stringName.size(); j++) {
                // Each index picks one path from the style array: 0 is the space, 1 to 26 a
                // letter. Example: nums [8, 9] with style 0, baseball, picks cfont_baseball8.png
                // and cfont_baseball9.png.
                tempstrarraylist.add(all.get(i)[stringName.get(j)]);
            }

            AssetManager assets = context.getAssets();
            for (int x = 0; x < tempstrarraylist.size(); x++) {
                // try-with-resources closes each stream whether decoding works or not.
                try (InputStream in = assets.open(tempstrarraylist.get(x))) {
                    // The space tile keeps its full size; every other tile is trimmed to its
                    // non-transparent pixels, so letters are joined without their own margins.
                    if (tempstrarraylist.get(x).equals("alpha/space.png"))
                        bitmapchangeori.add(BitmapFactory.decodeStream(in));
                    else
                        bitmapchangeori.add(CropBitmapTransparency(BitmapFactory.decodeStream(in)));
                } catch (IOException e) {
                    Log.e("error*******", "line 67 eror:");
                }
            }
            // The merged image is trimmed once more, which removes empty borders left by centering
            // a narrower row or by tiles of different heights.
            bitmapbig = CropBitmapTransparency(mergeBitmap(bitmapchangeori));

            finalbig.add(bitmapbig);
            // The list image is made with createScaledBitmap at the same width and height as the
            // full image.
            bitmapshort = Bitmap.createScaledBitmap(bitmapbig, bitmapbig.getWidth(), bitmapbig.getHeight(), false);
            finalshort.add(bitmapshort);
        }
        return new ArrayList<>(Arrays.asList(finalbig, finalshort));
    }

    /**
     * Maps text to tile indices: a space becomes 0, 'a' to 'z' become 1 to 26 as ch - 96 ('a' is
     * 97), and any other character is dropped. Expects lowercase input, as upper-case letters fall
     * outside the range. Example: "ok go!" gives [15, 11, 0, 7, 15]; an empty string gives an
     * empty list.
     */
    public ArrayList<Integer> getnumarraylist(String toBeStored) {
        char array[] = toBeStored.toCharArray();
        ArrayList<Integer> nums = new ArrayList<>();
        for (char ch : array) {
            if (ch == ' ') {
                nums.add(0);
            } else if (ch <= 'z' & ch >= 'a') {
                nums.add(ch - 96);

            }
        }
        return nums;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new Base_am_interstial_new is made on each resume, replacing the one from onCreate or
        // from an earlier resume.
        base_am_interstial_new = new Base_am_interstial_new(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when its activity is destroyed leaks its window, so it is
        // dismissed here.
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
        if (fa == this) {
            fa = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clearing isfrom means the next visit opens Alpha_editor on a tap unless the flag is set
        // to true again.
        if (Alpha_list.isfrom) {
            Alpha_list.isfrom = false;
        }
        // Uses the same reverse animation as a tap with isfrom set.
        overridePendingTransition(R.anim.slide_out_rev, R.anim.slide_in_rev);
    }

    /**
     * Crops the bitmap to its non-transparent area
     *
     * @return cropped bitmap, or null if the bitmap is entirely transparent
     */
    Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
        // min starts past the last pixel and max before the first, so the first visible pixel sets
        // all four bounds.
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        // Every pixel is read with getPixel, so the cost grows with width times height; each tile
        // and each merged image pays it once.
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                // Alpha is the top byte of the ARGB int; any alpha above 0 counts as visible.
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0) // pixel is not 100% transparent
                {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }
        // Bounds are inclusive, hence the + 1 in the crop size. Example: in a 10x10 bitmap whose
        // only visible pixels are (2, 3) and (5, 7), x runs 2 to 5 and y 3 to 7, so the crop
        // starts at (2, 3) and is 4 by 5.
        if ((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }
}
