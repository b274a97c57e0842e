/*
 * Turns JSON response strings from the hotel service into bean objects, with one static method per
 * response type. Most methods parse the string into a JSONObject, check a status key (ret or
 * iRet), copy fields into a new bean, and fill nested lists through the bean's own list getters.
 * Each method catches JSONException, logs it through L.E under TAG and returns null, which
 * discards a bean that was only half built. List and detail parsers also return null for a nonzero
 * status. The result parsers (order, guest add and delete, feedback, report, cancel, favourite
 * delete, receive fanli) instead return a bean that carries the status for the caller to inspect.
 * The class keeps no state between calls, so its methods can be called in any order and from any
 * caller.
 */
package com.tencent.refundhotel.data;

import com.tencent.elife.utils.L;
import com.tencent.refundhotel.bean.AddMyGuestResultBean;
import com.tencent.refundhotel.bean.CancelOrderResultBean;
import com.tencent.refundhotel.bean.CityNavisBean;
import com.tencent.refundhotel.bean.CityNavisBean.NavisBean;
import com.tencent.refundhotel.bean.DelMyGuestResultBean;
import com.tencent.refundhotel.bean.DeleteFavorHotelResultBean;
import com.tencent.refundhotel.bean.FanliBean;
import com.tencent.refundhotel.bean.FanliResultBean;
import com.tencent.refundhotel.bean.FavorHotelBean;
import com.tencent.refundhotel.bean.FeedBackResultBean;
import com.tencent.refundhotel.bean.HotelCommentBean;
import com.tencent.refundhotel.bean.HotelCommentBean.CommentItemBean;
import com.tencent.refundhotel.bean.HotelDetailBean;
import com.tencent.refundhotel.bean.HotelDetailListsBean;
import com.tencent.refundhotel.bean.HotelImageBean;
import com.tencent.refundhotel.bean.HotelImageBean.ImagesBean;
import com.tencent.refundhotel.bean.HotelNearBean;
import com.tencent.refundhotel.bean.HotelNearBean.NearsBean;
import com.tencent.refundhotel.bean.HotelRoomsBean;
import com.tencent.refundhotel.bean.HotelRoomsBean.RoomsBean;
import com.tencent.refundhotel.bean.MyGuestBean;
import com.tencent.refundhotel.bean.OrderDetailBean;
import com.tencent.refundhotel.bean.OrderDetailBean.GuestBean;
import com.tencent.refundhotel.bean.OrderListBean;
import com.tencent.refundhotel.bean.OrderListBean.OrderBean;
import com.tencent.refundhotel.bean.OrderResultBean;
import com.tencent.refundhotel.bean.ReceiveFanliResultBean;
import com.tencent.refundhotel.bean.ReportAppResultBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and one constant, so callers never create an instance and nothing is
 * carried over from one parse to the next.
 */
public class ParseManager {

    /**
     * Log tag passed to L.E in every catch block below, so parse failures from all of these
     * methods appear under the same tag.
     */
    public static final String TAG = "ParseManager";

