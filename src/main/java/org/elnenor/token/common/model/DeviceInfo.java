/*
 * A Gson-mapped description of a device with no Parcelable support. Unannotated fields use the
 * field name itself as the JSON key.
 */
package org.elnenor.token.common.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class DeviceInfo {
   public String os;

   /**
    * Maps to the key "appGenId", which is separate from app_gen_id below (key "app_gen_id"). The
    * two are filled independently.
    */
   public String appGenId;

   public String deviceId;

   public String ip;

    @SerializedName("model")
   public String model;

   public String telecom;

    @SerializedName("capabilities")
   public  String capability;

    @SerializedName("manufacturer")
   public String manufacturer;

    /**
     * The JSON key is "OSVersion", with the capitals exactly as shown.
     */
    @SerializedName("OSVersion")
   public String osVersion;

    @SerializedName("android_id")
   public String androidId;

    @SerializedName("device_type")
   public String deviceType;

    @SerializedName("app_name")
   public String appName;

    @SerializedName("location")
   public String location;

    @SerializedName("sim_id")
   public String simId;

   public String ISP;

   public String ID;

    @SerializedName("geo_code")
   public String geoCode;

    @SerializedName("app_gen_id")
   public String app_gen_id;

   public String version;

   public String mversion;

   public String packageName;

    @SerializedName("mobile_no")
   public String mobileNo;
}
