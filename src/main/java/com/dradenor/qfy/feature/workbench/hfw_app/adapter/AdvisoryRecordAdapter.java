/*
 * Stores a context, a list of advisory record responses and a LayoutInflater derived from that
 * context; the class defines only this constructor and does not extend any adapter type.
 */
package com.dradenor.qfy.feature.workbench.hfw_app.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.dradenor.qfy.feature.workbench.hfw_app.bean.AdvisoryRecordBeanResponse;

import java.util.List;

/**
 * 咨询记录
 *
 */
public class AdvisoryRecordAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<AdvisoryRecordBeanResponse> list;

    public AdvisoryRecordAdapter(Context context, List<AdvisoryRecordBeanResponse> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

}
