/*
 * Queues background requests for hotel, room, order, guest, rebate and feedback data. Each public
 * method wraps a fetch-and-parse step in a DataRequest and hands it to addTask with the caller's
 * DataResponse, and the parsed bean comes back through that response. Most requests are GETs
 * through CacheManager, which get either 1*60*60*1000 or 0 as the cache argument; order creation
 * alone is a POST through NetUtils. Several requests append the shared query pairs built by
 * reportOtherContent. The feedback and app-report requests add an MD5 sign computed over their own
 * parameter string.
 */
package com.tencent.refundhotel.data;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.tencent.elife.asyn.BaseManager;
import com.tencent.elife.asyn.DataRequest;
import com.tencent.elife.asyn.DataResponse;
import com.tencent.elife.cache.CacheManager;
import com.tencent.elife.net.NetUtils;
import com.tencent.elife.utils.L;
import com.tencent.refundhotel.RefundHotelApp;
import com.tencent.refundhotel.bean.AddMyGuestResultBean;
import com.tencent.refundhotel.bean.CancelOrderResultBean;
import com.tencent.refundhotel.bean.CityNavisBean;
import com.tencent.refundhotel.bean.DelMyGuestResultBean;
import com.tencent.refundhotel.bean.DeleteFavorHotelResultBean;
import com.tencent.refundhotel.bean.FanliResultBean;
import com.tencent.refundhotel.bean.FavorHotelBean;
import com.tencent.refundhotel.bean.FeedBackBean;
import com.tencent.refundhotel.bean.FeedBackResultBean;
import com.tencent.refundhotel.bean.HotelCommentBean;
import com.tencent.refundhotel.bean.HotelDetailListsBean;
import com.tencent.refundhotel.bean.HotelImageBean;
import com.tencent.refundhotel.bean.HotelNearBean;
import com.tencent.refundhotel.bean.HotelRoomsBean;
import com.tencent.refundhotel.bean.MyGuestBean;
import com.tencent.refundhotel.bean.OrderDetailBean;
import com.tencent.refundhotel.bean.OrderListBean;
import com.tencent.refundhotel.bean.OrderResultBean;
import com.tencent.refundhotel.bean.ReceiveFanliResultBean;
import com.tencent.refundhotel.bean.ReportAppResultBean;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;

/**
 * 数据管理类
 */
public class DataManager extends BaseManager {
	/**
	 * Shared instance, created lazily by getInstance and set back to null by release, so the next
	 * getInstance builds a new one.
	 */
	private static DataManager mInstance;
	
	/**
	 * Creates the instance on the first call or after release; later calls return that same
	 * object.
	 */
	public static DataManager getInstance() {
		if (mInstance == null) {
			mInstance = new DataManager();
		}
		return mInstance;
	}
	
	@Override
	public void release() {
		// BaseManager releases its own state first; only then is the static reference dropped.
		super.release();
		mInstance = null;
	}
	
    /**
     * 根据城市号得到城市的酒店列表
     */
	public void getCityHotelListData(final Context context, final String url, final String uin, DataResponse<HotelDetailListsBean> response) {
		// The shared pairs start with "&" and are appended to url unchanged, so url must already
		// carry a query, e.g. end with "?" or with an existing parameter.
		addTask(new DataRequest<HotelDetailListsBean>() {
			@Override
			public HotelDetailListsBean doInBackGround() throws Exception {
				String content = reportOtherContent(context,uin);
				String strURL = url + content;
				L.D("getCityHotelListData doing, url=" + strURL);
				// 1*60*60*1000 = 3,600,000 ms; room lists, comments and most other calls pass 0
				// instead.
				String responseStr = CacheManager.fetchTextFromGet(strURL, 1 * 60 * 60* 1000);
				return ParseManager.parserHotelDetailListBean(responseStr);
			}
		}, response);
	}

	/**
	 * 得到酒店的房间列表 房间类型、房价、完整房型描述等
	 */
	public void getHotelRoomListData(final Context context, final String url,final String uin, DataResponse<HotelRoomsBean> response) {
		// Same shared pairs as the city list, but the cache argument is 0 rather than the one-hour
		// value.
		addTask(new DataRequest<HotelRoomsBean>() {
			@Override
			public HotelRoomsBean doInBackGround() throws Exception {
				String content = reportOtherContent(context,uin);
				String strURL = url + content;
				L.D("getHotelRoomListData doing, url=" + strURL);
				String responseStr = CacheManager.fetchTextFromGet(strURL, 0);
				return ParseManager.parserHotelRoomsListBean(responseStr);
			}
		}, response);
	}

