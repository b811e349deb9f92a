package com.bratetia.ppcar;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.debugger.SmackDebugger;

import java.io.Reader;
import java.io.Writer;

/**
 * Test helper (surefire's smack.debuggerClass): the app turns Smack's debugger on, and Smack's own default is a Swing
 * window that the headless test JVM can't open, so its XMPP sign-in would fail. This one passes the streams through
 * and prints nothing.
 */
public class QuietSmackDebugger implements SmackDebugger {
	private Reader reader;
	private Writer writer;

	public QuietSmackDebugger(Connection connection, Writer writer, Reader reader) {
		this.writer = writer;
		this.reader = reader;
	}

	public Reader newConnectionReader(Reader reader) {
		return this.reader = reader;
	}

	public Writer newConnectionWriter(Writer writer) {
		return this.writer = writer;
	}

	public void userHasLogged(String user) {
	}

	public Reader getReader() {
		return reader;
	}

	public Writer getWriter() {
		return writer;
	}

	public PacketListener getReaderListener() {
		return packet -> {
		};
	}

	public PacketListener getWriterListener() {
		return null;
	}
}
