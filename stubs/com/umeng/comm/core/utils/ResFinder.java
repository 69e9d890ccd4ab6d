/*
 * Stand-in for the umeng community SDK's resource lookup: finds a resource by name in the app's
 * own resources (the app package), once the community has a Context (CommunityFactory).
 */
package com.umeng.comm.core.utils;

import android.content.Context;

import com.umeng.comm.core.impl.CommunitySDKImpl;

public class ResFinder {

    public enum ResType {
        LAYOUT("layout"), ID("id"), DRAWABLE("drawable"), STRING("string"), COLOR("color"), STYLE("style");

        final String type;

        ResType(String type) {
            this.type = type;
        }
    }

    public static int getResourceId(ResType type, String name) {
        Context context = CommunitySDKImpl.get().context();
        return context.getResources().getIdentifier(name, type.type, context.getPackageName());
    }

    public static int getId(String name) {
        return getResourceId(ResType.ID, name);
    }

    public static int getLayout(String name) {
        return getResourceId(ResType.LAYOUT, name);
    }

    public static int getStyle(String name) {
        return getResourceId(ResType.STYLE, name);
    }

    /** The colour value. */
    public static int getColor(String name) {
        return CommunitySDKImpl.get().context().getResources().getColor(getResourceId(ResType.COLOR, name));
    }

    /** The text. */
    public static String getString(String name) {
        return CommunitySDKImpl.get().context().getString(getResourceId(ResType.STRING, name));
    }
}
