package app.course.adapters;

import coil.ImageLoader;
import coil.request.ImageRequest;

import android.widget.ImageView;

public final class PlaceholderRequestKt {
    // Targets the view, sets the placeholder and error resources, then enqueues the request.
    public static void enqueueWithPlaceholders(
            ImageRequest.Builder builder,
            ImageView view,
            int placeholderRes,
            int errorRes,
            ImageLoader imageLoader) {

        builder.target(view);
        // Setting a resource id also clears any placeholder or error drawable the builder held.
        builder.placeholder(placeholderRes);
        builder.error(errorRes);

        imageLoader.enqueue(builder.build());
    }
}
