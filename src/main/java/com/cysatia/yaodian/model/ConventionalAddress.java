/*
 * Wraps a list of SelectAddress entries that starts empty rather than null; toString prints the
 * list through each element's own toString.
 */
package com.cysatia.yaodian.model;

import java.util.ArrayList;
import java.util.List;

public class ConventionalAddress {
    public List<SelectAddress> address_arr = new ArrayList<SelectAddress>();

    @Override
    public String toString() {
        return "ConventionalAddress{" +
                "address_arr=" + address_arr +
                '}';
    }

}
