/* Stand-in for the old (4.x) umeng social listeners; the app only declares a field of this type. */
package com.umeng.socialize.controller.listener;

public class SocializeListeners {

    public interface SnsPostListener {
    }
}
