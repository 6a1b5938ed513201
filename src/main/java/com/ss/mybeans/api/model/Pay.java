/*
 * Serializable container for a payment request's results: an order string, a map of order fields
 * and a payment log id.
 */
package com.ss.mybeans.api.model;

import java.io.Serializable;
import java.util.Map;

public class Pay implements Serializable {
    private String aliorders;
    /**
     * Raw Map, so keys and values are untyped and callers must cast what they read.
     */
    private Map weiorders;
    private String paylogsid;

    public Pay() {
        super();
    }

    public String getAliorders() {
        return aliorders;
    }

    public void setAliorders(String aliorders) {
        this.aliorders = aliorders;
    }

    public Map getWeiorders() {
        return weiorders;
    }

    public void setWeiorders(Map weiorders) {
        this.weiorders = weiorders;
    }

    public String getPaylogsid() {
        return paylogsid;
    }

    public void setPaylogsid(String paylogsid) {
        this.paylogsid = paylogsid;
    }
}
