/*
 * Maps a consultation response whose video_consults JSON array fills the videoConsults list
 * through Gson.
 */
package com.kw13.patient.model.response;

import com.google.gson.annotations.SerializedName;
import com.kw13.patient.model.bean.VideoInquiryBean;

import java.util.List;

/**
 * 问诊信息
 */

public class GetVideoInquiry {
    @SerializedName("video_consults")
    public List<VideoInquiryBean> videoConsults;
}
