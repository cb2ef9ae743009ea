/*
 * Gathers values shared across the app as static fields of one holder class. These include string
 * keys for passing and storing data, user-facing progress and error messages, int codes for pages,
 * requests and results, and paging and countdown numbers. There is also key material for AES, RSA
 * and OTP use, and a set of remote image addresses. Callers read the fields by class name; nothing
 * is computed, and no method or call order is involved. Fields that are static final with literal
 * values are compile-time constants that Java copies into each caller, while the non-final ones
 * are read at run time and can be reassigned by any code.
 */
package com.prilero.legend.model.data;

/**
 * Declares no constructor, so Java supplies a public no-argument one, but every member is static
 * and no instance is needed. Some keys share a value: TAG and TAG1 both hold the same text, so
 * anything stored under one is found under the other. The int codes from 101 up to 9088 currently
 * all hold distinct values. The countdown pair works out to TIME divided by INTERVAL, 180000 /
 * 1000 = 180 one-second ticks, so changing either field changes that count.
 */
public class Constants {

    /**
     * Holds the standard HTTP header name User-Agent, spelled as HTTP defines it. Being final with
     * a literal value, it is inlined into callers, so a change here takes effect in other classes
     * only after they are recompiled.
     */
    public static final String userAgent = "User-Agent";

    /**
     * aes秘钥（测试密钥，AppToken 服务替身也用它；发布前换成正式密钥）
     */
    public static final String AESKey = "LegendTestAesKey";
    /**
     * aes秘钥（测试密钥，发布前换成正式密钥）
     */
    public static final String userAgentAESKey = "LegendTestUaKey0";

    /**
     * Ver
     * 版本号
     */
    public static final String Ver = "1.0";
    /**
     * 服务商Id
     */
    public static final String AccessId = "YOUR_ACCESS_ID";
    /**
     * 服务商key
     */
    public static final String AccessKey = "YOUR_ACCESS_KEY";


    /**
     * otp加密秘钥
     */
    public static final String OTPKey = "YOUR_OTP_KEY";

    /**
     * rsa公钥
     */
    public static final String publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAo1eicGt1AYn0/dLtJ94PAUuPl7vr1Mv096VXOB7DMjjbWoP5mI65Ryqp+p+iiOA9ghCdrwEWWXWbmWqOOuzjncNifpVFvYwscIJ3tvE4yOljMlUZAq56fVWwUx97YC46ozxBJRv95Oxa1sExj/63RYEY3X6UjzUcibTkUK/uOgEF57nZSxgiQpqYk+4ZxsZHhPVlJFkBvMuBgBjA4k8HWDcZOcTmMOHhlk8yk25QQKDdfhwKYt+n5Q8jqs7BjdMxHUj6xZyHpH6xa8km449nJ6jEMkC2GXmCvA504O9Tsjyq71goiNgJCWmJ8/jvPWXrtRxkDREgSP/nWtkOgoHNjwIDAQAB";

    /**
     * rsa 私钥（测试密钥，PKCS#8；AppToken 服务替身用它的公钥加密 OTPKEY、验签；发布前换成正式密钥）
     */
    public static final String privateKey = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgRFNlDUOGABqZq92perXrVB+gYTeyrpPkOo5J4LockuaoD60D89sZnlgkU0o0xRoWjAI7jUcUtfFsAnWzBGjqbK8WfSjC5tZZE2TG4QF6vRQTyuoNDTaOg/0cjw0TaKfbNbWNH2C4gCYqwdmA9cXqddK0+s/iIuPzIT0rPyetYzRYyxitk5WeSADPXIyKAXxcY7h94KCQmtLY7W8L19qQ2BK/R1b8y9mx0iRBt9a+s0kDzLHpbyLqa6T3YG2lw6f33pj8EUGsFsy9XM7smT9hwTMEIoahBqCHm6fadqNg+IqiwX58n2qpiciB0hMOOaWNODTt0aoVL55KJzhlzhu30O46Q40AmMZZvpN/oCf1JJZIAgjJ2Imu9hVDv6oCYPu7Cu2oakzPcR5fohSF1AD5/UyKs9Zckl1bZs8PC/9fhoiMe56gAuZO0kbtHHeDfEMsUvWjHItvQongghCB7ire5I1wjVhSU3yKtnmI17CwE8hS6swkoTu0cdgGYTm4+Hy+0uv50VaBkM+7I2cAvvjqmF4sNJ5RVYpiCIITL9U6AXZfnxu4D+4K7w0QxxK8kjQPKsS+upMl140dlSundyy7CaKMoKoZgCm6DRVV+kRjOo3cjCoVA5QtTZEpPmKlU2OzmxVfPv8FOUlXiXfPsAuaOOsPjf8inYcXUSzzk4N9bUvH2DGBRGCrkOcmerIk6KrEX6PaEQatGfQVZIAJ0piNqJLMJrqfy4be8UvCJUSiw+HnNer+VVAJ8xWyj2tAfW6WgQb7rlM8JfmmeppOKCg0lLTtVxjNtI7nC5pSg=";

