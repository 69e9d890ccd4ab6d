/* Stand-in for the umeng community SDK: a reply holding users. */
package com.umeng.comm.core.nets.responses;

import java.util.List;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.nets.Response;

public class FansResponse extends Response {

    public List<CommUser> result;

    public FansResponse(List<CommUser> result) {
        this.result = result;
    }
}
