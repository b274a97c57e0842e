/*
 * Holds a city code and a city name and converts them to and from a JSON object with the keys "id"
 * and "name". toString and parseFromJsonStr use the same keys, so the text one produces can be
 * read back by the other.
 */
package com.tencent.refundhotel.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CityNameBean implements Serializable {

    private String cityCode;

    private String cityCName;

    public CityNameBean() {
        cityCode = "";
        cityCName = "";
    }

    public CityNameBean(String aCityCode, String aCityCName) {
        this.cityCode = aCityCode;
        this.cityCName = aCityCName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String aCityCode) {
        this.cityCode = aCityCode;
    }

    public String getCityCName() {
        return cityCName;
    }

    public void setCityCName(String aCityCName) {
        this.cityCName = aCityCName;
    }

    /**
     * For example, code "010" and name "X" give {"id":"010","name":"X"}, though key order may
     * vary; if put throws, the empty string is returned.
     */
    public String toString() {
        JSONObject json = new JSONObject();
        String jsonStr = "";
        try {
            json.put("id", cityCode);
            json.put("name", cityCName);
            jsonStr = json.toString();
        } catch (JSONException e) {
        }
        return jsonStr;
    }

    /**
     * Returns null when the text is not a JSON object or lacks either key, because getString
     * throws and the exception is swallowed.
     */
    public static CityNameBean parseFromJsonStr(String jsonStr) {
        CityNameBean cityName = null;
        try {
            JSONObject json = new JSONObject(jsonStr);
            String id = json.getString("id");
            String name = json.getString("name");
            cityName = new CityNameBean(id, name);
        } catch (JSONException e) {
        }
        return cityName;
    }
}
