/*
 * Keeps one static socket connection to a server, logs in once it connects, and handles the JSON
 * messages the connection delivers to an Android handler: the login result, server-forced logouts,
 * remote call requests and log-upload requests. init_socket builds a ClientConnector that posts
 * messages to skhandler, and its callbacks send the login on connect and schedule timeRun on
 * disconnect. timeRun runs on mHandler and sends a heartbeat every two minutes. It re-runs
 * init_socket with the saved ip, port and key when the link is down or looks stalled. All state is
 * static, so clean() is what stops the timer and forgets the saved endpoint.
 */
package com.dradenor.qfy.network;

import android.app.Application;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.internal.OnAlertClickListener;
import com.raltenex.library_tel.obj.Obj_call_args;
import com.raltenex.sdk.common.FQLog;
import com.raltenex.sdk.common.Sha256;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.App;
import com.dradenor.qfy.accessibility.view.OverLay;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.util.FQTel;
import com.dradenor.qfy.util.FQUtils;

import java.io.File;
import java.util.Map;

public class Handler_Socket
{

    /**
     * Created with no Looper argument, so it binds to the looper of the thread that first loads
     * this class; timeRun is always posted here.
     */
    private static Handler mHandler = new Handler();
    private static skhandler fqhandler;
    private static ClientConnector client;
    /**
     * Set to the same value as str_key by init_socket, but clean() clears only str_key.
     */
    private static String key = "";
    /**
     * The saved ip, port and key are what timeRun passes back to init_socket on every reconnect;
     * clean() resets them.
     */
    private static int par_port;
    private static String str_ip;
    private static String str_key;

      /**
       * Set on each init_socket and used for the top-app check, the external files directory and
       * the OSS client, so messages handled before init_socket cannot use it.
       */
      private static Application application;



    /**
     * Only messages with what 1000 are processed, with msg.obj read as JSON text. Keys are tested
     * in the order login, connClose, otehrLogin, call, logUpload, so only the first key found in a
     * message is acted on.
     */
    private static class skhandler extends Handler{
        public skhandler()
        {
        }

