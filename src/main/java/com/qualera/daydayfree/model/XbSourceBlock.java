package com.qualera.daydayfree.model;

import java.io.Serializable;
import java.util.List;

public class XbSourceBlock implements Serializable{
    private static final long serialVersionUID = 1L;
    /**
     * xbSources stays null until setXbSources is called.
     */
    private List<XbSource> xbSources;
    
    /**
     * tag defaults to "推荐商家" until setTag replaces it.
     */
    private String tag = "推荐商家";

    /**
     * @return the xbSources
     */
    public List<XbSource> getXbSources() {
        return xbSources;
    }

    /**
     * @param set the xbSources to set
     */
    public void setXbSources(List<XbSource> set) {
        this.xbSources = set;
    }

    /**
     * This always returns 0, so all blocks share one id.
     */
    public long getId() {
        return 0;
    }

	/**
	 * @return the tag
	 */
	public String getTag() {
		return tag;
	}

	/**
	 * @param tag the tag to set
	 */
	public void setTag(String tag) {
		this.tag = tag;
	}

    

}
