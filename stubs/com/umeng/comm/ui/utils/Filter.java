/* Stand-in for the umeng community UI: picks which newly loaded items a list shows. */
package com.umeng.comm.ui.utils;

import java.util.List;

public abstract class Filter<T> {

    public abstract List<T> doFilte(List<T> newItems);
}
