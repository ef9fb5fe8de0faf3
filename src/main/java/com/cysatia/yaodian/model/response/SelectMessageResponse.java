/*
 * Response model whose result_json carries a list of MessageCon entries, and toString prints only
 * that list.
 */
package com.cysatia.yaodian.model.response;

import com.cysatia.yaodian.base.BaseModelResponse;
import com.cysatia.yaodian.model.MessageCon;

import java.util.ArrayList;
import java.util.List;

public class SelectMessageResponse extends BaseModelResponse {

    private static final long serialVersionUID = 1L;
    /**
     * Starts as an empty ArrayList, so a fresh instance's toString prints the list as "[]".
     */
    public List<MessageCon> result_json = new ArrayList<MessageCon>();

    @Override
    public String toString() {
        return "QueryDrugResponse [result_json="
                + result_json + "]";
    }
}
