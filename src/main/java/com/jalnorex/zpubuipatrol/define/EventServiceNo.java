/*
 * Holds the service numbers for video upload, sequence fetch and file upload requests.
 */
package com.jalnorex.zpubuipatrol.define;

public class EventServiceNo {

    public static final String UploadVideo = "50100001";

    public static final String GetSequence2 = "50100002";

    public static final String UploadFile = "50100003";
}
