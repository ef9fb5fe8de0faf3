/*
 * Hashes text for signing with the JDK MessageDigest MD5 implementation.
 */
package com.cysatia.yaodian.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5签名
 */
public class MD5Utils {

	/** 字符串UTF-8字节的MD5，32位小写十六进制 */
	public static String getMD5Str(String str) {
		try {
			// A null str throws NullPointerException here, outside the catch.
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(Charset.forName("UTF-8")));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff makes negative bytes print as two digits, so -1 becomes "ff";
				// %02x pads 10 to "0a".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// MD5 is a required algorithm on Java platforms, so this exception is rethrown
			// unchecked.
			throw new RuntimeException(e);
		}
	}
}
