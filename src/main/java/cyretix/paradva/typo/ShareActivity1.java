/*
 * Previews a saved image and sends it to other apps. onCreate decodes the file at the static path
 * into the preview, schedules a rate dialog, passes the banner container to the ad helper, and
 * wires each button to a small inner listener class that calls one share method. Most share
 * methods first confirm through appInstalledOrNot that the target package exists, then build an
 * ACTION_SEND intent that carries the file as EXTRA_STREAM and is limited to that package;
 * otherwise they show a toast. The static path is the shared state: it must be set before this
 * screen starts, and it is read again on every share click.
 */
package cyretix.paradva.typo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import paradva.cyretix.nikads.view.RateDialog;
import paradva.cyretix.nikads.view.handling.Native;

public class ShareActivity1 extends AppCompatActivity {
    /**
     * File path of the image to preview and share; being static, it is shared by every instance
     * and must be assigned before this activity is created.
     */
    static public String path;
    ImageView back, img_Bgimage;
    TextView share_whatsapp, share_facebook, share_instagram, share_twitter, share_pinterest, share_skype;
    ImageView ivmainimage, tvhome;
    boolean showing;
    /**
     * Kept as fields so that onDestroy can cancel exactly the runnable that onCreate posted.
     */
    Handler handler;
    private Runnable showAdRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share1);
        // Default VM policy, so file:// URIs can be handed to other apps
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // A Handler built with no arguments uses the looper of the thread running onCreate, so the
        // delayed dialog runs on the UI thread.
        handler = new Handler();
        // The rate dialog appears 2000 ms after the screen is created, unless it is destroyed first.
        handler.postDelayed(showAdRunnable = new Runnable() {
            @Override
            public void run() {
                new RateDialog().createRateDialog(ShareActivity1.this).setColor(R.color.bg_bg_color).show();
            }
        }, 2000);
        Native.Admob_mix_300(this, (RelativeLayout) findViewById(R.id.banner_container));
        img_Bgimage = findViewById(R.id.img_Bgimage);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvhome = findViewById(R.id.tvhome);
        ivmainimage = findViewById(R.id.ivshareimage);
        share_whatsapp = findViewById(R.id.sharewhatsapp);
        share_facebook = findViewById(R.id.share_facebook);
        share_instagram = findViewById(R.id.share_instagram);
        share_twitter = findViewById(R.id.share_twitter);
        share_pinterest = findViewById(R.id.share_pinterest);


        tvhome.setOnClickListener(new FinishClickListener());
        share_whatsapp.setOnClickListener(new WhatsappClickListener());
        share_facebook.setOnClickListener(new FacebookClickListener());
        share_instagram.setOnClickListener(new InstagramClickListener());
        share_twitter.setOnClickListener(new TwitterClickListener());
        // The pinterest button is wired to GoogleClickListener, which opens a general chooser
        // instead of targeting a single package.
        share_pinterest.setOnClickListener(new GoogleClickListener());

        // decodeFile returns null when the file cannot be read or decoded, which leaves the
        // preview empty instead of failing.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        ivmainimage.setImageBitmap(bitmap);
    }

    /**
     * Reports whether the given package is installed: getPackageInfo throws NameNotFoundException
     * for an unknown package, which maps to false, and any successful lookup maps to true.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Shares the image to the com.facebook.katana package only; initShareIntentinstagram,
     * initShareIntentskype, initShareIntentlinkedin and initShareIntenttwitter repeat this layout
     * and differ only in the package name they check and set.
     */
    private void initShareIntentFacebook() {
        if (appInstalledOrNot("com.facebook.katana")) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "www.google.com");
            shareIntent.putExtra(Intent.EXTRA_TITLE, "www.google.com");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "www.google.com");
            shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            // This second setType replaces the earlier "text" value, so the intent goes out with
            // type image/jpeg.
            shareIntent.setType("image/jpeg");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // setPackage limits resolution to that one package, so the chooser built next lists
            // only that package's matching activities.
            shareIntent.setPackage("com.facebook.katana");
            startActivity(Intent.createChooser(shareIntent, "send"));
        } else {
            // Reached only when the package lookup fails; no intent is started in that case.
            Toast.makeText(ShareActivity1.this, "Sorry You have No Application Installed", Toast.LENGTH_SHORT).show();
        }
    }

    private void initShareIntentinstagram() {
        if (appInstalledOrNot("com.instagram.android")) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "www.google.com");
            shareIntent.putExtra(Intent.EXTRA_TITLE, "www.google.com");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "www.google.com");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            shareIntent.setType("image/jpeg");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setPackage("com.instagram.android");
            startActivity(Intent.createChooser(shareIntent, "send"));
        } else {
            Toast.makeText(ShareActivity1.this, "Sorry You have No Application Installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same intent layout as the com.facebook.katana method, aimed at com.skype.raider.
     */
    private void initShareIntentskype() {
        if (appInstalledOrNot("com.skype.raider")) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "www.google.com");
            shareIntent.putExtra(Intent.EXTRA_TITLE, "www.google.com");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "www.google.com");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            shareIntent.setType("image/jpeg");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setPackage("com.skype.raider");
            startActivity(Intent.createChooser(shareIntent, "send"));
        } else {
            Toast.makeText(ShareActivity1.this, "Sorry You have No Application Installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same intent layout again, aimed at com.linkedin.android.
     */
    private void initShareIntentlinkedin() {
        if (appInstalledOrNot("com.linkedin.android")) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "www.google.com");
            shareIntent.putExtra(Intent.EXTRA_TITLE, "www.google.com");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "www.google.com");
            shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            shareIntent.setType("image/jpeg");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setPackage("com.linkedin.android");
            startActivity(Intent.createChooser(shareIntent, "send"));
        } else {
            Toast.makeText(ShareActivity1.this, "Sorry You have No Application Installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same intent layout again, aimed at com.twitter.android; the twitter button calls this
     * through TwitterClickListener.
     */
    private void initShareIntenttwitter() {
        if (appInstalledOrNot("com.twitter.android")) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "www.google.com");
            shareIntent.putExtra(Intent.EXTRA_TITLE, "www.google.com");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "www.google.com");
            shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            shareIntent.setType("image/jpeg");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setPackage("com.twitter.android");
            startActivity(Intent.createChooser(shareIntent, "send"));
        } else {
            Toast.makeText(ShareActivity1.this, "Sorry You have No Application Installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike the other share methods, this one checks no package and sets no target, so the
     * chooser lists every app that accepts an image/png ACTION_SEND, with a fixed subject line.
     */
    private void initShareIntentgoogle() {
        Log.e("uri", Uri.parse(path).toString() + ":****:" + path);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/png");
        share.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        share.putExtra(android.content.Intent.EXTRA_SUBJECT, "Created by Typography!");
        startActivity(Intent.createChooser(share, "Share your creation using:"));
    }

    /**
     * Builds one text/plain share intent for each activity that can handle one, fits the extras to
     * that activity's package, and offers all of them in a single chooser. Nothing is started when
     * no activity resolves.
     */
    private void shareItem(String subject, String text) {
        final String fullypowered = subject + " " + text;
        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // Flags 0 returns every matching activity, so a package that exposes several share
        // activities yields several targeted intents.
        final List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(sendIntent, 0);
        if (!resInfo.isEmpty()) {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            for (ResolveInfo info : resInfo) {
                String packageName =info.activityInfo.packageName;
                Intent targetedShareIntent = new Intent(Intent.ACTION_SEND);
                targetedShareIntent.setType("text/plain");
                // com.twitter.android and any package not listed get subject and text joined by a
                // space; for subject "Hi" and text "there" that is "Hi there".
                if ("com.twitter.android".equals(packageName)){
                    targetedShareIntent.putExtra(Intent.EXTRA_TEXT, fullypowered);
                } else if ("com.google.android.gm".equals(packageName)) {
                    targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    // The two mail packages get the subject as its own extra and a body
                    // percent-encoded by Uri.encode, so "Hi" and "there" become "Hi%0D%0Athere"
                    // here and "Hi%0Athere" in the com.android.email branch.
                    targetedShareIntent.putExtra(Intent.EXTRA_TEXT, Uri.encode(subject+"\r\n"+text));
                } else if ("com.android.email".equals(packageName)) {
                    targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    targetedShareIntent.putExtra(Intent.EXTRA_TEXT, Uri.encode(subject+"\n"+text));
                }
                else {
                    targetedShareIntent.putExtra(Intent.EXTRA_TEXT, fullypowered);
                }
                targetedShareIntent.setPackage(packageName);
                targetedShareIntents.add(targetedShareIntent);
            }
            // remove(0) makes the first targeted intent the chooser's main target so it is not
            // listed twice; the list cannot be empty here because resInfo was not.
            Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0),
                    "Share");
            // The remaining targeted intents are added as extra chooser entries through
            // EXTRA_INITIAL_INTENTS.
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                    targetedShareIntents.toArray(new Parcelable[]{}));
            startActivityForResult(chooserIntent, 0);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // overridePendingTransition has to follow the finish that super.onBackPressed triggers, so
        // that the reverse slide replaces the default exit animation.
        overridePendingTransition(R.anim.slide_out_rev, R.anim.slide_in_rev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the runnable keeps a pending rate dialog from being built on an activity that
        // has already been destroyed.
        handler.removeCallbacks(showAdRunnable);
    }


    /**
     * Each inner listener only forwards a click to one share or navigation method, so changes to
     * behaviour belong in those methods.
     */
    class GoogleClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            initShareIntentgoogle();
        }
    }

    class TwitterClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            initShareIntenttwitter();
        }
    }

    class SkypeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            initShareIntentskype();
        }
    }

    class InstagramClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            initShareIntentinstagram();
        }
    }

    class FacebookClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            initShareIntentFacebook();
        }
    }

    class WhatsappClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The com.whatsapp package is started directly, without a chooser. A toast appears
            // both when the package is missing and when startActivity finds no activity for the
            // intent, because an installed app may still refuse it.
            if (appInstalledOrNot("com.whatsapp")) {

                Uri uri = Uri.parse(path);
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.setType("image/jpeg");
                share.setPackage("com.whatsapp");
                try {
                    startActivity(share);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ShareActivity1.this, "Kindly install whatsapp first", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(ShareActivity1.this, "Kindly install whatsapp first", Toast.LENGTH_SHORT).show();
            }
        }
    }

    class FinishClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
            // Called right after finish, in the same order as in onBackPressed, so closing from
            // the home button also uses the reverse slide.
            overridePendingTransition(R.anim.slide_out_rev, R.anim.slide_in_rev);
        }
    }

}