    /**
     * 得到酒店图片
     */
	public void getHotelImageListData(final String url,
			DataResponse<HotelImageBean> response) {
		addTask(new DataRequest<HotelImageBean>() {
			@Override
			public HotelImageBean doInBackGround() throws Exception {
				// The url is used as given, without the uin/mac pairs, and gets the same one-hour
				// cache argument as the city list.
				String responseStr = CacheManager.fetchTextFromGet(url, 1 * 60 * 60 * 1000);
				return ParseManager.parserHotelImageListBean(responseStr);
			}
		}, response);
	}

	/**
	 * 得到酒店评论
	 */
	public void getHotelCommentListData(final String url,
			DataResponse<HotelCommentBean> response) {
		addTask(new DataRequest<HotelCommentBean>() {
			@Override
			public HotelCommentBean doInBackGround() throws Exception {
				String responseStr = CacheManager.fetchTextFromGet(url, 0);
				return ParseManager.parserHotelCommentListBean(responseStr);
			}
		}, response);
	}

    /**
     * 得到附近的酒店
     */
	public void getHotelNearsListData(final String url,
			DataResponse<HotelNearBean> response) {
		addTask(new DataRequest<HotelNearBean>() {
			@Override
			public HotelNearBean doInBackGround() throws Exception {
				// Nearby hotels also use the one-hour cache argument.
				String responseStr = CacheManager.fetchTextFromGet(url, 1 * 60 * 60 * 1000);
				return ParseManager.parserHotelNearsListBean(responseStr);
			}
		}, response);
	}

	/**
	 * 得到城市配置信息
	 */
	public void getCityNavisListData(final String url,
			DataResponse<CityNavisBean> response) {
		addTask(new DataRequest<CityNavisBean>() {
			@Override
			public CityNavisBean doInBackGround() throws Exception {
				String responseStr = CacheManager.fetchTextFromGet(url, 0);
				return ParseManager.parserCityNavisListBean(responseStr);
			}
		}, response);
	}

	/**
	 * 得到收藏的酒店列表
	 */
	public void getFavorHotelData(final String url,
			DataResponse<ArrayList<FavorHotelBean>> response) {
		addTask(new DataRequest<ArrayList<FavorHotelBean>>() {
			@Override
			public ArrayList<FavorHotelBean> doInBackGround() throws Exception {
				String responseStr = CacheManager.fetchTextFromGet(url, 0);
				return ParseManager.parserFavorHotelBean(responseStr);
			}
		}, response);
	}

	/**
	 * 删除收藏酒店
	 */
	public void delFavorHotelData(final String url,
			DataResponse<DeleteFavorHotelResultBean> response) {
		// Deleting a favorite is a GET as well; whatever identifies the hotel must already be in
		// url.
		addTask(new DataRequest<DeleteFavorHotelResultBean>() {
			@Override
			public DeleteFavorHotelResultBean doInBackGround() throws Exception {
				String responseStr = CacheManager.fetchTextFromGet(url, 0);
				return ParseManager.parserDeleteFavorHotelResultBean(responseStr);
			}
		}, response);
	}

    /**
     * 获取订单列表
     */
	public void getOrderListData(final String url, DataResponse<OrderListBean> response) {
		addTask(new DataRequest<OrderListBean>() {
			@Override
			public OrderListBean doInBackGround() throws Exception {
				String responseStr = CacheManager.fetchTextFromGet(url, 0);
				return ParseManager.parserOrderListBean(responseStr);
			}
		}, response);
	}

	/**
	 * 获取订单详情
	 */
	public void getOrderDetailData(final String url, DataResponse<OrderDetailBean> response) {
		addTask(new DataRequest<OrderDetailBean>() {
			@Override
			public OrderDetailBean doInBackGround() throws Exception {
				String responseStr = CacheManager.fetchTextFromGet(url, 0);
				return ParseManager.parserOrderDetailBean(responseStr);
			}
		}, response);
	}
	
