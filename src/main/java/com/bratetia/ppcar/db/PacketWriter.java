package com.bratetia.ppcar.db;

import java.io.DataOutputStream;

/**
 * A request that HttpRequest.execute sends: writeParams builds the query or body (and writes the
 * body when a stream is given), setBoundary hands over the multipart boundary, writeFileParts writes
 * the file parts, parseReply reads the reply and appends any error text.
 */
public interface PacketWriter {
	String writeParams(DataOutputStream dos) throws Exception;

	void setBoundary(String token);

	void writeFileParts(DataOutputStream dos);

	boolean parseReply(String reply, StringBuffer error);
}
