/*
 * Applies worker results to PincheMatchActivity on its Looper's thread. Codes 0 and 2 toast
 * errors. Codes 1, 14 and 17 add, replace or append matches. Codes 7, 6 and 8 finish marking a
 * favourite, and codes 11, 10 and 12 finish unmarking one. Codes 13, 15, 16 and 18 end
 * pull-refresh and load-more. Codes 4 and 20 store profile data.
 */
package com.bratetia.ppcar.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.model.WorkEvent;
import com.bratetia.ppcar.ui.UserProfile;

import java.util.ArrayList;

class MatchHandler extends Handler
{
	final PincheMatchActivity activity;
	
	MatchHandler(PincheMatchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) 
	{
		int code;
		
		switch (msg.what) {
		case 0:
			// For status codes 0, 6, 10, 13 and 16, only an arg1 of 0 acts; other values are
			// ignored.
			if (msg.arg1 == 0) {
				Toast.makeText(PincheMatchActivity.appContext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			}
			break;

		case 2:
			Toast.makeText(PincheMatchActivity.appContext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			break;

		case 4:
			activity.myProfile = (WorkEvent) msg.obj;
			activity.refreshProfile();
			break;

		case 1:
			// obj must be an ArrayList, or the cast throws; its element type is not checked here.
			ArrayList<WorkEvent> evts =  (ArrayList<WorkEvent>)msg.obj;
			activity.matches.addAll(evts);
			// Notifying after addAll makes the list redraw with the added rows.
			activity.adapter.notifyDataSetChanged();
			break;
			
		case 7:
			// obj carries a boxed Integer; a null obj throws on unboxing.
			code = (Integer)msg.obj;
			activity.markFavorite(code);
			break;
			
		case 6:
			if (msg.arg1 == 0) {
				activity.showFavoriteError(0, msg.obj.toString());
			}
			break;
		
		case 8:
			// Passes arg1 through, unlike case 6, which always passes 0.
			activity.showFavoriteError(msg.arg1, msg.obj.toString());
			break;
	
		case 11:
			code = (Integer)msg.obj;
			activity.unmarkFavorite(code);
			break;
			
		case 10:
			if (msg.arg1 == 0) {
				activity.showCancelFavoriteError(0, msg.obj.toString());
			}
			break;
		
		case 12:
			activity.showCancelFavoriteError(msg.arg1, msg.obj.toString());
			break;
			
		case 14:
			activity.setMatchList((ArrayList<WorkEvent>)msg.obj);
			break;
		
		case 13:
			if (msg.arg1 == 0) {
				activity.finishRefresh(activity.getString(R.string.pull_refresh_fail));
			}			
			break;
			
		case 15:
			activity.finishRefresh(msg.obj.toString());
			break;
			
		case 17:
			activity.appendMatchList((ArrayList<WorkEvent>)msg.obj);
			break;
			
		case 16:
			if (msg.arg1 == 0) {
				activity.finishLoadMore(activity.getString(R.string.load_fail));
			}			
			break;
			
		case 18:
			activity.finishLoadMore(msg.obj.toString());
			break;
			
		case 20:
			UserProfile userProfile = new UserProfile();
			// Fills a UserProfile from the eventInfo getters as they stand and hands it to
			// saveUserInfo. The getSpeed int goes through toString and parseInt unchanged, and a
			// relation of "0" means not a friend.
			userProfile.setUserCode(Integer.parseInt(Integer.toString((activity.eventInfo.getSpeed()))));
			userProfile.setNickname(activity.eventInfo.getPlaceName());
			userProfile.setGender(activity.eventInfo.getAltitude());
			userProfile.setBirthday(activity.eventInfo.getHeading());
			if(activity.eventInfo.getRelation().equals("0"))
				userProfile.setFriend(false);
			else
				userProfile.setFriend(true);
			
			userProfile.setPhotoUrl(activity.eventInfo.getLatitude());

			userProfile.setLatitude(Double.toString(activity.eventInfo.getDetail()));
			userProfile.setLongitude(Double.toString(activity.eventInfo.getTag()));
			
			activity.saveUserInfo(userProfile);
			break;
		}
	}
}
