/*
 * Write-only pair built per script. The field names are the JSON keys, so renaming them changes
 * what the request sends.
 */
package com.pelrorio.model;

/**
 * A script to modify and what to change; sent as JSON in the modify request.
 */
public class CustomSuggestionItem {
    private int script_id;
    private String suggestion;

    public void setScript_id(int script_id) {
        this.script_id = script_id;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }
}
