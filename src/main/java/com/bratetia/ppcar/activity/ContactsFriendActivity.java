/*
 * Loads the phone's contacts on a background task, shows them in a list behind a spinner, and
 * sends invites by phone or email through ProgressAsyncTask. readPhoneContacts walks the contact
 * phone rows sorted by sort_key and fills the static contactList, which
 * InviteContactsUsersActivity reuses. It also returns the same entries as a JSON array string.
 * Phone invites report to handler with code index6, and email invites with index9. The static
 * instance points at the live screen and is cleared in onDestroy only when it still refers to this
 * one.
 */
package com.bratetia.ppcar.activity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.Analytics;
import com.bratetia.ppcar.R;
import com.bratetia.ppcar.contact.ContactInfo;
import com.bratetia.ppcar.model.BaseRecord;
import com.bratetia.ppcar.request.ApiRequest;
import com.bratetia.ppcar.request.FriendRequest;
import com.bratetia.ppcar.task.ProgressAsyncTask;
import com.bratetia.ppcar.util.ErrorMessages;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactsFriendActivity extends BaseActivity {
	public static ContactsFriendActivity instance = null;
	private TextView titleView;
	private Button backButton;    
	private ListView contactsListView;
	private ContactFriendAdapter friendAdapter;
	private ProgressDialog progressDialog;
	/**
	 * Projection for the phone query. readPhoneContacts reads column 0 as the name, 1 as the
	 * number and 3 as the contact id; column 4 repeats "data1".
	 */
	private static final String[] contactColumns = { 
		  "display_name", // 0 
		  "data1", // 1
		  "photo_id", //2
		  "contact_id", //3
		  "data1",//4
		  "sort_key"
		};	  
	private final int index0 = 0;
	private final int index1 = 1;
	private final int index2 = 2;
	private final int index3 = 3;
	private final int index4 = 4;
	private final int index5 = 5;
	private final int index6 = 6;
	private final int index7 = 7;
	private final int index8 = 8;
	private final int index9 = 9;
	private final int index10 = 10;
	/**
	 * Rows bound to friendAdapter; updateFriendRemark casts its entries to ContactFriend.
	 */
	ArrayList contacts = new ArrayList();
	String inviteText="";
	void showToast(String errCode){
		Toast toast = Toast.makeText(this, 
				ErrorMessages.getErrorMessage(errCode), Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0,0);
		toast.show();
	}
	/**
	 * Starts FindFriendsTask again on a new thread.
	 */
	final void refreshContacts(){
		uploadContacts();
	}
	
	final void showResultToast(String errCode){
 		String msg = ErrorMessages.getErrorMessage(errCode);
  		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
 		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
 		toast.show();
	}

	private void uploadContacts(){
		new Thread(new FindFriendsTask(this)).start();
	}

	private void startContactLoad(){
		new Thread(new LoadContactsTask(this)).start();
	}
	
	/*-------------------Event of option---------------------*/
	final void inviteByPhone(int pos,String phoneNum){
		BaseRecord record = new BaseRecord();
		Message msg = handler.obtainMessage(index6);
		ProgressAsyncTask operation = 
				new ProgressAsyncTask(this,handler,false);
		ApiRequest[] r = new ApiRequest[]{
				new FriendRequest(1012,msg,this,phoneNum,record,pos)
		};
		operation.execute(r);
	}
	/**
	 * Same flow as inviteByPhone, but with request code 1013, the email address and message code
	 * index9.
	 */
	final void inviteByEmail(int pos,String email){
		Message msg = handler.obtainMessage(index9);
		BaseRecord record = new BaseRecord();
		ProgressAsyncTask operation = 
		new ProgressAsyncTask(this,handler,false);
		ApiRequest[] r = new ApiRequest[]{
			new FriendRequest(1013,msg,this,email,record,pos)	
		};
		operation.execute(r);
 	}
	/**
	 * Sets the relation of the row at pos to key and redraws the list.
	 */
	final void updateFriendRemark(int pos,String remark,String key){
		ContactFriend item = (ContactFriend)contacts.get(pos);
		item.setRelation(key);
		friendAdapter.notifyDataSetChanged();
	}
	

	/*--------------------------------------------*/
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_friend);
		instance = this;
		TextView header = (TextView)findViewById(R.id.header_1_title);
		backButton	 = (Button)findViewById(R.id.header_btn_back);
		backButton.setOnClickListener(new FinishClickListener(this));
		
		titleView = (TextView)findViewById(R.id.invite_contact_friend);
		titleView.setOnClickListener(new InviteClickListener(this));		
		contactsListView = (ListView)findViewById(R.id.added_pp_list);
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle(getString(R.string.capital_dialog_wait_tip));
		progressDialog.setCanceledOnTouchOutside(true);
		// The spinner stays up until onContactsLoaded dismisses it.
		progressDialog.show();
		startContactLoad();
	}
	/*************************************************************/
	
	void onContactsLoaded(ArrayList result){
		progressDialog.dismiss();
		contacts.addAll(result);
		friendAdapter = new ContactFriendAdapter(this,this,contacts);
		contactsListView.setAdapter(friendAdapter);
		friendAdapter.notifyDataSetChanged();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared contact cache, so InviteContactsUsersActivity loads its own contacts
		// the next time it opens.
		contactList=null;
		if(instance==this){
			instance = null;
		}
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
	public static ArrayList contactList = null;
	/**
	 * Returns "" when the query gives no cursor. Rows come sorted by sort_key, and a row whose
	 * name equals the last kept entry's name is skipped, so only the first number per name is
	 * kept. Example: rows Ann/111, Ann/222, Bob/333 give two entries, Ann with 111 and Bob with
	 * 333.
	 */
	final  String readPhoneContacts() {
		ContentResolver cr = this.getContentResolver();
		Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				contactColumns, null, null, "sort_key COLLATE LOCALIZED asc");
		if(phones==null){
			return "";
		}else{
			ArrayList list = new ArrayList();
			contactList = list;
			JSONArray array = new JSONArray();
			while (phones.moveToNext()) {
				String contactName = phones.getString(0);
				
				int count = list.size();
				if(count>0){
					if(((ContactInfo)list.get(count-1)).
							getName().equals(contactName)){
						continue;
					}
				}
				ContactInfo aInfo = new ContactInfo();
				aInfo.setName(contactName);
				String socialId = phones.getString(3);
				// A missing contact id becomes "", which is then used as the JSON index and as the
				// email lookup argument.
				if(socialId==null){
					socialId = "";
				}
				aInfo.setIndex(socialId);
				String phoneNumber = phones.getString(1);
				aInfo.setPhoneNumber(phoneNumber);
				String email = readEmail(cr, socialId);
				aInfo.setEmail(email);
				
				// The ContactInfo is added before the JSON object is built, so a row whose JSON
				// step fails still stays in contactList.
				list.add(aInfo);
				JSONObject object = new  JSONObject();
				try{
				object.put("index", socialId);
				// A number with a leading "+86" loses that prefix and all spaces. For example,
				// "+86 138 1234" becomes "1381234". Other numbers are sent as they are.
				if(phoneNumber.startsWith("+86")){
					//strip input
					object.put("mobilephone", phoneNumber.substring(3).
							replace(" ", ""));
				}else{
					object.put("mobilephone", phoneNumber);
				}
				object.put("email",email);
				array.put(object);
				}catch(Exception e){
					
				}
			}
			phones.close();
			return array.toString();
		}
		
	}
	
	/**
	 * Returns the first email row for the contact id, or null when there is none or the query
	 * gives no cursor.
	 */
	private String readEmail(ContentResolver cr, String contactId) {
		String email = null;
		Cursor emails = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
				new String[]{ ContactsContract.CommonDataKinds.Email.DATA },
				ContactsContract.CommonDataKinds.Email.CONTACT_ID + "=?",
				new String[]{ contactId }, null);
		if(emails!=null){
			if(emails.moveToFirst()){
				email = emails.getString(0);
			}
			emails.close();
		}
		return email;
	}
	
	/**
	 * The toast shows errCode itself as its text, whereas showResultToast looks the message up
	 * first.
	 */
	final void onInviteResult(String errCode){
		progressDialog.dismiss();
  		 Toast toast = Toast.makeText(this,errCode,Toast.LENGTH_LONG);
  		 toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
  		 toast.show();
	}
	/**
	 * Created as a field initializer, so it exists before any invite method builds a message from
	 * it.
	 */
	Handler handler = new ContactsFriendHandler(this);
}
