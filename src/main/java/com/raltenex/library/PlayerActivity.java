/*
 * A full-screen player for a list of Obj_File entries passed in the launching intent, starting at
 * the entry whose index arrives as "selindex". Nothing plays until the video surface is created:
 * surfaceCreated calls playUrl, which takes the entry's local path (or, if that is empty, its
 * network path) and branches on the file type. Type 1 plays as video on the surface, and local
 * type 2 audio plays directly. A local .spx file is first decoded to a .wav by SpeexDecoder on
 * MyThread. Network audio goes through downLoadThread, whose messages to myhandler either decode a
 * downloaded .spx or stream the URL. The single mediaPlayer field is replaced on each play, with
 * stop releasing the old one first, while timeRun polls it on the main thread every 500 ms to
 * drive the seek bar, time labels and play icon.
 */
package com.raltenex.library;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.DownFiles;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.obj.Obj_File;
import com.raltenex.speex.speex.SpeexDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The activity itself listens for clicks only on the back button; the previous, next and play
 * buttons have their own anonymous listeners.
 */
public class PlayerActivity extends  Activity implements View.OnClickListener{


    /**
     * 视频宽度
     */
    private int videoWidth;

    /**
     * 视频高度
     */
    private int videoHeight;


    /**
     * mediaPlayer
     */
    public  MediaPlayer mediaPlayer;

    private  AudioManager audioMgr = null;
    
    ImageView backbtn;

    /**
     * Index into soundarr of the entry being played; the previous and next buttons keep it within
     * 0 to size-1 before calling playUrl.
     */
    int selindex = 0;
    List<Obj_File> soundarr = new ArrayList<Obj_File>();

    /**
     * While the user drags the seek bar, startdrag is true and totalpro holds the dragged position
     * in milliseconds, since timeRun sets the bar's max to the duration; on release the player
     * seeks there.
     */
    boolean startdrag = false;
    int totalpro = 0;
    
    /**
     * SurfaceView
     */
    private SurfaceView surfaceView;

    /**
     * SurfaceHolder
     */
    private SurfaceHolder surfaceHolder;
    private SeekBar pro;
    private TextView curTime;
    private TextView totalTime;
    private ImageView thumb;
    // 动画
    private LinearLayout layout_title;
    private LinearLayout layout_control;
    /**
     * Whether the title and control bars are currently animated away; each tap on the surface
     * flips it.
     */
    boolean isAnim;
    // 动画时间
    public static final  int Time = 200;
    private ImageView btnPlay;// 播放开关按钮
    
    private TextView titletxt;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

			setContentView(R.layout.video_player);
            
    		titletxt = (TextView)findViewById(R.id.player_title_name);
            
            Bundle data = getIntent().getExtras();
    		selindex = data.getInt("selindex");
    		
    		// A missing list ends the screen at once, before any view, receiver or surface
    		// callback is set up.
    		soundarr = (List<Obj_File>) getIntent().getSerializableExtra("soundarr");

    		if(soundarr==null ){
    			Toast.makeText(PlayerActivity.this, "播放资源不能为空", Toast.LENGTH_LONG).show();
    			finish();
    			// onDestroy still runs after finish(); its unregisterReceiver call sits in a try
    			// block, so the error for a receiver that was never registered is only printed.
    			return;
    		}
    		