    /**
     * 加盐
     */
    public static String jiaYan = "YOUR_SALT";

    /**
     * CurrentPage
     */
    public static String CurrentPage = "CurrentPage";

    /**
     * Unlike most keys here, this field is not final, so it is not a compile-time constant. Each
     * read fetches the current value, and any class can reassign it, which would change the key
     * for every later reader in the same process.
     */
    public static String mData = "mData";

    /**
     * current_page
     */
    public static String CURRENT_PAGE = "current_page";

    /**
     * currentIndex
     */
    public static String CURRENT_INDEX = "current_index";

    /**
     * index
     */
    public static String INDEX = "index";

    /**
     * APP_ID  微信
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";


    /**
     * current_account
     */
    public static final String CURRENT_ACCOUNT = "current_account";
    /**
     * orderIndex
     */
    public static final String ORDER_INDEX = "orderIndex";
    /**
     * merchantId
     */
    public static final String MERCHANTID = "merchantId";
    /**
     * orderId
     */
    public static final String ORDER_ID = "orderId";
    /**
     * data
     */
    public static final String TAG = "data";

    /**
     * data
     */
    public static final String TAG1 = "data";

    /**
     * map
     */
    public static final String TAG2 = "map";

    /**
     * title
     */
    public static String TITLE = "title";


    /**
     * flag
     */
    public static final String FLAG = "flag";

    /**
     * 获取验证码
     */
    public static final String GET_CAPTCHA_MSG = "获取验证码中,请稍候...";
    /**
     * 登录
     */
    public static final String LOGIN_MSG = "登录中，请稍候...";
    /**
     * 刷新数据
     */
    public static final String REFRESH_DATA_MSG = "刷新数据中，请稍候...";
    /**
     * 加载中
     */
    public static final String LOADING_MSG = "加载中，请稍候...";

    /**
     * 删除
     */
    public static final String DELETE_MSG = "删除中,请稍候...";

    /**
     * 提交
     */
    public static final String SUBMIT_MSG = "提交中，请稍候...";

    /**
     * VERIFY_TOKEN_MSG
     * 生成中
     */
    public static final String VERIFY_TOKEN_MSG = "生成中";

    /**
     * 数据解析失败
     */
    public static final String PARSE_DATA_ERROR = "数据解析失败！";

    /**
     * 购物车确认订单成功
     */
    public static final int CART_CONFIRM_ORDER_SUCCESS = 8001;

    /**
     * 选择时间成功
     */
    public static final int CALENDAR_CHOOSE = 9066;

    /**
     * 选择日期
     */
    public static final int CALENDAR_DATE = 9088;

    /**
     * page
     */
    public static final String PAGE = "page";
    /**
     * orderType
     */
    public static final String ORDER_TYPE = "orderType";
    /**
     * search_cate_id
     */
    public static final String SEARCH_CATE_ID = "search_cate_id";
    /**
     * home_tab_data
     */
    public static final String HOME_TAB_DATA = "home_tab_data";
    /**
     * search_merchant_id
     */
    public static final String SEARCH_MERCHANT_ID = "search_merchant_id";


    /**
     * is_at_order_center
     */
    public static final String IS_AT_ORDER_CENTER = "is_at_order_center";
    /**
     * is_at_hot_order
     */
    public static final String IS_AT_HOT_ORDER = "is_at_hot_order";
    /**
     * is_youpin_page
     */
    public static final String IS_YOUPIN_PAGE = "is_youpin_page";
    /**
     * is_first_open_app
     */
    public static final String IS_FIRST_OPEN_APP = "is_first_open_app";
    /**
     * is_agree_xieyi
     */
    public static final String IS_AGREE_XIEYI = "is_agree_xieyi";
    /**
     * net_error
     */
    public static final String NET_ERROR = "net_error";
    /**
     * search_shopcate_id
     */
    public static final String SEARCH_SHOPCATE_ID = "search_shopcate_id";
    /**
     * search_is_cut
     */
    public static final String SEARCH_IS_CUT = "search_is_cut";
    /**
     * search_hot_key
     */
    public static final String SEARCH_HOT_KEY = "search_hot_key";
    /**
     * search_sevenday_refund
     */
    public static final String SEARCH_SEVENDAY_REFUND = "search_sevenday_refund";
    /**
     * search_annual_fee
     */
    public static final String SEARCH_ANNUAL_FEE = "search_annual_fee";
    /**
     * recharge_money_sign
     */
    public static final String RECHARGE_MONEY_SIGN = "recharge_money_sign";

