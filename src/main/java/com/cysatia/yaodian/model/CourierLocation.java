/*
 * Holds position and address strings for a user, a pharmacy and an area, plus predicted time,
 * description and distance text.
 */
package com.cysatia.yaodian.model;

public class CourierLocation {
   public String user_pos="";
   public String user_address="";
   public String pharmacy_pos="";
   public String pharmacy_address="";
   public String area_pos="";
   public String area_address="";
   public String predict_time="";
   public String describe_info="";
   public String distance_info="";
}
