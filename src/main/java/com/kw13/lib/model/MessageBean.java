/*
 * One chat message among patient, doctor, assistant, cs and system senders, stored as plain fields
 * with matching getters and setters. The snake_case fields carry message data, while viewType,
 * sendStatus and scrollToBottom hold client-side display state. The TYPE_ and SENDER_TYPE_
 * constants list the strings meant for type and sender_type, but nothing in the class enforces
 * them. toString prints every instance field, so a whole message can be logged in one call.
 */
package com.kw13.lib.model;

public class MessageBean {

    /**
     * Known values for the type field; they are exact, case-sensitive strings, e.g. "Text" rather
     * than "text".
     */
    public static final String TYPE_TEXT = "Text";
    public static final String TYPE_VOICE = "Voice";
    public static final String TYPE_IMAGE = "Image";
    public static final String TYPE_MIXED = "Mixed";
    public static final String TYPE_TIP = "Tip";
    public static final String TYPE_PATIENT_TIP = "PatientTip";
    public static final String TYPE_DOCTOR_TIP = "DoctorTip";
    public static final String TYPE_VIDEO_NOT_ACCEPT = "VideoNotAccept";//未接通
    public static final String TYPE_VIDEO_REFUSE = "VideoRefuse";//拒绝接通
    public static final String TYPE_VIDEO_CLOSE = "VideoClose";//主动关闭视频
    public static final String TYPE_VIDEO_CONSULT_TIP = "VideoConsultTip";//当次视频未看的消息
    public static final String TYPE_VIDEO_TIME = "VideoTime";//接受面板看闲时间
    public static final String TYPE_VIDEO_CANCEL_PUSH = "VideoCancelPush";//（医生端视频消息）
    public static final String TYPE_DOCTOR_AUTO_REPLY = "DoctorAutoReply";

    /**
     * Known values for sender_type; setSender_type accepts any string, so these are a convention,
     * not a check.
     */
    public static final String SENDER_TYPE_PATIENT = "Patient";
    public static final String SENDER_TYPE_DOCTOR = "Doctor";
    public static final String SENDER_TYPE_SYSTEM = "System";

    /**
     * 不解析
     */
    private int viewType = 0;

    /**
     * patient_id and doctor_id are ints, while assistant_id and cs_id below are strings, so the
     * four ids are not handled alike.
     */
    private int id;
    private int patient_id;
    private int doctor_id;
    private String assistant_id;
    private String cs_id;
    private String sender_type;
    private String content;
    /**
     * Unread markers are kept as raw strings; this class never turns them into booleans or counts.
     */
    private String unread_by_doctor;
    private String unread_by_patient;
    private String unread_by_assistant;
    private String unread_by_cs;
    /**
     * Timestamps stay as unparsed strings, so any ordering by time must parse them first.
     */
    private String created_at;
    private String updated_at;
    private String deleted_at;
    private String image;
    private String voice;
    private String voice_created_at;
    private String media_id;
    private String type;
    /**
     * Duration and image size are strings too; a caller needing numbers must parse them and cope
     * with null or non-numeric text.
     */
    private String voice_sec;
    private String image_width;
    private String image_height;
    /**
     * 指示这条消息是否展示成过期消息
     */
    private boolean expired;

    private String t;

    private String avatar;
    private String from;
    private String last_time;

    /**
     * 1:正在发送(sending） 2:发送错误(fail) 3:发送成功(success) 4:发送延时(delay) 默认为1
     */
    private int sendStatus = 1;

    /**
     * Defaults to false; only its accessors and toString use it in this class.
     */
    private boolean scrollToBottom = false;

    @Override
    public String toString() {
        // Lists all instance fields; a null string prints inside quotes as 'null', e.g.
        // content='null', so it cannot be told apart from the literal text null.
        return "MessageBean{" +
                "id=" + id +
                ", patient_id=" + patient_id +
                ", doctor_id=" + doctor_id +
                ", assistant_id='" + assistant_id + '\'' +
                ", cs_id='" + cs_id + '\'' +
                ", sender_type='" + sender_type + '\'' +
                ", content='" + content + '\'' +
                ", unread_by_doctor='" + unread_by_doctor + '\'' +
                ", unread_by_patient='" + unread_by_patient + '\'' +
                ", unread_by_assistant='" + unread_by_assistant + '\'' +
                ", unread_by_cs='" + unread_by_cs + '\'' +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", deleted_at='" + deleted_at + '\'' +
                ", image='" + image + '\'' +
                ", voice='" + voice + '\'' +
                ", voice_created_at='" + voice_created_at + '\'' +
                ", media_id='" + media_id + '\'' +
                ", type='" + type + '\'' +
                ", voice_sec='" + voice_sec + '\'' +
                ", image_width='" + image_width + '\'' +
                ", image_height='" + image_height + '\'' +
                ", expired=" + expired +
                ", t='" + t + '\'' +
                ", avatar='" + avatar + '\'' +
                ", from='" + from + '\'' +
                ", last_time='" + last_time + '\'' +
                ", viewType=" + viewType +
                ", sendStatus=" + sendStatus +
                ", scrollToBottom=" + scrollToBottom +
                '}';
    }

