package com.dorremex.ui;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP请求工具类
 *
 */
public class HttpUtil {
	
	/**
	 * GET请求，返回UTF-8文本
	 * @param url
	 * @return 响应内容，失败时为null
	 */
	public static String get(String url){
		try {
			HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection();
			// An error status makes getInputStream throw, so it also gives null.
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int size = 0 ;
			while ((size = is.read(buffer)) > 0) {
				bos.write(buffer,0,size);
			}
			is.close();
			conn.disconnect();
			return bos.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null ;
	}
}
