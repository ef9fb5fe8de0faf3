/*
 * Holds a contact type and message string, both empty by default; toString prints both.
 */
package com.cysatia.yaodian.model;

public class ContactMe {

    public String contact_me_type = "";//类型
    public String contact_me_message = "";

    @Override
    public String toString() {
        return "ContactMe [contact_me_type=" + contact_me_type + ", contact_me_message=" + contact_me_message + "]";
    }


}
