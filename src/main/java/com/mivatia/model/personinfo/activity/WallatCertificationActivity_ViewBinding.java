/*
 * ButterKnife binding for WallatCertificationActivity: the constructor finds each required view in
 * the given root, casts it, stores it in the activity's field, and attaches click listeners that
 * call the activity's @OnClick methods. Views that take clicks are also kept in private fields, so
 * unbind can detach their listeners and clear every reference. unbind may run only once.
 */
package com.mivatia.model.personinfo.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivatia.R;

/**
 * Holds the activity until unbind; a null target marks bindings already cleared.
 */
public class WallatCertificationActivity_ViewBinding implements Unbinder {
  private WallatCertificationActivity target;

  /**
   * These references exist only so unbind can remove the listeners they carry.
   */
  private View idIvCardZhengHintWcView;
  private View idIvCardZhengDelWcView;
  private View idIvCardBeiHintWcView;
  private View idIvCardBeiDelWcView;
  private View idIvIsAgreementWcView;
  private View idTvAgreementHintView;
  private View idTvSubmitCertificationWcView;
  private View idIvBackWcView;
  private View idViewImageCodeWcView;

  /**
   * Uses the window's decor view as the search root, so the layout must already be set before this
   * runs.
   */
  public WallatCertificationActivity_ViewBinding(WallatCertificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WallatCertificationActivity_ViewBinding(final WallatCertificationActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description if the layout lacks the id or the
    // view has another type.
    target.id_iv_card_zheng_wc = Utils.findRequiredViewAsType(source, R.id.id_iv_card_zheng_wc, "field 'id_iv_card_zheng_wc'", ImageView.class);
    // For views that are both a field and a click target, the view is found once, then cast for
    // the field and kept for its listener.
    view = Utils.findRequiredView(source, R.id.id_iv_card_zheng_hint_wc, "field 'id_iv_card_zheng_hint_wc' and method 'initIdCard1'");
    target.id_iv_card_zheng_hint_wc = Utils.castView(view, R.id.id_iv_card_zheng_hint_wc, "field 'id_iv_card_zheng_hint_wc'", TextView.class);
    idIvCardZhengHintWcView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so for example a double tap on the pick
    // hint opens the picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.initIdCard1();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_iv_card_zheng_del_wc, "field 'id_iv_card_zheng_del_wc' and method 'initCardDel1'");
    target.id_iv_card_zheng_del_wc = Utils.castView(view, R.id.id_iv_card_zheng_del_wc, "field 'id_iv_card_zheng_del_wc'", ImageView.class);
    idIvCardZhengDelWcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.initCardDel1();
      }
    });
    target.id_iv_card_bei_wc = Utils.findRequiredViewAsType(source, R.id.id_iv_card_bei_wc, "field 'id_iv_card_bei_wc'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.id_iv_card_bei_hint_wc, "field 'id_iv_card_bei_hint_wc' and method 'initIdCard2'");
    target.id_iv_card_bei_hint_wc = Utils.castView(view, R.id.id_iv_card_bei_hint_wc, "field 'id_iv_card_bei_hint_wc'", TextView.class);
    idIvCardBeiHintWcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.initIdCard2();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_iv_card_bei_del_wc, "field 'id_iv_card_bei_del_wc' and method 'initCardDel2'");
    target.id_iv_card_bei_del_wc = Utils.castView(view, R.id.id_iv_card_bei_del_wc, "field 'id_iv_card_bei_del_wc'", ImageView.class);
    idIvCardBeiDelWcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.initCardDel2();
      }
    });
    target.id_et_name_wc = Utils.findRequiredViewAsType(source, R.id.id_et_name_wc, "field 'id_et_name_wc'", EditText.class);
    target.id_et_id_card_num_wc = Utils.findRequiredViewAsType(source, R.id.id_et_id_card_num_wc, "field 'id_et_id_card_num_wc'", EditText.class);
    target.id_et_code_wc = Utils.findRequiredViewAsType(source, R.id.id_et_code_wc, "field 'id_et_code_wc'", EditText.class);
    target.id_wv_image_code_wc = Utils.findRequiredViewAsType(source, R.id.id_wv_image_code_wc, "field 'id_wv_image_code_wc'", WebView.class);
    view = Utils.findRequiredView(source, R.id.id_iv_is_agreement_wc, "field 'id_iv_is_agreement_wc' and method 'initAgree'");
    target.id_iv_is_agreement_wc = Utils.castView(view, R.id.id_iv_is_agreement_wc, "field 'id_iv_is_agreement_wc'", ImageView.class);
    idIvIsAgreementWcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.initAgree();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_tv_agreement_hint, "field 'id_tv_agreement_hint' and method 'initAgreement'");
    target.id_tv_agreement_hint = Utils.castView(view, R.id.id_tv_agreement_hint, "field 'id_tv_agreement_hint'", TextView.class);
    idTvAgreementHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.initAgreement();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_tv_submit_certification_wc, "field 'id_tv_submit_certification_wc' and method 'initSubmit'");
    target.id_tv_submit_certification_wc = Utils.castView(view, R.id.id_tv_submit_certification_wc, "field 'id_tv_submit_certification_wc'", TextView.class);
    idTvSubmitCertificationWcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.initSubmit();
      }
    });
    // The back button and the captcha refresh view get only click handlers; the activity has no
    // fields for them.
    view = Utils.findRequiredView(source, R.id.id_iv_back_wc, "method 'initBack'");
    idIvBackWcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.initBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_view_image_code_wc, "method 'initGetCode'");
    idViewImageCodeWcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.initGetCode();
      }
    });
  }

  /**
   * Clears the target first, then nulls every activity field, then detaches and drops each
   * listener view, so the activity keeps no bound views afterwards.
   */
  @Override
  public void unbind() {
    WallatCertificationActivity target = this.target;
    // A second unbind call fails here instead of dereferencing the already-cleared views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.id_iv_card_zheng_wc = null;
    target.id_iv_card_zheng_hint_wc = null;
    target.id_iv_card_zheng_del_wc = null;
    target.id_iv_card_bei_wc = null;
    target.id_iv_card_bei_hint_wc = null;
    target.id_iv_card_bei_del_wc = null;
    target.id_et_name_wc = null;
    target.id_et_id_card_num_wc = null;
    target.id_et_code_wc = null;
    target.id_wv_image_code_wc = null;
    target.id_iv_is_agreement_wc = null;
    target.id_tv_agreement_hint = null;
    target.id_tv_submit_certification_wc = null;

    // Removing the listeners frees the anonymous classes that still refer to the activity through
    // the final target parameter.
    idIvCardZhengHintWcView.setOnClickListener(null);
    idIvCardZhengHintWcView = null;
    idIvCardZhengDelWcView.setOnClickListener(null);
    idIvCardZhengDelWcView = null;
    idIvCardBeiHintWcView.setOnClickListener(null);
    idIvCardBeiHintWcView = null;
    idIvCardBeiDelWcView.setOnClickListener(null);
    idIvCardBeiDelWcView = null;
    idIvIsAgreementWcView.setOnClickListener(null);
    idIvIsAgreementWcView = null;
    idTvAgreementHintView.setOnClickListener(null);
    idTvAgreementHintView = null;
    idTvSubmitCertificationWcView.setOnClickListener(null);
    idTvSubmitCertificationWcView = null;
    idIvBackWcView.setOnClickListener(null);
    idIvBackWcView = null;
    idViewImageCodeWcView.setOnClickListener(null);
    idViewImageCodeWcView = null;
  }
}
