/*
 * Lists the cities for the current order and lets the user pick one, while a Baidu location fix
 * adds the user's own city at the top. onCreate reads the cached OrderInfo, asks
 * CityListController for cities by its vid and shows a dialog. The reply comes back through
 * handleMessage, which hides the dialog and builds the adapter. The location client listens
 * between onStart and onStop until a city name arrives. Next step writes the chosen city into the
 * same cached OrderInfo and opens ChannelListActivity.
 */
package com.belrilio.youjiankang.view.Order;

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
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.OrderCityListAdapter;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.Order.CityListController;
import com.belrilio.youjiankang.domain.remote.City;
import com.belrilio.youjiankang.domain.remote.OrderInfo;
import com.belrilio.youjiankang.framework.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseCityActivity extends OrderBaseActivity implements Handler.Callback,BDLocationListener,View.OnClickListener{
    @Bind(R.id.iv_title_left)
    ImageView iv_title_left;
    @Bind(R.id.tv_title_center)
    TextView tv_title_center;
    @Bind(R.id.tv_title_right)
    TextView tv_title_right;

    @Bind(R.id.lv_city)
    ListView mCityLV;
    @Bind(R.id.btn_last_step)
    Button mLastStepBtn;
    @Bind(R.id.btn_next_step)
    Button mNextStepBtn;

    private OrderCityListAdapter mAdapter;
    private CityListController mController;
    /**
     * Starts empty, so a location fix that arrives before the city list finds nothing to match.
     * handleMessage later replaces it as a whole.
     */
    private List<City> citys = new ArrayList<>();

    private LocationClient mLocationClient;
    /**
     * Becomes true once a non-empty city name is received. After that, onStart and onStop leave
     * the client alone, because onReceiveLocation has already stopped and unregistered it.
     */
    private boolean receivedLoacation = false;
    private int locationTime = 0;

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
        // A Handler built with this callback delivers the controller's replies to handleMessage on
        // the thread running onCreate.
        mController = new CityListController(this,new Handler(this));
        // Relies on an OrderInfo already stored under the key "OrderInfo"; its vid is the only
        // request parameter.
        OrderInfo orderInfo = (OrderInfo) BaseApplication.cache.get("OrderInfo");
        HashMap<String,Object> parms = new HashMap<>();
        parms.put("vid",orderInfo.vid);
        mController.sendMessage(BaseController.WHAT_GET_CITY_LIST,parms);
        // The dialog stays up until handleMessage hides it, whether the request succeeds or fails.
        showDialog();
        // Created here but only started in onStart, after initLocation has applied its options.
        mLocationClient = new LocationClient(getApplicationContext());
        initLocation();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listening restarts on every onStart until a city has been received, so leaving and
        // returning resumes the search.
        if (!receivedLoacation) {
            mLocationClient.registerLocationListener( this );    //注册监听函数
            mLocationClient.start();
        }
    }

    @Override
    protected void onStop() {
        // Skipped once a city was received, since onReceiveLocation already stopped the client and
        // removed this listener.
        if (!receivedLoacation) {
            mLocationClient.stop();
            mLocationClient.unRegisterLocationListener(this);
        }
        super.onStop();
    }

    @Override
    public boolean handleMessage(Message msg) {
        hideDialog();
        BaseController.MessageObjectEntity messageObjectEntity = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult req = messageObjectEntity.Result;
        // Both the transport and the logic result must succeed. Otherwise the server's Description
        // is shown and the list keeps its previous content.
        if (req.RequestSuccess && req.LogicSuccess) {
            // citys is the list that onReceiveLocation later searches and inserts into.
            citys = (List<City>) req.Data;
            mAdapter = new OrderCityListAdapter(this,citys);
            mCityLV.setAdapter(mAdapter);
        } else {
            Toast.makeText(this, req.Description, Toast.LENGTH_SHORT).show();
        }
        // Returning false lets the Handler run its own handleMessage as well, which does nothing
        // for a plain Handler.
        return false;
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Only GPS, network and offline results are used. Any other location type is ignored and
        // listening continues.
        if(bdLocation.getLocType()==BDLocation.TypeGpsLocation||bdLocation.getLocType()==BDLocation.TypeNetWorkLocation||bdLocation.getLocType()==BDLocation.TypeOffLineLocation){
            String cityName = bdLocation.getCity();
            if(!TextUtils.isEmpty(cityName)){
                receivedLoacation = true;
                for(City city:citys){
                    // The located name is compared with its last character removed. For example, a
                    // 3-character name matches an entry equal to its first 2 characters.
                    if(city.name.equals(cityName.substring(0,cityName.length()-1))){
                        // A copy is inserted instead of moving the entry, so the city also keeps
                        // its original place lower in the list. Its firstChar holds a label
                        // instead of a letter.
                        City tmp = new City();
                        tmp.name = city.name;
                        tmp.code = city.code;
                        tmp.firstChar ="当前定位城市";
                        // Inserting at index 0 shifts every entry down by one. The break right
                        // after stops iteration over the just-modified list.
                        citys.add(0,tmp);
                        // Reached only when citys has entries; handleMessage fills the list and
                        // creates mAdapter together, so mAdapter is set here.
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                // Stopped after the first non-empty city name, matched or not, so at most one
                // located entry is ever added.
                mLocationClient.stop();
                mLocationClient.unRegisterLocationListener(this);
            }
        }
    }

    private void initLocation(){
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        // Requests a new fix every 1000 ms until the client is stopped.
        option.setScanSpan(1000);//设置连续定位请求的间隔（毫秒）
        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(true);//使用gps
        option.setLocationNotify(true);//gps有效时输出GPS结果
        option.setEnableSimulateGps(false);//不接收gps仿真结果
        mLocationClient.setLocOption(option);
}

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_next_step:
                // Before the list loads there is no adapter and so no choice; both cases show the
                // same prompt.
                City choosedCity = mAdapter == null ? null : mAdapter.getmChoosedCity();
                if(choosedCity == null){
                    Toast.makeText(this,"请选择体检城市",Toast.LENGTH_SHORT).show();
                }else{
                    // No extras go on the intent; the chosen code and name travel only through
                    // this cached object.
                    OrderInfo orderInfo = (OrderInfo) BaseApplication.cache.get("OrderInfo");
                    orderInfo.cityCode = choosedCity.code;
                    orderInfo.cityName = choosedCity.name;
                    Intent intent = new Intent(this,ChannelListActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.btn_last_step:
                finishThis();
                break;
        }
    }
}