    /**
     * 解析酒店列表的数据
     */
    public static HotelDetailListsBean parserHotelDetailListBean(String resultString) {
        // Stays null until the status check passes; the catch sets it back to null so that an
        // exception partway through the hotels never returns a partly filled list.
        HotelDetailListsBean hotelsList = null;
        try {
            JSONObject json = new JSONObject(resultString);
            // A nonzero ret returns null, and a missing ret throws and also ends as null, so the
            // caller gets null for a server error and for malformed JSON alike.
            if (json.getInt("ret") != 0)
                return null;
            hotelsList = new HotelDetailListsBean();
            hotelsList.setHotelCount(json.getInt("HotelCount"));
            hotelsList.setHotelTotalCount(json.getInt("HotelTotalCount"));
            // MapLat and MapLon are optional; both has and isNull are checked because a key
            // present with a JSON null value would make getDouble throw and lose the whole list.
            if(json.has("MapLat") && !json.isNull("MapLat"))
                hotelsList.setMapLat(json.getDouble("MapLat"));
            if(json.has("MapLon") && !json.isNull("MapLon"))
                hotelsList.setMapLon(json.getDouble("MapLon"));
            // With no Hotels array the counts and map centre are still returned, in a bean to
            // which no hotels have been added.
            if(!json.has("Hotels") || json.isNull("Hotels"))
                return hotelsList;
            JSONArray hotels = json.getJSONArray("Hotels");
            for (int i = 0; i < hotels.length(); i++) {
                // Each array element wraps the hotel fields one level down under the key Hotel, so
                // a name is read from Hotels[i].Hotel.HotelName, not from Hotels[i].HotelName.
                JSONObject item = hotels.getJSONObject(i).getJSONObject("Hotel");
                HotelDetailBean hotel = new HotelDetailBean();
                // Keys read with plain getters are required: if any hotel lacks one, the
                // JSONException ends the whole parse with null rather than skipping only that
                // hotel.
                hotel.setBrandID(item.getString("BrandID"));
                hotel.setBusinessZone(item.getString("BusinessZone"));
                if(item.has("BusinessZoneName") && !item.isNull("BusinessZoneName"))
                	hotel.setBusinessZoneName(item.getString("BusinessZoneName"));
                hotel.setCityId(item.getString("CityId"));
                hotel.setCurrencyCode(item.getString("CurrencyCode"));
                hotel.setDistance(item.getInt("Distance"));
                hotel.setDistrict(item.getString("District"));
                // Fanli is read as a double but stored as an int; the cast truncates toward zero,
                // so 12.8 becomes 12.
                hotel.setFanli((int) item.getDouble("Fanli"));
                hotel.setFanliRate(item.getDouble("FanliRate"));
                hotel.setGroupID(item.getString("GroupID"));
                hotel.setHotelId(item.getString("HotelId"));
                hotel.setHotelName(item.getString("HotelName"));
                hotel.setImg(item.getString("Img"));
                hotel.setImgBig(item.getString("ImgBig"));
                hotel.setInvStatusCode(item.getString("InvStatusCode"));
                hotel.setIsApartment(item.getInt("IsApartment"));
                hotel.setIsEconomic(item.getInt("IsEconomic"));
                hotel.setIsHighFanli(item.getInt("IsHighFanli"));
                hotel.setLat(item.getDouble("Lat"));
                hotel.setLon(item.getDouble("Lon"));
                hotel.setLowestPrice(item.getInt("LowestPrice"));
                hotel.setPhone(item.getString("Phone"));
                hotel.setRatePlanCount(item.getInt("RatePlanCount"));
                // RoomSort and the comment counts below are checked with has only, unlike
                // BusinessZoneName above; when a key is absent the bean keeps its own default
                // value.
                if(item.has("RoomSort"))
                    hotel.setRoomSort(item.getInt("RoomSort"));
                hotel.setStar(item.getInt("Star"));
                hotel.setStarCode(item.getInt("StarCode"));
                hotel.setTuanProdId(item.getInt("TuanProdId"));
                hotel.setUniPhone(item.getString("UniPhone"));
                
                if(item.has("CommentGoodCount"))
                	hotel.setCommentGoodCount(item.getInt("CommentGoodCount"));
                
                if(item.has("CommentMiddleCount"))
                	hotel.setCommentMiddleCount(item.getInt("CommentMiddleCount"));
                
                if(item.has("CommentBadCount"))
                	hotel.setCommentBadCount(item.getInt("CommentBadCount"));
                
                if(item.has("CommentGoodRate"))
                	hotel.setCommentGoodRate(item.getInt("CommentGoodRate"));
                
                if(item.has("CommentTotalCount"))
                	hotel.setCommentTotalCount(item.getInt("CommentTotalCount"));
                
                // Hotels are appended in server order, so a position in the bean's list matches
                // the same position in the Hotels array.
                hotelsList.getHotelList().add(hotel);
            }
        } catch (JSONException e) {
            L.E(TAG, "parserHotelDetailListBean error, exception=" + e.getMessage());
            hotelsList = null;
        }
        return hotelsList;
    }

