/*
 * Runs a screen where the user types a name, picks one of thirty images from a spinner and then
 * opens either an editor or a list screen, with ads shown along the way. init binds the views and
 * installs the input filter, operation wires the buttons and keeps the spinner position in pos.
 * onClick saves the typed text under the key "alphaname" in TinyDB, then waits for an interstitial
 * ad callback before starting the next activity. Sliding_Setup fills a sliding panel of advertised
 * apps, and three more buttons each open a confirmation dialog leading to a store page.
 */
package cyretix.paradva.typo.alpha;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import cyretix.paradva.typo.R;
import cyretix.paradva.typo.TinyDB;

import paradva.cyretix.nikads.view.adapter.AdsAdapter;
import paradva.cyretix.nikads.view.handling.Banner;
import paradva.cyretix.nikads.view.handling.Base_am_interstial_new;
import paradva.cyretix.nikads.view.i.InterstialListner;
import paradva.cyretix.nikads.view.model.AdsResponce;
import paradva.cyretix.nikads.view.util.Util;
import paradva.cyretix.nikads.view.util.sliding.SlidingLayer;

public class Alpha_main extends AppCompatActivity implements View.OnClickListener {

    /**
     * Drawables offered in the spinner, in display order; the position sent on as "pos" indexes
     * this order, whose first two entries are n2 then n1.
     */
    public static Integer[] from = {R.drawable.n2, R.drawable.n1,
            R.drawable.n3, R.drawable.n4, R.drawable.n5,
            R.drawable.n6, R.drawable.n7, R.drawable.n8,
            R.drawable.n9, R.drawable.n10, R.drawable.n11, R.drawable.n12,
            R.drawable.n13, R.drawable.n14, R.drawable.n15, R.drawable.n16,
            R.drawable.n17, R.drawable.n18, R.drawable.n19, R.drawable.n20,
            R.drawable.n21, R.drawable.n22, R.drawable.n23, R.drawable.n24,
            R.drawable.n25, R.drawable.n26, R.drawable.n27, R.drawable.n28,
            R.drawable.n29, R.drawable.n30};
    EditText alpha_edittext;
    Button alpha_fix, alpha_next;
    TinyDB tinydb;
    Spinner myspinner;
    /**
     * Spinner position of the chosen image; stays 0 until a selection event arrives.
     */
    private int pos = 0;
    Base_am_interstial_new base_am_interstial_new;

