/*
 * Closes the photo gallery with a canceled result.
 */
package com.bratetia.ppcar.activity;

import android.view.View;

/**
 * 个人相册图片浏览界面返回消息处理器
 */
class ProfilePhotoGalleryCloseListener implements View.OnClickListener
{
    final ProfilePhotoGalleryActivity activity;

    ProfilePhotoGalleryCloseListener(ProfilePhotoGalleryActivity host)
    {
        activity = host;
    }

    @Override
    public void onClick(View v)
    {
        activity.setResult(ProfilePhotoGalleryActivity.RESULT_CANCELED);
        activity.finish();
    }
}
