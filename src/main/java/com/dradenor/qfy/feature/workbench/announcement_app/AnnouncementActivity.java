/*
 * One activity that serves three announcement screens, chosen by kind: the home screen (list and
 * publish form), the details screen and the read-status screen. Each branch builds its own view
 * and its own AnnouncementPresenter. Server replies come back through networkInteractionSuccess,
 * which dispatches on the action name and updates the matching view. The details screen opens the
 * read screen for a result. The read screen sends back the number of readers, and that number
 * updates the details screen's read label.
 */
package com.dradenor.qfy.feature.workbench.announcement_app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.IBaseView;
import com.dradenor.qfy.bean.SimpleUserBeanResponse;
import com.dradenor.qfy.feature.common.FormCommitBaseActivity;
import com.dradenor.qfy.feature.workbench.announcement_app.bean.AnnouncementBeanResponse;
import com.dradenor.qfy.feature.workbench.announcement_app.bean.AnnouncementDetailsBeanResponse;

import java.util.List;
import java.util.Map;

public class AnnouncementActivity extends FormCommitBaseActivity implements IBaseView {

    private AnnouncementPresenter announcementPresenter;
    /**
     * Request codes that onActivityResult uses to tell results apart; both participant codes lead
     * to the same contacts refresh.
     */
    private static final int REQUEST_TO_SELECT_PARTICIPANT = 51;
    private static final int REQUEST_TO_SELECTED_PARTICIPANT = 53;
    private static final int REQUEST_TO_ANNOUNCEMENT_READ = 54;

