/*
 * Adapts the image pipeline's hooks. A static helper wraps an InvocationHandler in a dynamic proxy
 * for a single interface. The bitmap callback puts the loaded bitmap straight onto its display
 * target. The transformer listener builds an ImageRequest from the config's fields.
 */
package app.imaging;

import android.graphics.Bitmap;

import app.callback.BitmapCallback;
import app.display.ImageAware;
import app.loading.LoadOptions;
import app.request.ImageRequest;
import app.transform.ImageTransformer;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public class ProxyBitmapHandler implements BitmapCallback, ImageTransformer.ImageTransformerListener {
    public static Object newProxy(Class clz, InvocationHandler handler) {
        // A null handler yields null instead of a proxy. Otherwise clz.cast checks the proxy
        // against the requested type before returning it.
        if (handler == null) {
            return null;
        }
        return clz.cast(Proxy.newProxyInstance(ProxyBitmapHandler.class.getClassLoader(), new Class[]{clz}, handler));
    }

    @Override // app.callback.BitmapCallback
    public void deliverBitmap(Bitmap loadedBitmap, ImageAware display, LoadOptions loadOptions) {
        // The bitmap is set as delivered; nothing here scales or changes it.
        display.setBitmap(loadedBitmap);
    }

    @Override // app.transform.ImageTransformer.ImageTransformerListener
    public ImageTransformer buildRequest(ImageTransformer.ImageTransformerConfig config) {
        return new ImageRequest(config.context, config.name, config.callback, config.noBackupDirectory, config.allowDataLoss);
    }
}
