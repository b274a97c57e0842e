/*
 * Reads the FAQ list from the bundled asset faq_list.xml into FaqBean objects and shows them in a
 * list. Tapping a row opens HelpDetailActivity with that entry's title and content. Parsing runs
 * synchronously in onCreate before the adapter is built, so the adapter receives the list that was
 * just filled.
 */
package com.tencent.refundhotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tencent.refundhotel.R;
import com.tencent.refundhotel.adapter.HelpFaqListAdapter;
import com.tencent.refundhotel.bean.FaqBean;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HelpFaqActivity extends BaseActivity {
	public ListView mListView;
	/**
	 * Static, so every instance shares it, and each run of initFaqListXML replaces it with a new
	 * list.
	 */
	public static ArrayList<FaqBean> mFaqList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ht_layout_help_faq);

		// 初始化标题栏
		superInit(R.string.help_center);

		mListView = (ListView) findViewById(R.id.help_faq_list_view);
		// 解析xml
		initFaqListXML();
		HelpFaqListAdapter adapter = new HelpFaqListAdapter(this, mFaqList);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item comes from the adapter attached to the list, so the position maps to
				// the same FaqBean shown in the tapped row.
				HelpFaqListAdapter itemadapter = (HelpFaqListAdapter) parent.getAdapter();
				FaqBean bean = (FaqBean) itemadapter.getItem(position);
				Intent intent = new Intent(HelpFaqActivity.this, HelpDetailActivity.class);
				intent.putExtra("faq_title", bean.getTitle());
				intent.putExtra("faq_content", bean.getContent());
				startActivity(intent);
			}
		});
	}

	protected void initFaqListXML() {
		// Created before parsing, so any failure below leaves an empty or partly filled list
		// rather than null.
		mFaqList = new ArrayList<FaqBean>();
		// 一个解析xml的工厂
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			// 从dbf中获取dom解析器
			DocumentBuilder db = dbf.newDocumentBuilder();
			// 把要解析的xml变成输入流
			InputStream is = getResources().getAssets().open("faq_list.xml");
			// 解析这个ＩＳ，变成document这个对象.这个就是Dom树了
			Document document;
			try {
				// The finally closes the asset stream even when parsing throws.
				document = db.parse(is);
			} finally {
				is.close();
			}

			// 得到根节点
			Element root = document.getDocumentElement();
			// Matches item elements at any depth under the root, in document order, which becomes
			// the order of the list.
			NodeList list = root.getElementsByTagName("item");
			int length = list.getLength();

			// Each item element becomes one FaqBean. Only element children named "title" or
			// "content" are read, as their text, so an empty one reads as empty and an item
			// lacking either keeps that field unset.
			for (int i = 0; i < length; i++) {
				Element item = (Element) list.item(i);
				FaqBean faq = new FaqBean();
				NodeList itemchild = item.getChildNodes();
				int len = itemchild.getLength();

				for (int j = 0; j < len; j++) {
					Node node = itemchild.item(j);
					if (Node.ELEMENT_NODE == node.getNodeType()) {
						String name = node.getNodeName();
						if ("title".equals(name)) {
							faq.setTitle(node.getTextContent());
						} else if ("content".equals(name)) {
							faq.setContent(node.getTextContent());
						}
					}
				}
				mFaqList.add(faq);
			}

		} catch (Exception e) {
			// Any parse or I/O error is only printed; items added before it stay in the list, and
			// the screen still opens.
			e.printStackTrace();
		}

	}
}
