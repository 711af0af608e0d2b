/*
 * Shows every device from DeviceManager's list as a page of a pager. It opens on the page whose
 * index arrives in the "position" argument and keeps DeviceManager.curDevice pointing at the page
 * in view. Pages change through the adapter's next-page callback, which moves the pager and
 * updates curDevice together. Two main-thread event handlers refresh the adapter: one on any
 * SynDeviceEvent, and one on a ContralBean carrying light command 3 or 4, after the new light
 * state is written into the matching device.
 */
package com.branelin.skylink.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.branelin.skylink.R;
import com.branelin.skylink.base.BaseFragment;
import com.branelin.skylink.bean.ContralBean;
import com.branelin.skylink.bean.SynDeviceEvent;
import com.branelin.skylink.home.DeviceDetailPageAdapter;
import com.branelin.skylink.manager.DeviceManager;
import com.branelin.skylink.manager.SkyLinkDevice;
import com.branelin.skylink.views.NoSlideViewPager;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description:DeviceDetailFragment
 */

public class DeviceDetailFragment extends BaseFragment {
    @BindView(R.id.vp)
    NoSlideViewPager vp;
    /**
     * Created in initView; both event handlers call it, so they rely on initView having run first.
     */
    private DeviceDetailPageAdapter adapter;
    private List<SkyLinkDevice> skyLinkDevices;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_device_details;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(SynDeviceEvent synDeviceEvent) {
        if (synDeviceEvent != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initView() {
        Bundle arguments = getArguments();
        // A missing "position" key reads as 0, the Bundle default; the index must lie within the
        // device list or get() below throws.
        int currentPage = arguments.getInt("position");
        skyLinkDevices = DeviceManager.getInstance().getAllDevices();
        DeviceManager.getInstance().curDevice = skyLinkDevices.get(currentPage);

                adapter = new DeviceDetailPageAdapter(getContext(), skyLinkDevices);
        vp.setAdapter(adapter);
        vp.setScanScroll(false);
        vp.setCurrentItem(currentPage);
        // Keeps pager position and curDevice in step by setting both from the same index each time
        // the adapter asks for another page.
        adapter.setOnNextPageListener(new DeviceDetailPageAdapter.OnNextPageListener() {
            @Override
            public void onNextPage(int position) {
                vp.setCurrentItem(position);
                DeviceManager.getInstance().curDevice = skyLinkDevices.get(position);

            }
        });

    }
    //灯光开关的指令(cmd 3/4)，需要更新对应设备的灯光状态并刷新ui
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ContralBean event) {
        if (event != null) {
            ContralBean.DataBean data = event.getData();
            int cmd = data.getDesired().getMdev().getCtrlgdo().getCmd();
            if (cmd == 3 || cmd == 4) {
                String hub_id = data.getHub_id();
                SkyLinkDevice skyLinkDevice = DeviceManager.getInstance().getDevice(hub_id);
                // Events for a hub_id the manager does not know are dropped without a redraw.
                if (skyLinkDevice != null) {
                    //操作灯光，更新
                    skyLinkDevice.getReported().getMdev().setLight(cmd == 4 ? 0 : 1);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }
}
