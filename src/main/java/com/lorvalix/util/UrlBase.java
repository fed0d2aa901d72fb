/*
 * Keeps one static, shared record of the current URL and the three before it. setUrl pushes a new
 * URL in, and getUrl or getLastUrl read slots by index.
 */
package com.lorvalix.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UrlBase {
	/**
	 * Starts as four null slots, so reads return null until enough setUrl calls have filled them.
	 */
	public static List<String> urls=new ArrayList<String>(Arrays.asList(new String[4]));
	public static int CURRENT_URL=0;
	public static int HISTORY_1=1;
	public static int HISTORY_2=2;
	public static int HISTORY_3=3;
	
	
	public static void setUrl(String url){
		// Shifts history down one slot, dropping index 3.
		urls.set(HISTORY_3, urls.get(HISTORY_2));
		urls.set(HISTORY_2, urls.get(HISTORY_1));
		urls.set(HISTORY_1, urls.get(CURRENT_URL));
		urls.set(CURRENT_URL, url);
	}
	/**
	 * 获取历史url的历史位置
	 * */
	public static String getUrl(int i){
		return urls.get(i);
	}
	/**
	 * 获取上一级url
	 * */
	public static String getLastUrl(){
		return urls.get(HISTORY_1);
	}
	
	
	
}