    /**
     * 解析房间数据
     */
    public static HotelRoomsBean parserHotelRoomsListBean(String resultString) {
        HotelRoomsBean roomsList = null;
        try {
            JSONObject json = new JSONObject(resultString);
            if (json.getInt("ret") != 0)
                return null;
            // A missing or null Hotels key yields null here, whereas the hotel list parser returns
            // a bean with no hotels in that case.
            if(!json.has("Hotels") || json.isNull("Hotels"))
                return null;
            roomsList = new HotelRoomsBean();
            JSONArray hotelArray = json.getJSONArray("Hotels");
            if(hotelArray == null || hotelArray.length() == 0)
                return null;
            // Only the first element of Hotels is read; any further elements are ignored.
            JSONObject item = hotelArray.getJSONObject(0);
            roomsList.setCityId(item.getString("CityId"));
            roomsList.setHotelId(item.getString("HotelId"));
            roomsList.setHotelName(item.getString("HotelName"));
            roomsList.setHotelAddress(item.getString("HotelAddress"));
            roomsList.setImg(item.getString("Img"));
            roomsList.setImgBig(item.getString("ImgBig"));
            roomsList.setCurrencyCode(item.getString("CurrencyCode"));
            // These comment and rating fields are required for this response, although the hotel
            // list parser treats the same keys as optional.
            roomsList.setCommentGoodCount(item.getInt("CommentGoodCount"));
            roomsList.setCommentGoodRate(item.getInt("CommentGoodRate"));
            roomsList.setCommentTotalCount(item.getInt("CommentTotalCount"));
            roomsList.setFanliRate(item.getDouble("FanliRate"));
            roomsList.setFeatureInfo(item.getString("FeatureInfo"));
            roomsList.setInvStatusCode(item.getInt("InvStatusCode"));
            roomsList.setLat(item.getDouble("Lat"));
            roomsList.setLon(item.getDouble("Lon"));
            roomsList.setPhone(item.getString("Phone"));
            roomsList.setStar(item.getInt("Star"));
            roomsList.setStarCode(item.getInt("StarCode"));
            if(item.has("CommentMiddleCount"))
                roomsList.setCommentMiddleCount(item.getInt("CommentMiddleCount"));
            if(item.has("CommentBadCount"))
                roomsList.setCommentBadCount(item.getInt("CommentBadCount"));
            // Intro is stored through setIntroduce; when the key is absent the bean keeps its
            // default.
            if(item.has("Intro")) 
                roomsList.setIntroduce(item.getString("Intro"));
            // A hotel with no Rooms key, or a null one, still returns its header fields, with no
            // rooms added.
            if(!item.has("Rooms") || item.isNull("Rooms"))
                return roomsList;
            JSONArray rooms = item.getJSONArray("Rooms");
            for (int i = 0; i < rooms.length(); i++) {
                // RoomsBean is an inner class, so each room is created through the roomsList
                // instance it will be added to.
                RoomsBean room = roomsList.new RoomsBean();
                JSONObject roomItem = rooms.getJSONObject(i);
                // The plain room fields are all optional, so a missing key leaves that field at
                // the RoomsBean default instead of failing the parse.
                if(roomItem.has("Area"))
                	room.setArea(roomItem.getString("Area"));
                if(roomItem.has("BedDescription"))
                	room.setBedDescription(roomItem.getString("BedDescription"));
                if(roomItem.has("BedType"))
                	room.setBedType(roomItem.getString("BedType"));
                if(roomItem.has("BroadnetFee"))
                	room.setBroadnetFee(roomItem.getInt("BroadnetFee"));
                if(roomItem.has("Fanli"))
                	room.setFanli(roomItem.getDouble("Fanli"));
                if(roomItem.has("FanliRate"))
                	room.setFanliRate(roomItem.getDouble("FanliRate"));
                if(roomItem.has("FirstNightFee"))
                	room.setFirstNightFee(roomItem.getString("FirstNightFee"));
                // RatePlanName is read twice: the same text goes to setBreakfast here and to
                // setRatePlanName a few lines below.
                if(roomItem.has("RatePlanName"))
                    room.setBreakfast(roomItem.getString("RatePlanName"));
                if(roomItem.has("Floor"))
                	room.setFloor(roomItem.getString("Floor"));
                if(roomItem.has("GuestTypeCode"))
                	room.setGuestTypeCode(roomItem.getString("GuestTypeCode"));
                if(roomItem.has("HasBroadnet"))
                	room.setHasBroadnet(roomItem.getInt("HasBroadnet"));
                if(roomItem.has("Note"))
                	room.setNote(roomItem.getString("Note"));
                if(roomItem.has("RatePlanName"))
                	room.setRatePlanName(roomItem.getString("RatePlanName"));
                if(roomItem.has("RatePlanID"))
                    room.setRatePlanId(roomItem.getString("RatePlanID"));
                if(roomItem.has("RoomName"))
                	room.setRoomName(roomItem.getString("RoomName"));
                if(roomItem.has("RoomTypeId"))
                	room.setRoomTypeId(roomItem.getString("RoomTypeId"));
                if(roomItem.has("RoomTypeNum"))
                	room.setRoomTypeNum(roomItem.getInt("RoomTypeNum"));
                if(roomItem.has("ValidOrderDays"))
                	room.setValidOrderDays(roomItem.getInt("ValidOrderDays"));
                if(roomItem.has("InvStatusCode"))
                	room.setInvStatusCode(roomItem.getString("InvStatusCode"));
                if(roomItem.has("TotalPrice"))
                	room.setTotalPrice(roomItem.getDouble("TotalPrice"));

                // GaranteeRules itself is required: a room without it makes getJSONObject throw,
                // and the whole rooms parse returns null. Flags missing inside it default to the
                // string "0", and RoomVouchCount defaults to 0.
                String isArriveTimeVouch =roomItem.getJSONObject("GaranteeRules").has("IsArriveTimeVouch")
                        ? roomItem.getJSONObject("GaranteeRules").getString("IsArriveTimeVouch") : "0";
                String isRoomCountVouch = roomItem.getJSONObject("GaranteeRules").has("IsRoomCountVouch")
                        ? roomItem.getJSONObject("GaranteeRules").getString("IsRoomCountVouch") : "0";
                int roomVouchCount =roomItem.getJSONObject("GaranteeRules").has("RoomVouchCount")
                        ? roomItem.getJSONObject("GaranteeRules").getInt("RoomVouchCount") : 0;

                room.setIsArriveTimeVouch(isArriveTimeVouch);
                room.setIsRoomCountVouch(isRoomCountVouch);
                room.setRoomVouchCount(roomVouchCount);

                if (roomItem.getJSONObject("GaranteeRules").has("Description"))
                    room.setDescription(roomItem.getJSONObject("GaranteeRules").getString("Description"));

                // A room that needs a guarantee by room count is marked guaranteed at once,
                // whatever its arrival time slots contain.
                if(isRoomCountVouch.equals("1")) {
                    room.setIsGarantee(1);
                }

                // ArriveTimeList is required inside GaranteeRules; each slot becomes an
                // ArriveTimeBean, added in array order.
                JSONArray arriveTimeList = roomItem.getJSONObject("GaranteeRules").getJSONArray("ArriveTimeList");
                for(int j = 0; j < arriveTimeList.length(); j++){
                    RoomsBean.ArriveTimeBean arriveTimeBean = room.new ArriveTimeBean();
                    JSONObject arriveTimeItem = arriveTimeList.getJSONObject(j);
                    arriveTimeBean.setEndTime(arriveTimeItem.getString("EndTime"));
                    arriveTimeBean.setIsTomorrow(arriveTimeItem.getInt("IsTomorrow"));
                    int needGarantee = arriveTimeItem.getInt("NeedGarantee");
                    arriveTimeBean.setNeedGarantee(needGarantee);
                    arriveTimeBean.setStartTime(arriveTimeItem.getString("StartTime"));
                    room.getArriveTimeList().add(arriveTimeBean);
                    // A single slot with NeedGarantee 1 marks the whole room guaranteed and sets
                    // IsArriveTimeVouch to "1", overriding a server value of "0". For example,
                    // slots with NeedGarantee 0, 0, 1 give isGarantee 1. Slots that are all 0,
                    // together with IsRoomCountVouch "0", leave isGarantee at the bean default.
                    if(1 == needGarantee){
                        room.setIsGarantee(1);
                        room.setIsArriveTimeVouch("1");
                    }
                }

                // VouchMoneyType is required and is read after the time slots, so a room without
                // it throws, and every room parsed so far is dropped when the catch returns null.
                room.setVouchMoneyType(roomItem.getJSONObject("GaranteeRules").getString("VouchMoneyType"));

                roomsList.getRooms().add(room);
            }
        } catch (JSONException e) {
            L.E(TAG, "parserHotelRoomsListBean error, exception=" + e.getMessage());
            roomsList = null;
        }
        return roomsList;
    }


