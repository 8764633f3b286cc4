/*
 * Shrinks images for upload. decodeSampledBitmap downsamples on decode toward 480×800, and
 * compressImageFile re-encodes a file in place from that downsampled bitmap. compressToSizeLimit
 * lowers JPEG quality in memory until the data fits about 200 KB.
 */
package ui.dialog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import v4.NullChecks;

public final class ImageUtils {

  /**
   * Re-encodes the image as JPEG quality 50, overwriting the same path and keeping its EXIF
   * orientation. Returns the input path, untouched, if it cannot be decoded or if writing throws.
   */
  public static final String compressImageFile(String filePath) {
    File file = new File(filePath);
    String uploadImg = file.getPath();

    Bitmap src = decodeSampledBitmap(filePath);
    if (src == null) {
      return filePath;
    }
    // Orientation is read before the file is overwritten because Bitmap.compress writes no EXIF
    // data; a read failure leaves it at normal.
    int orientation = ExifInterface.ORIENTATION_NORMAL;

    try {
      NullChecks.checkNotNull(filePath);
      ExifInterface exif = new ExifInterface(filePath);
      orientation = exif.getAttributeInt(
          ExifInterface.TAG_ORIENTATION,
          ExifInterface.ORIENTATION_NORMAL);
    } catch (IOException e) {
      e.printStackTrace();
    }

    File outFile = new File(uploadImg);
    try {
      if (!outFile.exists()) {
        outFile.getParentFile().mkdirs();
      } else {
        outFile.delete();
      }

      FileOutputStream out = new FileOutputStream(outFile);
      if (src != null) {
        src.compress(Bitmap.CompressFormat.JPEG, 50, out); // save the image
      }
      out.close();
      // Tags are written after the stream is closed, since ExifInterface rewrites the finished
      // JPEG on disk.
      ExifInterface saved = new ExifInterface(outFile.getPath());
      saved.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
      saved.saveAttributes();
    } catch (Exception e) {
      e.printStackTrace();
      return filePath;
    }
    return outFile.getPath();
  }

  public static final Bitmap decodeSampledBitmap(String path) {

    final BitmapFactory.Options options = new BitmapFactory.Options();
    // This first decode only fills outWidth and outHeight; on an unreadable path they come back as
    // -1, sampleSize stays 1 and the final decode returns null.
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, options);

    int height = options.outHeight;
    int width = options.outWidth;
    int sampleSize = 1;
    final int WIDTH = 480;
    final int HEIGHT = 800;
    if (height > HEIGHT || width > WIDTH) {
      int heightRatio = Math.round((float) height / (float) HEIGHT);
      int widthRatio = Math.round((float) width / (float) WIDTH);
      // The smaller ratio shrinks the image only as much as its less oversized side needs:
      // 3000×4000 gives width 6 and height 5, so 5, which the decoder rounds down to the power of
      // two 4, giving 750×1000.
      sampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
    }

    options.inSampleSize = sampleSize;
    options.inJustDecodeBounds = false;

    return BitmapFactory.decodeFile(path, options);
  }

  public static final Bitmap compressToSizeLimit(Bitmap bitmap) {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    NullChecks.checkNotNull(bitmap);
    int options = 100;
    bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos); //质量压缩方法，这里100表示不压缩，
    // 把压缩后的数据存放到baos中
    while (baos.toByteArray().length / 1024 > 200) {   //循环判断如果压缩后图片是否大于200kb,大于继续压缩
      baos.reset();//重置baos即清空baos
      bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
      options -= 10; //每次都减少10
      if (options <= 0) {
        break;
      }
    }
    ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
    // Only JPEG quality drops; the decoded bitmap keeps the input's pixel size.
    return BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
  }
}
