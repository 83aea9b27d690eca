/*
 * Builds a TelteriaUser, as a WilddogUserImpl, from two server response shapes: JSON text whose
 * "users" array holds the account, or a map of already decoded fields. Both paths fill the same
 * profile fields. When provider data is present, they then fill a list of per-provider UserInfo
 * entries and, in the same order, the list of their provider ids. The JSON path keeps whatever it
 * set before a JSONException, so a malformed body still yields a partly filled user. The map path
 * lets exceptions from missing required keys escape. The appId argument is stored on the user, but
 * the JSON path skips it if parsing fails before that step.
 */
package com.telteria.wilddogauth.core.wilddoguserinfo;

import android.net.Uri;
import android.text.TextUtils;

import com.telteria.wilddogauth.model.UserInfo;
import com.telteria.wilddogauth.model.TelteriaUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns server responses into TelteriaUser objects; parse failures are printed, not thrown.
 */
public class ParseTool {

    /**
     * Only the first entry of "users" is read. Top-level fields use optString and optBoolean, so
     * absent keys give "" or false instead of failing.
     */
    public static TelteriaUser parseJsonToTelteriaUserFromUsers(String appId,String jsonStr){
        WilddogUserImpl telteriaUser = new WilddogUserImpl();
        try {
            JSONObject json=new JSONObject(jsonStr);
            // A missing "users" array throws here and an empty one throws at get(0), so the user
            // comes back with no field set by this method.
            JSONArray jsonArray= json.getJSONArray("users");
            //取出来只是一个用户只有一个结果
            JSONObject userJson=(JSONObject) jsonArray.get(0);
            telteriaUser.setUid(userJson.optString("localId"));
            telteriaUser.setDisplayName(userJson.optString("displayName"));
            // A missing photoUrl yields optString's empty string, which is still passed to
            // Uri.parse.
            telteriaUser.setPhotoUrl(Uri.parse(userJson.optString("photoUrl")));
            telteriaUser.setEmail(userJson.optString("email"));
            telteriaUser.setPhone(userJson.optString("phoneNumber"));
            telteriaUser.setEmailVerified(userJson.optBoolean("emailVerified"));
            telteriaUser.setPhoneVerified(userJson.optBoolean("phoneNumberVerified"));
            telteriaUser.setAppId(appId);
            telteriaUser.setProviderId(userJson.optString("providerId"));
            List<String> providerIds=new ArrayList<String>();
            List<UserInfo> telteriaUserInfos=new ArrayList<UserInfo>();
            // getJSONArray throws when "providerUserInfo" is absent or not an array. The catch
            // then skips setProviders and setProviderData, so neither list is set on the user.
            JSONArray userInfos=userJson.getJSONArray("providerUserInfo");
            if(userInfos.length()>0) {
                for (int i = 0; i < userInfos.length(); i++) {
                    JSONObject providerJson= userInfos.getJSONObject(i);
                    // The same providerId goes into both lists, so providers entry i matches
                    // providerData entry i.
                    String providerId = providerJson.optString("providerId");
                    providerIds.add(providerId);
                    TelteriaUserInfoImp telteriaUserInfoImp = new TelteriaUserInfoImp();
                    telteriaUserInfoImp.setProviderId(providerId);
                    // The provider's federatedId, not localId, becomes this entry's uid.
                    telteriaUserInfoImp.setUid(providerJson.optString("federatedId"));
                    // Optional fields are set only when non-empty, so an absent one stays null
                    // here. In parseProviderInfos an absent field becomes "" instead.
                    if(!TextUtils.isEmpty(providerJson.optString("displayName"))){telteriaUserInfoImp.setDisplayName(providerJson.getString("displayName"));}
                    if(!TextUtils.isEmpty(providerJson.optString("photoUrl"))){telteriaUserInfoImp.setPhotoUrl(Uri.parse(providerJson.getString("photoUrl")));}
                    if(!TextUtils.isEmpty(providerJson.optString("email"))){telteriaUserInfoImp.setEmail(providerJson.getString("email"));}
                    if (!TextUtils.isEmpty(providerJson.optString("phone")))
                    {
                        telteriaUserInfoImp.setPhone(providerJson.getString("phone"));}
                    telteriaUserInfos.add(telteriaUserInfoImp);
                }
            }
            telteriaUser.setProviders(providerIds);
            telteriaUser.setProviderData(telteriaUserInfos);

        } catch (JSONException e){
           e.printStackTrace();
       }
       return telteriaUser;
   }

