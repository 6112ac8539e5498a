/*
 * Holds the endpoint addresses the app calls, as constants in an interface, so every field is
 * implicitly public, static and final. Most of the later fields are built by joining a base host
 * constant to a path. Because these are compile-time constant strings, Java copies their values
 * into each class that uses them, so a change here only takes effect in callers that are
 * recompiled. Several names hold exactly the same string, and each is its own constant, so editing
 * one address does not change its twins.
 */
package com.aldelix.lib.choose.cofig;

/**
 * Callers read these constants directly or implement the interface to use the names without a
 * prefix.
 */
public interface ChooseUrl {

	/**
	 * Address of an XML document on the data host's port 8081, kept separate from the API hosts
	 * below.
	 */
	public static final String UPDATE = "http://data.portal.example:8081/update/intro/android.xml";

	/** 价格摘要 **/
	public static final String SUMMARY = "http://test.api.valuation.example/v2/rest/ixrelia/params/summary";
	/** 行情 **/
	public static final String GET_HANGQING = "http://data.portal.example:8081/efdcthr/fyt_idata_supply_line.php";
	/** 搜索楼盘 **/
	public static final String SEARCH_HA = "http://test.api.valuation.example/v1/rest/citybase/fythalist";
	/** 楼盘价格范围 **/
	public static final String NEW_HA_PRICE_RANGE = "http://data.portal.example:8081/efdcthr/newhapricerange.php";
	/** 搜索房源 **/
	public static final String SEARCH_HOUSE = "http://test.api.valuation.example/v2/rest/ixrelia/deal/search";
	/** 行情 **/
	public static final String PRICE_SUMMARY = "http://test.api.valuation.example/v2/rest/creprice/pricesummary";
	/** 登录 **/
	public static final String LOGIN = "https://test.api.valuation.example/sup/v2/user/login";
	/**
	 * Same literal as ADVERTISE_AGENTS further down; the two are independent strings and must be
	 * edited separately.
	 */
	public static final String TRADE_WEB="http://m.portal.example/beijing/coapp.html";

	// 测试服
	public static final String BASE_URL_S1 = "http://test.api.valuation.example";
	// 正式服
	public static final String BASE_URL_S2 = "http://api.valuation.example";
	/**
	 * Built on BASE_URL_S2 while the neighbouring paths use BASE_URL_S1, so the city list keeps
	 * using that host even if the S1 constant is changed.
	 */
	public static final String CITY_LIST = BASE_URL_S2 + "/v1/rest/citybase/citydistrict";
	/** 房源图片 **/
	public static final String HOUSE_IMAGE = BASE_URL_S1 + "/v2/rest/ixrelia/deal/image";
	/** banner图片 **/
	public static final String BANNER = "http://images.portal.example/images/intermediary_banner.png";
	/** 中介宣传页 **/
	public static final String ADVERTISE_AGENTS = "http://m.portal.example/beijing/coapp.html";
	/** 银行宣传页 **/
	public static final String ADVERTISE_BANK = "http://m.portal.example/beijing/bankapp.html";
	// ------------------------------------------------------------------------------------
	// 开始添加有关房产经纪的后台接口地址；
	// ------------------------------------------------------------------------------------
	/** 评估数据提交--匹配户型(新增) **/
	public static final String ADD_EVALUATE = "http://data.portal.example:8081/data_member/addevaluatinglog.php";
	/** 评估数据提交--匹配户型(修改) **/
	public static final String UPDATE_EVALUATE = "http://data.portal.example:8081/data_member/updatevalog.php";
	/** 户型匹配--查询评估提交的要询价的房源id列表 **/
	public static final String GET_EVALUATE_LOG = "http://data.portal.example:8081/data_member/getevaluatinglog.php";
	/** 户型匹配--添加套内(修改) **/
	public static final String UPDATE_SUITS = "http://data.portal.example:8081/data_member/updatesuit.php";
	/** 户型匹配--添加套内(新增) **/
	public static final String ADD_SUITS = "http://data.portal.example:8081/data_member/addsuits.php";
	/** 户型匹配--评估套内(出租、出售) **/
	public static final String EVALUATE_SUIT = "http://data.portal.example:8081/fundon/comdata.php";
	// ------------------------------------------------------------------------------------
	// 房产经纪人的接口
	// ------------------------------------------------------------------------------------
	/** 专业技能检测 - 专业分析接口 **/
	public static final String SAVE_HANGQING = "http://api.valuation.example/v1/rest/comdata/addadvisorylog";
	/**
	 * Push registration and the test send go to the push host, while unregistration below goes to
	 * the API host.
	 */
	public static final String PUSH_REGIST = "http://push.portal.example/webservice/adduser.html";
	/**
	 * Ends with "?", so a caller can append query parameters such as "key=value" straight onto the
	 * string to form the request address.
	 */
	public static final String PUSH_UNREGIST = "http://api.valuation.example/v1/rest/account/delpushuser?";
	/**
	 * Shares the push host with PUSH_REGIST, so a change of push host has to be made in both
	 * literals.
	 */
	public static final String PUSH_TEST_SEND = "http://push.portal.example/webservice/addmessage.html";
	/**
	 * Base for the account endpoints that follow; it uses https on the test host and differs from
	 * BASE_URL_S1 in its scheme.
	 */
	public static final String BASE_URL_NEW_USER_SYS = "https://test.api.valuation.example";
	/** 房产经纪新的注册接口 **/
	public static final String NEW_REGIST = BASE_URL_NEW_USER_SYS + "/sup/v2/user/register";
	/** 介绍人电话号码验证 **/
	public static final String PHONE_VERIFY = BASE_URL_NEW_USER_SYS + "/sup/v2/user/userVerify";
	/** 短信验证 **/
	public static final String VERIFY_SMS = BASE_URL_NEW_USER_SYS + "/sup/v2/phone";
	/** 修改用户信息 **/
	public static final String UPDATE_USERINFO = BASE_URL_NEW_USER_SYS + "/sup/v2/user/account-update";
	/** 修改用户手机号码 **/
	public static final String UPDATE_PHONE = BASE_URL_NEW_USER_SYS + "/sup/v2/user/phone-update";
	/** 修改密码 **/
	public static final String UPDATE_PWD = BASE_URL_NEW_USER_SYS + "/sup/v2/account/password-reset";
	/** 重置密码  **/
	public static final String PWD_RESET = BASE_URL_NEW_USER_SYS + "/sup/v2/account/password-reset-phone";
	/** 获取用户信息  **/
	public static final String GET_USER_INFO_NEW = BASE_URL_NEW_USER_SYS + "/sup/v2/user/account";
	
