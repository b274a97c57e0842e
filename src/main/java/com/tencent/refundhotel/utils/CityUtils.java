/*
 * Builds a city list from the "city_name.xml" asset and answers lookups by Chinese name or by
 * code. initCityNameXML must run before the other calls, because it creates the shared static
 * mCitys that every finder walks. It first adds a current-location row with code "0000", then one
 * row per item element, which is either a group header or a city. Each finder scans the list in
 * order, skips group headers and stops at the first match.
 */
package com.tencent.refundhotel.utils;

import android.content.Context;

import com.tencent.refundhotel.R;
import com.tencent.refundhotel.bean.CityListBean;
import com.tencent.refundhotel.bean.CityNameBean;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * @brief:城市信息缓存信息
 * @file:CityUtils.java
 * @package:com.tencent.refundhotel.utils
 */
public class CityUtils {
	/**
	 * Static, so every CityUtils instance shares this list; each initCityNameXML call replaces it
	 * with a new one.
	 */
	public static ArrayList<CityListBean> mCitys;
	private static CityUtils mInstance = null;

	/**
	 * Creates the instance on first use but does no loading, so the list stays unset until
	 * initCityNameXML runs.
	 */
	public static CityUtils getInstance() {
		if (mInstance == null) {
			mInstance = new CityUtils();
		}
		return mInstance;
	}

	/**
	 * 
	 * @return 城市列表（含分组）
	 */
	public ArrayList<CityListBean> getCityList() {
		return mCitys;
	}

	/**
	 * @brief 从CityList中根据城市名称找到对应实体
	 * @param name
	 *            Type:String
	 * @return Type:CityNameBean
	 */
	public CityNameBean findCityByName(String name) {
		CityNameBean ret = null;
		// name must be non-null because name.equals is called on it. Group rows are skipped since
		// they are built without a CityNameBean.
		for (int i = 0; i < mCitys.size(); i++) {
			if (!mCitys.get(i).isIsGroup()) {
				if (name.equals(mCitys.get(i).getCityNameBean().getCityCName())) {
					ret = mCitys.get(i).getCityNameBean();
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * @brief 从CityList中根据城市名称找到对应城市的Code
	 * @param name
	 * @return
	 */
	public String findCityCodeByName(String name) {
		// A name that matches nothing falls back to code "0101" rather than null, so callers
		// always get a code.
		String ret = "0101";
		for (int i = 0; i < mCitys.size(); i++) {
			if (!mCitys.get(i).isIsGroup()) {
				if (name.equals(mCitys.get(i).getCityNameBean().getCityCName())) {
					ret = mCitys.get(i).getCityNameBean().getCityCode();
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * @brief 从CityList中根据城市Code找到对应城市名称
	 * @param code
	 * @return
	 */
	public String findCityNameByCode(String code) {
		// Returns null when no city matches.
		String ret = null;
		for (int i = 0; i < mCitys.size(); i++) {
			if (!mCitys.get(i).isIsGroup()) {
				if (code.equals(mCitys.get(i).getCityNameBean().getCityCode())) {
					ret = mCitys.get(i).getCityNameBean().getCityCName();
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * @brief 从CityList中根据城市Code找到对应实体
	 * @param code
	 *            Type:String
	 * @return Type:CityNameBean
	 */
	public CityNameBean findCityByCode(String code) {
		// Same scan as findCityByName but matched on code; returns null when no city matches.
		CityNameBean ret = null;
		for (int i = 0; i < mCitys.size(); i++) {
			if (!mCitys.get(i).isIsGroup()) {
				if (code.equals(mCitys.get(i).getCityNameBean().getCityCode())) {
					ret = mCitys.get(i).getCityNameBean();
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * @brief initCityNameXML
	 * @param context
	 * @return void
	 */
	public void initCityNameXML(Context context) {
		// A fresh list on each call keeps repeated calls from duplicating rows, and it puts the
		// current-location row at index 0.
		mCitys = new ArrayList<CityListBean>();
		// 当前位置
		CityNameBean currentCityBean = new CityNameBean();
		currentCityBean.setCityCName(context.getString(R.string.current_city));
		currentCityBean.setCityCode("0000");
		CityListBean currentCityListBean = new CityListBean();
		currentCityListBean.setIsGroup(false);
		currentCityListBean.setCityNameBean(currentCityBean);
		mCitys.add(currentCityListBean);

		// 第一步，获取一个DocumentBuilderFactory 对象
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			// 第二步，获得DocumentBuilder 对象
			DocumentBuilder db = factory.newDocumentBuilder();
			// 第三步，从assets读取city_name.xml并解析为Document 对象
			InputStream is = context.getResources().getAssets()
					.open("city_name.xml");
			Document document;
			try {
				// The finally block closes the asset stream even when parsing throws.
				document = db.parse(is);
			} finally {
				is.close();
			}
			// 第四步，获取所有名称为item 的节点
			NodeList list = document.getDocumentElement()
					.getElementsByTagName("item");
			int len = list.getLength();
			Element e;
			// 第五步，遍历所有的item

			for (int i = 0; i < len; i++) {
				e = (Element) list.item(i);

				CityListBean cityListBean = new CityListBean();

				// 遍历item的子节点，取出城市信息
				NodeList childNodes = e.getChildNodes();
				int childCount = childNodes.getLength();

				// For a group item childCount is 1, so this loop runs once and that child's text
				// becomes the group name.
				for (int j = 0; j < childCount; j++) {
					Node child = childNodes.item(j);

					// An item whose only child is a text node is a group header. City items have
					// element children plus whitespace text, so childCount is above 1.
					if (1 == childCount) {// 只有一个文本子节点，表示分组名

						cityListBean.setIsGroup(true); // 是分组
						cityListBean
								.setGroupName(new String(child.getNodeValue()));

					} else {
						cityListBean.setIsGroup(false); // 是城市

						// Only element nodes are read, so whitespace text between tags is ignored.
						if (Node.ELEMENT_NODE == child.getNodeType()) {
							String nodeName = child.getNodeName();
							// The bean is created only at cityCode, so the XML must list cityCode
							// before cityCName. A second cityCode in the same item would replace
							// the bean.
							if ("cityCode".equals(nodeName)) {

								cityListBean
										.setCityNameBean(new CityNameBean());
								cityListBean
										.getCityNameBean()
										.setCityCode(
												child.getChildNodes().item(0)
														.getNodeValue());
							} else if ("cityCName".equals(nodeName)) {
								cityListBean
										.getCityNameBean()
										.setCityCName(
												child.getChildNodes().item(0)
														.getNodeValue());
							}
						}

					}

				}
				// Each item is appended, even one whose children matched neither tag name.
				mCitys.add(cityListBean);
			}

		} catch (Exception e) {
			// A missing asset or bad XML is only printed. mCitys then keeps the current-location
			// row plus any items added before the failure.
			e.printStackTrace();
		}

	}

}
