package com.kw13.lib.wxapi.model;

import java.util.List;

/**
 * 通过Token, 微信用户信息的Response
 *
 */

public class GetWXUserInfo extends WXResponseBean {
    public String openid;
    public String nickname;
    /**
     * Stored as the raw integer from the response; values other than 1 are not mapped here.
     */
    public int    sex;            // 性别   1 男 默认为0
    public String province;
    public String city;
    public String country;        // 国家 如中国为CN
    public String headimgurl;     // 头像url
    /**
     * Null when the response has no privilege array; callers must check before iterating.
     */
    public List<String> privilege;
    public String unionid;        // unionID 机制
}
