package company.szkj.metadiscern.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

public class GlideUtils {
    /**
     * Loads the image cut to a circle. sideAttr names the view's side that gives the circle's
     * size: android.R.attr.width or android.R.attr.height; the view's own size otherwise.
     */
    public static void LoadCircleImage(Context context, int resId, ImageView imageView, int sideAttr) {
        RequestBuilder<Drawable> request = Glide.with(context).load(resId).apply(RequestOptions.circleCropTransform());
        // The size is read now. Before layout it is 0, and then no override is set. Example: a
        // width of 120 gives override(120), a 120 by 120 circle.
        int side = sideAttr == android.R.attr.width ? imageView.getWidth() : sideAttr == android.R.attr.height ? imageView.getHeight() : 0;
        if (side > 0) {
            request = request.override(side);
        }
        request.into(imageView);
    }
}