    /**
     * 解析图片数据列表
     */
    public static HotelImageBean parserHotelImageListBean(String resultString) {
        HotelImageBean imageList = null;
        try {
            JSONObject json = new JSONObject(resultString);
            if (json.getInt("ret") != 0)
                return null;
            imageList = new HotelImageBean();
            // Only the first element of Hotels is read, and its Hotel, Images and per-item Image
            // levels are all required. An empty Hotels array makes getJSONObject(0) throw, which
            // ends in null.
            JSONObject hotels = json.getJSONArray("Hotels").getJSONObject(0);
            JSONObject hotel = hotels.getJSONObject("Hotel");
            JSONArray images = hotel.getJSONArray("Images");
            for (int i = 0; i < images.length(); i++) {
                ImagesBean image = new ImagesBean();
                // As in the hotel list, each array entry wraps its fields one level down, here
                // under the key Image.
                JSONObject item = images.getJSONObject(i).getJSONObject("Image");
                image.setTitle(item.getString("Title"));
                image.setType(item.getInt("Type"));
                image.setUrlBig(item.getString("UrlBig"));
                image.setUrlSmall(item.getString("UrlSmall"));
                imageList.getImages().add(image);
            }
        } catch (JSONException e) {
            L.E(TAG, "parserHotelImageListBean error, exception=" + e.getMessage());
            imageList = null;
        }
        return imageList;
    }

    public static HotelCommentBean parserHotelCommentListBean(String resultString) {
        HotelCommentBean commentList = null;
        try {
            JSONObject json = new JSONObject(resultString);
            if (json.getInt("ret") != 0)
                return null;
            // CommentSummary is required and is read before the bean is created, so without it the
            // method returns null even when ret is 0.
            JSONObject commentSummary = json.getJSONObject("CommentSummary");
            commentList = new HotelCommentBean();
            commentList.setBadComment(commentSummary.getInt("BadComment"));
            commentList.setCityId(commentSummary.getString("CityId"));
            commentList.setGoodComment(commentSummary.getInt("GoodComment"));
            commentList.setHotelId(commentSummary.getString("HotelId"));
            commentList.setId(commentSummary.getString("Id"));
            commentList.setTotalComment(commentSummary.getInt("TotalComment"));
            commentList.setTotalDaoDao(commentSummary.getInt("TotalDaoDao"));
            // With no CommentItemList only the summary counts are returned; the counts are never
            // checked against the number of comment items.
            if(!json.has("CommentItemList") || json.isNull("CommentItemList"))
                return commentList;
            JSONArray comments = json.getJSONArray("CommentItemList");
            for (int i = 0; i < comments.length(); i++) {
                // CommentItemBean is an inner class, so each comment is created through the
                // commentList that will hold it.
                CommentItemBean comment = commentList.new CommentItemBean();
                JSONObject item = comments.getJSONObject(i);
                comment.setContent(item.getString("Content"));
                comment.setCreatedTime(item.getString("CreatedTime"));
                comment.setMemberName(item.getString("MemberName"));
                comment.setRecommend(item.getString("Recommend"));
                comment.setRoomTypeName(item.getString("RoomTypeName"));
                commentList.getComments().add(comment);
            }
        } catch (JSONException e) {
            L.E(TAG, "parserHotelCommentListBean error, exception=" + e.getMessage());
            commentList = null;
        }
        return commentList;
    }

