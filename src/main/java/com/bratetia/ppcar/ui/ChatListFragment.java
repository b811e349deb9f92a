/*
 * Shows the chat list held by the hosting MainActivity and lets the user delete chats, clear their
 * message history and mark them read. The data lives in activity.chatList, which is shared with
 * the activity; this fragment wraps it in an adapter and refreshes the adapter after changes.
 * Deleting a chat removes its row from the chats content provider and, for a nonzero user code,
 * empties the chatmsg table of a per-pair database file. onCreateView must run first because it
 * sets activity, listView and adapter, which the other methods use. It also takes over the
 * activity's header buttons, and onDestroyView restores two of them.
 */
package com.bratetia.ppcar.ui;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.activity.MainActivity;
import com.bratetia.ppcar.db.ChatMsgSchema;
import com.bratetia.ppcar.db.DatabaseHelper;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.provider.ChatMsgProvider;

import java.util.ArrayList;

public class ChatListFragment extends Fragment {

    private ListView listView;
    
    private final int MENU_ITEM_DELETE = 0;
    private final int MENU_ITEM_CLEAR = 1;
    private final int MENU_ITEM_OPEN = 2;

    /**
     * Raw list of UserProfile entries picked for deletion; null means nothing is pending, and
     * deleteSelectedChats resets it to null after use.
     */
    ArrayList selectedItems;
    private int selectedPosition;
    ChatListAdapter adapter;
    boolean ready = false;
    private boolean loaded = false;
    MainActivity activity;
    Handler uiHandler;

    public ChatListFragment() {
    	uiHandler = new ChatListHandler(this);
    }

    public void setAllChecked(boolean checked) {
        int size = activity.chatList.size();
        // Starts at index 1, so the first entry of chatList is never switched into edit mode.
        for (int i = 1; i < size; i ++) {
        	UserProfile cs = (UserProfile)activity.chatList.get(i);
        	cs.setEditMode(checked);
        }
        adapter.notifyDataSetChanged();
    }

    private void clearChatHistory(int position) {
    	UserProfile cs = (UserProfile)activity.chatList.get(position);
		// A user code of 0 is skipped, so no database file is opened for that entry.
		if (cs.getUserCode() != 0) {			
			ChatMsgSchema chatMsgSchema = new ChatMsgSchema();
			// The history file is named ownCode_friendCode.db; for example, own code 12 and friend
			// code 34 give 12_34.db, opened at schema version 2.
			String fileName = Integer.toString(AppConfig.getInstance().getUserCode()) + "_" +
						Integer.toString(cs.getUserCode()) + ".db";
			
			SQLiteDatabase db = (new DatabaseHelper(activity, fileName, 2, chatMsgSchema)).getWritableDatabase();
			// A null where clause deletes every row of chatmsg but keeps the file and the table.
			db.delete("chatmsg", null, null);
			db.close();
		}
    }

    final void deleteSelectedChats() {
        if (selectedItems == null) {
            return;
        }

        // Each selected profile is removed from the shared list by equality, its history is
        // emptied and its provider row is deleted by chat id; the adapter is not notified here, so
        // the caller must refresh.
        int size = selectedItems.size();
        for (int i = 0; i < size; i ++) {
	    	UserProfile cs = (UserProfile)selectedItems.get(i);
            activity.chatList.remove(cs);
    		if (cs.getUserCode() != 0) {
    			ChatMsgSchema chatMsgSchema = new ChatMsgSchema();
    						String fileName = Integer.toString(AppConfig.getInstance().getUserCode()) + "_" +
    							Integer.toString(cs.getUserCode()) + ".db";
    			SQLiteDatabase db = (new DatabaseHelper(activity, fileName, 2, chatMsgSchema)).getWritableDatabase();
    			db.delete("chatmsg", null, null);
    			db.close();
    		}

            ContentResolver cr = activity.getContentResolver();
            String where = "_id=?";
            String[] selectionArgs = new String[] {Integer.toString(cs.getChatId())};
            cr.delete(ChatMsgProvider.CHATS_URI, where, selectionArgs);
        }
        selectedItems = null;
    }

