/*
 * Builds the server endpoint URLs by appending a fixed path to BASE_URL, each in its own public
 * static field. All fields are computed once, when the class is initialised. Changing BASE_URL
 * later leaves every URL already built unchanged, so the system property must be set before the
 * class is first used.
 */
package com.lorvora.assistclient.constant;

/**
 * No field is final. A runtime write to any of them changes what later readers see, but the
 * derived URLs keep the base they were built with.
 */
public class AddressConstant {

    /**
     * Fallback for System.getProperty, so BASE_URL takes this value unless the property is set at
     * class load. Endpoint paths start with a slash, so the base carries no trailing slash.
     */
    private static String LINE_URL = "https://203.0.113.10/bk";
    private static String TEST_URL = "https://203.0.113.11/bk";

    // the system property assistclient.baseUrl, if set, points the app at another server
    public static String BASE_URL = System.getProperty("assistclient.baseUrl", LINE_URL);
    //获取验证码
    public static String URL_PHONE_MSG_CODE = BASE_URL + "/getnumCode";
    //注册
    public static String URL_REGIST = BASE_URL + "/register";
    //获取学校宿舍楼
    public static String URL_GET_SCHOOLLIST = BASE_URL + "/getSchoolList";

    //用户登录
    public static String URL_USER_LOGIN = BASE_URL + "/userLogin";
    //微信登录
    public static String URL_WECHAT_LOGIN = BASE_URL + "/wechatLogin";
    //设置密码
    public static String URL_SET_PASSWORD = BASE_URL + "/setPsd";
    //注册成为邦客
    public static String URL_EDIT_WAITER = BASE_URL + "/editAndApplyWaiter";
    //更改密码
    public static String URL_CHANGE_PASSWORD = BASE_URL + "/changePassword";
    //填写学校信息
    public static String URL_ADD_SCHOOLINFO = BASE_URL + "/addSchoolInfo";
    //获取七牛云token
    public static String URL_GET_QINIU_TOKEN = BASE_URL + "/getQiNiuToken";

    //我的个人信息
    public static String URL_PERSON_BK_INFO = BASE_URL + "/personBkInfo";
    //修改个人信息
    public static String URL_PERSON_INFO_UPDATE = BASE_URL + "/personInfoUpdate";
    //更改接单状态
    public static String URL_BK_SWITCH = BASE_URL + "/bkSwitch";
    //我的订单
    public static String URL_MY_GET_ORDERLIST = BASE_URL + "/myGetOrderList";
    //订单详情
    public static String URL_MY_ORDER_DETAILS = BASE_URL + "/myBkOrderDetails";
    //我的钱包
    public static String URL_MY_WALLET = BASE_URL + "/myWallet";
    //我的邦客生涯
    public static String URL_MY_BK_LIFE = BASE_URL + "/myBkLife";
    //推送设置
    public static String URL_PUSH_SETTING = BASE_URL + "/pushSetting";
    //绑定支付宝信息
    public static String URL_BINDING_ALIPAY = BASE_URL + "/bindingAlipay";

    //申请提现
    public static String URL_APPLYMONEY = BASE_URL + "/applyMoney";

    //快递扫描条形码
    public static String URL_DX_GET_SCANBARCODE = BASE_URL + "/dxGetScanBarcode";

    //发送扫描结果
    public static String URL_DX_SEND_SCANBARCODE = BASE_URL + "/dxSendScanBarcode";
    //邦客订单完成
    public static String URL_BK_ORDER_COMPLETE = BASE_URL + "/bkOrderComplete";
    //获取标签数量
    public static String URL_GET_MARK_NUM = BASE_URL + "/getMarkNum";
    //获取标签的基本信息
    public static String URL_GET_MYTIP_INFO = BASE_URL + "/getMytipInfo";
    //融云获取对应token
    public static String URL_RONG_TOKEN = BASE_URL + "/rongtoken";
    //抢单
    public static String URL_GET_ROB_ORDERLIST = BASE_URL + "/getRobOrderList";
    // 获取订单
    public static String URL_GET_ORDER = BASE_URL + "/getOrder";
    // 获取邦客开关状态
    public static String URL_GET_BK_SWITCH = BASE_URL + "/getBkSwitch";
    // 存储cid
    public static String URL_SAVE_CLIENT_ID = BASE_URL + "/saveClientID";
    // 删除抢单页面已完成订单
    public static String URL_DELETE_ORDER = BASE_URL + "/deleteAlreadyCompleteOrder";
    // 获取邦客设置状态
    public static String URL_GETBKSETTING = BASE_URL + "/getBKSetting";
    //获取任务达人信息
    public static String GET_MYTIPINFO = BASE_URL + "/getMytipInfo";
}
