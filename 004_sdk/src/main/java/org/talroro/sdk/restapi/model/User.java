package org.talroro.sdk.restapi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so Organization must be too for Java serialization of a User to succeed.
 */
public class User implements Serializable {


    @SerializedName("user_id")
    @Expose
    public String userId;
    @SerializedName("first_name")
    @Expose
    public String firstName;
    @SerializedName("last_name")
    @Expose
    public String lastName;
    @SerializedName("user_email")
    @Expose
    public String userEmail;
    @SerializedName("user_key")
    @Expose
    public String userKey;
    @SerializedName("image_id")
    @Expose
    public String imageId;
    @SerializedName("is_suspend")
    @Expose
    public String isSuspend;
    @SerializedName("settings")
    @Expose
    public String settings;
    @SerializedName("image_url")
    @Expose
    public String imageUrl;
    @SerializedName("is_verified")
    @Expose
    public String isVerified;
    @SerializedName("creation_date")
    @Expose
    public String creationDate;
    @SerializedName("modification_date")
    @Expose
    public String modificationDate;
    @SerializedName("relation_id")
    @Expose
    public String relationId;
    @SerializedName("role")
    @Expose
    public String role;
    @SerializedName("organization_id")
    @Expose
    public String organizationId;
    @SerializedName("org_role_id")
    @Expose
    public String orgRoleId;
    @SerializedName("refreshtoken")
    @Expose
    public String refreshtoken;
    /**
     * These are primitive ints, so a missing key reads as 0, never null.
     */
    @SerializedName("keep_login")
    @Expose
    public int keepLogin;
    @SerializedName("is_paid")
    @Expose
    public int isPaid;
    @SerializedName("mandatory_pass_change")
    @Expose
    public int mandatoryPassChange;
    /**
     * Stays null when the key is absent. The elements deserialize to Gson's untyped maps, lists,
     * strings or numbers.
     */
    @SerializedName("app_access")
    @Expose
    public List<Object> appAccess = null;
    @SerializedName("organization")
    @Expose
    public Organization organization;
    @SerializedName("cdn_signature")
    @Expose
    public String cdnSignature;
    @SerializedName("cdn_signature_expiry")
    @Expose
    public int cdnSignatureExpiry;
    @SerializedName("accesstoken")
    @Expose
    public String accesstoken;

    public String email;
    public String password;
    /**
     * Read from name or fullName, and if both appear, the later one wins. Always written as name.
     */
    @SerializedName(value = "name", alternate = "fullName")
    public String name;
    public String handle;
}
