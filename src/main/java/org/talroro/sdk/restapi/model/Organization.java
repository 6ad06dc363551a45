/*
 * Carries an organization record that Gson fills from JSON and that Android moves between
 * components through the Parcel constructor and writeToParcel. Those two methods form one format:
 * each handles the fields in the same fixed sequence, so a field added, removed or moved in one
 * must be changed the same way in the other. Nullable Boolean fields travel as one byte each,
 * strings go through writeString, the int id through writeInt and the two string lists through
 * writeStringList. Android rebuilds an instance from that stream through CREATOR.
 */
package org.talroro.sdk.restapi.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of an organization that Android can pass between components as a Parcelable.
 * customDomain, quarters and shareChannelsEnabled are never written to the parcel, so they come
 * back null after a round trip. Also Serializable, so a Serializable User can carry it. Flags such
 * as isActive, isVerified and isSuspend are strings, not booleans.
 */
public class Organization implements Parcelable, Serializable {
    /**
     * Android's unmarshalling looks up this static field by name. createFromParcel hands the
     * stream to the Parcel constructor, and newArray returns an array of the requested size with
     * every slot null.
     */
    public static final Creator<Organization> CREATOR = new Creator<Organization>() {
        @Override
        public Organization createFromParcel(Parcel in) {
            return new Organization(in);
        }

        @Override
        public Organization[] newArray(int size) {
            return new Organization[size];
        }
    };
    @SerializedName("organization_id")
    public String organizationId;
    @SerializedName("name")
    public String name;
    @SerializedName("about")
    public String about;
    @SerializedName("image_id")
    public String imageId;
    @SerializedName("orgkey")
    public String orgkey;
    @SerializedName("bucket")
    public String bucket;
    @SerializedName("settings")
    public String settings;
    @SerializedName("is_active")
    public String isActive;
    @SerializedName("creation_date")
    public String creationDate;
    @SerializedName("modification_date")
    public String modificationDate;
    @SerializedName("is_verified")
    public String isVerified;
    @SerializedName("is_suspend")
    public String isSuspend;
    @SerializedName("image_path")
    public String imagePath;
    /**
     * When reading, Gson accepts either the "image_url" or the "imageUrl" key. When writing, it
     * always uses "image_url".
     */
    @SerializedName(value = "image_url", alternate = {"imageUrl"})
    public String imageUrl;
    @SerializedName("role")
    public String role;

    /**
     * This is a primitive, so an absent key leaves 0 rather than null. It is always written with
     * writeInt, so a zero survives the round trip unchanged.
     */
    @SerializedName("id")
    public int id;
    @SerializedName("description")
    public String description;
    @SerializedName("isOpen")
    public Boolean isOpen;
    @SerializedName("isRegistrable")
    public Boolean isRegistrable;
    @SerializedName("bannerUrl")
    public String bannerUrl;
    @SerializedName("coBrandingLogo")
    public String coBrandingLogo;
    @SerializedName("hostName")
    public String hostName;
    @SerializedName("homePage")
    public String homePage;
    @SerializedName("showSubBrandOnLogin")
    public Boolean showSubBrandOnLogin;
    @SerializedName("showOnboarding")
    public Boolean showOnboarding;
    @SerializedName("customDomain")
    public Object customDomain;
    @SerializedName("quarters")
    public List<Object> quarters = null;
    @SerializedName("isOnboardingConfigurable")
    public Boolean isOnboardingConfigurable;
    @SerializedName("enableRoleBasedAuthorization")
    public Boolean enableRoleBasedAuthorization;
    @SerializedName("shareChannelsEnabled")
    public Object shareChannelsEnabled;
    @SerializedName("onboardingStepsNames")
    public List<String> onboardingStepsNames = null;
    @SerializedName("enableAnalyticsReporting")
    public Boolean enableAnalyticsReporting;
    @SerializedName("currentTodaysLearning")
    public String currentTodaysLearning;
    @SerializedName("readableCardTypes")
    public List<String> readableCardTypes = null;
    @SerializedName("fromAddress")
    public String fromAddress;
    @SerializedName("memberPay")
    public Boolean memberPay;
    @SerializedName("admin_settings")
    public String adminSettings;

