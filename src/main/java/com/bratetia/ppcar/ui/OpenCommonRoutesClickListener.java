/*
 * Starts CommonRoutesActivity for a result with request code 1 and the extra
 * activatedfrom=publish. Because the hosting activity starts it, the reply arrives in that
 * activity's onActivityResult.
 */
package com.bratetia.ppcar.ui;

import android.content.Intent;
import android.view.View;

import com.bratetia.ppcar.activity.CommonRoutesActivity;

class OpenCommonRoutesClickListener implements View.OnClickListener {
	final SelectEventFragment fragment;
	OpenCommonRoutesClickListener(SelectEventFragment sef){
		fragment = sef;
	}
	@Override
	public void onClick(View arg0) {
		Intent crActivity = new Intent(fragment.activity, CommonRoutesActivity.class);
		crActivity.putExtra("activatedfrom", "publish");
		fragment.activity.startActivityForResult(crActivity, 1);
	}
}
