/*
 * Shows a bottom sheet with two text fields for adding or editing a custom share title and
 * subtitle. The constructor keeps the mode string ("add" or "edit"), the record id and any
 * existing texts. builder() inflates the layout, sets two-line hints, attaches a watcher that
 * recolours the save button, then pre-fills the fields. On save, onClick reads both fields and
 * hands them to the host ShopCustomShareActivity, which performs the add or edit. builder() must
 * run before show() and the cancel setters, because they use the dialog it creates.
 */
package com.mivatia.model.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.mivatia.R;
import com.mivatia.model.personinfo.activity.ShopCustomShareActivity;
import com.mivatia.model.view.ToastUtil;

/**
 * 添加  编辑自定义分享
 */
public class ShopAddCustomShareDialog implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    private Display display;

    private ImageView id_iv_close_scs;
    private EditText id_et_title_scsd, id_et_description_scsd;
    private Button id_btn_save_scsd;

    //        添加 add  编辑 edit
    private String mType;
    /**
     * mId is used only in edit mode. mTitle and mDescription pre-fill the fields and may be empty
     * when adding.
     */
    private String mId, mTitle, mDescription;
    private Activity mActivity;


    public ShopAddCustomShareDialog(Context context, Activity mActivity, String type, String id, String title, String description) {
        super();
        this.context = context;
        this.mActivity = mActivity;
        this.mType = type;
        this.mId = id;
        this.mTitle = title;
        this.mDescription = description;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public ShopAddCustomShareDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.shop_custom_share_dialog, null);

        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());
        // 获取自定义Dialog布局中的控件

        id_iv_close_scs = (ImageView) view.findViewById(R.id.id_iv_close_scs);
        id_et_title_scsd = (EditText) view.findViewById(R.id.id_et_title_scsd);
        id_et_description_scsd = (EditText) view.findViewById(R.id.id_et_description_scsd);
        id_btn_save_scsd = (Button) view.findViewById(R.id.id_btn_save_scsd);
        // Only the close icon and the save button are clickable; the text fields have no click
        // handling.
        id_iv_close_scs.setOnClickListener(this);
        id_btn_save_scsd.setOnClickListener(this);


        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);


        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        // Html.fromHtml turns the markup into a styled hint: the prompt on the first line and a
        // smaller grey note about the 30-character limit below it.
        id_et_title_scsd.setHint(Html.fromHtml("输入主标题" + "<br/>"
                + "<font color='#999999'><small>" + "(字数限制在30个字以内)" + "</small></font>"
        ));
        id_et_description_scsd.setHint(Html.fromHtml("输入副标题" + "<br/>"
                + "<font color='#999999'><small>" + "(字数限制在30个字以内)" + "</small></font>"
        ));

        // The watcher is attached to the subtitle field but measures the title field. An empty
        // title gives the grey focus style and any title text gives the gradient style, and the
        // check only runs when the subtitle changes.
        id_et_description_scsd.addTextChangedListener(new TextWatcher() {

            private int cou = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                cou = before + count;
                cou = id_et_title_scsd.length();
                if (cou == 0) {

                    id_btn_save_scsd.setTextColor(mActivity.getResources().getColor(R.color.gray07));
                    id_btn_save_scsd.setBackgroundResource(R.drawable.button_corner_shape_focus);

                } else {

                    id_btn_save_scsd.setTextColor(mActivity.getResources().getColor(R.color.white));
                    id_btn_save_scsd.setBackgroundResource(R.drawable.gradient_button_icon_y);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
        });

        // Pre-filling happens after the watcher is attached, so setting a non-empty description
        // fires it once. For example, in edit mode with title "Sale" and description "Today", the
        // button starts in the gradient style. An empty description leaves the layout's default
        // look.
        if (!TextUtils.isEmpty(mTitle)) {
            id_et_title_scsd.setText(mTitle);
        }
        if (!TextUtils.isEmpty(mDescription)) {
            id_et_description_scsd.setText(mDescription);
        }
        return this;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_iv_close_scs:
                dialog.dismiss();
                break;
            case R.id.id_btn_save_scsd:
                // For any other host activity, the save click only dismisses the sheet without
                // saving.
                if (mActivity instanceof ShopCustomShareActivity) {

                    String mTitle = id_et_title_scsd.getText().toString();
                    String mDescription = id_et_description_scsd.getText().toString();

                    ShopCustomShareActivity activity = (ShopCustomShareActivity) mActivity;
                    // The save is blocked only when both fields are empty: an error toast appears
                    // and the return keeps the sheet open. One filled field is enough to continue,
                    // so title "Sale" with an empty subtitle passes.
                    if (TextUtils.isEmpty(mTitle) && TextUtils.isEmpty(mDescription)) {
                        ToastUtil.showCustomToast(mActivity, "请填写主标题和副标题后保存", mActivity.getResources().getColor(R.color.toast_color_error));
                        return;
                    } else {
                        // Edit mode also needs a non-empty id. Without one, nothing is sent, but
                        // the sheet still closes below.
                        if (mType.equals("edit") && !TextUtils.isEmpty(mId)) {
                            activity.initEditCustomShares(mId, mTitle, mDescription);
                        }

                        if (mType.equals("add")) {
                            activity.initAddCustomShares(mTitle, mDescription);
                        }
                    }
                }

                // This is reached after every non-blocked save, whichever mode ran and whether or
                // not anything was sent.
                dialog.dismiss();
                break;
        }
    }

    public ShopAddCustomShareDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ShopAddCustomShareDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        dialog.show();
    }


}
