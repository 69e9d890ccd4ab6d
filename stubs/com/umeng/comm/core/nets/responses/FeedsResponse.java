/* Stand-in for the umeng community SDK: a reply holding feeds. */
package com.umeng.comm.core.nets.responses;

import java.util.List;

import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.nets.Response;

public class FeedsResponse extends Response {

    public List<FeedItem> result;

    public FeedsResponse(List<FeedItem> result) {
        this.result = result;
    }
}