        @Override
        public void handleMessage(Message msg)
        {
            System.out.println("msg.what==================================" + msg.what);
            if (msg.what == 1000)
            {
                String str_msg = String.valueOf(msg.obj);
                try {
                    Utils.println("我收到消息：" + str_msg);
                    JSONObject obj = new JSONObject(str_msg);
                    if (obj.has("login")) {
                        JSONObject data = obj.getJSONObject("login");
                        // Any code other than "_SUCCESS" is ignored without a message; on success
                        // the server connId is kept so later messages can be matched against it.
                        if (data.getString("code").equals("_SUCCESS")) {
                            if (data.containsKey("connId")){
                                client.connId = data.getString("connId");
                            }
                            // Heartbeats start only after a successful login; the first timeRun
                            // check comes two minutes later.
                            mHandler.postDelayed(timeRun, 1000 * 60 * 2);
                            FQLog.check_size();
                        }

                    } else if (obj.has("connClose")) {
                        JSONObject data = obj.getJSONObject("connClose");
                        // Messages whose connId differs from the one saved at login are dropped,
                        // so a message from an older connection cannot log the user out.
                        if (!check_connid(data))return;
                        hint_exit(data.has("desc")?data.getString("desc"):"和服务器断开连接");
                    }  else if (obj.has("otehrLogin")) {
                        JSONObject data = obj.getJSONObject("otehrLogin");
                        if (!check_connid(data))return;
                        hint_exit(data.has("desc")?data.getString("desc"):"帐号已在其它地方登录！");
                    } else if (obj.has("call")) {
                        JSONObject data = obj.getJSONObject("call");
                        if (!check_connid(data))return;
                        String called = data.getString("called");
                        String attachData = data.getString("attachData");
                        String otherData = data.getString("otherData");
                        String qfyAppId = data.getString("qfyAppId");
                        String appAcct = data.getString("appAcct");
                        String callFrom = data.getString("callFrom");

                        // A call is placed only when this app is on top or the "isbgrun"
                        // preference is true. Otherwise a toast is shown, and an empty top-app
                        // name means the foreground app could not be found.
                        String top_app = FQTel.get_top_app(application);
                        if(!top_app.equals(application.getPackageName()) && !App.appInfoSP.getBoolean("isbgrun",false)){
                            if(TextUtils.isEmpty(top_app)){
                                Utils.println( "呼叫失败:无法判断企蜂云APP是否运行在顶层，请在手机设置中允许企蜂云获取运行中应用列表");
                                Utils_alert.showToast(ActivityManager.currentActivity(),"呼叫失败:无法判断企蜂云APP是否运行在顶层，请在手机设置中允许企蜂云获取运行中应用列表");
                            }else {
                                Utils.println( "呼叫失败:请将企蜂云app切换到前台运行");
                                Utils_alert.showToast(ActivityManager.currentActivity(),"呼叫失败:请将企蜂云app切换到前台运行");
                            }
                        }else {
                            // Requests with qfyAppId "a232" are dialled at once; any other request
                            // needs the selected company to have a HyxAcct or a HfwAcct, otherwise
                            // a notice is shown and nothing is dialled.
                            if (qfyAppId.equals("a232")) {
                                FQTel.make_call(ActivityManager.currentActivity(), called, new Obj_call_args(qfyAppId, appAcct, attachData, otherData, callFrom));
                            } else if (TextUtils.isEmpty(FQUtils.selectedCompanyBeanResponse.getHyxAcct()) && TextUtils.isEmpty(FQUtils.selectedCompanyBeanResponse.getHfwAcct())){
                                Utils_alert.shownoticeview(ActivityManager.currentActivity(),"提示","该帐号未绑定慧营销、慧服务","确定",null,null);
                            } else {
                                FQTel.make_call(ActivityManager.currentActivity(), called, new Obj_call_args(qfyAppId, appAcct, attachData, otherData, callFrom));
                            }
                        }
                    }else if (obj.has("logUpload")) {
                        JSONObject data = obj.getJSONObject("logUpload");
                        if (!check_connid(data))return;
                        String logServCode = data.getString("logServCode");
                        String ossUrl = data.getString("ossUrl");
                        String ossBucket = data.getString("ossBucket");
                        String ossKeyId = data.getString("ossKeyId");
                        String ossKeySecret = data.getString("ossKeySecret");
                        // Log files are read from the app's external Documents/Logs directory. A
                        // missing or empty directory, or a failed upload, only prints a message and
                        // sends no reply to the server.
                        File logDir = new File(application.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getPath()+"/Logs/");
                        if (logDir.exists()) {
                            File[] files = logDir.listFiles();
                            if (files!=null && files.length>0) {
                                // An empty resourceUrl counts as a failed upload; otherwise the
                                // object name is reported back through handler_logupload, and the
                                // built URL is only printed.
                                FQOSS.Callback mCallback = new FQOSS.Callback() {
                                    @Override
                                    public void complete(Map<String, Object> map) {
                                        String logName = (String) map.get("resourceUrl");
                                        if (TextUtils.isEmpty(logName)) {
                                            Utils.println("日志上传失败");
                                            return;
                                        }
                                        String prefix = "http://" + ossBucket + "." + ossUrl.substring(7) + "/";
                                        String logPath = prefix + logName;
                                        Utils.println("日志文件路径：" + logPath);
                                        handler_logupload(logServCode, logName);
                                    }
                                };

                                // The OSS client is built per request from the endpoint and key
                                // pair carried in this message.
                                OSSPlainTextAKSKCredentialProvider credentialProvider =
                                        new OSSPlainTextAKSKCredentialProvider(ossKeyId, ossKeySecret);
                                OSSClient _oss = new OSSClient(application.getApplicationContext(), ossUrl, credentialProvider);

                                // Object path is a six-digit yyMMdd date, then the company id,
                                // then a random UUID, so each upload gets a fresh path.
                                String path=Utils.getCurrentTime("yyMMdd")+"/"+FQUtils.selectedCompanyBeanResponse.getCompanyId()+"/"+Utils.getUUID();
                                new FQOSS(application.getApplicationContext(), "", mCallback)
                                        .executeForLog(_oss, logDir.getAbsolutePath(), path, ossBucket);
                            } else {
                                Utils.println( "没有日志文件");
                            }
                        } else {
                            Utils.println( "没有日志文件");
                        }
                    }
                }catch (Exception e){
                    Utils.println("解析消息出错了");
                    Utils.println( "解析消息出错了"+e.toString());
                }


            }
        }
    };


