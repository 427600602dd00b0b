package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.hjq.toast.ToastUtils;
import com.my.sdk.wechat.WXEntryActivity;

import java.io.File;

/**
 * Shares an image file to WeChat.
 */
public class ShareHelper {

    private static final int THUMB_SIZE = 150;

    public static void share(Context context, File file) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            ToastUtils.show("分享时出错了");
            return;
        }
        int thumbHeight = Math.max(1, THUMB_SIZE * bitmap.getHeight() / Math.max(1, bitmap.getWidth()));
        WXEntryActivity.share(context, bitmap, THUMB_SIZE, thumbHeight, null);
    }
}