	/**
	 * 生成订单
	 */
	public void postOrderDetailData(final Context context, final String url,final String uin, final OrderDetailBean orderBean, DataResponse<OrderResultBean> response) {
		// The body is the order form followed by the shared pairs, e.g.
		// "tsCheckIn=...&...&sActInfo=&uin=...&attach=...&mac=...&nettype=1".
		addTask(new DataRequest<OrderResultBean>() {
			@Override
			public OrderResultBean doInBackGround() throws Exception {
				String otherContent = reportOtherContent(context,uin);			
								
				L.D("postOrderDetailData doing, url=" + url);
				String content = OrderFormContent(orderBean);
				content += otherContent;
				
				// Unlike every other request here, this one goes straight to NetUtils as a POST
				// and not through CacheManager.
				String responseStr = NetUtils.fetchTextFromPost(url, content);
				return ParseManager.parserOrderResultBean(responseStr);
			}
		}, response);
	}
	/**
	 * Serializes the order into a form-encoded string. Text getters are compared with "" and must
	 * not return null. Empty text fields are left out, while numeric fields are always written.
	 * Arrival times, contact details, guest names and nationalities go through single-argument
	 * URLEncoder.encode; ids, dates and currency are sent as-is. Guests are numbered by list
	 * index: guest 0 yields sRoomGuestNames0, emRoomGuestType0 and sGuestNationality0, and guest 1
	 * the same with suffix 1. iActID and sActInfo are always sent with empty values.
	 */
	private String OrderFormContent(OrderDetailBean orderBean){
		String content = "";
		//入住时间
		if(!orderBean.getCheckin().equals(""))
			content = content + "tsCheckIn=" + orderBean.getCheckin();
		//离开时间
		if(!orderBean.getCheckout().equals(""))
			content = content + "&tsCheckOut=" + orderBean.getCheckout();
		//最早到达时间
		if(!orderBean.getArrivalEarly().equals(""))
			content = content + "&tsArrivalEarly=" + URLEncoder.encode(orderBean.getArrivalEarly());
		//最晚到达时间
		if(!orderBean.getArrivalLate().equals(""))
			content = content + "&tsArrivalLate=" +  URLEncoder.encode(orderBean.getArrivalLate());
		//酒店ID
		if(!orderBean.getHotelID().equals(""))
			content = content + "&sHotelID=" + orderBean.getHotelID();
		//房型id
		if(!orderBean.getRoomTypeID().equals(""))
			content = content + "&sRoomTypeID=" +  orderBean.getRoomTypeID() ;
		//房价代码
		if(!orderBean.getRatePlanID().equals(""))
			content = content + "&sRatePlanID=" + orderBean.getRatePlanID();
		//担保费用
		content = content + "&uiGuaranteeFee=" + orderBean.getGuaranteeFee();
		//房间数量
		content = content + "&uiRoomAmount=" + orderBean.getRoomAmount();
		//入住人数
		content = content + "&uiGuestAmount=" + orderBean.getGuestAmount();
		//订单总价
		content = content + "&uiTotalPrice=" + orderBean.getTotalPrice();
		//返利
		content = content + "&uiFanli=" + orderBean.getFanli();
		//返利类型
		content = content + "&iFanliType=" + orderBean.getFanliType();
		//联系人
		if(!orderBean.getContactName().equals(""))
			content = content + "&sContactName=" + URLEncoder.encode(orderBean.getContactName());
		//联系方式
		if(!orderBean.getContactMobile().equals(""))
			content = content + "&sContactMobile=" + URLEncoder.encode(orderBean.getContactMobile());
		//联系邮箱
		if(!orderBean.getContactEmail().equals(""))
			content = content + "&sContactEmail=" + URLEncoder.encode(orderBean.getContactEmail());
		//币种
		if(!orderBean.getCurrency().equals(""))
			content = content + "&sCurrency=" + orderBean.getCurrency();
		//房间客人结构
		for(int i=0;i<orderBean.getGuestList().size();i++){
			//用户姓名
			if(!orderBean.getGuestList().get(i).getGuestName().equals(""))
				content = content + "&sRoomGuestNames" + i + "=" + URLEncoder.encode(orderBean.getGuestList().get(i).getGuestName());
			//用户类型
			content = content + "&emRoomGuestType" + i + "=" + orderBean.getGuestList().get(i).getGuestType();
			//用户国家
			content = content + "&sGuestNationality" + i + "=" + URLEncoder.encode(orderBean.getGuestList().get(i).getGuestNation());
		}			
		
		//担保类型
		content = content + "&danbao=" +  orderBean.getDanBao();
		//渠道id
		content = content + "&sChannelID=" + orderBean.getChannelId();
		//活动id
		content = content + "&iActID=";
		//活动信息
		content = content + "&sActInfo=";		
		// The result has no leading "?"; postOrderDetailData uses it directly as the POST body.
		return content;		
	}

	/**
	 * 获取常用人信息
	 */
	public void getMyGuestListData(final String url, DataResponse<ArrayList<MyGuestBean>> response) {
		addTask(new DataRequest<ArrayList<MyGuestBean>>() {
			@Override
			public ArrayList<MyGuestBean> doInBackGround() throws Exception {
				String responseStr = CacheManager.fetchTextFromGet(url, 0);
				return ParseManager.parserGetMyGuestBean(responseStr);
			}
		}, response);
	}
	
