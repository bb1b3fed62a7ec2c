package app.course.adapters;

import coil.Coil;
import coil.ImageLoader;

import android.content.Context;
import android.widget.ImageView;

public final class ImageViewLoadKt {
    /**
     * The loader comes from the view's context alone. The two strings reach nothing but the
     * checkNotNullExpressionValue calls.
     */
    public static ImageLoader imageLoaderFor(ImageView view, String viewExpression, String contextExpression) {
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, viewExpression);

        Context context = view.getContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, contextExpression);

        return Coil.imageLoader(context);
    }
}
