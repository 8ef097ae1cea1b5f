package imaging;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * The image loader's options for the balloon screens: cached in memory and on disk.
 */
public class ImageOptions {

    public static DisplayImageOptions defaultOptions() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }
}
