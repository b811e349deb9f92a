/*
 * HTTP methods HttpRequest handles; MIX_POST is a multipart POST, while POST is form-encoded.
 */
package com.bratetia.ppcar.http;

public enum RequestMethod {
    GET, POST, MIX_POST, PUT
}