    /**
     * Reads the values back in exactly the sequence writeToParcel wrote them. Parcel data has no
     * field names, so a mismatch would silently shift every later value into the wrong field
     * instead of failing.
     */
    public Organization(Parcel in) {
        organizationId = in.readString();
        name = in.readString();
        about = in.readString();
        imageId = in.readString();
        orgkey = in.readString();
        bucket = in.readString();
        settings = in.readString();
        isActive = in.readString();
        creationDate = in.readString();
        modificationDate = in.readString();
        isVerified = in.readString();
        isSuspend = in.readString();
        imagePath = in.readString();
        imageUrl = in.readString();
        role = in.readString();
        id = in.readInt();
        description = in.readString();
        // The byte is decoded as a tri-state: 0 gives null, 1 gives true, and any other value
        // gives false. For example, a false isOpen is written as 2, and since 2 == 1 is false it
        // reads back as false.
        byte tmpIsOpen = in.readByte();
        isOpen = tmpIsOpen == 0 ? null : tmpIsOpen == 1;
        byte tmpIsRegistrable = in.readByte();
        isRegistrable = tmpIsRegistrable == 0 ? null : tmpIsRegistrable == 1;
        bannerUrl = in.readString();
        coBrandingLogo = in.readString();
        hostName = in.readString();
        homePage = in.readString();
        byte tmpShowSubBrandOnLogin = in.readByte();
        showSubBrandOnLogin = tmpShowSubBrandOnLogin == 0 ? null : tmpShowSubBrandOnLogin == 1;
        byte tmpShowOnboarding = in.readByte();
        showOnboarding = tmpShowOnboarding == 0 ? null : tmpShowOnboarding == 1;
        byte tmpIsOnboardingConfigurable = in.readByte();
        isOnboardingConfigurable = tmpIsOnboardingConfigurable == 0 ? null : tmpIsOnboardingConfigurable == 1;
        byte tmpEnableRoleBasedAuthorization = in.readByte();
        enableRoleBasedAuthorization = tmpEnableRoleBasedAuthorization == 0 ? null : tmpEnableRoleBasedAuthorization == 1;
        // A null list written by writeStringList comes back as null, and an empty list comes back
        // as an empty ArrayList.
        onboardingStepsNames = in.createStringArrayList();
        byte tmpEnableAnalyticsReporting = in.readByte();
        enableAnalyticsReporting = tmpEnableAnalyticsReporting == 0 ? null : tmpEnableAnalyticsReporting == 1;
        currentTodaysLearning = in.readString();
        readableCardTypes = in.createStringArrayList();
        fromAddress = in.readString();
        byte tmpMemberPay = in.readByte();
        memberPay = tmpMemberPay == 0 ? null : tmpMemberPay == 1;
        adminSettings = in.readString();
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is ignored, since every field is written the same way regardless of
     * flags.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(organizationId);
        dest.writeString(name);
        dest.writeString(about);
        dest.writeString(imageId);
        dest.writeString(orgkey);
        dest.writeString(bucket);
        dest.writeString(settings);
        dest.writeString(isActive);
        dest.writeString(creationDate);
        dest.writeString(modificationDate);
        dest.writeString(isVerified);
        dest.writeString(isSuspend);
        dest.writeString(imagePath);
        dest.writeString(imageUrl);
        dest.writeString(role);
        dest.writeInt(id);
        dest.writeString(description);
        // Encodes null as 0, true as 1 and false as 2, so null stays distinct from false. Only a
        // direct cast of a Boolean would risk unboxing null, and this encoding avoids that.
        dest.writeByte((byte) (isOpen == null ? 0 : isOpen ? 1 : 2));
        dest.writeByte((byte) (isRegistrable == null ? 0 : isRegistrable ? 1 : 2));
        dest.writeString(bannerUrl);
        dest.writeString(coBrandingLogo);
        dest.writeString(hostName);
        dest.writeString(homePage);
        dest.writeByte((byte) (showSubBrandOnLogin == null ? 0 : showSubBrandOnLogin ? 1 : 2));
        dest.writeByte((byte) (showOnboarding == null ? 0 : showOnboarding ? 1 : 2));
        dest.writeByte((byte) (isOnboardingConfigurable == null ? 0 : isOnboardingConfigurable ? 1 : 2));
        dest.writeByte((byte) (enableRoleBasedAuthorization == null ? 0 : enableRoleBasedAuthorization ? 1 : 2));
        // This list sits between the onboarding-related bytes and enableAnalyticsReporting, and
        // the constructor reads it at the same point.
        dest.writeStringList(onboardingStepsNames);
        dest.writeByte((byte) (enableAnalyticsReporting == null ? 0 : enableAnalyticsReporting ? 1 : 2));
        dest.writeString(currentTodaysLearning);
        dest.writeStringList(readableCardTypes);
        dest.writeString(fromAddress);
        dest.writeByte((byte) (memberPay == null ? 0 : memberPay ? 1 : 2));
        dest.writeString(adminSettings);
    }
}
