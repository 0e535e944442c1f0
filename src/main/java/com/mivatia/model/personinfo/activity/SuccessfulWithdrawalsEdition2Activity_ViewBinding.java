/*
 * Binds the views of the successful-withdrawal screen into the activity's fields and wires its
 * back and complete buttons to the activity's initBack and initComplete methods, using Butterknife
 * helpers. The constructor does every lookup at once against one root view. unbind reverses this
 * by nulling the fields and detaching both listeners, and it may be called only once.
 */
package com.mivatia.model.personinfo.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivatia.R;
import com.mivatia.model.view.RoundImageView;

public class SuccessfulWithdrawalsEdition2Activity_ViewBinding implements Unbinder {
  /**
   * Held until unbind. A null value here marks the bindings as already cleared.
   */
  private SuccessfulWithdrawalsEdition2Activity target;

  /**
   * Kept only so that unbind can detach the click listener set on this view.
   */
  private View ivBackSwe;

  private View tvCompleteSwe;

  public SuccessfulWithdrawalsEdition2Activity_ViewBinding(
      SuccessfulWithdrawalsEdition2Activity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public SuccessfulWithdrawalsEdition2Activity_ViewBinding(
      final SuccessfulWithdrawalsEdition2Activity target, View source) {
    this.target = target;

    View view;
    target.id_tv_successful_hint_swe = Utils.findRequiredViewAsType(source, R.id.id_tv_successful_hint_swe, "field 'id_tv_successful_hint_swe'", TextView.class);
    target.id_riv_bank_thumb_swe = Utils.findRequiredViewAsType(source, R.id.id_riv_bank_thumb_swe, "field 'id_riv_bank_thumb_swe'", RoundImageView.class);
    target.id_tv_bank_name_swe = Utils.findRequiredViewAsType(source, R.id.id_tv_bank_name_swe, "field 'id_tv_bank_name_swe'", TextView.class);
    target.id_tv_money_swe = Utils.findRequiredViewAsType(source, R.id.id_tv_money_swe, "field 'id_tv_money_swe'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_back_swe, "method 'initBack'");
    ivBackSwe = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // rapid double tap does not run initBack twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.initBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_btn_complete_swe, "method 'initComplete'");
    tvCompleteSwe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.initComplete();
      }
    });
  }

  @Override
  public void unbind() {
    SuccessfulWithdrawalsEdition2Activity target = this.target;
    // A second unbind fails here, before it can touch the views that were already nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.id_tv_successful_hint_swe = null;
    target.id_riv_bank_thumb_swe = null;
    target.id_tv_bank_name_swe = null;
    target.id_tv_money_swe = null;

    // Removing the listeners drops their captured reference to the activity.
    ivBackSwe.setOnClickListener(null);
    ivBackSwe = null;
    tvCompleteSwe.setOnClickListener(null);
    tvCompleteSwe = null;
  }
}
