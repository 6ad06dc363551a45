/*
 * User record that crosses three formats. Gson maps JSON keys onto the fields through the
 * SerializedName annotations. writeToParcel and the Parcel constructor copy it between components,
 * and Java serialization copies it whole. getAppRole derives the role to act on for one app from
 * original_role.
 */
package org.talroro.sdk.restapi.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * User record, filled by Gson from JSON and passed between components as a Parcelable. The parcel
 * carries every field except organization, so a user rebuilt from a parcel has a null
 * organization. Also Serializable, so Organization must be too for Java serialization of a User to
 * succeed.
 */
public class User implements Parcelable, Serializable {

    /**
     * Android unparcels a User through this CREATOR, which hands the Parcel to the constructor
     * below.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
    @SerializedName("user_id")
    private String userId;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("user_email")
    private String userEmail;
    @SerializedName("user_key")
    private String userKey;
    @SerializedName("image_id")
    private String imageId;
    @SerializedName("is_suspend")
    private String isSuspend;
    @SerializedName("settings")
    private String settings;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("is_verified")
    private String isVerified;
    @SerializedName("creation_date")
    private String creationDate;
    @SerializedName("modification_date")
    private String modificationDate;
    @SerializedName("relation_id")
    private String relationId;
    /**
     * original_role, email, password and handle carry no SerializedName, so Gson matches them to
     * JSON keys through its field naming policy, which under the default is the field name itself.
     */
    private String original_role;
    @SerializedName("role")
    private String role;
    /**
     * organizationId, refreshtoken, cdnSignature and accesstoken are public as well as having
     * accessors, so callers can change them without going through the setters.
     */
    @SerializedName("organization_id")
    public String organizationId;
    @SerializedName("org_role_id")
    private String orgRoleId;
    @SerializedName("refreshtoken")
    public String refreshtoken;
    /**
     * The three int flags read 0 when their key is absent, as does cdnSignatureExpiry.
     */
    @SerializedName("keep_login")
    private int keepLogin;
    @SerializedName("is_paid")
    private int isPaid;
    @SerializedName("mandatory_pass_change")
    private int mandatoryPassChange;
    /**
     * Null when the key is absent. The parcel keeps that null, since writeStringList and
     * createStringArrayList both carry a null list as null.
     */
    @SerializedName("app_access")
    private List<String> appAccess;
    @SerializedName("organization")
    private Organization organization;
    @SerializedName("cdn_signature")
    public String cdnSignature;
    @SerializedName("cdn_signature_expiry")
    private int cdnSignatureExpiry;
    @SerializedName("accesstoken")
    public String accesstoken;
    private String email;
    private String password;
    /**
     * Filled from either the name key or the fullName key; if both appear, the later one wins.
     * Always written as name.
     */
    @SerializedName(value = "name", alternate = {"fullName"})
    private String name;
    private String handle;

    /**
     * Reads fields in the exact order writeToParcel writes them. The ints and the string list sit
     * at fixed slots, so any change to the order in one method must be matched in the other, or
     * every later field is misread.
     */
    public User(Parcel in) {
        userId = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        userEmail = in.readString();
        userKey = in.readString();
        imageId = in.readString();
        isSuspend = in.readString();
        settings = in.readString();
        imageUrl = in.readString();
        isVerified = in.readString();
        creationDate = in.readString();
        modificationDate = in.readString();
        relationId = in.readString();
        original_role = in.readString();
        role = in.readString();
        organizationId = in.readString();
        orgRoleId = in.readString();
        refreshtoken = in.readString();
        keepLogin = in.readInt();
        isPaid = in.readInt();
        mandatoryPassChange = in.readInt();
        appAccess = in.createStringArrayList();
        cdnSignature = in.readString();
        cdnSignatureExpiry = in.readInt();
        accesstoken = in.readString();
        email = in.readString();
        password = in.readString();
        name = in.readString();
        handle = in.readString();
    }

    public String getOriginal_role() {
        return original_role;
    }

    public void setOriginal_role(String original_role) {
        this.original_role = original_role;
    }

    /**
     * Returns creator when original_role is app_admin, whatever appAccess holds and whether or not
     * appName is in it; any other role is returned unchanged. original_role must be non-null,
     * because equals is called on it, so a User whose JSON lacked that key throws
     * NullPointerException here.
     */
    public String getAppRole(String appName){
        if(original_role.equals("app_admin")){
            if(appAccess != null && appAccess.size()>0){
                if(appAccess.contains(appName))
                    return "creator";
                 else
                    return "creator";
            }else
                return "creator";
        }else
            return original_role;
    }

    /**
     * Returns 0 since no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flags are ignored. Null strings round-trip as null, and the four ints are written as raw
     * values, so an unset int comes back as 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(userEmail);
        dest.writeString(userKey);
        dest.writeString(imageId);
        dest.writeString(isSuspend);
        dest.writeString(settings);
        dest.writeString(imageUrl);
        dest.writeString(isVerified);
        dest.writeString(creationDate);
        dest.writeString(modificationDate);
        dest.writeString(relationId);
        dest.writeString(original_role);
        dest.writeString(role);
        dest.writeString(organizationId);
        dest.writeString(orgRoleId);
        dest.writeString(refreshtoken);
        dest.writeInt(keepLogin);
        dest.writeInt(isPaid);
        dest.writeInt(mandatoryPassChange);
        dest.writeStringList(appAccess);
        dest.writeString(cdnSignature);
        dest.writeInt(cdnSignatureExpiry);
        dest.writeString(accesstoken);
        dest.writeString(email);
        dest.writeString(password);
        dest.writeString(name);
        dest.writeString(handle);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String value) {
        this.userId = value;
    }

    /**
     * firstName, lastName, userKey and imageUrl have getters only, so once Gson or the parcel
     * fills them they cannot be changed from outside.
     */
    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String value) {
        this.userEmail = value;
    }

    public String getUserKey() {
        return userKey;
    }

    public String getSettings() {
        return settings;
    }

    public void setSettings(String settings) {
        this.settings = settings;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String value) {
        this.role = value;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getRefreshtoken() {
        return refreshtoken;
    }

    public void setRefreshtoken(String refreshtoken) {
        this.refreshtoken = refreshtoken;
    }

    /**
     * Null whenever the JSON had no organization key.
     */
    public Organization getOrganization() {
        return organization;
    }

    public String getCdnSignature() {
        return cdnSignature;
    }

    public void setCdnSignature(String cdnSignature) {
        this.cdnSignature = cdnSignature;
    }

    /**
     * Takes the expiry as a plain int, stored as given, with no conversion of the
     * cdn_signature_expiry value.
     */
    public void setCdnSignatureExpiry(int cdnSignatureExpiry) {
        this.cdnSignatureExpiry = cdnSignatureExpiry;
    }

    public String getAccesstoken() {
        return accesstoken;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCdnSignatureExpiry() {
        return cdnSignatureExpiry;
    }
}
