/*
 * Builds the app's server endpoint URLs as string constants, each made by appending an action name
 * to BASE_URL. BASE_URL is read once, when the class is initialized, from the system property
 * baisheng.server, with a built-in default used when the property is absent. For example LOGIN
 * becomes BASE_URL followed by "clientApi!getClientLogin". Since every endpoint is derived from
 * BASE_URL at that moment, pointing the app at another server only requires setting that one
 * property before anything touches this class.
 */
package com.example.baisheng.utils;

public class NetInterface {
    //服务器地址（系统属性 baisheng.server 可改指别的服务器）
    public static final String BASE_URL = System.getProperty("baisheng.server", "https://203.0.113.10:8080/BSW/api/");
    //验证手机号
    public static final String VERIFICATION = BASE_URL+"clientApi!checkClientUnActivation";
    //验证手机号和短信验证码
    public static final String CHECKYZM = BASE_URL+"clientApi!checkClientUnActivationYzm";
    //设置账户密码信息
    public static final String SETPASSWORD = BASE_URL+"clientApi!setClientPwd";
    //登陆信息
    public static final String LOGIN = BASE_URL+"clientApi!getClientLogin";
    //广告页
    public static final String ADVERTISEMENT = BASE_URL+"advertisingApi!find";
    /**
     * Uses the same advertising service as ADVERTISEMENT, but calls the findByCommunityId action
     * instead of find.
     */
    public static final String IDADVERTISEMENT = BASE_URL+"advertisingApi!findByCommunityId";
    //用户信息
    public static final String USERINFORMATION = BASE_URL+"clientApi!getByMobile";
    //按手机号获取用户
    public static final String GETBYMOBILEPHONE = BASE_URL+"clientApi!getByMobile";
    //更新用户信息
    public static final String UPDATECLIENT = BASE_URL+"clientApi!update";
    //增加服务
    public static final String ADDSERVICE = BASE_URL+"servicePersonalApi!add";
    //得到服务
    public static final String GETSERVICE = BASE_URL+"servicePersonalApi!findByMobileAndCommunity";
    //得到投诉
    public static final String COMPLAINTS = BASE_URL+"complaintspersonalApi!findByMobileAndCommunity";
    //按小区查询投诉
    public static final String COMPLAINSU = BASE_URL+"complaintsApi!findByCommunityId";
    //增加客户投诉
    public static final String CMGETOUSU = BASE_URL+"complaintspersonalApi!add";
    //业主小区风采
    public static final String HIGHLIGHTS = BASE_URL+"highlightsApi!findByCommunityId";
    //星级服务
    public static final String POINTLIKE = BASE_URL+"pointlikeApi!getTitleByCommunityId";
    //点赞列表
    public static final String POINTLIKELIST = BASE_URL+"pointlikeApi!findByCommunityId";
    //星级服务点赞
    public static final String STAR = BASE_URL+"pointlikeApi!clickPointlike";
    //地址信息列表
    public static final String GETADDRESS = BASE_URL+"orderreceivingApi!findByClientId";
    //添加地址信息
    public static final String ADDADDRESS = BASE_URL+"orderreceivingApi!add";
    //修改地址信息
    public static final String UPDATEADD = BASE_URL+"orderreceivingApi!update";
    //删除地址信息
    public static final String DELADDRESS = BASE_URL+"orderreceivingApi!delete";
    //设置默认地址
    public static final String DEFAULTADDRESS = BASE_URL+"orderreceivingApi!setdefault";
    //小区信息
    public static final String FINDCOMMUNITY =  BASE_URL+"communityApi!find";
    //获取小区
    public static final String GETCOMMUNITY =  BASE_URL+"communityApi!get";
    //用户头像上传
    public static final String UPLOADPORTRAIT =  BASE_URL+"clientApi!upload";
    //用户头像上传个人
    public static final String USERGEREN =  BASE_URL+"clientApi!uploadHeadportrait";
    //业主公告
    public static final String GETANNOUNCEMENT =  BASE_URL+"announcementApi!findByCommunityId";
    //供婚置换进入二手房单页
    public static final String GETFINDBYSHOUSING =  BASE_URL+"listingsApi!get";
    //供婚置换列表显示
    public static final String FINDBYSTATUS =  BASE_URL+"listingsApi!findByStatus";
    //健康医疗
    public static final String HEALTHCARE = BASE_URL+"healthApi!find";
    //金融保险
    public static final String MONEYINSURANCE = BASE_URL+"insuranceApi!find";
    //旅游酒店
    public static final String TOURISTHOTEL = BASE_URL+"touristApi!find";
    //速递去水
    public static final String SPEEDWATER = BASE_URL+"rapidwaterApi!findByCommunityId";
    //家政
    public static final String JIAZHENG = BASE_URL+"housekeepingApi!findByCommunityId";
    //老年大学
    public static final String ELDERLYCOLLEGE = BASE_URL+"elderlycollegeApi!findByCommunityId";
    //VC学校
    public static final String VCSCHOOL = BASE_URL+"vcschoolApi!findByCommunityId";
    //俱乐部
    public static final String FREAKYCLUB = BASE_URL+"freakyclubApi!findByCommunityId";
    //商城列表
    public static final String SHOPPINGLIST = BASE_URL+"productApi!find";
    //商品分类
    public static final String PRODUCTCLASSIFY = BASE_URL+"categoryApi!find";
    //商品二级分类
    public static final String PRODUCTCLASSIFIES = BASE_URL+"categorysubApi!findByCategoryId";
    //列表显示
    public static final String PRODUCTLIST = BASE_URL+"productApi!findByCategoryIdAndCategorysubIdAndCommunityId";
    //服务列表
    public static final String SERVICELIEBIAO = BASE_URL+"serviceApi!findByCommunityId";
    //商品列表
    public static final String PRODUCTLISTNOCLASSIFY = BASE_URL+"productApi!findByCategoryIdAndCommunityId";
    //进入具体对象
    public static final String GETSHOPPINGID = BASE_URL+"productApi!get";
    /**
     * Builds exactly the same URL as GETSHOPPINGID, "productApi!get" on BASE_URL, so the two names
     * point at one endpoint and editing only one would make them differ.
     */
    public static final String PRODUCT = BASE_URL+"productApi!get";
    //加入购物车
    public static final String ADDBUYCAR = BASE_URL+"buyproductApi!addBuyproductToOrder";
    //购物车查询
    public static final String FINDBUYCAR = BASE_URL+"buyproductApi!findByClientId";
    //购物车增加
    public static final String PLUS = BASE_URL+"buyproductApi!addBuyproductToOne";
    //购物车减少
    public static final String MINUS = BASE_URL+"buyproductApi!addBuyproductToCutOne";
    //购物车删除
    public static final String BUYPRODUCTGOU = BASE_URL+"buyproductApi!delete";
    //提交订单
    public static final String MAKEORDER = BASE_URL+"orderApi!add";
    //再次提交订单
    public static final String SECMAKEORDER = BASE_URL+"orderApi!addAgain";
    //订单详情
    public static final String GETORDERDEFAULT = BASE_URL+"orderApi!get";
    //所有订单
    public static final String GETALLORDER = BASE_URL+"orderApi!find";
    //未支付订单
    public static final String GETPAYORDER = BASE_URL+"orderApi!findByUnPay";
    //订单支付取消
    public static final String CANCERORDER = BASE_URL+"orderApi!cancelPay";
    //支付方式
    public static final String GETPAYMETHOD = BASE_URL+"orderpaywayApi!find";
    
}
