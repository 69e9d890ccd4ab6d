/* Stand-in for the umeng community SDK: its callback types. */
package com.umeng.comm.core.listeners;

import com.umeng.comm.core.nets.Response;

public class Listeners {

    public interface FetchListener<T> {
        void onStart();

        void onComplete(T response);
    }

    public abstract static class SimpleFetchListener<T> implements FetchListener<T> {
        @Override
        public void onStart() {
        }
    }

    public interface CommListener {
        void onStart();

        void onComplete(Response response);
    }

    public interface OnResultListener {
        void onResult(int status);
    }
}
