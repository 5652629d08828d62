/*
 * Lets the user place the static bitmap primary with a one-finger drag and a two-finger
 * pinch-and-rotate, soften its edge with a feather slider in a bottom sheet, and save the composed
 * layout. onTouch keeps a gesture baseline in savedMatrix, start, mid, oldDist and startRotation,
 * and rebuilds matrix from that baseline on every move. The slider renders primary again through
 * processingBitmap_Blur. Saving draws the rlll layout into a bitmap, writes it as a JPEG and opens
 * ImageEditor.
 */
package cyretix.paradva.typo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mingle.sweetpick.CustomDelegate;
import com.mingle.sweetpick.SweetSheet;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class Bounding extends Activity implements View.OnTouchListener {

    ImageView imageView;
    /**
     * matrix is what the view shows. savedMatrix holds its value from when the gesture began, so
     * each move is applied to a fixed start instead of piling up.
     */
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    /**
     * Blur radius. The slider keeps it at progress + 1, because BlurMaskFilter needs a radius
     * above 0.
     */
    int blurValue=1;

    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    int mode = NONE;

    PointF start = new PointF();
    PointF mid = new PointF();
    float oldDist = 1f;
    /**
     * Set only from a second finger going down until a finger lifts. onTouch applies rotation only
     * while it is non-null.
     */
    float[] lastEvent = null;
    float startRotation = 0.0f;
    float newRot = 0.0f;
    /**
     * Must be assigned before this activity starts. onCreate shows it, and every slider change
     * blurs it afresh.
     */
    public static Bitmap primary;
    DiscreteSeekBar fether;
    private SweetSheet mSweetSheet3;
    private RelativeLayout rl,rlll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bounding);
        rlll=(RelativeLayout)findViewById(R.id.rlll);
        imageView = (ImageView) findViewById(R.id.imageView);
        imageView.setImageBitmap(primary);
        imageView.setOnTouchListener(this);
        rl = (RelativeLayout) findViewById(R.id.rl);
        // setupCustomView must run before the isShow check because it creates mSweetSheet3. After
        // that check the sheet opens together with the screen.
        setupCustomView();
        if (!mSweetSheet3.isShow()) {
            mSweetSheet3.toggle();
        }

    }
    /**
     * Stores the snapshot in ApplicationModel.bit before writing it, and SaveImage also repoints
     * selectedImageUri before ImageEditor opens, which it does only once the file is written. The
     * file is written on the UI thread.
     */
    public void onclickactionsave(View view){
        Bitmap bit=getBitmapFromView(rlll);
        ApplicationModel.bit=bit;
        if (!SaveImage(bit)) return;
        Intent intent = new Intent(Bounding.this,ImageEditor.class);
        startActivity(intent);
    }

    /**
     * Only opens the sheet; a tap while it is already shown leaves it open.
     */
    public void onclickactionfeather(View view){
        if (!mSweetSheet3.isShow()) {
            mSweetSheet3.toggle();
        }
    }
    /**
     * The output is RGB_565 and so has no alpha. The alpha mask is drawn in white, an OUTER blur
     * of the mask spreads white past the shape's edge, and the source is drawn last with an INNER
     * blur at its border. A larger blurValue widens both effects.
     */
    private Bitmap processingBitmap_Blur(Bitmap bitmap){
        Bitmap bmp = null;
        //You can increase the radius of blur according to your need
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Paint paint = new Paint();
        bmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bmp);
        // extractAlpha gives an alpha-only copy, so the white drawing follows the shape's opacity
        // and ignores its colours.
        Bitmap mask = bitmap.extractAlpha();
        paint.setColor(Color.parseColor("#FFFFFF"));
        canvas.drawBitmap(mask, 0f, 0f, paint);
        paint.setMaskFilter(new BlurMaskFilter(blurValue, BlurMaskFilter.Blur.OUTER));
        canvas.drawBitmap(mask, 0f, 0f, paint);
        paint.setMaskFilter(new BlurMaskFilter(blurValue, BlurMaskFilter.Blur.INNER));
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return bmp;
    }
    /**
     * The view must already be laid out, because a width or height of 0 makes createBitmap throw.
     * The background, or white when there is none, is painted first so that transparent areas come
     * out filled.
     */
    public Bitmap getBitmapFromView(View v) {
        Bitmap returnedBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(returnedBitmap);
        Drawable bgDrawable = v.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(c);
        } else {
            c.drawColor(Color.WHITE);
        }
        v.draw(c);
        return returnedBitmap;
    }
    /**
     * Writes a quality-100 JPEG named Image-n.jpg, with n from 0 to 9999, under data/Typography on
     * external storage. A write failure shows a toast and returns false.
     */
    private boolean SaveImage(Bitmap finalBitmap) {
        String pathphoto = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(pathphoto+"/data/Typography");
        myDir.mkdirs();

        Random generator = new Random();
        int n = 10000;
        n = generator.nextInt(n);
        String fname = "Image-"+ n +".jpg";
        File file = new File (myDir, fname);
        ((ApplicationModel) getApplication()).selectedImageUri = Uri.parse("file://"+myDir+"/"+fname);
        // selectedImageUri, the field Advancetypo decodes, has just been pointed at this file,
        // whatever the outcome of the write below. A name that is already taken is deleted and
        // overwritten.
        if (file.exists ()) file.delete ();
        try {
            FileOutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            Log.e("yes", "yes");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("no", "no");
            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            return false;
        }

    }
    private void setupCustomView() {
        mSweetSheet3 = new SweetSheet(rl);
        CustomDelegate customDelegate = new CustomDelegate(false,
                CustomDelegate.AnimationType.DuangLayoutAnimation);
        View customView = LayoutInflater.from(this).inflate(R.layout.layout_custom_view_bound, null, false);
        customDelegate.setCustomView(customView);
        mSweetSheet3.setDelegate(customDelegate);
        // The seek bar belongs to the inflated sheet view, not the activity layout, so it is
        // looked up from customView.
        fether=(DiscreteSeekBar) customView.findViewById(R.id.feather);
        fether.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                // Each change blurs primary rather than the image on screen, so the effect never
                // builds up: progress 4 gives radius 5 whatever came before.
                blurValue=value+1;
                imageView.setImageBitmap(processingBitmap_Blur(primary));
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
            }
        });

    }


    /** Determine the space between the first two fingers */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /** Calculate the mid point of the first two fingers */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Returns the angle in degrees, from −180 to 180 through atan2, of the line from finger 1 to
     * finger 0.
     */
    private float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        Log.d("Rotation ~~~~~~~",""+delta_x+" ## "+delta_y+" ## "+radians+" ## "+Math.toDegrees(radians));

        return (float) Math.toDegrees(radians);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        // Masking removes the pointer-index bits, so every finger after the first arrives as
        // ACTION_POINTER_DOWN.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                lastEvent = null;
                break;
            // Starting two fingers takes a fresh snapshot of the matrix together with distance,
            // midpoint and angle, so the pinch continues from wherever the drag left the image.
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                savedMatrix.set(matrix);
                midPoint(mid, event);
                mode = ZOOM;
                lastEvent = new float[4];
                lastEvent[0] = event.getX(0);
                lastEvent[1] = event.getX(1);
                lastEvent[2] = event.getY(0);
                lastEvent[3] = event.getY(1);
                startRotation = rotation(event);
                break;
            case MotionEvent.ACTION_UP:
            // Lifting any finger ends the gesture. The finger that is still down does nothing
            // until a new ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                lastEvent = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // Applies the total offset from the touch-down point: moving from (100, 100)
                    // to (130, 80) shifts the image by (30, −20).
                    matrix.set(savedMatrix);
                    float dx = event.getX() - start.x;
                    float dy = event.getY() - start.y;
                    matrix.postTranslate(dx, dy);
                } else if (mode == ZOOM) {

                    // With three or more fingers down, moves are ignored.
                    if (event.getPointerCount() == 2) {
                        float newDist = spacing(event);

                        matrix.set(savedMatrix);
                        // Scaling is skipped when the fingers are within 10 pixels of each other.
                        // For example, oldDist 200 and newDist 300 scale by 1.5 about the starting
                        // midpoint.
                        if (newDist > 10f) {

                            float scale = newDist / oldDist;
                            matrix.postScale(scale, scale, mid.x, mid.y);
                        }
                        if (lastEvent != null) {
                            newRot = rotation(event);
                            float r = newRot - startRotation;

                            // Rotation pivots on the view centre, not on the finger midpoint: a
                            // start angle of 30° and a current angle of 75° turn the image by 45°.
                            matrix.postRotate(r, imageView.getMeasuredWidth() / 2, imageView.getMeasuredHeight() / 2);
                        }
                    }


                }
                break;
        }

        view.setImageMatrix(matrix);

        // Returning true consumes the event, which keeps the later MOVE and UP events of the
        // gesture coming to this listener.
        return true;
    }
}