    		MediaMetadataRetriever mmr = new MediaMetadataRetriever(); 
    		String title = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE); 
    		if(title!=null){
    			titletxt.setText(title);
    		}
    		
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Folder for downloaded files; onDestroy checks whether spxpath starts with this
            // prefix to decide if the .spx was downloaded here.
            savePath = Utils.getDiskPath(this)+"/mediaDownload/";
            
            audioMgr = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
			// The same receiver handles both actions and tells them apart by the intent's action
			// string.
			this.registerReceiver(mEndCallReceiver, new IntentFilter("android.intent.action.PHONE_STATE"));
			this.registerReceiver(mEndCallReceiver, new IntentFilter("android.intent.action.HEADSET_PLUG"));
    		
            backbtn = (ImageView)findViewById(R.id.backbtn);
    		backbtn.setOnClickListener(this);
    		
    		thumb = (ImageView)findViewById(R.id.thumb);
            surfaceView = (SurfaceView) findViewById(R.id.surfaceView);

            ImageView lastbtn = (ImageView)findViewById(R.id.lastbtn);
            lastbtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Moving back stops at index 0 with a toast instead of wrapping around.
					if(selindex>0){
						selindex--;
						playUrl();
					}else{
						Toast.makeText(PlayerActivity.this, "已经是第一个了", Toast.LENGTH_LONG).show();
					}
				}
			});
            ImageView nextbtn = (ImageView)findViewById(R.id.nextbtn);
            nextbtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// With three entries the last index is 2, so at selindex 2 this shows a toast
					// and playback does not change.
					if(selindex<soundarr.size()-1){
						selindex++;
						playUrl();
					}else{
						Toast.makeText(PlayerActivity.this, "已经是最后一个了", Toast.LENGTH_LONG).show();
					}
				}
			});
     // 进度条
        pro = (SeekBar) findViewById(R.id.videopro);
        pro.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar arg0) {
                        startdrag = false;
                        if (mediaPlayer != null) {
                                mediaPlayer.seekTo(totalpro);
                        }
                        
                }

                @Override
                public void onStartTrackingTouch(SeekBar arg0) {
                        startdrag = true;
                        // Resetting to 0 here means a touch released without any movement seeks to
                        // the start.
                        totalpro = 0;
                }

                @Override
                public void onProgressChanged(SeekBar arg0, int progress,
                                boolean fromUser) {
                        if(mediaPlayer!=null){
                        	if(startdrag){
                        		// totalpro takes every progress change while startdrag is true,
                        		// including ones made by timeRun during a drag; changes outside a
                        		// drag are ignored.
                        		totalpro = progress;
                        	}
                        }
                }
        });
        
        curTime = (TextView) findViewById(R.id.cur_time);
        totalTime = (TextView) findViewById(R.id.total_time);
        
        
        layout_title = (LinearLayout) findViewById(R.id.palyer_title_layout);
        layout_control = (LinearLayout) findViewById(R.id.palyer_control_layout);
        
        btnPlay = (ImageView) findViewById(R.id.palyer_control_paly);
        btnPlay.setOnClickListener(new View.OnClickListener() {         
                @Override
                public void onClick(View arg0) {

                        // Taps do nothing until a player exists; the icon is not changed here but
                        // on timeRun's next tick.
                        if (mediaPlayer == null)return;
                        if(mediaPlayer.isPlaying() ){
                                mediaPlayer.pause();
                                
                        }else{
                        	
                                mediaPlayer.start();
                                
                        }
                }
        });


        // Playback starts from the surface callback, so a player is only built once a display
        // surface exists for video.
        surfaceHolder = surfaceView.getHolder();
	   	surfaceHolder.addCallback(callback);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        isAnim = false;
		surfaceView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Only ACTION_UP toggles the bars, and returning true consumes the whole gesture
				// so that the up event is delivered here.
				if (arg1.getAction() == MotionEvent.ACTION_UP) {
											
					if (!isAnim) {
						// Alternates between moving the bars away and bringing them back, each
						// animation lasting Time milliseconds.
						layout_title.startAnimation(Utils.getAnimUp(Time));
						layout_control.startAnimation(Utils.getAnimDown(Time));
						isAnim = true;
					} else {
						layout_title.startAnimation(Utils.getAnimBack(Time));
						layout_control.startAnimation(Utils.getAnimBack(Time));
						isAnim = false;
					}
				}
				return true;
			}

		});

    }

    @Override
    public void onClick(View v) {
            if(v == backbtn){
                    finish();
            }
    }
    


	
	/**
	 * url is the address of the current entry and is later replaced by a decoded .wav path;
	 * wavpath is cleared on each call and set again only when a .spx is decoded.
	 */
	private String url;
	private String wavpath;
	public void playUrl() {
		wavpath = "";
		// Guards an index past the end, e.g. a list of 2 entries with selindex 2 gives 2 < 3 and
		// shows a toast.
		if(soundarr.size()<selindex+1){
			Toast.makeText(PlayerActivity.this, "没有播放地址", Toast.LENGTH_LONG).show();
			return;
		}
		
		Obj_File file = soundarr.get(selindex);
		// The local path is preferred; an empty one falls back to the network path, and if both
		// are empty a notice dialog is shown.
		url = file.getFile_path();
		if(url.equals("")){
			url = soundarr.get(selindex).getFile_net();
		}
		if (url.equals("")) {
			String sureword = "确定";
			Utils_alert.shownoticeview(PlayerActivity.this, "",
					"播放资源地址为空", sureword, null, null);
			return;
		}
		Utils.println("url=============" + url);
		
		// Type 1 is played as video and type 2 as audio; any other type only shows an
		// unsupported-format notice.
		if(file.getFile_type()==1){
			isvideo = true;
			initvideo();
		}else if(file.getFile_type()==2){
			isvideo = false;
			// 网络音频
			if (url.startsWith("http://") || url.startsWith("https://")) {
				downloadfile();
			}else{
				// 本地音频
				if(url.endsWith(".spx")){
					handlerspx(url);
				}else{
					initvoice();
				}
			}
		}else{
			String sureword = "确定";
			Utils_alert.shownoticeview(PlayerActivity.this, "",
					"播放资源可能为不支持格式", sureword, null, null);
		}
        

	}
	private String spxpath;
	/**
	 * Static, so it is shared across instances; MyThread reads it to run the decode.
	 */
	private static SpeexDecoder speexdec;
	private void handlerspx(String dlpstr) {
		spxpath = dlpstr;
		File file = new File(spxpath);
		if(!file.exists()){
			Toast.makeText(PlayerActivity.this, "文件不存在或文件路径错误",
                    Toast.LENGTH_LONG).show();
			return;
		}
		try {
			// The .wav goes next to the .spx, and both url and wavpath point to it so initvoice
			// plays it and onDestroy deletes it.
			wavpath = url = spxpath.replaceAll(".spx", ".wav");
			
			File basewave = new File(wavpath);
			// complate() runs initvoice() on the main thread when decoding finishes on MyThread, unless
			// the screen has been destroyed by then. If handlererror() runs instead, nothing is played.
			speexdec = new SpeexDecoder(file,basewave,new SpeexDecoder.OnComPlate() {
				
				@Override
				public void handlererror() {
					
				}
				
				@Override
				public void complate() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (!isDestroyed()) initvoice();
						}
					});
				}
			});
			// Decoding runs off the main thread; playback starts from complate() once it ends.
			MyThread mt = new MyThread();
			mt.start();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	private downLoadThread downLoadThread;
	private DownFiles df;
	/**
	 * The result comes back only as messages to handler, which then decodes or streams.
	 */
	private void downloadfile() {
		downLoadThread = new downLoadThread(url);
		downLoadThread.start();
		
	}
	/**
	 * Releases any previous player through stop, then builds a new one for url and prepares it
	 * asynchronously.
	 */
	private void initvoice() {
		Utils.println("playUrl=============" + url);
		this.stop();

		// timeRun must not poll the new player before it is prepared; onPrepared() posts it again.
		mHandler.removeCallbacks(timeRun);
		mediaPlayer = new MediaPlayer();
		mediaPlayer.reset();
		mediaPlayer
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer arg0) {
						// Finished audio rewinds to the start and stays paused, so timeRun then
						// shows the play icon.
						arg0.seekTo(0);
					}
				});
		// prepareAsync() buffers off the main thread. Playback and timeRun start once the player
		// is prepared; a failure to prepare lands in onError().
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
				btnPlay.setImageResource(R.drawable.zt_btn);
				mHandler.postDelayed(timeRun, 500);
			}
		});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Toast.makeText(PlayerActivity.this, "播放失败，可能格式不支持",
						Toast.LENGTH_LONG).show();
				// Clearing the field after release makes timeRun return without re-posting, which
				// ends polling until a new player starts it.
				mp.release();
				mediaPlayer = null;
				return true;
			}
		});

		try {
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			Toast.makeText(PlayerActivity.this, "播放失败，可能格式不支持",
					Toast.LENGTH_LONG).show();
			// Clearing the reference makes the play button ignore taps.
			mediaPlayer = null;
		}

		// Audio keeps the thumbnail visible over the surface.
		thumb.setVisibility(View.VISIBLE);
	}

	    /**
	     * Runs on the main thread and re-posts itself every 500 ms while mediaPlayer is non-null.
	     * For example, at position 65000 of 200000 ms the labels read "01:05" and "-02:15".
	     */
	    private  Runnable timeRun = new Runnable() {

			public void run() {
				if(mediaPlayer == null) return;
				if(mediaPlayer.isPlaying() ){
                    btnPlay.setImageResource(R.drawable.zt_btn);
					
				}else{
                    btnPlay.setImageResource(R.drawable.bf_btn);
				}
				int num = 0;
				int total = 0;
               
				num = mediaPlayer.getCurrentPosition();
                total = mediaPlayer.getDuration();
                // A duration of 0 or less means it is not known yet, so the bar and labels are
                // left unchanged; video keeps its thumbnail until then.
                if (total > 0) {

                    if(isvideo){
                    	thumb.setVisibility(View.GONE);
                    }else{
                    	thumb.setVisibility(View.VISIBLE);
                    }
                    pro.setProgress(num);
                    pro.setMax(total);
                    curTime.setText(DateFormat.format("mm:ss", num).toString());
                    totalTime.setText("-" + DateFormat.format("mm:ss", total - num).toString()); 
                } else {
                	if(isvideo){
                	thumb.setVisibility(View.VISIBLE);
                	}
                }
                mHandler.postDelayed(timeRun, 500);
				

			}

		};

	    /**
	     * Created when the activity is constructed on the main thread, so timeRun runs there and
	     * may touch views.
	     */
	    private Handler mHandler = new Handler();
	    // 通话状态监听
		private BroadcastReceiver mEndCallReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (null == intent) return;
				Utils.println("intent.getAction()===============" + intent.getAction());
				if(intent.getAction().equals("android.intent.action.PHONE_STATE")){
				}else if(intent.getAction().equals("android.intent.action.HEADSET_PLUG")){
					// A state of 0 turns the speakerphone on and 1 turns it off; any other value
					// leaves it unchanged.
					if(intent.hasExtra("state") ){
						if (intent.getIntExtra("state", 0) == 0) 
						{ 
							audioMgr.setSpeakerphoneOn(true);
						} else if (intent.getIntExtra("state", 0) == 1) 
						{ 
							audioMgr.setSpeakerphoneOn(false);
			
							
						}
					}
				}
			}
		};
		/**
		 * SurfaceHandler
		 */
		private SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
			
			@Override
			public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
				// Keeps the latest holder so initvideo binds the player to the current surface.
				surfaceHolder = arg0;
				
			}

			@Override
			public void surfaceCreated(SurfaceHolder arg0) {
				// Each time the surface is created, the current entry starts again from the
				// beginning.
				playUrl();
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder arg0) {
			}
			
		};
	    
		/**
		 * Because stop() always leaves mediaPlayer null, the null check below always passes and a
		 * new player is built. prepare() is synchronous, so it blocks the main thread until the
		 * source is ready.
		 */
		private void initvideo() {
			
				this.stop();
		try {

					// Posted before the player exists; the first tick comes 500 ms later on the
					// main thread, after this method has returned.
					mHandler.postDelayed(timeRun, 500);
				if (mediaPlayer == null) {
					mediaPlayer = new MediaPlayer();

					

						mediaPlayer.setDisplay(surfaceHolder);
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mediaPlayer
							.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
								@Override
								public void onBufferingUpdate(MediaPlayer mp,
										int percent) {
									pro.setSecondaryProgress(percent);
								}
							});
					mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

						@SuppressWarnings("deprecation")
						@Override
						public void onPrepared(MediaPlayer mp) {
							videoWidth = mediaPlayer.getVideoWidth();
							videoHeight = mediaPlayer.getVideoHeight();
							Utils.println(videoWidth+"<><>"+videoHeight);
							// Scales the surface to screen width and keeps the aspect ratio, e.g.
							// a screen 1080 wide with 640x360 video gives round(1080/640*360) =
							// 608. A source that reports zero size never starts.
							if (videoHeight != 0 && videoWidth != 0) {
								int new_width = Utils.getScreenWidth(PlayerActivity.this);
								int new_height = Math.round(new_width/(float)videoWidth*videoHeight);
								
								surfaceView.setLayoutParams(new LinearLayout.LayoutParams(new_width,
										new_height));
								mediaPlayer.start();
							}

						}
					});
					mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						
						@Override
						public void onCompletion(MediaPlayer arg0) {
							// Finished video releases the player, which also stops timeRun
							// polling.
							stop();
						}
					});
					btnPlay.setImageResource(R.drawable.zt_btn);
					try {
						mediaPlayer.reset();
						mediaPlayer.setDataSource(url);
						mediaPlayer.prepare();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			

		} catch (Exception e) {
			Toast.makeText(PlayerActivity.this, "播放失败，可能格式不支持",
					Toast.LENGTH_LONG).show();
			System.out.println("mediaPlayer error-------------------"+e);
		}

	}

	
    private boolean isvideo = false;


    /**
     * Does nothing to the player when none exists; otherwise it releases it and resets the bar,
     * thumbnail and icon.
     */
    public void stop() {
            if (null != mediaPlayer) {
                    	
                         mediaPlayer.stop();
                         mediaPlayer.release();
                         mediaPlayer = null;
                         pro.setProgress(0);
                         thumb.setVisibility(View.VISIBLE);
                         btnPlay.setImageResource(R.drawable.zt_btn);
                    
            }
            System.gc();
    }

	/**
	 * Also created on the main thread, so messages from downLoadThread are handled where views and
	 * players may be touched.
	 */
	private myhandler handler = new myhandler();
	private class downLoadThread extends Thread {

		String dl_url;

		public downLoadThread(String saveurl) {
			this.dl_url = saveurl;
		}

		@Override
		public void run() {
			try {
				// the name left by an earlier download must not be reused
				saveFileName = "";

				URL url = new URL(dl_url);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.connect();

				Map<String, List<String>> hf = conn.getHeaderFields();
				for (int i = 0; i < hf.size(); i++) {
					String key = conn.getHeaderFieldKey(i);
					String cur_value = conn.getHeaderField(i);
					// Only an exact "Content-Disposition" key is used; "attachment;filename=a.spx"
					// gives the name "a.spx".
					if (key != null && key.equals("Content-Disposition")) {
						// keep only the file name so the header cannot point outside savePath
						saveFileName = new File(cur_value.replaceAll(
								"attachment;filename=", "")).getName();
						Utils.println("saveFileName====" + saveFileName);

						Message msg = new Message();
						msg.what = 0;
						msg.obj = savePath + saveFileName;
						handler.sendMessage(msg);

					}
				}

				// With no header name, the file is named after the current time in milliseconds
				// plus the URL's text from its last dot, e.g. ".spx"; a URL with no dot leaves the
				// name empty and leads to code -1.
				if (saveFileName == null || saveFileName.equals("")) {
					if (dl_url.indexOf(".") != -1) {
						saveFileName = System.currentTimeMillis()
								+ dl_url.substring(dl_url.lastIndexOf("."));

						Message msg = new Message();
						msg.what = 0;
						msg.obj = savePath + saveFileName;
						handler.sendMessage(msg);
						Utils.println("-------下载头没有找到文件名----------");
					}
				}
				if (saveFileName != null && !saveFileName.equals("")) {
					Utils.println(saveFileName);

					// Only .spx files are saved; anything else sends code 3, so initvoice streams
					// url directly.
					if(!saveFileName.endsWith(".spx")){
						Message msg = new Message();
						msg.what = 3;
						handler.sendMessage(msg);

						Utils.println("-------非spx格式----------");
						return;
					}
					Utils.println("-------开始下载----------");
					InputStream is = conn.getInputStream();
					// getContentLength returns -1 when the length is unknown, and that value is
					// then passed as arg2.
					int totalsize = conn.getContentLength();
					int len = 0;
					int downloadsize = 0;

					File fileDir = new File(savePath);
					if (!fileDir.exists()) {
						fileDir.mkdir();
					}

					File file = new File(savePath + saveFileName);

					// An existing file with the same name is replaced.
					if (file.exists()) {
						file.delete();
					}

					FileOutputStream fos = new FileOutputStream(file);
					byte[] temp = new byte[1024];

					while ((len = is.read(temp)) != -1) {
						fos.write(temp, 0, len);
						downloadsize += len;
						Message msg = new Message();
						msg.what = 1;
						msg.arg1 = downloadsize;
						msg.arg2 = totalsize;
						handler.sendMessage(msg);

					}

					fos.close();
					is.close();

					// The full saved path goes to handlerspx, which sets spxpath under savePath so
					// onDestroy deletes the download later.
					Message msg = new Message();
					msg.what = 2;
					msg.obj = savePath + saveFileName;
					handler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = -1;

					handler.sendMessage(msg);
					Utils.println("-------文件名称为空----------");
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure while connecting, reading or writing falls back to code -1, which
				// plays url directly.
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}

		}

	}
	/**
	 * Both are shared with downLoadThread, which writes saveFileName from its own thread.
	 */
	private String savePath = "";
    private String saveFileName = "";

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Deletes the .spx it downloaded into savePath and the decoded .wav when the screen closes.
    	// A local .spx that came from the list is kept.
    	if(spxpath!=null && !spxpath.equals("") && spxpath.startsWith(savePath)){
    		File newfile = new File(spxpath);
    		if (newfile.exists()){
    			newfile.delete();
    		}
    	}
    	if(wavpath!=null && !wavpath.equals("") ){
    		File newfile = new File(wavpath);
    		if (newfile.exists()){
    			newfile.delete();
    		}
    	}
		try {
			// The try block keeps an error from an unregistered receiver from stopping cleanup
			// before stop() runs.
			this.unregisterReceiver(this.mEndCallReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		// Releases the player; timeRun's next tick sees null and stops re-posting.
		this.stop();
    	
    }

	private class myhandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			Utils.println("msg.what=======" + msg.what);
			// Message codes from downLoadThread: 0 = target path known, 1 = progress (arg1 bytes
			// so far, arg2 total), 2 = .spx saved, 3 = not .spx, stream it, -1 = no name or an
			// exception. Codes 3 and -1 both fall back to playing url directly. A message that arrives
			// after the screen is destroyed starts nothing.
			if (isDestroyed()) return;
			if (msg.what == 0) {

			}else if (msg.what == 1) {

			} else if (msg.what == 2) {

				handlerspx(msg.obj.toString());
			} else if (msg.what == 3) {

				initvoice();
			} else if (msg.what == -1) {
				
				initvoice();
			}

		}

	}
	
	
	/**
	 * Runs the static decoder's decode off the main thread; an exception thrown here is only
	 * printed.
	 */
	private class MyThread extends Thread {
		@Override
		public void run() {
			try {
				if (speexdec != null)
					speexdec.decode();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
