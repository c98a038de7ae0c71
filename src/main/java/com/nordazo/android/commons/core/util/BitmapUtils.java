/*
 * Loads image bytes from a content URI or over HTTP and decodes them into a downsampled Bitmap
 * near a requested width and height. Each loader reads the whole image into a byte array.
 * getScaledBitmap then decodes that array twice: first through getScaledImageOptions to read only
 * the dimensions and pick a power-of-two sample size, then again with that sample size. The
 * private helpers turn a URL into a flat filename by dropping the scheme and extension and
 * replacing slashes.
 */
package com.nordazo.android.commons.core.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Debug;
import android.util.Log;

import com.nordazo.android.commons.core.application.cache.impl.FilesystemCache;
import com.nordazo.android.commons.core.web.provider.AndroidWebServiceProvider;
import com.nordazo.android.commons.core.web.provider.WebserviceProvider;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;

public abstract class BitmapUtils {
    
    private static final Pattern REGEX = Pattern.compile("http://(.+?)\\.\\w\\w\\w$");
    
    private static final FilesystemCache FILESYSTEM_CACHE = new FilesystemCache();
    
    /**
     * Slashes become underscores, so host/a/b becomes host_a_b.
     */
    private static final char NEW_CHAR = '_';
    private static final char OLD_CHAR = '/';
    
    public static Bitmap getScaledImageFromUri(ContentResolver contentResolver, Uri imageUri, 
            int desiredWidth, int desiredHeight) throws FileNotFoundException, IOException {
        Bitmap scaledImage = null;
        InputStream imageInputStream = null;
         
        try {
            imageInputStream = contentResolver.openInputStream(imageUri);
            
            // The whole stream is copied into memory because the decode reads the bytes twice,
            // once for bounds and once for pixels.
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            StreamUtils.copy(imageInputStream, os);
            
            byte[] imageBytes = os.toByteArray();
            os.close();
            
            scaledImage = getScaledBitmap(imageBytes, desiredWidth, desiredHeight);
            
        } finally {
            // The input stream is closed even when copying or decoding throws.
            if (imageInputStream != null) {
                imageInputStream.close();
            }
        } 
        
        return scaledImage;
    }

    /**
     * Fetches imagePath over HTTP with a 60000 ms socket timeout and decodes it like the URI
     * variant. Network failures arrive as the provider's RuntimeException.
     */
    public static Bitmap getScaledImageFromUri(String imagePath, 
            int desiredWidth, int desiredHeight) throws Exception {
        Bitmap scaledImage = null;
        InputStream imageInputStream = null;
         
        Log.d("FilesystemCache", "Cache MISS - download: " + imagePath);
        
            WebserviceProvider provider = new AndroidWebServiceProvider();
            imageInputStream = provider.loadResource(imagePath, 60000);
            byte[] imageBytes = IOUtils.toByteArray(imageInputStream);
            scaledImage = getScaledBitmap(imageBytes, desiredWidth, desiredHeight);
            
        return scaledImage;
        
    }
    
    /**
     * If getScaledImageOptions returns null because no dimensions were found, decodeByteArray
     * receives null options and uses its defaults.
     */
    public static Bitmap getScaledBitmap(byte[] imageBytes, int desiredWidth, int desiredHeight) 
        throws FileNotFoundException, IOException 
    {
        BitmapFactory.Options bounds;
        Bitmap bmp = null;
        
        android.util.Log.d("NativeHeap", "Native Free: " + Debug.getNativeHeapFreeSize() + " / " + Debug.getNativeHeapAllocatedSize() + " / " + Debug.getNativeHeapSize());
        
        Log.v("LoadImage", "imageBytes: " + imageBytes.length);
        
        // first, get the bounds
        bounds = getScaledImageOptions(imageBytes, desiredWidth, desiredHeight);

        // second, create a rescaled bitmap
        bmp = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, bounds);
        imageBytes = null;
        
        return bmp;
    }
    
    public static BitmapFactory.Options getScaledImageOptions(byte[] imageBytes, 
        int desiredWidth, int desiredHeight)
            throws IOException
    {
        BitmapFactory.Options bounds;

        bounds = new BitmapFactory.Options();
        // inJustDecodeBounds makes this first decode fill only outWidth and outHeight, without
        // allocating pixels.
        bounds.inJustDecodeBounds = true;
        bounds.inDither = true;
        bounds.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, bounds);
        imageBytes = null;
        
        double desiredToThumbnail;
        double sampleSize;

        // Height drives the ratio when its gap from the target is at least the width's gap. For
        // example, an 800 wide by 1200 high image with a 300x300 target gives 900 against 500, so
        // height is used.
        boolean useHeight;
        
        // No dimensions, bail
        if ((bounds.outWidth == -1) || (bounds.outHeight == -1))
            return null;

        // Determine if height or width is more zoomed
        useHeight = (Math.abs(bounds.outHeight - desiredHeight)) >= (Math.abs(bounds.outWidth - desiredWidth));

        // Determine the ratio of the actual image size to the desired size;
        // Java integer division automatically floors the result.
        // Small images are not scaled.
        if ((bounds.outHeight * bounds.outWidth * 2) >= (1638)) {
            // The integer division truncates before widening to double, so 1200/300 gives 4. An
            // image with an area under 819 pixels gets ratio 0 and later sample size 1. A zero
            // desired size on the chosen side throws ArithmeticException.
            desiredToThumbnail = (useHeight) 
                ? bounds.outHeight 
                    / desiredHeight
                : bounds.outWidth 
                    / desiredWidth;
        } 
        else {
            desiredToThumbnail = 0;
        }

        // Determine the closest power of 2
        sampleSize = getPowerOfTwoForSampleRatio(desiredToThumbnail);

        // A fresh Options object is needed so that inJustDecodeBounds is false and the second
        // decode produces pixels.
        bounds = new BitmapFactory.Options();
        bounds.inSampleSize = (int) sampleSize;
        bounds.inDither = true;
        bounds.inPreferredConfig = Bitmap.Config.ARGB_8888;

        // 16K temporary space for decoder
        bounds.inTempStorage = new byte[16384];
        bounds.inPurgeable = true;
        
        return bounds;
    }
    
    /**
     * Rounds the floored ratio down to a power of two, so 5.7 gives 4. A ratio below 1 gives 1, so
     * the decoder never receives a sample size of 0.
     */
    private static int getPowerOfTwoForSampleRatio(double ratio){
        int k = Integer.highestOneBit((int) Math.floor(ratio));
        if(k==0) return 1;
        else return k;
    }
    
    private static String encodeFilename(String path) {
        return replaceInvalidFilepathChars(getRelativePath(path));
    }
    
    /**
     * A path the pattern rejects falls back to the decimal string of its hashCode, which has a
     * leading minus sign when the hash is negative.
     */
    private static String getRelativePath(String path) {
        String ret;
        Matcher matcher = REGEX.matcher(path);
        
        if (matcher.matches() && matcher.groupCount() > 0) {
            ret = matcher.group(1);
        }
        else {
              ret = Integer.toString(path.hashCode());
        }
        return ret;
    }
    
    private static String replaceInvalidFilepathChars(String path) {
        return path.replace(OLD_CHAR, NEW_CHAR);
    }
}
