/*
 * Stand-in for the Umeng update SDK class com.umeng.update.UpdateResponse (not served on Maven
 * Central). Only the fields UpdateDialog reads.
 */
package com.umeng.update;

public class UpdateResponse {
    public String version;
    public String updateLog;
}
