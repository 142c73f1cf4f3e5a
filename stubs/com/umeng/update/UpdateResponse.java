// Stand-in for Umeng update's UpdateResponse: a new version and its log.
package com.umeng.update;

public class UpdateResponse {
    public String version;
    public String updateLog;
}
