/*
 * Holds one delivery address record as public fields, with both the ids and the names of province,
 * city and zone, and a default flag.
 */
package com.kw13.patient.model.bean;

public class AddressBean {
    public boolean is_default;
    public int patient_id;
    public String name;
    public String phone;
    public int zone_id;
    public int province_id;
    public int city_id;
    public int id;
    public String updated_at;
    public String created_at;
    public Object postcode;
    public String city;
    public String province;
    public String address;
    public String zone;
}
