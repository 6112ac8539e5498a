/*
 * Sends a release in two steps. releaseSuit posts the house as a JSON body and reads back its
 * dealCode. uploadImg then posts one picture for that dealCode as multipart form data, so the
 * pictures depend on a release that has succeeded. Both methods check the login token first and
 * fail at once without sending anything. Each outcome reaches the ReleaseReadyCallback, with
 * failure messages taken from ErrorEntity or from the network layer.
 */
package com.ixrelia.innercity.agency.net.api;

import android.text.TextUtils;

import com.aldelix.lib.choose.cofig.ChooseUrl;
import com.aldelix.lib.choose.util.Loger;
import com.aldelix.lib.choose.util.ResourceUtils;
import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.entity.ErrorEntity;
import com.ixrelia.innercity.agency.ui.contact.ReleaseReadyContact;
import com.ixrelia.innercity.aldelix.utils.ParseUtil;
import com.mivenia.module.net.NetController;
import com.mivenia.module.net.NetHelper;
import com.mivenia.module.net.NetRequestImpl;
import com.mivenia.module.net.NetRequestListener1;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 发布房源: the house (a JSON body) and then its pictures, under the deal code the release gave.
 */
public class ToReleaseApiImpl implements ReleaseReadyContact.IReleaseHaApi {
    private static final String TAG = ToReleaseApiImpl.class.getSimpleName();
    /**
     * Every picture is sent with this generic binary type, whatever its image format.
     */
    private static final String TYPE_IMAGE = "application/octet-stream";

    /**
     * 发布户型: requestbody is the house as JSON; the answer gives its dealCode.
     */
    @Override
    public void releaseSuit(String requestbody, final ReleaseReadyContact.ReleaseReadyCallback callback) {
        String userToken = CityApplication.getInstance().getUserToken();
        if (TextUtils.isEmpty(userToken)) {
            callback.onReleaseFialed(ResourceUtils.getString(R.string.please_login_first));
            return;
        }
        Map<String, String> params = NetHelper.getApiKeyParams();
        params.put("userToken", userToken);
        String url = NetHelper.getUrl(ChooseUrl.RELEASE_SUIT, params);
        NetRequestImpl req = new NetRequestImpl(url, params, 1);

        // the house goes as a JSON body
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestbody);
        // post() on the builder that NetRequestImpl prepared sets the method to POST with the JSON
        // body.
        Request.Builder builder = req.getRequestBuilder().post(body);
        NetController.getInstance().doRequest(builder.build(), new NetRequestListener1() {
            @Override
            public void onSuccess(int code, String response) {
                Loger.d(TAG, "releaseSuit:" + code + " " + response);
                // It starts empty, so a non-2xx code, a body that is not JSON or a missing key all
                // end in failure.
                String dealCode = "";
                if (code >= 200 && code < 300) {
                    try {
                        JSONObject jo = new JSONObject(response);
                        // The key is read as dealCode and, when that is absent, as dealcode.
                        dealCode = jo.has("dealCode") ? ParseUtil.getString(jo, "dealCode") : ParseUtil.getString(jo, "dealcode");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(dealCode)) {
                    callback.onReleaseSuccess(dealCode);
                } else {
                    callback.onReleaseFialed(ErrorEntity.getErrorMsg(response));
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                callback.onReleaseFialed(response);
            }
        });
    }

    /**
     * 上传户型图: one picture (imagePath) of the house dealCode; imageType "hu" is a floor plan.
     */
    @Override
    public void uploadImg(String city, String saleOrLease, String dealCode, String imageType, String imagePath,
                          final ReleaseReadyContact.ReleaseReadyCallback callback) {
        String userToken = CityApplication.getInstance().getUserToken();
        if (TextUtils.isEmpty(userToken)) {
            callback.onUploadImgFailed(ResourceUtils.getString(R.string.please_login_first));
            return;
        }
        Map<String, String> params = NetHelper.getApiKeyParams();
        params.put("userToken", userToken);
        params.put("city", city);
        params.put("saleOrLease", saleOrLease);
        params.put("dealCode", dealCode);
        params.put("imageType", imageType);

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody fileBody = RequestBody.create(MediaType.parse(TYPE_IMAGE), new File(imagePath));
        // 图片名字
        String fileName = imagePath.substring(imagePath.lastIndexOf("/") + 1);
        // The file part goes in first, and the text fields follow it in the map's iteration order.
        builder.addFormDataPart("imagefile", fileName, fileBody);
        for (String key : params.keySet()) {
            builder.addFormDataPart(key, params.get(key));
        }

        // This request is built directly on ChooseUrl.UPLOAD_HOUSE_IMG instead of through
        // NetRequestImpl, so the params travel only as form fields.
        Request request = new Request.Builder().url(ChooseUrl.UPLOAD_HOUSE_IMG).post(builder.build()).build();
        NetController.getInstance().doRequest(request, new NetRequestListener1() {
            @Override
            public void onSuccess(int code, String response) {
                Loger.d(TAG, "uploadImg:" + code + " " + response);
                // Only the HTTP code decides the outcome; the body is read only to build a failure
                // message.
                if (code >= 200 && code < 300) {
                    callback.onUploadImgSuccess();
                } else {
                    callback.onUploadImgFailed(ErrorEntity.getErrorMsg(response));
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                callback.onUploadImgFailed(response);
            }
        });
    }
}
