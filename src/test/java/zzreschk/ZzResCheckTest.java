package zzreschk;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import cyretix.paradva.typo.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ZzResCheckTest {
    @Test
    public void screens() {
        org.robolectric.shadows.ShadowApplication sa = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication());
        sa.grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        Class<?>[] cs = {cyretix.paradva.typo.MainActivity.class, cyretix.paradva.typo.WordEditor.class, cyretix.paradva.typo.FontSelector.class,
            cyretix.paradva.typo.Signography1.class, cyretix.paradva.typo.alpha.Alpha_main.class, cyretix.paradva.typo.ShareActivity1.class,
            cyretix.paradva.typo.PreferencesActivity.class, cyretix.paradva.typo.Signography2.class};
        cyretix.paradva.typo.Signography2.bgimagename = "bg_01.png";
        cyretix.paradva.typo.Signography2.imagetextcolor = "#ffffff";
        cyretix.paradva.typo.Signography2.imageshadowcolor = "#000000";
        for (Class<?> c : cs) {
            try {
                Activity act = (Activity) Robolectric.buildActivity((Class) c).setup().get();
                org.robolectric.shadows.ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
                System.out.println("SCREEN OK " + c.getSimpleName());
            } catch (Throwable t) {
                System.out.println("SCREEN BAD " + c.getSimpleName() + " " + t);
                Throwable x = t; while (x.getCause() != null) x = x.getCause();
                System.out.println("   cause " + x);
                for (StackTraceElement e : x.getStackTrace()) if (e.getClassName().startsWith("cyretix")) { System.out.println("   at " + e); break; }
            }
        }
    }

    @Test
    public void inflateAll() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).get();
        a.setTheme(R.style.AppTheme);
        StringBuilder bad = new StringBuilder();
        for (java.lang.reflect.Field f : R.layout.class.getFields()) {
            if (!f.getName().matches("activity_.*|font_.*|fontlist|footer_view|gallary_or_camera|ite_texto_list|item_textolist|layout_custom_view_bound|main|picklayout|signography_item|sliding_ads|spinitem|word_.*")) continue;
            try {
                View v = LayoutInflater.from(a).inflate(f.getInt(null), null);
                System.out.println("OK " + f.getName() + " " + v.getClass().getSimpleName());
            } catch (Throwable t) {
                Throwable c = t; while (c.getCause() != null) c = c.getCause();
                bad.append(f.getName()).append(": ").append(c).append('\n');
            }
        }
        System.out.println("BAD:\n" + bad);
        Menu m = new PopupMenu(a, new View(a)).getMenu();
        a.getMenuInflater().inflate(R.menu.menuinmain, m);
        a.getMenuInflater().inflate(R.menu.signomenu, m);
        assertEquals(2, m.size());
        new android.app.AlertDialog.Builder(a, R.style.MyAlertDialogStyle).setMessage("x").show();
        android.view.animation.AnimationUtils.loadAnimation(a, R.anim.slide_in_rev);
        assertEquals("Something went wrong", a.getString(R.string.something_went_wrong));
    }
}
