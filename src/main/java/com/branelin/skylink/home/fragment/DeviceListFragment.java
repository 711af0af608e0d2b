/*
 * Supplies the fragment_device_list layout to BaseFragment and binds the RecyclerView with id rv
 * to the rv field.
 */
package com.branelin.skylink.home.fragment;

import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.branelin.skylink.R;
import com.branelin.skylink.base.BaseFragment;
import com.branelin.skylink.home.DeviceListAdapter;

/**
 * @description:DeviceListFragment
 */

public class DeviceListFragment extends BaseFragment {

    @BindView(R.id.rv)
    RecyclerView rv;
    DeviceListAdapter adapter;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_device_list;
    }

    @Override
    protected void initView() {
    }
}
