package com.bratetia.ppcar.ui;

import android.content.DialogInterface;

class WeiboAuthorizeDialogListener implements android.content.DialogInterface.OnClickListener {
	
	final EventPreViewFragment fragment;
	
	WeiboAuthorizeDialogListener(EventPreViewFragment fragment){
		this.fragment = fragment;
	}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Starts Weibo authorization; SinaWeiboAuthListener stores the token and asks for the user
        // id.
        fragment.weiboInstance.authorize(fragment.activity, new SinaWeiboAuthListener(fragment));
    }

}
