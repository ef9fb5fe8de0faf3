/*
 * Extracts the recognized text from a dictation result with org.json, keeping only the first
 * candidate of each word slot.
 */
package com.cysatia.yaodian.utils.voice;

import com.cysatia.yaodian.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 讯飞语音听写结果的解析
 */
public class JsonParser {

	/**
	 * 听写结果{"ws":[{"cw":[{"w":"词"}]}]}：依次取每个ws的第一个候选词，拼成识别出的文字
	 */
	public static String parseIatResult(String json) {
		StringBuilder ret = new StringBuilder();
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				// {"ws":[{"cw":[{"w":"a"}]},{"cw":[{"w":"b"}]}]} yields "ab"; an empty cw array
				// throws here.
				ret.append(words.getJSONObject(i).getJSONArray("cw").getJSONObject(0).getString("w"));
			}
		} catch (JSONException e) {
			// Words appended before the error are still returned, so a bad entry midway gives a
			// partial string and unparsable JSON gives "".
			LogUtils.e("JsonParser", "听写结果解析出错", e);
		}
		return ret.toString();
	}
}
