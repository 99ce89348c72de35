/*
 * Fills a read-only page for one follow-up record. The constructor finds the views and decides
 * whether the related-customer row can be tapped. init copies each field of a
 * DownRecordDetailsBeanResponse into its view, and setClickListener hands the related-customer,
 * call and push taps to the caller. Missing values mostly show as "-" or an empty string, and time
 * fields treat 0 as unset. Images go into a grid that loads them from the network, and tapping one
 * opens a full-screen preview.
 */
package com.dradenor.qfy.feature.workbench.hyx_app;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.R;
import com.dradenor.qfy.components.image_preview.Image;
import com.dradenor.qfy.components.image_preview.ImagePreviewComponents;
import com.dradenor.qfy.feature.common.ImageAdapter;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.DownRecordDetailsBeanResponse;
import com.dradenor.qfy.dradenor_library.util.TimeUtils;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 邀约销跟进记录查看详情界面
 */
public class DownRecordDetailsView extends HyxBaseView{

    /**
     * 拨打电话、推送
     */
    private TextView tv_call;
    private TextView tv_push;

    private TextView tv_name_and_time;

    /**
     * 内容布局
     */
    private TextView tv_content;

    /**
     * 关联产品
     */
    private TextView tv_associated_products;

    /**
     * 联系方式
     */
    private TextView tv_contact_information;


    private TextView tv_contacts;

    /*
     * 销售进程
     */
    private TextView tv_sale_state;

    /**
     * 下次联系
     */
    private TextView tv_next_contact;

    /**
     * 行动标签
     */
    private TextView tv_action_tag;

    /**
     * 语音布局
     */
    private LinearLayout ll_voice;

    /**
     * 关联客户布局
     */
    private RelativeLayout rl_related_customer;
    private TextView tv_related_customer_name;

    /**
     * 图像布局
     */
    private GridView gv;

    private ImageAdapter imageAdapter;

    /**
     * Public and set by init, so code outside this class can read the record currently shown.
     */
    public DownRecordDetailsBeanResponse downRecordDetailsBeanResponse;

    /**
     * Set once in the constructor: true adds an arrow to the related-customer row, and false
     * disables the row.
     */
    public boolean enableJumpTheCusDetails;