	/**
	 * 添加常用人
	 */
	public void addMyGuestData(final String url, DataResponse<AddMyGuestResultBean> response) {
		// Adding a guest is a GET; the guest's details must already be encoded into url.
		addTask(new DataRequest<AddMyGuestResultBean>() {
			@Override
			public AddMyGuestResultBean doInBackGround() throws Exception {
				String responseStr = CacheManager.fetchTextFromGet(url, 0);
				return ParseManager.parserAddMyGuestResultBean(responseStr);
			}
		}, response);
	}

	/**
	 * 删除常用人
	 */
	public void delMyGuestData(final String url, DataResponse<DelMyGuestResultBean> response) {
		// Deletion is a GET as well; the guest to remove must be identified inside url.
		addTask(new DataRequest<DelMyGuestResultBean>() {
			@Override
			public DelMyGuestResultBean doInBackGround() throws Exception {
				String responseStr = CacheManager.fetchTextFromGet(url, 0);
				return ParseManager.parserDelMyGuestResultBean(responseStr);
			}
		}, response);
	}

	/**
	 * 意见反馈
	 */
	public void feedBackData(final Context context,final String url, final FeedBackBean feedBean, DataResponse<FeedBackResultBean> response) {
		addTask(new DataRequest<FeedBackResultBean>() {
			@Override
			public FeedBackResultBean doInBackGround() throws Exception {
				// FeedBackContent starts with "uin=" and has no separator, so url must already end
				// with "?" or "&".
				String content = FeedBackContent(context,feedBean);
				String responseStr = CacheManager.fetchTextFromGet(url + content, 0);
				return ParseManager.parserFeedBackResultBean(responseStr);
			}
		}, response);
	}
	/**
	 * Builds the feedback query. uin, skey, content, appinfo, mac and sign are always present.
	 * name, email and mobile are added only when they are non-empty, and mobile is not
	 * URL-encoded. appinfo is "1_2_" followed by the version, so version "1.0" gives
	 * appinfo=1_2_1.0.
	 */
	private String FeedBackContent(Context context, FeedBackBean feedBean) {
		String content = "";
		content = content + "uin="+feedBean.getUin();
		content = content + "&skey=" + feedBean.getSkey();
		content = content +"&content=" + URLEncoder.encode(feedBean.getContent());
		// getName, getEmail and getMobile must not return null, since equals is called on each.
		if(!feedBean.getName().equals(""))
			content = content + "&name=" + URLEncoder.encode(feedBean.getName());
		if(!feedBean.getEmail().equals(""))
			content = content + "&email=" + URLEncoder.encode(feedBean.getEmail());
		if(!feedBean.getMobile().equals(""))
			content = content + "&mobile=" +  feedBean.getMobile() ;
		content = content +"&appinfo=1_2_" + feedBean.getVersion();
		// getLocalMacAddress returns "" when there is no Wi-Fi info, which gives "&mac=" with an
		// empty value.
		content = content +"&mac=" + URLEncoder.encode(getLocalMacAddress(context));
		//签名：参数串加签名密钥后取MD5
		content = content +"&sign=" + MD5(content + "SIGN_KEY_PLACEHOLDER");		
		// The sign covers every pair before it in this exact order and encoding, so reordering
		// fields, changing their encoding or inserting one before the sign changes the hash.
		return content;		
	}

	/**
	 * 获取返利信息
	 */
	public void getFanLiListData(final String url, DataResponse<FanliResultBean> response) {
		addTask(new DataRequest<FanliResultBean>() {
			@Override
			public FanliResultBean doInBackGround() throws Exception {
				// Rebate lists are fetched with cache argument 0.
				String responseStr = CacheManager.fetchTextFromGet(url, 0);
				return ParseManager.parserFanLiListBean(responseStr);
			}
		}, response);
	}

