/*
 * Mutable holder for the request parts that feed the canonical request. Each field is stored and
 * returned as given, with no encoding or sorting done here.
 */
package com.xw.camera.sweettaste.ui.huoshan;

import java.util.Map;

/**
 * The parts of the request that go into the canonical request: method, URI, query and the
 * headers keyed by lower-case name.
 */
public class HttpRequestInfo {

    private String strHTTPRequestMethod;
    private String strCanonicalURI;
    private String strCanonicalQueryString;
    private Map<String, String> headers;

    public String getStrHTTPRequestMethod() {
        return strHTTPRequestMethod;
    }

    public void setStrHTTPRequestMethod(String strHTTPRequestMethod) {
        this.strHTTPRequestMethod = strHTTPRequestMethod;
    }

    public String getStrCanonicalURI() {
        return strCanonicalURI;
    }

    public void setStrCanonicalURI(String strCanonicalURI) {
        this.strCanonicalURI = strCanonicalURI;
    }

    public String getStrCanonicalQueryString() {
        return strCanonicalQueryString;
    }

    public void setStrCanonicalQueryString(String strCanonicalQueryString) {
        this.strCanonicalQueryString = strCanonicalQueryString;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * The caller's map itself is kept, not a copy, so later changes to it show through getHeaders.
     */
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}
