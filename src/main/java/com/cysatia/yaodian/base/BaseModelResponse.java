/*
 * Holds a result code, its explanation and a response number, each empty by default.
 */
package com.cysatia.yaodian.base;

import java.io.Serializable;

public class BaseModelResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	public String result_code = "";		//接口返回结果代码
	public String message = "";				//接口返回结果代码说明
	public String response_num = "";

}
