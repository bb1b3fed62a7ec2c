/*
 * Sets an image view as the target of a Coil request builder, then builds the request and enqueues
 * it on the given loader.
 */
package app.course.adapters;

import coil.ImageLoader;
import coil.request.ImageRequest;

import android.widget.ImageView;

public final class ImageViewLoader {
    public static void bind(ImageRequest.Builder builder, ImageView imageView, ImageLoader imageLoader) {
        builder.target(imageView);
        imageLoader.enqueue(builder.build());
    }
}
