/*
 * Declares no fields beyond what BaseModelPostRequest provides.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

public class FirstSharedRequest extends BaseModelPostRequest{
	
}
