/*
 * Starts Glide image loads into ImageViews; each method uses the context from AppData and differs
 * only in source, transformation chain and fallback images. Sources are a File, a URL string or a
 * resource id. Chains combine CenterCrop or FitCenter with GlideRoundTransform,
 * GlideCircleTransform or a grayscale filter, and the mipmaps image_load_error,
 * image_skip_loading_ing or image_default_avatar show while loading or after failure. Only the two
 * URL overloads of load check their arguments; the rest pass them straight to Glide.
 */
package com.my.app.utils;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.my.app.R;
import com.my.app.data.AppData;

import java.io.File;

import jp.wasabeef.glide.transformations.GrayscaleTransformation;

public class GlideUtils {
    private static final String TAG = "GlideUtils";

    public static void loadVideo(ImageView imageView, File file) {
        // frame() takes microseconds, so 5000000 takes the thumbnail 5 seconds into the video. The
        // options apply to this request alone, not to the RequestManager's later loads.
        Glide.with(AppData.getInstance().getContext()).load(file).apply(new RequestOptions().frame(5000000).centerCrop()).error(R.mipmap.image_load_error).into(imageView);
    }

    /**
     * No scaling or transform is requested here, so Glide falls back to the ImageView's own scale
     * type.
     */
    public static void load(ImageView imageView, File file) {
        Glide.with(AppData.getInstance().getContext())
                .load(file).error(R.mipmap.image_load_error)
                .into(imageView);
    }

    public static void load(ImageView imageView, String url) {
        // A null view or a null or empty URL is only logged; no request starts, so the view keeps
        // its current image.
        if (imageView == null || url == null || "".equals(url)) {
            Log.e(TAG, "load ImageView : " + imageView + "url : " + url);
            return;
        }
        Glide.with(AppData.getInstance().getContext())
                .load(url).fitCenter()
                .error(R.mipmap.image_load_error)
                .into(imageView);
    }

    public static void load(ImageView imageView, String url, RequestListener<Drawable> listener) {
        // Same guard as the plain URL overload, and in that case the listener is never called.
        if (imageView == null || url == null || "".equals(url)) {
            Log.e(TAG, "load ImageView : " + imageView + "url : " + url);
            return;
        }
        // The listener is added alongside any others on the request; returning true from its
        // callbacks stops Glide from setting the resource or error image on the view.
        Glide.with(AppData.getInstance().getContext())
                .load(url).fitCenter()
                .error(R.mipmap.image_load_error)
                .addListener(listener)
                .into(imageView);
    }

    /**
     * Resource ids get the same fitCenter and error image as URLs, but with no argument check.
     */
    public static void load(ImageView imageView, int resId) {
        Glide.with(AppData.getInstance().getContext())
                .load(resId)
                .fitCenter()
                .error(R.mipmap.image_load_error)
                .into(imageView);
    }

    /**
     * Transforms apply in order, center-crop then GlideRoundTransform with 10; override decodes at
     * the given pixel size, so 300 and 200 yield a 300x200 image whatever size the view measures.
     */
    public static void loadAd(ImageView imageView, String url, int overrideWidth, int overrideHeight) {
        Glide.with(AppData.getInstance().getContext())
                .load(url)
                .transform(new CenterCrop(), new GlideRoundTransform(AppData.getInstance().getContext(), 10))
                .override(overrideWidth, overrideHeight)
                .error(R.mipmap.image_load_error)
                .into(imageView);
    }

    /**
     * Same crop and rounding as loadAd but sized to the view, with image_skip_loading_ing shown
     * while loading.
     */
    public static void loadRound(ImageView imageView, String url) {
        Glide.with(AppData.getInstance().getContext())
                .load(url)
                .transform(new CenterCrop(), new GlideRoundTransform(AppData.getInstance().getContext(), 10))
                .error(R.mipmap.image_load_error)
                .placeholder(R.mipmap.image_skip_loading_ing)
                .into(imageView);
    }

    public static void loadRound(ImageView imageView, int resId) {
        Glide.with(AppData.getInstance().getContext())
                .load(resId)
                .transform(new CenterCrop(), new GlideRoundTransform(AppData.getInstance().getContext(), 10))
                .error(R.mipmap.image_load_error)
                .placeholder(R.mipmap.image_skip_loading_ing)
                .into(imageView);
    }

    /**
     * GlideCircleTransform runs before GlideRoundTransform with 10; with no placeholder, the view
     * shows nothing until the load ends.
     */
    public static void loadCircle(ImageView imageView, String url) {
        Glide.with(AppData.getInstance().getContext())
                .load(url)
                .transform(new GlideCircleTransform(), new GlideRoundTransform(AppData.getInstance().getContext(), 10))
                .error(R.mipmap.image_load_error)
                .into(imageView);
    }

    public static void loadCircle(ImageView imageView, int id) {
        Glide.with(AppData.getInstance().getContext())
                .load(id)
                .transform(new GlideCircleTransform(), new GlideRoundTransform(AppData.getInstance().getContext(), 10))
                .error(R.mipmap.image_load_error)
                .into(imageView);
    }

    /**
     * mRoundPx replaces the fixed 10 that the other circle loaders pass to GlideRoundTransform.
     */
    public static void loadCircle(ImageView imageView, int id, int mRoundPx) {
        Glide.with(AppData.getInstance().getContext())
                .load(id)
                .transform(new GlideCircleTransform(), new GlideRoundTransform(AppData.getInstance().getContext(), mRoundPx))
                .error(R.mipmap.image_load_error)
                .into(imageView);
    }

    /**
     * image_default_avatar serves as both placeholder and error image, so a missing or failed
     * avatar looks the same as one still loading.
     */
    public static void loadAvatar(ImageView imageView, String url) {
        Glide.with(AppData.getInstance().getContext())
                .load(url)
                .transform(new GlideCircleTransform(), new GlideRoundTransform(AppData.getInstance().getContext(), 10))
                .error(R.mipmap.image_default_avatar)
                .placeholder(R.mipmap.image_default_avatar)
                .into(imageView);
    }

    /**
     * FitCenter keeps the whole image inside the bounds before GlideRoundTransform with 5; the
     * loading image doubles as the error image.
     */
    public static void loadSkip(ImageView imageView, String url) {
        Glide.with(AppData.getInstance().getContext())
                .load(url)
                .transform(new FitCenter(), new GlideRoundTransform(AppData.getInstance().getContext(), 5))
                .error(R.mipmap.image_skip_loading_ing)
                .placeholder(R.mipmap.image_skip_loading_ing)
                .into(imageView);
    }

    /**
     * GrayscaleTransformation replaces any crop or rounding; the loading image is used for both
     * placeholder and error.
     */
    public static void loadGray(ImageView imageView, String url) {
        Glide.with(AppData.getInstance().getContext())
                .load(url)
                .transform(new GrayscaleTransformation())
                .error(R.mipmap.image_skip_loading_ing)
                .placeholder(R.mipmap.image_skip_loading_ing)
                .into(imageView);
    }

    public static void loadGray(ImageView imageView, int resId) {
        Glide.with(AppData.getInstance().getContext())
                .load(resId)
                .transform(new GrayscaleTransformation())
                .error(R.mipmap.image_skip_loading_ing)
                .placeholder(R.mipmap.image_skip_loading_ing)
                .into(imageView);
    }
}
