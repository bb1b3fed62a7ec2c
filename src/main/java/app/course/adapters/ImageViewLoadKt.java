package app.course.adapters;

import android.content.Context;
import android.widget.ImageView;

public final class ImageViewLoadKt {
    /**
     * The loader comes from the view's context alone. The two strings reach nothing but the
     * c1.f_2.f calls.
     */
    public static h5.e_2 imageLoaderFor(ImageView view, String viewExpression, String contextExpression) {
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, viewExpression);

        Context context = view.getContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, contextExpression);

        return h5.a_2.a(context);
    }
}
