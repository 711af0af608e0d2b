/*
 * Guides the user through joining the device's own Wi-Fi network. It shows a three-image banner
 * with a caption for each page and opens the system Wi-Fi settings when the next text is tapped.
 * On return it checks the connected network name, and on a match it posts event code 24 on the
 * default EventBus. Which layout part is shown depends on the static AddDeviceView.TYPE.
 */
package com.branelin.skylink.add.fragment;

import android.content.Intent;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ScreenUtils;
import com.branelin.skylink.R;
import com.branelin.skylink.add.AddDeviceView;
import com.branelin.skylink.base.BaseEventBusBean;
import com.branelin.skylink.base.BaseFragment;
import com.branelin.skylink.util.GlideImageLoader;
import com.branelin.skylink.util.WifiUtil;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddDeviceAdvancedWIFISettingFragment extends BaseFragment {


    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.tv_next)
    TextView select_wifi_tv;

    /**
     * Set when the system Wi-Fi settings are opened, so onResume checks the network only after
     * returning from that screen, not on every resume.
     */
    boolean isClick = false;
    @BindView(R.id.fragment_advance_gdo_view)
    RelativeLayout gdo_rllt;
    @BindView(R.id.fragment_advance_navo_view)
    LinearLayout navo_rllt;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.rl)
    LinearLayout rl;

    @Override
    protected void initView() {

        // TYPE 1 shows the gdo view and any other value shows the navo view; rl is visible in both
        // branches.
        if (AddDeviceView.TYPE == 1) {
            gdo_rllt.setVisibility(View.VISIBLE);
            navo_rllt.setVisibility(View.GONE);
            rl.setVisibility(View.VISIBLE);
        } else {
            gdo_rllt.setVisibility(View.GONE);
            rl.setVisibility(View.VISIBLE);
            navo_rllt.setVisibility(View.VISIBLE);
        }

        // Banner width is half the screen and height keeps a 414:325 ratio; with a 1080-pixel
        // screen, 1080 / 2 = 540 wide and 540 * 325 / 414 = 423 high after integer division.
        banner.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth() / 2, ScreenUtils.getScreenWidth() / 2 * 325/414));
        banner.setImages(getResource())
                .setImageLoader(new GlideImageLoader())
                .isAutoPlay(false)
                .start();

        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Captions are keyed by page index and match the three images from getResource in
                // order; any other index leaves the text unchanged.
                if (position == 0) {
                    tv.setText("Turn on Wi-Fi");
                } else if (position == 1) {
                    tv.setText("Connect to Wi-Fi network starting with  'skylink_xxxx '");
                } else if (position == 2) {
                    tv.setText("Launch Orbit App and open Advanced Wi-Fi Settings");
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        select_wifi_tv.setOnClickListener(view -> {
            isClick = true;
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        });
    }

    private List<?> getResource() {
        List<Integer> res = new ArrayList<>();
        res.add(R.mipmap.launch_app1);
        res.add(R.mipmap.launch_app2);
        res.add(R.mipmap.launch_app3);
        return res;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isClick) {
            isClick = false;
            // Quotes around the SSID are stripped before the case-insensitive match, so a quoted
            // name such as "skylink_ab12" is compared as skylink_ab12.
            String ssid = new WifiUtil(mContext).getmWifiInfo().getSSID().replaceAll("\"", "");
            if (ssid.toLowerCase().startsWith("skylink_") || ssid.toLowerCase().contains("esp"))
                EventBus.getDefault().post(new BaseEventBusBean<>(24));
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_add_device_advanced_wifi_setting;
    }
}
