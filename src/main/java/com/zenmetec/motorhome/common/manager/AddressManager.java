/*
 * Loads province and city names from an asset JSON file on a worker thread and shows a two-level
 * province/city picker that reports the choice to an AddressListener. The constructor sends
 * MSG_LOAD_DATA to mHandler, which starts one thread running initJsonData2. That thread builds the
 * lists, posts them back to mHandler's thread to fill options1Items and options2Items, and then
 * sends MSG_LOAD_SUCCESS. showPickerView and setSelctInfo read those lists by index and share one
 * picker builder, which is created on first use.
 */
package com.zenmetec.motorhome.common.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.zenmetec.motorhome.common.dto.ProvinceDto;
import com.zenmetec.motorhome.common.util.AssetsUtil;
import com.zenmetec.motorhome.common.util.JsonConverterUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class AddressManager {

    private Context context;
    /**
     * Stays null until setAddressListener is called, and any selection made before then is
     * dropped.
     */
    AddressListener addressListener;
    public interface AddressListener {
        void onAddressListener(String address, String city, String district);
    }

    private OptionsPickerBuilder mPickerBuilder;
    private ArrayList<ProvinceDto> options1Items = new ArrayList<>();
    /**
     * options1Items and options2Items are parallel: index i in both is the same province, and each
     * inner list holds that province's city names in picker order.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * Filled only by initJsonData, and never passed to the picker.
     */
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private Thread thread;
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;
    private boolean isLoaded = false;
    /**
     * A province named in this list becomes a single city entry with its own name, instead of a
     * city list headed by "全部".
     */
    private ArrayList<String> specialCitys = new ArrayList<>();
    public AddressManager(Context context) {
        this.context = context;
        // Loading starts at construction; showPickerView before the loaded lists are handed to the
        // main thread shows empty lists, since isLoaded is never checked.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
    }

    /**
     * Built with the no-argument Handler constructor, so messages run on the Looper of the thread
     * that creates the manager. As a field initializer it already exists when the constructor body
     * sends MSG_LOAD_DATA.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA: {
                    if (thread == null) {//如果已创建就不再重新创建子线程了
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                initJsonData2();
                            }
                        });
                        thread.start();
                    }
                    break;
                }
                case MSG_LOAD_SUCCESS: {
                    isLoaded = true;
                    break;
                }
                // Only parseData sends this, so the toast can appear only on the initJsonData
                // path.
                case MSG_LOAD_FAILED: {
                    Toast.makeText(context, "解析数据失败", Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }
    };

    /**
     * Parses province.json into options1Items and appends names for all three levels on the
     * calling thread. newAllCity runs before city names are copied, so a province with more than
     * one city gets "全部" at name index 0. A city with no areas gets a single empty string, so
     * every city index has an area entry. MSG_LOAD_SUCCESS is sent even when parseData failed and
     * returned an empty list.
     */
    public void initJsonData() {//解析数据
        AssetsUtil util = new AssetsUtil();
        String jsonData = util.getJson(context, "province.json");
        ArrayList<ProvinceDto> jsonProvinceBean = parseData(jsonData);
        this.options1Items = jsonProvinceBean;
        for (int i = 0; i < jsonProvinceBean.size(); i++) {
            newAllCity(jsonProvinceBean.get(i));
            ArrayList<String> cityList = new ArrayList<>();//该省的城市列表（二级）
            ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）
            for (int c = 0; c < jsonProvinceBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String cityName = jsonProvinceBean.get(i).getCityList().get(c).getName();
                cityList.add(cityName);//添加城市
                ArrayList<String> city_AreaList = new ArrayList<>();//该城市的所有地区列表
                if (jsonProvinceBean.get(i).getCityList().get(c).getArea() == null
                        || jsonProvinceBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    city_AreaList.add("");
                } else {
                    for (int d = 0; d < jsonProvinceBean.get(i).getCityList().get(c).getArea().size(); d++) {
                        String areaName = jsonProvinceBean.get(i).getCityList().get(c).getArea().get(d);
                        city_AreaList.add(areaName);
                    }
                }
                province_AreaList.add(city_AreaList);
            }
            options2Items.add(cityList);
            options3Items.add(province_AreaList);
        }

        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

    /**
     * Reads province_city.json as nested maps keyed by code: map.get("86") maps province codes to
     * names, and map.get(provinceCode) maps that province's city codes to city names. An
     * IOException is only printed and sends no message, so the lists stay empty and isLoaded stays
     * false.
     */
    public void initJsonData2() {
        AssetsUtil util = new AssetsUtil();
        String jsonData = util.getJson(context, "province_city.json");
        specialCitys.add("北京市");
        specialCitys.add("天津市");
        specialCitys.add("上海市");
        specialCitys.add("重庆市");
        specialCitys.add("重庆市");
        specialCitys.add("香港特别行政区");
        specialCitys.add("澳门特别行政区");
        try {
            // Filled here on the loading thread, then handed to the main thread in one step, so the
            // picker never reads the lists while they grow.
            final ArrayList<ProvinceDto> provinces = new ArrayList<>();
            final ArrayList<ArrayList<String>> cityNames = new ArrayList<>();
            Map<String, Map<String, String>> map = JsonConverterUtil.fromJsonString(jsonData);
            for (Map.Entry<String, Map<String, String>> entry : map.entrySet()) {
                System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
            }
            // 遍历省数据
            Map<String, String> province = map.get("86");
            for (Map.Entry<String, String> provinceEntry : province.entrySet()) {
                String provinceName = provinceEntry.getValue();
                ProvinceDto provinceDto = new ProvinceDto();
                provinceDto.setName(provinceName);
                // 遍历市数据
                ArrayList<ProvinceDto.CityDto> cityList = new ArrayList<>();
                ArrayList<String> cityNameList = new ArrayList<>();
                if (specialCitys.contains(provinceName)) {
                    ProvinceDto.CityDto cityDto = new ProvinceDto.CityDto();
                    cityDto.setName(provinceName);
                    cityList.add(cityDto);
                    cityNameList.add(provinceName);
                } else {
                    ProvinceDto.CityDto all = new ProvinceDto.CityDto();
                    all.setName("全部");
                    // The list is still empty here, so inserting at 0 makes "全部" the first entry,
                    // ahead of the cities added below.
                    cityList.add(0, all);
                    cityNameList.add(0, "全部");
                    // The province's own code from the "86" map is the key of its city map: an
                    // entry (k, name) reads map.get(k).
                    Map<String, String> city = map.get(provinceEntry.getKey());
                    for (Map.Entry<String, String> cityEntry : city.entrySet()) {
                        ProvinceDto.CityDto cityDto = new ProvinceDto.CityDto();
                        cityDto.setName(cityEntry.getValue());
                        cityList.add(cityDto);
                        cityNameList.add(cityEntry.getValue());

                    }
                }
                provinceDto.setCityList(cityList);
                // Both lists are appended together so one index addresses the same province in both.
                provinces.add(provinceDto);
                cityNames.add(cityNameList);
            }
            // This post is queued on the same Handler before MSG_LOAD_SUCCESS, so the lists are
            // filled before isLoaded becomes true.
            mHandler.post(() -> {
                options1Items.addAll(provinces);
                options2Items.addAll(cityNames);
            });
            mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes the DTO's list in place, so that list must be modifiable. A null list, or one
     * holding a single city, is left as is.
     */
    private void newAllCity(ProvinceDto provinceBean) {// 新增默认“全部”
        List<ProvinceDto.CityDto> cityList = provinceBean.getCityList();
        if (cityList != null && cityList.size() > 1) {
            ProvinceDto.CityDto all = new ProvinceDto.CityDto();
            all.setName("全部");
            cityList.add(0, all);
        }
    }

    /**
     * Each array element goes to Gson as its own JSON text. On any exception, including a null
     * from optJSONObject for a non-object element, parsing stops at that point. The provinces read
     * so far are returned and MSG_LOAD_FAILED is sent.
     */
    private ArrayList<ProvinceDto> parseData(String result) {//Gson 解析
        ArrayList<ProvinceDto> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                ProvinceDto entity = gson.fromJson(data.optJSONObject(i).toString(), ProvinceDto.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }

    /**
     * Builds a new picker from the shared builder on each call, so options set by setSelctInfo
     * carry over. Only the first two levels are bound.
     */
    public void showPickerView() {// 弹出选择器

        OptionsPickerView pvOptions = getPickerBuilder().build();

        pvOptions.setPicker(options1Items, options2Items);//二级选择器
        pvOptions.show();

    }

    /**
     * The select listener reads the lists at selection time, so it sees whatever they hold at that
     * moment.
     */
    private OptionsPickerBuilder getPickerBuilder() {
        if (mPickerBuilder == null) {
            mPickerBuilder = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    if(addressListener != null && options1 < options1Items.size()) {
                        // options2 indexes the chosen province's city list, and district is always
                        // passed as an empty string.
                        addressListener.onAddressListener(options1Items.get(options1).getPickerViewText(), options2Items.get(options1).get(options2), "");
                    }
                }
            }).setTitleText("城市选择")
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)
                    .setContentTextSize(20);
        }
        return mPickerBuilder;
    }

    /**
     * Unknown names fall back to index 0, so the picker opens on the first province or on its
     * first city entry; before the lists are loaded it also falls back to 0.
     */
    public void setSelctInfo(String select1, String select2) {
        // Sets the start selection on the shared builder. It affects pickers built by later
        // showPickerView calls, not one already on screen.
        getPickerBuilder().setSelectOptions(getOption1(select1), getOption2(select1, select2));
    }

    private int getOption2(String select1, String select2) {
        // Guards the get below, which would fail on an empty list when nothing is loaded yet.
        if (options2Items.isEmpty()) {
            return 0;
        }
        // Cities are searched within the province that getOption1 resolves, so an unknown province
        // means searching the first province's cities.
        ArrayList<String> cities = options2Items.get(getOption1(select1));
        if (cities.contains(select2)) {
            return cities.indexOf(select2);
        }
        return 0;
    }

    private int getOption1(String select1) {
        // A probe that holds only the name. contains and indexOf compare it through
        // ProvinceDto.equals, so whether a name matches depends on how that equality is defined.
        ProvinceDto provinceBean = new ProvinceDto();
        provinceBean.setName(select1);
        if (options1Items.contains(provinceBean)) {
            return options1Items.indexOf(provinceBean);
        }
        return 0;
    }

    public void setAddressListener(AddressListener addressListener) {
        this.addressListener = addressListener;
    }
}
