/*
 * Adapts a native express ad view to the mediation SDK's custom native ad type. The constructor
 * installs a media listener on the view. That listener passes video start, pause, completion and
 * error on to the base class's callNative methods and only logs the other media events. render and
 * onDestroy delegate to the wrapped view, each guarded by a null check.
 */
package com.my.app.sdk.ad.ads.gdt;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAd;
import com.my.app.utils.AppLogUtils;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;

public class MyGMCustomNativeAd extends GMCustomNativeAd {
  private static final String TAG = "MyGMCustomNativeAd";
  private NativeExpressADView nativeExpressADView;

  /**
   * The view must be non-null, because setMediaListener is called on it at once. This listener
   * takes the place of any listener set on the view before.
   */
  public MyGMCustomNativeAd(NativeExpressADView nativeExpressADView) {
    this.nativeExpressADView = nativeExpressADView;
    this.nativeExpressADView.setMediaListener(new NativeExpressMediaListener() {
      @Override
      public void onVideoInit(NativeExpressADView nativeExpressADView) {
        AppLogUtils.log(TAG, "onVideoInit");
      }

      @Override
      public void onVideoLoading(NativeExpressADView nativeExpressADView) {
        AppLogUtils.log(TAG, "onVideoLoading");
      }

      @Override
      public void onVideoCached(NativeExpressADView nativeExpressADView) {
        AppLogUtils.log(TAG, "onVideoCached");
      }

      @Override
      public void onVideoReady(NativeExpressADView nativeExpressADView, long videoDuration) {
        AppLogUtils.log(TAG, "onVideoReady");
      }

      @Override
      public void onVideoStart(NativeExpressADView nativeExpressADView) {
        AppLogUtils.log(TAG, "onVideoStart");
        callNativeVideoStart(); //广告开始播放
      }

      @Override
      public void onVideoPause(NativeExpressADView nativeExpressADView) {
        AppLogUtils.log(TAG, "onVideoPause");
        callNativeVideoPause(); //广告暂停播放
      }

      @Override
      public void onVideoComplete(NativeExpressADView nativeExpressADView) {
        AppLogUtils.log(TAG, "onVideoComplete");
        callNativeVideoCompleted(); //广告播放完毕
      }

      @Override
      public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
        AppLogUtils.log(TAG, "onVideoError");
        // The view's error becomes a GMCustomAdError with the same code and message, so the
        // mediation layer gets both.
        callNativeVideoError(new GMCustomAdError(adError.getErrorCode(), adError.getErrorMsg()));
      }

      @Override
      public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
        AppLogUtils.log(TAG, "onVideoPageOpen");
      }

      @Override
      public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
        AppLogUtils.log(TAG, "onVideoPageClose");
      }
    });
  }

  /**
   * Frees the wrapped view through its destroy call. The field keeps its reference afterwards.
   */
  @Override
  public void onDestroy() {
    if(nativeExpressADView!=null){
      nativeExpressADView.destroy();
    }
  }

  @Override
  public void render() {
    if(nativeExpressADView!=null){
      nativeExpressADView.render();
    }
  }
}
