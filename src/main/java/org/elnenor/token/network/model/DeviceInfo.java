/*
 * Gson model describing the device, app and network that requests are sent from. Fields with
 * @SerializedName use snake_case or lower-case JSON keys. The rest, such as ID, ISP, model and
 * OSVersion, are serialized under their exact field names. Accessor names do not always follow
 * field names: getId reads ID, getIp reads IP, getOs reads OS and getMVersion reads mversion.
 */
package org.elnenor.token.network.model;

import com.google.gson.annotations.SerializedName;

public class DeviceInfo {
    private String ID;
    private String ISP;
    @SerializedName("location")
    private String location;
    private String model;
    private String manufacturer;
    @SerializedName("os")
    private String OS;
    private String OSVersion;
    private String capability;
    private String version;
    private String mversion;
    private String packageName;
    @SerializedName("device_type")
    private String deviceType;

    /**
     * mobileNo, sim_id, telecom, appGenId and hash_value have setters but no getters, so their
     * values only leave through serialization.
     */
    @SerializedName("mobile_no")
    private String mobileNo;
    @SerializedName("android_id")
    private String androidId;
    @SerializedName("device_id")
    private String deviceId;

    /**
     * The field app is bound to the app_name key and reached through getApp and setApp.
     */
    @SerializedName("app_name")
    private String app;
    @SerializedName("geo_code")
    private String geoCode;
    @SerializedName("ip")
    private String IP;
    @SerializedName("app_gen_id")
    private String appGenId;
    /**
     * serverGenId and avh have neither a setter nor a getter in this class, so they are filled
     * only by reflection, such as deserialization.
     */
    @SerializedName("server_gen_id")
    private String serverGenId;

    @SerializedName("sim_id")
    private String sim_id;
    @SerializedName("telecom")
    private String telecom;
    @SerializedName("hash_value")
    private String hash_value;
    @SerializedName("avh")
    private String avh;

    public void setISP(String ISP) {
        this.ISP = ISP;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMversion(String mversion) {
        this.mversion = mversion;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOS(String OS) {
        this.OS = OS;
    }

    public void setOSVersion(String OSVersion) {
        this.OSVersion = OSVersion;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Writes the sim_id field, which is bound to the sim_id JSON key.
     */
    public void setSimId(String simId) {
        this.sim_id = simId;
    }

    public void setTelecom(String telecom) {
        this.telecom = telecom;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getApp() {
        return app;
    }

    public String getCapability() {
        return capability;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getGeoCode() {
        return geoCode;
    }

    public String getId() {
        return ID;
    }

    public String getIp() {
        return IP;
    }

    public String getIsp() {
        return ISP;
    }

    public String getLocation() {
        return location;
    }

    public String getMVersion() {
        return mversion;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public String getOs() {
        return OS;
    }

    public String getOsVersion() {
        return OSVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setAndroidId(String android_id) {
        this.androidId = android_id;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setAppGenId(String appGenId) {
        this.appGenId = appGenId;
    }

    public void setCapability(String capability) {
        this.capability = capability;
    }


    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setGeoCode(String geoCode) {
        this.geoCode = geoCode;
    }

    /**
     * Writes hash_value, which is bound to the hash_value JSON key; there is no matching getter.
     */
    public void setHashValue(String hashValue) {
        this.hash_value = hashValue;
    }

    /**
     * setID and setIP keep the upper-case field spelling, while their getters are named getId and
     * getIp.
     */
    public void setID(String ID) {
        this.ID = ID;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }
}
