/* Stand-in for the umeng community SDK: a reply holding unread message counts. */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.MessageCount;
import com.umeng.comm.core.nets.Response;

public class MsgCountResponse extends Response {

    public MessageCount result;

    public MsgCountResponse(MessageCount result) {
        this.result = result;
    }
}