	/** 获取中介的详细信息 **/
	public static final String GET_USER_INFO = BASE_URL_S1 + "/v2/rest/cityhouse/userInfo";
	/** 获取短信验证码 **/
	public static final String SMS_CODE = BASE_URL_NEW_USER_SYS + "/sup/v2/phone";
	/** 经纪人注册 **/
	public static final String REGIST = BASE_URL_S1 + "/v2/rest/cwagent/register";
	/** 服务过的小区 **/
	public static final String SERVE_COMMUNITY = BASE_URL_S1 + "/v2/rest/cwagent/serviceha";
	/** 收藏房源信息 **/
	public static final String COLECT_HOUSE = BASE_URL_S1 + "/v2/rest/cityhouse/myCollection";
	/** 收藏楼盘信息 **/
	public static final String COLLECT_HA = BASE_URL_S1 + "/v2/rest/cityhouse/interestHa";
	/** 已发布的房源 **/
	public static final String RELEASED_HA_LIST = BASE_URL_S1 + "/v2/rest/ixrelia/house";
	/** 二手房上、下架接口 **/
	public static final String SOLDOUT_HA = BASE_URL_S1 + "/v2/rest/ixrelia/house";
	/** 更新房源 **/
	public static final String EDIT_HA = BASE_URL_S1 + "/v2/rest/ixrelia/house";
	/** 刷新已发布房源 **/
	public static final String REFRESH_RELEASED_HA = BASE_URL_S1 + "/v2/rest/ixrelia/house/refresh";
	/** 发布户型 **/
	public static final String RELEASE_SUIT = BASE_URL_S1 + "/v2/rest/ixrelia/house";
	/** 上传户型图 **/
	public static final String UPLOAD_HOUSE_IMG = BASE_URL_S1 + "/v2/rest/ixrelia/house/image";
	/** 楼盘户型图片 **/
	public static final String HA_HOUSE_LAYOUT = BASE_URL_S1 + "/v2/rest/ixrelia/ha/layoutpic";
	/** 获取房源详情 **/
	public static final String HOUSE_DETAIL = BASE_URL_S1 + "/v2/rest/ixrelia/deal/search";
	/** 提交交易信息 **/
	public static final String TRADE = BASE_URL_S1 + "/v2/rest/cwagent/trade";
	/** 查询预约列表 **/
	public static final String SUBSCRIBE_HOUSE = BASE_URL_S1 + "/v2/rest/cwagent/addTrade";
	/** 获取房源状态 **/
	public static final String HOUSE_STATE = BASE_URL_S1 + "/v2/rest/cwagent/houseState";
	/** 客户管理列表 **/
	public static final String CUSTOMER = BASE_URL_S1 + "/v2/rest/cwagent/custom";
	/** 楼盘房源数量查询  **/
	public static final String TIAOJIAN_COUNT = BASE_URL_S1 + "/v2/rest/cityhouse/deal/searchHouse";
}
