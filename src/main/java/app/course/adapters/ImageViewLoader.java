package app.course.adapters;

import android.widget.ImageView;

public final class ImageViewLoader {
    /**
     * The view is passed to the builder before the request is built and handed to imageLoader.
     */
    public static void bind(q5.i_2.a_2 builder, ImageView imageView, h5.e_2 imageLoader) {
        builder.d(imageView);
        imageLoader.a(builder.a());
    }
}