    private AnnouncementHomeView announcementHomeView;
    private AnnouncementDetailsView announcementDetailsView;
    private AnnouncementReadDetailsView announcementReadDetailsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Only the branch that matches kind runs, so only one of the three view fields is set and
        // the other two stay null; every handler below relies on the current kind.
        if (kind.equals("announcementHome")) {

            announcementHomeView = new AnnouncementHomeView(this);
            setContentView(announcementHomeView.getAnnouncementHomeView());
            setDrawerLayout(announcementHomeView.drawerLayout);

            // Only the home screen gives the presenter a view; the details and read branches pass
            // null and take their replies through this activity instead.
            announcementPresenter = new AnnouncementPresenter(this, this, announcementHomeView);
            announcementHomeView.setAnnouncementPresenter(announcementPresenter);
            setView(announcementHomeView);

            announcementHomeView.setClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {

                    switch (v.getId()) {

                        case R.id.iv_back:

                            ActivityManager.finishCurrentActivity();

                            break;
                        case R.id.iv_filter:

                            announcementHomeView.toggleFilter();

                            announcementHomeView.timeFilterItemAdapter.selectedPosition = 1;

                            break;
                        case R.id.tv_history_announcement:
                        case R.id.tv_publish_announcement:

                            // The clicked id is handed on, so one call switches between the
                            // history tab and the publish tab; the commit-success path reuses it
                            // with the history id.
                            announcementHomeView.loadPage(v.getId());

                            break;
                        case R.id.tv_receiver:

                            // The chosen receivers come back through onActivityResult under
                            // REQUEST_TO_SELECT_PARTICIPANT, which refreshes the contacts grid.
                            launchActivityForResult(PublicActivity.class, REQUEST_TO_SELECT_PARTICIPANT, new Pair<String, Object>("kind", "selectParticipantHome"));

                            break;
                        case R.id.tv_commit:

                            // The presenter prepares and sends the form; a successful reply
                            // arrives as the "commitAnnouncement" action.
                            announcementPresenter.commitAnnouncementPrepare(announcementHomeView.getAnnouncement());

                            break;
                    }
                }
            });

            announcementHomeView.setCallback(new AnnouncementHomeView.Callback() {
                @Override
                public void onAnnouncementDetails(int position) {

                    // The position indexes the view's current list, and a new instance of this
                    // activity opens in details mode for that announcement's id.
                    launchActivity(AnnouncementActivity.class, new Pair<String, Object>("kind", "announcementDetails"),
                            new Pair<String, Object>("id", announcementHomeView.getAnnouncementBeanResponseList().get(position).getId()));

                }

                @Override
                public void load() {

                    // The view calls load for refresh and paging, passing its current page and
                    // date range; the reply is handled as "announcementList".
                    announcementPresenter.getAnnouncementList(announcementHomeView.currentAnnouncementPage, announcementHomeView.beginDate, announcementHomeView.endDate);

                }
            });

        } else if (kind.equals("announcementDetails")) {

            // The id comes from the launching intent's extra and is reused for the details request
            // and for opening the read screen.
            String announcementId = receivedIntent.getStringExtra("id");

            announcementDetailsView = new AnnouncementDetailsView(this);

            announcementPresenter = new AnnouncementPresenter(this, this, null);
            setContentView(announcementDetailsView.getAnnouncementDetailsView());

            announcementDetailsView.setClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {

                    switch (v.getId()) {

                        case R.id.iv_back:

                            ActivityManager.finishCurrentActivity();

                            break;

                        case R.id.tv_read:

                            // The read screen is opened for a result so its reader count can
                            // update this screen's tv_read label when it returns.
                            launchActivityForResult(AnnouncementActivity.class, REQUEST_TO_ANNOUNCEMENT_READ, new Pair<String, Object>("kind", "announcementRead"), new Pair<String, Object>("id", announcementId));

                            break;
                    }

                }
            });

            // The reply arrives as "theAnnouncementDetails" and fills the view through init.
            announcementPresenter.getTheAnnouncementDetails(announcementId);

        } else if (kind.equals("announcementRead")) {

            String announcementId = receivedIntent.getStringExtra("id");

            announcementReadDetailsView = new AnnouncementReadDetailsView(this);

            announcementPresenter = new AnnouncementPresenter(this, this, null);
            setContentView(announcementReadDetailsView.getAnnouncementReadDetailsView());

            announcementReadDetailsView.setClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {

                    switch (v.getId()) {

                        case R.id.iv_back:

                            // A result is set only when readers were loaded, so an empty list or a
                            // reply that has not arrived leaves the caller's label unchanged.
                            if (announcementReadDetailsView.readList.size() != 0) {

                                Intent intent = new Intent();

                                intent.putExtra("read", announcementReadDetailsView.readList.size());

                                setResult(Activity.RESULT_OK, intent);
                            }

                            ActivityManager.finishCurrentActivity();

                            break;

                        case R.id.tv_read:
                        case R.id.tv_unread:
                            // The clicked id picks which of the two lists the view shows.
                            announcementReadDetailsView.viewStateChange(v.getId());

                            break;
                    }

                }
            });

            // The reply fills both the read and unread lists under the "theReadDetails" action.
            announcementPresenter.getTheReadDetails(announcementId);
        }
    }

    @Override
    public void onBackPressed() {

        // Mirrors the iv_back handler so the system back key also returns the reader count; for
        // example, 5 loaded readers send read=5.
        if (kind.equals("announcementRead")) {

            if (announcementReadDetailsView.readList.size() != 0) {

                Intent intent = new Intent();

                intent.putExtra("read", announcementReadDetailsView.readList.size());

                setResult(Activity.RESULT_OK, intent);
            }

        }

        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Both participant codes refresh the grid whatever the result code is, so a cancelled
        // selection also redraws it.
        if (requestCode == REQUEST_TO_SELECT_PARTICIPANT || requestCode == REQUEST_TO_SELECTED_PARTICIPANT) {

            announcementHomeView.updateContactsGridView(this, 12);

        } else if (requestCode == REQUEST_TO_ANNOUNCEMENT_READ && resultCode == Activity.RESULT_OK) {

            // The intent is present here because the read screen sets RESULT_OK only together with
            // a result intent. The extra falls back to 0, and a reply of 3 puts 3 into the label's
            // count.
            announcementDetailsView.tv_read.setText("已读（" + data.getIntExtra("read", 0) + "人）");
        }

    }

    @Override
    public void networkInteractionSuccess(Map<String, Object> result) {

        // The result map carries the action tag of the request and the raw response body as a
        // string.
        String action = (String) result.get("action");

        JSONObject response = JSONObject.parseObject((String) result.get("responseBody"));

        // The branch depends on the code field inside the JSON body, not on any transport status.
        int code = response.getIntValue("code");

        if (code == 200) {

            // On a successful publish the selected contacts and the form are cleared, and the
            // history tab is shown so the new entry can be seen.
            if (action.equals("commitAnnouncement")) {

                Utils_alert.showToast(this, getString(R.string.commit_success));

                resetSelectedContacts();

                announcementHomeView.resetCommitPage();

                announcementHomeView.loadPage(R.id.tv_history_announcement);

            } else if (action.equals("announcementList")) {

                // Stops the pull-to-refresh indicator before the list is updated.
                announcementHomeView.srl_announcement.setRefreshing(false);

                com.raltenex.sdk.json.JSONObject data = response.getJSONObject("data");
                com.raltenex.sdk.json.JSONArray list = data.getJSONArray("list");
                // totalPage is stored so the view can tell when there are no more pages to
                // request.
                announcementHomeView.totalAnnouncementPage = data.getIntValue("totalPage");
                List<AnnouncementBeanResponse> announcementBeanResponse = list.toJavaList(AnnouncementBeanResponse.class);
                announcementHomeView.updateAnnouncementList(announcementBeanResponse);

            } else if (action.equals("theAnnouncementDetails")) {

                com.raltenex.sdk.json.JSONObject data = response.getJSONObject("data");
                AnnouncementDetailsBeanResponse announcementDetailsBeanResponse = JSONObject.parseObject(data, AnnouncementDetailsBeanResponse.class);
                announcementDetailsView.init(announcementDetailsBeanResponse);

            } else if (action.equals("theReadDetails")) {

                com.raltenex.sdk.json.JSONObject data = response.getJSONObject("data");
                com.raltenex.sdk.json.JSONArray reads = data.getJSONArray("reads");
                com.raltenex.sdk.json.JSONArray unreads = data.getJSONArray("unreads");
                // The lists are appended to rather than replaced; onCreate requests the read
                // details once, so each list is filled once per screen, and the read list is shown
                // first.
                announcementReadDetailsView.readList.addAll(reads.toJavaList(SimpleUserBeanResponse.class));
                announcementReadDetailsView.unreadList.addAll(unreads.toJavaList(SimpleUserBeanResponse.class));
                announcementReadDetailsView.init(announcementReadDetailsView.readList);

            }
        } else if (code == 403 || code == 500) {

            Utils_alert.showToast(this, "登录信息失效，请重新登录");

            logout("login");

        } else {

            // Any other code shows the server's own message text.
            Utils_alert.showToast(this, response.getString("message"));
        }
    }
}
