package cyretix.paradva.typo;

import android.os.Environment;

import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;

/**
 * What a device gives the app and Robolectric does not: mounted external storage with its DCIM folder, and a new
 * process for each run (Robolectric keeps Picasso's singleton from the previous test's Application).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {
    public static File storage() {
        File storage = RuntimeEnvironment.getTempDirectory().create("storage").toFile();
        new File(storage, "DCIM").mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return storage;
    }

    @After
    public void endProcess() throws Exception {
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }
}
