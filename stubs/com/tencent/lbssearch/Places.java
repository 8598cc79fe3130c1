/* Stand-in for the Tencent search service's place data: the real places that the search and location stand-ins answer from. */
package com.tencent.lbssearch;

import com.tencent.lbssearch.httpresponse.Poi;
import com.tencent.map.geolocation.TencentLocationUtils;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Places {
    // name | address (province and city first) | latitude | longitude
    private static final String[] ALL = {
            "西湖风景名胜区|浙江省杭州市西湖区龙井路1号|30.2460|120.1440",
            "灵隐寺|浙江省杭州市西湖区法云弄1号|30.2408|120.1016",
            "雷峰塔|浙江省杭州市西湖区南山路15号|30.2311|120.1488",
            "西溪国家湿地公园|浙江省杭州市西湖区天目山路518号|30.2700|120.0630",
            "宋城|浙江省杭州市西湖区之江路148号|30.1730|120.0960",
            "中国美术学院象山校区|浙江省杭州市西湖区象山路352号|30.1380|120.0790",
            "杭州东站|浙江省杭州市上城区天城路1号|30.2910|120.2127",
            "千岛湖风景区|浙江省杭州市淳安县千岛湖镇|29.6050|119.0420",
            "乌镇|浙江省嘉兴市桐乡市乌镇镇石佛南路18号|30.7440|120.4870",
            "黄山风景区|安徽省黄山市黄山区汤口镇|30.1330|118.1680",
            "东方明珠|上海市浦东新区世纪大道1号|31.2397|121.4998",
            "外滩|上海市黄浦区中山东一路|31.2400|121.4900",
            "故宫博物院|北京市东城区景山前街4号|39.9163|116.3972",
            "天安门广场|北京市东城区东长安街|39.9055|116.3976",
    };

    /** Every place, in list order. */
    public static List<Poi> all() {
        List<Poi> list = new ArrayList<>();
        for (String line : ALL) {
            String[] f = line.split("\\|");
            Poi poi = new Poi();
            poi.title = f[0];
            poi.address = f[1];
            poi.latLng = new LatLng(Double.parseDouble(f[2]), Double.parseDouble(f[3]));
            list.add(poi);
        }
        return list;
    }

    /** Places within radius metres of the point (radius 0: all), with their distance, nearest first. */
    public static List<Poi> near(double latitude, double longitude, int radius) {
        List<Poi> list = new ArrayList<>();
        for (Poi poi : all()) {
            poi._distance = (float) TencentLocationUtils.distanceBetween(latitude, longitude, poi.latLng.latitude, poi.latLng.longitude);
            if (radius <= 0 || poi._distance <= radius) list.add(poi);
        }
        Collections.sort(list, (a, b) -> Float.compare(a._distance, b._distance));
        return list;
    }
}
