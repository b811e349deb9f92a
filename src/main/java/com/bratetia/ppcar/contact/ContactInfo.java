package com.bratetia.ppcar.contact;

/**
 * One phone-book contact: name, index (the contact id sent to the server), number and e-mail.
 */
public class ContactInfo {
	private String name = "";
	private String index = "";
	private String phoneNumber = "";
	private String email = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
