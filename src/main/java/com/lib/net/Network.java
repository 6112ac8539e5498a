/*
 * Builds endpoint URLs from a RequestID and runs HTTP requests against them. getUrl maps an id,
 * plus a city code for the city-scoped hosts, to a URL string. Most asynchronous getData,
 * getDatas, postData, postDatas and deleteData overloads resolve that URL and send the request
 * through a new AsyncHttpClient created for that call. They decode the body with the platform
 * charset, pass it and the id to ParseUtil.parse, and hand the result to an IDataListener, or to
 * an IData_Code_Listener together with the HTTP status. Two getData overloads check ACache before
 * the request and store the parsed result after delivering it. HttpGet and HttpGetThrowException
 * are blocking URLConnection versions that return the body text and unwrap gzip; they differ in
 * their timeouts and in whether a failure becomes null or is thrown.
 */
package com.lib.net;

import com.lib.entity.ImageInfo;
import com.lib.io.IOTools;
import com.lib.parse.ParseUtil;
import com.lib.util.ACache;
import com.lib.util.Constants;
import com.mivenia.module.net.LC;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

public class Network {

    /**
     * Base prefix, ending in a slash, that getUrl puts in front of the sup/v2 user, phone and
     * account paths. It is a non-final static and is read on every getUrl call, so reassigning it
     * changes those ids' URLs from the next call onward.
     */
    private static String TEST_URL = "https://api.valuation-hub.example/";
    /**
     * Base prefix, ending in a slash, for the v2/rest househub, pricehub and cwagent paths. Like
     * TEST_URL, it is read each time getUrl runs and is not captured once.
     */
    private static String TEST_URL_two ="http://test.api.price-hub.example/";

    /**
     * Connect and read timeouts in milliseconds (30 * 1000 = 30 seconds), used only by HttpGet.
     * They are public and mutable, so a change applies to later HttpGet calls.
     * HttpGetThrowException and the asynchronous methods set their own fixed values.
     */
    public static int ConnectTimeout = 30 * 1000;
    public static int ReadTimeout = 30 * 1000;


    public static InputStream openHttpGetStream(String url) {
        return null;
    }


    /**
     * Passes no city code. The city-scoped ids (fythadetail, addorder, delorder, getorder,
     * search_list_new, fyt_haimages) then get the text null as their first host label, because
     * Java string concatenation renders a null reference that way. Use the two-argument form for
     * those ids.
     */
    public static String getUrl(RequestID id) {
        return getUrl(id, null);
    }

