/*
 * Sends requests to add and remove Ha and house favourites, and uploads Ha photos as multipart
 * forms. The collect and uncollect calls go through NetRequestImpl with caller-supplied params.
 * The Ha pair shares one endpoint, and so does the house pair; within each pair only the mode
 * argument differs. Photo uploads build an OkHttp Request directly. Most methods hold their
 * callback through a WeakReference and look it up when the reply arrives, so the result is dropped
 * once the receiver is collected; the second uploadHaPhoto overload holds its callback strongly.
 * An empty body means success for Ha collect and uncollect and for house uncollect, whereas house
 * collect needs a JSON body carrying myCollectionID.
 */
package com.ixrelia.innercity.agency.net.api;

import android.text.TextUtils;

import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.entity.ErrorEntity;
import com.mivenia.module.net.NetRequestImpl;
import com.ixrelia.innercity.agency.ui.contact.HouseDetailContact;
import com.aldelix.lib.choose.util.Loger;
import com.ixrelia.innercity.aldelix.utils.ParseUtil;
import com.mivenia.module.net.NetController;
import com.mivenia.module.net.NetRequestListener0;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class HouseDetailApiImpl implements HouseDetailContact.IHouseDetailApi {

    private static final String TAG = HouseSourceApiImpl.class.getSimpleName();

    /**
     * MIME type for the photo part: generic binary, whatever the image format.
     */
    private static final String TYPE_HAPHOTO = "application/octet-stream";

    @Override
    public void collectHa(final Map<String, String> params, final WeakReference<HouseDetailContact.HaCollectCallback> callback) {
        // Shares its endpoint with unCollectHa; the two differ only in the mode argument, 1 here
        // and 3 there.
        NetRequestImpl request = new NetRequestImpl("http://test.api.pricing.example/v2/rest/ixrelia/interestHa", params, 1);
        NetController.getInstance().doRequest(request.convert(), new NetRequestListener0() {
            @Override
            public void onSuccess(String response) {
                HouseDetailContact.HaCollectCallback receiver = callback.get();
                // An empty body means success. A non-empty body is parsed as an ErrorEntity, and
                // its detail is reported when both the entity and its inner error exist; otherwise
                // the raw body is reported.
                if (TextUtils.isEmpty(response)) {
                    if(receiver != null)
                        receiver.onCollectSuccess();
                } else {
                    if(receiver != null){
                        ErrorEntity e = ParseUtil.getError(response);
                        receiver.onCollectFailed(e != null && e.getError() != null ? e.getError().getDetail() : response);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                HouseDetailContact.HaCollectCallback receiver = callback.get();
                if(receiver != null)
                    receiver.onCollectFailed(response);
            }
        });
    }

    @Override
    public void unCollectHa(Map<String, String> params, final WeakReference<HouseDetailContact.HaCollectCallback> callback) {
        // Same endpoint and reply handling as collectHa, with mode 3 and the uncollect callbacks.
        NetRequestImpl request = new NetRequestImpl("http://test.api.pricing.example/v2/rest/ixrelia/interestHa", params, 3);
        NetController.getInstance().doRequest(request.convert(), new NetRequestListener0() {
            @Override
            public void onSuccess(String response) {
                HouseDetailContact.HaCollectCallback receiver = callback.get();
                if (TextUtils.isEmpty(response)) {
                    if(receiver != null)
                        receiver.onUnCollectSuccess();
                } else {
                    if(receiver != null){
                        ErrorEntity e = ParseUtil.getError(response);
                        receiver.onUnCollectFailed(e != null && e.getError() != null ? e.getError().getDetail() : response);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                HouseDetailContact.HaCollectCallback receiver = callback.get();
                if(receiver != null)
                    receiver.onUnCollectFailed(response);
            }
        });
    }

    @Override
    public void collectHouse(Map<String, String> params, final WeakReference<HouseDetailContact.HouseCollectCallback> callback) {
        NetRequestImpl request = new NetRequestImpl("http://test.api.pricing.example/v2/rest/ixrelia/myCollection", params, 1);
        NetController.getInstance().doRequest(request.convert(), new NetRequestListener0() {
            @Override
            public void onSuccess(String response) {
                // Unlike the Ha calls, an empty body here is a failure, reported with an empty
                // message, because success must return the new collection id.
                if (TextUtils.isEmpty(response)) {
                    HouseDetailContact.HouseCollectCallback receiver = callback.get();
                    if(receiver != null){
                        receiver.onCollectFailed("");
                    }
                } else {
                    try {
                        // For example, {"myCollectionID":"88"} gives onCollectSuccess("88"). JSON
                        // without that key goes through ErrorEntity parsing, and a body that is
                        // not JSON reaches the catch and reports the exception message.
                        JSONObject jo = new JSONObject(response);
                        if (jo.has("myCollectionID")) {
                            String id = jo.getString("myCollectionID");
                            HouseDetailContact.HouseCollectCallback receiver = callback.get();
                            if(receiver != null)
                                receiver.onCollectSuccess(id);
                        } else {
                            HouseDetailContact.HouseCollectCallback receiver = callback.get();
                            if(receiver != null){
                                ErrorEntity e = ParseUtil.getError(response);
                                receiver.onCollectFailed(e != null && e.getError() != null ? e.getError().getDetail() : response);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        HouseDetailContact.HouseCollectCallback receiver = callback.get();
                        if(receiver != null)
                            receiver.onCollectFailed(e.getMessage());
                    }
                }

            }

            @Override
            public void onFailure(int errorCode, String response) {
                HouseDetailContact.HouseCollectCallback receiver = callback.get();
                if(receiver != null)
                    receiver.onCollectFailed(response);
            }
        });
    }

    @Override
    public void unCollectHouse(Map<String, String> params, final WeakReference<HouseDetailContact.HouseCollectCallback> callback) {
        NetRequestImpl request = new NetRequestImpl("http://test.api.pricing.example/v2/rest/ixrelia/myCollection", params, 3);
        NetController.getInstance().doRequest(request.convert(), new NetRequestListener0() {
            @Override
            public void onSuccess(String response) {
                HouseDetailContact.HouseCollectCallback receiver = callback.get();
                // Uses the same empty-body-means-success rule as the Ha uncollect call.
                if (TextUtils.isEmpty(response)) {
                    if(receiver != null)
                        receiver.onUnCollectSuccess();
                } else {
                    if(receiver != null){
                        ErrorEntity e = ParseUtil.getError(response);
                        receiver.onUnCollectFailed(e != null && e.getError() != null ? e.getError().getDetail() : response);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                HouseDetailContact.HouseCollectCallback receiver = callback.get();
                if(receiver != null)
                    receiver.onUnCollectFailed(response);
            }
        });
    }

    @Override
    public void uploadHaPhoto(String cityCode, Map<String, String> params, String
            photoPath, final WeakReference<HouseDetailContact.HaPhotoUploadCallback> callback) {
        // The token is written into the caller's map, so the map must be mutable; an unmodifiable
        // map would throw UnsupportedOperationException here. The entry also stays in the map
        // after the call.
        params.put("userToken", CityApplication.getInstance().getUserToken());
        // The host name starts with the city code, so each city uploads to its own host over
        // HTTPS.
        String url = "https://" + cityCode + ".service.example/webservice/uploadimagefile_sec.html";

        // The body wraps the file at photoPath, and the file is read only when OkHttp writes the
        // request.
        RequestBody fileBody = RequestBody.create(MediaType.parse(TYPE_HAPHOTO), new File(photoPath));
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        // 图片名字
        String fileName = photoPath.substring(photoPath.lastIndexOf("/") + 1);
        // The part name is the text after the last "/", so "/sdcard/a/b.jpg" gives "b.jpg". A path
        // with no slash gives lastIndexOf -1, and the whole path is used.
        builder.addFormDataPart("imagefile", fileName, fileBody);

        // Every param, including the added userToken, becomes a plain text field after the image
        // part.
        for (String key : params.keySet()) {
            builder.addFormDataPart(key, params.get(key));
        }

        Request request = new Request.Builder().url(url).post(builder.build()).build();
        NetController.getInstance().doRequest(request, new NetRequestListener0() {
            @Override
            public void onSuccess(String response) {
                // 上传成功
                String[] arr = response.split("=");
                // The reply is split on "=". Success requires exactly two parts with "0" as the
                // first, as in "0=ok". "1=err" fails with an empty message, and a reply with no
                // "=" fails with the raw body.
                HouseDetailContact.HaPhotoUploadCallback receiver = callback.get();
                if (arr != null && arr.length == 2) {
                    if(receiver != null){
                        if (arr[0].equals("0")) {
                            receiver.onHaPhotoUploadSuccess();
                        } else {
                            receiver.onHaPhotoUploadFailed("");
                        }
                    }
                } else if (receiver != null) {
                    receiver.onHaPhotoUploadFailed(response);
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                // 上传失败
                HouseDetailContact.HaPhotoUploadCallback receiver = callback.get();
                if(receiver != null)
                    receiver.onHaPhotoUploadFailed(response);
            }
        });
    }

    @Override
    public void uploadHaPhoto(String cityCode, Map<String, String> params, String
            photoPath, final HouseDetailContact.HaPhotoUploadCallback callback) {
        // Works like the WeakReference overload but holds the callback strongly, calls it without
        // a null check and logs both outcomes.
        params.put("userToken", CityApplication.getInstance().getUserToken());
        String url = "https://" + cityCode + ".service.example/webservice/uploadimagefile_sec.html";

        RequestBody fileBody = RequestBody.create(MediaType.parse(TYPE_HAPHOTO), new File(photoPath));
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        // 图片名字
        String fileName = photoPath.substring(photoPath.lastIndexOf("/") + 1);
        builder.addFormDataPart("imagefile", fileName, fileBody);

        for (String key : params.keySet()) {
            builder.addFormDataPart(key, params.get(key));
        }

        Request request = new Request.Builder().url(url).post(builder.build()).build();
        NetController.getInstance().doRequest(request, new NetRequestListener0() {
            @Override
            public void onSuccess(String response) {
                Loger.d(TAG, "uploadHaPhoto_Success:" + response);
                // 上传成功
                String[] arr = response.split("=");
                // Uses the same "0=..." success rule as the other overload: exactly two parts with
                // "0" first.
                if (arr != null && arr.length == 2) {
                    if (arr[0].equals("0")) {
                        callback.onHaPhotoUploadSuccess();
                    } else {
                        callback.onHaPhotoUploadFailed("");
                    }
                } else {
                    callback.onHaPhotoUploadFailed(response);
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                // 上传失败
                Loger.d(TAG, "uploadHaPhoto_Error:" + response);
                callback.onHaPhotoUploadFailed(response);
            }
        });
    }
}
