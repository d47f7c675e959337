/*
 * Pulls the "livekey" string out of a JSON reply.
 */
package com.dorremex.parse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 频道播放密钥解析类
 *
 */
public class LiveKeyParser {
	
	/**
	 * 获取频道播放密钥
	 * @param jsText
	 * @return liveKey
	 */
	public static String getLiveKey(String jsText){
		String liveKey = "";
		// Null or empty text gives null; unparseable JSON or a missing "livekey" throws
		// JSONException inside, so the result stays the empty string.
		if(jsText == null || jsText.equals("")){
			return null;
		}else{
			try {
				JSONObject jsonObj = new JSONObject(jsText);
				if(jsonObj.getString("livekey") != null){
					liveKey = jsonObj.getString("livekey");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return liveKey;
	}

}
