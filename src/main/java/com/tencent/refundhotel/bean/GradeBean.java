/*
 * Holds one grade option as an id and a name, both strings that default to empty.
 */
package com.tencent.refundhotel.bean;

public class GradeBean {
    private String mGradeID = "";
    private String mGradeName = "";
	
	public GradeBean() {

	}

	public String getGradeID() {
		return mGradeID;
	}

	public void setGradeID(String gradeID) {
		this.mGradeID = gradeID;
	}

	public String getGradeName() {
		return mGradeName;
	}

	public void setGradeName(String gradeName) {
		this.mGradeName = gradeName;
	}
    
    
}
