/*
 * Has only a setter; the field name itself becomes the JSON key.
 */
package com.pelrorio.model;

/**
 * A script to record a video of; sent as JSON in the record request.
 */
public class CustomSignRecordItem {
    private int script_id;

    public void setScript_id(int script_id) {
        this.script_id = script_id;
    }
}
