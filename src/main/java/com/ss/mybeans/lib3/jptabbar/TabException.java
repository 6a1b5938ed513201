/*
 * Tab error type extending NullPointerException, so it is unchecked and caught by
 * NullPointerException handlers.
 */
package com.ss.mybeans.lib3.jptabbar;

public class TabException extends NullPointerException {

    public TabException() {
        super();
    }

    public TabException(String detailMessage) {
        super(detailMessage);
    }


}