    /**
     * A pure lookup from id to endpoint string, with no I/O. url starts empty and each case
     * overwrites it, so an id that assigns nothing returns an empty string. line_bar does this,
     * and so does supply_get, which has no case and falls to default. cityCode is read only by the
     * city-scoped cases, where it becomes the first host label; for example, qd gives a host that
     * begins with qd. followed by the shared domain.
     */
    public static String getUrl(RequestID id, String cityCode) {
        String url = "";
        switch (id) {

            case line_bar:// Echart 折线、柱状图

                break;

            case getusersinfo:// 根据uid和serid得到retails
                url = "http://fyt.house-hub.example:8081/accounts/getusersinfo.php";
                break;

            case fythadetail:// 楼盘数据
                url = "http://" + cityCode + ".house-hub.example/webservice/fythadetail.html";
                break;

            case article_list:// 楼文章
                url = "http://qd.house-hub.example/webservice/article_list.html";
                break;

            case article_video_list:// 楼视频
                url = "http://qd.house-hub.example/webservice/article_video_list.html";
                break;

            case article_comment_list:// 楼文章评论
                url = "http://qd.house-hub.example/webservice/article_comment_list.html";
                break;

            case article_video_comment_list:// 楼视频评论
                url = "http://qd.house-hub.example/webservice/article_video_comment_list.html";
                break;

            case article_video_comment:// 楼视频评论UP
                url = "http://qd.house-hub.example/webservice/article_video_comment.html";
                break;

            case article_comment:// 楼文章评论UP
                url = "http://qd.house-hub.example/webservice/article_comment.html";
                break;

            case dealhalist:// 近期成交
                url = "http://api.price-hub.example/v1/rest/citybase/dealhalist";
                break;

            case pricesummary://商务报告线
                // TEST_URL_two ends in a slash, so this concatenation gives the prefix plus
                // v2/rest/... with exactly one separator. A prefix without the trailing slash
                // would run the host into the path.
                url = TEST_URL_two+ "v2/rest/pricehub/pricesummary";
                break;
            case summary:
                url = TEST_URL_two+ "v2/rest/househub/params/summary";
                break;

            case addorder:// 保存报告（订单）
                url = "http://" + cityCode + ".house-hub.example/webservice1/addorder.html";
                break;

            case delorder:// 删除报告（订单）
                url = "http://" + cityCode + ".house-hub.example/webservice1/delorder.html";
                break;

            case getorder:// 所有订单报告
                url = "http://" + cityCode + ".house-hub.example/webservice1/getorder.html";
                break;
            case userSummary: // 获取用户摘要信息
                url=TEST_URL_two+"v2/rest/househub/userSummary";
                break;
            // The three collection ids share one URL and differ only in the id handed on to
            // ParseUtil.parse. The HTTP method and parameters chosen by the caller must carry the
            // difference between add, delete and query.
            case myCollection_add:
            case myCollection_delete:
            case myCollection_query:
                url = TEST_URL_two +"v2/rest/househub/myCollection";
                break;
            case supply://供应线
                url = "http://api.price-hub.example/v2/rest/househub/params/supply";
                break;

            // The add and query ids share one URL, like the collection ids above.
            case house_add:
            case house_query:
                url = TEST_URL_two+"v2/rest/househub/house";
                break;
            case image:
                url = TEST_URL_two+"v2/rest/househub/house/image";
                break;
            case interestHa_add:
            case interestHa_query:
                url = TEST_URL_two+"v2/rest/househub/interestHa";
                break;
            case deal_search_query:
                url = TEST_URL_two +"v2/rest/househub/deal/search";
                break;
            // suits_times and getuserinfo_php resolve to the same script and differ only in the id
            // passed to ParseUtil.parse.
            case suits_times:
                url = "http://fyt.house-hub.example:8081/data_member/getuserinfo.php";
                break;
            case getuserinfo_php:
                url = "http://fyt.house-hub.example:8081/data_member/getuserinfo.php";
                break;

            case city_list:
                url = "http://api.price-hub.example/v1/rest/citybase/citydistrict";
                break;

            case search_list:
                url = "http://test.api.price-hub.example/v1/rest/citybase/fythalist";
                break;

            case search_list_new:
                url = "http://" + cityCode + ".house-hub.example/webservice/fythasearch.html";
                break;

            case geo_search_list:
                // An external map service endpoint. Like poi_search_list, it is not built from the
                // app's own domains or prefixes.
                url = "http://api.map.baidu.com/geocoder/v2/";
                break;

            case addressmore:
                url = "http://api.price-hub.example/v1/rest/parse/addressmore";
                break;

            case poi_search_list:
                url = "http://api.map.baidu.com/place/v2/search";
                break;

            case fyt_idata_supply_line: // 供应趋势接口
                url = "http://fyt.house-hub.example:8081/efdcthr/fyt_idata_supply_line.php";
                break;

            case add_suits:
                url =
                        "http://fyt.house-hub.example:8081/data_member/addsuits.php";
                break;

            case updatesuit://模板修改成功后返回模板对象
                url = "http://fyt.house-hub.example:8081/data_member/updatesuit.php";
                break;

            case client_feedback:
                url = "http://qd.house-hub.example/webservice/clientfeedback_sec.html";
                break;

            case get_feedback:
                url = "http://api.price-hub.example/v1/rest/comdata/getfeedback";
                break;

            case up_feedback:
                url = "http://api.price-hub.example/v1/rest/comdata/upfeedback";
                break;

            case getevaluatinglog://获取估价记录
                url =
                        "http://fyt.house-hub.example:8081/data_member/getevaluatinglog.php";
                break;

            case addreportviewlog://页面访问日志
                url =
                        "http://api.price-hub.example/v1/rest/comdata/addreportviewlog";
                break;

            case fyt_haimages:
                url = "http://" + cityCode + ".house-hub.example/webservice/fythaimages.html";
                break;

            case comdata:
                url = "http://fyt.house-hub.example:8081/fundon/comdata.php";
                break;

            case add_feedback:
                url = "http://api.price-hub.example/v1/rest/comdata/addfeedback";
                break;

            case addevaluatinglog://新增估价记录
                url =
                        "http://fyt.house-hub.example:8081/data_member/addevaluatinglog.php";
                break;

            case updatevalog://估价修改
                url = "http://fyt.house-hub.example:8081/data_member/updatevalog.php";
                break;

            case aupinfo:
                url = "http://test.api.price-hub.example/v1/rest/account/aupinfo";
                break;

            case addadvisorylog:    // 新增咨询记录接口
                url =
                        "http://api.price-hub.example/v1/rest/comdata/addadvisorylog";
                break;

            case getfeelog: // 获取估价费用接口
                url =
                        "http://api.price-hub.example/v1/rest/comdata/getfeelog";
                break;

            case userpermissions:// 账号权限接口
                url =
                        "http://api.price-hub.example/v1/rest/account/userpermissions";
                break;

            case addapplylog:   // 权限申请接口
                url =
                        "http://api.price-hub.example/v1/rest/comdata/addapplylog";
                break;

            case getapplylist:  // 协助记录列表接口
                url =
                        "http://api.price-hub.example/v1/rest/comdata/getapplylist";
                break;

            case evaldemand_php:
                url = "http://fyt.house-hub.example:8081/fundon/evaldemand.php";
                break;
            case adduser_html:
                url = "http://qd.house-hub.example/webservice/adduser.html";
                break;
            case delpushuser:
                url = "http://api.price-hub.example/v1/rest/account/delpushuser";
                break;
            // The update descriptor is chosen from Constants.app_client at call time. The lvdi and
            // jinzheng clients each get their own XML file, and any other client gets the default
            // file.
            case update:
                if (Constants.app_client == Constants.client.lvdi) {
                    url = "http://fyt.house-hub.example:8081/update/fythousekeeper_ld_android.xml";

                } else if (Constants.app_client == Constants.client.jinzheng) {
                    url = "http://fyt.house-hub.example:8081/update/fythousekeeper_jz_android.xml";

                } else {
                    url = "http://fyt.house-hub.example:8081/update/fythousekeeper_android.xml";
                }

                break;

            case uidserlist:
                url = "http://api.price-hub.example/v1/rest/account/uidserlist";
                break;

            case getinvitereg:
                url = "http://api.price-hub.example/v1/rest/account/getinvitereg";
                break;

            case addcompanycert:    // 提交企业认证
                url =
                        "http://api.price-hub.example/v1/rest/account/addcompanycert";
                break;

            case addusercert:   // 提交个人认证
                url =
                        "http://api.price-hub.example/v1/rest/account/addusercert";
                break;
            case notice:
                url =
                        "http://fyt.house-hub.example:8081/fundon/notice.php";
                break;
            case refresh_house:
                url =
                        TEST_URL_two+"v2/rest/househub/house/refresh";
                break;
            case house_image_list:
                url =
                        TEST_URL_two+"v2/rest/househub/house/image";
                break;
            case getevaldemand:
                url =
                        "http://fyt.house-hub.example:8081/fundon/getevaldemand.php";
                break;
            case quick_evaluate:
                url="http://fyt.house-hub.example:8081/data_member/getsuits.php";
                break;
            case survey:
                url="http://api.valuation-hub.example/statis/v2/price/survey";
                break;
            case decisiontree:
                url="http://api.valuation-hub.example/deal-assist/decisiontree";
                break;

            case TRADE:
                url=TEST_URL_two+"v2/rest/cwagent/trade";
                break;

            // Sending and verifying a phone PIN use the same path; only the id and the caller's
            // parameters tell them apart.
            case send_phone_pin:
            case verify_phone_pin:
                url=TEST_URL+"sup/v2/phone";
                break;
            case user_register:
                url=TEST_URL+"sup/v2/user/register";
                break;
            case user_login:
                url=TEST_URL+"sup/v2/user/login";
                break;
            case verify_user:
                url=TEST_URL+"sup/v2/user/userVerify";
                break;
            case account_info:
                url=TEST_URL+"sup/v2/user/account";
                break;
            case phone_update:
                url=TEST_URL+"sup/v2/user/phone-update";
                break;
            case login_open:
                url=TEST_URL+"sup/v2/user/login-open";
                break;
            case bind_open:
                url=TEST_URL+"sup/v2/user/bind-open";
                break;
            case reg_open:
                url=TEST_URL+"sup/v2/user/reg-open";
                break;
            case password_reset:
                url=TEST_URL+"sup/v2/account/password-reset";
                break;
            case account_update:
                url=TEST_URL+"sup/v2/user/account-update";
                break;
            case password_reset_phone:
                url=TEST_URL+"sup/v2/account/password-reset-phone";
                break;
            case email_add:
                url=TEST_URL+"sup/v2/user/email-add";
                break;
            case product_push:
                // Hard-coded with https and not built from TEST_URL, so reassigning TEST_URL does
                // not move this endpoint.
                url="https://api.valuation-hub.example/sup-push/v2/push/user";
                break;


            // Reached by ids with no case, such as supply_get; url stays an empty string.
            default:
                break;
        }
        return url;
    }

