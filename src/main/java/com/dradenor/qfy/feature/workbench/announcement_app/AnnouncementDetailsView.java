/*
 * Shows the details of one announcement. The first init takes the announcement id from the page
 * arguments, binds the views and asks AnnouncementPresenter for the details. When the reply with
 * command "theAnnouncementDetails" reaches HandlerNet, its data object is parsed into an
 * AnnouncementDetailsBeanResponse and passed to init(item). That method fills the title, author
 * and time line, the HTML body, the image grid, the attachment list and the read count. Tapping
 * the read count opens a reader list for the same id, and a RESULT_OK result rewrites the count
 * from its "read" extra.
 */
package com.dradenor.qfy.feature.workbench.announcement_app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.adpter.AccessoryAdapter;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.bean.AccessoryFile;
import com.dradenor.qfy.bean.SimpleFile;
import com.dradenor.qfy.components.image_preview.Image;
import com.dradenor.qfy.components.image_preview.ImagePreviewComponents;
import com.dradenor.qfy.feature.common.AccessoryDetailsView;
import com.dradenor.qfy.feature.common.ImageAdapter;
import com.dradenor.qfy.feature.workbench.announcement_app.bean.AnnouncementDetailsBeanResponse;
import com.dradenor.qfy.widget.CustomDividerItemDecoration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AnnouncementDetailsView extends BaseView {

    /**
     * Public, so code outside this class can reach it. It shows the read count, and a click on it
     * opens the reader list through HandlerClick.
     */
    public TextView tv_read;

    // id
    private String announcementId = "";

    private TextView tv_title, tv_info;

    /**
     * Renders the announcement body as HTML. It is hidden when the body is empty.
     */
    private WebView wv;

    /**
     * Grid of image thumbnails. It is made visible only when the response has images; otherwise it
     * keeps its layout visibility.
     */
    private GridView gv_image;

    /**
     * Attachment list. Like the image grid, it is made visible only when attachments exist.
     */
    private RecyclerView rv_accessory;

    @Override
    public void init(Context context, View view, Obj_page_view objPageView) {
        super.init(context, view, objPageView);

        if (context != null && objPageView != null) {
            // Only the first argument is read. With no arguments the id keeps its initial value,
            // and the request below still runs with it.
            if(objPageView.getArgs().length > 0) {// 传递值
                announcementId = (String) objPageView.getArgs()[0];
            }

            tv_title = view.findViewById(R.id.tv_title);
            tv_info = view.findViewById(R.id.tv_info);
            wv = view.findViewById(R.id.wv);
            gv_image = view.findViewById(R.id.gv_image);
            rv_accessory = view.findViewById(R.id.rv_accessory);
            tv_read = view.findViewById(R.id.tv_read);

            // The reply arrives later in HandlerNet, which calls init(item). The views must be
            // bound before this line, because that callback writes to them.
            AnnouncementPresenter.getTheAnnouncementDetails(context,announcementId);

        } else {
            // With no context or page object, no view is bound and no request is made; only a
            // toast is shown.
            Utils_alert.showToast(context, "数据异常");
        }

    }

    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);

        // Back closes the current activity. The read count opens the reader page for result with
        // this announcement id as its only argument.
        if (id == R.id.iv_back) {
            ActivityManager.finishCurrentActivity();
        } else if (id == R.id.tv_read) {
            ((BaseActivity) context).launchActivityForResult(PublicActivity.class, 63,
                    new Obj_page_view(new AnnouncementReadDetailsView(), R.layout.app_announcement_read_details, new Object[]{announcementId}));
        }
    }

    /**
     * Fills the page from one parsed details response. It relies on the fields bound in the first
     * init.
     */
    public void init(AnnouncementDetailsBeanResponse item) {
        tv_title.setText(item.getTitle());

        try {
            StringBuilder sb = new StringBuilder();
            // The line reads as the author, two spaces, then the time. Without an author, only the
            // time is shown.
            if (!TextUtils.isEmpty(item.getAuthor())) {
                sb.append(item.getAuthor());
                sb.append("  ");
                // Parses the server time with seconds and prints it to the minute, so a value in
                // yyyy-MM-dd HH:mm:ss form is shown as yyyy-MM-dd HH:mm.
                sb.append(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(item.getTime())));
            } else {
                sb.append(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(item.getTime())));
            }
            tv_info.setText(sb);

        } catch (ParseException e) {
            // If the time does not match the pattern, tv_info is left unset and the remaining
            // sections are still filled.
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(item.getContent())) {

            String html_content = item.getContent();

            if (item.getContent().contains(" ")) {
                // Replaces only spaces that lie outside tags, so the WebView keeps repeated
                // spaces. In "<p class=x>a b</p>" the space after "p" is followed by "class=x>"
                // with no "<", so it is kept. The space in "a b" is followed by "b</p>", hits "<"
                // before ">", and becomes &nbsp;.
                html_content = item.getContent().replaceAll(" (?![^<]*>)", "&nbsp;");
            }

            // The HTML is loaded with no base URL, so relative links have nothing to resolve
            // against.
            wv.loadDataWithBaseURL(null, html_content, "text/html", "utf-8", null);

            wv.setVisibility(View.VISIBLE);
        } else {
            wv.setVisibility(View.GONE);
        }

        if (item.getImageList() != null && item.getImageList().size() != 0) {
            // Only the URL is copied into each Image, as its large image URL.
            List<Image> imageList = new ArrayList<>();

            for (int i = 0; i < item.getImageList().size(); i++) {
                Image image = new Image();
                image.setLargeImageUrl(item.getImageList().get(i).getUrl());
                imageList.add(image);
            }

            ImageAdapter imageAdapter = new ImageAdapter(context, imageList);
            // Images load from the network, and the delete button is hidden because this page is
            // read-only.
            imageAdapter.setLoadNetworkImage(true);
            imageAdapter.setGoneDeleteButton(true);
            gv_image.setAdapter(imageAdapter);

            gv_image.setVisibility(View.VISIBLE);

            gv_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Opens a preview dialog over the same imageList, starting at the tapped
                    // position.
                    ImagePreviewComponents imagePreviewComponents = new ImagePreviewComponents(context, R.style.DialogNoAnimationStyle);
                    imagePreviewComponents.init(imageList, position);
                    imagePreviewComponents.show();
                }
            });
        }

        if (item.getAccessoryList() != null && item.getAccessoryList().size() != 0) {

            List<AccessoryFile> accessoryList = new ArrayList<>();

            for (int i = 0; i < item.getAccessoryList().size(); i++) {
                AccessoryFile accessoryFile = new AccessoryFile();
                accessoryFile.setId(item.getAccessoryList().get(i).getId());
                // The server's extension field becomes the attachment type.
                accessoryFile.setType(item.getAccessoryList().get(i).getExtension());
                accessoryFile.setName(item.getAccessoryList().get(i).getName());
                accessoryFile.setSize(item.getAccessoryList().get(i).getSize());
                accessoryFile.setUrl(item.getAccessoryList().get(i).getUrl());
                accessoryList.add(accessoryFile);
            }

            AccessoryAdapter accessoryAdapter = new AccessoryAdapter(context, accessoryList);
            // Deletion is off and only details viewing is on; the delete callback body is empty.
            accessoryAdapter.setEnableDelete(false);
            accessoryAdapter.setEnableViewDetails(true);
            accessoryAdapter.setCallback(new AccessoryAdapter.Callback() {
                @Override
                public void delete(int position) {

                }

                // Opens the attachment details page with the AccessoryFile at the tapped position
                // as its argument.
                @Override
                public void viewDetails(int position) {
                    ((BaseActivity) context).launchActivity(PublicActivity.class,
                            new Obj_page_view(new AccessoryDetailsView(), R.layout.module_accessory_details, new Object[]{accessoryList.get(position)}));
                }
            });

            rv_accessory.setLayoutManager(new LinearLayoutManager(context));
            rv_accessory.setAdapter(accessoryAdapter);
            CustomDividerItemDecoration itemDecoration = new CustomDividerItemDecoration(context, DividerItemDecoration.VERTICAL);
            itemDecoration.setDrawable(context.getDrawable(R.drawable.inset_recycler_item_divider_3));
            rv_accessory.addItemDecoration(itemDecoration);

            rv_accessory.setVisibility(View.VISIBLE);
        }

        // Read count from the response. onActivityResult later replaces it in a slightly different
        // text form.
        tv_read.setText("已读：" + item.getRead() + "人");
    }

    @Override
    public void HandlerNet(String cmd, JSONObject response) {
        super.HandlerNet(cmd, response);

        // Other commands get only the base handling.
        if (cmd.equals("theAnnouncementDetails")) {
            AnnouncementDetailsBeanResponse item = JSONObject.parseObject(response.getJSONObject("data"), AnnouncementDetailsBeanResponse.class);

            init(item);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // Runs on any RESULT_OK without checking the request code. The count defaults to 0
            // when the "read" extra is absent.
            tv_read.setText("已读（" + data.getIntExtra("read", 0) + "人）");
        }

    }
}