    /**
     * coupon_list_sign
     */
    public static final String COUPON_LIST_SIGN = "coupon_list_sign";
    /**
     * payment_sign
     */
    public static final String PAYMENT_SIGN = "payment_sign";
    /**
     * list_data
     */
    public static final String LIST_DATA = "list_data";

    /**
     * search_type
     */
    public static final String SEARCH_TYPE = "search_type";
    /**
     * operation_type
     */
    public static final String OPERATION_TYPE = "operation_type";
    /**
     * user_evaluation_type
     */
    public static final String USER_EVALUATION_TYPE = "user_evaluation_type";
    /**
     * user_header
     */
    public static final String USER_HEADER = "user_header";
    /**
     * type
     */
    public static final String TYPE = "type";
    /**
     * itemData
     */
    public static final String ITEM_DATA = "item_data";

    /**
     * SAVE_TYPE and UPDATE_TYPE form a two-value code, 0 and 1, and must stay different for a
     * comparison against them to tell the two cases apart. As final int constants with literal
     * values, both can serve as case labels in a switch.
     */
    public static final int SAVE_TYPE = 0;
    /**
     * Shares the number 1 with FIRST_PAGE; Java compares only the number, so the two cannot be
     * told apart if they are ever checked against the same variable.
     */
    public static final int UPDATE_TYPE = 1;

    /**
     * 更新主界面UI
     */
    public static final int UPDATE_MAIN_UI = 199;

    /**
     * first_page
     */
    public static final int FIRST_PAGE = 1;
    /**
     * page_size
     */
    public static final int PAGE_SIZE = 10;


    /**
     * shop_short_type
     */
    public static int SHOP_SHORT_TYPE = 9001;

    /**
     * shop_data
     */
    public static int SHOP_DATA = 9002;

    /**
     * merchant_id
     */
    public static int MERCHANT_ID = 9003;


    /**
     * 搜索页面
     */
    public static final int search_page = 101;

    /**
     * community_user_center
     */
    public static final int community_user_center = 201;
    /**
     * search_community
     */
    public static final int search_community = 202;
    /**
     * suntan_evaluate
     */
    public static final int suntan_evaluate = 203;
    /**
     * publish_suntan 晒单评价
     */
    public static final int publish_suntan = 204;
    /**
     * suntan_experience 体验官试用
     */
    public static final int suntan_experience = 205;
    /**
     * community_information_detail
     */
    public static final int community_information_detail = 206;
    /**
     * 消息中心页面
     */
    public static final int message_otification = 501;
    /**
     * 设置 页面
     */
    public static final int setting_page = 502;
    /**
     * 签到 页面
     */
    public static final int sign_in = 503;
    /**
     * 我的钱包 页面
     */
    public static final int my_wallet = 504;
    /**
     * 我的体验官 页面
     */
    public static final int experience = 505;
    /**
     * 全部订单页面
     */
    public static final int order_page = 506;
    /**
     * 优惠券页面
     */
    public static final int coupon_index = 507;
    /**
     * 分享有礼 页面
     */
    public static final int share_have_gift = 508;
    /**
     * 收货地址 页面
     */
    public static final int receiving_address = 509;
    /**
     * 历史与收藏 页面
     */
    public static final int history_and_collection = 510;
    /**
     * help_explain 页面
     */
    public static final int help_explain = 511;
    /**
     * online_service 页面
     */
    public static final int online_service = 512;

    /**
     * confirm_order
     */
    public static final int confirm_order = 601;

    /**
     * fragment 刷新数据
     */
    public static final int FRAGMENT_REFRESH_DATA = 7001;
    /**
     * test_payment_native
     */
    public static final int test_payment_native = 901;


    /**
     * 计时间隔 1s
     */
    public static final long INTERVAL = 1000;
    /**
     * 总计时长 3 * 60 * 1000L = 3min
     */
    public static final long TIME = 180000;

    /**
     * 测试图片
     */
    public static String test_pic_url = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1586425854112&di=c5f61bc48bb12b8b27325ea5a1af0a63&imgtype=0&src=http%3A%2F%2Fi0.hdslb.com%2Fbfs%2Farticle%2F0727f3f1e6eab44eab6f9672d84d4d7c95570fe0.jpg";


