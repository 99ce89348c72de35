/*
 * A page that shows a contact's chat history for one customer on a selectable channel, loaded from
 * the queryChat action and paged by the timestamp of the last loaded message. Tapping a message of
 * type "call" plays its recording. The source is the local file if it exists, otherwise a download
 * of the known URL, otherwise a getCallRecord request that fetches the URL, downloads it and then
 * plays it. list_bean is the adapter's backing list. Each bean carries its own playing flag and
 * pending download handle, and the page shares a single MediaPlayer. The flow keeps at most one
 * recording playing or downloading at a time.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.loading.PullToRefreshBase;
import com.raltenex.library.loading.PullToRefreshListView;
import com.raltenex.sdk.common.DownFiles;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.FQJsonToObj;
import com.raltenex.sdk.json.JSONObject;
import com.raltenex.sdk.publicview.Int_itemselect;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.adapter.Adapter_Chat;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean.Bean_chat;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChatInfo extends BaseView {

    private PullToRefreshListView rv ;
    public Adapter_Chat adapter ;
    private String custId = "" ;
    private String contactsId = "" ;
    /**
     * Default channel; HandlerClick changes it, and every queryChat sends it.
     */
    private String channelCode = "wecome";
    private List<Bean_chat> list_bean = new ArrayList<>();
    private LinearLayout view_null = null ;
    /**
     * Created in playVoice and released and set back to null in stopVoice, so a non-null value
     * means a player is live.
     */
    public MediaPlayer mediaPlayer ;

    @Override
    public void init(final Context context, View contentView, Obj_page_view pagedata) {
        super.init(context, contentView, pagedata);
        if (pagedata != null) {
            // Exactly two args are required: args[0] is the contact id and args[1] is the customer
            // id.
            if (pagedata.getArgs().length != 2) {
                Utils_alert.showToast(context,"数据异常 args=0");
                return;
            }
            contactsId = String.valueOf(pagedata.getArgs()[0]);
            custId = String.valueOf(pagedata.getArgs()[1]);

            PublicActivity p = (PublicActivity) context ;
            // The header's right-hand text becomes the channel switch; HandlerClick handles its
            // id.
            p.head_btn_rt_txt = (TextView) contentView.findViewById(R.id.btn_right_txt);
            p.head_btn_rt_txt.setVisibility(View.VISIBLE);
            p.head_btn_rt_txt.setText("渠道");
            p.head_btn_rt_txt.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.chat_qd_jt, 0);
            p.head_btn_rt_txt.setCompoundDrawablePadding(10);

            rv = (PullToRefreshListView) contentView.findViewById(R.id.rv_list);
            adapter = new Adapter_Chat(context, list_bean) ;
            rv.setBackgroundColor(0xffe4e5e6);
            rv.setAdapter(adapter);
            // Pull-from-end mode. The down handler requests path 1 and the up handler requests
            // path 0, and both page from the last item's msgTime.
            rv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            rv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    handler_net(1);
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    handler_net(0);
                }
            });
            rv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    final Bean_chat bean = list_bean.get(position) ;
                    if (bean.getT5MsgType().equals("call")) {
                        // Tapping a recording that is already playing stops it.
                        if (bean.isPlay()){
                            stopVoice(bean);
                        }else{
                            // A download already in flight for this item blocks a second tap until
                            // it completes or fails, since both clear df.
                            if (bean.getDf()!=null){
                                Utils_alert.showToast(context,"正在下载,请稍后");
                                return;
                            }
                            // Stops every other playback and cancels every other download, so a
                            // new tap replaces whatever was active.
                            for (Bean_chat b : list_bean){
                                if (b.isPlay()){
                                    b.setPlay(false);
                                    stopVoice(b);
                                }
                                if (b.getDf()!=null){
                                    b.getDf().stopdownload();
                                    b.setDf(null);
                                }
                            }
                            // Source order is local file, then known network URL, then a server
                            // lookup of the URL.
                            if (!bean.getRecord_local().isEmpty() && new File(bean.getRecord_local()).exists()){ // 存在本地
                                playVoice(bean);
                            }else {
                                if (!bean.getRecord_net().isEmpty()){
                                    download(bean);
                                }else {
                                    getCallRecord(bean);
                                }
                            }
                        }
                    }
                }
            });
            // -1 loads the first page: handler_net then omits both path and msgTime.
            handler_net(-1);
        }else {
            Utils_alert.showToast(context, "数据异常");
        }
    }

    @Override
    public void HandlerClick(int ViewId) {
        super.HandlerClick(ViewId);
        if (ViewId == R.id.btn_right_txt) { // 渠道切换
            View alert = Utils_alert.getDialogListView(context, new String[]{"企业微信", "微信"}, true,
                    null, 10, new Int_itemselect() {
                        @Override
                        public void itemselect(int pos) {
                            Utils_alert.hidealert();
                            // The dialog lists two channels, and position 0 or 1 picks the channel
                            // code.
                            if (pos == 0){
                                channelCode = "wecome";
                            }else if (pos == 1){
                                channelCode = "wechat";
                            }else if(pos == 2){
                                channelCode = "dingding";
                            }
                            // The list is cleared before reloading because paging keys on the last
                            // item; old items would make the next page continue from the wrong
                            // channel.
                            list_bean.clear();
                            handler_net(-1);
                        }
                    });
            Utils_alert.showDialogView(context,alert, Gravity.BOTTOM);
        }
    }

    private void download(final Bean_chat bean){ // 下载录音文件到本地
        Utils_alert.showToast(context, "正在下载");
        DownFiles df = new DownFiles(bean.getRecord_net(), context, new DownFiles.OnListener() {
            @Override
            public void onstart(Map<String, List<String>> re_header, String contype) {

            }

            @Override
            public void oncomplate(String filepath) {
                // Storing the path lets later taps play the file without downloading it again, as
                // long as the file still exists.
                bean.setRecord_local(filepath);
                Utils.println("播放音频地址：" + filepath);
                playVoice(bean);
                // 下载完成 置空引用对象
                bean.setDf(null);
            }

            @Override
            public void onprogress(int downcont, int filesize) {

            }

            @Override
            public void onerror() {
                // Clearing the handle on error lets the user tap again to retry.
                bean.setDf(null);
                Utils_alert.shownoticeview(context, null, "下载失败，请重试！", null, "确定", null);
            }
        });
        // The handle is stored before the download starts, so the checks in the click handler see
        // it at once.
        bean.setDf(df);
        df.startdownload(true);
    }

    public void playVoice(final Bean_chat bean) { // 播放录音文件
        // Stops any other bean that is still marked as playing before this one starts.
        for (Bean_chat b : list_bean){
            if (b != bean && b.isPlay()){
                stopVoice(b);
            }
        }
        bean.setPlay(true);
        adapter.notifyDataSetChanged();
        // The completion listener is bound to this bean, so when playback ends the flag is cleared
        // and the player released. prepare runs synchronously on the calling thread.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    stopVoice(bean);
                }
            });

            try {
                mediaPlayer.setDataSource(bean.getRecord_local());
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            mediaPlayer.start();
        }
    }

    public void stopVoice(Bean_chat bean){ // 停止播放
        // The player is released and nulled rather than paused, so the next playVoice builds a
        // fresh one with the new bean's file.
        bean.setPlay(false);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        adapter.notifyDataSetChanged();
    }

    private void getCallRecord(final Bean_chat bean){ // 获取音频链接
        String callId = "" ;
        String contentster  =  bean.getContent();
        // The call id is the text before the first "<qftx>". For example, "abc<qftx>rest" gives
        // "abc". Empty content splits to [""], so callId stays empty and the toast below is shown.
        String[] contentsters = contentster.split("<qftx>");
        if(contentsters.length > 0){
            callId = contentsters[0];
        }
        if (callId.isEmpty()){
            Utils_alert.showToast(context, "通话ID为空");
            return;
        }
        JSONObject jo = new JSONObject() ;
        jo.put("action", "getCallRecord");
        JSONObject jod = new JSONObject();
        jod.put("compid", FQUtils.companyId);
        jod.put("userId", FQUtils.userId);
        jod.put("callId", callId);
        jo.put("data", jod);
        AsyncTaskLibrary task = new AsyncTaskLibrary(context, 4, new ICallBack() {
            @Override
            public void complete(Map<String, Object> res) {
                try {
                    String act = (String) res.get("action");
                    String result = (String)res.get("responseBody");
                    if(result == null)
                        return;
                    JSONObject jo = new JSONObject(result);
                    int re = jo.getInt("result");
                    if (re == 1) {
                        if(act.equals("getCallRecord")){
                            // data holds the recording URL. An empty URL ends quietly with no
                            // download and no message.
                            String url = jo.getString("data");
                            if (!url.isEmpty()){
                                bean.setRecord_net(url);
                                download(bean);
                            }
                        }
                    }else if(re == 403){
                        Utils_alert.showToast(context,"登录信息失效，请重新登录");
                        ((PublicActivity)context).logout("login");
                    }
                    else if(jo.has("msg")){
                        Utils_alert.showToast(context,jo.getString("msg"));
                    }
                    else{
                        Utils_alert.showToast(context,"未知错误");
                    }
                }catch(Exception e)
                {

                } finally {
                    // Runs even after the early return on a null body, so the refresh indicator
                    // always stops.
                    rv.onRefreshComplete();
                }
            }
            @Override
            public void error() {

            }
        }, false);
        task.execute(new String[]{ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2,"getCallRecord", jo.toString()});
    }

    private void handler_net(final int path){ // 消息
        JSONObject jo = new JSONObject() ;
        jo.put("action", "queryChat");
        JSONObject jod = new JSONObject() ;
        jod.put("compid", FQUtils.companyId);
        jod.put("userId", FQUtils.userId);
        jod.put("resCustId",custId);
        jod.put("resDetailId", contactsId);
        jod.put("channelCode", channelCode);
        // When paging, the request sends the direction and the msgTime of the last loaded item.
        // For example, with 20 items it uses item 19's time; with an empty list msgTime is
        // omitted.
        if (path != -1){
            jod.put("path",path);
            if (list_bean.size() > 0)
                jod.put("msgTime", list_bean.get(list_bean.size()-1).getMsgTime());
        }
        jo.put("data",jod);
        AsyncTaskLibrary task = new AsyncTaskLibrary(context, 4, new ICallBack() {
            @Override
            public void complete(Map<String, Object> res) {
                try {
                    String act = (String) res.get("action");
                    String result = (String)res.get("responseBody");
                    if(result == null)
                        return;
                    JSONObject jo = new JSONObject(result);
                    int re = jo.getInt("result");
                    if (re == 1) {
                        if(act.equals("queryChat")){
                            List lk = FQJsonToObj.JsonToObj(jo.getJSONArray("data"), Bean_chat.class);
                            // Nothing is dropped on the first load (path -1).
                            if (path!=-1 && lk.size()>0){
                                lk.remove(0); // 去除与已有最后一条重复的数据
                            }
                            // New items are always appended at the end, whichever direction was
                            // pulled.
                            list_bean.addAll(lk);
                            adapter.notifyDataSetChanged();
                            // The empty placeholder is added to rv's parent only once, since
                            // view_null guards it, and it is removed when data arrives. The parent
                            // must be a LinearLayout.
                            if(list_bean.size() == 0){
                                rv.setVisibility(View.GONE);
                                if(view_null == null){
                                    view_null = Utils.getNullView(context, R.drawable.qfy_null, "暂无数据");
                                    ((LinearLayout)rv.getParent()).addView(view_null);
                                }
                            }else{
                                rv.setVisibility(View.VISIBLE);
                                if(view_null != null){
                                    ((LinearLayout)rv.getParent()).removeView(view_null);
                                    view_null = null;
                                }
                            }
                        }
                    }else if(re == 403){
                        Utils_alert.showToast(context,"登录信息失效，请重新登录");
                        ((PublicActivity)context).logout("login");
                    }
                    else if(jo.has("msg")){
                        Utils_alert.showToast(context,jo.getString("msg"));
                    }
                    else{
                        Utils_alert.showToast(context,"未知错误");
                    }
                }catch(Exception e)
                {

                } finally {
                    // The finally block also runs after the early return on a null body and after
                    // swallowed parse errors, so the refresh indicator never stays stuck.
                    rv.onRefreshComplete();
                }
            }
            @Override
            public void error() {
                // Network failure only stops the refresh indicator; no message is shown.
                rv.onRefreshComplete();
            }
        }, false);
        task.execute(new String[]{ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2,"queryChat", jo.toString()});
    }
}
