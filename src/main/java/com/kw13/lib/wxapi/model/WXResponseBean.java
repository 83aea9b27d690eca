package com.kw13.lib.wxapi.model;

import java.io.Serializable;

/**
 * Base of the beans of WeChat's web API responses (GetWXTokenBean, GetWXUserInfo).
 */
public class WXResponseBean implements Serializable {
}
