/*
 * Adds nothing to BaseSocketModel; it only names the request type.
 */
package com.cysatia.yaodian.base;

public class BaseSocketModelRequest extends BaseSocketModel {
}
