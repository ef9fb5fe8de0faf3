/*
 * Holds only a list of PersonalPicItem, created empty.
 */
package com.cysatia.yaodian.model;

import java.util.ArrayList;
import java.util.List;

public class PersonalPic {
    public List<PersonalPicItem> pic_arr = new ArrayList<PersonalPicItem>();
}
