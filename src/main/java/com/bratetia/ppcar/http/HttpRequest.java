/*
 * Sends one API request to the server base URL plus a path and fills a result buffer. A
 * PacketWriter supplies the data and interprets the reply. GET puts the writer's parameter string
 * in the query. POST sends a form-encoded body. MIX_POST and PUT send a multipart body under a
 * boundary generated for each call, then a closing delimiter. A 200 reply is read in full and
 * passed to parseReply, whose return value becomes the result. Other codes, or a timeout, put
 * error text into the buffer and return false.
 */
package com.bratetia.ppcar.http;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.db.PacketWriter;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.Charset;

public class HttpRequest {
    /**
     * Used for both connect and read timeouts: 30 seconds each.
     */
    private final int timeoutMillis = 30000;
    /**
     * Read when the request object is created, so a later change to serverUrl does not affect an
     * existing instance.
     */
    String baseUrl = PPCarBMapApiApp.serverUrl;
    private RequestMethod method;
    String path;

    /**
     * @param method - Http Method
     * @param path   - Api path
     */
    public HttpRequest(RequestMethod method, String path) {
        this.method = method;
        this.path = path;
    }

    /**
     * Set on each multipart execute and used both in the Content-Type header and by the writer.
     */
    String boundary;

    /**
     * Execute http request, get response, parse the reply
     *
     * @param request
     * @param result
     * @return success return true, otherwise false
     */
    public boolean execute(PacketWriter request, StringBuffer result) {
        HttpURLConnection urlConnection = null;
        boolean ret = true;
        try {
            DataOutputStream os = null;
            switch (method) {
                case GET:
                    StringBuffer builder = new StringBuffer();
                    // os is still null here, so the writer only returns the encoded parameters.
                    // For example, path "api/x" with params "a=1" gives baseUrl + "api/x?a=1".
                    // With an empty string no "?" is added.
                    String url = request.writeParams(os);
                    builder.append(baseUrl)
                            .append(path);
                    if (!url.isEmpty()) {
                        builder.append("?")
                                .append(url);
                    }
                    URL obj = new URL(builder.toString());
                    urlConnection = (HttpURLConnection) obj.openConnection();
                    urlConnection.setConnectTimeout(timeoutMillis);
                    urlConnection.setReadTimeout(timeoutMillis);
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setRequestProperty("Accept-Encoding", "*");
                    urlConnection.connect();
                    break;
                case MIX_POST:
                case PUT:
                    // The current time in milliseconds is appended, so each request gets its own
                    // boundary.
                    boundary = "----------------------------" + System.currentTimeMillis();

                    String urlPath = baseUrl + path;
                    urlConnection = (HttpURLConnection) new URL(urlPath).openConnection();
                    urlConnection.setConnectTimeout(timeoutMillis);
                    urlConnection.setReadTimeout(timeoutMillis);
                    urlConnection.setDoOutput(true);
                    urlConnection.setDoInput(true);
                    urlConnection.setUseCaches(false);

                    if (method == RequestMethod.MIX_POST) {
                        urlConnection.setRequestMethod("POST");
                    } else {
                        urlConnection.setRequestMethod("PUT");
                    }
                    urlConnection.setRequestProperty("Connection", "Keep-Alive");
                    urlConnection.setRequestProperty("Accept-Encoding", "*");
                    urlConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
                    urlConnection.setConnectTimeout(timeoutMillis);
                    os = new DataOutputStream(urlConnection.getOutputStream());
                    // The writer receives the same boundary as the header before it writes any
                    // part.
                    request.setBoundary(boundary);
                    request.writeParams(os);
                    request.writeFileParts(os);

                    // The closing delimiter "--boundary--" marks the end of the multipart body.
                    os.writeBytes("--" + boundary + "--\r\n");
                    os.flush();
                    os.close();
                    break;
                case POST:
                    urlPath = baseUrl + path;
                    urlConnection = (HttpURLConnection) new URL(urlPath).openConnection();
                    urlConnection.setDoOutput(true);
                    urlConnection.setDoInput(true);
                    urlConnection.setUseCaches(false);
                    urlConnection.setConnectTimeout(timeoutMillis);
                    urlConnection.setReadTimeout(timeoutMillis);
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded");
                    urlConnection.setRequestProperty("Accept-Encoding", "*");

                    // The form body comes from the same writeParams call; its returned string is
                    // ignored here.
                    DataOutputStream ds = new DataOutputStream(urlConnection.getOutputStream());
                    request.writeParams(ds);
                    ds.flush();
                    ds.close();
                    break;
                // Returns false before any connection is opened.
                default:
                    if (result != null)
                        result.append("Wrong request method!");

                    return false;
            }

            // Read response from the http url connection.
            int statusCode = 0;
            StringBuffer reply = new StringBuffer();
            if (urlConnection != null) {
                // For the POST variants, the body has already been written and closed, so this
                // waits for the server's answer.
                statusCode = urlConnection.getResponseCode();
                // Only 200 counts as success; any other code, including other 2xx codes, is
                // appended to result as a number.
                if (statusCode == 200) {
                    InputStream in = urlConnection.getInputStream();
                    InputStreamReader input = new InputStreamReader(in, Charset.forName("utf-8"));
                    BufferedReader buffer = new BufferedReader(input);

                    String inputLine = null;

                    // readLine drops line terminators, so a multi-line reply reaches parseReply
                    // joined with no newlines.
                    while ((inputLine = buffer.readLine()) != null) {
                        reply.append(inputLine);
                    }
                    buffer.close();

                    // Success now depends on the writer's parsing, not just on the status code.
                    ret = request.parseReply(reply.toString(), result);
                } else {
                    // error occurs
                    result.append(statusCode);
                    ret = false;
                }
            } else {
                result.append(statusCode);
                ret = false;
            }
        } catch (Exception ex) {
            // Only a timeout adds a message; other exceptions return false and leave result
            // unchanged.
            if (result != null && ex instanceof SocketTimeoutException) {
                result.append(PPCarBMapApiApp.getInstance().getString(R.string.connection_timeout));
            }

            ret = false;
        } finally {
            // Runs on every path, including the early return and exceptions.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return ret;
    }
}
