/*
 * Rows come back sorted by localized sort key, and each ContactInfo takes its name, number and
 * contact id from columns 0, 1 and 2 of its first row.
 */
package com.bratetia.ppcar.contact;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone book the way ContactsFriendActivity.readPhoneContacts does: one entry per
 * name, with its first number.
 */
public class ContactLoader {
	private Context context;

	public ContactLoader(Context context) {
		this.context = context;
	}

	public List loadContacts() {
		List contacts = new ArrayList();
		Cursor phones = context.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { "display_name", "data1", "contact_id" }, null, null,
				"sort_key COLLATE LOCALIZED asc");
		// A null cursor from the provider yields an empty list.
		if (phones == null) {
			return contacts;
		}
		while (phones.moveToNext()) {
			String name = phones.getString(0);
			int count = contacts.size();
			// Only the previous entry is compared, so same-named rows merge only when adjacent;
			// e.g. rows Li 111, Li 222, Wang 333 give Li 111 and Wang 333.
			if (count > 0 && ((ContactInfo) contacts.get(count - 1)).getName().equals(name)) {
				continue;
			}
			ContactInfo info = new ContactInfo();
			info.setName(name);
			info.setPhoneNumber(phones.getString(1));
			info.setIndex(phones.getString(2) == null ? "" : phones.getString(2));
			contacts.add(info);
		}
		phones.close();
		return contacts;
	}
}
