/*
 * Backs the add-house flow with four requests: the latest market price at a place, saving that
 * price advice as a record, and creating or updating a suit. getHq reduces the parsed price chart
 * to its newest point that has a price. The suit calls read a pipe-separated "1|code" answer
 * through splitResult and fall back to getFailedMsg for anything else. getHq and saveHq build
 * their own parameter maps, while the suit calls start from NetHelper.getApiKeyParams. The flag
 * given to getHq is echoed in both of its callbacks, so the caller can tell a sale answer from a
 * rent one.
 */
package com.ixrelia.innercity.agency.net.api;

import android.text.TextUtils;

import com.aldelix.fytperson.entity.DrawDataEntity;
import com.aldelix.fytperson.entity.DrawPolyBarEntity;
import com.aldelix.fytperson.entity.DrawSectionEntity;
import com.aldelix.lib.choose.cofig.ChooseUrl;
import com.aldelix.lib.choose.util.Loger;
import com.ixrelia.innercity.agency.entity.ErrorEntity;
import com.ixrelia.innercity.agency.ui.contact.HouseSourceContact;
import com.ixrelia.innercity.aldelix.utils.ParseUtil;
import com.mivenia.module.net.NetController;
import com.mivenia.module.net.NetHelper;
import com.mivenia.module.net.NetRequestImpl;
import com.mivenia.module.net.NetRequestListener0;
import com.mivenia.module.net.NetRequestListener1;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 添加房源: the suit (户型) of a house to be released or evaluated, the market price at its place
 * (行情) and the record of that advice (咨询记录).
 */
public class HouseSourceApiImpl implements HouseSourceContact.IHouseSourceApi {
    private static final String TAG = HouseSourceApiImpl.class.getSimpleName();

