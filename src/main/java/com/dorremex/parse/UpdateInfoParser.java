/*
 * Copies four string fields of an update JSON reply into a map keyed by the same names.
 */
package com.dorremex.parse;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App升级信息解析类
 *
 */
public class UpdateInfoParser {
	
	/**
	 * 解析升级信息
	 * @param jsText
	 * @return updateInfo
	 */
	public static HashMap<String,String> parseUpdateInfo(String jsText){
		if(jsText == null || jsText.equals("")){
			return null;
		}else{
			HashMap<String,String> updateInfo = new HashMap<String,String>();
			try {
				JSONObject jsonObj = new JSONObject(jsText);
				// getString throws JSONException on a missing key, so reading stops at the first
				// absent field: without apk_url the map holds only version_code and version_name.
				// Unparseable text yields an empty map; null or empty input returns null.
				if(jsonObj.getString("version_code") != null){
					updateInfo.put("version_code", jsonObj.getString("version_code"));
				}
				if(jsonObj.getString("version_name") != null){
					updateInfo.put("version_name", jsonObj.getString("version_name"));
				}
				if(jsonObj.getString("apk_url") != null){
					updateInfo.put("apk_url", jsonObj.getString("apk_url"));
				}
				if(jsonObj.getString("details") != null){
					updateInfo.put("details", jsonObj.getString("details"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return updateInfo;
		}
	}

}
