/*
 * Adds nothing to BaseSocketModel; it only names the response type.
 */
package com.cysatia.yaodian.base;

public class BaseSocketModelResponse extends BaseSocketModel{
}
