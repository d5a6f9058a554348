/*
 * Extends BaseCustomSignOrder with the text, media, progress counters, script id and
 * create/complete times of one script entry. Its accessors store and return values unchanged, and
 * it does not implement Parcelable, so it cannot go into a Parcel as the model entities do.
 */
package com.pelrorio.model;

public class SatisfiedScript extends BaseCustomSignOrder {

    /**
     * idea and suggestion are independent free-text fields.
     */
    private String idea;
    private String suggestion;
    private String video;
    private String image;
    /**
     * processNumber and process are separate ints, and nothing here ties one to the other.
     */
    private int processNumber;
    private int process;
    /**
     * The script is referenced by its int id, not by an object.
     */
    private int scriptId;
    private String createTime;
    /**
     * Both stamps are Strings here, unlike the int stamps elsewhere, so ordering or arithmetic
     * needs parsing first, and a blank or non-numeric value would fail that parse.
     */
    private String createTimeStamp;
    private String completeTime;
    private String completeTimeStamp;

    public String getIdea() {
        return idea;
    }

    public void setIdea(String idea) {
        this.idea = idea;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getProcessNumber() {
        return processNumber;
    }

    public void setProcessNumber(int processNumber) {
        this.processNumber = processNumber;
    }

    public int getProcess() {
        return process;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public int getScriptId() {
        return scriptId;
    }

    public void setScriptId(int scriptId) {
        this.scriptId = scriptId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTimeStamp() {
        return createTimeStamp;
    }

    public void setCreateTimeStamp(String createTimeStamp) {
        this.createTimeStamp = createTimeStamp;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public String getCompleteTimeStamp() {
        return completeTimeStamp;
    }

    public void setCompleteTimeStamp(String completeTimeStamp) {
        this.completeTimeStamp = completeTimeStamp;
    }
}
