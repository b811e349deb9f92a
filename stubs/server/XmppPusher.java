/*
 * Placeholder for the XMPP side of the HTTP backend's stand-in (stubs/server): the "xmpp" helper replaces this file
 * with the real one, which keeps the XMPP server's accounts in step and sends the app's push messages.
 */
package server;

public class XmppPusher {
	public static void createAccount(String user, String password) {
	}

	public static void changePassword(String user, String password) {
	}

	public static void push(String toUser, String jsonBody) {
	}
}
