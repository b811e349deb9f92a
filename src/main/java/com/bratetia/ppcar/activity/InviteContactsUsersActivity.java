/*
 * Lists the phone's contacts for inviting. It reuses ContactsFriendActivity.contactList when that
 * list holds entries, and otherwise loads contacts with ContactLoader. The static instance points
 * at the running screen and is cleared on destroy only if it still refers to this one.
 */
package com.bratetia.ppcar.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import com.analytics.agent.Analytics;
import com.bratetia.ppcar.R;
import com.bratetia.ppcar.contact.ContactListAdapter;
import com.bratetia.ppcar.contact.ContactLoader;

import java.util.List;

public class InviteContactsUsersActivity 
extends BaseActivity{
	private ListView contactListView = null;
	private ContactLoader contactLoader=null;
	public static InviteContactsUsersActivity instance =null;
	Button backButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.invitecontactsuser_main);
		backButton		= (Button)findViewById(R.id.header_back);
		backButton.setOnClickListener(new InviteContactsCloseListener(this));
		contactListView = (ListView)findViewById(R.id.contactView);
		contactLoader = new ContactLoader(this);
		List contacts = null;
		// A null cache and an empty cache both lead to a fresh load, done synchronously inside
		// onCreate.
		if(ContactsFriendActivity.contactList==null
				||
				ContactsFriendActivity.contactList.size()==0){
			contacts = contactLoader.loadContacts();
		}else{
			contacts = ContactsFriendActivity.contactList;
		}
		ContactListAdapter contactListAdapter = 
				new ContactListAdapter(this,contacts);
		contactListView.setAdapter(contactListAdapter);
	}
	@Override
	protected void onStart() {
		super.onStart();
		Analytics.startSession(this, "YOUR_ANALYTICS_KEY");
	}
	@Override
	protected void onStop() {
		super.onStop();
		Analytics.endSession(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The check keeps a newer instance from being cleared by an older screen being destroyed.
		if (instance == this) instance = null;
	}
}