    public static HotelNearBean parserHotelNearsListBean(String resultString) {
        HotelNearBean nearsList = null;
        try {
            JSONObject json = new JSONObject(resultString);
            if (json.getInt("ret") != 0)
                return null;
            nearsList = new HotelNearBean();
            // All nearby-place data sits under the HotelNear object; TotalCount and Type are
            // required, and the Items array is optional.
            JSONObject hotelNear = json.getJSONObject("HotelNear");
            nearsList.setTotalCount(hotelNear.getInt("TotalCount"));
            nearsList.setType(hotelNear.getInt("Type"));
            if(!hotelNear.has("Items") || hotelNear.isNull("Items"))
                return nearsList;
            JSONArray items = hotelNear.getJSONArray("Items");
            for (int i = 0; i < items.length(); i++) {
                // NearsBean is an inner class of HotelNearBean, so each entry is created through
                // nearsList.
                NearsBean near = nearsList.new NearsBean();
                JSONObject item = items.getJSONObject(i);
                near.setAddr(item.getString("Addr"));
                near.setDistance(item.getInt("Distance"));
                near.setLat(item.getDouble("Lat"));
                near.setLon(item.getDouble("Lon"));
                near.setName(item.getString("Name"));
                near.setPhone(item.getString("Phone"));
                nearsList.getNears().add(near);
            }
        } catch (JSONException e) {
            L.E(TAG, "parserHotelNearsListBean error, exception=" + e.getMessage());
            nearsList = null;
        }
        return nearsList;
    }

    public static CityNavisBean parserCityNavisListBean(String resultString) {
        CityNavisBean citynavisList = null;
        try {
            JSONObject json = new JSONObject(resultString);
            if (json.getInt("ret") != 0)
                return null;
            citynavisList = new CityNavisBean();
            // CityNavis is required and holds both the total count and the optional Items array.
            JSONObject cityNavis = json.getJSONObject("CityNavis");
            citynavisList.setTotalCount(cityNavis.getInt("TotalCount"));
            if(!cityNavis.has("Items") || cityNavis.isNull("Items"))
                return citynavisList;
            JSONArray items = cityNavis.getJSONArray("Items");
            for (int i = 0; i < items.length(); i++) {
                // Each navigation item is created through citynavisList because NavisBean is an
                // inner class; Type is read as an int, all other text fields as strings.
                NavisBean navi = citynavisList.new NavisBean();
                JSONObject item = items.getJSONObject(i);
                navi.setAddr(item.getString("Addr"));
                navi.setId(item.getString("Id"));
                navi.setLat(item.getDouble("Lat"));
                navi.setLon(item.getDouble("Lon"));
                navi.setName(item.getString("Name"));
                navi.setPhone(item.getString("Phone"));
                navi.setType(item.getInt("Type"));
                citynavisList.getNavis().add(navi);
            }
        } catch (JSONException e) {
            L.E(TAG, "parserCityNavisListBean error, exception=" + e.getMessage());
            citynavisList = null;
        }
        return citynavisList;
    }

    public static OrderListBean parserOrderListBean(String resultString) {
        OrderListBean orderList = null;
        try {
            JSONObject json = new JSONObject(resultString);
            if (json.getInt("ret") != 0)
                return null;
            orderList = new OrderListBean();
            // uiTotalRow is stored as given and is not compared with the number of orders parsed
            // below.
            orderList.setTotalRow(json.getInt("uiTotalRow"));
            if (!json.has("orders") || json.isNull("orders"))
                return orderList;
            JSONArray orders = json.getJSONArray("orders");
            for (int i = 0; i < orders.length(); i++) {
                OrderBean order = orderList.new OrderBean();
                JSONObject item = orders.getJSONObject(i);
                order.setStatus(item.getInt("iStatus"));
                order.setHotelName(item.getString("sHotelName"));
                // orderID and sSpOrderID are two different identifiers and go to separate setters,
                // so each later lookup must use the setter pair that matches its ID.
                order.setOrderIDForQQ(item.getString("orderID"));
                order.setOrderIDForElong(item.getString("sSpOrderID"));
                order.setCheckIn(item.getString("tsCheckIn"));
                order.setCheckOut(item.getString("tsCheckOut"));
                order.setCreateTime(item.getString("tsCreate"));
                orderList.getOrderList().add(order);
            }
        } catch (JSONException e) {
            L.E(TAG, "parserOrderListBean error, exception=" + e.getMessage());
            orderList = null;
        }
        return orderList;
    }

