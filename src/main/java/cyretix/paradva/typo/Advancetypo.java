/*
 * Shows a scratch-off screen. onCreate decodes the image at ApplicationModel.selectedImageUri at a
 * reduced size, rotates it if ApplicationModel.rotation is set, and shows it semi-transparent. It
 * then pads ApplicationModel.newBitmap to a square and uses it as the WScratchView layer, and the
 * refresh button resets that view. decodeUri lowers the m_targetSize field in place, so the
 * reduced value persists for this activity.
 */
package cyretix.paradva.typo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;

import cyretix.paradva.typo.widget.WScratchView;

public class Advancetypo extends AppCompatActivity {
RelativeLayout refresh;
    ImageView eraser_mainimage;
    private WScratchView scratchView;
/**
 * Target longest side in pixels. decodeUri lowers it in steps of 100 until a target-sized ARGB
 * bitmap, at 4 bytes a pixel, fits the memory budget.
 */
int m_targetSize = 2000;
     public Bitmap decodeUri(Uri selectedImage)
            throws IOException {
         System.out.println("sampling image");
            // Decode image size
         System.out.println("Calling decodeStream on: "+ selectedImage.toString());
         BitmapFactory.Options o = new BitmapFactory.Options();
         // The bounds-only decode fills outWidth and outHeight without allocating pixels. It
         // consumes the stream, so the URI is opened again for the real decode.
         o.inJustDecodeBounds = true;
         try (InputStream in = getContentResolver().openInputStream(selectedImage)) {
             BitmapFactory.decodeStream(in, null, o);
         }

            // Find the correct scale value. It should be the power of 2.
            int scale = 1;
         int width_tmp = o.outWidth, height_tmp = o.outHeight;
         System.out.println("o.outWidth: "+ o.outWidth + ", o.outHeight: " + o.outHeight);
         long freeMemory = Runtime.getRuntime().freeMemory();
         // The budget is the free heap, capped at 4,000,000 bytes whenever it is above 4 MB.
         if(freeMemory/1000000 > 4){
             freeMemory = 4000000;
         }
         long totalTargetSize = m_targetSize*m_targetSize*4;
         long totalCurrentImageSize = o.outWidth*o.outHeight*4;

         Log.e("free***********",freeMemory+":");

         // With a 4,000,000 budget, 2000 × 2000 × 4 = 16,000,000 is too big. Stepping down by 100
         // stops at 1000, because 1000 × 1000 × 4 = 4,000,000 is within the 100,000 slack.
         while (true) {
         System.out.println("totalTargetSize: "+totalTargetSize+", totalCurrentImageSize: " +totalCurrentImageSize+ ", freeMemory: "+freeMemory);
         if(totalTargetSize > freeMemory + 100000) {
             m_targetSize = m_targetSize - 100;
                 totalTargetSize = m_targetSize*m_targetSize*4;
                 System.out.println("target size too large.  reducing...");
             }
             else{
            break;
         }
             }

         Log.e("m_targetSize",m_targetSize+":");

         // Width halves before the test, and height and scale only after it, so scale stays a
         // power of two for inSampleSize. For 4000×3000 with target 1000, pass one gives 2000×1500
         // at scale 2 (12,000,000 bytes) and pass two gives 1000×750 at scale 4 (3,000,000). Pass
         // three stops, since width 500 is under the target and 3,000,000 is under the budget.
         while(true){
            width_tmp /= 2;
            if((width_tmp < m_targetSize || height_tmp/2 < m_targetSize) && totalCurrentImageSize < freeMemory){
                break;
            }
            System.out.println("total current image size too large.  scaling down...");
            height_tmp /= 2;
            scale *= 2;
            totalCurrentImageSize = width_tmp*height_tmp*4;
            System.out.println("scale: "+scale + ", width_tmp: "+width_tmp+", height_tmp: " +height_tmp);
        }

         Log.e("scale",scale+":");
         System.out.println("breaking...");

            // Decode with inSampleSize
         System.out.println("Calling decodeStream again, setting scaling options");
         BitmapFactory.Options o2 = new BitmapFactory.Options();
         o2.inSampleSize = scale;
         o2.inJustDecodeBounds = false;
         Bitmap bitmap;
         try (InputStream in = getContentResolver().openInputStream(selectedImage)) {
             bitmap = BitmapFactory.decodeStream(in, null, o2);
         }

         System.out.println("o2.outWidth: "+ o2.outWidth + ", o2.outHeight: " + o2.outHeight);
         System.out.println("image decoded");
         // hardReset sets rotation to 0. Any other value is applied in degrees to a filtered copy
         // of the decoded bitmap.
         if(((ApplicationModel) getApplication()).rotation == 0){
         return bitmap;
         }
         else {
             System.out.println("Rotating image!");
             Matrix matrix = new Matrix();
             matrix.preRotate(((ApplicationModel) getApplication()).rotation);
             Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
             return rotatedBitmap;
         }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advancetypo);
        scratchView = (WScratchView)findViewById(R.id.scratch_view);
        refresh=(RelativeLayout)findViewById(R.id.refresh);
        eraser_mainimage=(ImageView)findViewById(R.id.eraser_mainimage);
        Log.e("dd","ss");
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scratchView.resetView();
            }
        });

        try {
            Bitmap newbit1=decodeUri(((ApplicationModel) getApplication()).selectedImageUri);
            eraser_mainimage.setImageBitmap(newbit1);
            // Alpha is typoopici divided by 100, so a value of 50 gives half transparency.
            eraser_mainimage.setAlpha(ImageEditor.typoopici / 100f);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.e("dd","ss");

        // Needs ApplicationModel.newBitmap to be set at this point; hardReset and softReset both
        // clear it.
        scratchView.setScratchBitmap(createSquaredBitmap(ApplicationModel.newBitmap));
    }
    /**
     * Centres the source on a transparent square whose side is the longer edge: 800×600 becomes
     * 800×800, drawn at (0, 100). Integer division puts an odd leftover pixel at the right or
     * bottom.
     */
    private static Bitmap createSquaredBitmap(Bitmap srcBmp) {
        int dim = Math.max(srcBmp.getWidth(), srcBmp.getHeight());
        Bitmap dstBmp = Bitmap.createBitmap(dim, dim, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(dstBmp);
        canvas.drawColor(Color.TRANSPARENT);

        canvas.drawBitmap(srcBmp, (dim - srcBmp.getWidth()) / 2, (dim - srcBmp.getHeight()) / 2, null);

        return dstBmp;
    }}
