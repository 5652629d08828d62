package cyretix.paradva.typo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.reflect.Field;

import org.junit.Test;

import cyretix.paradva.typo.widget.WScratchView;

public class ScratchTest extends Host {
    /** The layer the scratch view draws over the photo. */
    private static Bitmap layer(WScratchView v) throws Exception {
        Field f = WScratchView.class.getDeclaredField("scratch");
        f.setAccessible(true);
        return (Bitmap) f.get(v);
    }

    @Test
    public void scratchRevealsThePhotoAndRefreshCoversItAgain() throws Exception {
        ImageEditor editor = CutOutTest.editor();
        // LEGACY graphics draws no glyphs: colour the rendered words so the layer can be told apart.
        ApplicationModel.newBitmap.eraseColor(0xFFFF0000);
        PhotoTypographyTest.click(editor, "Scratch");
        Advancetypo typo = CutOutTest.next(editor, Advancetypo.class);
        ImageView photo = typo.findViewById(R.id.eraser_mainimage);
        assertEquals(300, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
        WScratchView scratch = typo.findViewById(R.id.scratch_view);
        ViewGroup over = (ViewGroup) scratch.getParent();
        assertTrue(over.indexOfChild(scratch) > over.indexOfChild(photo));
        // The photo blends in under the words, which are drawn fully opaque.
        assertEquals(0.6f, photo.getAlpha(), 0.001f);
        assertEquals(1f, scratch.getAlpha(), 0.001f);
        // The 300x200 words, centred on a clear 300x300 square.
        Bitmap words = layer(scratch);
        assertEquals(300, words.getHeight());
        assertEquals(0, words.getPixel(150, 40));
        assertEquals(0xFFFF0000, words.getPixel(150, 60));

        CutOutTest.trace(scratch, 60, 150, 160, 200, 260, 250);
        assertTrue(shadowOf(layer(scratch)).getDescription().contains("Path [Point(60.0,150.0,MOVE_TO), "
                + "Point(160.0,200.0,LINE_TO), Point(260.0,250.0,LINE_TO)]"));
        assertTrue(typo.findViewById(R.id.refresh).performClick());
        assertFalse(shadowOf(layer(scratch)).getDescription().contains("Path"));
        assertEquals(0xFFFF0000, layer(scratch).getPixel(150, 60));
    }
}
