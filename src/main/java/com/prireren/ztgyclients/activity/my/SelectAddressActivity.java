/*
 * Lets the user pick a province, then a city, then a district from city data read through
 * AppUtils.GetCityInfo, all in one list, and on save returns the three names in a RESULT_OK
 * intent. conIndex records which level the list shows (0 province, 1 city, 2 district) and decides
 * what an item tap means; pIndex keeps the chosen province's position so its cities and districts
 * can be found. SelectKeyVals holds one chosen name per level, which loadNav turns into tappable
 * tabs and a joined address text. Tapping a tab clears the deeper levels and reloads that level's
 * list. isSelectAll gates Save and becomes true once a district is picked or the chosen city has
 * none.
 */
package com.prireren.ztgyclients.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.base.BaseActivity;
import com.prireren.ztgyclients.adapter.SelectListAdapter;
import com.prireren.ztgyclients.adapter.base.OnItemClickListener;
import com.prireren.ztgyclients.config.WebConfig;
import com.prireren.ztgyclients.entity.CityInfoBean;
import com.prireren.ztgyclients.entity.KeyVal;
import com.prireren.ztgyclients.utils.AppUtils;
import com.prireren.ztgyclients.utils.DensityUtils;
import com.prireren.ztgyclients.view.NavTabView;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressActivity extends BaseActivity {

    private ListView lvListView;
    private LinearLayout llNav,llSelectBar;
    private TextView tvSave,tvAddAddress;

    /**
     * One entry per level (province, city, district); an empty name means that level is not chosen
     * and gets no tab.
     */
    private List<KeyVal> SelectKeyVals;
    private SelectListAdapter selectListAdapter;
    /**
     * Root of the city data; stays null when loading failed, and then no list is ever filled.
     */
    private CityInfoBean.ResultBean.AreaBean cityEntities=null;

    /**
     * Level shown in the list: -1 until provinces load, then 0, 1 or 2. Item taps do nothing while
     * it is -1.
     */
    private int conIndex=-1;
    /**
     * Position of the chosen province in the province list; -1 until a province is tapped.
     */
    private int pIndex=-1;
    private String provinceName,cityName,areaName;
    /**
     * True only when the selection can be saved: a district chosen, or a city with no districts.
     */
    private boolean isSelectAll=false;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_selectaddress_layout);
    }

    @Override
    public void initData() {
        super.initData();
        setShowTitleBar(false);
        tvSave=findViewById(R.id.tv_Save,true);
        tvAddAddress=findViewById(R.id.tv_AddAddress,false);
        llSelectBar=findViewById(R.id.ll_SelectBar,false);
        llNav=findViewById(R.id.ll_Nav,false);
        lvListView=findViewById(R.id.lv_ListView,false);
        // The selection area is sized to half the screen height.
        llSelectBar.getLayoutParams().height=DensityUtils.getScreenH(this)/2;

        selectListAdapter=new SelectListAdapter(this,null);
        lvListView.setAdapter(selectListAdapter);
        SelectKeyVals=new ArrayList<>();
        // Seeds one empty entry per level so loadNav and the tap handlers can index 0 to 2
        // directly.
        for (int index = 0; index < 3; index++) {
            KeyVal keyVal=new KeyVal();
            keyVal.setKeyName("");
            SelectKeyVals.add(keyVal);
        }
        GetCityInfo();
    }
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.tv_Save:
                // areaName may be null here when the chosen city has no districts; the intent then
                // carries a null area.
                if(isSelectAll) {
                    Intent intentData=new Intent();
                    intentData.putExtra(WebConfig.ProvinceKey,provinceName);
                    intentData.putExtra(WebConfig.CityKey,cityName);
                    intentData.putExtra(WebConfig.AreaKey,areaName);
                    setResult(Activity.RESULT_OK,intentData);
                    finish();
                }else{
                    showToast(getString(R.string.msg_select_less));
                }
                break;
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        selectListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position, int id, String val) {
                // In each case the name is stored before loadNav, so the tab for the level just
                // picked shows it; the next level's list is loaded afterwards and changes
                // conIndex.
                switch (conIndex){
                    case 0:
                        SelectKeyVals.get(conIndex).setKeyName(val);
                        provinceName=val;
                        loadNav();
                        // Must be set before LoadCityList, which reads it to find the province's
                        // cities.
                        pIndex=position;
                        LoadCityList();
                        break;
                    case 1:
                        SelectKeyVals.get(conIndex).setKeyName(val);
                        cityName=val;
                        loadNav();
                        // The position is the city's index within the chosen province; if that
                        // city has no districts the list stays on cities and the selection is
                        // marked complete.
                        LoadAreaList(position);
                        break;
                    case 2:
                        SelectKeyVals.get(conIndex).setKeyName(val);
                        areaName=val;
                        loadNav();
                        isSelectAll=true;
                        break;
                }
            }
        });
    }
    private void loadNav() {
        // Rebuilds the tab row from scratch on every call; expects conIndex to be 0, 1 or 2, since
        // it marks that level's entry as selected.
        llNav.removeAllViews();
        for (int index = 0; index < SelectKeyVals.size(); index++) {
            SelectKeyVals.get(index).setSelect(false);
        }
        SelectKeyVals.get(conIndex).setSelect(true);
        StringBuffer stringBuffer=new StringBuffer();
        for (int i = 0; i < SelectKeyVals.size(); i++) {
            // Levels with an empty name are skipped, so with a province and city chosen only two
            // tabs appear and the text is the two names joined with no separator.
            if(!SelectKeyVals.get(i).getKeyName().isEmpty()){
                stringBuffer.append(SelectKeyVals.get(i).getKeyName());
                NavTabView navTabView=new NavTabView(this);
                navTabView.setNavTextView(SelectKeyVals.get(i).getKeyName());
                navTabView.setSelectState(SelectKeyVals.get(i).isSelect());
                navTabView.setTextColor(getResources().getColor(R.color.black));
                llNav.addView(navTabView);
                // Each tab's listener keeps its own level index.
                final int finalI = i;
                navTabView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       // The province tab clears city and district and shows provinces again; the
                       // city tab clears the district and shows the chosen province's cities; the
                       // district tab only redraws the tabs.
                       switch (finalI){
                           case 0:
                               SelectKeyVals.get(1).setKeyName("");
                               SelectKeyVals.get(2).setKeyName("");
                               LoadProvinceList();
                               break;
                           case 1:
                               SelectKeyVals.get(2).setKeyName("");
                               LoadCityList();
                               break;
                       }
                        // Runs after the list reload so the highlighted tab follows the conIndex
                        // that the reload set.
                        loadNav();
                    }
                });
            }
        }
        tvAddAddress.setText(stringBuffer.toString());
    }

    public void GetCityInfo() {
        // A null result leaves cityEntities null and shows an address error toast instead of a
        // list.
        CityInfoBean.ResultBean cityInfoBean = AppUtils.GetCityInfo(this);
        if (cityInfoBean != null) {
            cityEntities=cityInfoBean.getArea();
            LoadProvinceList();
        } else {
            showToast(getString(R.string.msg_address_err));
        }
    }
    private void LoadProvinceList(){
        // Missing or empty province data leaves the list, conIndex and isSelectAll unchanged.
        if(cityEntities!=null&&cityEntities.getProvince().size()>0) {
            isSelectAll=false;
            List<CityInfoBean.ResultBean.AreaBean.ProvinceBean> list = cityEntities.getProvince();
            List<KeyVal> keyVals = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                KeyVal keyVal = new KeyVal();
                keyVal.setKeyName(list.get(i).getAreaName());
                keyVals.add(keyVal);
            }
            selectListAdapter.setData(keyVals);
            conIndex=0;
        }
    }
    private void LoadCityList(){
        // Only loads when pIndex points at a province; completion is reset because a city and
        // district must be chosen again.
        if(pIndex<cityEntities.getProvince().size()&&pIndex>=0){
            isSelectAll=false;
            List<CityInfoBean.ResultBean.AreaBean.ProvinceBean.CityBean> list = cityEntities.getProvince().get(pIndex).getCity();
            List<KeyVal> keyVals = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                KeyVal keyVal = new KeyVal();
                keyVal.setKeyName(list.get(i).getAreaName());
                keyVals.add(keyVal);
            }
            selectListAdapter.setData(keyVals);
            conIndex=1;
        }
    }
    private void LoadAreaList(int cIndex){
        // A missing or empty district list completes the selection at city level with a null area
        // name; otherwise the districts are shown and the level becomes 2.
        if(cIndex<cityEntities.getProvince().get(pIndex).getCity().size()&&pIndex>=0){
            List<CityInfoBean.ResultBean.AreaBean.ProvinceBean.CityBean> list = cityEntities.getProvince().get(pIndex).getCity().get(cIndex).getArea();
            if(list==null||list.size()==0){
                areaName=null;
                isSelectAll=true;
            }else{
                List<KeyVal> keyVals = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    KeyVal keyVal = new KeyVal();
                    keyVal.setKeyName(list.get(i).getAreaName());
                    keyVals.add(keyVal);
                }
                selectListAdapter.setData(keyVals);
                conIndex=2;
            }
        }
    }

}
