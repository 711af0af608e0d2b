/*
 * A vertical layout that lists devices from DeviceManager in a RecyclerView and keeps a stack of
 * fragments layered into its fl_home_view_container. The list is refreshed by a SynDeviceEvent on
 * the EventBus or by setData, and item taps are posted back as code-101 events carrying the
 * position. addHomeFragment pushes fragments, and removeHomeFragment or removeAllHomeFragment pops
 * them. homeMap serves as the stack, and tvBack is shown while it is non-empty. The constructor
 * registers with EventBus, and release is the matching unregistration.
 */
package com.branelin.skylink.home;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.branelin.skylink.MainActivity;
import com.branelin.skylink.R;
import com.branelin.skylink.base.BaseEventBusBean;
import com.branelin.skylink.bean.SynDeviceEvent;
import com.branelin.skylink.manager.DeviceManager;
import com.branelin.skylink.manager.SkyLinkDevice;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeView extends LinearLayout {
  /**
   * Stack of pushed fragments keyed 1..n in push order, with the top under key homeMap.size(). The
   * push and pop methods rely on that to keep the keys contiguous.
   */
  Map<Integer, Fragment> homeMap = new HashMap<>();
  TextView tvBack;
  private RecyclerView rv;
  private DeviceListAdapter adapter;
  /**
   * Set together with tvBack's visibility by handTvBackShowOrHide, and reset by
   * removeAllHomeFragment.
   */
  public boolean isShow;

  public HomeView(Context context, AttributeSet attrs) {
    super(context, attrs);
    onCreateView();
    initListener();
  }

  /**
   * Inflation and EventBus registration happen in the delegated constructor first. tvBack is
   * stored afterwards and is not touched until the first push or pop.
   */
  public HomeView(TextView tvBack, Context context) {
    this(context, null);
    this.tvBack = tvBack;
  }

  private void initListener() {
    EventBus.getDefault().register(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onDataSynEvent(SynDeviceEvent synDeviceEvent) {
    if (synDeviceEvent != null) {
      // Replaces the adapter's data with the manager's full device list; the event's own content
      // is not read.
      adapter.setNewData(DeviceManager.getInstance().getAllDevices());
    }
  }

  public void onCreateView() {
    // Inflating with this view as root attaches the layout, so findViewById on the result searches
    // this view's children.
    View inflate = LayoutInflater.from(getContext()).inflate(R.layout.homeview, this);
    rv = inflate.findViewById(R.id.rv);
    adapter = new DeviceListAdapter(DeviceManager.getInstance().getAllDevices());
    rv.setAdapter(adapter);
    rv.setLayoutManager(new LinearLayoutManager(getContext()));
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the adapter position is sent under code 101, so receivers must map it back to a
        // device themselves.
        EventBus.getDefault().post(new BaseEventBusBean(101, position));
      }
    });
  }

  public void setData(List<SkyLinkDevice> devices) {
    if (adapter != null) {
      adapter.setNewData(devices);
    }
  }

  public void addHomeFragment(FragmentManager fm, Fragment fragment) {
    FragmentTransaction ft = fm.beginTransaction();
    ft.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit);
    ft.add(R.id.fl_home_view_container, fragment);
    ft.commitAllowingStateLoss();
    // Key size()+1 puts the new fragment on top; with two entries it goes under key 3. The map
    // then holds at least one entry, so the call below passes true.
    homeMap.put(homeMap.size() + 1, fragment);

    handTvBackShowOrHide(homeMap.size() == 0 ? false : true);
  }

  public boolean removeHomeFragment(FragmentManager fm) {
    if (homeMap.size() > 0) {
      FragmentTransaction ft = fm.beginTransaction();
      ft.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit);
      // The top fragment sits under the key equal to the current size.
      Fragment fragment = homeMap.get(homeMap.size());
      ft.remove(fragment);
      ft.commitAllowingStateLoss();
      // Removing the top key leaves the remaining keys 1..n-1 contiguous.
      remove(homeMap.size());
      handTvBackShowOrHide(homeMap.size() == 0 ? false : true);

      // Popping the last fragment hands control to the host's clHome. The context must be a
      // MainActivity here or the cast throws ClassCastException.
      if (homeMap.size() == 0) {
        ((MainActivity)getContext()).clHome();
      }
      return true;
    } else {
      return false;
    }
  }

  private void handTvBackShowOrHide(boolean b) {
    if (tvBack != null) {
      isShow = b;
      tvBack.setVisibility(b ? VISIBLE : GONE);
    }
  }

  public boolean removeAllHomeFragment(FragmentManager fm) {
    if (homeMap.size() > 0) {
      FragmentTransaction ft = fm.beginTransaction();
      // Walks the keys from the top down to 1, removing every fragment in one transaction without
      // the custom animations.
      for (int i = homeMap.size(); i >= 1; i--) {
        Fragment fragment = homeMap.get(i);
        ft.remove(fragment);
      }
      ft.commitAllowingStateLoss();
      homeMap.clear();
      // Only the flag is reset; tvBack's visibility is not changed here.
      isShow = false;
      return true;
    } else {
      return false;
    }
  }

  /**
   * Deletes the entry whose key equals position, if any; the other keys are not renumbered.
   */
  public void remove(int position) {
    Iterator<Map.Entry<Integer, Fragment>> iterator = homeMap.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry<Integer, Fragment> next = iterator.next();
      int pos = next.getKey();
      if (pos == position) {
        iterator.remove();
      }
    }
  }

  /**
   * Counterpart to the registration in initListener; after it, SynDeviceEvent no longer reaches
   * this view.
   */
  public void release(){
    EventBus.getDefault().unregister(this);
  }
}
