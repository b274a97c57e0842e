/*
 * Holds a hotel's comment summary: good, bad and total counts, ids for the record, the hotel and
 * the city, and a list of CommentItemBean entries. Each entry carries content, time, member name,
 * recommendation text and room type, all kept as strings.
 */
package com.tencent.refundhotel.bean;

import java.util.ArrayList;

public class HotelCommentBean {
    
    /**
     * Non-static inner class, so each item is created from an existing HotelCommentBean, as
     * summary.new CommentItemBean(), and keeps a hidden reference to that outer bean.
     */
    public class CommentItemBean {
        private String mContent = "";
        private String mCreatedTime = "";
        private String mMemberName = "";
        private String mRecommend = "";
        private String mRoomTypeName = "";
        
        public CommentItemBean() {
            
        }

        public String getContent() {
            return mContent;
        }

        public void setContent(String mContent) {
            this.mContent = mContent;
        }

        /**
         * The time is kept as the raw string given; nothing here parses or formats it.
         */
        public String getCreatedTime() {
            return mCreatedTime;
        }

        public void setCreatedTime(String createdTime) {
            this.mCreatedTime = createdTime;
        }

        public String getMemberName() {
            return mMemberName;
        }

        public void setMemberName(String memberName) {
            this.mMemberName = memberName;
        }

        public String getRecommend() {
            return mRecommend;
        }

        public void setRecommend(String recommend) {
            this.mRecommend = recommend;
        }

        public String getRoomTypeName() {
            return mRoomTypeName;
        }

        public void setRoomTypeName(String roomTypeName) {
            this.mRoomTypeName = roomTypeName;
        }
    }
    
    /**
     * The counts are stored independently; the bean does not check that good plus bad matches
     * mTotalComment, or that mTotalComment equals mComments.size().
     */
    private int mBadComment = 0;
    private String mCityId = "";
    private int mGoodComment = 0;
    private String mHotelId = "";
    private String mId = "";
    private int mTotalComment = 0;
    /**
     * Kept apart from mTotalComment; neither count is derived from the other.
     */
    private int mTotalDaoDao = 0;
    private ArrayList<CommentItemBean> mComments = new ArrayList<HotelCommentBean.CommentItemBean>();
    
    public HotelCommentBean() {
        
    }

    public int getBadComment() {
        return mBadComment;
    }

    public void setBadComment(int badComment) {
        this.mBadComment = badComment;
    }

    public String getCityId() {
        return mCityId;
    }

    public void setCityId(String cityId) {
        this.mCityId = cityId;
    }

    public int getGoodComment() {
        return mGoodComment;
    }

    public void setGoodComment(int goodComment) {
        this.mGoodComment = goodComment;
    }

    public String getHotelId() {
        return mHotelId;
    }

    public void setHotelId(String hotelId) {
        this.mHotelId = hotelId;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public int getTotalComment() {
        return mTotalComment;
    }

    public void setTotalComment(int mTotalComment) {
        this.mTotalComment = mTotalComment;
    }

    public int getTotalDaoDao() {
        return mTotalDaoDao;
    }

    public void setTotalDaoDao(int mTotalDaoDao) {
        this.mTotalDaoDao = mTotalDaoDao;
    }

    /**
     * Returns the live list, and setComments swaps in the caller's own list reference, so later
     * changes made on either side are shared.
     */
    public ArrayList<CommentItemBean> getComments() {
        return mComments;
    }

    public void setComments(ArrayList<CommentItemBean> comments) {
        this.mComments = comments;
    }
}
