package com.lorvalix.util;

public class ValidateString {
	
	/**
	 * 判断去掉首尾空白后是否为纯数字
	 * @param s
	 * @return boolean
	 * */
	public static boolean isNumber(String s) {
		return s.trim().matches("[0-9]+");
	}
	/**
	* 判断num1  是否大于 num2
	* @param num1
	* @param num2
	* @return boolean
	* */
	public static boolean isBigOrSmall(String num1,String num2){
		// Null or empty input counts as zero; other non-numeric text makes parseDouble throw
		// NumberFormatException.
		double param1=0;
		double param2=0;
		if(num1!=null&&!"".equals(num1)){
			param1=Double.parseDouble(num1);
		}
		if(num2!=null&&!"".equals(num2)){
			param2=Double.parseDouble(num2);
		}
		if(param1>param2){
			return true;
		}
		return false;
	}
	
	
}
