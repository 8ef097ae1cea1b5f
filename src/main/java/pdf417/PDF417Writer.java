/*
 * Encodes text as a PDF417 BitMatrix with ZXing's encoder, using error correction level 2 and a
 * margin of 30 unless hints override them. The symbol matrix is first taken at a 1:4 module ratio
 * and rotated when its orientation differs from the requested size. The largest whole scale that
 * fits both requested dimensions is then chosen, and the matrix is regenerated at that scale when
 * it exceeds 1. buildMatrix copies the modules into a BitMatrix with the margin on every side.
 */
package pdf417;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.pdf417.encoder.Compaction;
import com.google.zxing.pdf417.encoder.Dimensions;
import com.google.zxing.pdf417.encoder.PDF417;

import java.nio.charset.Charset;
import java.util.Map;
import java.util.Objects;

   public final class PDF417Writer implements Writer 
   {
	   
       /**
        * The output is the input size plus twice the margin in each direction, so the margin lies
        * outside the requested size. Rows are written upward: with 3 rows and a margin of 30, the
        * height is 66 and the rows land at y 35, 34 and 33.
        */
       private static BitMatrix buildMatrix(byte[][] input, int margin) {
           BitMatrix bitMatrix = new BitMatrix(input[0].length + margin * 2, input.length + margin * 2);

           bitMatrix.clear();

           int originalY = margin;
           int outputY = bitMatrix.getHeight() - originalY - 1; // Flip 绘制；

           for (byte[] in : input) {

               int originalX = margin;
               for (int j = 0; j < input[0].length; j++) {
            	   
                   if (in[j] == 1)
                       bitMatrix.set(originalX + j, outputY);

               }

               --outputY;
           }

           return bitMatrix;
       }

       /**
        * Rotates a quarter turn clockwise: element (r, c) moves to (c, rows-1-r), so a 2-row by
        * 3-column input becomes 3 by 2 and input[0][0] lands at temp[0][1].
        */
       private static byte[][] rotate(byte[][] input) {
           int height = input[0].length;
           int width = input.length;

           byte[][] temp = new byte[height][width];

           for (int startY = 0; startY < width; startY++) {
               int tempX = width - startY - 1;
               for (int startX = 0; startX < height; startX++) {
                   temp[startX][tempX] = input[startY][startX];
               }
           }

           return temp;
       }

       @Override
       public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
           return encode(contents, format, width, height, null);
       }

       @Override
       public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {

           if (format != BarcodeFormat.PDF_417) {
               throw new IllegalArgumentException("Can only encode PDF_417, but got " + format);
           }

           PDF417 encoder = new PDF417();
           int errorCorrectionLevel = 2;
           int margin = 30;

           if (hints != null) {

               // Hint values are read through toString(), so both typed values and strings parse.
               if (hints.containsKey(EncodeHintType.PDF417_COMPACT)) {
                   encoder.setCompact(Boolean.valueOf(hints.get(EncodeHintType.PDF417_COMPACT).toString()));
               }
               if (hints.containsKey(EncodeHintType.PDF417_COMPACTION)) {
                   
                   encoder.setCompaction(Compaction.valueOf(hints.get(EncodeHintType.PDF417_COMPACTION).toString()));
               }
               if (hints.containsKey(EncodeHintType.PDF417_DIMENSIONS)) {
            	   Dimensions dimensions = Objects.requireNonNull((Dimensions) hints.get(EncodeHintType.PDF417_DIMENSIONS));
                   encoder.setDimensions(dimensions.getMaxCols(), dimensions.getMinCols(), dimensions.getMaxRows(), dimensions.getMinRows());
               }
               if (hints.containsKey(EncodeHintType.MARGIN)) {
                   margin = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
               }
               if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
                   errorCorrectionLevel = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
               }
               if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
                   encoder.setEncoding(Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString()));
               }
           }

           encoder.generateBarcodeLogic(contents, errorCorrectionLevel);

           byte[][] originalScale = encoder.getBarcodeMatrix().getScaledMatrix(1, 4);

           // Relational operators bind tighter than ^, so this rotates when exactly one of the
           // requested size and the matrix is taller than wide.
           boolean autoRotate = height > width ^ originalScale[0].length < originalScale.length;
           if (autoRotate) {
               originalScale = rotate(originalScale);
           }

           // Integer division gives the largest whole scale per axis, and the smaller one is used:
           // 400 by 200 for a 100-column, 40-row matrix gives 4 and 5, so 4.
           int scaleX = width / originalScale[0].length;
           int scaleY = height / originalScale.length;

           int scale;
           if (scaleX < scaleY) {
               scale = scaleX;
           } else {
               scale = scaleY;
           }

           if (scale > 1) {
               // The vertical factor is four times the horizontal one to keep the 1:4 ratio; at
               // scale 1 or less, the unscaled matrix is used as is.
               byte[][] scaledMatrix = encoder.getBarcodeMatrix()
                       .getScaledMatrix(scale, scale << 2);

               if (autoRotate) {
                   scaledMatrix = rotate(scaledMatrix);
               }
               return buildMatrix(scaledMatrix, margin);
           }

           return buildMatrix(originalScale, margin);
       }
   }
