/*
 * Converts and filters image pixel data held as Android bitmaps or int arrays. toPixelMatrix and
 * toFlatArray move pixels between a height-by-width matrix and a row-major flat array.
 * squareChannels builds a new bitmap with each colour channel squared. gaussianBlur smooths a flat
 * array in place with a separable recursive filter: it filters every column and then every row,
 * each line through a forward and a backward recursion. computeRecursiveCoefficients supplies the
 * coefficients, and writeClamped sums the two partial results into 0–255 integers.
 */
package cyretix.paradva.typo;

import android.graphics.Bitmap;
import android.graphics.Color;

public class ImageUtils {

    /*To Flat Array*/
    public static int[] toFlatArray(final int[][] pixels, int height, int width) {
        // Copies row by row: pixels[i][j] lands at i*width+j, so with width 4 the entry at row 2,
        // column 3 goes to index 11; any row shorter than width throws
        // ArrayIndexOutOfBoundsException.
        final int[] result = new int[width * height];

        for (int i = 0; i < height; i++) {
            final int[] row = pixels[i];
            final int off = i * width;

            for (int j = 0; j < width; j++) {
                result[off + j] = row[j];
            }
        }

        return result;
    }

    /*Image to Pixel Matrix*/
    public static int[][] toPixelMatrix(Bitmap bitmap) {
        // getPixels fills the flat array row by row with stride width, so reading it back y-then-x
        // with a running index restores each packed ARGB pixel to px[y][x].
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[][] px = new int[height][width];
        int[] myIntArray = new int[bitmap.getHeight() * bitmap.getWidth()];
        bitmap.getPixels(myIntArray, 0, width, 0, 0, width, height);
        int i = 0;
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++) {
                px[y][x] = myIntArray[i++];
            }
        return px;
    }

    /* Squares each colour channel */
    public static Bitmap squareChannels(Bitmap src) {

        int h = src.getHeight();
        int w = src.getWidth();

        int[] pixels = new int[h * w];
        src.getPixels(pixels, 0, w, 0, 0, w, h);

        for (int i = 0; i < pixels.length; i++) {
            int A = Color.alpha(pixels[i]);
            int R = Color.red(pixels[i]);
            int G = Color.green(pixels[i]);
            int B = Color.blue(pixels[i]);

            // Squaring then dividing by 255 keeps each channel within 0–255 while darkening mid
            // tones: 128 gives 16384/255 = 64 after integer truncation, and 0 and 255 map to
            // themselves; alpha is kept and src is left unchanged.
            R = (R * R) / 255;
            G = (G * G) / 255;
            B = (B * B) / 255;

            pixels[i] = Color.argb(A, R, G, B);
        }

        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /* Gaussian Blur Effect*/
    public static int gaussianBlur(int pixels[], double dblSigma1, double dblSigma2, int w, int h) {

        // Each entry of pixels is one intensity in row-major order (x + y*w), overwritten in place
        // and clamped to 0–255, so a single channel is expected, not packed colours. Buffers sized
        // to the longer side serve both passes; the return value is always 0.
        int nMaxSize = (w > h) ? w : h;
        double[] duplicate = new double[nMaxSize];
        double[] buffer = new double[nMaxSize];

        // recursive filter coefficients
        double[] rgdblBeta1Num = new double[5];
        double[] rgdblBeta1Den = new double[5];
        double[] rgdblBeta2Num = new double[5];
        double[] rgdblBeta2Den = new double[5];
        double[] rgdblV1Beta1 = new double[5];
        double[] rgdblV1Beta2 = new double[5];

        // temporary arrays
        int[] rgdblV0 = new int[nMaxSize];
        int[] gdblV1 = new int[nMaxSize];
        int[] rgdblW0 = new int[4];
        int[] rgdblWm = new int[4];

        if (dblSigma2 > 0) {
            dblSigma2 = Math.abs(dblSigma2);
            dblSigma2 += 1;

            // The sigma, after adding 1, is rescaled before computing coefficients: for sigma2 =
            // 2, s = 3, ln(1/255) ≈ -5.54, so the result is sqrt(9/11.08) ≈ 0.90.
            double dblOptimalRelSigma = Math.sqrt(-(dblSigma2 * dblSigma2) / (2 * Math.log(1.0 / 255)));

            // find filter coefficients
            computeRecursiveCoefficients(rgdblBeta1Num, rgdblBeta1Den, rgdblBeta2Num, rgdblBeta2Den,
                    rgdblV1Beta1, rgdblV1Beta2, dblOptimalRelSigma);

            // for each image column
            for (int i = 0; i < w; i++) {
                int j;
                // reset temporary buffers
                for (j = 0; j < nMaxSize; ++j) {
                    duplicate[j] = 0;
                    buffer[j] = 0;
                }

                for (j = 0; j < h; ++j)
                    rgdblV0[j] = pixels[i + j * w];

                // The first and last samples of the column stand in for the samples lying beyond
                // the top and bottom edges.
                int nJm = (h - 1);
                rgdblW0[0] = rgdblV0[0];
                rgdblWm[0] = rgdblV0[nJm];

                // filter vertically: forward pass into duplicate, backward pass into buffer
                int nJ = 0;
                int nJR = nJm;
                // j walks down for the forward pass while nJm and nJR walk up from the bottom for
                // the backward pass; nJm + k never exceeds h-1 because Limit is at most j.
                for (j = 0; j < h; j++, nJ++, nJm--, nJR--) {
                    // near the border only the samples already seen are used
                    int Limit;
                    if (j < 4)
                        Limit = j;
                    else
                        Limit = 4;

                    int k;
                    for (k = 0; k <= Limit; ++k) {

                        // The k = 0 term refers to the entry being built, but its denominator
                        // coefficient is zero, so it adds nothing.
                        duplicate[nJ] += rgdblBeta1Num[k] * rgdblV0[j - k] - rgdblBeta2Num[k] * duplicate[nJ - k];
                        buffer[nJR] += rgdblBeta1Den[k] * rgdblV0[nJm + k] - rgdblBeta2Den[k] * buffer[nJR + k];
                    }
                    // The taps that would reach past the edge, for example k = 2, 3, 4 when j = 1,
                    // add what an input equal to the edge value and an already settled output
                    // would contribute.
                    for (; k <= 4; ++k) {
                        duplicate[nJ] += (rgdblBeta1Num[k] - rgdblV1Beta1[k]) * rgdblW0[0];
                        buffer[nJR] += (rgdblBeta1Den[k] - rgdblV1Beta2[k]) * rgdblWm[0];
                    }
                }
                writeClamped(duplicate, buffer, gdblV1, 1, h);

                for (int y = 0; y < h; y++)
                    pixels[i + y * w] = gdblV1[y];
            }
        }

        if (dblSigma1 > 0) {
            dblSigma1 = Math.abs(dblSigma1);
            dblSigma1 += 1;

            // Coefficients are reused only when the vertical pass ran with the same adjusted
            // sigma; if sigma2 was zero or below it was never adjusted, so sigma1 + 1 cannot equal
            // it and they are recomputed.
            if (dblSigma1 != dblSigma2) {
                // find filter coefficients
                double dblOptimalRelSigma = Math.sqrt(-(dblSigma1 * dblSigma1) / (2 * Math.log(1.0 / 255)));
                computeRecursiveCoefficients(rgdblBeta1Num, rgdblBeta1Den, rgdblBeta2Num, rgdblBeta2Den,
                        rgdblV1Beta1, rgdblV1Beta2, dblOptimalRelSigma);
            }

            // for each image row
            for (int j = 0; j < h; ++j) {
                int i;

                // reset temporary buffers
                for (i = 0; i < nMaxSize; ++i) {
                    duplicate[i] = 0.0;
                    buffer[i] = 0.0;
                }

                for (i = 0; i < w; ++i)
                    rgdblV0[i] = pixels[j * w + i];

                int nIm = w - 1;
                rgdblW0[0] = rgdblV0[0];
                rgdblWm[0] = rgdblV0[nIm];

                // filter horizontally: forward pass into duplicate, backward pass into buffer
                int nI = 0;
                int nIR = nIm;
                for (i = 0; i < w; i++, nI++, nIm--, nIR--) {
                    // near the border only the samples already seen are used
                    int Limit;
                    if (i < 4)
                        Limit = i;
                    else
                        Limit = 4;
                    int k;
                    for (k = 0; k <= Limit; ++k) {
                        duplicate[nI] += rgdblBeta1Num[k] * rgdblV0[i - k] - rgdblBeta2Num[k] * duplicate[nI - k];
                        buffer[nIR] += rgdblBeta1Den[k] * rgdblV0[nIm + k] - rgdblBeta2Den[k] * buffer[nIR + k];
                    }
                    for (; k <= 4; ++k) {
                        duplicate[nI] += (rgdblBeta1Num[k] - rgdblV1Beta1[k]) * rgdblW0[0];
                        buffer[nIR] += (rgdblBeta1Den[k] - rgdblV1Beta2[k]) * rgdblWm[0];
                    }
                }
                writeClamped(duplicate, buffer, gdblV1, 1, w);
                for (int x = 0; x < w; x++)
                    pixels[j * w + x] = gdblV1[x];
            }
        }
        return 0;
    }

    /**
     * Fills the five taps of the forward numerator, the shared denominator, the backward numerator
     * and the border corrections from one sigma, overwriting every entry of the caller's arrays.
     */
    private static void computeRecursiveCoefficients(double[] rgdblBeta1Num, double[] rgdblBeta1Den,
                                                     double[] rgdblBeta2Num, double[] rgdblBeta2Den, double[] rgdblV1Beta1,
                                                     double[] rgdblV1Beta2, double dblSigma) {

        double dblSqrt = Math.sqrt(6.283186) * dblSigma;

        // The decay and frequency terms are divided by dblSigma, so a larger sigma gives exponents
        // nearer zero and a wider blur.
        double dblLambda1 = -1.783 / dblSigma;
        double dblLambda2 = -1.723 / dblSigma;

        double dblOmega1 = 0.6318 / dblSigma;
        double dblOmega2 = 1.997 / dblSigma;

        double da0 = 1.6803 / dblSqrt;
        double db0 = 3.735 / dblSqrt;
        double da1 = -0.6803 / dblSqrt;
        double db1 = -0.2598 / dblSqrt;

        // numerator of the forward pass
        rgdblBeta1Num[0] = da0 + da1;
        rgdblBeta1Num[1] = Math.exp(dblLambda2) * (Math.sin(dblOmega2) * db1 - (da0 * 2 + da1) * Math.cos(dblOmega2))
                + Math.exp(dblLambda1) * (Math.sin(dblOmega1) * db0 - (da1 * 2 + da0) * Math.cos(dblOmega1));
        rgdblBeta1Num[2] = Math.exp(dblLambda1 + dblLambda2) * 2
                * (rgdblBeta1Num[0] * Math.cos(dblOmega2) * Math.cos(dblOmega1)
                - Math.cos(dblOmega2) * db0 * Math.sin(dblOmega1)
                - Math.cos(dblOmega1) * db1 * Math.sin(dblOmega2))
                + Math.exp(dblLambda1 * 2) * da1
                + Math.exp(dblLambda2 * 2) * da0;
        rgdblBeta1Num[3] = (db1 * Math.sin(dblOmega2) - da1 * Math.cos(dblOmega2)) * Math.exp(dblLambda1 * 2 + dblLambda2)
                + (db0 * Math.sin(dblOmega1) - da0 * Math.cos(dblOmega1)) * Math.exp(dblLambda2 * 2 + dblLambda1);
        rgdblBeta1Num[4] = 0;

        // denominator, shared by both passes
        rgdblBeta2Num[0] = 0;
        rgdblBeta2Num[1] = Math.exp(dblLambda2) * -2 * Math.cos(dblOmega2) - Math.exp(dblLambda1) * 2 * Math.cos(dblOmega1);
        rgdblBeta2Num[2] = Math.cos(dblOmega2) * 4 * Math.cos(dblOmega1) * Math.exp(dblLambda1 + dblLambda2)
                + Math.exp(dblLambda2 * 2) + Math.exp(dblLambda1 * 2);
        rgdblBeta2Num[3] = Math.cos(dblOmega1) * -2 * Math.exp(dblLambda2 * 2 + dblLambda1)
                - Math.cos(dblOmega2) * 2 * Math.exp(dblLambda1 * 2 + dblLambda2);
        rgdblBeta2Num[4] = Math.exp(dblLambda1 * 2 + dblLambda2 * 2);

        for (int i = 0; i <= 4; i++)
            rgdblBeta2Den[i] = rgdblBeta2Num[i];

        // numerator of the backward pass
        rgdblBeta1Den[0] = 0;
        // Backward tap 0 is zero, so the centre sample is counted only by the forward pass and not
        // twice when the two passes are added.
        for (int i = 1; i <= 4; i++)
            rgdblBeta1Den[i] = rgdblBeta1Num[i] - rgdblBeta2Num[i] * rgdblBeta1Num[0];

        double gdblSumBeta1 = 0.0;
        double gdblSumBetaDen = 0.0;
        double gdblSumBeta2 = 0.0;

        for (int i = 0; i <= 4; ++i) {
            gdblSumBeta1 += rgdblBeta1Num[i];
            gdblSumBeta2 += rgdblBeta1Den[i];
            gdblSumBetaDen += rgdblBeta2Num[i];
        }

        // Adding the implicit leading 1 of the denominator makes dblNormCoef the forward pass's
        // output per unit of constant input, and gdblSumBeta2 the same for the backward pass.
        gdblSumBetaDen += 1.0;
        double dblNormCoef = gdblSumBeta1 / gdblSumBetaDen;
        gdblSumBeta2 /= gdblSumBetaDen;

        // border coefficients for a constant continuation of the edge value
        for (int i = 0; i <= 4; i++) {
            // Each correction is a denominator tap times that gain, which is what makes the border
            // term in gaussianBlur equal the contribution of a constant continuation with a
            // settled output.
            rgdblV1Beta1[i] = rgdblBeta2Num[i] * dblNormCoef;
            rgdblV1Beta2[i] = rgdblBeta2Den[i] * gdblSumBeta2;
        }
    }

    /**
     * Sums the two passes for nDstSize × nDstOffset entries, clamps to 0–255 and truncates: 255.7
     * becomes 255, -3.2 becomes 0 and 12.9 becomes 12.
     */
    private static void writeClamped(double[] duplicate, double[] buffer, int[] result, int nDstOffset, int nDstSize) {
        int i = 0, j = 0, k = 0;
        for (int x = 0; x < nDstSize * nDstOffset; x++, i++, j++, k++) {
            double gdblV = duplicate[i] + buffer[j];
            if (gdblV > 255.0)
                gdblV = 255;
            else if (gdblV < 0.0)
                gdblV = 0;

            result[k] = (int) gdblV;
        }
    }
}
