/*
 * Holds the reply to a push unregistration and parses it from an XML string with Android's pull
 * parser. Unlike the registration parser, this one creates the object only when it meets a result
 * start tag. After that, each known start tag writes one field from the element's text, and every
 * other event is ignored.
 */
package com.ixrelia.innercity.agency.entity;

import android.util.Xml;

import com.ixrelia.innercity.agency.base.BaseEntity;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 注销推送 返回结果封装类
 */
public class PushUnRegistResult extends BaseEntity {
    //状态
    String status;
    //状态码
    int statuscode;
    //时间
    String time;
    //描述信息
    String dataInfo;
    //反馈信息
    String messge;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getStatuscode() {
        return statuscode;
    }

    public void setStatuscode(int statuscode) {
        this.statuscode = statuscode;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDataInfo() {
        return dataInfo;
    }

    public void setDataInfo(String dataInfo) {
        this.dataInfo = dataInfo;
    }

    public String getMessge() {
        return messge;
    }

    public void setMessge(String messge) {
        this.messge = messge;
    }

    @Override
    public String toString() {
        return "PushUnRegistResult{" +
                "status='" + status + '\'' +
                ", statuscode=" + statuscode +
                ", time='" + time + '\'' +
                ", dataInfo='" + dataInfo + '\'' +
                ", message='" + messge + '\'' +
                '}';
    }

    /**
     * Returns null when no result element appears. The result element must open before the field
     * tags: a field tag met earlier calls a setter on null, and the resulting NullPointerException
     * is swallowed by the Throwable catch, so null is returned. A failure after result returns the
     * fields read so far.
     */
    public static PushUnRegistResult readFromXml(String xmlData) {
        PushUnRegistResult pushUnRegistResult = null;
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(xmlData));
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String nodeName = null;
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        nodeName = xmlPullParser.getName();
                        // A second result element replaces the object, which drops the fields
                        // already read.
                        if ("result".equals(nodeName)) {
                            pushUnRegistResult = new PushUnRegistResult();
                        } else if ("status".equals(nodeName)) {
                            pushUnRegistResult.setStatus(xmlPullParser.nextText());
                        } else if ("statuscode".equals(nodeName)) {
                            // Non-numeric statuscode text throws NumberFormatException, which the
                            // Throwable branch catches. Parsing stops there and any later fields
                            // stay unset.
                            pushUnRegistResult.setStatuscode(Integer
                                    .parseInt(xmlPullParser.nextText()));
                        } else if ("time".equals(nodeName)) {
                            pushUnRegistResult.setTime(xmlPullParser.nextText());
                        } else if ("dataInfo".equals(nodeName)) {
                            pushUnRegistResult.setDataInfo(xmlPullParser.nextText());
                        } else if ("message".equals(nodeName)) {
                            // The message element is stored in the messge field, which toString
                            // prints under the label message.
                            pushUnRegistResult.setMessge(xmlPullParser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                    default:
                        break;
                }
                // Each nextText call leaves the parser on its element's end tag, so this next
                // moves on to the following element.
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // any other failure yields whatever has been parsed so far
        }
        return pushUnRegistResult;
    }
}