    public boolean isScrollToBottom() {
        return scrollToBottom;
    }

    public void setScrollToBottom(boolean scrollToBottom) {
        this.scrollToBottom = scrollToBottom;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    /**
     * No range check: values outside 1 to 4 are stored as given.
     */
    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * Overrides the default 0 set at construction.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getId() {
        return id;
    }

    /**
     * Replaces the int id; 0 remains when it is never set.
     */
    public void setId(int id) {
        this.id = id;
    }

    public int getPatient_id() {
        return patient_id;
    }

    public void setPatient_id(int patient_id) {
        this.patient_id = patient_id;
    }

    public int getDoctor_id() {
        return doctor_id;
    }

    public void setDoctor_id(int doctor_id) {
        this.doctor_id = doctor_id;
    }

    public String getAssistant_id() {
        return assistant_id;
    }

    public void setAssistant_id(String assistant_id) {
        this.assistant_id = assistant_id;
    }

    public String getCs_id() {
        return cs_id;
    }

    public void setCs_id(String cs_id) {
        this.cs_id = cs_id;
    }

    public String getSender_type() {
        return sender_type;
    }

    /**
     * Accepts any string, including null, not only the SENDER_TYPE_ values.
     */
    public void setSender_type(String sender_type) {
        this.sender_type = sender_type;
    }

    public String getContent() {
        return content;
    }

    /**
     * Stores content as given; image and voice have their own fields, so content is not the only
     * payload field.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public String getUnread_by_doctor() {
        return unread_by_doctor;
    }

    public void setUnread_by_doctor(String unread_by_doctor) {
        this.unread_by_doctor = unread_by_doctor;
    }

    public String getUnread_by_patient() {
        return unread_by_patient;
    }

    public void setUnread_by_patient(String unread_by_patient) {
        this.unread_by_patient = unread_by_patient;
    }

    public String getUnread_by_assistant() {
        return unread_by_assistant;
    }

    public void setUnread_by_assistant(String unread_by_assistant) {
        this.unread_by_assistant = unread_by_assistant;
    }

    public String getUnread_by_cs() {
        return unread_by_cs;
    }

    public void setUnread_by_cs(String unread_by_cs) {
        this.unread_by_cs = unread_by_cs;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getDeleted_at() {
        return deleted_at;
    }

    public void setDeleted_at(String deleted_at) {
        this.deleted_at = deleted_at;
    }

    public String getImage() {
        return image;
    }

    /**
     * image and voice are separate string fields; setting one does not clear the other.
     */
    public void setImage(String image) {
        this.image = image;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getVoice_created_at() {
        return voice_created_at;
    }

    public void setVoice_created_at(String voice_created_at) {
        this.voice_created_at = voice_created_at;
    }

    public String getMedia_id() {
        return media_id;
    }

    public void setMedia_id(String media_id) {
        this.media_id = media_id;
    }

    public String getType() {
        return type;
    }

    /**
     * Accepts any string, not just the TYPE_ constants, and does not touch viewType.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getVoice_sec() {
        return voice_sec;
    }

    /**
     * Stored verbatim as text, e.g. "12" stays a string.
     */
    public void setVoice_sec(String voice_sec) {
        this.voice_sec = voice_sec;
    }

    public String getImage_width() {
        return image_width;
    }

    public void setImage_width(String image_width) {
        this.image_width = image_width;
    }

    public String getImage_height() {
        return image_height;
    }

    /**
     * Width and height are set independently; nothing keeps the pair consistent.
     */
    public void setImage_height(String image_height) {
        this.image_height = image_height;
    }

    public boolean isExpired() {
        return expired;
    }

    /**
     * Setter for the flag; no other method in the class changes it.
     */
    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getLast_time() {
        return last_time;
    }

    /**
     * last_time is a raw string like the other time fields.
     */
    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }
}
