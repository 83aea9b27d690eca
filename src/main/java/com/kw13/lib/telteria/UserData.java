/*
 * Describes one side of a video consultation: the user's id, name, avatar, role type, seconds
 * already used and consult id. It can be built from an IUser and converted to and from JSON with
 * the shared Gson. It can also be passed between Android components as a Parcelable.
 * createLocalFromOther builds the current account's own record from the peer's record, flipping
 * the role and copying used time and consult id.
 */
package com.kw13.lib.telteria;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenlenix.utils.GsonUtils;
import com.kw13.lib.account.AccountManager;
import com.kw13.lib.model.IUser;

/**
 * @description 用户数据
 */
public class UserData implements Parcelable {
    /**
     * {@link IUser#getId()}
     */
    private String uid;
    private String name;
    private String avatar;
    /**
     * patient
     * doctor
     */
    private String type;
    /**
     * 已经通话了多少秒
     */
    private int usedTime;
    /**
     * 视频聊天的ID
     */
    private int videoConsultId;

    /**
     * Only a type of exactly "patient" yields "doctor"; any other type, null included, yields
     * "patient" for the local user. Used time and consult id are copied so both records carry the
     * same consultation values.
     */
    public static UserData createLocalFromOther(UserData otherUser) {
        //type是相反的
        return new UserData("patient".equals(otherUser.type) ? "doctor" : "patient",
                AccountManager.getInstance().getAccountInfo().getUser(), otherUser.usedTime, otherUser.videoConsultId);
    }

    public static UserData fromJson(String json) {
        return GsonUtils.getGson().fromJson(json, UserData.class);
    }


    /**
     * Leaves every field at its default value.
     */
    public UserData() {

    }

    public UserData(String type, IUser user, int usedTime, int videoConsultId) {
        this(user.getId(), type, user.getName(), user.getAvatar(), usedTime, videoConsultId);
    }

    public UserData(String uId, String type, String name, String avatar, int usedTime, int videoConsultId) {
        this.uid = uId;
        this.type = type;
        this.name = name;
        this.avatar = avatar;
        this.usedTime = usedTime;
        this.videoConsultId = videoConsultId;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; changing one order without the
     * other would shift every later value into the wrong field.
     */
    protected UserData(Parcel in) {
        uid = in.readString();
        type = in.readString();
        name = in.readString();
        avatar = in.readString();
        usedTime = in.readInt();
        videoConsultId = in.readInt();
    }

    public String getUid() {
        return uid;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Concatenates type and uid: type "doctor" and uid "42" give "doctor42", and a null part
     * appears as the text "null".
     */
    public String getWUid() {
        return type + uid;
    }

    public int getVideoConsultId() {
        return videoConsultId;
    }

    public int getUsedTime() {
        return usedTime;
    }

    public String toJson() {
        return GsonUtils.getGson().toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(type);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeInt(usedTime);
        dest.writeInt(videoConsultId);
    }

    public static final Creator<UserData> CREATOR = new Creator<UserData>() {
        @Override
        public UserData createFromParcel(Parcel in) {
            return new UserData(in);
        }

        @Override
        public UserData[] newArray(int size) {
            return new UserData[size];
        }
    };

    @Override
    public String toString() {
        return "UserData{" +
                "uid='" + uid + '\'' +
                ", type='" + type + '\'' +
                ", name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", usedTime=" + usedTime +
                ", videoConsultId=" + videoConsultId +
                '}';
    }
}
