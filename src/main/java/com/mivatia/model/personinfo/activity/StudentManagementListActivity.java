/*
 * Shows a two-tab student list and exports student data to a spreadsheet file. On creation it
 * builds two tabs that both use StudentManagementListFragment, then asks the server whether export
 * is allowed and stores the answer in the static mIsAllow. The export button branches on that
 * answer. An empty value runs the check again, "0" opens ExportDataActivity, and any other value
 * fetches all students once into studentExcelList and passes them to ExcelUtil.writeExcel. Later
 * taps write a new file from the cached rows without fetching again.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.personinfo.base.StudentExcel;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.model.view.smarttablayout.SmartTabLayout;
import com.mivatia.utils.ExcelUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentManagementListActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_back_sm;
    private Button id_btn_export_data;
    private FragmentPagerItems pages;
    private View customView;
    private FragmentPagerItemAdapter adapter;

    /**
     * Left empty and passed both as the builder parameters and as the query map of each GET, so
     * neither request sends any query values of its own.
     */
    private Map<String, Object> parameters = new HashMap<String, Object>();
    /**
     * Shared by both requests. put replaces the single Authorization entry on each call, so
     * repeated calls do not add entries.
     */
    private Map<String, String> headers = new HashMap<String, String>();
    /**
     * Rebuilt on each request while a token is stored. If no token was ever stored it stays null
     * and both request methods return without sending anything.
     */
    private Novate novate;
    /**
     * Static, so the answer outlives this activity instance and is seen by later instances. It
     * stays null until a check reply is parsed, and a failed check leaves it unchanged.
     */
    public static String mIsAllow;
    /**
     * Filled by initGetStudent. Once it is non-empty, later export taps write a new file from
     * these rows without fetching again.
     */
    private List<StudentExcel> studentExcelList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_management);
        initGetView();
        initExportsCheck();
    }

    /*
      * 初始化view
      * */
    private void initGetView() {
        ib_back_sm = (ImageButton) findViewById(R.id.ib_back_sm);
        id_btn_export_data = (Button) findViewById(R.id.id_btn_export_data);

        FrameLayout id_tab_frame_sm = (FrameLayout) findViewById(R.id.id_tab_frame_sm);

        // Inflated without a parent and then added to the frame, so the tab strip lives inside
        // id_tab_frame_sm.
        customView = LayoutInflater.from(this).inflate(R.layout.student_management_custom_tab, null);
        id_tab_frame_sm.addView(customView);

        ViewPager viewPager = (ViewPager) findViewById(R.id.id_vp_sm_page);
        SmartTabLayout viewPagerTab = (SmartTabLayout) customView.findViewById(R.id.pager_tab_sm);

        pages = new FragmentPagerItems(this);
        // Both tabs use the same fragment class. Each fragment reads its position through
        // FragmentPagerItem.getPosition: 0 shows VIP students and 1 shows normal students.
        pages.add(FragmentPagerItem.of("VIP学生", StudentManagementListFragment.class));
        pages.add(FragmentPagerItem.of("普通学生", StudentManagementListFragment.class));

        adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        viewPager.setAdapter(adapter);
        viewPagerTab.setViewPager(viewPager);

        ib_back_sm.setOnClickListener(this);
        id_btn_export_data.setOnClickListener(this);
    }


    /*
         * 检查数据导出权限
         * */
    private void initExportsCheck() {
        // The header is written before the token check, so with no token it holds whatever
        // getToken returned. No request is built in that case.
        headers.put("Authorization", SharedPreferencesUtil.getToken(this, true));
        // 请求数据
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true))) {
            novate = new Novate.Builder(this)
                    .addParameters(parameters)
                    .baseUrl("https://api.app.example")
                    .addCache(false)
                    .addHeader(headers)
                    .addLog(true)
                    .build();
        }
        // Reached when no token is stored and no client was built earlier. The check is skipped
        // and mIsAllow keeps its old value.
        if (novate == null) {
            return;
        }
        novate.get("/v1/ucentor/exports/check", parameters, new BaseSubscriber<ResponseBody>(this) {

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                // On error only a log and a toast follow. mIsAllow is unchanged, so if it is still
                // empty the next export tap runs the check again.
                LogUtils.e("--  检查导出权限---onError" + e);
                ToastUtil.showCustomToast(StudentManagementListActivity.this, e.getMessage(), StudentManagementListActivity.this.getResources().getColor(R.color.toast_color_error));
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = new String(responseBody.bytes());
                    LogUtils.e("--  检查导出权限---onNext" + string);
                    JSONObject obj = new JSONObject(string);
                    JSONObject data = obj.getJSONObject("data");
                    // getString also converts a numeric JSON value to text, so a reply of 0 is
                    // stored as "0" and matches the comparison in onClick.
                    mIsAllow = data.getString("is_allow");
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*
     * 获取学生数据
     * */
    private void initGetStudent() {
        headers.put("Authorization", SharedPreferencesUtil.getToken(this, true));
        // 请求数据
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true))) {
            novate = new Novate.Builder(this)
                    .addParameters(parameters)
                    .baseUrl("https://api.app.example")
                    .addCache(false)
                    .addHeader(headers)
                    .addLog(true)
                    .build();
        }
        if (novate == null) {
            return;
        }
        novate.get("/v1/ucentor/exports/get-student", parameters, new BaseSubscriber<ResponseBody>(this) {

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  数据导出全部数据---onError" + e);
                ToastUtil.showCustomToast(StudentManagementListActivity.this, e.getMessage(), StudentManagementListActivity.this.getResources().getColor(R.color.toast_color_error));
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = new String(responseBody.bytes());
                    LogUtils.e("--  数据导出全部数据---onNext" + string);
                    JSONObject obj = new JSONObject(string);
                    JSONArray data = obj.getJSONArray("data");
                    if (data != null) {
                        // An empty array leaves the earlier rows in place and writes no file.
                        if (data.length() > 0) {
                            studentExcelList.clear();
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject item = data.getJSONObject(i);
                                StudentExcel studentExcel = new StudentExcel();
                                studentExcel.setNickName(item.getString("nickname"));
                                studentExcel.setMobile(item.getString("mobile"));
                                studentExcel.setTrue_name(item.getString("true_name"));
                                // Only the exact text "VIP学生" maps to "VIP". Any other type
                                // becomes "普通".
                                if (item.getString("type").equals("VIP学生")) {
                                    studentExcel.setType("VIP");
                                } else {
                                    studentExcel.setType("普通");
                                }
                                // Rows are appended to the field, which is cleared before the loop
                                // so a second response replaces rows instead of duplicating them.
                                studentExcelList.add(studentExcel);
                            }

                            // The file is written as soon as the rows are parsed, so the first
                            // permitted tap fetches and exports in one step.
                            initExcelUtil();
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    // A parse error partway through the loop clears the rows added so far. The
                    // list is then empty, so the next tap fetches again instead of exporting part
                    // of the data.
                    studentExcelList.clear();
                    e.printStackTrace();
                }
            }
        });
    }

    /*
       * 生成Excel表格
       * */
    private void initExcelUtil() {
        // Guards direct calls from onClick. With no rows nothing is written and no toast is shown.
        if (studentExcelList.size() == 0) {
            return;
        }
        ToastUtil.showCustomToast(StudentManagementListActivity.this, "正在导出，请稍后……", StudentManagementListActivity.this.getResources().getColor(R.color.toast_color_correct));
        try {
            // The current time in milliseconds is appended so each export gets a new file name.
            String excelFileName = "学员信息_" + new Date().getTime();
            // Any exception thrown by writeExcel is caught and shows the failure toast after the
            // progress toast.
            ExcelUtil.writeExcel(this, studentExcelList, excelFileName);

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showCustomToast(StudentManagementListActivity.this, "导出失败", StudentManagementListActivity.this.getResources().getColor(R.color.toast_color_error));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back_sm:
                onBackPressed();
                break;
            case R.id.id_btn_export_data:
                // The permission value decides the branch. Empty (null or "") re-runs the check
                // without exporting, so the user must tap again once it returns.
                if (TextUtils.isEmpty(mIsAllow)) {
                    initExportsCheck();
                } else {
                    if (mIsAllow.equals("0")) {
                        startActivity(new Intent(this, ExportDataActivity.class));
                    } else {
                        // When the list is empty the data is fetched first and export follows in
                        // onNext. Otherwise the cached rows are written again.
                        if (studentExcelList.size() == 0) {
                            initGetStudent();
                        } else {
                            initExcelUtil();
                        }
                    }
                }
                break;
        }
    }
}
