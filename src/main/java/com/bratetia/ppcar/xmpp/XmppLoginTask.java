/*
 * Connects to an XMPP server and logs in on a background thread, then reports the outcome on the
 * main thread. connectAndLogin opens the connection, registers the chat and event listeners, logs
 * in and announces presence. onLoginResult then either gives the live connection and credentials
 * to the service or asks it to retry. Both listeners write their parsed fields into the shared
 * service.
 */
package com.bratetia.ppcar.xmpp;

import android.os.AsyncTask;
import android.util.Log;

import com.bratetia.ppcar.model.AppConfig;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;

class XmppLoginTask extends AsyncTask<String, Integer, Boolean> {
	final XMPPService service;
	private String jid;
	private String password;
	private XMPPConnection connection;
	private String host;

	XmppLoginTask(XMPPService xmppService) {
		this.service = xmppService;
	}

	private XMPPConnection createConnection(String jid, String host, int port) {
		// The service name is the domain part of the JID, so "user@host/res" yields "host". The
		// host and port only say where to connect.
		String serviceName = StringUtils.parseServer(jid);
		Log.e("DEV_XMPP", "serviceName=" + serviceName);
		ConnectionConfiguration config = new ConnectionConfiguration(host,
				port, serviceName);
		config.setDebuggerEnabled(false);
		config.setReconnectionAllowed(true);
		// TLS is mandatory, and the trust store is the Android system CA store.
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
		config.setSASLAuthenticationEnabled(true);
		config.setTruststoreType("AndroidCAStore");
		config.setTruststorePassword(null);
		config.setTruststorePath(null);
		return new XMPPConnection(config);
	}

	/**
	 * Parameters are jid, password, optional host and optional port, in that order. An empty array
	 * throws ArrayIndexOutOfBoundsException at the log line.
	 */
	protected Boolean connectAndLogin(String... param) {
		Log.e("DEV_XMPP", "doInBackground() pararm = " + param[0]);
		jid = param[0];
		password = param[1];
		if (param.length > 2) {
			host = param[2];
		}
		// Without a fourth parameter the port stays -1. A non-numeric one throws
		// NumberFormatException here, outside the try below.
		int port = -1;
		if (param.length > 3) {
			port = Integer.parseInt(param[3]);
		}

		connection = createConnection(jid, host, port);
		Boolean exception_occur = false;
		try {
			connection.connect();
			// The listeners come before login, whose presence makes the server hand over the
			// messages kept while the user was away.
			MessageTypeFilter chatFilter = new MessageTypeFilter(
					Message.Type.chat);
			connection.addPacketListener(new ChatPacketListener(this),
					chatFilter);

			MessageTypeFilter eventFilter = new MessageTypeFilter(
					Message.Type.normal);
			connection.addPacketListener(new EventPacketListener(this),
					eventFilter);
			// Login uses only the local part, so "user@host" logs in as "user", with the resource
			// taken from AppConfig.
			String account = StringUtils.parseName(jid);
			AppConfig appConfig = AppConfig.getInstance();
			connection.login(account, password, appConfig.getResource());

			Presence presence = new Presence(Presence.Type.available);
			presence.setMode(Presence.Mode.away);

			connection.sendPacket(presence);
			if (connection != null) {
				Log.e("DEV", "XMPP Connected");
				// logged in
				service.status = 1;
			}
		} catch (XMPPException e) {

					Log.e("DEV_XMPP", "e=" + e.getMessage());
					connection.disconnect();
					exception_occur = true;
			} catch (Exception e) {
				if (connection != null) {
					connection.disconnect();
				}
				exception_occur = true;
		} finally {
			Log.e("DEV_XMPP", "finally");
		}
		if (exception_occur) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * Runs on the main thread through onPostExecute. A failure passes null to retryConnection, and
	 * a success hands the connection and credentials to the service.
	 */
	protected void onLoginResult(Boolean result) {
		if (!result) {
			service.retryConnection(null);
		} else if (result) {
			service.setConnection(connection, jid, password);
		}
	}

	@Override
	protected Boolean doInBackground(String... param) {
		return connectAndLogin(param);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#onCancelled()
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
		// A cancelled task disconnects any connection it created, and onPostExecute, and with it
		// onLoginResult, is not called.
		if (connection != null) {
			connection.disconnect();
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		onLoginResult(result);
	}

	@Override
	protected void onPreExecute() {
		Log.e("DEV_XMPP", "Enter onPreExecute()");
	}
}
