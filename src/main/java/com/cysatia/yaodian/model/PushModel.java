/*
 * Serializable holder for push message fields. All five are strings that start empty, and toString
 * prints each of them.
 */
package com.cysatia.yaodian.model;

import java.io.Serializable;

public class PushModel implements Serializable {
    /**
     * A fixed version id lets serialized instances be read back while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    public  String message_type_id="";
    public  String message_type="";
    public  String order_count="";
    public  String is_goto="";
    public  String message_url_title="";

    @Override
    public String toString()
    {
        return "PushModel [message_type_id=" + message_type_id + ", message_type=" + message_type +", order_count=" + order_count+ ", is_goto=" + is_goto+ ", message_url_title=" + message_url_title+"]";
    }
}
