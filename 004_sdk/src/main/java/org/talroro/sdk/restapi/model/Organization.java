package org.talroro.sdk.restapi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so it can be passed in an Intent or Bundle. Flags such as isActive, isVerified and
 * isSuspend are strings, not booleans.
 */
public class Organization implements Serializable {

    @SerializedName("organization_id")
    @Expose
    public String organizationId;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("about")
    @Expose
    public String about;
    @SerializedName("image_id")
    @Expose
    public String imageId;
    @SerializedName("orgkey")
    @Expose
    public String orgkey;
    @SerializedName("bucket")
    @Expose
    public String bucket;
    @SerializedName("settings")
    @Expose
    public String settings;
    @SerializedName("is_active")
    @Expose
    public String isActive;
    @SerializedName("creation_date")
    @Expose
    public String creationDate;
    @SerializedName("modification_date")
    @Expose
    public String modificationDate;
    @SerializedName("is_verified")
    @Expose
    public String isVerified;
    @SerializedName("is_suspend")
    @Expose
    public String isSuspend;
    @SerializedName("image_path")
    @Expose
    public String imagePath;
    @SerializedName("imageUrl")
    @Expose
    public String imageUrl;
    @SerializedName("role")
    @Expose
    public String role;
    /**
     * An absent id reads as 0.
     */
    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("description")
    @Expose
    public String description;
    /**
     * Boolean wrappers stay null when the key is absent, and unboxing one of those throws
     * NullPointerException.
     */
    @SerializedName("isOpen")
    @Expose
    public Boolean isOpen;
    @SerializedName("isRegistrable")
    @Expose
    public Boolean isRegistrable;
    @SerializedName("bannerUrl")
    @Expose
    public String bannerUrl;
    @SerializedName("coBrandingLogo")
    @Expose
    public String coBrandingLogo;
    @SerializedName("hostName")
    @Expose
    public String hostName;
    @SerializedName("homePage")
    @Expose
    public String homePage;
    @SerializedName("showSubBrandOnLogin")
    @Expose
    public Boolean showSubBrandOnLogin;
    @SerializedName("showOnboarding")
    @Expose
    public Boolean showOnboarding;
    /**
     * Object fields take whatever JSON shape arrives: Gson yields a map, list, string, Double or
     * Boolean.
     */
    @SerializedName("customDomain")
    @Expose
    public Object customDomain;
    /**
     * Each list stays null, not empty, when its array is absent.
     */
    @SerializedName("quarters")
    @Expose
    public List<Object> quarters = null;
    @SerializedName("isOnboardingConfigurable")
    @Expose
    public Boolean isOnboardingConfigurable;
    @SerializedName("enableRoleBasedAuthorization")
    @Expose
    public Boolean enableRoleBasedAuthorization;
    @SerializedName("shareChannelsEnabled")
    @Expose
    public Object shareChannelsEnabled;
    @SerializedName("onboardingStepsNames")
    @Expose
    public List<String> onboardingStepsNames = null;
    @SerializedName("enableAnalyticsReporting")
    @Expose
    public Boolean enableAnalyticsReporting;
    @SerializedName("currentTodaysLearning")
    @Expose
    public String currentTodaysLearning;
    @SerializedName("readableCardTypes")
    @Expose
    public List<String> readableCardTypes = null;
    @SerializedName("fromAddress")
    @Expose
    public String fromAddress;
    @SerializedName("memberPay")
    @Expose
    public Boolean memberPay;

}
