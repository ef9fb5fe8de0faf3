/*
 * Builds the signed query string for a request. getParameters looks up the version and device id
 * once, sets the network type and a millisecond request number on each call, and joins the fields
 * into key=value pairs. It then appends wirelesscode, an MD5 of the same values plus the version
 * key from the settings manager. Callers set fields such as user_token, pos_index, ispos or
 * pharmacy_id beforehand.
 */
package com.cysatia.yaodian.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.cysatia.yaodian.app.MyApplication;
import com.cysatia.yaodian.utils.LogUtils;
import com.cysatia.yaodian.utils.MD5Utils;

import java.io.Serializable;
import java.util.Date;

public class BaseModelRequest implements Serializable {

	private static final long serialVersionUID = 1L;
	public String app_version			=	"";	//	string	是	app程序版本号
	public String app_system			=	"android";	//	string	是	app终端类型
	public String app_model				=	Build.MODEL;	//	string	是	app终端型号
	public String os_version		    =	Build.VERSION.RELEASE;	//	string	是	终端操作系统版本
	public String device_id				=	"";	//	string	是	设备唯一标识
	public String pos_index				=	"";	//	string	是	随机数
	public String pos_time				=	"";	//	string	是	签名时间
	public String ispos					=	"";	//	string	是	请求值
	public String user_token			=	"";	//	string	是	个人用户token
	public String pos_mode				=	"";	//	string	是	APP连接网络型号
	public String request_num			=	"";	//	string	是	毫秒数
	public String message_name			=	"";	//	string	是	引起动作
	public String pharmacy_id			=	"";	//	string	是	门店id
	public String wirelesscode			=	"";	//	string	是	经过签名网络请求值

	/**
	 * Synchronized because it writes several instance fields and then reads them back into the URL
	 * and the signature; context must be the MyApplication instance, since it is cast to reach the
	 * version key.
	 */
	public   synchronized String getParameters(String message_name,Context context,boolean isLoadIndexResource,String indexResource)
	{
		// Looked up once and then cached; a failed lookup or an empty versionName leaves "1.0".
		if(TextUtils.isEmpty(app_version))
		{
			try {
				PackageManager manager = context.getPackageManager();
				PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
				app_version = info.versionName;
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			app_version = TextUtils.isEmpty(app_version)?"1.0":app_version;
		}

		if(TextUtils.isEmpty(device_id))
		{
			// Uses ANDROID_ID, or the literal "IMEI" when that is empty.
			device_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			device_id = TextUtils.isEmpty(device_id)?"IMEI":device_id;
			LogUtils.i("TAG", "==device_id is null-->"+device_id);
		}
		LogUtils.i("TAG", "==device_id-->"+device_id);
		this.message_name = message_name;
		
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = manager.getActiveNetworkInfo();
		// With no available network, pos_mode keeps its previous value, which starts empty.
		if(networkinfo != null && networkinfo.isAvailable())
		{
			pos_mode = networkinfo.getTypeName();
		}

		Date date_ = new Date();
		request_num = date_.getTime()+"";
		
        // When isLoadIndexResource is false, indexResource replaces pos_index and user_token is
        // sent empty, in both the URL and the hash. For example, pos_index "5", indexResource "9"
        // and false send pos_index=9 with no token.
        String url = "app_version="+app_version+"&app_system="+app_system+"&app_model="+app_model
                +"&os_version="+ os_version +"&pos_mode="+pos_mode+"&pos_index="+(isLoadIndexResource?pos_index:indexResource)+"&ispos="+ispos
                +"&user_token="+(isLoadIndexResource?user_token:"")+"&request_num="+request_num+"&message_name="+this.message_name+"&device_id="+device_id+"&pharmacy_id="+pharmacy_id+
                "&pos_time="+pos_time;
        LogUtils.i("TAG","==this.pos_index-22->"+pos_index);
		String key = ((MyApplication)context).getSettingManager().getVersionkey();
		LogUtils.i("TAG","==this.pos_index-->"+pos_index);
		// 签名：各参数按顺序拼接后加上版本密钥取MD5
		wirelesscode	=	MD5Utils.getMD5Str(app_version+app_system+app_model+ os_version +device_id+(isLoadIndexResource?pos_index:indexResource)+pos_time+ispos+(isLoadIndexResource?user_token:"")+pos_mode+request_num+this.message_name+pharmacy_id+key);
		url += "&wirelesscode="+ wirelesscode;
		
		return url;
	}
}
