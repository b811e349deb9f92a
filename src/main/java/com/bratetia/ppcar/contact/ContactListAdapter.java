/*
 * BaseAdapter over a caller-supplied list of contact.ContactInfo, showing each contact's name and
 * number in the platform's two-line row.
 */
package com.bratetia.ppcar.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Lists phone contacts, name and number.
 */
public class ContactListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * The reference is stored, not copied, so changes to the caller's list show after
	 * notifyDataSetChanged.
	 */
	private List contacts;

	public ContactListAdapter(Context context, List contacts) {
		this.inflater = LayoutInflater.from(context);
		this.contacts = contacts;
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are; only their two texts are overwritten below.
		if (convertView == null) {
			// With a null parent, the root layout params of simple_list_item_2 are not applied.
			convertView = inflater.inflate(android.R.layout.simple_list_item_2, null);
		}
		ContactInfo contact = (ContactInfo) contacts.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(contact.getName());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(contact.getPhoneNumber());
		return convertView;
	}
}
