/*
 * A plain holder that pairs a date_time string with a list of AgentVisitorRecord entries; the
 * setter stores the list object itself and the getter returns it unchanged.
 */
package com.mivatia.model.home.adapter;

import com.mivatia.model.home.base.AgentVisitorRecord;

import java.util.List;

public class AgentVisitorRecordItem {
    private String date_time;
    private List<AgentVisitorRecord> mDatas;

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public List<AgentVisitorRecord> getmDatas() {
        return mDatas;
    }

    public void setmDatas(List<AgentVisitorRecord> mDatas) {
        this.mDatas = mDatas;
    }
}