    public static OrderDetailBean parserOrderDetailBean(String resultString) {
        OrderDetailBean orderDetail = null;
        try {
            JSONObject json = new JSONObject(resultString);
            // This response uses iRet instead of ret as its status key; any nonzero value returns
            // null.
            if (json.getInt("iRet") != 0)
                return null;
            orderDetail = new OrderDetailBean();
            orderDetail.setStatus(json.getInt("iStatus"));
            orderDetail.setPayType(json.getInt("iPayType"));
            orderDetail.setFanliStatus(json.getInt("iFanliStatus"));
            orderDetail.setFanliType(json.getInt("iFanliType"));
            orderDetail.setTagStatus(json.getInt("iTagStatus"));
            orderDetail.setImg(json.getString("sImg"));
            orderDetail.setHotelName(json.getString("sHotelName"));
            orderDetail.setHotelID(json.getString("sSpHotelID"));
            // addr is nested under oRoomDetail, so that object is required as well.
            orderDetail.setAddr(json.getJSONObject("oRoomDetail").getString("addr"));
            orderDetail.setOrderID(json.getString("orderID"));
            orderDetail.setCheckin(json.getString("tsCheckIn"));
            orderDetail.setCheckout(json.getString("tsCheckOut"));
            orderDetail.setRoomTypeName(json.getString("sRoomTypeName"));
            orderDetail.setSpOrderID(json.getString("sSpOrderID"));
            orderDetail.setHotelID(json.getString("sSpHotelID"));
            // The optional fields have their own catch of Exception, so a bad value here is logged
            // and parsing carries on with the required fields below. Fields set before the failure
            // stay set, and the outer catch is not reached.
            try {
                if(json.has("sRatePlanName")) 
                    orderDetail.setRatePlanName(json.getString("sRatePlanName"));
                if(json.has("HasBroadnet")) 
                    orderDetail.setHasBroadnet(json.getInt("HasBroadnet"));
                if(json.has("BroadnetFee")) 
                    orderDetail.setBroadnetFee(json.getInt("BroadnetFee"));
                if(json.has("BedType")) 
                    orderDetail.setBedType(json.getString("BedType"));
            } catch(Exception e) {
                L.E(TAG, "parserOrderDetailBean error, exception=" + e.getMessage());
            }
            orderDetail.setArrivalEarly(json.getString("tsArrivalEarly"));
            orderDetail.setArrivalLate(json.getString("tsArrivalLate"));
            // Guests are optional as a whole, but each guest needs names, nation and type; if one
            // of them is missing, the entire detail is discarded.
            if(json.has("oGuests") && !json.isNull("oGuests")) {
                JSONArray guests = json.getJSONArray("oGuests");
                for (int i = 0; i < guests.length(); i++) {
                    GuestBean guest = orderDetail.new GuestBean();
                    guest.setGuestName(guests.getJSONObject(i).getString("names"));
                    guest.setGuestNation(guests.getJSONObject(i).getString("nation"));
                    guest.setGuestType(guests.getJSONObject(i).getInt("type"));
                    orderDetail.getGuestList().add(guest);
                }
            }
            orderDetail.setContactName(json.getString("sContactName"));
            orderDetail.setContactMobile(json.getString("sContactMobile"));
            orderDetail.setContactEmail(json.getString("sContactEmail"));
            // The uin key is stored as the contact QQ value.
            orderDetail.setContactQQ(json.getString("uin"));
            orderDetail.setTotalPrice(json.getInt("uiTotalPrice"));
            orderDetail.setFanli(json.getInt("uiFanli"));
            orderDetail.setRoomAmount(json.getInt("uiRoomAmount"));
            orderDetail.setCurrency(json.getString("sCurrency"));
            // These keys after the guests are required too, so one that is missing here still
            // discards a bean that was otherwise complete.
            orderDetail.setGuaranteeFee(json.getInt("uiGuaranteeFee"));

        } catch (JSONException e) {
            L.E(TAG, "parserOrderDetailBean error, exception=" + e.getMessage());
            orderDetail = null;
        }
        return orderDetail;
    }


    public static OrderResultBean parserOrderResultBean(String resultString) {
        OrderResultBean result = null;
        try {
            JSONObject json = new JSONObject(resultString);
            // There is no status check here: the bean is built whatever ret holds, and the caller
            // reads ret from it. Only a missing ret or malformed JSON returns null.
            result = new OrderResultBean();
            result.setRet(json.getInt("ret"));
            if(json.has("msg"))
                result.setMsg(json.getString("msg"));
            // When both keys are present, sErrMsg is written after msg and replaces it.
            if(json.has("sErrMsg"))
                result.setMsg(json.getString("sErrMsg"));
            // orderID is optional and goes to the QQ-side ID setter; when it is absent the bean
            // keeps its default.
            if(json.has("orderID"))
                result.setOrderIDForQQ(json.getString("orderID"));
        } catch (JSONException e) {
            L.E(TAG, "parserOrderResultBean error, exception=" + e.getMessage());
            result = null;
        }
        return result;
    }

