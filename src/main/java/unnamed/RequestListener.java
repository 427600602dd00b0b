/*
 * Receives a loaded resource together with a target whose view and drawable it may read or
 * replace.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

public interface RequestListener<R> {
    interface DrawableTarget {
        View getView();

        @Nullable
        Drawable getDrawable();

        void setDrawable(Drawable drawable);
    }

    boolean onResourceReady(R resource, DrawableTarget target);
}
