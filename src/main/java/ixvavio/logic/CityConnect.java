/*
 * Requests the city list for a city id by HTTP POST and parses the returned JSON array into the
 * static city list. getCityList sends the request and hands the body to getCities, which rebuilds
 * that list.
 */
package ixvavio.logic;

import java.util.ArrayList;
import java.util.List;

import ixvavio.bean.HttpUrls;
import ixvavio.entity.Cities;
import ixvavio.service.HttpConnect;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 城市信息业务
 */
public class CityConnect {
    /**
     * Replaced by a new list on every parse rather than cleared, so a caller holding an earlier
     * reference keeps the old contents.
     */
    public static List<Cities> city = new ArrayList<Cities>();

    // 查询城市信息
    public static boolean getCityList(String cityid) {
        boolean flag = false;
        HttpConnect con;
        try {
            con = new HttpConnect(HttpUrls.cityUrl, "post");
            con.addParams("cityid", cityid);
            String info = con.getResponse();
            System.out.println("cityid + " + info);
            // getCities catches its own parse errors, so flag becomes true whenever a response
            // arrives, even if city ends up empty.
            getCities(info);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    // 解析城市信息
    public static void getCities(String info) {
        try {
            JSONArray array = new JSONArray(info);
            city = new ArrayList<Cities>();
            for (int i = 0; i < array.length(); i++) {
                Cities sort = new Cities();
                JSONObject temp = array.getJSONObject(i);
                // getString throws when a key is absent, which aborts the whole parse. A JSON null
                // reads as the text "null" and leaves that property unset.
                if (!temp.getString("cityname").equals("null"))
                    sort.setCityname(temp.getString("cityname"));
                if (!temp.getString("type").equals("null"))
                    sort.setType(temp.getString("type"));

                if (!temp.getString("cityid").equals("null"))
                    sort.setCityid(temp.getString("cityid"));
                if (!temp.getString("provinceid").equals("null"))
                    sort.setProvinceid(temp.getString("provinceid"));

                city.add(sort);
            }
            if (city.size() > 2)
                System.out.println("aa" + city.get(2).getCityname());
        } catch (Exception e) {
            System.out.println(" analysis city sort fail");
            // Entries added before the failure are dropped along with the list.
            city = new ArrayList<Cities>();
        }
    }
}