    /**
     * Returns true only when the message has a connId, the saved connId is non-empty and the two
     * are equal. It reads client.connId, so client must be set.
     */
    private static boolean check_connid(JSONObject data) {
        if (data.containsKey("connId") && !client.connId.isEmpty() && client.connId.equals(data.getString("connId"))){
            return true;
        }else {
            Utils.println( "判断长链id不同  client.connId=" + client.connId);
        }
        return false;
    }

    /**
     * Synchronized on the class. It saves the parameters for later reconnects, then disconnects
     * and drops any existing client so only one connection is live. Then it creates a fresh
     * handler and client and starts connecting. The login is sent later, from onConnect.
     */
    public synchronized static void init_socket(Application app,String ip, int port, String sk_key) {
        application = app;
        str_ip = ip;
        str_key = sk_key;
        par_port = port;

        if (client != null) {
            client.disconnect();
            client = null;
        }
        key = sk_key;
        fqhandler = new skhandler();
        client = new ClientConnector(ip, port, key, fqhandler);
        client.setOnConnectLinstener(new ClientConnector.ConnectLinstener() {
            @Override
            public void onConnect() {
                handler_login();
                OverLay.handler_socket_status(ActivityManager.currentActivity(),true);
            }

            @Override
            public void onReceiveData(String data) {
                Utils.println("回调-----我收到消息：" + data);
            }

            @Override
            public void onDisConnect() {
                // Clearing client makes isconnect() false, so the next timeRun takes the reconnect
                // branch. Removing pending runs first leaves one timeRun, due in 10 s, and only
                // while a login response exists.
                client = null;
                OverLay.handler_socket_status(ActivityManager.currentActivity(),false);
                if (FQUtils.loginResponse != null){
                    mHandler.removeCallbacks(timeRun);
                    mHandler.postDelayed(timeRun, 10000);
                }

            }
        });
        client.handler_connect();
    }