    /**
     * The required keys uid, displayName, email, providerId and photoUrl are dereferenced with
     * toString(), so a missing one throws NullPointerException out of this method because nothing
     * is caught.
     */
    public static TelteriaUser parseMapToTelteriaUser(String appId,Map response){
        WilddogUserImpl telteriaUser = new WilddogUserImpl();
        telteriaUser.setUid(response.get("uid").toString());
        telteriaUser.setDisplayName(response.get("displayName").toString());
        telteriaUser.setEmail(response.get("email").toString());
        if(response.get("phone")!=null){
            telteriaUser.setPhone(response.get("phone").toString());
        }
        telteriaUser.setProviderId(response.get("providerId").toString());
        telteriaUser.setPhotoUrl(Uri.parse(response.get("photoUrl").toString()));
        // Boolean.parseBoolean gives true only for the text "true" in any case, so "1" or "yes"
        // give false, and an absent key also gives false.
        if (response.get("isEmailVerify")!=null){
            telteriaUser.setEmailVerified(Boolean.parseBoolean(response.get("isEmailVerify").toString()));
        }
        else {telteriaUser.setEmailVerified(false);}
        if (response.get("isPhoenVerify")!=null){
            telteriaUser.setPhoneVerified(Boolean.parseBoolean(response.get("isPhoenVerify").toString()));
        }else {telteriaUser.setPhoneVerified(false);}
        // The value's toString() must be JSON array text. Both provider lists are set only when
        // this key exists.
        if(response.get("providerInfos")!=null){
            List<UserInfo> telteriaUserInfos=parseProviderInfos(response.get("providerInfos").toString());
            telteriaUser.setProviderData(telteriaUserInfos);
            telteriaUser.setProviders(extractProviderIds(telteriaUserInfos));
        }
        telteriaUser.setAppId(appId);
        return telteriaUser;
    }

    /**
     * Parses JSON array text into UserInfo entries with optString, so absent fields become "". On
     * a JSONException the entries built so far are returned, so bad text gives an empty or partial
     * list. An element that is not an object fails the cast with a ClassCastException that is not
     * caught.
     */
    private static List<UserInfo> parseProviderInfos(String response){
        List<UserInfo> telteriaUserInfos=new ArrayList<UserInfo>();
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = (JSONObject) array.get(i);
                TelteriaUserInfoImp telteriaUserInfoImp = new TelteriaUserInfoImp();
                telteriaUserInfoImp.setUid(json.optString("uid"));
                telteriaUserInfoImp.setPhone(json.optString("phone"));
                telteriaUserInfoImp.setEmail(json.optString("email"));
                telteriaUserInfoImp.setDisplayName(json.optString("displayName"));
                telteriaUserInfoImp.setPhotoUrl(Uri.parse(json.optString("photoUrl")));
                telteriaUserInfoImp.setProviderId(json.optString("providerId"));
                telteriaUserInfos.add(telteriaUserInfoImp);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return telteriaUserInfos;
    }
    /**
     * Copies each entry's providerId in list order, keeping duplicates and nulls. An empty input
     * gives an empty list.
     */
    private static List<String> extractProviderIds(List<UserInfo> telteriaUserInfos) {
        List<String> providerIds = new ArrayList<String>();
        for (UserInfo u : telteriaUserInfos) {
            providerIds.add(u.getProviderId());
        }
        return providerIds;
    }
}
