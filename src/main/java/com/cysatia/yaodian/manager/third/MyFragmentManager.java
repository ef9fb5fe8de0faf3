/*
 * Declares an empty public class with no fields or methods.
 */
package com.cysatia.yaodian.manager.third;

public class MyFragmentManager {
}
