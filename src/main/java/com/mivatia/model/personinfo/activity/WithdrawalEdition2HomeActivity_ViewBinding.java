/*
 * Binds views from a layout onto fields of a WithdrawalEdition2HomeActivity and wires click
 * handlers to its methods, then undoes both. The constructor searches a source view for each id,
 * casts the result where the field has a concrete type, and stores it in the activity. For each
 * clickable view it also keeps a private reference and sets a debounced listener that calls the
 * matching activity method. unbind clears the activity fields and every listener, and may run only
 * once per instance, since a second call throws.
 */
package com.mivatia.model.personinfo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivatia.R;
import com.mivatia.model.view.RoundImageView;

/**
 * Each instance binds one activity, from construction until unbind.
 */
public class WithdrawalEdition2HomeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here is how a repeated unbind is detected.
   */
  private WithdrawalEdition2HomeActivity target;

  /**
   * References to every view that gets a click listener, kept so unbind can remove the listeners;
   * the back view is held only here, since the activity has no field for it.
   */
  private View individualAccountView;
  private View companyAccountView;
  private View certificationWehView;
  private View companyBankCardWehView;
  private View individualBankCardWehView;
  private View bankInfoWebiView;
  private View allAmountWebiView;
  private View withdrawalWebiView;
  private View copyBillingInformationWebiView;
  private View copyInvoiceInformationWebiView;
  private View backWehView;

  public WithdrawalEdition2HomeActivity_ViewBinding(WithdrawalEdition2HomeActivity target) {
    // Searches the window's decor view, so the content view must already be set; if an id is not
    // yet in that hierarchy, the first lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public WithdrawalEdition2HomeActivity_ViewBinding(final WithdrawalEdition2HomeActivity target,
      View source) {
    // Saved before any lookup; a later throw leaves the activity partly bound.
    this.target = target;

    // Holds each clickable view from lookup through cast and listener registration before it moves
    // to its private field.
    View view;
    // findRequiredView throws IllegalStateException when the id is absent; the quoted text names
    // the field and method for that error.
    view = Utils.findRequiredView(source, R.id.id_tv_individual_account, "field 'id_tv_individual_account' and method 'initIndividual'");
    // castView throws if the found view is not a TextView, so a layout change to another widget
    // type fails here rather than later.
    target.id_tv_individual_account = Utils.castView(view, R.id.id_tv_individual_account, "field 'id_tv_individual_account'", TextView.class);
    individualAccountView = view;
    // DebouncingOnClickListener passes a click to doClick only if the previous debounced click has
    // already been handled on the main thread; a quick double tap calls initIndividual once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.initIndividual();
      }
    });
    // Same pattern as the individual account view, with initCompany as the handler.
    view = Utils.findRequiredView(source, R.id.id_tv_company_account, "field 'id_tv_company_account' and method 'initCompany'");
    target.id_tv_company_account = Utils.castView(view, R.id.id_tv_company_account, "field 'id_tv_company_account'", TextView.class);
    companyAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.initCompany();
      }
    });
    // These fields are plain View types, so no cast is needed; they get no listener and so no
    // private reference.
    target.id_view_individual_account = Utils.findRequiredView(source, R.id.id_view_individual_account, "field 'id_view_individual_account'");
    target.id_view_company_account = Utils.findRequiredView(source, R.id.id_view_company_account, "field 'id_view_company_account'");
    // findRequiredViewAsType does the lookup and type check in one step for views that are only
    // read, not clicked.
    target.id_ll_certification_weh = Utils.findRequiredViewAsType(source, R.id.id_ll_certification_weh, "field 'id_ll_certification_weh'", LinearLayout.class);
    // Its listener calls initCertification; the container bound above has no listener.
    view = Utils.findRequiredView(source, R.id.id_tv_certification_weh, "field 'id_tv_certification_weh' and method 'initCertification'");
    target.id_tv_certification_weh = Utils.castView(view, R.id.id_tv_certification_weh, "field 'id_tv_certification_weh'", TextView.class);
    certificationWehView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.initCertification();
      }
    });
    target.id_ll_company_bank_card_weh = Utils.findRequiredViewAsType(source, R.id.id_ll_company_bank_card_weh, "field 'id_ll_company_bank_card_weh'", LinearLayout.class);
    // Listener calls initCompanyBankCard.
    view = Utils.findRequiredView(source, R.id.id_tv_company_bank_card_weh, "field 'id_tv_company_bank_card_weh' and method 'initCompanyBankCard'");
    target.id_tv_company_bank_card_weh = Utils.castView(view, R.id.id_tv_company_bank_card_weh, "field 'id_tv_company_bank_card_weh'", TextView.class);
    companyBankCardWehView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.initCompanyBankCard();
      }
    });
    target.id_ll_individual_bank_card_weh = Utils.findRequiredViewAsType(source, R.id.id_ll_individual_bank_card_weh, "field 'id_ll_individual_bank_card_weh'", LinearLayout.class);
    // Listener calls initIndividualBankCard.
    view = Utils.findRequiredView(source, R.id.id_tv_individual_bank_card_weh, "field 'id_tv_individual_bank_card_weh' and method 'initIndividualBankCard'");
    target.id_tv_individual_bank_card_weh = Utils.castView(view, R.id.id_tv_individual_bank_card_weh, "field 'id_tv_individual_bank_card_weh'", TextView.class);
    individualBankCardWehView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.initIndividualBankCard();
      }
    });
    target.id_view_withdrawal_edition2_bank_information = Utils.findRequiredView(source, R.id.id_view_withdrawal_edition2_bank_information, "field 'id_view_withdrawal_edition2_bank_information'");
    // A FrameLayout rather than a TextView, so the cast checks for FrameLayout; the whole
    // container reacts to clicks through initBankInfo.
    view = Utils.findRequiredView(source, R.id.id_fl_bank_info_webi, "field 'id_fl_bank_info_webi' and method 'initBankInfo'");
    target.id_fl_bank_info_webi = Utils.castView(view, R.id.id_fl_bank_info_webi, "field 'id_fl_bank_info_webi'", FrameLayout.class);
    bankInfoWebiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.initBankInfo();
      }
    });
    // RoundImageView is this app's own view class; the lookup fails if the layout declares a
    // different class for this id.
    target.id_riv_bank_image_webi = Utils.findRequiredViewAsType(source, R.id.id_riv_bank_image_webi, "field 'id_riv_bank_image_webi'", RoundImageView.class);
    target.id_tv_bank_name_webi = Utils.findRequiredViewAsType(source, R.id.id_tv_bank_name_webi, "field 'id_tv_bank_name_webi'", TextView.class);
    target.id_tv_balance_webi = Utils.findRequiredViewAsType(source, R.id.id_tv_balance_webi, "field 'id_tv_balance_webi'", TextView.class);
    // Typed as EditText, unlike the other text fields, so the activity can read what was typed
    // there.
    target.id_et_recharge_amount_webi = Utils.findRequiredViewAsType(source, R.id.id_et_recharge_amount_webi, "field 'id_et_recharge_amount_webi'", EditText.class);
    // Listener calls initAllAmount.
    view = Utils.findRequiredView(source, R.id.id_tv_all_amount_webi, "field 'id_tv_all_amount_webi' and method 'initAllAmount'");
    target.id_tv_all_amount_webi = Utils.castView(view, R.id.id_tv_all_amount_webi, "field 'id_tv_all_amount_webi'", TextView.class);
    allAmountWebiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.initAllAmount();
      }
    });
    // The two hint labels are display-only and get no listener.
    target.id_tv_invoice_hint_webi = Utils.findRequiredViewAsType(source, R.id.id_tv_invoice_hint_webi, "field 'id_tv_invoice_hint_webi'", TextView.class);
    target.id_tv_tax_hint_webi = Utils.findRequiredViewAsType(source, R.id.id_tv_tax_hint_webi, "field 'id_tv_tax_hint_webi'", TextView.class);
    // Listener calls initWithdrawal.
    view = Utils.findRequiredView(source, R.id.id_tv_withdrawal_webi, "field 'id_tv_withdrawal_webi' and method 'initWithdrawal'");
    target.id_tv_withdrawal_webi = Utils.castView(view, R.id.id_tv_withdrawal_webi, "field 'id_tv_withdrawal_webi'", TextView.class);
    withdrawalWebiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.initWithdrawal();
      }
    });
    // A second balance label under its own id, bound separately from id_tv_balance_webi.
    target.id_tv_balance_webi1 = Utils.findRequiredViewAsType(source, R.id.id_tv_balance_webi1, "field 'id_tv_balance_webi1'", TextView.class);
    target.id_tv_recharge_amount_hint_webi = Utils.findRequiredViewAsType(source, R.id.id_tv_recharge_amount_hint_webi, "field 'id_tv_recharge_amount_hint_webi'", TextView.class);
    target.id_ll_invoice_information_webi = Utils.findRequiredViewAsType(source, R.id.id_ll_invoice_information_webi, "field 'id_ll_invoice_information_webi'", LinearLayout.class);
    // Listener calls initCopyBillInformation.
    view = Utils.findRequiredView(source, R.id.id_tv_copy_billing_information_webi, "field 'id_tv_copy_billing_information_webi' and method 'initCopyBillInformation'");
    target.id_tv_copy_billing_information_webi = Utils.castView(view, R.id.id_tv_copy_billing_information_webi, "field 'id_tv_copy_billing_information_webi'", TextView.class);
    copyBillingInformationWebiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.initCopyBillInformation();
      }
    });
    // Listener calls initCopyInvoiceInformation.
    view = Utils.findRequiredView(source, R.id.id_tv_copy_invoice_information_webi, "field 'id_tv_copy_invoice_information_webi' and method 'initCopyInvoiceInformation'");
    target.id_tv_copy_invoice_information_webi = Utils.castView(view, R.id.id_tv_copy_invoice_information_webi, "field 'id_tv_copy_invoice_information_webi'", TextView.class);
    copyInvoiceInformationWebiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.initCopyInvoiceInformation();
      }
    });
    // Looked up only for its click handler: no activity field receives it, so the message names
    // just the method.
    view = Utils.findRequiredView(source, R.id.id_iv_back_weh, "method 'initBack'");
    backWehView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.initBack();
      }
    });
  }

  @Override
  public void unbind() {
    // Local copy keeps the activity reachable for clearing after this.target is nulled below.
    WithdrawalEdition2HomeActivity target = this.target;
    // A second unbind fails here, because the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so the binding marks itself unbound and stops holding
    // the activity.
    this.target = null;

    // Clears every bound field on the activity; activity code that reads these views after unbind
    // sees null.
    target.id_tv_individual_account = null;
    target.id_tv_company_account = null;
    target.id_view_individual_account = null;
    target.id_view_company_account = null;
    target.id_ll_certification_weh = null;
    target.id_tv_certification_weh = null;
    target.id_ll_company_bank_card_weh = null;
    target.id_tv_company_bank_card_weh = null;
    target.id_ll_individual_bank_card_weh = null;
    target.id_tv_individual_bank_card_weh = null;
    target.id_view_withdrawal_edition2_bank_information = null;
    target.id_fl_bank_info_webi = null;
    target.id_riv_bank_image_webi = null;
    target.id_tv_bank_name_webi = null;
    target.id_tv_balance_webi = null;
    target.id_et_recharge_amount_webi = null;
    target.id_tv_all_amount_webi = null;
    target.id_tv_invoice_hint_webi = null;
    target.id_tv_tax_hint_webi = null;
    target.id_tv_withdrawal_webi = null;
    target.id_tv_balance_webi1 = null;
    target.id_tv_recharge_amount_hint_webi = null;
    target.id_ll_invoice_information_webi = null;
    target.id_tv_copy_billing_information_webi = null;
    target.id_tv_copy_invoice_information_webi = null;

    // The anonymous listeners capture target, so removing them keeps any view that outlives the
    // binding from holding the activity. None of these references can be null here, because the
    // constructor either sets all eleven or throws before returning.
    individualAccountView.setOnClickListener(null);
    individualAccountView = null;
    companyAccountView.setOnClickListener(null);
    companyAccountView = null;
    certificationWehView.setOnClickListener(null);
    certificationWehView = null;
    companyBankCardWehView.setOnClickListener(null);
    companyBankCardWehView = null;
    individualBankCardWehView.setOnClickListener(null);
    individualBankCardWehView = null;
    bankInfoWebiView.setOnClickListener(null);
    bankInfoWebiView = null;
    allAmountWebiView.setOnClickListener(null);
    allAmountWebiView = null;
    withdrawalWebiView.setOnClickListener(null);
    withdrawalWebiView = null;
    copyBillingInformationWebiView.setOnClickListener(null);
    copyBillingInformationWebiView = null;
    copyInvoiceInformationWebiView.setOnClickListener(null);
    copyInvoiceInformationWebiView = null;
    // The back view is removed last; this private field was its only reference, so nulling it
    // drops the binding's last hold on the view.
    backWehView.setOnClickListener(null);
    backWehView = null;
  }
}
