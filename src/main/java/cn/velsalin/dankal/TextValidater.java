/*
 * Checks login, SMS and phone-registration input, returning a Chinese error message for the user
 * or null when the input passes.
 */
package cn.velsalin.dankal;

import android.text.TextUtils;

public class TextValidater {
	
	//登录框判断
	public static String validateLogin(String userName,String passWord ) {
		
		//验证用户名和密码
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(passWord)) return "账号或密码为空";
			
		return null;
	}
	
	
	//手机获取短信验证码判断
	public static String validateSendSMS(String phone, String password, String repassword) {
		
		
		if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password) ||TextUtils.isEmpty(repassword)) return "手机号、密码，再次输入密码不能为空";
		// The empty check above guarantees password is non-null here; the comparison is exact and
		// case-sensitive.
		if(!password.equals(repassword)) return "两次输入密码不一致，请重新输入";
		
		return null;
	}
	
	//手机注册判断
	public static String validateRegisterPhone(String phone, String password, String repassword,String key) {
		
		
		if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password) ||TextUtils.isEmpty(repassword)||TextUtils.isEmpty(key)) return "手机号、密码，再次输入密码、验证码不能为空";
		if(!password.equals(repassword)) return "两次输入密码不一致，请重新输入";
		
		return null;
	}

}
