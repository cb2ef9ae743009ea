package com.prilero.legend.model.url;

public interface ApiUrl {

    /**
     * Host for the request method names below. The presenters pass these names as the second
     * argument of postRequest. The host is the system property apptoken.api.host, production without it.
     */
    String BASE_URL = System.getProperty("apptoken.api.host", "https://apptokenapi.tokenapp.example") + "/AppToken";//生产环境

    /**
     * 测试
     */
    String TEST = "TEST";
    ////////////////////////////  登录注册 ////////////////////////////

    String LoginSendSMS = "LoginSendSMS";//登录发送短信
    String Login = "Login";//登录

    ////////////////////////////  账号管理 ////////////////////////////
    String GetAcctList = "GetAcctList";//获取流水:用来获取当前账号下的流水记录
    String ChangeOTP = "ChangeOTP";//修改OTP，用来操作账户OTP
    String GetAccount = "GetAccount";//获取账号，用来获取当前账号下的绑定账号数据
    String VerifyToken = "VerifyToken";//验证口令，第三方需要获取当前口令时，可以使用此方法

    /**
     * The agreement texts are fetched from this separate host with a plain GET. The host is the system
     * property apptoken.agreement.host, production without it.
     */
    String AGREEMENT_BASE_URL = System.getProperty("apptoken.agreement.host", "http://oss1.tokenapp.example") + "/TokenApp/";
    String fuwu_xieyi = AGREEMENT_BASE_URL+"1.txt";
    String yinsi_xieyi = AGREEMENT_BASE_URL+"2.txt";
}