	/**
	 * 上报应用信息
	 */
	public void reportAppData(final Context context,final String url, final String uin,DataResponse<ReportAppResultBean> response) {
		addTask(new DataRequest<ReportAppResultBean>() {
			@Override
			public ReportAppResultBean doInBackGround() throws Exception {
				// As with feedback, the parameters start without a separator and are appended
				// directly to url.
				String content = ReportAppContent(context,uin);
				String responseStr = CacheManager.fetchTextFromGet(url + content, 0);
				return ParseManager.parserReportAppResultBean(responseStr);
			}
		}, response);
	}
	/**
	 * Builds the app-report query. type=0 always comes first, uin is added only when non-empty,
	 * and the channel id goes under "channelid" only when non-empty. nettype is fixed at 1, and a
	 * sign follows as in FeedBackContent. With uin "" and an empty channel id the string is
	 * "type=0&mac=...&nettype=1&sign=" plus the MD5 of everything before it with the key appended.
	 */
	private String ReportAppContent(Context context, String uin) {
		String attach =RefundHotelApp.getChannelId(context);
		String content = "";
		content = content + "type=0";
		// uin must not be null here, since equals is called on it.
		if(!uin.equals(""))
			content = content + "&uin="+uin;
		content = content +"&mac=" + URLEncoder.encode(getLocalMacAddress(context));
		if(!attach.equals(""))
			content = content + "&channelid=" + attach;
		content = content + "&nettype=1";
		//签名：参数串加签名密钥后取MD5
		content = content +"&sign=" + MD5(content + "SIGN_KEY_PLACEHOLDER");		
		return content;		
	}
	
	/**
	 * 其他参数
	 */
	public String reportOtherContent(Context context,String uin){
		// Unlike ReportAppContent, every pair is written even when its value is empty, and every
		// pair, including the first, begins with "&". The channel id goes under "attach", and uin
		// is not encoded. With uin "123" and an empty channel id the result is
		// "&uin=123&attach=&mac=...&nettype=1".
		String attach =RefundHotelApp.getChannelId(context);
		String content = "";
		content = content + "&uin="+uin;
		content = content + "&attach=" + attach;
		content = content +"&mac=" + URLEncoder.encode(getLocalMacAddress(context));
		content = content +"&nettype=1";
		return content;	
	}
	
	/**
	 * 获取本地手机mac地址
	 */
	public String getLocalMacAddress(final Context context) {
		// Reads the current Wi-Fi connection info from the system service of the given context.
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		
		// Never returns null: a missing info object or a null address both become "", so callers
		// can pass the result to URLEncoder.encode.
		return info == null ? "" : (info.getMacAddress()==null?"":info.getMacAddress());
	}
	
	/**
	 * Returns the MD5 digest of s as 32 lowercase hex digits, or "" after printing the trace if
	 * the MD5 algorithm can't be obtained. Each char is cast to byte, keeping only its low 8 bits
	 * instead of being charset-encoded; for ASCII input this gives the same bytes as UTF-8.
	 */
	public  static String MD5(String s) {
		MessageDigest messageDigest;
		 try {
		 	messageDigest=MessageDigest.getInstance("MD5");
		 } 
		 catch(Exception e) {
		 	e.printStackTrace();
		 	return "";
		 }
		 char[] chars=s.toCharArray();
		 byte[] bytes=new byte[chars.length];
		 for(int i=0;i<chars.length;i++) {
			 bytes[i]=(byte)chars[i];
		 }
		 byte[] md5Bytes=messageDigest.digest(bytes);
		 StringBuffer hexValue=new StringBuffer();
		 for(int i=0;i<md5Bytes.length;i++) {
			 // Masking turns the signed byte into 0..255, and values below 16 get a leading "0" so
			 // each byte gives exactly two digits. For example, 0x0a becomes "0a" and byte -1
			 // becomes 255, which is "ff".
			 int val=md5Bytes[i]&0xff;
			 if(val<16)
				 hexValue.append("0");
			 hexValue.append(Integer.toHexString(val));
		 }
		 return hexValue.toString();
	}
	  
	/**
	 * 取消订单
	 */
	public void cancelOrderData(final String url, DataResponse<CancelOrderResultBean> response) {
		// Cancelling is a GET; the order to cancel must be identified inside url.
		addTask(new DataRequest<CancelOrderResultBean>() {
			@Override
			public CancelOrderResultBean doInBackGround() throws Exception {
				String responseStr = CacheManager.fetchTextFromGet(url, 0);
				return ParseManager.parserCancelOrderResultBean(responseStr);
			}
		}, response);
	}
	
	/**
	 * 领取返利
	 */
	public void receiveFanliData(final String url, DataResponse<ReceiveFanliResultBean> response) {
		// Claiming a rebate is likewise a GET with cache argument 0, and all its parameters come
		// in url.
		addTask(new DataRequest<ReceiveFanliResultBean>() {
			@Override
			public ReceiveFanliResultBean doInBackGround() throws Exception {
				String responseStr = CacheManager.fetchTextFromGet(url, 0);
				return ParseManager.parserReceiveFanliResultBean(responseStr);
			}
		}, response);
	}

}
