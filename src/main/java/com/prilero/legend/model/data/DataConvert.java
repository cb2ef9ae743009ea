/*
 * Builds the JSON body for a network request. A RequestModel is filled with a timestamp, device
 * model and SDK version, app version, client IP, the upper-cased method name, AES-encrypted
 * parameters and an RSA signature, then serialized with Gson. When no parameters are given, the
 * token comes from the first stored UserInfoModel, and the signing key is read from Constants.
 */
package com.prilero.legend.model.data;

import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.google.common.base.Strings;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.prilero.legend.model.db.UserInfoModel;
import com.prilero.legend.model.net.RequestModel;
import com.prilero.legend.utils.alipay.SignUtils;
import com.prilero.legend.utils.common.AESCBCUtil;
import com.prilero.legend.utils.common.GsonUtil;
import com.prilero.legend.utils.common.Logger;

import java.util.HashMap;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class DataConvert {
    /**
     * The same timeMillis value goes into both the timestamp field and the signed string, so both
     * carry one value. reqMethod must be non-null because it is upper-cased right away.
     */
    public static String modelConvert(Map<String, Object> paramsMap, String reqMethod, String timeMillis) {

        Logger.e("data", "-------------------------华丽丽的分割线--------------------------");

        Logger.e("data", "测试方法------------>" + reqMethod);
        String reqMethodToUp = reqMethod.toUpperCase();
        RequestModel model = new RequestModel();
        // A null map is replaced by one holding only a "Token" entry. The token stays empty when
        // no user row is stored, so the request is still built.
        if (paramsMap == null) {
            paramsMap = new HashMap<>();
            String token = "";
            UserInfoModel infoModel = DataSupport.findFirst(UserInfoModel.class);
            if (infoModel != null)
                token = infoModel.getToken();
            paramsMap.put("Token", token);
        }
        //第0步 时间戳
        model.setTimestamp(timeMillis);
        //第1步 设备信息
        String equipmentStr = DeviceUtils.getModel() + "#" + DeviceUtils.getSDKVersionName();
        model.setEquipment(equipmentStr);
        //第2步 APP版本号信息
        String versionName = AppUtils.getAppVersionName();
        model.setAppVer(versionName);
        //第3步 获取IP
        String clientIp = "192.168.3.122";
        // The address lookup tries the general IPv4 lookup first, then the Wi-Fi address, and
        // keeps the fixed default only if both are empty.
        String ipAddress = NetworkUtils.getIPAddress(true);
        if (!Strings.isNullOrEmpty(ipAddress)) {
            clientIp = ipAddress;
            Logger.e("data", "ClientIp--->IP地址：" + clientIp);
        } else {
            String ipAddressByWifi = NetworkUtils.getIpAddressByWifi();
            if (!Strings.isNullOrEmpty(ipAddressByWifi)) {
                clientIp = ipAddressByWifi;
                Logger.e("data", "ClientIp--->WiFi IP：" + clientIp);
            } else
                Logger.e("data", "ClientIp--->默认IP：" + clientIp);
        }
        model.setClientIp(clientIp);
        //第4步 设置方法
        model.setMethod(reqMethodToUp);
        //入参
        String paramejson = GsonUtil.mapToJson(paramsMap);
        Logger.e("data", "入参的原始字符串---> \r\n " + paramejson);
        //第5步 入参加密，字节流转十六进制
        String dataParams = AESCBCUtil.encrypt(paramejson);
        // The result is upper-cased only when non-empty, so a null result reaches setDataParams
        // unchanged.
        if (!Strings.isNullOrEmpty(dataParams)) {
            dataParams = dataParams.toUpperCase();
        }
        Logger.e("data", "入参的AES加密后---> \r\n" + dataParams);
        model.setDataParams(dataParams);
        //第6步 签名
        String signStr = "YOUR_APP_ID" + timeMillis + "1.01" + "YOUR_CLIENT_KEY";
        Logger.e("data", "签名相关********************************> ");
        Logger.e("data", "签名相关********************************> ");
        String rsaString = Constants.privateKey;
        String sign = SignUtils.signWithRsa2(signStr, rsaString);
        Log.e("data", "公钥长度----->" + Constants.publicKey.length());
        Log.e("data", "私钥长度----->" + rsaString.length());
        Log.e("data", "签名后的字符串-----> \r\n" + sign);
        model.setSign(sign);
        Logger.e("data", "签名相关********************************> ");
        Logger.e("data", "签名相关********************************> ");
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        return gson.toJson(model);
    }
}