    public DownRecordDetailsView(Context context, boolean enableJumpTheCusDetails) {
        contentView = initializeView(context, R.layout.app_hyx_down_record_details);

        this.context = context;

        this.enableJumpTheCusDetails = enableJumpTheCusDetails;

        iv_back = contentView.findViewById(R.id.iv_back);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityManager.finishCurrentActivity();
            }
        });
        tv_call = contentView.findViewById(R.id.tv_callscore);
        tv_push = contentView.findViewById(R.id.tv_push);

        tv_name_and_time = contentView.findViewById(R.id.tv_name_and_time);
        tv_content = contentView.findViewById(R.id.tv_content);
        tv_associated_products = contentView.findViewById(R.id.tv_associated_products);
        tv_contact_information = contentView.findViewById(R.id.tv_contact_information);
        tv_contacts = contentView.findViewById(R.id.tv_contacts);
        tv_sale_state = contentView.findViewById(R.id.tv_sale_state);
        tv_next_contact = contentView.findViewById(R.id.tv_next_contact);
        tv_action_tag = contentView.findViewById(R.id.tv_action_tag);
        ll_voice = contentView.findViewById(R.id.ll_voice);
        rl_related_customer = contentView.findViewById(R.id.rl_related_customer);
        tv_related_customer_name = contentView.findViewById(R.id.tv_related_customer_name);

        if (enableJumpTheCusDetails) {
            tv_related_customer_name.setCompoundDrawablesRelativeWithIntrinsicBounds(0 , 0 , R.drawable.arrow_right , 0);
            tv_related_customer_name.setCompoundDrawablePadding((int) UiUtils.dpToPx(context, 10));
        } else {
            // A disabled view does not run its click listener, so the listener from
            // setClickListener never fires for this row.
            rl_related_customer.setEnabled(false);
        }




        gv = contentView.findViewById(R.id.gv);

    }

    /**
     * Needs a non-null record, because its getters are called directly.
     */
    public void init(DownRecordDetailsBeanResponse downRecordDetailsBeanResponse){
        this.downRecordDetailsBeanResponse = downRecordDetailsBeanResponse;

        String name = "";
        String time = "";
        if (!TextUtils.isEmpty(downRecordDetailsBeanResponse.getName())) {
            name = downRecordDetailsBeanResponse.getName();
        }
        // A time of 0 counts as unset and leaves the time empty; with no name either, the line
        // reads " | ".
        if (downRecordDetailsBeanResponse.getTime() != 0) {
            // The time is epoch milliseconds, wrapped in java.util.Date and shown with the pattern
            // yyyy-MM-dd HH:mm.
            time = TimeUtils.getDateFormat(new Date(downRecordDetailsBeanResponse.getTime()), "yyyy-MM-dd HH:mm");
        }
        tv_name_and_time.setText(name + " | " + time);



        if (!TextUtils.isEmpty(downRecordDetailsBeanResponse.getContent())) {
            tv_content.setText(downRecordDetailsBeanResponse.getContent());
        } else {
            tv_content.setText("");
        }




        /*
         * 语音
         */
        if (!TextUtils.isEmpty(downRecordDetailsBeanResponse.getVoiceUrl())) {
            // The voice row is shown only when a voice URL exists; the URL itself is not used
            // here.
            ll_voice.setVisibility(View.VISIBLE);
        } else {
            ll_voice.setVisibility(View.GONE);
        }


        /*
         * 关联客户
         */
        if (!TextUtils.isEmpty(downRecordDetailsBeanResponse.getRelatedCustomerName())) {
            ((TextView) rl_related_customer.getChildAt(1)).setText(downRecordDetailsBeanResponse.getRelatedCustomerName());
        } else {
            ((TextView) rl_related_customer.getChildAt(1)).setText("");
        }


        /*
         * 关联产品
         */
        String markingData = "关联产品：";
        // Products arrive joined by "#". Each piece gets a "、" after it, and the final
        // one-character "、" is cut off, so "A#B" becomes "关联产品：A、B". An empty value shows
        // "关联产品：-".
        if (!TextUtils.isEmpty(downRecordDetailsBeanResponse.getRelatedProducts())) {
            String[] products = downRecordDetailsBeanResponse.getRelatedProducts().split("#");
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < products.length; i++) {
                builder.append(products[i]).append("、");
            }
            markingData += builder.subSequence(0, builder.length() - 1);
            tv_associated_products.setText(markingData);
        } else {
            tv_associated_products.setText(markingData + "-");
        }


        /*
         * 联系方式
         */
        if (downRecordDetailsBeanResponse.getContactsType() != 0) {
            // Types 1 to 7 each map to a fixed label. A nonzero value outside that range matches
            // no case and leaves the text as it was.
            switch (downRecordDetailsBeanResponse.getContactsType()) {
                case 1:
                    tv_contact_information.setText("联系方式：电话联系");
                    break;
                case 2:
                    tv_contact_information.setText("联系方式：会客联系");
                    break;
                case 3:
                    tv_contact_information.setText("联系方式：客户来电");
                    break;
                case 4:
                    tv_contact_information.setText("联系方式：短信联系");
                    break;
                case 5:
                    tv_contact_information.setText("联系方式：qq联系");
                    break;
                case 6:
                    tv_contact_information.setText("联系方式：邮件联系");
                    break;
                case 7:
                    tv_contact_information.setText("联系方式：微信联系");
                    break;
            }

        } else {
            tv_contact_information.setText("联系方式：-");
        }

        // 联系人
        if (FQUtils.selectedCompanyBeanResponse.getHyxProdContType().equals("2")) {
            // The contact-person line appears only when the selected company's HyxProdContType
            // equals "2"; otherwise it is hidden.
            if (!TextUtils.isEmpty(downRecordDetailsBeanResponse.getCustomerContactsName())) {
                tv_contacts.setText("客户联系人：" + downRecordDetailsBeanResponse.getCustomerContactsName());
            } else {
                tv_contacts.setText("客户联系人：-");
            }
        } else {
            tv_contacts.setVisibility(View.GONE);
        }



        /*
         * 销售进程
         */
        if (!TextUtils.isEmpty(downRecordDetailsBeanResponse.getSaleState())) {
            tv_sale_state.setText("销售进程：" + downRecordDetailsBeanResponse.getSaleState());
        } else {
            tv_sale_state.setText("销售进程：-");
        }


        /*
         * 下次联系
         */

        if (downRecordDetailsBeanResponse.getNextContactsTime() != 0L) {
            // Uses the same millisecond handling as the record time, but here 0 shows "-".
            tv_next_contact.setText("下次联系：" + TimeUtils.getDateFormat(new Date(downRecordDetailsBeanResponse.getNextContactsTime()), "yyyy-MM-dd HH:mm"));
        } else {
            tv_next_contact.setText("下次联系：-");
        }

        /*
         * 行动标签
         */
        if (!TextUtils.isEmpty(downRecordDetailsBeanResponse.getActionTags())) {
            // Uses the same "#" split and "、" join as the products, so "a#b#c" becomes "a、b、c".
            String[] tags = downRecordDetailsBeanResponse.getActionTags().split("#");
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < tags.length; i++) {
                builder.append(tags[i]).append("、");
            }
            tv_action_tag.setText("行动标签：" + builder.subSequence(0, builder.length() - 1));
        } else {
            tv_action_tag.setText("行动标签：-");
        }




        /*
         * 图片
         */
        if (!TextUtils.isEmpty(downRecordDetailsBeanResponse.getImageUrls())) {
            // Image URLs are comma-separated, and each one becomes an Image with only its large
            // URL set. With no URLs this block is skipped and the grid is left as it was.
            String[] imageUrls = downRecordDetailsBeanResponse.getImageUrls().split(",");
            List<Image> imageUrlList = new ArrayList<>();
            for (int i = 0; i < imageUrls.length; i++) {
                Image image = new Image();
                image.setLargeImageUrl(imageUrls[i]);
                imageUrlList.add(image);
            }

            imageAdapter = new ImageAdapter(context, imageUrlList);
            // The grid is view-only: delete buttons are hidden and images load from the network.
            imageAdapter.setGoneDeleteButton(true);
            imageAdapter.setLoadNetworkImage(true);
            gv.setAdapter(imageAdapter);

            UiUtils.setGridViewHeight(gv, 4, 0);

            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Each tap opens a preview dialog over the whole list, starting at the tapped
                    // image; imageUrlList is the one captured by this init call.
                    ImagePreviewComponents imagePreviewComponents = new ImagePreviewComponents(context, R.style.DialogNoAnimationStyle);
                    imagePreviewComponents.init(imageUrlList, position);
                    imagePreviewComponents.show();
                }
            });

        }
    }


    /**
     * One listener serves the related-customer row, the call button and the push button, and it
     * receives the clicked view as its argument.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        rl_related_customer.setOnClickListener(clickListener);

        //拨打电话
        tv_call.setOnClickListener(clickListener);
        //消息推送
        tv_push.setOnClickListener(clickListener);
    }
}