    /**
     * The latest month and price of the trend at the house's place: by residential area (ha,
     * region = district name) or around a point (location "lon|lat|distance"). flag "1" sale,
     * "2" rent, comes back with the answer.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void getHq(String based, String key, String producttype, String city, final String flag, String ha,
                      String location, String region, final HouseSourceContact.HouseSourceCallback callback) {
        // This is a plain map, so the caller supplies key and based itself. The optional place
        // fields are added through PushApiImpl.putIfNotEmpty only when they are non-empty, so only
        // the place form that was given is sent.
        Map<String, String> params = new HashMap<>();
        params.put("based", based);
        params.put("key", key);
        params.put("producttype", producttype);
        params.put("city", city);
        params.put("flag", flag);
        PushApiImpl.putIfNotEmpty(params, "ha", ha);
        PushApiImpl.putIfNotEmpty(params, "location", location);
        PushApiImpl.putIfNotEmpty(params, "region", region);
        NetRequestImpl req = new NetRequestImpl(ChooseUrl.GET_HANGQING, params, 0);
        NetController.getInstance().doRequest(req.convert(), new NetRequestListener0() {
            @Override
            public void onSuccess(String response) {
                Loger.d(TAG, "getHq:" + response);
                ArrayList<DrawSectionEntity> sections = null;
                try {
                    // A parse exception leaves sections null, which getLatest treats as no data,
                    // so the request ends in onGetHqFailed with the fixed no-data message.
                    sections = (ArrayList<DrawSectionEntity>) ParseUtil.getSecondPriceList(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                DrawDataEntity latest = getLatest(sections);
                if (null != latest) {
                    Object x = latest.getmX();
                    // The x value of a point may be a Date or another type. A Date is formatted
                    // with the yyyy-MM pattern, giving the year and a two-digit month. Any other
                    // value, including null, goes through String.valueOf, so a null x gives the
                    // text "null".
                    String month = x instanceof Date ? new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(x) : String.valueOf(x);
                    // Reports the month, the y1 price text of that point and the flag; getLatest
                    // only returns points whose y1 is non-empty.
                    callback.onGeHqSuccess(month, latest.getmY1(), flag);
                } else {
                    callback.onGetHqFailed("暂无行情数据", flag);
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                callback.onGetHqFailed(response, flag);
            }
        });
    }

    /**
     * 新增咨询记录: the sale and rent prices found for the suit (title, value and unit each, empty
     * when there is none), at hacode or at lon/lat.
     */
    @Override
    public void saveHq(String uid, String apiKey, String city, String suitname, String reportquery, String hacode,
                       String lon, String lat, String title1, String value1, String unit1, String title2,
                       String value2, String unit2, String suitcode, final HouseSourceContact.HouseSourceCallback callback) {
        // Every argument is sent as given, including the empty title, value and unit the caller
        // passes when there is no sale or rent price.
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("apiKey", apiKey);
        params.put("city", city);
        params.put("suitname", suitname);
        params.put("reportquery", reportquery);
        params.put("hacode", hacode);
        params.put("lon", lon);
        params.put("lat", lat);
        params.put("title1", title1);
        params.put("value1", value1);
        params.put("unit1", unit1);
        params.put("title2", title2);
        params.put("value2", value2);
        params.put("unit2", unit2);
        params.put("suitcode", suitcode);
        NetRequestImpl req = new NetRequestImpl(ChooseUrl.SAVE_HANGQING, params, 1);
        NetController.getInstance().doRequest(req.convert(), new NetRequestListener1() {
            @Override
            public void onSuccess(int code, String response) {
                Loger.d(TAG, "saveHq:" + code + " " + response);
                if (code >= 200 && code < 300) {
                    // The raw response is the fallback id: if the body cannot be parsed as JSON,
                    // the exception leaves id as the response text, which still reaches
                    // onSaveHqSuccess.
                    String id = response;
                    try {
                        id = ParseUtil.getString(new JSONObject(response), "id");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    callback.onSaveHqSuccess(id);
                } else {
                    callback.onSaveHqFailed(ErrorEntity.getErrorMsg(response));
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                callback.onSaveHqFailed(response);
            }
        });
    }

    /**
     * 户型匹配--添加套内(新增): code is the residential area's id or "(lon,lat)". Answer "1|suitcode".
     */
    @Override
    public void addSuits(String cityCode, String userType, String uid, String reportquery, String name, String code,
                         final HouseSourceContact.HouseSourceCallback callback) {
        Map<String, String> params = NetHelper.getApiKeyParams();
        params.put("citycode", cityCode);
        params.put("usertype", userType);
        params.put("buyuid", uid);
        params.put("reportquery", reportquery);
        params.put("name", name);
        params.put("code", code);
        NetRequestImpl req = new NetRequestImpl(ChooseUrl.ADD_SUITS, params, 0);
        NetController.getInstance().doRequest(req.convert(), new NetRequestListener0() {
            @Override
            public void onSuccess(String response) {
                Loger.d(TAG, "addSuits:" + response);
                // A "1|code" answer gives result[1] = code. A bare "1" gives an empty code, which
                // counts as failure here, unlike in updateSuits.
                String[] result = splitResult(response);
                if (null != result && !TextUtils.isEmpty(result[1])) {
                    callback.onAddSuitsSuccess(result[1]);
                } else {
                    // Any other answer is reported through getFailedMsg, which pulls the text
                    // after the pipe out of a two-part answer.
                    callback.onAddSuitsFailed(getFailedMsg(response));
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                callback.onAddSuitsFailed(response);
            }
        });
    }

    /**
     * 户型匹配--添加套内(修改): answer "1|suitcode".
     */
    @Override
    public void updateSuits(final String suitcode, String uid, String reportquery, String userType,
                            final HouseSourceContact.HouseSourceCallback callback) {
        Map<String, String> params = NetHelper.getApiKeyParams();
        params.put("suitcode", suitcode);
        params.put("uid", uid);
        params.put("reportquery", reportquery);
        params.put("usertype", userType);
        NetRequestImpl req = new NetRequestImpl(ChooseUrl.UPDATE_SUITS, params, 1);
        NetController.getInstance().doRequest(req.convert(), new NetRequestListener0() {
            @Override
            public void onSuccess(String response) {
                Loger.d(TAG, "updateSuits:" + response);
                String[] result = splitResult(response);
                // For an update a bare "1" is success too: an empty returned code falls back to
                // the suitcode passed in, so the success callback always gets a code.
                if (null != result) {
                    callback.onUpdateSuitsSucess(TextUtils.isEmpty(result[1]) ? suitcode : result[1]);
                } else {
                    callback.onUpdateSuitsFailed(getFailedMsg(response));
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                callback.onUpdateSuitsFailed(response);
            }
        });
    }

    /**
     * The last point with a price of the first drawing that has one, or null.
     */
    private static DrawDataEntity getLatest(ArrayList<DrawSectionEntity> sections) {
        // No sections, as after a failed parse, means there is no latest point.
        if (null == sections) {
            return null;
        }
        // Sections are tried in order and the first one with a priced point wins; later sections
        // are not looked at once one is found.
        for (DrawSectionEntity section : sections) {
            DrawPolyBarEntity polyBar = section.getmDrawPolyBar();
            if (null == polyBar || null == polyBar.getmDataList()) {
                continue;
            }
            ArrayList<DrawDataEntity> data = polyBar.getmDataList();
            // Walks backwards so the newest point is met first, and points with an empty y1 are
            // skipped. For example, y1 values "5000", "5100", "" give the point with "5100".
            for (int i = data.size() - 1; i >= 0; i--) {
                if (!TextUtils.isEmpty(data.get(i).getmY1())) {
                    return data.get(i);
                }
            }
        }
        return null;
    }

    /**
     * A "1|value" answer as {"1", value}; null for any other answer.
     */
    private static String[] splitResult(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        // The answer is trimmed and split at the first pipe only, so a value that contains pipes
        // stays whole: " 1|A|B " becomes {"1", "A|B"}. The status part must be exactly "1".
        String[] splits = response.trim().split("\\|", 2);
        if (!splits[0].equals("1")) {
            return null;
        }
        // A missing value part becomes an empty string, never null, so callers can test result[1]
        // with isEmpty.
        return new String[]{splits[0], splits.length > 1 ? splits[1].trim() : ""};
    }

    /**
     * The message of a "n|message" answer, or the whole answer.
     */
    private static String getFailedMsg(String response) {
        // An empty answer has no message to extract, so a fixed request-failed text is used.
        if (TextUtils.isEmpty(response)) {
            return "请求失败";
        }
        // Unlike splitResult, this splits at every pipe, so only a two-part answer yields its
        // message. "0|no suit" gives "no suit", while "0|a|b" or text with no pipe returns the
        // whole response.
        String[] splits = response.trim().split("\\|");
        return splits.length == 2 ? splits[1] : response;
    }
}
