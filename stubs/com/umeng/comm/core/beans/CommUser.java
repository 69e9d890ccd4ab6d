/* Stand-in for the umeng community SDK: a community user. */
package com.umeng.comm.core.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class CommUser implements Parcelable {

    public enum Gender {
        FEMALE
    }

    public String id;
    public String name;
    public String iconUrl;
    public Source source;
    public Gender gender;

    public CommUser() {
    }

    public CommUser(String id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(name);
        out.writeString(iconUrl);
        out.writeString(source == null ? null : source.name());
        out.writeString(gender == null ? null : gender.name());
    }

    public static final Creator<CommUser> CREATOR = new Creator<CommUser>() {
        @Override
        public CommUser createFromParcel(Parcel in) {
            CommUser user = new CommUser(in.readString());
            user.name = in.readString();
            user.iconUrl = in.readString();
            String source = in.readString();
            user.source = source == null ? null : Source.valueOf(source);
            String gender = in.readString();
            user.gender = gender == null ? null : Gender.valueOf(gender);
            return user;
        }

        @Override
        public CommUser[] newArray(int size) {
            return new CommUser[size];
        }
    };
}
