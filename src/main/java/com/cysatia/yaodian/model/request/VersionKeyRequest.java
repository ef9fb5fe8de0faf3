/*
 * Adds only an explicit empty constructor and has no fields of its own.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

public class VersionKeyRequest extends BaseModelPostRequest {

	public VersionKeyRequest() {

	}
}
