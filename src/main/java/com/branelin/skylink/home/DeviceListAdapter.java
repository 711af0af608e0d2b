/*
 * Binds each SkyLinkDevice to an item_home_device list row. Online state enables or disables the
 * switch and door views, the hub name fills tv_device_id, and the reported mdev data picks the
 * door image and a door name. NOVA_A reads the first-door bean, NOVA_B the second-door bean and
 * GDO reads mdev directly, and auto-close takes precedence over the door code when choosing the
 * image.
 */
package com.branelin.skylink.home;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branelin.skylink.R;
import com.branelin.skylink.manager.SkyLinkDevice;

import java.util.List;

public class DeviceListAdapter extends BaseQuickAdapter<SkyLinkDevice, BaseViewHolder> {
    public DeviceListAdapter(@Nullable List<SkyLinkDevice> data) {
        super(R.layout.item_home_device, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SkyLinkDevice item) {
        // Set on every bind, so a recycled row never keeps the previous device's enabled state.
        helper.getView(R.id.iv_online_switch).setEnabled(item.isOnline());
        ImageView ivHome = helper.getView(R.id.iv_home);
        ivHome.setEnabled(item.isOnline());
        helper.setText(R.id.tv_device_id, item.getHub_name());
        SkyLinkDevice.ReportedBean reported = item.getReported();
        // A recycled row starts from the unknown door image and no door name; with no report or
        // no mdev it keeps them.
        helper.setText(R.id.tv_device_name, "");
        Glide.with(ivHome.getContext()).load(R.mipmap.garage_door_opener_unknow).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivHome);
        if (reported != null) {
            SkyLinkDevice.ReportedBean.MdevBeanX mdev = reported.getMdev();

            if (mdev != null) {
                // Reset on each bind; types other than NOVA_A, NOVA_B and GDO leave door and
                // autoClose at these values.
                int door = 0;
                boolean autoClose = false;

                if (item.getType().equals("NOVA_A")) {
                    SkyLinkDevice.ReportedBean.MdevBeanX.FirstdoorBean firstdoor = mdev.getFirstdoor();
                    if (firstdoor != null) {
                        door = firstdoor.getDoor();
                        try {
                            // A throwing getter is caught and printed, and autoClose then stays
                            // false.
                            autoClose = firstdoor.getAutoclose_en() == 1;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    String firstdoor_name = item.getFirstdoor_name();
                    String seconddoor_name = item.getSeconddoor_name();
                    // A name is shown only when both door names are set, e.g. first "Left" and
                    // second "Right" shows Left on a NOVA_A row and Right on a NOVA_B row; if
                    // either is missing, the label stays empty.
                    if (TextUtils.isEmpty(firstdoor_name) || TextUtils.isEmpty(seconddoor_name)) {
                        helper.setText(R.id.tv_device_name, "");
                    } else {
                        helper.setText(R.id.tv_device_name, firstdoor_name);
                    }

                } else if (item.getType().equals("NOVA_B")) {
                    SkyLinkDevice.ReportedBean.MdevBeanX.SeconddoorBean seconddoor = mdev.getSeconddoor();
                    if (seconddoor != null) {
                        door = seconddoor.getDoor();
                        try {
                            autoClose = seconddoor.getAutoclose_en() == 1;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    String firstdoor_name = item.getFirstdoor_name();
                    String seconddoor_name = item.getSeconddoor_name();
                    if (TextUtils.isEmpty(firstdoor_name) || TextUtils.isEmpty(seconddoor_name)) {
                        helper.setText(R.id.tv_device_name, "");
                    } else {
                        helper.setText(R.id.tv_device_name, seconddoor_name);
                    }
                } else if (item.getType().equals("GDO")) {
                    // 获取door状态
                    door = mdev.getDoor();
                    // GDO reads auto-close straight from mdev and keeps the door name that was
                    // cleared before the report check.
                    autoClose = mdev.getAutoclose_en() == 1;
                }

                // Auto-close wins over any door code and shows the closedelay image, the same one
                // used for code 5.
                if (autoClose) {
                    Glide.with(ivHome.getContext()).load(R.mipmap.garage_door_opener_closedelay).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivHome);
                } else {
                    // Codes outside 0 to 7 load nothing, so the row keeps the unknown image.
                    switch (door) {
                        // Codes 0 and 3 load animated GIFs, and 2 and 6 share the half-open image.
                        case 0:
                            //开启中,显示一个动态图
                            Glide.with(ivHome.getContext()).load(R.mipmap.opener_opening).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivHome);
                            break;

                        case 1:
                            //已开启为opend
                            Glide.with(ivHome.getContext()).load(R.mipmap.garage_door_opener_opened).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivHome);
                            break;

                        case 3:
                            //关闭中
                            Glide.with(ivHome.getContext()).load(R.mipmap.garage_door_opener_closing).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivHome);
                            break;

                        case 4://已关闭为close
                            Glide.with(ivHome.getContext()).load(R.mipmap.garage_door_opener_closed).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivHome);
                            break;

                        case 5:
                            //自动关闭中
                            Glide.with(ivHome.getContext()).load(R.mipmap.garage_door_opener_closedelay).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivHome);
                            break;


                        case 6:
                            //异常
                            Glide.with(ivHome.getContext()).load(R.mipmap.garage_door_opener_open_half).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivHome);
                            break;

                        case 2:
                            //半开
                            Glide.with(ivHome.getContext()).load(R.mipmap.garage_door_opener_open_half).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivHome);
                            break;

                        // Code 7 reloads the same unknown image that was loaded before the report
                        // check.
                        case 7:
                            Glide.with(ivHome.getContext()).load(R.mipmap.garage_door_opener_unknow).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivHome);
                            break;
                    }
                }
            }
        }
    }
}