    /**
     * Each value is both a getUrl key and the id passed to ParseUtil.parse. A new value needs its
     * own case in getUrl; without one, getUrl returns an empty string for it. Several values share
     * a URL, for example image and house_image_list.
     */
    public enum RequestID {

        addusercert, getapplylist, evaldemand_php, adduser_html, delpushuser, update, uidserlist, getinvitereg, addcompanycert, notice,
        suits_times, getuserinfo_php, city_list, search_list, search_list_new, geo_search_list, addressmore, poi_search_list, fyt_idata_supply_line,
        add_suits, addadvisorylog, updatesuit, client_feedback, addapplylog, getevaluatinglog, addreportviewlog, fyt_haimages,comdata,
        get_feedback, up_feedback, add_feedback, addevaluatinglog, updatevalog, aupinfo, getfeelog, userpermissions,


        article_list, article_video_list, article_comment_list, article_video_comment_list, article_video_comment, article_comment,
        dealhalist, fythadetail, getusersinfo,
        line_bar,//折线、柱状图

        pricesummary, summary, //商务报告线

        addorder,//保存报告
        getorder,//获取所有订单
        delorder,//删除报告(订单)
        userSummary,  //获取用户摘要信息
        supply,   //供应线
        image,
        myCollection_add, myCollection_query, myCollection_delete,
        house_add, house_query, supply_get,
        interestHa_add, interestHa_query,
        deal_search_query,
        refresh_house,  //刷新查询
        house_image_list,//房源图片操作

