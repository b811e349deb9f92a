/*
 * Starts loading the shown photo once a gallery flip animation ends, if that photo has not been
 * loaded yet.
 */
package com.bratetia.ppcar.activity;

import android.view.animation.Animation;

/**
 * 相册切换时动画执行结束的处理器
 */
class GalleryAnimationListener implements Animation.AnimationListener
{
    final ProfilePhotoGalleryActivity activity;

    GalleryAnimationListener(ProfilePhotoGalleryActivity host)
    {
        activity = host;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // The flipper child index is used as the index into the photos list, so both must stay in
        // the same order.
        int idx = activity.flipper.getDisplayedChild();
        // 动画结束后检测一下图片是不是已经下载了
        if (!activity.photos.get(idx).loaded)
        {
            // 还没有下载，现在开始下载
            activity.progressDialog.show();
            // The progress dialog is dismissed by ProfilePhotoGalleryHandler when the thread
            // reports success or failure.
            new PhotoLoadThread(activity, idx).start();

        }
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

}
