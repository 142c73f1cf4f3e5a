/*
 * Parses a server reply into an object of a class named at runtime, but only when the reply's
 * integer code is 1000; any other code shows the reply's msg as a toast and returns null. Bad
 * JSON, a missing code or msg, or an unknown class name is logged and also yields null.
 */
package com.lorvora.assistclient.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;

import org.json.JSONObject;

public class JsonParseToObject {
	private Context mContext;

	public JsonParseToObject(Context context) {
		mContext = context;
	}

	/**
	 * code为1000时按类名解析json，否则提示msg
	 *
	 * @param json
	 * @param packageAddress 目标类的完整类名
	 * @return 解析结果，失败时为null
	 */
	public Object AllJsonParseToObject(String json, String packageAddress) {
		  Object object = null;
		try {
			JSONObject jsObject = new JSONObject(json);
			if(jsObject.getInt("code")==1000){
				Gson g = new Gson();
				object = g.fromJson(json, Class.forName(packageAddress));
			}else{
				Toast.makeText(mContext, jsObject.getString("msg"), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Log.d("JsonParseToObject", "解析异常-json="+json);
			e.printStackTrace();
		}
		return object;
	}

}
