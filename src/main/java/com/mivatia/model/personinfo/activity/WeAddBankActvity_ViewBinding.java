/*
 * Binds WeAddBankActvity's two buttons, title, WebView and progress views from a layout.
 * Back-arrow clicks call initClose and close-button clicks call initBack. unbind nulls every field
 * and removes both listeners, and it can run only once.
 */
package com.mivatia.model.personinfo.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivatia.R;

public class WeAddBankActvity_ViewBinding implements Unbinder {
  private WeAddBankActvity target;

  private View ibBackBannerView;

  private View ibBackCloseBdView;

  /**
   * Searches the activity's whole window decor view for the ids.
   */
  public WeAddBankActvity_ViewBinding(WeAddBankActvity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WeAddBankActvity_ViewBinding(final WeAddBankActvity target, View source) {
    this.target = target;

    View view;
    // Each button is looked up once, then cast for the field, so the same view gets both the field
    // and the listener; a missing id throws naming the field.
    view = Utils.findRequiredView(source, R.id.ib_back_banner, "field 'ib_back_banner' and method 'initClose'");
    target.ib_back_banner = Utils.castView(view, R.id.ib_back_banner, "field 'ib_back_banner'", ImageButton.class);
    ibBackBannerView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.initClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_back_close_bd, "field 'ib_back_close_bd' and method 'initBack'");
    target.ib_back_close_bd = Utils.castView(view, R.id.ib_back_close_bd, "field 'ib_back_close_bd'", ImageButton.class);
    ibBackCloseBdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.initBack();
      }
    });
    target.id_tv_banner_title = Utils.findRequiredViewAsType(source, R.id.id_tv_banner_title, "field 'id_tv_banner_title'", TextView.class);
    target.id_wb_banner = Utils.findRequiredViewAsType(source, R.id.id_wb_banner, "field 'id_wb_banner'", WebView.class);
    target.view_load_progress = Utils.findRequiredView(source, R.id.view_load_progress, "field 'view_load_progress'");
    target.id_pb_progress = Utils.findRequiredViewAsType(source, R.id.id_pb_progress, "field 'id_pb_progress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    WeAddBankActvity target = this.target;
    // A second unbind call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ib_back_banner = null;
    target.ib_back_close_bd = null;
    target.id_tv_banner_title = null;
    target.id_wb_banner = null;
    target.view_load_progress = null;
    target.id_pb_progress = null;

    // Removing the listeners means the buttons no longer reach the activity through their click
    // handlers.
    ibBackBannerView.setOnClickListener(null);
    ibBackBannerView = null;
    ibBackCloseBdView.setOnClickListener(null);
    ibBackCloseBdView = null;
  }
}