    public static ArrayList<FavorHotelBean> parserFavorHotelBean(String resultString) {
        ArrayList<FavorHotelBean> favorHotels = null;
        try {
            JSONObject json = new JSONObject(resultString);
            // The list is created before the status check, but a nonzero iRet still returns null.
            // Only a successful response with no hotels returns this empty list, so callers can
            // tell an empty result from an error.
            favorHotels = new ArrayList<FavorHotelBean>();
            if(json.getInt("iRet") != 0)
                return null;
            if(!json.has("hotels") || json.isNull("hotels"))
                return favorHotels;
            JSONArray hotels = json.getJSONArray("hotels");
            for (int i = 0; i < hotels.length(); i++) {
                FavorHotelBean hotel = new FavorHotelBean();
                // Every favourite field, star and starcode included, is read as a string and is
                // required.
                hotel.setCityid(hotels.getJSONObject(i).getString("cityid"));
                hotel.setHotelID(hotels.getJSONObject(i).getString("id"));
                hotel.setHotelName(hotels.getJSONObject(i).getString("name"));
                hotel.setStar(hotels.getJSONObject(i).getString("star"));
                hotel.setStarcode(hotels.getJSONObject(i).getString("starcode"));
                favorHotels.add(hotel);
            }
        } catch (JSONException e) {
            L.E(TAG, "parserFavorHotelBean error, exception=" + e.getMessage());
            favorHotels = null;
        }
        return favorHotels;
    }

    public static ArrayList<MyGuestBean> parserGetMyGuestBean(String resultString) {
        ArrayList<MyGuestBean> guests = null;
        try {
            JSONObject json = new JSONObject(resultString);
            // Same pattern as the favourites parser: null for a nonzero iRet, and an empty list
            // when guests is missing or null.
            guests = new ArrayList<MyGuestBean>();
            if(json.getInt("iRet") != 0)
                return null;
            if(!json.has("guests") || json.isNull("guests"))
                return guests;
            JSONArray jsonGuests = json.getJSONArray("guests");
            for (int i = 0; i < jsonGuests.length(); i++) {
                MyGuestBean guest = new MyGuestBean();
                // Each guest entry contributes only its guest string.
                guest.setGuest(jsonGuests.getJSONObject(i).getString("guest"));
                guests.add(guest);
            }
        } catch (JSONException e) {
            L.E(TAG, "parserGetMyGuestBean error, exception=" + e.getMessage());
            guests = null;
        }
        return guests;
    }

    public static AddMyGuestResultBean parserAddMyGuestResultBean(String resultString) {
        AddMyGuestResultBean result = null;
        try {
            JSONObject json = new JSONObject(resultString);
            result = new AddMyGuestResultBean();
            // Both iRet and ret are required; a response that carries only one of them fails at
            // getInt and returns null.
            result.setiRet(json.getInt("iRet"));
            result.setRet(json.getInt("ret"));
            if(json.has("msg"))
                result.setMsg(json.getString("msg"));
        } catch (JSONException e) {
            L.E(TAG, "parserAddMyGuestResultBean error, exception=" + e.getMessage());
            result = null;
        }
        return result;
    }

    public static DelMyGuestResultBean parserDelMyGuestResultBean(String resultString) {
        DelMyGuestResultBean result = null;
        try {
            JSONObject json = new JSONObject(resultString);
            result = new DelMyGuestResultBean();
            // Same as adding a guest: iRet and ret are both required, msg is optional, and the
            // bean is returned whatever the codes say.
            result.setiRet(json.getInt("iRet"));
            result.setRet(json.getInt("ret"));
            if(json.has("msg"))
                result.setMsg(json.getString("msg"));
        } catch (JSONException e) {
            L.E(TAG, "parserDelMyGuestResultBean error, exception=" + e.getMessage());
            result = null;
        }
        return result;
    }

    public static FeedBackResultBean parserFeedBackResultBean(String resultString) {
        FeedBackResultBean result = null;
        try {
            JSONObject json = new JSONObject(resultString);
            result = new FeedBackResultBean();
            // ret is required and msg is optional; the bean is returned for any ret value.
            result.setRet(json.getInt("ret"));
            if(json.has("msg"))
                result.setMsg(json.getString("msg"));
        } catch (JSONException e) {
            L.E(TAG, "parserFeedBackResultBean error, exception=" + e.getMessage());
            result = null;
        }
        return result;
    }