    /**
     * False until the first login payload is built and true for every later one, so the server can
     * tell the first login from reconnects; clean() does not reset it.
     */
    public static boolean isReConn = false;
    /**
     * Needs FQUtils.loginResponse and selectedCompanyBeanResponse to be set. The sign is the
     * lower-case SHA-256 of "MOBILE" plus the 14-digit yyyyMMddHHmmss time plus tfKey, while the
     * sent timestamp uses the yyyy-MM-dd HH:mm:ss form. The payload goes out only if connected,
     * but isReConn becomes true either way.
     */
    private static void handler_login()
    {
        String timestamp = Utils.getCurrentTime("yyyyMMddHHmmss");
        String prodId = "8015";
        String version = "2.2.68";
        String qfyAcctId = FQUtils.loginResponse.getQfyAcctId();
        String tfKey = FQUtils.loginResponse.getTfKey();

        String str = "MOBILE"+timestamp + tfKey;
        String sign = Sha256.getSHA256(str);
        sign = sign.toLowerCase();
        JSONObject json = new JSONObject();
        JSONObject json2 = new JSONObject();
        json2.put("requestId", Utils.getRandomString(8));
        json2.put("timestamp", Utils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        json2.put("prodId", prodId);
        json2.put("version", version);
        json2.put("qfyAcctId", qfyAcctId);
        json2.put("sign", sign);
        json2.put("entpId", FQUtils.selectedCompanyBeanResponse.getCompanyId());
        json2.put("mobileSystemInfo", android.os.Build.MODEL + android.os.Build.VERSION.RELEASE);
        json2.put("isReConn",isReConn);
        json.put("login",json2);
        if (client !=null && client.isconnect()){
            client.send("login", json.toJSONString());
        }
        isReConn = true;
    }

    /**
     * Tells the server which object name an upload produced, tagged with the logServCode from its
     * request; nothing is sent when disconnected.
     */
    private static void handler_logupload(String logServCode,String logName)
    {
        JSONObject json = new JSONObject();
        JSONObject json2 = new JSONObject();
        json2.put("requestId", Utils.getRandomString(8));
        json2.put("timestamp", Utils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        json2.put("logServCode", logServCode);
        json2.put("logName", logName);
        json.put("logUpload",json2);
        if (client !=null && client.isconnect()){
            client.send(null, json.toJSONString());
        }
    }




    /**
     * The heartbeat carries only a random 8-character requestId and a timestamp, goes through
     * send_unencode instead of send, and is sent whenever a client object exists.
     */
    public static void send_xt() {
        JSONObject json = new JSONObject();
        JSONObject json2 = new JSONObject();
        json2.put("requestId", Utils.getRandomString(8));
        json2.put("timestamp", Utils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        json.put("xt",json2);
        if (client != null) {
            client.send_unencode(json.toJSONString());
        }
    }

    public static boolean isconnect() {
        if (client == null) return false;
        return client.isconnect();
    }

    public static void disconnect() {
        if (client != null) {
            client.disconnect();
        }
        client = null;
    }

    /**
     * Besides closing the link, it cancels any pending timeRun, so nothing reconnects until
     * init_socket is called again.
     */
    public static void clean() {
        disconnect();
        par_port = 0;
        str_ip = "";
        str_key = "";
        mHandler.removeCallbacks(timeRun);
    }



    /**
     * Three outcomes. If the link is up and client.time_xt is non-zero and older than 240000 ms,
     * the link counts as stalled: reconnect and check again in 10 s. For example, a time_xt from
     * 300000 ms ago passes the limit. If the link is up and not stalled, send a heartbeat and
     * check again in 2 min. If the link is down, reconnect and check again in 10 s. Reconnects
     * happen only while loginResponse is set; otherwise, or after an exception, nothing is
     * reposted and the timer stops.
     */
    private static  Runnable timeRun = new Runnable() {
        @Override
        public void run() {
            try
            {
                if (isconnect())
                {
                    if (client != null && client.time_xt != 0 && client.time_xt < System.currentTimeMillis() - 240000)
                    {
                        if (FQUtils.loginResponse!=null) {
                            Utils.println("判断长连假死了");
                            disconnect();
                            init_socket(application, str_ip, par_port, str_key);
                            mHandler.postDelayed(timeRun, 1000 * 10);
                        }
                        return;
                    }
                    send_xt();
                    mHandler.postDelayed(timeRun, 1000 * 60 * 2);
                }else {
                    if (FQUtils.loginResponse!=null) {
                        Utils.println("断线重连");
                        init_socket(application, str_ip, par_port, str_key);
                        mHandler.postDelayed(timeRun, 1000 * 10);
                    }
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    };

    /**
     * When the app is not on top, it logs out at once with no dialog, or ends the process if there
     * is no current activity. Otherwise a dialog does the same when its "确定" button is pressed.
     * The current activity is cast to BaseActivity.
     */
    private static  void hint_exit (final String desc){
        if(!FQTel.get_top_app(application).equals(application.getPackageName())){
            if(ActivityManager.currentActivity() !=null){
                ((BaseActivity)ActivityManager.currentActivity()).logout("login");
            }else {
                System.exit(0);
            }
            return;
        }
        Utils_alert.shownoticeview(ActivityManager.currentActivity(),"",desc,"确定",null, new OnAlertClickListener(){
            @Override
            public void OnClick(String index) {
                if(index.equals("确定")){
                    if(ActivityManager.currentActivity() != null){
                        ((BaseActivity)ActivityManager.currentActivity()).logout("login");
                    } else
                        System.exit(0);
                }
            }
        });
    }

}
