/*
 * Holds the reply to a push registration and parses it from an XML string with Android's pull
 * parser. readFromXml creates the object at the start-of-document event, then sets a field each
 * time it meets a known start tag, and ignores every other event. Parsing stops at the end of the
 * document or at the first exception.
 */
package com.ixrelia.innercity.agency.entity;

import android.util.Xml;

import com.ixrelia.innercity.agency.base.BaseEntity;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PushRegistResult extends BaseEntity {

	/**
	 * Set from the first attribute of the resultlist element.
	 */
	String type;

	String message;

	/**
	 * Parsed as an integer from the text of the success element.
	 */
	int success;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getSuccess() {
		return success;
	}

	public void setSuccess(int success) {
		this.success = success;
	}

	@Override
	public String toString() {
		return "PushRegistResult{" + "type='" + type + '\'' + ", message='"
				+ message + '\'' + ", success=" + success + '}';
	}

	private static final String TAG = PushRegistResult.class.getSimpleName();

	/**
	 * Returns null only when parsing fails before the start-of-document event. A failure later in
	 * the document returns the object with only the fields read before it.
	 */
	public static PushRegistResult readFromXml(String xmlData) {
		PushRegistResult pushRegistResult = null;
		XmlPullParser xmlPullParser = Xml.newPullParser();
		try {
			xmlPullParser.setInput(new StringReader(xmlData));
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String nodeName = null;
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					pushRegistResult = new PushRegistResult();
					break;
				case XmlPullParser.START_TAG:
					nodeName = xmlPullParser.getName();
					if ("resultlist".equals(nodeName)) {
						// getAttributeValue(0) takes the first attribute by position, whatever its
						// name.
						pushRegistResult.setType(xmlPullParser
								.getAttributeValue(0));
					} else if ("success".equals(nodeName)) {
						// Non-numeric text makes parseInt throw NumberFormatException. The
						// Throwable branch catches it, so any fields that follow stay unset.
						pushRegistResult.setSuccess(Integer
								.parseInt(xmlPullParser.nextText()));
					} else if ("message".equals(nodeName)) {
						pushRegistResult.setMessage(xmlPullParser.nextText());
					}

					break;
				case XmlPullParser.END_TAG:
				default:
					break;
				}
				// nextText leaves the parser on the element's end tag, so next moves past that tag
				// rather than reading the text again.
				eventType = xmlPullParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			// any other failure yields whatever has been parsed so far
		}
		return pushRegistResult;
	}
}
