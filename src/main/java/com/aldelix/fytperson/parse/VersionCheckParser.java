/*
 * Reads version details from XML into one VersionInfo. The text of the version, build, updatetime,
 * updateurl and message tags goes into its fields, and the object is added to the result list when
 * a fyt element closes. The same VersionInfo lasts for the parser's whole life. A second parse
 * therefore overwrites its fields, and any field it does not find keeps its old value.
 */
package com.aldelix.fytperson.parse;

import com.aldelix.fytperson.entity.VersionInfo;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VersionCheckParser extends BaseXmlParser<VersionInfo> {
    private VersionInfo mVersionInfo = new VersionInfo();

    @Override
    protected void startDocument(XmlPullParser xpp) {
        super.startDocument(xpp);
    }

    @Override
    protected void endDocument(XmlPullParser xpp) {
        super.endDocument(xpp);
    }

    @Override
    protected void startTag(XmlPullParser xpp) {
        String tagName = xpp.getName();
        
        if (tagName == null) return;
        try {

        	if (tagName.equalsIgnoreCase("version")) {
                // nextText consumes each field's end tag, so endTag only sees tags read without
                // it, such as fyt.
                mVersionInfo.version = xpp.nextText();
            } else if (tagName.equalsIgnoreCase("build")) {
                mVersionInfo.build = xpp.nextText();
            } else if (tagName.equalsIgnoreCase("updatetime")) {
                mVersionInfo.updateTime = xpp.nextText();
            } else if (tagName.equalsIgnoreCase("updateurl")) {
                mVersionInfo.versionUrl = xpp.nextText();
            } else if (tagName.equalsIgnoreCase("message")) {
                mVersionInfo.message = xpp.nextText();
            } 
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void endTag(XmlPullParser xpp) {
        String tagName = xpp.getName();
        if (tagName != null && tagName.equalsIgnoreCase("fyt"))
        	mInfoDataList.add(mVersionInfo);
    }
}
