/*
 * Builds one shared DeviceInfo snapshot from the Android ID, build constants, the app's package
 * and version, the network operator name, the first non-loopback IPv4 address and the last known
 * location. Every public entry point (collectDeviceInfo, init, initialize, refreshDeviceInfo,
 * bindActivity) runs the same synchronized two-argument collectDeviceInfo. That method fills a
 * fresh DeviceInfo and stores it in the field only at the end. getDeviceInfo and getDeviceDetails
 * return whatever the last collection stored, so both return null until one of those entry points
 * has run.
 */
package org.elnenor.token.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import org.elnenor.token.network.model.DeviceInfo;

/**
 * Collects what the device reports (ids, OS, model, app version, network, location) into the DeviceInfo that
 * requests carry.
 */
public class DeviceInfoHelper {

    /**
     * Created lazily by the synchronized getInstance, so one helper serves the whole process.
     */
    private static DeviceInfoHelper instance;

    /**
     * Null until the first collection finishes; each collection replaces it with a new object
     * rather than changing the old one.
     */
    private DeviceInfo deviceInfo;

    private DeviceInfoHelper() {
    }

    public static synchronized DeviceInfoHelper getInstance() {
        if (instance == null) {
            instance = new DeviceInfoHelper();
        }
        return instance;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public DeviceInfo getDeviceDetails() {
        return deviceInfo;
    }

    public void collectDeviceInfo(Context context) {
        collectDeviceInfo(context, null);
    }

    public void init(Context context) {
        collectDeviceInfo(context, null);
    }

    public void init(Context context, Activity activity) {
        collectDeviceInfo(context, activity);
    }

    public void initialize(Context context, Activity activity) {
        collectDeviceInfo(context, activity);
    }

    public void refreshDeviceInfo(Context context, Activity activity) {
        collectDeviceInfo(context, activity);
    }

    public void bindActivity(Context context, Activity activity) {
        collectDeviceInfo(context, activity);
    }

    /**
     * Reads the device's values; the activity, when given, is not needed beyond its context.
     */
    public synchronized void collectDeviceInfo(Context context, Activity activity) {
        Context appContext = context.getApplicationContext();
        DeviceInfo info = new DeviceInfo();
        // The same Android ID goes into three fields (androidId, deviceId, ID), so they always
        // agree within one snapshot.
        String androidId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        info.setAndroidId(androidId);
        info.setDeviceId(androidId);
        info.setID(androidId);
        info.setOS("Android");
        info.setOSVersion(Build.VERSION.RELEASE);
        info.setManufacturer(Build.MANUFACTURER);
        info.setModel(Build.MODEL);
        info.setPackageName(appContext.getPackageName());
        info.setApp(appContext.getPackageName());
        info.setDeviceType("MOB");
        info.setCapability("5200000200010004000639292929292");
        // If the package lookup fails, the exception is logged, both version fields stay unset,
        // and the rest of the collection continues.
        try {
            PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            info.setMversion(packageInfo.versionName);
            info.setVersion(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger.getInstance().logException(e);
        }
        TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony service, both operator fields get an empty string rather than null.
        String operator = telephonyManager != null ? telephonyManager.getNetworkOperatorName() : "";
        info.setISP(operator);
        info.setTelecom(operator);
        info.setIP(localIpAddress());
        Location location = lastLocation(appContext);
        // Latitude 12.5 and longitude 77.25 give "12.5,77.25"; with no cached fix the value is
        // "0.0,0.0".
        String geoCode = location != null ? location.getLatitude() + "," + location.getLongitude() : "0.0,0.0";
        info.setGeoCode(geoCode);
        info.setLocation(geoCode);
        deviceInfo = info;
    }

    private String localIpAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.getInstance().logException(e);
        }
        return "127.0.0.1";
    }

    /**
     * Walks the enabled providers in the order LocationManager lists them and returns the first
     * cached fix; it never requests a new one. A missing location permission raises
     * SecurityException, which is logged, and the method returns null, so the caller uses
     * "0.0,0.0".
     */
    private Location lastLocation(Context context) {
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            }
        } catch (SecurityException e) {
            AppLogger.getInstance().logException(e);
        }
        return null;
    }
}