    /**
     * Taps on the top and bottom regions close the panel only while it is open; slidingRoot itself
     * is cast to SlidingLayer, so the layout's root view must be one.
     */
    public void Sliding_Setup() {
        final View slidingRoot = findViewById(R.id.sliding_nikssads);
        RelativeLayout rl_top_dis = (RelativeLayout) slidingRoot.findViewById(R.id.lay_top);
        SlidingLayer slidingLayer1 = (SlidingLayer) slidingRoot.findViewById(R.id.slidingLayer1);
        RelativeLayout layout_bottom = (RelativeLayout)
                slidingRoot.findViewById(R.id.lay_bottom);
        rl_top_dis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((SlidingLayer) slidingRoot).isOpened()) {
                    ((SlidingLayer) slidingRoot).closeLayer(true);
                }
            }
        });
        layout_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((SlidingLayer) slidingRoot).isOpened()) {
                    ((SlidingLayer) slidingRoot).closeLayer(true);
                }
            }
        });


        RecyclerView adsrecyler = (RecyclerView) slidingRoot.findViewById(R.id.ads_recyler);
        adsrecyler.setLayoutManager(new LinearLayoutManager(Alpha_main.this));
        List<AdsResponce> adsResponces = Util.getallAdsApps(this);
        // With no ad entries the whole sliding panel is hidden and no adapter is set, rather than
        // showing an empty list.
        if (adsResponces.size() == 0) {
            ((SlidingLayer) slidingRoot).setVisibility(View.GONE);
        } else {
            AdsAdapter adsAdapter = new AdsAdapter(Alpha_main.this, adsResponces);
            adsrecyler.setAdapter(adsAdapter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh interstitial helper replaces the previous one on every resume, so clicks use the
        // instance made on the latest resume.
        base_am_interstial_new = new Base_am_interstial_new(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alpha_main);
        base_am_interstial_new = new Base_am_interstial_new(this);
        // init must run before operation, which sets listeners on the views init looks up; in the
        // other order those fields are still null.
        Sliding_Setup();
        RelativeLayout adcontainer = (RelativeLayout) findViewById(R.id.ad_container);
        Banner.Admob(Alpha_main.this, adcontainer);
        init();
        operation();
        // Each of the three buttons below asks for confirmation, then opens a fixed package's page
        // through the market: scheme. It falls back to the web store link when no installed app
        // handles that URI and ActivityNotFoundException is thrown; choosing NO only cancels the
        // dialog.
        findViewById(R.id.ipl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Alpha_main.this);
                alertDialogBuilder.setTitle("Intall");
                alertDialogBuilder.setMessage("Are you sure you want Intall this?");
                alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.example.photocollage")));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + "com.example.photocollage")));
                        }
                    }
                });
                alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                alertDialogBuilder.show();
            }
        });

        findViewById(R.id.callrecorder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Alpha_main.this);
                alertDialogBuilder.setTitle("Intall");
                alertDialogBuilder.setMessage("Are you sure you want Intall this?");
                alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.example.phototovideo")));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + "com.example.phototovideo")));
                        }
                    }
                });
                alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                alertDialogBuilder.show();
            }
        });

        findViewById(R.id.magicphotoeditor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Alpha_main.this);
                alertDialogBuilder.setTitle("Intall");
                alertDialogBuilder.setMessage("Are you sure you want Intall this?");
                alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.example.makeupeditor")));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + "com.example.makeupeditor")));
                        }
                    }
                });
                alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                alertDialogBuilder.show();
            }
        });

    }

    private void operation() {
        alpha_next.setOnClickListener(this);
        alpha_fix.setOnClickListener(this);
        myspinner.setAdapter(new SpinList(from));
        // Only the index is kept; when nothing is selected, pos keeps its previous value.
        myspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                pos = i;
                Log.e("pos", pos + ":");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void init() {
        tinydb = new TinyDB(Alpha_main.this);
        alpha_fix = (Button) findViewById(R.id.alpha_fix);
        alpha_edittext = (EditText) findViewById(R.id.alpha_edittext);
        alpha_next = (Button) findViewById(R.id.alpha_next);
        myspinner = (Spinner) findViewById(R.id.mySpinner);
        addFilterToUserName();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity first; the override then swaps in the reverse
        // slide animation for that exit.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_out_rev, R.anim.slide_in_rev);
    }

    private void addFilterToUserName() {
        // Returning cs accepts an insertion and returning "" rejects it whole, so typing "ab"
        // passes but pasting "ab1" is dropped entirely, not just the digit. An empty source, as
        // sent on deletion, gets the same empty result whether or not equals("") matches it, since
        // "" also fails the + pattern.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence cs, int start, int end, Spanned spanned, int dstart, int dend) {
                if (cs.equals("")) {
                    return cs;
                }
                if (cs.toString().matches("[a-zA-Z ]+")) {
                    return cs;
                }
                return "";
            }
        };
        // Filters run in array order, so text that passes the letter check is then cut down to fit
        // within 16 characters.
        alpha_edittext.setFilters(new InputFilter[]{filter,
                new InputFilter.LengthFilter(16)});
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.alpha_fix:
                // Whitespace-only input is rejected with a toast, but the text saved under
                // "alphaname" is the untrimmed string.
                if (alpha_edittext.getText().toString().trim().length() != 0) {
                    tinydb.putString("alphaname", alpha_edittext.getText()
                            .toString());
                    final Intent intent1 = new Intent(Alpha_main.this,
                            Alpha_editor.class);
                    // The editor receives "Frommain" = true and the spinner index; the list screen
                    // opened by alpha_next receives no extras.
                    intent1.putExtra("Frommain", true);
                    intent1.putExtra("pos", pos);
                    Log.e("pos", pos + ":");
                    // The next screen starts only from the close or failed callback, so nothing
                    // opens until the ad flow ends. onAdInstallClick is empty, so that path starts
                    // no activity, and after starting Alpha_list.isfrom is set to false.
                    base_am_interstial_new.ShowInterstial(new InterstialListner() {
                        @Override
                        public void onAdCloseClick() {
                            startActivity(intent1);
                            overridePendingTransition(R.anim.slide_in,
                                    R.anim.slide_out);
                            Alpha_list.isfrom = false;
                        }

                        @Override
                        public void onAdFailedClick() {
                            startActivity(intent1);
                            overridePendingTransition(R.anim.slide_in,
                                    R.anim.slide_out);
                            Alpha_list.isfrom = false;
                        }

                        @Override
                        public void onAdInstallClick() {

                        }
                    });

                } else {
                    Toast.makeText(getApplicationContext(),
                            "Enter Text", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.alpha_next:
                if (alpha_edittext.getText().toString().trim().length() != 0) {
                    tinydb.putString("alphaname", alpha_edittext.getText()
                            .toString());
                    final Intent intent1 = new Intent(Alpha_main.this,
                            Alpha_list.class);
                    base_am_interstial_new.ShowInterstial(new InterstialListner() {
                        @Override
                        public void onAdCloseClick() {
                            startActivity(intent1);
                            overridePendingTransition(R.anim.slide_in,
                                    R.anim.slide_out);
                            Alpha_list.isfrom = false;
                        }

                        @Override
                        public void onAdFailedClick() {
                            startActivity(intent1);
                            overridePendingTransition(R.anim.slide_in,
                                    R.anim.slide_out);
                            Alpha_list.isfrom = false;
                        }

                        @Override
                        public void onAdInstallClick() {

                        }
                    });

                } else {
                    Toast.makeText(getApplicationContext(),
                            "Enter Text", Toast.LENGTH_LONG).show();
                }
                break;
        }

    }

    /**
     * Adapter over drawable ids: getItem and getItemId both return the position, and getView
     * inflates a new spinitem row on every call, ignoring the passed-in view, and shows images[i]
     * in it.
     */
    class SpinList extends BaseAdapter {

        Integer[] images;

        SpinList(Integer[] images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View view1 = getLayoutInflater().inflate(R.layout.spinitem, viewGroup, false);
            ImageView icon = (ImageView) view1.findViewById(R.id.spin_item);
            icon.setImageResource(images[i]);
            return view1;
        }
    }
}
