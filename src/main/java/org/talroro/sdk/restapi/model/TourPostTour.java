/*
 * Tour record that Android can flatten into a Parcel and rebuild, through writeToParcel and the
 * CREATOR factory. The two must walk the fields in the same order, since a Parcel holds no field
 * names.
 */
package org.talroro.sdk.restapi.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Parcelable tour record. Only tour_id and the string fields cross a parcel. steps and media_files
 * are not written, so a tour rebuilt from a parcel has both lists null. Every field but tour_id is
 * a String, so those values pass through unparsed; a missing tour_id reads 0.
 */
public class TourPostTour implements Parcelable {

    public String category_id;
    public String user_id;
    public String organization_id;
    public int tour_id;
    public String tour_title;
    public String tour_description;
    public String tour_image;
    public String tour_thumbnail;
    public String tour_type;
    public String tour_settings;
    public String tour_url;
    public String tour_order;
    public String is_private;
    public String is_published;
    public String is_active;
    public String creation_date;
    public String modification_date;
    public String application_id;
    public String is_locked;
    public String creator_id;
    public String image_path;
    public String thumbnail_path;
    public String user_first_name;
    public String user_last_name;
    public String user_email;
    public String category_title;
    public String step_count;
    public String image_url;
    public String thumbnail_url;
    public String type;
    public List<TourSteps> steps;
    public List<TourMediaFile> media_files;
    public String app_name;


    /**
     * Reads values in exactly the order writeToParcel wrote them: one int, then thirty strings.
     * Inserting, dropping or reordering a read shifts every later field onto the wrong value, with
     * no error raised.
     */
    public TourPostTour(Parcel in){
        tour_id = in.readInt();
        category_id = in.readString();
        user_id=in.readString();
        organization_id=in.readString();
        tour_title = in.readString();
        tour_description = in.readString();
        tour_image=in.readString();
        tour_thumbnail=in.readString();
        tour_type = in.readString();
        tour_settings = in.readString();
        tour_url = in.readString();
        tour_order = in.readString();
        is_private=in.readString();
        is_published = in.readString();
        is_active = in.readString();
        creation_date = in.readString();
        modification_date = in.readString();
        application_id=in.readString();
        is_locked = in.readString();
        creator_id = in.readString();
        image_path=in.readString();
        thumbnail_path=in.readString();
        user_first_name = in.readString();
        user_last_name = in.readString();
        user_email = in.readString();
        category_title=in.readString();
        step_count = in.readString();
        image_url = in.readString();
        thumbnail_url = in.readString();
        type = in.readString();
        // app_name is last on both sides, so a new field added after it must be appended in both
        // methods.
        app_name = in.readString();

    }

    /**
     * Parcelable requires this public static CREATOR: Android calls createFromParcel to unparcel
     * one object and newArray to size arrays of them.
     */
    public static final Creator<TourPostTour> CREATOR = new Creator<TourPostTour>() {
        @Override
        public TourPostTour createFromParcel(Parcel in) {
            return new TourPostTour(in);
        }

        @Override
        public TourPostTour[] newArray(int size) {
            return new TourPostTour[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flags are ignored, and every field is written the same way. writeString accepts null and the
     * reader gets null back, so null strings survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // tour_id goes first as an int, so the constructor must read it first as well.
        dest.writeInt(tour_id);
        dest.writeString(category_id);
        dest.writeString(user_id);
        dest.writeString(organization_id);
        dest.writeString(tour_title);
        dest.writeString(tour_description);
        dest.writeString(tour_image);
        dest.writeString(tour_thumbnail);
        dest.writeString(tour_type);
        dest.writeString(tour_settings);
        dest.writeString(tour_url);
        dest.writeString(tour_order);
        dest.writeString(is_private);
        dest.writeString(is_published);
        dest.writeString(is_active);
        dest.writeString(creation_date);
        dest.writeString(modification_date);
        dest.writeString(application_id);
        dest.writeString(is_locked);
        dest.writeString(creator_id);
        dest.writeString(image_path);
        dest.writeString(thumbnail_path);
        dest.writeString(user_first_name);
        dest.writeString(user_last_name);
        dest.writeString(user_email);
        dest.writeString(category_title);
        dest.writeString(step_count);
        dest.writeString(image_url);
        dest.writeString(thumbnail_url);
        dest.writeString(type);
        dest.writeString(app_name);
    }
}
