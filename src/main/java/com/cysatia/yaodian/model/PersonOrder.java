/*
 * Holds one order summary as strings plus a DrugImage list. Every field starts empty, so none is
 * null unless it is replaced.
 */
package com.cysatia.yaodian.model;

import java.util.ArrayList;
import java.util.List;

public class PersonOrder {
    public String order_id = "";
    public String horseman_image = "";
    public String horseman_name = "";
    public String horseman_phone = "";
    public String horseman_state_info = "";
    public List<DrugImage> image_arr = new ArrayList<DrugImage>();
    public String order_state_show = "";
    public String residue_time_show = "";
    public String place_order_time = "";
    public String horseman_can_track = "";
}
