/*
 * Lets the user pick a city for a health-check booking in one of two modes chosen by the inherited
 * type: 1 lists check-plan centres for a package id, and 2 lists cities for a vid. onCreate asks
 * CityListController for the list, and the reply comes back through handleMessage on this
 * activity's Handler to fill mCityLV with that mode's adapter. Meanwhile the LocationClient runs
 * between onStart and onStop until a fix with a city name arrives, and then copies the matching
 * entry to the head of the list. The next-step button reads the chosen entry from the adapter and
 * opens ChannelListActivity.
 */
package com.belrilio.youjiankang.view.Bespeak;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.BespeakCityAdapter;
import com.belrilio.youjiankang.adapter.CheckPlanCityAdapter;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.Order.CityListController;
import com.belrilio.youjiankang.domain.remote.City;
import com.belrilio.youjiankang.domain.remote.CityCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ChooseCityActivity extends BespeakBaseActivity implements Handler.Callback, BDLocationListener, View.OnClickListener {

    @Bind(R.id.btn_last_step)
    Button mLastStepBtn;
    @Bind(R.id.btn_next_step)
    Button mNextStepBtn;
    @Bind(R.id.lv_city)
    ListView mCityLV;
    @Bind(R.id.tv_title_right)
    TextView tv_title_right;
    @Bind(R.id.tv_title_center)
    TextView tv_title_center;

    @Bind(R.id.iv_title_left)
    ImageView iv_title_left;

    /**
     * Replaced wholesale by handleCityList on a successful mode-2 reply; onReceiveLocation inserts
     * into whichever list is current at that moment.
     */
    private List<City> cities = new ArrayList<>();
    /**
     * Null until a successful mode-2 reply, which is why onClick checks it before reading the
     * choice.
     */
    private BespeakCityAdapter bespeakCityAdapter;

    /**
     * Mode-1 counterpart of cities, replaced by handleCityCenterList; its adapter is likewise null
     * until that reply succeeds.
     */
    private List<CityCenter> cityCenterList = new ArrayList<>();
    private CheckPlanCityAdapter checkPlanCityAdapter;

    private CityListController mController ;
    private LocationClient mLocationClient;
    /**
     * Set once a fix with a city name has been handled. After that, onStart no longer restarts the
     * client and onStop skips stopping it, because onReceiveLocation has already stopped and
     * unregistered it.
     */
    private boolean receivedLocation = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_choose_city);
        ButterKnife.bind(this);

        tv_title_center.setText("体检预约");
        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDlg();
            }
        });

        mLastStepBtn.setOnClickListener(this);
        mNextStepBtn.setOnClickListener(this);

        // The Handler takes this activity as its Callback, so controller replies arrive in
        // handleMessage. The loading dialog shown next is hidden by either list handler.
        mController = new CityListController(this,new Handler(this));
        showLightDialog();
        HashMap<String,Object> params = new HashMap<>();
        // A type other than 1 or 2 sends no request, so the dialog stays up and the list stays
        // empty.
        switch (type){
            case 1:
                params.put("checkPlanPackageId",checkPlanBespeakInfo.checkPlanPackageId);
                mController.sendMessage(BaseController.WHAT_GET_CHECK_PLAN_CENTER_LIST,params);
                break;
            case 2:
                params.put("vid",bespeakInfo.vid);
                mController.sendMessage(BaseController.WHAT_GET_CITY_LIST,params);
                break;
        }

        // The client is only configured here; onStart registers the listener and starts it.
        mLocationClient = new LocationClient(getApplicationContext()); //创建LocationClient
        initLocation();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(!receivedLocation) {
            mLocationClient.registerLocationListener(this);    //注册监听函数
            mLocationClient.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(!receivedLocation) {
            mLocationClient.stop();
            mLocationClient.unRegisterLocationListener(this);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case BaseController.WHAT_GET_CITY_LIST :
                handleCityList(msg);
                break;
            case BaseController.WHAT_GET_CHECK_PLAN_CENTER_LIST :
                handleCityCenterList(msg);
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback as well.
        return false;
    }

    private void handleCityCenterList(Message msg){
        hideLightDialog();
        BaseController.MessageObjectEntity temp = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = temp.Result;
        // Both flags must hold. Otherwise the server's Description is shown and the previous list
        // and adapter are kept.
        if (result.RequestSuccess && result.LogicSuccess) {
            // Unchecked cast: Data has to hold a List<CityCenter> for this request.
            cityCenterList = (List<CityCenter>) result.Data;
            checkPlanCityAdapter = new CheckPlanCityAdapter(this, cityCenterList);
            mCityLV.setAdapter(checkPlanCityAdapter);
        } else {
            showShortToast(result.Description);
        }
    }

    private void handleCityList(Message msg) {
        hideLightDialog();
        BaseController.MessageObjectEntity temp = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = temp.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            // Unchecked cast: Data has to hold a List<City> for the city-list request.
            cities = (List<City>) result.Data;
            bespeakCityAdapter = new BespeakCityAdapter(this, cities);
            mCityLV.setAdapter(bespeakCityAdapter);
        } else {
            showShortToast(result.Description);
        }
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // A null result or a fix of type 167 is ignored, and the client keeps requesting at its
        // scan interval.
        if(bdLocation!=null && bdLocation.getLocType()!= 167) {
            String cityName = bdLocation.getCity();
            // An empty city name is also ignored, so requests keep repeating until a fix carries a
            // city.
            if(!TextUtils.isEmpty(cityName)){
                receivedLocation =true ;
                // 定位城市名去掉最后一个字（“市”）后与列表匹配，匹配到则插入列表首位
                switch (type){
                    case 1:
                        Iterator<CityCenter> iterator = cityCenterList.iterator();
                        while (iterator.hasNext()){
                            CityCenter cityCenter = iterator.next();
                            // Example: a city of "杭州市" becomes "杭州", and the first entry with
                            // exactly that name matches. A copy, not the original, goes to index
                            // 0, so the city appears both at the top under the 当前定位城市 heading and
                            // in its usual group. The loop breaks right after add, so the iterator
                            // never advances over the changed list, which would throw
                            // ConcurrentModificationException.
                            if (cityCenter.cityName.equals(cityName.substring(0,cityName.length()-1))) {
                                CityCenter cityCenter1 = new CityCenter();
                                cityCenter1.cityName = cityCenter.cityName;
                                cityCenter1.checkCenterList = cityCenter.checkCenterList;
                                cityCenter1.firstChar = "当前定位城市";
                                cityCenterList.add(0, cityCenter1);
                                checkPlanCityAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        break;
                    case 2:
                        Iterator<City> iterator1 = cities.iterator();
                        while (iterator1.hasNext()){
                            City city = iterator1.next();
                            if (city.name.equals(cityName.substring(0,cityName.length()-1))) {
                                City city1 = new City();
                                city1.name =city.name;
                                city1.code =city.code;
                                city1.firstChar ="当前定位城市";
                                // Same copy-and-insert as mode 1; the copy carries the code, which
                                // onClick later writes into bespeakInfo.
                                cities.add(0, city1);
                                bespeakCityAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        break;
                }
                // Stopping after the first usable fix means the current city is inserted at most
                // once. This happens even when nothing matched or the list has not arrived yet.
                mLocationClient.stop();
                mLocationClient.unRegisterLocationListener(this);
            }
        }
    }

    /**
     * Requests a fix every 1000 ms with address data, since onReceiveLocation needs getCity; the
     * client repeats until it is stopped.
     */
    private void initLocation(){
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);//设置定位模式：低功耗
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        int span=1000;
        option.setScanSpan(span);//设置发起定位请求的间隔
        option.setIsNeedAddress(true);//设置需要地址信息
        option.setOpenGps(true);//设置使用gps
        option.setLocationNotify(true);//设置GPS有效时输出GPS结果
        option.setIsNeedLocationDescribe(true);//设置需要位置语义化结果
        option.setIsNeedLocationPoiList(true);//设置需要POI结果
        option.setIgnoreKillProcess(false);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_last_step:
                finishThis();
                break;
            case R.id.btn_next_step:
                switch (type){
                    case 1:
                        // A null adapter, meaning the list has not loaded, is treated the same as
                        // no selection.
                        CityCenter cityCenter = checkPlanCityAdapter == null ? null : checkPlanCityAdapter.getChosenCity();
                        if(cityCenter == null){
                            showShortToast("请选择体检城市");
                            // This break leaves only the inner switch; the outer break below then
                            // ends the next-step case.
                            break;
                        }
                        Intent step2 = new Intent(this,ChannelListActivity.class);
                        // Mode 1 hands the chosen centre to the next screen as an extra, so
                        // CityCenter must be Serializable or Parcelable.
                        step2.putExtra("cityCenter",cityCenter);
                        startActivity(step2);
                        break;
                    case 2:
                        City city = bespeakCityAdapter == null ? null : bespeakCityAdapter.getmChoosedCity();
                        if(city == null){
                            showShortToast("请选择体检城市");
                            break;
                        }
                        // Mode 2 instead writes the choice into the shared bespeakInfo and starts
                        // the next screen with no extras.
                        bespeakInfo.cityCode = city.code ;
                        bespeakInfo.cityName= city.name;
                        step2 = new Intent(this,ChannelListActivity.class);
                        startActivity(step2);
                        break;
                }
                break;
        }
    }
}
