/*
 * Groups XbInfo items under one shared typeId for serialization; getId always returns 0, whatever
 * the block holds.
 */
package com.qualera.daydayfree.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XbBlock implements Serializable {
	private static final long serialVersionUID = 3L;

    private List<XbInfo> xbInfos = new ArrayList<XbInfo>();
    private int typeId;

    public List<XbInfo> getXbInfos() {
        return xbInfos;
    }

    public void setXbInfos(List<XbInfo> set) {
        this.xbInfos = set;
    }
	public long getId() {
		return 0;
	}
    public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

}
