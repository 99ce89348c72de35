/*
 * A two-tab announcement page: one tab is a form for publishing an announcement, the other a
 * paged, pull-to-refresh list of past announcements. loadPage switches tabs; entering the history
 * tab clears the date filter and requests page 1 through AnnouncementPresenter. Replies come back
 * through HandlerNet. "announcementList" stores the total page count and hands the items to
 * updateAnnouncementList, which replaces or appends them depending on the current page.
 * "commitAnnouncement" clears the form and switches to the history tab. OnReflush reads filter
 * results from FQUtils.searchItemList and restarts the list at page 1 with the chosen date range.
 */
package com.dradenor.qfy.feature.workbench.announcement_app;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.adpter.AnnouncementAdapter;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.bean.SimpleUser;
import com.dradenor.qfy.feature.calendar.SelectParticipantHomeView;
import com.dradenor.qfy.feature.common.EndlessRecyclerOnScrollListener;
import com.dradenor.qfy.feature.common.FormCommitView2;
import com.dradenor.qfy.feature.common.LoadMoreWrapper;
import com.dradenor.qfy.feature.workbench.announcement_app.bean.Announcement;
import com.dradenor.qfy.feature.workbench.announcement_app.bean.AnnouncementBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.HyxSearchItem;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.widget.CustomDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the shared form view. The image, attachment and contact fields used here are not
 * declared in this class, so they come from FormCommitView2, and init sets them up by assigning
 * them and calling its part-init methods.
 */
public class AnnouncementHomeView extends FormCommitView2 {

    private TextView tv_title, tv_commit;

    private ImageView iv_filter;

    private TextView tv_publish_announcement, tv_history_announcement;

    private NestedScrollView sv_publish;

    private EditText et_announcement_title;

    private EditText et_author;

    private EditText et_announcement_content;

    private TextView tv_receiver;

    private ViewStub defaultImg;

    /**
     * Public like the paging state below. HandlerNet stops its refreshing when a list reply
     * arrives.
     */
    public SwipeRefreshLayout srl_announcement;

    private RecyclerView rv_announcement;

    private LoadMoreWrapper loadMoreWrapper;

    /**
     * The 1-based page last requested. It is reset to 1 on refresh, on filtering and on entering
     * the history tab, and raised only by the load-more listener.
     */
    public int currentAnnouncementPage = 1;

    /**
     * Set from each list reply's totalPage. Until the first reply it is 0, so load-more does
     * nothing.
     */
    public int totalAnnouncementPage;

    /**
     * Date range sent with every list request. It is null after entering the history tab, and
     * empty strings or the filter's values after OnReflush.
     */
    public String beginDate, endDate;

    /**
     * Id of the tab last loaded. It starts at 0, so the first loadPage call always runs.
     */
    private int resId;

    /**
     * Backing list shared with AnnouncementAdapter. It is changed in place and never replaced, so
     * the adapter and the click callback see the same items.
     */
    private List<AnnouncementBeanResponse> announcementBeanResponseList;

