/*
 * Shows the access settings for the device passed in the "device" argument. A header gives its
 * name and online state, and a list shows the accounts it is granted to. Tapping an account posts
 * an event with code 110 carrying the device and that grant. Tapping tv_next posts code 116 with
 * the device. No navigation happens here; both actions are left to EventBus subscribers.
 */
package com.branelin.skylink.home.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.branelin.skylink.R;
import com.branelin.skylink.base.BaseEventBusBean;
import com.branelin.skylink.base.BaseFragment;
import com.branelin.skylink.home.ActiveUsersAdapter;
import com.branelin.skylink.manager.SkyLinkDevice;
import com.branelin.skylink.views.HomeHeadView;

import org.greenrobot.eventbus.EventBus;

public class DeviceAccessFragment extends BaseFragment {

  @BindView(R.id.home_head)
  HomeHeadView homeHead;
  @BindView(R.id.ll_active_users)
  RecyclerView rv;
  private SkyLinkDevice device;
  private ActiveUsersAdapter adapter;

  @Override protected void initView() {
    // The arguments must hold a SkyLinkDevice under "device"; without them the header and list
    // setup below throw.
    device = (SkyLinkDevice)getArguments().getSerializable("device");
    initHeader();
    initRv();
  }

  private void initHeader() {
    homeHead.setTitle("Settings");
    homeHead.setOnline(device.isOnline());
    homeHead.setDeviceName(device.getHub_name());
  }

  private void initRv() {
    adapter = new ActiveUsersAdapter(device.getGrant_to());
    rv.setAdapter(adapter);
    rv.setLayoutManager(new LinearLayoutManager(getContext()));
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        BaseEventBusBean bean = new BaseEventBusBean(110, device);
        // The grant travels in the bean's grant field, taken from the adapter's current data at
        // the tapped position.
        bean.grant = (SkyLinkDevice.GrantToBean)adapter.getData().get(position);
        EventBus.getDefault().post(bean);
      }
    });


  }

  @Override protected int getContentViewId() {
    return R.layout.fragment_device_settings_access;
  }

  @OnClick(R.id.tv_next)
  public void onViewClicked() {
    BaseEventBusBean bean = new BaseEventBusBean(116, device);
    EventBus.getDefault().post(bean);
  }
}
