/*
 * Fetches two kinds of XML data, surroundings and routes, for a city and haid. The URLs come from
 * NetHelper, and the parameter map is empty. A 200 body is parsed with XmlToolkit, starting at the
 * first "resultlist" element. Other codes are read with ParseUtil.getError, falling back to the
 * raw body when no error entity results. The two methods differ on parse failure: surroundings
 * still delivers the object as filled so far, while routes report the raw body as an error.
 */
package com.aldelix.lib.choose.api;

import com.aldelix.lib.choose.entity.HaRelateInfoList;
import com.aldelix.lib.choose.entity.RouteList;
import com.lib.entity.ErrorInfo;
import com.lib.parse.ParseUtil;
import com.lib.toolkit.XmlToolkit;
import com.mivenia.module.net.NetController;
import com.mivenia.module.net.NetHelper;
import com.mivenia.module.net.NetRequestImpl;
import com.mivenia.module.net.NetRequestListener1;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;


import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SurroundingsApiImpl implements SurroundingsCotact.SurroundingsApi {
    @Override
    public void fetchEnvirontmentAround(final String city, String haid, final WeakReference<SurroundingsCotact.SurroundingsCallback> callback) {
        // The map stays empty, so all request data travels in the URL NetHelper builds.
        Map<String, String> clientmap = new HashMap<>();
        NetRequestImpl netquest = new NetRequestImpl(NetHelper.getEnvironment(city, haid), clientmap, 0);
        NetController.getInstance().doRequest(netquest.convert(), new NetRequestListener1() {
            @Override
            public void onSuccess(int code, String result) {
                if (code == 200) {
                    HaRelateInfoList haRelateInfo = new HaRelateInfoList();
                    // The city code is set before parsing, so it is present even when parsing
                    // throws.
                    haRelateInfo.cityCode = city;
                    try {
                        Document doc = XmlToolkit.openDocumentFromString(result);
                        NodeList listNodes = doc.getElementsByTagName("resultlist");
                        // only the first element child of the first element "resultlist" is parsed
                        for (int i = 0, cout = listNodes.getLength(); i < cout; i++) {
                            Node list = listNodes.item(i);
                            if (list.getNodeType() != Node.ELEMENT_NODE) continue;
                            // Walks past non-element children such as whitespace text to reach the
                            // first element child.
                            for (Node sublist = list.getFirstChild(); sublist != null; sublist = sublist.getNextSibling()) {
                                if (sublist.getNodeType() == Node.ELEMENT_NODE) {
                                    haRelateInfo.resolveXml(sublist);
                                    Vector<HaRelateInfoList.FacilityGroup> facility = haRelateInfo.getAllFacility();
                                    if (facility != null) {
                                        for (HaRelateInfoList.FacilityGroup shuyu : facility) {
                                            if (shuyu.items != null) {
                                            }
                                        }
                                    }
                                    // Stops after the first element child has been resolved.
                                    break;
                                }
                            }
                            break;
                        }
                    } catch (Exception exception) {
                        // The exception is only printed. Control falls through and delivers
                        // haRelateInfo as it stands, possibly holding only the city code.
                        exception.printStackTrace();
                    }
                    SurroundingsCotact.SurroundingsCallback receiver = callback.get();
                    if (receiver != null)
                        receiver.showEnvironmentArount(haRelateInfo);
                } else {
                    SurroundingsCotact.SurroundingsCallback receiver = callback.get();
                    if (receiver == null) return;
                    // When no ErrorInfo can be parsed from the body, the raw body itself becomes
                    // the error message.
                    ErrorInfo errorEntity = ParseUtil.getError(result);
                    if (errorEntity != null) {
                        receiver.onError(errorEntity.getDetail());
                    } else {
                        receiver.onError(result);
                    }
                }

            }

            @Override
            public void onFailure(int code, String httpstr) {
                SurroundingsCotact.SurroundingsCallback receiver = callback != null ? callback.get() : null;
                if (receiver == null) return;
                receiver.onError(httpstr);
            }
        });
    }

    /**
     * Unlike the surroundings call, city is used only to build the URL and is not stored on the
     * result.
     */
    @Override
    public void fetchRouteAround(String city, String haid, final WeakReference<SurroundingsCotact.SurroundingsCallback> callback) {
        Map<String, String> clientmap = new HashMap<>();

        NetRequestImpl netquest = new NetRequestImpl(NetHelper.getRouteUrl(city, haid), clientmap, 0);
        NetController.getInstance().doRequest(netquest.convert(), new NetRequestListener1() {
            @Override
            public void onSuccess(int code, String result) {
                if (code == 200) {
                    RouteList routelist = new RouteList();
                    try {
                        Document doc = XmlToolkit.openDocumentFromString(result);
                        NodeList listNodes = doc.getElementsByTagName("resultlist");
                        for (int i = 0, cout = listNodes.getLength(); i < cout; i++) {
                            Node list = listNodes.item(i);
                            if (list.getNodeType() != Node.ELEMENT_NODE) continue;
                            // Resolves the "resultlist" element itself rather than its first
                            // element child, as the surroundings call does.
                            routelist.resolveXml(list);
                            break;
                        }
                    } catch (Exception exception) {
                        // On a parse failure the raw body is reported and the method returns, so
                        // showRouteList is never called with a partly filled RouteList.
                        exception.printStackTrace();
                        SurroundingsCotact.SurroundingsCallback receiver = callback.get();
                        if (receiver != null)
                            receiver.onError(result);
                        return;
                    }
                    SurroundingsCotact.SurroundingsCallback receiver = callback.get();
                    if (receiver != null)
                        receiver.showRouteList(routelist);
                } else {
                    SurroundingsCotact.SurroundingsCallback receiver = callback.get();
                    if (receiver == null) return;
                    // A null ErrorInfo falls back to the raw body, as in the surroundings call.
                    ErrorInfo errorEntity = ParseUtil.getError(result);
                    if (errorEntity != null) {
                        receiver.onError(errorEntity.getDetail());
                    } else {
                        receiver.onError(result);
                    }
                }

            }

            @Override
            public void onFailure(int code, String httpstr) {
                // Transport failures pass the failure string straight to onError.
                SurroundingsCotact.SurroundingsCallback receiver = callback.get();
                if (receiver != null)
                    receiver.onError(httpstr);
            }
        });
    }
}