    @Override
    public void init(Context context, View view, Obj_page_view objPageView) {
        super.init(context, view, objPageView);

        // Clears the shared static contact selection, so this page does not start with receivers
        // picked elsewhere.
        FQUtils.selContactsList.clear();

        tv_title = view.findViewById(R.id.tv_title);
        tv_commit = view.findViewById(R.id.tv_commit);
        iv_filter = view.findViewById(R.id.iv_filter);
        tv_publish_announcement = view.findViewById(R.id.tv_publish_announcement);
        tv_history_announcement = view.findViewById(R.id.tv_history_announcement);

        sv_publish = view.findViewById(R.id.sv_publish);

        et_announcement_title = view.findViewById(R.id.et_announcement_title);
        et_author = view.findViewById(R.id.et_author);
        et_announcement_content = view.findViewById(R.id.et_announcement_content);
        UiUtils.setEditTextHintTextSize(this.context.getString(R.string.please_input), 16, et_announcement_title);
        UiUtils.setEditTextHintTextSize(this.context.getString(R.string.please_input_2), 16, et_author);
        UiUtils.setEditTextHintTextSize(this.context.getString(R.string.input_announcement_content), 16, et_announcement_content);

        tv_image = view.findViewById(R.id.tv_image);
        tv_accessory = view.findViewById(R.id.tv_accessory);
        tv_receiver = view.findViewById(R.id.tv_receiver);

        gv_contacts = view.findViewById(R.id.gv_receiver);

        gv_image = view.findViewById(R.id.gv_image);
        // At most 4 images, set before imagePartInit runs below.
        imageLimit = 4;

        rv_accessory = view.findViewById(R.id.rv_accessory);
        // At most 4 attachments, set before accessoryPartInit runs below.
        accessoryLimit = 4;

        imagePartInit(context);

        accessoryPartInit(context);

        contactsInit(context, true, 12);

        et_announcement_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Passes the limit 40, the change start i and the added count i2 to
                // FQUtils.handler_limit_word together with the limit message.
                FQUtils.handler_limit_word(context, et_announcement_title, charSequence, 40, i, i2, "已达字数上限");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

        });

        et_author.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same check for the author, with a limit of 20.
                FQUtils.handler_limit_word(context, et_author, charSequence, 20, i, i2, "已达字数上限");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

        });

        // 公告列表
        srl_announcement = view.findViewById(R.id.srl_read);
        srl_announcement.setColorSchemeColors(context.getResources().getColor(R.color.blue));

        rv_announcement = view.findViewById(R.id.rv_read);

        defaultImg = view.findViewById(R.id.default_img);

        // 用于显示已发布过的数据
        announcementBeanResponseList = new ArrayList<>();

        AnnouncementAdapter announcementAdapter = new AnnouncementAdapter(context, announcementBeanResponseList);
        announcementAdapter.setCallback(new AnnouncementAdapter.Callback() {
            // Opens AnnouncementDetailsView for the tapped item, passing its id as the single page
            // argument that view reads.
            @Override
            public void onItemClick(int position) {
                ((BaseActivity) context).launchActivity(PublicActivity.class,
                        new Obj_page_view(new AnnouncementDetailsView(), R.layout.app_announcement_details, new Object[]{getAnnouncementBeanResponseList().get(position).getId()}));
            }
        });

        // Wraps the adapter with a load state. It starts as LOADING_COMPLETE, so the first
        // load-more is allowed.
        loadMoreWrapper = new LoadMoreWrapper(announcementAdapter);
        loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING_COMPLETE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        rv_announcement.setLayoutManager(layoutManager);
        rv_announcement.setAdapter(loadMoreWrapper);
        CustomDividerItemDecoration itemDecoration = new CustomDividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(context.getDrawable(R.drawable.inset_recycler_item_divider_4));
        rv_announcement.addItemDecoration(itemDecoration);

        rv_announcement.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // Both guards must hold: more pages exist and no request is in flight. With total
                // 3 and current 2, the state becomes LOADING, current becomes 3 and page 3 is
                // requested; at current 3 nothing happens.
                if (currentAnnouncementPage < totalAnnouncementPage)// 未显示全部数据
                    if (loadMoreWrapper.getLoadState() != loadMoreWrapper.LOADING) {// 不是下拉加载状态
                        // LOADING is set before the request, so repeated scroll callbacks cannot
                        // send duplicate requests. updateAnnouncementList sets the state again
                        // when the reply arrives.
                        loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING);
                        currentAnnouncementPage++;

                        AnnouncementPresenter.getAnnouncementList(context, currentAnnouncementPage, beginDate, endDate);
                    }
            }
        });

        srl_announcement.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Starts over at page 1 with the current date range. Because the page is 1, the
                // reply replaces the list.
                currentAnnouncementPage = 1;
                loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING_COMPLETE);

                AnnouncementPresenter.getAnnouncementList(context, currentAnnouncementPage, beginDate, endDate);
            }
        });

        // Opens on the publish tab. resId is still 0, so this call always takes effect.
        loadPage(R.id.tv_publish_announcement);

        init_click();

        FQUtils.handler_gg();
    }

    /**
     * Used by the item click callback to look up the tapped announcement's id.
     */
    public List<AnnouncementBeanResponse> getAnnouncementBeanResponseList() {
        return announcementBeanResponseList;
    }

    @Override
    public void OnReflush() {
        super.OnReflush();

        // Runs only when filter items exist. Both dates are reset to empty first, so a missing or
        // malformed time item removes the range.
        if (FQUtils.searchItemList != null) {
            beginDate = "";
            endDate = "";

            for (HyxSearchItem hyxSearchItem : FQUtils.searchItemList) {
                if (hyxSearchItem.getItemValue() != null) {
                    if (hyxSearchItem.getItemCode().equals("time")) {
                        // The time value is split on commas. "A,B" gives begin A and end B; any
                        // value that does not split into exactly two parts leaves both empty.
                        String[] time = String.valueOf(hyxSearchItem.getItemValue()).split(",");

                        if (time.length == 2) {
                            beginDate = time[0];
                            endDate = time[1];
                        }
                    }
                }
            }

            // Page 1 makes the reply replace the list instead of appending to it.
            currentAnnouncementPage = 1;

            AnnouncementPresenter.getAnnouncementList(context, currentAnnouncementPage, beginDate, endDate);
        }
    }

    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);

        if (id == R.id.iv_back) {
            ActivityManager.finishCurrentActivity();
        } else if (id == R.id.tv_commit) {
            // The presenter receives this view and a freshly built Announcement. A successful
            // commit comes back as "commitAnnouncement".
            AnnouncementPresenter.commitAnnouncementPrepare(context, this, getAnnouncement());
        } else if (id == R.id.iv_filter) {
            // 筛选
            show_filter();
        } else if(id == R.id.tv_publish_announcement || id == R.id.tv_history_announcement){
            // Tab switch; loadPage ignores the tab already shown.
            loadPage(id);
        } else  if (id == R.id.tv_receiver) {
            ((BaseActivity) context).launchActivityForResult(PublicActivity.class, 62,
                    new Obj_page_view(new SelectParticipantHomeView(), R.layout.module_select_participant_home));
        }
    }

    @Override
    public void HandlerNet(String cmd, JSONObject response) {
        super.HandlerNet(cmd, response);

        if (cmd.equals("announcementList")) {
            // Stops the pull-to-refresh indicator for every list reply, including load-more
            // replies.
            srl_announcement.setRefreshing(false);

            JSONObject data = response.getJSONObject("data");

            JSONArray list = data.getJSONArray("list");

            // Stored before updateAnnouncementList, which compares it with the current page to
            // choose the load state.
            totalAnnouncementPage = data.getIntValue("totalPage");

            updateAnnouncementList(list.toJavaList(AnnouncementBeanResponse.class));

        } else if (cmd.equals("commitAnnouncement")) {
            Utils_alert.showToast(context, "提交成功");
            ((BaseActivity) (context)).resetSelectedContacts();

            // Clears the form, then shows the history tab, which requests page 1 again.
            resetCommitPage();
            loadPage(R.id.tv_history_announcement);
        }
    }

    public void loadPage(int resId) {
        // Selecting the tab already shown does nothing, so tapping History again does not reload;
        // pull-to-refresh does that.
        if (this.resId != resId) {
            this.resId = resId;

            if (resId == R.id.tv_publish_announcement) {
                tv_title.setText(context.getString(R.string.publish_announcement));

                tv_commit.setVisibility(View.VISIBLE);
                iv_filter.setVisibility(View.GONE);

                tv_publish_announcement.setTextColor(context.getResources().getColor(R.color.blue));
                tv_publish_announcement.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.publish_announcement_pressed, 0, 0);

                tv_history_announcement.setTextColor(context.getResources().getColor(R.color.light_gray_7));
                tv_history_announcement.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.history_announcement, 0, 0);

                sv_publish.setVisibility(View.VISIBLE);
                srl_announcement.setVisibility(View.GONE);

                // defaultImg is a ViewStub. It is hidden only when already visible, so an
                // uninflated stub is left alone.
                if (defaultImg.getVisibility() == View.VISIBLE) {
                    defaultImg.setVisibility(View.GONE);
                }

            } else if (resId == R.id.tv_history_announcement) {
                tv_title.setText(context.getString(R.string.history_announcement));

                iv_filter.setVisibility(View.VISIBLE);
                tv_commit.setVisibility(View.GONE);

                tv_history_announcement.setTextColor(context.getResources().getColor(R.color.blue));
                tv_history_announcement.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.history_announcement_pressed, 0, 0);

                tv_publish_announcement.setTextColor(context.getResources().getColor(R.color.light_gray_7));
                tv_publish_announcement.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.publish_announcement, 0, 0);

                srl_announcement.setVisibility(View.VISIBLE);

                if (defaultImg.getVisibility() == View.VISIBLE) {
                    defaultImg.setVisibility(View.GONE);
                }

                sv_publish.setVisibility(View.GONE);

                // Entering history clears any filter range and restarts at page 1.
                currentAnnouncementPage = 1;
                beginDate = null;
                endDate = null;

                AnnouncementPresenter.getAnnouncementList(context, currentAnnouncementPage, beginDate, endDate);
            }
        }
    }

    /**
     * Empties the form after a commit: text fields, chosen images, attachments with their count,
     * and receivers. Each list's view is hidden.
     */
    public void resetCommitPage() {
        et_announcement_title.setText("");
        et_author.setText("");
        et_announcement_content.setText("");

        // 清空图片
        selpicarr.clear();
        imageAdapter.notifyDataSetChanged();
        gv_image.setVisibility(View.GONE);

        // 清空附件
        accessoryList.clear();
        // The count is reset together with the list so the two agree.
        accessoryNum = 0;
        accessoryAdapter.notifyDataSetChanged();
        rv_accessory.setVisibility(View.GONE);

        // 清空公告接收人
        contactsList.clear();
        selectedContactsAdapter.notifyDataSetChanged();
        gv_contacts.setVisibility(View.GONE);
    }

    /**
     * Builds the request body from the form. Title and author are trimmed and always set, even
     * when empty.
     */
    public Announcement getAnnouncement() {
        Announcement announcement = new Announcement();
        announcement.setTitle(et_announcement_title.getText().toString().trim());
        announcement.setAuthor(et_author.getText().toString().trim());

        // Content is set only if the untrimmed text is non-empty, so whitespace-only input gives
        // an empty content.
        if (!TextUtils.isEmpty(et_announcement_content.getText().toString())) {
            // 将换行符进行转义
            announcement.setContent(et_announcement_content.getText().toString().trim().replace("\n", "<br>"));
        }

        List<String> userIdList = getReceiverUserIds();
        List<SimpleUser> simpleUserList = new ArrayList<>();

        // Each receiver id is wrapped in a SimpleUser with only userId set.
        for (int i = 0; i < userIdList.size(); i++) {
            SimpleUser simpleUser = new SimpleUser();
            simpleUser.setUserId(userIdList.get(i));
            simpleUserList.add(simpleUser);
        }

        announcement.setUsers(simpleUserList);

        return announcement;
    }

    /**
     * Applies one list reply: page 1 replaces the contents, and later pages append.
     */
    public void updateAnnouncementList(List<AnnouncementBeanResponse> list) {
        if (currentAnnouncementPage == 1) {
            announcementBeanResponseList.clear();
        }

        announcementBeanResponseList.addAll(list);

        // With totalPage 3, pages 1 and 2 set LOADING_COMPLETE so scrolling can load more, and
        // page 3 sets LOADING_END. A totalPage of 0 also ends at page 1.
        if (currentAnnouncementPage >= totalAnnouncementPage) {
            loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING_END);
        } else {
            loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING_COMPLETE);
        }

        // With no items at all, the list is hidden and the ViewStub shown; making a ViewStub
        // visible inflates its layout the first time.
        if (announcementBeanResponseList.size() == 0) {// 无数据
            rv_announcement.setVisibility(View.GONE);
            defaultImg.setVisibility(View.VISIBLE);
        } else {
            rv_announcement.setVisibility(View.VISIBLE);
            if (defaultImg.getVisibility() == View.VISIBLE) {
                defaultImg.setVisibility(View.GONE);
            }
        }
    }

}
