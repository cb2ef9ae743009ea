/*
 * Holds the fields of one API request envelope as a serializable bean with getters and setters.
 * AppId and Ver start with fixed defaults, and the other fields stay null until they are set. The
 * equipment and client IP accessors fill themselves from the device through utilcode's DeviceUtils
 * and NetworkUtils, so their values reflect the device at the moment of the call.
 */
package com.prilero.legend.model.net;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.google.common.base.Strings;

import java.io.Serializable;

public class RequestModel implements Serializable {

    /**
     * Sign, Timestamp, Method and DataParams are only stored and returned here; nothing in this
     * class computes them.
     */
    private String Sign;
    private String Timestamp;
    private String AppId = "10007";
    private String Equipment;
    private String Ver = "1.0";
    private String AppVer;
    private String ClientIp;
    private String Method;
    private String DataParams;

    public String getAppId() {
        return AppId;
    }

    public void setAppId(String appId) {
        AppId = appId;
    }

    public String getTimestamp() {
        return Timestamp;
    }

    public void setTimestamp(String timestamp) {
        Timestamp = timestamp;
    }

    public String getSign() {
        return Sign;
    }

    public void setSign(String sign) {
        Sign = sign;
    }

    public String getEquipment() {
        // The result is built on every call as the model, then &, then the SDK version name, so a
        // model X running version 11 gives X&11.
        String versionName = DeviceUtils.getSDKVersionName();
        String model = DeviceUtils.getModel();
        return model + "&" + versionName;
    }

    public void setEquipment(String equipment) {
        // A null or empty argument falls back to the same device string the getter builds; any
        // other value is stored as given.
        if (Strings.isNullOrEmpty(equipment)) {
            //获取设备：型号+版本号，使用&进行连接
            String versionName = DeviceUtils.getSDKVersionName();
            String model = DeviceUtils.getModel();
            Equipment = model + "&" + versionName;
        } else {
            Equipment = equipment;
        }
    }

    public String getVer() {
        return Ver;
    }

    public void setVer(String ver) {
        Ver = ver;
    }

    public String getAppVer() {
        return AppVer;
    }

    public void setAppVer(String appVer) {
        AppVer = appVer;
    }

    public String getClientIp() {
        // Tries the Wi-Fi address first and calls getIPAddress(true) only when that is null or
        // empty. The fixed literal is returned only when both lookups give null or empty.
        String ip = "192.168.3.122";
        String ipAddressByWifi = NetworkUtils.getIpAddressByWifi();//WIFI
        if (Strings.isNullOrEmpty(ipAddressByWifi)) {
            String ipAddress = NetworkUtils.getIPAddress(true);//GPRS
            if (!Strings.isNullOrEmpty(ipAddress)) {
                ip = ipAddress;
            }
        } else {
            ip = ipAddressByWifi;
        }
        return ip;
    }

    public void setClientIp(String clientIp) {
        // Uses the same lookup order as getClientIp, but only when the argument is null or empty;
        // a non-empty argument is stored unchanged.
        if (Strings.isNullOrEmpty(clientIp)) {
            String ipAddressByWifi = NetworkUtils.getIpAddressByWifi();//WIFI
            if (Strings.isNullOrEmpty(ipAddressByWifi)) {
                String ipAddress = NetworkUtils.getIPAddress(true);//GPRS
                if (Strings.isNullOrEmpty(ipAddress)) {
                    ClientIp = "192.168.3.122";
                } else {
                    ClientIp = ipAddress;
                }
            } else {
                ClientIp = ipAddressByWifi;
            }
        } else {
            ClientIp = clientIp;
        }
    }

    public String getMethod() {
        return Method;
    }

    public void setMethod(String method) {
        Method = method;
    }

    public String getDataParams() {
        return DataParams;
    }

    public void setDataParams(String dataParams) {
        DataParams = dataParams;
    }
}
