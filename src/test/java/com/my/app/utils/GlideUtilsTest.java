/*
 * Robolectric tests of GlideUtils and of the GlideRoundTransform and GlideCircleTransform
 * transformations. Each load test puts a fresh ImageView into a set-up activity and then watches
 * the view's drawable. The transformation test runs both shapes on the same red square.
 */
package com.my.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.my.app.R;
import com.my.testing.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GlideUtilsTest {

    /**
     * The view is laid out at 100 by 100 because Glide's view targets wait for a measured size
     * before they start a request.
     */
    private ImageView imageView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView imageView = new ImageView(activity);
        activity.setContentView(imageView, new FrameLayout.LayoutParams(100, 100));
        return imageView;
    }

    @Test
    public void anUnreachableImageEndsOnTheErrorPlaceholder() {
        ImageView imageView = imageView();
        // Nothing listens on port 1 of the loopback address, so this load is expected to fail.
        GlideUtils.load(imageView, "http://127.0.0.1:1/none.png");
        // until() idles the main looper between polls, which lets Glide's failure callback set the
        // placeholder on the view.
        Await.until("the error placeholder", () -> imageView.getDrawable() != null);
        // The shadow records which resource the drawable was inflated from, so this compares
        // resource ids rather than pixels.
        assertEquals(R.mipmap.image_load_error, shadowOf(imageView.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aVideoThumbnailLeavesLaterLoadsUncropped() {
        // The file is never written. The test looks only at request options, not at a decoded
        // frame.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        GlideUtils.loadVideo(imageView(), file);
        // A fresh builder from the application's RequestManager reports a transformation only if
        // one leaked into shared default options. So this shows that whatever loadVideo sets stays
        // on its own request.
        assertFalse(Glide.with(RuntimeEnvironment.getApplication()).load(file).isTransformationSet());
    }

    @Test
    public void noUrlRequestsNothing() {
        ImageView imageView = imageView();
        // The cast selects the String overload. A null URL must leave the view with no drawable at
        // all, not even a placeholder.
        GlideUtils.load(imageView, (String) null);
        assertNull(imageView.getDrawable());
    }

    /**
     * Native graphics mode makes bitmaps hold real pixels, so getPixel below reads what the
     * transformation drew.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void roundAndCircleLeaveTransparentCorners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (BitmapTransformation transformation : new BitmapTransformation[]{new GlideRoundTransform(activity, 10), new GlideCircleTransform()}) {
            Bitmap source = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            source.eraseColor(Color.RED);
            // BitmapPoolAdapter keeps no bitmaps, so each transform draws into a newly created
            // bitmap.
            BitmapPoolAdapter pool = new BitmapPoolAdapter();
            Resource<Bitmap> result = transformation.transform(activity, BitmapResource.obtain(source, pool), 40, 40);
            Bitmap bitmap = result.get();
            assertEquals(40, bitmap.getWidth());
            assertEquals(40, bitmap.getHeight());
            // Both shapes keep the 40 by 40 size. The corner pixel must be fully transparent
            // (alpha 0), and the centre at (20, 20) must keep the source red.
            assertEquals(0, Color.alpha(bitmap.getPixel(0, 0)));
            assertEquals(Color.RED, bitmap.getPixel(20, 20));
        }
    }
}
