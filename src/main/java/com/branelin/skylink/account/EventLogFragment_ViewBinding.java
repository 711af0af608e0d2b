/*
 * Finds the fragment's header view and event RecyclerView in the inflated layout and writes them
 * into its fields. unbind clears those fields again and can run only once per binding.
 */
package com.branelin.skylink.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branelin.skylink.R;
import com.branelin.skylink.views.HomeHeadView;

/**
 * Binds the header and the event list of EventLogFragment.
 */
public class EventLogFragment_ViewBinding implements Unbinder {
  private EventLogFragment target;

  @UiThread
  public EventLogFragment_ViewBinding(EventLogFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted field name appears in the error.
    target.homeHead = Utils.findRequiredViewAsType(source, R.id.home_head, "field 'homeHead'", HomeHeadView.class);
    target.rcvEventLog = Utils.findRequiredViewAsType(source, R.id.rcv_event_log, "field 'rcvEventLog'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventLogFragment target = this.target;
    // target is set to null on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeHead = null;
    target.rcvEventLog = null;
  }
}
