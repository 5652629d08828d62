/*
 * Checks ShareActivity1 on a PNG from writePhoto, with its static path set before the activity is
 * built. A share button whose target package is installed sends ACTION_SEND with the path as the
 * stream. A button whose target is missing only shows a toast, another opens a chooser, and home
 * finishes the screen. The second test checks that the rate dialog comes after two seconds and
 * never comes once the screen has been left and destroyed.
 */
package cyretix.paradva.typo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class ShareTest extends Host {
    @Test
    public void installedAppGetsTheImageAndAMissingOneIsNamed() throws Exception {
        ShareActivity1.path = PhotoTypographyTest.writePhoto().getPath();
        // Only this package is installed in the shadow package manager, so one share button finds
        // its app and another does not.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
        ShareActivity1 share = Robolectric.buildActivity(ShareActivity1.class).setup().get();
        assertNotNull(((ImageView) share.findViewById(R.id.ivshareimage)).getDrawable());

        share.findViewById(R.id.sharewhatsapp).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(Uri.parse(ShareActivity1.path), sent.getParcelableExtra(Intent.EXTRA_STREAM));

        share.findViewById(R.id.share_facebook).performClick();
        assertEquals("Sorry You have No Application Installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(share).getNextStartedActivity());

        share.findViewById(R.id.share_pinterest).performClick();
        // The chooser wraps a send intent typed image/png.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("image/png", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        share.findViewById(R.id.tvhome).performClick();
        assertTrue(share.isFinishing());
    }

    @Test
    public void rateDialogComesAfterTwoSecondsUnlessTheScreenIsLeft() throws Exception {
        ShareActivity1.path = PhotoTypographyTest.writePhoto().getPath();
        Robolectric.buildActivity(ShareActivity1.class).setup();
        // Runs main-looper tasks due within two seconds, which includes the delayed rate dialog.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Clears the recorded dialogs so the first activity's dialog cannot answer the null check
        // below.
        ShadowDialog.reset();
        ActivityController<ShareActivity1> left = Robolectric.buildActivity(ShareActivity1.class).setup();
        left.get().findViewById(R.id.back).performClick();
        // The screen is left with back and destroyed before the two seconds pass. No dialog
        // appears afterwards, so the pending show does not take effect.
        left.pause().stop().destroy();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
