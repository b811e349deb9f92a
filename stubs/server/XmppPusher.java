/*
 * The XMPP side of the HTTP backend's stand-in (stubs/server): keeps the accounts of the XMPP server (prosody, stubs/xmpp)
 * in step with the app's users and sends the app's pushes as normal messages with JSON bodies from a system account.
 * Failures are logged, not thrown.
 */
package server;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;

public class XmppPusher {
	static String domain = System.getProperty("ppcar.xmpp.domain", "ppcar.local");
	static String host = System.getProperty("ppcar.xmpp.host", "127.0.0.1");
	static final int PORT = 5222;
	// an admin in stubs/xmpp/prosody.cfg.lua, so it may set users' passwords
	static final String SYSTEM = "ppcar_system";
	private static XMPPConnection system;

	private static XMPPConnection connect() throws XMPPException {
		// smack 3.2.1 checks no certificate unless asked to, so the server's self-signed one is taken
		ConnectionConfiguration config = new ConnectionConfiguration(host, PORT, domain);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
		config.setReconnectionAllowed(false);
		config.setSendPresence(false);
		XMPPConnection c = new XMPPConnection(config);
		c.connect();
		return c;
	}

	/** In-band registration; an existing account gets the new password. */
	public static void createAccount(String user, String password) {
		XMPPConnection c = null;
		try {
			c = connect();
			c.getAccountManager().createAccount(user, password);
		} catch (XMPPException e) {
			if (e.getXMPPError() != null && "conflict".equals(e.getXMPPError().getCondition())) {
				changePassword(user, password);
			} else {
				System.err.println("xmpp: register " + user + ": " + e);
			}
		} finally {
			if (c != null) {
				c.disconnect();
			}
		}
	}

	/** Sets the password as the server's admin (XEP-0133 change-user-password, one step). */
	public static synchronized void changePassword(String user, final String password) {
		try {
			final String jid = user + "@" + domain;
			IQ iq = new IQ() {
				public String getChildElementXML() {
					return "<command xmlns='http://jabber.org/protocol/commands' action='complete'"
							+ " node='http://jabber.org/protocol/admin#change-user-password'><x xmlns='jabber:x:data' type='submit'>"
							+ "<field var='FORM_TYPE'><value>http://jabber.org/protocol/admin</value></field>"
							+ "<field var='accountjid'><value>" + StringUtils.escapeForXML(jid) + "</value></field>"
							+ "<field var='password'><value>" + StringUtils.escapeForXML(password) + "</value></field></x></command>";
				}
			};
			iq.setType(IQ.Type.SET);
			iq.setTo(domain);
			PacketCollector collector = system().createPacketCollector(new PacketIDFilter(iq.getPacketID()));
			system.sendPacket(iq);
			IQ reply = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
			collector.cancel();
			if (reply == null || reply.getType() != IQ.Type.RESULT) {
				System.err.println("xmpp: password of " + user + ": " + (reply == null ? "no reply" : reply.getError()));
			}
		} catch (Exception e) {
			System.err.println("xmpp: password of " + user + ": " + e);
		}
	}

	/** Sends a normal message with the JSON body to toUser@domain. */
	public static synchronized void push(String toUser, String jsonBody) {
		try {
			Message message = new Message(toUser + "@" + domain, Message.Type.normal);
			message.setBody(jsonBody);
			system().sendPacket(message);
		} catch (Exception e) {
			System.err.println("xmpp: push to " + toUser + ": " + e);
		}
	}

	// the system account's connection, made (and the account registered) on first use
	private static XMPPConnection system() throws XMPPException {
		if (system == null || !system.isAuthenticated()) {
			XMPPConnection c = connect();
			try {
				c.getAccountManager().createAccount(SYSTEM, SYSTEM);
			} catch (XMPPException e) {
				// already registered
			}
			c.login(SYSTEM, SYSTEM, "push");
			system = c;
		}
		return system;
	}
}
