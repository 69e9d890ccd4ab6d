/*
 * Base for the JSON models; its own parse always reports failure.
 */
package com.vellator.quchuan.model;

import org.json.JSONObject;

/**
 * 所有JsonModel的基类
 */
public class JsonModel {

	public boolean parse(JSONObject obj){
		return false;
	}
}
