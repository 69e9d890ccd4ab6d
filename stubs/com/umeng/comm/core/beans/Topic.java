/* Stand-in for the umeng community SDK: a topic. */
package com.umeng.comm.core.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class Topic implements Parcelable {

    public String id;
    public String name;
    public String icon;
    public boolean isFocused;
    public long feedCount;
    public long fansCount;

    public Topic() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(name);
        out.writeString(icon);
        out.writeInt(isFocused ? 1 : 0);
        out.writeLong(feedCount);
        out.writeLong(fansCount);
    }

    public static final Creator<Topic> CREATOR = new Creator<Topic>() {
        @Override
        public Topic createFromParcel(Parcel in) {
            Topic topic = new Topic();
            topic.id = in.readString();
            topic.name = in.readString();
            topic.icon = in.readString();
            topic.isFocused = in.readInt() == 1;
            topic.feedCount = in.readLong();
            topic.fansCount = in.readLong();
            return topic;
        }

        @Override
        public Topic[] newArray(int size) {
            return new Topic[size];
        }
    };
}
