/*
 * Plain holder for the signature metadata: four strings set and read without checks, each null
 * until set.
 */
package com.xw.camera.sweettaste.ui.huoshan;

/**
 * Signature metadata: algorithm name, signed-header list, scope date and credential scope.
 */
public class MetaData {

    private String algorithm;
    private String signedHeaders;
    private String date;
    private String credentialScope;

    public String getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    public String getSignedHeaders() {
        return signedHeaders;
    }

    public void setSignedHeaders(String signedHeaders) {
        this.signedHeaders = signedHeaders;
    }

    public String getDate() {
        return date;
    }

    /**
     * Kept apart from the credential scope string; nothing here derives one from the other.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public String getCredentialScope() {
        return credentialScope;
    }

    public void setCredentialScope(String credentialScope) {
        this.credentialScope = credentialScope;
    }
}
