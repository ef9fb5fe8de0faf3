/*
 * Holds a title and a URL string, both empty by default.
 */
package com.cysatia.yaodian.model;

public class CommonProblem {
   public String cp_title = "";
   public String cp_url = "";
}
