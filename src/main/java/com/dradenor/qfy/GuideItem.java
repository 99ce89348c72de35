/*
 * Inflates one guide page and fills its title, caption and picture for index 0–3, then exposes the
 * inflated root for a pager to display. Any other index leaves the layout's own texts and image as
 * they are.
 */
package com.dradenor.qfy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 功能：引导页的item项
 *
 */

public class GuideItem {

    private TextView tv_title;
    private TextView tv_content;
    private ImageView iv_description;
    private ViewGroup guideItemView;

    public GuideItem(Context context, int index){

        super();
        // Inflated with a null parent, so the root's XML layout attributes are not applied; the
        // container that later adds this view supplies its layout params.
        guideItemView=(ViewGroup)LayoutInflater.from(context).inflate(R.layout.layout_guide_item,null);
        tv_title=(TextView)guideItemView.findViewById(R.id.tv_title);
        tv_content=(TextView)guideItemView.findViewById(R.id.tv_content);
        iv_description=(ImageView)guideItemView.findViewById(R.id.iv_description);
        // Each case sets all three views together, so a page never mixes the text of one index
        // with the image of another.
        switch (index){
            case 0 :
                tv_title.setText("企蜂云");
                tv_content.setText("专业、稳定、可靠的企业应用服务云平台");
                iv_description.setImageResource(R.drawable.guide1);
                break;
            case 1 :
                tv_title.setText("智能办公");
                tv_content.setText("随时随地轻松工作");
                iv_description.setImageResource(R.drawable.guide2);
                break;
            case 2 :
                tv_title.setText("慧营销");
                tv_content.setText("一站式综合营销服务平台");
                iv_description.setImageResource(R.drawable.guide3);
                break;
            case 3 :
                tv_title.setText("慧服务");
                tv_content.setText("全场景智能服务系统");
                iv_description.setImageResource(R.drawable.guide4);
                break;
        }

    }


    /**
     * Returns the same inflated root on every call; it is built once in the constructor.
     */
    public View getGuideItemView(){
        return guideItemView;
    }



}
