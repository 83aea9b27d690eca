/*
 * Bundles the fields sent with a video API request: create copies the user id and consult id out
 * of a UserData and stores the action, content and request code as given.
 */
package com.kw13.lib.telteria;

/**
 * @description 野狗视频API所需的参数
 */
public class APIParams {
    public String userId;
    public int consultId;
    public String action;
    public String content;
    /**
     * 对应{@link EVideoAction#resultCode}
     */
    public int requestCode;

    public static APIParams create(UserData userData, String action, String content, int requestCode) {
        APIParams params = new APIParams();
        params.userId = userData.getUid();
        params.consultId = userData.getVideoConsultId();
        params.action = action;
        params.content = content;
        params.requestCode = requestCode;
        return params;
    }
}
