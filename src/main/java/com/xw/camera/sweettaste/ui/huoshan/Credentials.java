/*
 * Mutable holder for the values a request signature needs. Callers fill it through setters, and
 * the region, service and timestamp can be read back. Nothing is checked, so unset fields stay
 * null.
 */
package com.xw.camera.sweettaste.ui.huoshan;

/**
 * Keys, region, service and request timestamp used to sign one HSUtils request.
 */
public class Credentials {

    private String accessKeyID;
    private String secretAccessKey;
    private String region;
    private String service;
    private String date;

    public void setAccessKeyID(String accessKeyID) {
        this.accessKeyID = accessKeyID;
    }

    public void setSecretAccessKey(String secretAccessKey) {
        this.secretAccessKey = secretAccessKey;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
