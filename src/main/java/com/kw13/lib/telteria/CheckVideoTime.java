/*
 * Holds a video time value that Gson fills from the JSON key video_time.
 */
package com.kw13.lib.telteria;

import com.google.gson.annotations.SerializedName;

public class CheckVideoTime {

    @SerializedName("video_time")
    public int videoTime;

}
