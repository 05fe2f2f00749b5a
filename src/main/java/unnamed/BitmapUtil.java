/*
 * compressImage reads the picture's size first and picks a power-of-two sample size from it. It
 * then decodes at that reduced size and writes the result, returning the new file's path, or null
 * when decoding or writing fails.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Shrinks a picture before upload: at most 1280 px on its longer side, JPEG at quality 80, in the temporary folder. */
public class BitmapUtil {

    private static final int MAX_SIDE = 1280;

    public static String compressImage(String path) {
        if (path == null) return null;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // A bounds-only decode reads the width and height without loading any pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int side = Math.max(bounds.outWidth, bounds.outHeight);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (side / options.inSampleSize > MAX_SIDE) options.inSampleSize *= 2;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) return null;
        // Output is compressed_<name>.jpg, so an input with the same file name overwrites the
        // earlier output.
        File out = new File(System.getProperty("java.io.tmpdir"), "compressed_" + new File(path).getName() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        } catch (IOException e) {
            return null;
        }
        return out.getPath();
    }
}