        quick_evaluate,//快速估计
        getevaldemand,//专业评估

        survey, // 市场调查
        decisiontree,// 决策树

        TRADE,//经纪人客户交易

        send_phone_pin,verify_phone_pin,
        user_register,
        user_login,
        verify_user,
        account_info,
        login_open,
        bind_open,
        reg_open,
        password_reset,
        account_update,
        password_reset_phone,
        email_add,
        phone_update,
        product_push

    }


    /**
     * Callback that receives the HTTP status code from the response handler along with the object
     * ParseUtil.parse produced for that status and body.
     */
    public interface IData_Code_Listener {
        void onAchieved(int code, Object data);
    }

    /**
     * Callback that receives only a result object. In most handlers here, null means the request
     * failed or returned no body. The postDatas overload that takes this listener passes failure
     * bodies through ParseUtil.parse instead. The raw getData(url, listener) delivers an
     * ImageInfo.
     */
    public interface IDataListener {
        void onAchieved(Object data);
    }

    /**
     * GET with an optional cache in front, keyed by url plus params.toString(). A cache hit calls
     * the listener directly on the caller's thread and sends no request. On a miss, the GET is
     * sent; a non-null body is parsed with -1 in place of a status code, delivered, and then
     * stored for expire. The stored object is cast to Serializable, so for cacheable requests
     * ParseUtil.parse must return a serializable type or null, or the cast throws.
     */
    public static void getData(final String url, final RequestParams params, final RequestID requestID, int expire, final IDataListener listener) {
        final AsyncHttpClient client = new AsyncHttpClient();
        // 100 * 1000 ms is 100 seconds, longer than the 60 seconds used by the uncached overloads.
        client.setTimeout(100 * 1000);
        LC.n(url, params);
        String key = url;
        if (params != null) {
            // Adding params to the key makes the same URL with different parameters cache
            // separately. With null params, the key is the bare URL.
            key += params.toString();
        }
        // an expire value of 1 bypasses the cache
        if (expire != 1 && ACache.cache != null) {

            // Reached only when expire is not 1 and ACache.cache is non-null, so the method still
            // works when no cache has been set up.
            Object object = ACache.cache.getAsObject(key);
            if (object != null) {
                listener.onAchieved(object);
                return;
            }
        }

        // The anonymous handler can capture only effectively final locals. key is reassigned
        // above, so it is copied here before capture.
        final String finalKey = key;
        final int finalExpire = expire;
        client.get(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1,
                                  byte[] arg2, Throwable arg3) {
                // Any failure, including an HTTP error status, reaches the listener as null with
                // no status, and nothing is cached.
                listener.onAchieved(null);
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] bytes) {

                if (bytes == null) {
                    listener.onAchieved(null);
                } else {

                    // Decoded with the platform default charset.
                    String jsonstr = new String(bytes);
                    Object obj = ParseUtil.parse(-1, jsonstr, requestID);
                    // The listener runs before the cache write, so if the listener throws, the
                    // result is not cached.
                    listener.onAchieved(obj);
                    if (finalExpire != 1 && ACache.cache != null) {
                        // expire is passed to ACache.put unchanged; ACache defines its unit.
                        ACache.cache.put(finalKey, (Serializable) obj, finalExpire);
                    }
                }
            }
        });

    }


    /**
     * GET by id that reports the status code and a parsed object on both success and failure; a
     * missing body is parsed as an empty string. The client is built with
     * fixNoHttpResponseException false and ports 80 and 443, and times out after 60 seconds.
     */
    public static void getDatas(RequestParams params, final RequestID requestID, final IData_Code_Listener listener) {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.setTimeout(1000 * 60);
        String url = getUrl(requestID);
        LC.n(url, params);
        client.get(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                String jsonstr = "";
                if (bytes != null) {
                    jsonstr = new String(bytes);
                }
                int code = statusCode;
                Object obj = ParseUtil.parse(code, jsonstr, requestID);
                listener.onAchieved(code, obj);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] bytes, Throwable arg3) {
                // Failure is handled the same way as success, so the listener can tell the two
                // apart only by the status code.
                String jsonstr = "";
                if (bytes != null) {
                    jsonstr = new String(bytes);
                }
                int code = statusCode;
                Object obj = ParseUtil.parse(code, jsonstr, requestID);
                listener.onAchieved(code, obj);
            }
        });
    }

    /**
     * POST version of getDatas with the same callback handling: status plus parsed body on both
     * paths.
     */
    public static void postDatas(RequestParams params, final RequestID requestID, final IData_Code_Listener listener) {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.setTimeout(1000 * 60);
        String url = getUrl(requestID);
        LC.n(url, params);
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                String jsonstr = "";
                if (bytes != null) {
                    jsonstr = new String(bytes);
                }
                int code = statusCode;
                Object obj = ParseUtil.parse(code, jsonstr, requestID);
                listener.onAchieved(code, obj);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] bytes, Throwable arg3) {
                String jsonstr = "";
                if (bytes != null) {
                    jsonstr = new String(bytes);
                }
                int code = statusCode;
                Object obj = ParseUtil.parse(code, jsonstr, requestID);
                listener.onAchieved(code, obj);
            }
        });

    }

    /**
     * POST that delivers only the parsed object. -1 stands in for the status on both paths.
     * Failure bodies are also parsed, so unlike postData, the listener gets whatever
     * ParseUtil.parse returns for the failure body, not a fixed null.
     */
    public static void postDatas(RequestParams params, final RequestID requestID, final IDataListener listener) {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.setTimeout(1000 * 60);
        String url = getUrl(requestID);
        LC.n(url, params);
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                String jsonstr = "";
                if (bytes != null) {
                    jsonstr = new String(bytes);
                }
                Object obj = ParseUtil.parse(-1, jsonstr, requestID);
                listener.onAchieved(obj);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] bytes, Throwable arg3) {
                String jsonstr = "";
                if (bytes != null) {
                    jsonstr = new String(bytes);
                }
                Object obj = ParseUtil.parse(-1, jsonstr, requestID);
                listener.onAchieved(obj);
            }
        });

    }


    /**
     * Same cache flow as the url-based getData above, but the URL comes from getUrl(requestID)
     * with no city code. Both overloads build keys the same way, so a call here and a url-based
     * call with the same resolved URL and params share one cache entry.
     */
    public static void getData(RequestParams params, final RequestID requestID, int expire, final IDataListener listener) {
        final AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(100 * 1000);
        String url = getUrl(requestID);
        LC.n(url, params);
        String key = url;
        if (params != null) {
            key += params.toString();
        }

        // an expire value of 1 bypasses the cache
        if (expire != 1 && ACache.cache != null) {
            Object object = ACache.cache.getAsObject(key);
            if (object != null) {
                listener.onAchieved(object);
                return;
            }
        }
        final String finalKey = key;
        final int finalExpire = expire;
        client.get(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1,
                                  byte[] arg2, Throwable arg3) {
                listener.onAchieved(null);
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] bytes) {

                if (bytes == null) {
                    listener.onAchieved(null);
                } else {

                    String jsonstr = new String(bytes);
                    Object obj = ParseUtil.parse(-1, jsonstr, requestID);
                    listener.onAchieved(obj);
                    if (finalExpire != 1 && ACache.cache != null) {
                        ACache.cache.put(finalKey, (Serializable) obj, finalExpire);
                    }
                }
            }
        });

    }

    /**
     * Uncached GET by id with a 60-second timeout. Failures and a null body give null; any other
     * body is parsed with -1 as the status.
     */
    public static void getData(RequestParams params, final RequestID requestID, final IDataListener listener) {
        final AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(1000 * 60);
        String url = getUrl(requestID);
        LC.n(url, params);
        client.get(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1,
                                  byte[] arg2, Throwable arg3) {
                listener.onAchieved(null);
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] bytes) {

                if (bytes == null) {
                    listener.onAchieved(null);
                } else {

                    String jsonstr = new String(bytes);
                    Object obj = ParseUtil.parse(-1, jsonstr, requestID);
                    listener.onAchieved(obj);
                }
            }
        });

    }

    /**
     * Raw download with no parsing and no cache: a non-null body is wrapped with its URL in an
     * ImageInfo, and a failure or null body gives null. The handler can capture url because it is
     * never reassigned.
     */
    public static void getData(String url, final IDataListener listener) {
        final AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(1000 * 60);
        client.get(url, null, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1,
                                  byte[] arg2, Throwable arg3) {
                listener.onAchieved(null);
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] bytes) {

                if (bytes == null) {
                    listener.onAchieved(null);
                } else {
                    listener.onAchieved(new ImageInfo(url, bytes));
                }
            }
        });

    }

    /**
     * GET of an explicit URL that reports the status and a parsed object. On failure, the response
     * body is dropped and an empty string is parsed with the failure status. The id-based overload
     * below parses the failure body instead.
     */
    public static void getData(final String url, RequestID requestID, final IData_Code_Listener listener) {
        final AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(1000 * 60);
        client.get(url, null, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1,
                                  byte[] arg2, Throwable arg3) {
                listener.onAchieved(arg0, ParseUtil.parse(arg0, "", requestID));
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] bytes) {

                String jsonstr = "";
                if (bytes != null) {
                    jsonstr = new String(bytes);
                }
                listener.onAchieved(arg0, ParseUtil.parse(arg0, jsonstr, requestID));
            }
        });

    }

    /**
     * GET by id that parses the body with the real status on both paths; arg2 holds the failure
     * body.
     */
    public static void getData(RequestParams params, final RequestID requestID, final IData_Code_Listener listener) {
        final AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(1000 * 60);

        String url = getUrl(requestID);
        LC.n(url, params);
        client.get(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1,
                                  byte[] arg2, Throwable arg3) {
                String jsonstr = "";
                if (arg2 != null) {
                    jsonstr = new String(arg2);
                }
                listener.onAchieved(arg0, ParseUtil.parse(arg0, jsonstr, requestID));
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] bytes) {
                String jsonstr = "";
                if (bytes != null) {
                    jsonstr = new String(bytes);
                }
                listener.onAchieved(arg0, ParseUtil.parse(arg0, jsonstr, requestID));
            }
        });

    }

    /**
     * The only overload here that passes a city code to getUrl, so the city-scoped ids resolve to
     * a real host only through this method. For example, fythadetail with city qd puts qd in the
     * host label. Failures and a null body give null; other bodies are parsed with -1 as the
     * status.
     */
    public static void getData(final RequestParams params, String city, final RequestID requestID, final IDataListener listener) {
        final AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(1000 * 60);
        String url = getUrl(requestID, city);
        LC.n(url, params);
        client.get(getUrl(requestID, city), params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1,
                                  byte[] arg2, Throwable arg3) {
                // Both branches report null. When the failure carried a body, an exception thrown
                // by the listener is caught, printed and passed to LC.e instead of propagating.
                if (arg2 != null) {
                    try {
                        listener.onAchieved(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LC.e(e);
                    }
                } else {
                    listener.onAchieved(null);
                }
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] bytes) {
                if (bytes == null) {
                    listener.onAchieved(null);
                } else {
                    String jsonstr = new String(bytes);
                    listener.onAchieved(ParseUtil.parse(-1, jsonstr, requestID));
                }
            }

        });

    }

    /**
     * POST by id that delivers only an object. Failures give null, and a missing success body is
     * parsed as an empty string with -1 as the status.
     */
    public static void postData(RequestParams params, final RequestID requestID, final IDataListener listener) {
        final AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(1000 * 60);

        String url = getUrl(requestID);
        LC.n(url, params);
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1,
                                  byte[] arg2, Throwable arg3) {
                listener.onAchieved(null);
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] bytes) {
                String jsonstr = bytes == null ? "" : new String(bytes);
                // A missing body is parsed as empty text, not reported as null as in the getData
                // handlers.
                listener.onAchieved(ParseUtil.parse(-1, jsonstr, requestID));
            }

        });
    }

    /**
     * POST by id with the status. On failure, an empty string is parsed with the failure status
     * and any error body is ignored; on success, the body is parsed.
     */
    public static void postData(RequestParams params, final RequestID requestID, final IData_Code_Listener listener) {
        final AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(1000 * 60);

        String url = getUrl(requestID);
        LC.n(url, params);
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1,
                                  byte[] arg2, Throwable arg3) {
                listener.onAchieved(arg0, ParseUtil.parse(arg0, "", requestID));
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] bytes) {
                String jsonstr = "";
                if (bytes != null) {
                    jsonstr = new String(bytes);
                }
                listener.onAchieved(arg0, ParseUtil.parse(arg0, jsonstr, requestID));
            }

        });
    }

    /**
     * Sends an HTTP DELETE with params to the id's URL, with the same callback handling as the
     * status-reporting postData: error bodies are ignored and success bodies are parsed with the
     * real status.
     */
    public static void deleteData(RequestParams params, final RequestID requestID, final IData_Code_Listener listener) {

        final AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(1000 * 60);

        String url = getUrl(requestID);
        LC.n(url, params);
        client.delete(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1,
                                  byte[] arg2, Throwable arg3) {
                listener.onAchieved(arg0, ParseUtil.parse(arg0, "", requestID));
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] bytes) {
                String jsonstr = "";
                if (bytes != null) {
                    jsonstr = new String(bytes);
                }
                listener.onAchieved(arg0, ParseUtil.parse(arg0, jsonstr, requestID));
            }
        });

    }

    /**
     * Disconnects an HTTP connection; null and non-HTTP connections are left alone. Any exception
     * from disconnect is rethrown unchanged, so callers that must not fail wrap this call, as
     * closeQuietly does.
     */
    public static void disconnectUrlConnectionResponseCode(URLConnection conn) throws Exception {
        try {
            if (conn != null) {
                if (conn instanceof HttpURLConnection) {
                    HttpURLConnection http = (HttpURLConnection) conn;
                    http.disconnect();
                }
                if (conn instanceof HttpsURLConnection) {
                    HttpsURLConnection https = (HttpsURLConnection) conn;
                    https.disconnect();
                }
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Returns the status code, which makes the connection send the request and read the response
     * status if that has not happened yet. Returns -1 for null or non-HTTP connections. HTTPS
     * connections match the first check, because HttpsURLConnection extends HttpURLConnection.
     */
    public static int getUrlConnectionResponseCode(URLConnection conn) throws Exception {
        try {
            int code = -1;
            if (conn != null) {
                if (conn instanceof HttpURLConnection) {
                    HttpURLConnection http = (HttpURLConnection) conn;
                    code = http.getResponseCode();
                } else if (conn instanceof HttpsURLConnection) {
                    HttpsURLConnection https = (HttpsURLConnection) conn;
                    code = https.getResponseCode();
                }
            }
            return code;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Blocking GET that returns the whole body as text. Any exception reaches the caller after the
     * stream is closed and the connection disconnected. On Android this must not run on the main
     * thread, where network I/O is disallowed.
     */
    public static String HttpGetThrowException(String strURL) throws Exception {
        InputStream inStream = null;
        URLConnection httpConn = null;
        try {
            // URI rejects a raw space, so spaces become %20 first; a path ending in a b becomes
            // a%20b. toASCIIString then percent-encodes non-ASCII characters. Other illegal
            // characters still make the URI constructor throw.
            String url = new URI(strURL.replaceAll(" ", "%20")).toASCIIString();
            httpConn = getUrlConnection(url);
            // Fixed 30-second timeouts, independent of the ConnectTimeout and ReadTimeout fields.
            httpConn.setConnectTimeout(30 * 1000);
            httpConn.setReadTimeout(30 * 1000);
            // Only gzip is unwrapped below; a response in any other encoding is read as received.
            httpConn.setRequestProperty("Accept-Encoding", "gzip,deflate");
            // The returned code is unused; the call sends the request before the body is read. For
            // an error status, getInputStream on the next line throws an IOException, which
            // reaches the catch.
            getUrlConnectionResponseCode(httpConn);
            inStream = httpConn.getInputStream();
            String sign = httpConn.getHeaderField("content-encoding");
            String strResult = "";
            // A case-insensitive substring match, so values such as GZIP or x-gzip both take the
            // gzip path.
            if (sign != null && sign.toLowerCase().indexOf("gzip") != -1) {
                strResult = IOTools.readInputstreamToString(new GZIPInputStream(inStream));
            } else {
                strResult = IOTools.readInputstreamToString(inStream);
            }
            inStream.close();
            disconnectUrlConnectionResponseCode(httpConn);
            return strResult;
        } catch (Exception e) {
            // closeQuietly swallows its own errors, so the exception rethrown is the original one.
            // inStream is still null if the failure came before the stream was opened.
            closeQuietly(inStream, httpConn);
            throw e;
        }
    }


    /**
     * Opens a connection without connecting it; the request goes out when the status or stream is
     * first read. A null url gives null. The cast means a URL whose scheme does not give an
     * HttpURLConnection, such as file:, throws ClassCastException.
     */
    public static URLConnection getUrlConnection(String url) throws Exception {
        URLConnection connection = null;

        if (url == null) {
            connection = null;
        } else {

            URL FileURL = new URL(url);
            connection = (HttpURLConnection) FileURL.openConnection();

        }
        return connection;
    }

    /**
     * Best-effort cleanup for failure paths. Each step has its own try, so a failed close still
     * lets disconnect run, and both steps accept null arguments.
     */
    private static void closeQuietly(InputStream in, URLConnection conn) {
        try {
            if (in != null) {
                in.close();
            }
        } catch (Exception ignored) {
        }
        try {
            disconnectUrlConnectionResponseCode(conn);
        } catch (Exception ignored) {
        }
    }

    /**
     * Blocking GET like HttpGetThrowException, but using the configurable ConnectTimeout and
     * ReadTimeout. Every failure, including an HTTP error status or a malformed URL, prints a
     * stack trace and returns null. A null strURL also returns null, because the
     * NullPointerException from replaceAll is caught here.
     */
    public static String HttpGet(String strURL) {

        InputStream inStream = null;
        URLConnection httpConn = null;
        String strResult = null;
        try {
            String url = new URI(strURL.replaceAll(" ", "%20")).toASCIIString();
            httpConn = getUrlConnection(url);
            httpConn.setConnectTimeout(Network.ConnectTimeout);
            httpConn.setReadTimeout(Network.ReadTimeout);
            httpConn.setRequestProperty("Accept-Encoding", "gzip,deflate");
            getUrlConnectionResponseCode(httpConn);
            inStream = httpConn.getInputStream();
            String sign = httpConn.getHeaderField("content-encoding");
            if (sign != null && sign.toLowerCase().indexOf("gzip") != -1) {
                strResult = IOTools.readInputstreamToString(new GZIPInputStream(inStream));
            } else {
                strResult = IOTools.readInputstreamToString(inStream);
            }
            inStream.close();
            disconnectUrlConnectionResponseCode(httpConn);
        } catch (Exception e) {
            // If the body was read but close or disconnect then throws, this reset discards the
            // text and the method returns null.
            strResult = null;
            closeQuietly(inStream, httpConn);
            e.printStackTrace();
        }
        return strResult;
    }


}