    /**
     * banner1 through banner4 hold remote image addresses as plain strings; nothing here checks or
     * loads them. They are non-final, so each read uses the current value, and a caller may point
     * them elsewhere at run time without other classes being recompiled.
     */
    public static String banner1 = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1578228664903&di=aebb367b8808750f0703c46067f5273b&imgtype=0&src=http%3A%2F%2Fimg.zcool.cn%2Fcommunity%2F01b266571dd33b32f875a3996d817b.jpg%401280w_1l_2o_100sh.jpg";


    /**
     * Reassignable like banner1, so code reading it sees whatever value was stored last in the
     * running process, not the literal written here.
     */
    public static String banner2 = "https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=1773501275,1890121409&fm=26&gp=0.jpg";


    /**
     * Kept as an exact string, with its embedded address already percent-encoded in the query, so
     * the text must be left unchanged when edited.
     */
    public static String banner3 = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1578228748782&di=f96d3f15a73c814e1370d11e311e5615&imgtype=jpg&src=http%3A%2F%2Fimg0.imgtn.bdimg.com%2Fit%2Fu%3D3374607585%2C4149387976%26fm%3D214%26gp%3D0.jpg";


    /**
     * Last of the four banner fields; they are separate fields rather than an array, so adding a
     * banner means declaring a new field here.
     */
    public static String banner4 = "https://ss1.bdstatic.com/70cFuXSh_Q1YnxGkpoWK1HF6hhy/it/u=3240796448,1066712047&fm=26&gp=0.jpg";


    /**
     * meinv_pic1 through meinv_pic9 follow the same pattern as the banner fields: mutable static
     * strings holding remote image addresses, numbered by suffix rather than kept in an array, so
     * code that wants all of them must name each one.
     */
    public static String meinv_pic1 = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1578317241276&di=7a5b076e1819a75bb2ba50a1d67e81b2&imgtype=0&src=http%3A%2F%2Fpic26.nipic.com%2F20130115%2F4853121_225517443000_2.jpg";
    public static String meinv_pic2 = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1578317241274&di=7ccc63bedfe75aeb33fbcf0796286844&imgtype=0&src=http%3A%2F%2F00.minipic.eastday.com%2F20170415%2F20170415170933_d0304d15b93b7025b2a045c4ff65baf3_13.jpeg";
    public static String meinv_pic3 = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1578317241274&di=99d22a838a777dd53c59a7e2321d9508&imgtype=0&src=http%3A%2F%2Fpic1.win4000.com%2Fmobile%2F2019-01-30%2F5c511a2c0dc0d.jpg";
    /**
     * Like its neighbours this field is public and not final, so any class can replace the
     * address, and the change is visible to every reader in the same process.
     */
    public static String meinv_pic4 = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1578317241276&di=17ee6d965220fcee871f6f33640abb75&imgtype=0&src=http%3A%2F%2F00.minipic.eastday.com%2F20170325%2F20170325161855_5864e3bb430ea85fee365bcc99539938_27.jpeg";
    public static String meinv_pic5 = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1578321039149&di=61f61665c27e8e693d8299ff52e3a615&imgtype=0&src=http%3A%2F%2Fpic45.nipic.com%2F20140716%2F18388303_164148810000_2.jpg";
    public static String meinv_pic6 = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1578321068003&di=dbba48c2bad12e22bb32b143447ad0f0&imgtype=0&src=http%3A%2F%2Fpic.jj20.com%2Fup%2Fallimg%2F1113%2F120519141500%2F191205141500-1-1200.jpg";
    public static String meinv_pic7 = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1587029891028&di=f3d075b0770193d86b706feed50e123a&imgtype=0&src=http%3A%2F%2Fpic.jj20.com%2Fup%2Fallimg%2F1113%2F041620103S8%2F200416103S8-3-1200.jpg";
    /**
     * Differs in form from most of its neighbours, carrying its image address directly in the path
     * and parameters rather than inside an encoded query, and it is read the same way, by its own
     * name.
     */
    public static String meinv_pic8 = "https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=3802197157,2579241241&fm=26&gp=0.jpg";


    /**
     * The last of the nine numbered image addresses; it is reassignable like the others, so code
     * reading it later sees whatever value was last stored.
     */
    public static String meinv_pic9 = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1582581415607&di=ac809a600bd0f3bfd609cca7e954dfe9&imgtype=0&src=http%3A%2F%2Fimg.kutoo8.com%2Fupload%2Fimage%2F24963183%2F6_960x540.jpg";

}
