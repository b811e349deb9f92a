/*
 * Applies results from the profile screen's background work to its views and to the friend count
 * kept in AppConfig. Code 0 fills the profile fields from activity.userInfo. Codes 4 and 5 switch
 * the add or cancel-friend state. The other codes pass failures and completion to activity methods
 * or to toasts.
 */
package com.bratetia.ppcar.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.model.AppConfig;

class ViewProfileHandler extends Handler {
	final ViewProfileInfoActivity activity;
	
	ViewProfileHandler(ViewProfileInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 8:
				activity.onRequestFailed(msg.obj.toString());
				break;
			case 3:
				activity.onOperationFailed(msg.obj.toString());
				break;
			case 1:
				if (msg.arg1 == 0) {
					activity.progressDialog.dismiss();
					// Only arg1 0 marks a failure here. Any other arg1 does nothing, so the
					// progress dialog stays shown.
					Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_LONG).show();
				}
				break;
			case 6:
				if (msg.arg1 == 0) {
					activity.progressDialog.dismiss();
					Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_LONG).show();
				}
				break;
			case 7:
				activity.onAccusationFinished();
				break;
			case 2:
				activity.dismissAndFinish();
				break;
			//加载好友详细信息
			case 0:
				activity.titleText.setText(activity.userInfo.getNickname());
				activity.signatureText.setText(activity.userInfo.getSignature());
				activity.nicknameText.setText(activity.userInfo.getNickname());
				activity.usercodeText.setText(String.valueOf( activity.userInfo.getUserCode() ));
				activity.companyText.setText(activity.userInfo.getCompany());
				activity.careerText.setText(activity.userInfo.getCareer());
				activity.carCategoryText.setText(activity.userInfo.getCategory());
				activity.showPhotos();
				// 判断此用户是否为好友
				if ("0".equals(activity.userInfo.getFriendStatus())) {
					activity.addFriendText.setText(activity
							.getString(R.string.add_ppcar_friend));
					activity.addFriendButton.setVisibility(View.VISIBLE);
				} else {
					activity.addFriendText.setText(activity
							.getString(R.string.cancle_ppcar_friend));
					activity.addFriendButton.setVisibility(View.GONE);
				}

				// 查看自己，隐藏底部按钮
				if (activity.userInfo.getUserCode() == AppConfig.getInstance().getUserCode()) {
					activity.findViewById(R.id.bottom_con).setVisibility(View.GONE);
					activity.addFriendButton.setVisibility(View.GONE);
				}
				break;
			case 4:// 加好友
				if (msg.arg1 == 0) {
					// A failed add shows the error text and leaves through break, so the friend
					// count and the label stay unchanged.
					Toast.makeText(activity, msg.obj.toString(), 4000).show();
					break;
				}
				// A successful add raises the stored friend count by one, so 5 becomes 6. It then
				// switches the label to cancel and hides the add button.
				int friendNum1 = AppConfig.getInstance().getFriendCount();
				friendNum1++;
				AppConfig.getInstance().setFriendCount(friendNum1);
				
				Toast.makeText(activity, activity.getString(R.string.add_ppcar_friend_success), 4000).show();
				// 修改显示内容
				activity.addFriendText.setText(activity.getString(R.string.cancle_ppcar_friend));
				activity.addFriendButton.setVisibility(View.GONE);
				break;
			case 5:// 取消关注
				int friendNum = AppConfig.getInstance().getFriendCount();
				// Code 5 does not check arg1. The count never drops below zero: 3 becomes 2, and 0
				// stays 0.
				if (friendNum > 0) {
					friendNum--;
				}
				AppConfig.getInstance().setFriendCount(friendNum);
				
				Toast.makeText(activity, activity.getString(R.string.cancle_attention), 4000).show();
				// 修改显示内容
				activity.addFriendText.setText(activity.getString(R.string.add_ppcar_friend));
				activity.addFriendButton.setVisibility(View.VISIBLE);
				break;
			default:;
		}
	}
}
