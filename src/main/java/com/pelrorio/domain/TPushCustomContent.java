/*
 * A holder whose only field, open, is read through getOpen; it is null when the JSON lacks it.
 */
package com.pelrorio.domain;

/**
 * Custom content of a push message (JSON); open names the screen to open.
 */
public class TPushCustomContent {
    private String open;

    public String getOpen() {
        return open;
    }
}
