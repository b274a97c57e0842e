/*
 * Builds the brand list for one city from the asset city_brand.xml. The list always starts with a
 * placeholder entry whose ID is "-1". initCityBrandXML then finds each cityCode element whose text
 * equals the requested code and appends a bean for every brandID in the array element that follows
 * it. Each bean takes its name from the element right after its brandID. The result is kept in
 * mCityBrand, replaced on each call, and read through the getters.
 */
package com.tencent.refundhotel.utils;

import android.content.Context;

import com.tencent.refundhotel.bean.CityBrandBean;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BrandUtils {

	private CityBrandBean mCityBrand = null;

	public CityBrandBean getCityBrandBean() {
		return mCityBrand;
	}

	/**
	 * Null until initCityBrandXML has run once.
	 */
	public ArrayList<CityBrandBean.BrandBean> getBrandList() {
		if (mCityBrand != null) {
			return mCityBrand.getBrandList();
		} else {
			return null;
		}
	}
	
	public void initCityBrandXML(Context context, String selCityCode) {
		mCityBrand = new CityBrandBean();
		CityBrandBean.BrandBean startBean = mCityBrand.new BrandBean();
		startBean.setBrandID("-1");
		startBean.setBrandName("不限");
		mCityBrand.getBrandList().add(startBean);

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		InputStream inputStream = null;

		try {
			DocumentBuilder db = factory.newDocumentBuilder();
			inputStream = context.getResources().getAssets()
					.open("city_brand.xml");
			Document document;
			try {
				document = db.parse(inputStream);
			} finally {
				inputStream.close();
			}
			Element rootElement = document.getDocumentElement();
			// Each matching cityCode appends to the same list; if none matches, only the
			// placeholder remains and the city code is never set.
			NodeList nodeList = rootElement.getElementsByTagName("cityCode");
			int itemCount = nodeList.getLength();
			for (int i = 0; i < itemCount; i++) {
				Element cityElement = (Element) nodeList.item(i);

				if (Node.ELEMENT_NODE == cityElement.getNodeType()) {
					String nodeName = cityElement.getNodeName();
					String cityCode;
					if ("cityCode".equals(nodeName)) {
						// Assumes the first child of each cityCode element is its text node.
						cityCode = cityElement.getChildNodes().item(0).getNodeValue();
						if (cityCode.equals(selCityCode)) {
							mCityBrand.setCityCode(cityElement.getChildNodes().item(0).getNodeValue());

							// the double sibling step skips the whitespace text node between elements
							Node arrayNode = cityElement.getNextSibling().getNextSibling();

							if (Node.ELEMENT_NODE == arrayNode.getNodeType()&& "array".equals(arrayNode.getNodeName())) {
								
								NodeList cityChildList = arrayNode.getChildNodes();
								int childCount = cityChildList.getLength();
								for (int j = 0; j < childCount; j++) {
									Node node = cityChildList.item(j);
									if (Node.ELEMENT_NODE == node.getNodeType()) {
										String childName = node.getNodeName();
										if ("brandID".equals(childName)) {
											CityBrandBean.BrandBean bean = mCityBrand.new BrandBean();
											
											bean.setBrandID(node.getChildNodes().item(0).getNodeValue());

											// Relies on the same layout: brandName must follow
											// brandID with exactly one whitespace node between
											// them, otherwise the bean is added without a name.
											Node sibling = node.getNextSibling().getNextSibling();
											if (Node.ELEMENT_NODE == sibling.getNodeType()) {
												String siblingName = sibling.getNodeName();
												if ("brandName".equals(siblingName)) {
													bean.setBrandName(sibling.getChildNodes().item(0).getNodeValue());
												}
											}
											mCityBrand.getBrandList().add(bean);
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// On a parse or asset error, the entries added so far stay in the list; this is at
			// least the placeholder.
			e.printStackTrace();
		}
	}
}
