/*
 * Builds OkGo POST requests for presenters. The parameter map, request type and a fresh
 * millisecond timestamp go through DataConvert.modelConvert, and the result is sent as the JSON
 * body to ApiUrl.BASE_URL or a given URL. Each request carries the device model and the stored
 * token as headers. The token comes from the first UserInfoModel row in LitePal and is empty when
 * there is none, which is the case after BaseFragment.reLoginAccount clears that table.
 */
package com.prilero.legend.view.base;

import com.blankj.utilcode.util.DeviceUtils;
import com.google.common.base.Strings;
import com.prilero.legend.model.data.DataConvert;
import com.prilero.legend.model.db.UserInfoModel;
import com.prilero.legend.model.url.ApiUrl;
import com.prilero.legend.utils.common.AESCBCUserAgentUtil;
import com.prilero.legend.utils.common.Logger;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

import java.util.Map;

import org.litepal.crud.DataSupport;

public class BasePresnter{

    /**
     * 创建POST请求
     */
    public PostRequest<String> postRequest(Map<String, Object> paramsMap, String requestType) {
        // Sends to ApiUrl.BASE_URL.
        return postRequest(ApiUrl.BASE_URL, paramsMap,requestType);
    }

    /**
     * 创建POST请求
     */
    public PostRequest<String> postRequest(String baseUrl, Map<String, Object> paramsMap, String requestType) {
        // A new timestamp for each request, passed into the converted body.
        String timeMillis = getCurrentTimeMillis();
        String paramStr = DataConvert.modelConvert(paramsMap, requestType, timeMillis);
        Logger.e("data", "ClientEuipment----->" + DeviceUtils.getModel());
        // 不在日志中输出令牌本身
        Logger.e("data", "Authorization----->" + (Strings.isNullOrEmpty(getToken()) ? "" : "***"));
        // Tagging with this presenter lets every request it created be cancelled together through
        // OkGo's cancel-by-tag.
        return OkGo.<String>post(baseUrl)
                .tag(this)
                .headers("ClientEuipment", DeviceUtils.getModel())
                .headers("Authorization", getToken())
                .upJson(paramStr);
    }

    public String getCurrentTimeMillis() {
        // Milliseconds since the epoch, as a decimal string.
        String timeMillis = String.valueOf(System.currentTimeMillis());
        Logger.e("data", "当前时间戳---> " + timeMillis);
        Logger.e("data", "时间戳长度---> " + timeMillis.length());
        return timeMillis;
    }

    /**
     * 加密数据
     * @param timeMillis 需要加密的字符串
     * @return
     */
    public String getEncryptTimeMillis(String timeMillis) {
        // Delegates to AESCBCUserAgentUtil.encrypt and returns its result unchanged.
        String encryptString = AESCBCUserAgentUtil.encrypt(timeMillis);
        return encryptString;
    }

    public String getToken(){
        // Reads only the first stored user row.
        UserInfoModel userInfoModel = DataSupport.findFirst(UserInfoModel.class);
        if (userInfoModel != null) {
            String token = userInfoModel.getToken();
            if (Strings.isNullOrEmpty(token)) {
                return "";
            } else {
                // The token is trimmed, so surrounding whitespace never reaches the header.
                return userInfoModel.getToken().trim();
            }
        } else {
            return "";
        }
    }

    public boolean isEmptyData(String data) {
        // Only null, "" and the exact text "[]" count as empty; "[ ]" does not.
        return Strings.isNullOrEmpty(data) || data.equals("[]");
    }
}
