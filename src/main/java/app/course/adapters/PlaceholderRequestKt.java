package app.course.adapters;

import android.widget.ImageView;

public final class PlaceholderRequestKt {
    // Targets the view, sets the placeholder and error resources, then enqueues the request.
    public static void enqueueWithPlaceholders(
            q5.i_2.a_2 builder,
            ImageView view,
            int placeholderRes,
            int errorRes,
            h5.e_2 imageLoader) {

        builder.d(view);
        builder.B = placeholderRes;
        // C and E are set to null on every call, whatever the caller's builder held before.
        builder.C = null;
        builder.D = errorRes;
        builder.E = null;

        imageLoader.a(builder.a());
    }
}
