/*
 * Binds each GrantToBean to one item_active_users row when BaseQuickAdapter calls convert for that
 * row. The row shows the username and a badge whose text and background both depend on effect_to.
 */
package com.branelin.skylink.home;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branelin.skylink.R;
import com.branelin.skylink.manager.SkyLinkDevice;

import java.util.List;

public class ActiveUsersAdapter extends BaseQuickAdapter<SkyLinkDevice.GrantToBean, BaseViewHolder> {
    public ActiveUsersAdapter(@Nullable List<SkyLinkDevice.GrantToBean> data) {
        super(R.layout.item_active_users, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SkyLinkDevice.GrantToBean item) {
        helper.setText(R.id.tv_name,item.username);
        // TextUtils.isEmpty treats null and "" alike, so both show Permanent on the 0bff2d
        // background; any other value shows Temporary on the ffb605 background.
        helper.setText(R.id.tv_temporary,TextUtils.isEmpty(item.effect_to) ? "Permanent" : "Temporary");
        helper.setBackgroundRes(R.id.tv_temporary,TextUtils.isEmpty(item.effect_to) ? R.drawable.shape_btn_bg_0bff2d_corners_6dp : R.drawable.shape_btn_bg_ffb605_corners_6dp);
    }
}
