/*
 * Holds a drug or activity id and a detailed address; toString prints both.
 */
package com.cysatia.yaodian.model;

public class CustomSecretInfo {
    public String drug_id = "";//药品或者活动id
    public String detailed_address = "";//详细地址

    @Override
    public String toString() {
        return "CustomSecretInfo [drug_id=" + drug_id + ", detailed_address=" + detailed_address + "]";
    }
}
