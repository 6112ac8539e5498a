/*
 * Requests an Ha's details, image list and layout pictures, and adds, removes and lists the user's
 * collected Ha entries, handing each parsed result to a DetailInfoContact.HaDetailInfoCallback.
 * Every method builds a parameter map and wraps it in NetRequestImpl with an endpoint and a mode
 * number. It then submits the request through the NetController singleton, and an anonymous
 * listener parses the reply body with ParseUtil. The class keeps no state, so calls are
 * independent and may overlap. Callbacks are held through WeakReference, so a receiver that is
 * garbage-collected while a request is in flight simply gets nothing.
 */
package com.aldelix.lib.choose.api;

import android.text.TextUtils;

import com.lib.entity.DetailHaEntity;
import com.lib.entity.ErrorInfo;
import com.lib.entity.HouseLayoutEntity;
import com.lib.entity.IntrestHaEntity;
import com.lib.parse.ParseUtil;
import com.lib.util.Util;
import com.mivenia.module.net.NetController;
import com.mivenia.module.net.NetHelper;
import com.mivenia.module.net.NetRequestImpl;
import com.mivenia.module.net.NetRequestListener0;
import com.mivenia.module.net.NetRequestListener1;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class HaDetailInfoApiImpl implements DetailInfoContact.HaDetailInfoApi {


    @Override
    public void getHaDetail(final String cityCode,
                            final String haId,
                            final WeakReference<DetailInfoContact.HaDetailInfoCallback> callback) {
        // The map starts from the API-key parameters for the app key, and the request-specific
        // entries are added next to them; NetHelper picks the endpoint per city.
        Map<String, String> params = NetHelper.getApiKeyParams(Util.getAppKey());
        params.put("id", haId);
        params.put("ver", "2");
        NetRequestImpl netquest = new NetRequestImpl(NetHelper.getHaDetailUrl(cityCode) ,params ,0);
        NetController.getInstance().doRequest(netquest.convert() ,new NetRequestListener1() {
            @Override
            public void onSuccess(int code, String response) {

                // The body is parsed whatever status code arrives, so a non-200 reply still
                // reaches onShowHaDetail as whatever ParseUtil.getHaDetail makes of it.
                DetailHaEntity entity = ParseUtil.getHaDetail(response);
                // Both the WeakReference and its referent may be null; in either case the result
                // is dropped without raising an error.
                DetailInfoContact.HaDetailInfoCallback receiver = callback != null ? callback.get() : null;
                if (receiver != null) {
                    receiver.onShowHaDetail(entity);
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                // The error code is ignored; the raw response text is what the receiver gets as
                // the error message.
                DetailInfoContact.HaDetailInfoCallback receiver = callback != null ? callback.get() : null;
                if (receiver != null) {
                    receiver.onError(response);
                }
            }
        });
    }

    @Override
    public void getHaImage(String cityCode,
                           String haId,
                           final WeakReference<DetailInfoContact.HaDetailInfoCallback> callback) {
        Map<String, String> params = NetHelper.getApiKeyParams(Util.getAppKey());
        params.put("id", haId);
        NetRequestImpl netquest = new NetRequestImpl(NetHelper.getHaImageUrl(cityCode) ,params ,0);
        NetController.getInstance().doRequest(netquest.convert() ,new NetRequestListener1() {
            @Override
            public void onSuccess(int code, String response) {
                // The parser's return value is cast to Vector<String>, so it must be a Vector at
                // runtime or this line throws ClassCastException.
                Vector<String> imageList = (Vector<String>) ParseUtil.getHaImages(response);
                DetailInfoContact.HaDetailInfoCallback receiver = callback != null ? callback.get() : null;
                if (receiver != null) {
                    // Copying into a new ArrayList keeps the receiver's list apart from the
                    // parser's Vector, and a null parse becomes an empty list, so onShowHaImages
                    // never receives null.
                    if (imageList != null) {
                        receiver.onShowHaImages(new ArrayList<>(imageList));
                    } else {
                        receiver.onShowHaImages(new ArrayList<String>());
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                DetailInfoContact.HaDetailInfoCallback receiver = callback != null ? callback.get() : null;
                if (receiver != null) {
                    receiver.onError(response);
                }
            }
        });
    }

    @Override
    public void collectHa(Map<String ,String> params ,
                          final WeakReference<DetailInfoContact.HaDetailInfoCallback> callback) {
        // Unlike the other methods here, this one adds no API-key parameters: the caller's map is
        // sent as is, with mode 1.
        NetRequestImpl request = new NetRequestImpl("https://test.api.realty.example/v2/rest/ixrelia/interestHa",
                params, 1);
        NetController.getInstance().doRequest(request.convert(), new NetRequestListener0() {
            @Override
            public void onSuccess(String response) {
                DetailInfoContact.HaDetailInfoCallback receiver = callback.get();
                // An empty body is the success signal; any text is taken as an error document, and
                // its detail is reported instead.
                if (TextUtils.isEmpty(response)) {
                    if (receiver != null) {
                        receiver.onCollectSuccess();
                    }
                } else {
                    if (receiver != null) {
                        ErrorInfo errorEntity = ParseUtil.getError(response);
                        receiver.onError(errorEntity.getDetail());
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                DetailInfoContact.HaDetailInfoCallback receiver = callback.get();
                if (receiver != null) {
                    receiver.onError(response);
                }
            }
        });
    }

    @Override
    public void unCollectHa(Map<String, String> params,
                            final WeakReference<DetailInfoContact.HaDetailInfoCallback> callback) {
        // Uses the same endpoint and the same body handling as collectHa; only the mode number (3
        // instead of 1) and the success callback differ.
        NetRequestImpl request = new NetRequestImpl("https://test.api.realty.example/v2/rest/ixrelia/interestHa",
                params, 3);
        NetController.getInstance().doRequest(request.convert(), new NetRequestListener0() {
            @Override
            public void onSuccess(String response) {
                DetailInfoContact.HaDetailInfoCallback receiver = callback.get();
                if (TextUtils.isEmpty(response)) {
                    if (receiver != null) {
                        receiver.onUnCollectSuccess();
                    }
                } else {
                    if (receiver != null) {
                        ErrorInfo errorEntity = ParseUtil.getError(response);
                        receiver.onError(errorEntity.getDetail());
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                DetailInfoContact.HaDetailInfoCallback receiver = callback.get();
                if (receiver != null) {
                    receiver.onError(response);
                }
            }
        });

    }

    @Override
    public void getCollectHa(String cityCode, String userToken, final WeakReference<DetailInfoContact.HaDetailInfoCallback> callback) {
        // userToken selects whose collected entries are listed; this is mode 0 on the same
        // endpoint that collectHa and unCollectHa use.
        Map<String, String> params = NetHelper.getApiKeyParams(Util.getAppKey());
        params.put("userToken", userToken);
        params.put("cityCode", cityCode);
        NetRequestImpl request = new NetRequestImpl("https://test.api.realty.example/v2/rest/ixrelia/interestHa",
                params, 0);
        NetController.getInstance().doRequest(request.convert(), new NetRequestListener0() {
            @Override
            public void onSuccess(String response) {
                // The rule is the reverse of collectHa's: here a non-empty body carries the data,
                // parsed into a map keyed by string, and an empty body is the error case.
                if (!TextUtils.isEmpty(response)) {
                    Map<String, IntrestHaEntity> maps = ParseUtil.getIntrestHa(response);
                    DetailInfoContact.HaDetailInfoCallback receiver = callback.get();
                    if (receiver != null) {
                        receiver.getIntrestHaSuccess(maps);
                    }
                } else {
                    DetailInfoContact.HaDetailInfoCallback receiver = callback.get();
                    if (receiver != null) {
                        ErrorInfo errorEntity = ParseUtil.getError(response);
                        receiver.onError(errorEntity.getDetail());
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                DetailInfoContact.HaDetailInfoCallback receiver = callback.get();
                if (receiver != null) {
                    receiver.onError(response);
                }
            }
        });
    }

    @Override
    public void getHouseLayout(String city ,String ha,
                               final WeakReference<DetailInfoContact.HaDetailInfoCallback> callback) {
        Map<String, String> params = NetHelper.getApiKeyParams(Util.getAppKey());
        params.put("city", city);
        params.put("ha", ha);
        NetRequestImpl request = new NetRequestImpl("https://test.api.realty.example/v2/rest/ixrelia/ha/layoutpic",
                params, 0);
        NetController.getInstance().doRequest(request.convert(), new NetRequestListener1() {
            @Override
            public void onSuccess(int code, String response) {
                DetailInfoContact.HaDetailInfoCallback receiver = callback.get();
                if (receiver != null) {
                    // Only status 200 is parsed into layouts, which are grouped as lists under
                    // integer keys.
                    if (code == 200) {
                        Map<Integer, List<HouseLayoutEntity>> list = ParseUtil.getHouseLayouts(response);
                        receiver.onShowHouseLayout(list);
                    } else {
                        ErrorInfo errorEntity = ParseUtil.getError(response);
                        // The receiver first gets a null layout and then an error, in that order;
                        // when ParseUtil.getError returns null, the raw body is used as the
                        // message.
                        receiver.onShowHouseLayout(null);
                        if (errorEntity != null) {
                            receiver.onError(errorEntity.getDetail());
                        } else {
                            receiver.onError(response);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                DetailInfoContact.HaDetailInfoCallback receiver = callback.get();
                if (receiver != null) {
                    receiver.onError(response);
                }
            }
        });
    }
}
