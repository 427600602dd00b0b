/*
 * Maps a card quality to one of three art sets: the quality icon, the corner and the frame. Each
 * set is a four-entry array indexed by quality minus one.
 */
package com.my.app.ui.view;

import android.widget.ImageView;

import com.my.app.R;

/**
 * The art that marks a card's quality (1 to 4); any other quality leaves the view as it is.
 */
public class CardUtils {

    /**
     * Entry i holds the art for quality i + 1. All three arrays keep the same length and order.
     */
    private static final int[] ICONS = {R.mipmap.card_icon_quality_1, R.mipmap.card_icon_quality_2, R.mipmap.card_icon_quality_3, R.mipmap.card_icon_quality_4};
    private static final int[] CORNERS = {R.mipmap.card_corner_quality_1, R.mipmap.card_corner_quality_2, R.mipmap.card_corner_quality_3, R.mipmap.card_corner_quality_4};
    private static final int[] FRAMES = {R.mipmap.card_frame_quality_1, R.mipmap.card_frame_quality_2, R.mipmap.card_frame_quality_3, R.mipmap.card_frame_quality_4};

    private static void set(ImageView imageView, int[] art, int quality) {
        // The range check keeps art[quality - 1] in bounds. Quality 3 picks index 2, while 0, 5 or
        // a negative value changes nothing.
        if (quality >= 1 && quality <= art.length) {
            imageView.setImageResource(art[quality - 1]);
        }
    }

    public static void setQualityIcon(ImageView imageView, int quality) {
        set(imageView, ICONS, quality);
    }

    public static void setCornerByQuality(ImageView imageView, int quality) {
        set(imageView, CORNERS, quality);
    }

    public static void setFrameByQuality(ImageView imageView, int quality) {
        set(imageView, FRAMES, quality);
    }
}