    private void deleteChat(int position) {
        ContentResolver cr = activity.getContentResolver();
        String where = "_id=?";
        // The chat id is read before the row is removed from the list below.
        String[] selectionArgs = new String[] {Integer.toString(((UserProfile)activity.chatList.get(position)).getChatId())};
        cr.delete(ChatMsgProvider.CHATS_URI, where, selectionArgs);
        activity.chatList.remove(selectedPosition);
        adapter.notifyDataSetChanged();
    }

    public void refreshList() {
    	adapter.notifyDataSetChanged();
    }

    public void markChatRead(int chatCode) {
		ContentResolver cr = activity.getContentResolver();
		// Selects the chat row for the current user and the given friend code.
		String where = "usercode=? and friendcode=?";
		String[] selectionArgs = new String[] { Integer.toString(AppConfig.getInstance().getUserCode()),
				Integer.toString(chatCode) };
		Cursor cursor = null;
		
		try {
			cursor = cr.query(ChatMsgProvider.CHATS_URI, MainActivity.columns, where, selectionArgs,
					null);
			if (cursor != null) {
				// The update runs only when a matching row exists, and it resets the unread
				// counter newmsgnum to 0 using the same selection.
				if(cursor.moveToFirst()){
					ContentValues values = new ContentValues();
					values.put("newmsgnum", 0);
					cr.update(ChatMsgProvider.CHATS_URI, values, where,
							selectionArgs);
				}
			}
		}finally {
			// The cursor is closed even if the query or the update throws.
			if (cursor != null) {
				cursor.close();
			}
		}
    }

	public void bindListView(View chatListView){
		listView = (ListView)chatListView.findViewById(R.id.chat_list_listview);
	}
	
	public void setupAdapter(){
		adapter = new ChatListAdapter(activity, activity.chatList);
		listView.setAdapter(adapter);
	}
	
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo mi = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // Stored so that clearChatHistory and deleteChat act on the row the menu was opened for.
        selectedPosition = mi.position;
        // Only the delete item is handled; it is also the only item that onCreateContextMenu adds.
        switch (item.getItemId()) {
        case MENU_ITEM_DELETE:
            clearChatHistory(selectedPosition);
            deleteChat(selectedPosition);
            break;
        }
        return super.onContextItemSelected(item);
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.add(0, MENU_ITEM_DELETE, 0, R.string.delete_list_msg);
    }
    
    @Override
    public void onResume() {
    	// Reloads the shared list before notifying the adapter, so changes made while the fragment
    	// was paused are shown.
    	activity.reloadChatList();
    	refreshList();
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_list_main, null);
        // Must be set before anything else, because bindListView, setupAdapter and the click
        // handlers all reach the shared list through it.
        activity = (MainActivity) getActivity();
        activity.addWelcomeChat();
        bindListView(view);
        setupAdapter();
        // Selects the last row, so the list opens at its end.
        listView.setSelection(adapter.getCount() - 1);
        listView.setOnItemClickListener(new ChatListItemClickListener(this));
        // The list is registered for context menus twice: through the activity here and through
        // the fragment below.
        activity.registerForContextMenu(listView);

        activity.headerButton3.setVisibility(View.VISIBLE);
		activity.headerButton3.setOnClickListener(new EditModeClickListener(this));
        activity.headerButton2.setText(R.string.multi_clear);
		// The multi-clear button gets its label now but stays hidden.
		activity.headerButton2.setVisibility(View.INVISIBLE);
		activity.headerTitle.setText(R.string.slide_menu_dialog);
		activity.headerButton1.setText(R.string.clear_news_num);
		refreshList();
        registerForContextMenu(listView);

		activity.headerButton1.setOnClickListener(new MarkReadClickListener(this));
		activity.headerButton2.setOnClickListener(new ClearSelectionClickListener(this));
        return view;
    }

    @Override
    public void onDestroyView() {
		// Hides the edit button and shows headerButton2 again, since other screens use the same
		// header views.
		activity.headerButton3.setVisibility(View.GONE);
		activity.headerButton2.setVisibility(View.VISIBLE);
        super.onDestroyView();
    }
}
