package com.cyvitra.pro.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User {
    /**
     * Boxed Integer, so a missing or null "id" stays null rather than becoming 0.
     */
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("username")
    private String username;
    @Expose
    @SerializedName("first_name")
    private String firstName;
    @Expose
    @SerializedName("last_name")
    private String lastName;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("password")
    private String password;
    @Expose
    @SerializedName("alt_no")
    private String altNo;
    @Expose
    @SerializedName("current_email")
    private String currentEmail;
    /**
     * Flags and levels such as this one are kept as raw strings, so callers parse them.
     */
    @Expose
    @SerializedName("activated")
    private String activated;
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("userlevel")
    private String userlevel;
    @Expose
    @SerializedName("ip")
    private String ip;
    @Expose
    @SerializedName("avatar")
    private String avatar;
    @Expose
    @SerializedName("phone_no")
    private String phoneNo;
    @Expose
    @SerializedName("website")
    private String website;
    @Expose
    @SerializedName("gender")
    private String gender;
    @Expose
    @SerializedName("country")
    private String country;
    @Expose
    @SerializedName("notescheck")
    private String notescheck;
    @Expose
    @SerializedName("session_id")
    private String sessionId;
    @Expose
    @SerializedName("oauth_uid")
    private String oauthUid;
    @Expose
    @SerializedName("oauth_provider")
    private String oauthProvider;
    /**
     * This key starts with a capital letter, unlike the others. Gson matches names exactly, so it
     * must stay "InstanceIdToken".
     */
    @Expose
    @SerializedName("InstanceIdToken")
    private String instanceIdToken;
    @Expose
    @SerializedName("version")
    private String version;
    @Expose
    @SerializedName("device")
    private String device;
    @Expose
    @SerializedName("device_info")
    private String deviceInfo;
    /**
     * Login and signup times are held as the server's text and are not parsed here.
     */
    @Expose
    @SerializedName("lastlogin")
    private String lastlogin;
    @Expose
    @SerializedName("signup")
    private String signup;

    /**
     * @return The id
     */
    public Integer getId() {
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * @return The username
     */
    public String getUsername() {
        return username;
    }

    /**
     * @param username The username
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * @return The firstName
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * @param firstName The first_name
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * @return The lastName
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * @param lastName The last_name
     */
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * @return The email
     */
    public String getEmail() {
        return email;
    }

    /**
     * @param email The email
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * @return The password
     */
    public String getPassword() {
        return password;
    }

    /**
     * @param password The password
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * @return The altNo
     */
    public String getAltNo() {
        return altNo;
    }

    /**
     * @param altNo The alt_no
     */
    public void setAltNo(String altNo) {
        this.altNo = altNo;
    }

    /**
     * @return The currentEmail
     */
    public String getCurrentEmail() {
        return currentEmail;
    }

    /**
     * @param currentEmail The current_email
     */
    public void setCurrentEmail(String currentEmail) {
        this.currentEmail = currentEmail;
    }

    /**
     * @return The activated
     */
    public String getActivated() {
        return activated;
    }

    /**
     * @param activated The activated
     */
    public void setActivated(String activated) {
        this.activated = activated;
    }

    /**
     * @return The code
     */
    public String getCode() {
        return code;
    }

    /**
     * @param code The code
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * @return The userlevel
     */
    public String getUserlevel() {
        return userlevel;
    }

    /**
     * @param userlevel The userlevel
     */
    public void setUserlevel(String userlevel) {
        this.userlevel = userlevel;
    }

    /**
     * @return The ip
     */
    public String getIp() {
        return ip;
    }

    /**
     * @param ip The ip
     */
    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * @return The avatar
     */
    public String getAvatar() {
        return avatar;
    }

    /**
     * @param avatar The avatar
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * @return The phoneNo
     */
    public String getPhoneNo() {
        return phoneNo;
    }

    /**
     * @param phoneNo The phone_no
     */
    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    /**
     * @return The website
     */
    public String getWebsite() {
        return website;
    }

    /**
     * @param website The website
     */
    public void setWebsite(String website) {
        this.website = website;
    }

    /**
     * @return The gender
     */
    public String getGender() {
        return gender;
    }

    /**
     * @param gender The gender
     */
    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * @return The country
     */
    public String getCountry() {
        return country;
    }

    /**
     * @param country The country
     */
    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * @return The notescheck
     */
    public String getNotescheck() {
        return notescheck;
    }

    /**
     * @param notescheck The notescheck
     */
    public void setNotescheck(String notescheck) {
        this.notescheck = notescheck;
    }

    /**
     * @return The sessionId
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * @param sessionId The session_id
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * @return The oauthUid
     */
    public String getOauthUid() {
        return oauthUid;
    }

    /**
     * @param oauthUid The oauth_uid
     */
    public void setOauthUid(String oauthUid) {
        this.oauthUid = oauthUid;
    }

    /**
     * @return The oauthProvider
     */
    public String getOauthProvider() {
        return oauthProvider;
    }

    /**
     * @param oauthProvider The oauth_provider
     */
    public void setOauthProvider(String oauthProvider) {
        this.oauthProvider = oauthProvider;
    }

    /**
     * @return The instanceIdToken
     */
    public String getInstanceIdToken() {
        return instanceIdToken;
    }

    /**
     * @param instanceIdToken The InstanceIdToken
     */
    public void setInstanceIdToken(String instanceIdToken) {
        this.instanceIdToken = instanceIdToken;
    }

    /**
     * @return The version
     */
    public String getVersion() {
        return version;
    }

    /**
     * @param version The version
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * @return The device
     */
    public String getDevice() {
        return device;
    }

    /**
     * @param device The device
     */
    public void setDevice(String device) {
        this.device = device;
    }

    /**
     * @return The deviceInfo
     */
    public String getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * @param deviceInfo The device_info
     */
    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * @return The lastlogin
     */
    public String getLastlogin() {
        return lastlogin;
    }

    /**
     * @param lastlogin The lastlogin
     */
    public void setLastlogin(String lastlogin) {
        this.lastlogin = lastlogin;
    }

    /**
     * @return The signup
     */
    public String getSignup() {
        return signup;
    }

    /**
     * @param signup The signup
     */
    public void setSignup(String signup) {
        this.signup = signup;
    }
}
