/*
 * Decodes a PDF417 barcode with ZXing. The detector finds corner points in the bitmap without
 * searching for multiple barcodes, and each point set is decoded with the scanning decoder. Each
 * decoded text becomes a Result with raw bytes, points, error correction level and any PDF417
 * metadata. The first result is returned, or a NotFoundException is thrown when there is none; the
 * reader keeps no state, so reset does nothing.
 */
package pdf417;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.Map;

import com.google.zxing.common.DecoderResult;
import com.google.zxing.pdf417.PDF417ResultMetadata;
import com.google.zxing.pdf417.decoder.PDF417ScanningDecoder;
import com.google.zxing.pdf417.detector.Detector;
import com.google.zxing.pdf417.detector.PDF417DetectorResult;

public final class PDF417Reader implements Reader 
{

	@Override
	public void reset(){}
	
	/**
	 * Horizontal distance between two points, truncated to int; it is 0 when either point is
	 * missing, so a missing point cannot raise a maximum.
	 */
	private static int xDifference(ResultPoint p1, ResultPoint p2) {
		return (p1 == null || p2 == null) ? 0 : (int) Math.abs(p1.getX() - p2.getX());
	}

	/**
	 * The same distance, but Integer.MAX_VALUE for a missing point, so it cannot lower a minimum.
	 */
	private static int xDifferenceOrMax(ResultPoint p1, ResultPoint p2) {
		return (p1 == null || p2 == null) ? Integer.MAX_VALUE : (int) Math.abs(p1.getX() - p2.getX());
	}
  
  @Override
  public Result decode(BinaryBitmap image) throws ChecksumException, FormatException, NotFoundException {
    return decode(image, null);
  }

  @Override
  public Result decode(BinaryBitmap image, Map<DecodeHintType,?> hints) throws ChecksumException, FormatException, NotFoundException 
  {
  	 ArrayList<Result> results = new ArrayList<Result>(1);
     
     PDF417DetectorResult detectorResult = Detector.detect(image, hints, false);

     for (ResultPoint[] points : detectorResult.getPoints()) {
         // Points 4 to 7 are passed as the bounds. The minimum and maximum widths pair them with
         // points 0 to 3, and the (6,2) and (7,3) distances are scaled by 17/18, so a distance of
         // 36 counts as 34.
         DecoderResult decoderResult = PDF417ScanningDecoder.decode(detectorResult.getBits(), points[4], points[5], points[6], points[7],
                 Math.min(Math.min(xDifferenceOrMax(points[0], points[4]), xDifferenceOrMax(points[6], points[2]) * 17 / 18),
                       Math.min(xDifferenceOrMax(points[1], points[5]), xDifferenceOrMax(points[7], points[3]) * 17 / 18)),
                 Math.max(Math.max(xDifference(points[0], points[4]), xDifference(points[6], points[2]) * 17 / 18),
                       Math.max(xDifference(points[1], points[5]), xDifference(points[7], points[3]) * 17 / 18)));

         Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(),
             points, BarcodeFormat.PDF_417);
         result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, decoderResult.getECLevel());
         PDF417ResultMetadata pdf417Metadata = (PDF417ResultMetadata) decoderResult.getOther();
         if (pdf417Metadata != null) {
           result.putMetadata(ResultMetadataType.PDF417_EXTRA_METADATA, pdf417Metadata);
         }
         results.add(result);
       }


     Result[] resultArray = results.toArray(new Result[results.size()]);
     
     if ((resultArray == null) || (resultArray.length == 0) || (resultArray[0] == null)) {
 		throw NotFoundException.getNotFoundInstance();
 	}

 	return  resultArray[0];
  }
  
}
