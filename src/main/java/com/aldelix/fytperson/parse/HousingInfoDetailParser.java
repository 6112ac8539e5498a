/*
 * Builds DetailHaEntity results from XML in which each resultlist element describes one housing
 * record. startTag opens a new entity at each resultlist start and copies the text of known child
 * tags, plus some attributes, into it. endTag adds the current entity to the result list when that
 * resultlist closes. Tags with other names leave the entity unchanged. Each item tag becomes a
 * DetailHaItemEntity name/value pair appended to the entity's item list. For example, <resultlist
 * type="a"><id>7</id><item name="n">v</item></resultlist> gives one entity with type a, id 7 and
 * one item n=v.
 */
package com.aldelix.fytperson.parse;

import com.aldelix.fytperson.entity.DetailHaEntity;
import com.aldelix.fytperson.entity.DetailHaItemEntity;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HousingInfoDetailParser extends BaseXmlParser<DetailHaEntity> {
	/**
	 * The entity being filled. It is replaced at each resultlist start and can still be read
	 * through getrEntity after parsing.
	 */
	private DetailHaEntity rEntity;

	@Override
	public String toString() {
		return "FythadetailXmlParser [rEntity=" + rEntity + "]";
	}

	public DetailHaEntity getrEntity() {
		return rEntity;
	}

	public void setrEntity(DetailHaEntity rEntity) {
		this.rEntity = rEntity;
	}

	@Override
	protected void startDocument(XmlPullParser xpp) {
		super.startDocument(xpp);
		// Replaces the list the base class just made, so results start empty until a resultlist
		// closes.
		mInfoDataList = new ArrayList<DetailHaEntity>();
	}

	@Override
	protected void endDocument(XmlPullParser xpp) {
		super.endDocument(xpp);
	}

	@Override
	protected void startTag(XmlPullParser xpp) {
		String tagName = xpp.getName();

		if (tagName == null)
			return;
		try {
			if (tagName.equalsIgnoreCase("resultlist")) {
				rEntity = new DetailHaEntity();
				// getAttributeValue returns null when the attribute is missing.
				rEntity.setmType(xpp.getAttributeValue(null, "type"));
			} else if (tagName.equalsIgnoreCase("id")) {
				// nextText returns the element's text and leaves the parser on its end tag. The
				// main loop's next call then moves past that tag, so endTag never sees these child
				// tags.
				rEntity.setmId(xpp.nextText());
			} else if (tagName.equalsIgnoreCase("street")) {
				rEntity.setmStreetId(xpp.getAttributeValue(null, "id"));
				// The id attribute is read before nextText because attributes are only available
				// while the parser is on the start tag.
				rEntity.setmStreetValue(xpp.nextText());
			} else if (tagName.equalsIgnoreCase("district")) {
				rEntity.setmDistrictId(xpp.getAttributeValue(null, "id"));
				rEntity.setmDistrict(xpp.nextText());
			} else if (tagName.equalsIgnoreCase("name")) {
				rEntity.setmName(xpp.nextText());
			} else if (tagName.equalsIgnoreCase("incomehouse")) {
				rEntity.setmIncomehouse(xpp.nextText());
			} else if (tagName.equalsIgnoreCase("imagecount")) {
				rEntity.setmImagecount(xpp.nextText());
			} else if (tagName.equalsIgnoreCase("imageurl")) {
				rEntity.setmImageurl(xpp.nextText());
			} else if (tagName.equalsIgnoreCase("phases")) {
				rEntity.setmPhasesT(xpp.getAttributeValue(null, "t"));
				rEntity.setmPhases(xpp.nextText());
			} else if (tagName.equalsIgnoreCase("price")) {
				rEntity.setmPrice(xpp.nextText());
			} else if (tagName.equalsIgnoreCase("pricerise")) {
				rEntity.setmPricerise(xpp.nextText());
			} else if (tagName.equalsIgnoreCase("leaseprice")) {
				rEntity.setmLeaseprice(xpp.nextText());
			} else if (tagName.equalsIgnoreCase("leasepricerise")) {
				rEntity.setmLeasepricerise(xpp.nextText());
			} else if (tagName.equalsIgnoreCase("detail")) {
				rEntity.setmDetail(xpp.nextText());
			} else if (tagName.equalsIgnoreCase("pageview")) {
				rEntity.setmPageview(xpp.nextText());
			} else if (tagName.equalsIgnoreCase("salesum")) {
				rEntity.setmSalesum(xpp.nextText());
			} else if (tagName.equalsIgnoreCase("salephases")) {
				rEntity.setmSalePhases(xpp.nextText());
			} else if (tagName.equalsIgnoreCase("leasesum")) {
				rEntity.setmLeasesum(xpp.nextText());
			} else if (tagName.equalsIgnoreCase("location")) {
				rEntity.setmLocation(xpp.nextText());
			} else if (tagName.equalsIgnoreCase("phone")) {
				// The phone text is stored through setmCos.
				rEntity.setmCos(xpp.nextText());
			} else if (tagName.equalsIgnoreCase("item")) {
				DetailHaItemEntity iIEntity = new DetailHaItemEntity();
				iIEntity.setmName(xpp.getAttributeValue(null, "name"));
				iIEntity.setmValue(xpp.nextText());
				rEntity.getmItemlist().add(iIEntity);

			} else if (tagName.equalsIgnoreCase("newprice")) {
				rEntity.setmNewPrice(xpp.nextText());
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
		// Only a closing resultlist adds to the list, so several resultlist blocks give several
		// entities.
		if (tagName != null && tagName.equalsIgnoreCase("resultlist"))
			mInfoDataList.add(rEntity);
	}

	@Override
	protected void startText(XmlPullParser xpp) {
	}
}
