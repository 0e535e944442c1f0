package com.mivatia.home;

import android.content.Intent;
import android.view.View;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.home.activity.XLZVideoDetailActivity;
import com.mivatia.utils.SharedPreferencesUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A signed-in person and a video detail on the backend, then the video screen opened as a list row opens it. */
final class Videos {

    private Videos() {
    }

    static void signIn() {
        TestBackend.start();
        SharedPreferencesUtil.setToken(RuntimeEnvironment.getApplication(), "t1");
    }

    /** What GET /v3/videos/{id} answers: a video of teacher 7, free when payment is "0". */
    static void detail(String id, String name, String payment, String isAllow) {
        TestBackend.answer("/v3/videos/" + id, 200, "{\"user\":{\"uid\":\"7\",\"nickname\":\"Teacher Li\",\"avatar\":\"\",\"rank\":\"r\","
                + "\"is_reward\":\"0\",\"buy_type\":\"\",\"sign\":\"s\"},\"video_info\":{\"id\":\"" + id + "\",\"name\":\"" + name + "\","
                + "\"user_id\":\"7\",\"channel_id\":\"1\",\"channel_name\":\"Office\",\"channel_second_id\":\"2\",\"channel_second_name\":\"Excel\","
                + "\"cover\":\"\",\"file_url\":\"\",\"hls_url\":\"\",\"share_url\":\"\",\"create_time\":\"2018-01-01\",\"free_time\":\"30\","
                + "\"next\":\"0\",\"count\":\"2\",\"audio_hls_url\":\"\",\"audio_url\":\"\",\"before\":\"0\",\"duration\":\"60\",\"status\":\"1\","
                + "\"is_delete\":\"0\",\"payment\":\"" + payment + "\",\"is_charge\":\"0\",\"is_collect\":\"0\",\"is_allow\":\"" + isAllow + "\","
                + "\"have_content\":\"1\",\"play_num\":\"5\",\"type\":\"1\"}}");
    }

    /** Opens the video screen and waits until the detail is shown. */
    static XLZVideoDetailActivity open(String id) {
        XLZVideoDetailActivity activity = Robolectric.buildActivity(XLZVideoDetailActivity.class,
                new Intent().putExtra("video_id", id)).setup().get();
        final View detail = activity.findViewById(R.id.id_sv_video_detail);
        TestBackend.waitFor(() -> detail.getVisibility() == View.VISIBLE);
        return activity;
    }
}
