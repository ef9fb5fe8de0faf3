/*
 * Declares no fields or methods; instances carry no data of their own.
 */
package com.cysatia.yaodian.base;

public class BaseModelPostRequest  {
}
