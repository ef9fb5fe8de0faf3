/*
 * Converts Chinese text to uppercase, toneless pinyin through pinyin4j. getPinyin returns the full
 * pinyin of the first non-blank character, while getStringFirstPinyin maps every non-blank
 * character to a single initial. Both reset the shared static format on each call.
 */
package com.cysatia.yaodian.manager.third;

import android.text.TextUtils;

import com.cysatia.yaodian.utils.LogUtils;

import java.util.Locale;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinYinManager {
	private static String TAG = "PinYinManager";
	private static HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	// 中文转换拼音
	public static String getPinyin(String s) {

		if (TextUtils.isEmpty(s))
			return "";

		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE); // 不加声调
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE); // 大写字母

		String pinyinStr = "";
		char[] chines = null;
		char newChar = ' ';
		char[] newArray = s.toCharArray();
		int iLen = newArray.length;
		// Finds the first non-whitespace character; if there is none, newChar stays a space and "
		// " is returned.
		for (int i = 0; i < iLen; i++) {
			if (!Character.isWhitespace(newArray[i])) {
				newChar = newArray[i];
				break;
			}
		}
		if (newChar >= 'a' && newChar <= 'z')
			pinyinStr = (newChar + "").toUpperCase(Locale.getDefault());
		else {
			chines = new char[1];
			chines[0] = newChar;
			// Other ASCII, such as digits, uppercase letters and punctuation, is returned
			// unchanged, e.g. "7up" gives "7".
			if (chines[0] >= 0 && chines[0] < 128) {
				return chines[0] + "";
			}
			try {
				String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(
								chines[0], format);
				if (pinyinArray == null)
					return chines[0] + "";
				// For a character with several readings only the first is used. A character
				// pinyin4j cannot map comes back unchanged, and a format error leaves the result
				// empty.
				pinyinStr = pinyinArray[0];
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				LogUtils.i(TAG, "==getPinyin,汉字转换拼音异常");
				e.printStackTrace();
			}
		}
		return pinyinStr;
	}

	// 获得首字母
	public static StringBuilder getStringFirstPinyin(String s) {

		StringBuilder builder = new StringBuilder();

		// s must not be null; an empty string gives an empty builder.
		char[] newArray = s.toCharArray();

		String pinyinStr = "";
		char newChar = ' ';
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE); // 不加声调
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE); // 大写字母
		for (int i = 0; i < newArray.length; i++) {
			newChar = newArray[i];

			if (Character.isWhitespace(newChar))
				continue;

			// Non-ASCII characters add the first letter of their first reading, or the character
			// itself when pinyin4j has no reading.
			if (newChar < 0 || newChar >= 128) {
				try {
					String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(
									newChar, format);
					if (pinyinArray == null) {
						builder.append(newChar);
						continue;
					}
					pinyinStr = pinyinArray[0];
					if (pinyinStr.length() > 0)
						pinyinStr = pinyinStr.substring(0, 1);
					LogUtils.i(TAG, "==PinYinMan -->" + pinyinStr);
					builder.append(pinyinStr);
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			} else {

				// Lowercase ASCII is uppercased and other ASCII is kept, with whitespace already
				// skipped, e.g. "ab 1" gives "AB1".
				if (newChar >= 'a' && newChar <= 'z') {
					pinyinStr = ((char) newChar + "").toUpperCase(Locale
							.getDefault());
					newChar = pinyinStr.charAt(0);
				}

				builder.append(newChar);

			}

		}
		return builder;
	}

}
