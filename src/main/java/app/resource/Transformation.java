/*
 * A cache Key that maps a Resource to another at the given size.
 */
package app.resource;

import android.content.Context;

import app.engine.Resource;

public interface Transformation<T> extends Key {
    Resource<T> transform(Context context, Resource<T> resource, int width, int height);
}
