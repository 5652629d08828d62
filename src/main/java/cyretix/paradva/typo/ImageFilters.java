package cyretix.paradva.typo;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;

/**
 * Each filter reads the source pixels into an array and returns a new ARGB_8888 bitmap.
 */
public class ImageFilters {

    // Implement custom ImageFilter's in this class.

    /**
     * Pencil Sketch
     *
     * @param bitmap src bitmap
     */
    public static Bitmap pencilSketch(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int pixelCount = width * height;
        int[] pixArr = new int[pixelCount];
        int[] invArr = new int[pixelCount];
        bitmap.getPixels(pixArr, 0, width, 0, 0, width, height);

        // Conver to and init inverted
        for (int i = 0; i < pixelCount; i++) {
            // Integer mean of R, G and B. From here on the array holds plain 0..255 values, not
            // colours.
            pixArr[i] = (Color.red(pixArr[i])
                    + Color.green(pixArr[i])
                    + Color.blue(pixArr[i])) / 3;
            invArr[i] = 255 - pixArr[i];
        }

        // Blur image
        ImageUtils.gaussianBlur(invArr, 50, 50, width, height);

        // Convert to Color value
        for(int i=0;i<pixelCount;i++)
        {
            // Colour dodge: gray*256 / (256 - blurred inverse), capped at 255. For example, gray
            // 100 with a blurred value of 155 gives 25600/101 = 253.
            int col = (pixArr[i] << 8) / (256 - invArr[i]);
            if(col > 255)
                col = 255;
            pixArr[i] = Color.rgb(col, col, col);
        }

        bitmap = Bitmap.createBitmap(pixArr, width, height, Bitmap.Config.ARGB_8888);
        return bitmap;
    }

    /**
     * Edge Detection,Highlight the edges of the image
     *
     * @param bitmap src bitmap
     */
    public static Bitmap edgeMap(Bitmap bitmap){
        // Reads only the red channel. The outermost one-pixel frame is never written and keeps its
        // source colour.
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();

        int[][] matrix= new int[height][width];
        int[] arrayA = new int[width*height];
        int pvalue = 0, qvalue = 0, rvalue = 0;


        bitmap.getPixels(arrayA, 0, width, 0, 0, width, height);

        //Converting the pixel array into 2D array
        for(int x = 0;x < height;x++)
        {
            for(int j = 0;j < width;j++)
            {
                rvalue = arrayA[x*width+j];
                matrix[x][j] = Color.red(rvalue);

            }
        }

        /*
         * To extract the edges from the image we sample each pixel at a time using its
         * 3 x 3 neighbourhood: vertical and horizontal gradients weighted 3/2, 3, 3/2.
        */

        for(int x = 1;x < height - 1;x++)
        {
            for(int j = 1;j < width - 1;j++)
            {
                // Integer math runs left to right, so a pixel of 201 contributes 201*3/2 = 301.
                pvalue = (matrix[x+1][j-1] *3/2+matrix[x+1][j] * 3 +matrix[x+1][j+1] *3/2-
                        matrix[x-1][j-1] *3/2 -matrix[x-1][j]*3 -matrix[x-1][j+1] *3/2);
                qvalue = (matrix[x-1][j+1] *3/2 + matrix[x][j+1] *3+matrix[x+1][j+1] *3/2-
                        matrix[x-1][j-1] *3/2 -matrix[x][j-1]*3 -matrix[x+1][j-1] *3/2);
                rvalue = (int)Math.sqrt(pvalue*pvalue + qvalue*qvalue);
                if(rvalue>255){
                    rvalue = 255;
                }
                // Inverted, so flat areas (magnitude 0) come out white and strong edges dark.
                rvalue = 255 - rvalue;
                arrayA[x*width+j] = Color.rgb(rvalue,rvalue,rvalue);
            }
        }

        bitmap = Bitmap.createBitmap(arrayA, width, height, Bitmap.Config.ARGB_8888);

        return  bitmap;
    }

    /**
     * Dither algorithm
     *
     * @param bitmap src bitmap
     */
    public static Bitmap dither(Bitmap bitmap){

        /**
         * Two-row Sierra error diffusion
         */
        int H = bitmap.getHeight();
        int W = bitmap.getWidth();
        // Returns a [row][column] grid, indexed as pixels[i][j] below.
        int[][] pixels = ImageUtils.toPixelMatrix(bitmap);

        int[][] errArray = new int[H][W];
        int newPixel, err;

        // Init, convert to gray
        for(int i = 0; i < H; i++){
            for(int j = 0; j < W; j++){
                pixels[i][j] = Color.red(pixels[i][j]);
                errArray[i][j] = 0;
            }
        }

        // Dither
        for(int i = 2;i < H - 2;i+=1)
        {
            for(int j = 2;j < W - 2;j+=1)
            {
                int c = pixels[i][j];
                newPixel = ((c + errArray[i][j]) < 128)? 0 : 255;
                err = c + errArray[i][j] - newPixel;
                // Store qerr
                errArray[i][j+1] += (err / 4);
                errArray[i][j+2] += ((err / 16) * 3);
                errArray[i+1][j-2] += (err / 16);
                errArray[i+1][j-1] += (err / 8);
                errArray[i+1][j] += ((err / 16)*3);
                errArray[i+1][j+1] += (err / 8);
                errArray[i+1][j+2] += (err / 16);
                pixels[i][j] = Color.rgb(newPixel, newPixel, newPixel);
            }
        }
        // The two-pixel border passes no error on: it is only thresholded
        for(int i = 0; i < H; i++)
            for(int j = 0; j < W; j++)
                if(i < 2 || i >= H - 2 || j < 2 || j >= W - 2)
                    pixels[i][j] = (pixels[i][j] + errArray[i][j]) < 128 ? Color.BLACK : Color.WHITE;

        bitmap = Bitmap.createBitmap(ImageUtils.toFlatArray(pixels, H, W), W, H, Bitmap.Config.ARGB_8888);

        return bitmap;
    }

    /**
     * Blends the luma of the image with the red channel of a background
     *
     * @param bm src bitmap
     * @param bg background bitmap
     * @param blend weight of the source image
     */
    public static Bitmap grayBlend(Bitmap bm, Bitmap bg, float blend){
        int height = bm.getHeight();
        int width = bm.getWidth();
        // Landscape sources get a background turned by -90 degrees; it is then stretched to
        // exactly width x height.
        if(width > height){
            // Rotate background
            Matrix matrix = new Matrix();
            matrix.postRotate(-90);
            bg = Bitmap.createBitmap(bg, 0, 0, bg.getWidth(), bg.getHeight(), matrix, true);
        }

        Bitmap scaledBg = Bitmap.createScaledBitmap(bg, width, height, true);

        int[] pixArr = new int[width*height];
        int[] bgArr = new int[width*height];
        bm.getPixels(pixArr, 0, width, 0, 0, width, height);
        scaledBg.getPixels(bgArr, 0, width, 0, 0, width, height);

        for(int i=0;i<pixArr.length;i++) {
            // BT.601 luma weights.
            int col = (int) (Color.red(pixArr[i]) * 0.299
                    + Color.green(pixArr[i]) * 0.587
                    + Color.blue(pixArr[i]) * 0.114);

            // blend 1 keeps only the luma, and 0 only the background's red. For example, luma 200,
            // red 100 and blend 0.75 give 175.
            col = (int) (col * blend + Color.red(bgArr[i]) * (1f - blend));

            pixArr[i] = Color.rgb(col, col, col);
        }

        return Bitmap.createBitmap(pixArr, width, height, Bitmap.Config.ARGB_8888);
    }

}
