/*
 * Brand picker for one city. It reads the city code from the "city_code" extra and returns the
 * chosen "brand_id" and "brand_name" with RESULT_OK. onCreate starts a worker thread that builds
 * mCityBrand from the asset city_brand.xml, then sends message 0 to mHandler, which builds the
 * adapter on the main thread. The list always begins with an entry of id "-1" named 不限, followed
 * by the brands listed under the matching city.
 */
package com.tencent.refundhotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tencent.elife.utils.L;
import com.tencent.refundhotel.R;
import com.tencent.refundhotel.adapter.SelectBrandListAdapter;
import com.tencent.refundhotel.bean.CityBrandBean;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SelectBrandActivity extends BaseActivity {
	public static final String TAG = "SelectBrandActivity";
	private ListView  mListView  = null;
	private SelectBrandListAdapter mAdapter   = null;
	private CityBrandBean  mCityBrand = null;
	private String    mSelCityCode = "";  //选择的城市的编码
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views the worker thread must not.
	 */
	private Handler   mHandler   = new Handler() {
		public void handleMessage(Message msg) {
			// Message 0 is the worker's signal that parsing has finished, so mCityBrand is fully
			// built when the adapter reads it.
			if(msg.what == 0) {
				mAdapter = new SelectBrandListAdapter(SelectBrandActivity.this, mCityBrand);
				//配置Adapter
				mListView.setAdapter(mAdapter);
				
			}

		}
	};
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ht_layout_select_brand);
		superInit(R.string.brand);
		Intent i = getIntent();
		// With no intent nothing is parsed and no click listener is set.
		if(i == null) {
			L.E(TAG, "onCreate,intent == null");
			return;
		}
				
		mSelCityCode = i.getStringExtra("city_code");
		//必须解析完成XML文件，否则列表显示不出来
		new Thread(new Runnable() {
			public void run() {
				   initCityBrandXML(mSelCityCode);
					mHandler.sendEmptyMessage(0);
			}
		}).start();

		mListView = (ListView)findViewById(R.id.select_band_list_view);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the leading "-1" entry, so choosing it returns brand id "-1".
				SelectBrandListAdapter myAdapter = (SelectBrandListAdapter)parent.getAdapter();
				CityBrandBean.BrandBean brandBean = (CityBrandBean.BrandBean)myAdapter.getItem(position);
				Intent i = new Intent();
				i.putExtra("brand_id", brandBean.getBrandID());
				i.putExtra("brand_name", brandBean.getBrandName());
				
				setResult(RESULT_OK, i);
				finish();
				
			}
		});
		
	}
		
	
   /**
    * Expects each cityCode element to be followed, one node later, by an array element whose
    * brandID children are each followed, one node later, by a brandName. Parsing starts from a new
    * bean, so repeated calls do not accumulate entries.
    */
   protected void initCityBrandXML(String selCityCode) {
		
		mCityBrand = new CityBrandBean();
		//add first brand (不限)
		CityBrandBean.BrandBean brandStart = mCityBrand.new BrandBean();
		brandStart.setBrandID("-1");
		brandStart.setBrandName("不限");
		mCityBrand.getBrandList().add(brandStart);
		
		//parse city_brand.xml
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder db;
		try {
			db = factory.newDocumentBuilder();
			// The stream is closed in finally, even if parse throws.
			InputStream   xmlInputStream = getResources().getAssets().open("city_brand.xml");    
			Document   document;
			try {
				document = db.parse(xmlInputStream);
			} finally {
				xmlInputStream.close();
			}
			Element  root = document.getDocumentElement();

			//city level
			NodeList cityCodeNode = root.getElementsByTagName("cityCode");
			int    cityCodeSize =  cityCodeNode.getLength();
			// The loop keeps scanning after a match, so several cityCode entries equal to the
			// selection would all append their brands.
			for(int i = 0;i < cityCodeSize;i++){
				Element cityCodeElement = (Element)cityCodeNode.item(i);
				if(cityCodeElement.getNodeType() != Node.ELEMENT_NODE)
					continue;
				String nodeTag =  cityCodeElement.getNodeName();
				
				if(nodeTag.equals("cityCode") == true) {
					String cityCode = cityCodeElement.getChildNodes().item(0).getNodeValue();
					// A null selected code never equals a node value, leaving only the leading
					// entry.
					if(cityCode.equals(selCityCode) == true) {
						mCityBrand.setCityCode(cityCodeElement.getChildNodes().item(0).getNodeValue());

						
						// getNextSibling twice skips the single node, such as whitespace text,
						// that lies between the cityCode tag and its array.
						Node   arrayNode = cityCodeElement.getNextSibling().getNextSibling();
						if(arrayNode.getNodeType() != Node.ELEMENT_NODE) {
							continue;
						}
						String  nodeName = arrayNode.getNodeName();
						if(nodeName.equals("array") != true)
							continue;
						
						NodeList   arrayList = arrayNode.getChildNodes();
						int           arraySize =arrayList.getLength();

						for(int j = 0;j < arraySize;j++) {
							
							//brandID
							Node     brandIDNode = arrayList.item(j);
							if(brandIDNode.getNodeType() != Node.ELEMENT_NODE)
								continue ;
							String   brandIDTag = brandIDNode.getNodeName();
							if(brandIDTag.equals("brandID") != true)
								continue;

							CityBrandBean.BrandBean brandBean = mCityBrand.new BrandBean();
							brandBean.setBrandID(brandIDNode.getChildNodes().item(0).getNodeValue());
							// Same one-node skip from brandID to brandName; if the next element is
							// not brandName the bean is still added without a name.
							Node   brandNode = brandIDNode.getNextSibling().getNextSibling();
							if(brandNode.getNodeType() == Node.ELEMENT_NODE) {
								String brandNameTag = brandNode.getNodeName();
								
								
								if(brandNameTag.equals("brandName") == true) {
									brandBean.setBrandName(brandNode.getChildNodes().item(0).getNodeValue());
								}
							}
							mCityBrand.getBrandList().add(brandBean);
						}
					}
				}
			}

		} catch (Exception e) {
			// Any failure (missing asset, parse error, absent child node) only prints the trace;
			// the list keeps whatever was added before it, at least the leading entry.
			e.printStackTrace();
		}
		
	}

}