    public static FanliResultBean parserFanLiListBean(String resultString) {
        FanliResultBean resultList = null;
        try {
            JSONObject json = new JSONObject(resultString);
            // The bean exists before the status check, but a nonzero iRet still returns null
            // rather than this bean.
            resultList = new FanliResultBean();
            if (json.getInt("iRet") != 0)
                return null;
            // totalCash is stored through setTotalCrash.
            resultList.setTotalCrash(json.getInt("totalCash"));
            resultList.setTotalRow(json.getInt("uiTotalRow"));
            if (!json.has("cashes") || json.isNull("cashes"))
                return resultList;
            JSONArray cashes = json.getJSONArray("cashes");
            for (int i = 0; i < cashes.length(); i++) {
                FanliBean fanli = new FanliBean();
                fanli.setFanli(cashes.getJSONObject(i).getInt("fanli"));
                // fanliStatus, tsCheckIn and tsFanliExpire are optional; every other cash key is
                // required, and if one is missing the whole list is lost.
                if(cashes.getJSONObject(i).has("fanliStatus")) 
                    fanli.setFanliStatus(cashes.getJSONObject(i).getInt("fanliStatus"));
                if(cashes.getJSONObject(i).has("tsCheckIn")) 
                    fanli.setCheckinTime(cashes.getJSONObject(i).getString("tsCheckIn"));
                if(cashes.getJSONObject(i).has("tsFanliExpire")) 
                    fanli.setExpireTime(cashes.getJSONObject(i).getString("tsFanliExpire"));
                fanli.setHotelID(cashes.getJSONObject(i).getString("hotelID"));
                fanli.setHotelName(cashes.getJSONObject(i).getString("hotelName"));
                fanli.setIsNew(cashes.getJSONObject(i).getInt("isNew"));
                fanli.setOrderID(cashes.getJSONObject(i).getString("orderID"));
                fanli.setSource(cashes.getJSONObject(i).getInt("source"));
                fanli.setSpOrderID(cashes.getJSONObject(i).getString("spOrderID"));
                fanli.setTotalPrice(cashes.getJSONObject(i).getInt("totalPrice"));
                // Only the first ten characters of ts are kept. A shorter value makes substring
                // throw StringIndexOutOfBoundsException, which is not a JSONException and so
                // passes out of this method.
                String fanliTime = cashes.getJSONObject(i).getString("ts").substring(0,10);
                fanli.setFanliTime(fanliTime);
                resultList.getFanliList().add(fanli);
            }
        } catch (JSONException e) {
            L.E(TAG, "parserFanLiListBean error, exception=" + e.getMessage());
            resultList = null;
        }
        return resultList;
    }

    public static ReportAppResultBean parserReportAppResultBean(String resultString) {
        ReportAppResultBean result = null;
        try {
            JSONObject json = new JSONObject(resultString);
            result = new ReportAppResultBean();
            // ret is required and msg is optional; a nonzero ret still yields a bean.
            result.setRet(json.getInt("ret"));
            if(json.has("msg"))
                result.setMsg(json.getString("msg"));
        } catch (JSONException e) {
            L.E(TAG, "parserReportAppResultBean error, exception=" + e.getMessage());
            result = null;
        }
        return result;
    }
    
    public static CancelOrderResultBean parserCancelOrderResultBean(String resultString) {
        CancelOrderResultBean result = null;
        try {
            JSONObject json = new JSONObject(resultString);
            result = new CancelOrderResultBean();
            // ret is required and msg is optional; the bean is returned for any ret value, and the
            // caller decides whether the cancel succeeded.
            result.setRet(json.getInt("ret"));
            if(json.has("msg"))
                result.setMsg(json.getString("msg"));
        } catch (JSONException e) {
            L.E(TAG, "parserCancelOrderResultBean error, exception=" + e.getMessage());
            result = null;
        }
        return result;
    }
    
    public static DeleteFavorHotelResultBean parserDeleteFavorHotelResultBean(String resultString) {
        DeleteFavorHotelResultBean result = null;
        try {
            JSONObject json = new JSONObject(resultString);
            result = new DeleteFavorHotelResultBean();
            // ret is required and msg is optional; the bean carries any ret value back to the
            // caller.
            result.setRet(json.getInt("ret"));
            if(json.has("msg"))
                result.setMsg(json.getString("msg"));
        } catch (JSONException e) {
            L.E(TAG, "DeleteFavorHotelResultBean error, exception=" + e.getMessage());
            result = null;
        }
        return result;
    }
    
    public static ReceiveFanliResultBean parserReceiveFanliResultBean(String resultString) {
        ReceiveFanliResultBean result = null;
        try {
            JSONObject json = new JSONObject(resultString);
            result = new ReceiveFanliResultBean();
            // ret is required and msg is optional; the bean is returned for any ret value.
            result.setRet(json.getInt("ret"));
            if(json.has("msg"))
                result.setMsg(json.getString("msg"));
        } catch (JSONException e) {
            L.E(TAG, "parserCancelOrderResultBean error, exception=" + e.getMessage());
            result = null;
        }
        return result;
    }
}
