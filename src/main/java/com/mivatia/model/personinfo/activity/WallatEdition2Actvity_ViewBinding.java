/*
 * Connects WallatEdition2Actvity's view fields to views in a layout and routes clicks on the back
 * button to initClose; unbind clears those fields and the click listener again.
 */
package com.mivatia.model.personinfo.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivatia.R;

public class WallatEdition2Actvity_ViewBinding implements Unbinder {
  private WallatEdition2Actvity target;

  private View ibBackWeView;

  /**
   * Searches the activity's whole window decor view for the ids.
   */
  public WallatEdition2Actvity_ViewBinding(WallatEdition2Actvity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WallatEdition2Actvity_ViewBinding(final WallatEdition2Actvity target, View source) {
    this.target = target;

    View view;
    // findRequiredView* throws with the named field in its message when the id is absent from the
    // layout.
    target.id_srl_certification = Utils.findRequiredViewAsType(source, R.id.id_srl_certification, "field 'id_srl_certification'", SwipeRefreshLayout.class);
    target.id_wb_wallat_we = Utils.findRequiredViewAsType(source, R.id.id_wb_wallat_we, "field 'id_wb_wallat_we'", WebView.class);
    target.id_utils_blank_page = Utils.findRequiredView(source, R.id.id_utils_blank_page, "field 'id_utils_blank_page'");
    target.id_tv_blank_page_hint = Utils.findRequiredViewAsType(source, R.id.id_tv_blank_page_hint, "field 'id_tv_blank_page_hint'", TextView.class);
    // The back button has no field in the activity; it is kept here only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.id_ib_back_we, "method 'initClose'");
    ibBackWeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.initClose();
      }
    });
  }

  @Override
  public void unbind() {
    WallatEdition2Actvity target = this.target;
    // unbind can run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.id_srl_certification = null;
    target.id_wb_wallat_we = null;
    target.id_utils_blank_page = null;
    target.id_tv_blank_page_hint = null;

    ibBackWeView.setOnClickListener(null);
    ibBackWeView = null;
  }
}
