/*
 * Hosts media picking, camera capture and square cropping for an Activity, and hands the chosen
 * files to the BaseView held in currentface. handlermedia opens a MediaPickerWindow whose
 * selections either go straight to currentface through handlerphoto, handlervideo or handleraudio,
 * or, in crop mode, pass through startPhotoZoom first; handlercamera starts a capture into
 * photopath. Both external activities come back through onActivityResult, which tells them apart
 * by requestCode % 3 and reports each new image by appending it to currentface.selpicarr before
 * calling handlerphoto. The fields comepar, iscut, photopath and crop_path carry state from the
 * launching call to that result, and one static progress dialog is shared by showpro and
 * hideloading.
 */
package com.raltenex.library.publicview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.raltenex.library.R;
import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.module.MediaPickerWindow;
import com.raltenex.library.module.MediaView;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.common.Utils_Image;
import com.raltenex.sdk.obj.Obj_File;
import com.raltenex.sdk.publicview.BaseView;
import com.raltenex.sdk.publicview.Int_alertclick;
import com.raltenex.sdk.publicview.Int_itemselect;
import com.raltenex.sdk.publicview.Int_plsend;
import com.raltenex.sdk.publicview.Int_public;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @Description: Base实现类
 */

public class BasePublic extends Activity implements Int_public {

	public BaseView currentface = null;   //当前window
    private MediaPickerWindow checkphoto = null; //选择相册界面
    private static ProgressDialog mProgressDialog; // 进度条
    private static ProgressBar mypro;    // 进度条
    private static AlertDialog mydialog; // 对话框
    /**
     * Media grid of the open picker, read by the send button and by the item listener; replaced on
     * each handlermedia call.
     */
    private MediaView pv=null;


    /**
     * Caller's request code. Camera launches use it as is and crops use comepar + 1, so
     * onActivityResult sees remainders 0 and 1 of division by 3: comepar 3 gives 3 and 4. A
     * comepar that is not a multiple of 3 lands in another branch.
     */
    private int comepar = 0;

    /**
     * When true, a single chosen or captured image goes to the crop activity instead of being
     * returned directly; video and audio force it to false.
     */
    private boolean iscut = false;
    /**
     * Target file of the latest camera capture, read again when the camera returns; each launch
     * overwrites it.
     */
    private String photopath = "";

    /**
     * Label for the picker title and prompts, set per media type in handlermedia.
     */
    private String typestr="图片";

    /**
     * Whether the picker offers a camera entry; an item click with comepar_media 0 counts as that
     * entry only when this is true.
     */
    private boolean isshowcamera=false;

	@Override
	public void handlerback(boolean ishide) {
		finish();
	}
	/**
	 * Stores comepar and iscut for onActivityResult, then launches the system camera with its
	 * output aimed at a new timestamped PNG. From Android N on, the file is exposed through a
	 * FileProvider with authority packageName + ".fileProvider" and read permission granted; older
	 * versions pass a plain file Uri. Any exception is only printed, so no activity starts and no
	 * result arrives.
	 */
	@Override
	public void handlercamera(int comepar, boolean iscut) {

		this.iscut = iscut;
		this.comepar = comepar;

		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			String photodir = Utils.getDiskPath(this) + "/dradenor/photo/";
			File direc = new File(photodir);
			if (!direc.exists()) direc.mkdirs();
			photopath = photodir + System.currentTimeMillis() + ".png";
			if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.N) {
				Uri uriForFile= FileProvider.getUriForFile(this,this.getPackageName()+".fileProvider",new File(photopath));
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
			}else{
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photopath)));
			}

			startActivityForResult(intent, comepar);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Opens the bottom picker for type 0 (images), 1 (video) or 2 (audio), preselecting the
	 * matching list from currentface; video and audio turn off crop mode and the camera entry.
	 * Results leave through the send button, through an item click in crop mode, or through the
	 * camera entry. Any other type keeps the previous typestr and an empty preselection.
	 */
	@Override
	public void handlermedia(int comepar,int maxnum, boolean iscut,boolean isshowcamera,int type) {

		this.comepar = comepar;
		this.iscut = iscut;
		this.isshowcamera=isshowcamera;

		List<Obj_File> hascutlist = new ArrayList<Obj_File>();

		if(type==0) {
			typestr="图片";
			// hascutlist is currentface's own list object, so the title count starts from what was
			// already chosen.
			if(currentface!=null) hascutlist = currentface.selpicarr;
		}else if(type==1) {
			typestr="视频";
			this.iscut=false;
			this.isshowcamera=false;
			if(currentface!=null) hascutlist = currentface.selvideoarr;
		}else if(type==2) {
			typestr="音频";
			this.iscut=false;
			this.isshowcamera=false;
			if(currentface!=null) hascutlist = currentface.selaudioarr;
		}

		View v = getWindow().getDecorView();
		if (v != null) {
			View vfind=v.findFocus();
			if (vfind != null) {
				int id = vfind.getId();
				// Views without an id (id <= 0) are skipped. The focused view's window token is used
				// to close the soft keyboard.
				if (id > 0) {
					View txt = v.findViewById(id);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(txt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}

		LinearLayout head_view;
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		head_view=(LinearLayout)layoutInflater.inflate(R.layout.head,null);
		TextView p_titleTxt=(TextView)head_view.findViewById(R.id.head_titletxt);

		// With maxnum 9 and 2 preselected items the title reads typestr(2/9); maxnum 0 or less
		// means no limit and shows the label alone.
		if(maxnum>0) p_titleTxt.setText(typestr+"("+hascutlist.size()+"/"+maxnum+")");
		else {
			p_titleTxt.setText(typestr);
		}


		ImageView head_backbtn=(ImageView)head_view.findViewById(R.id.head_backbtn);

		// The back arrow only closes the popup; nothing is reported to currentface.
		head_backbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (checkphoto != null) checkphoto.dismiss();
				checkphoto = null;
			}
		});
		TextView rightBtn = (TextView) head_view.findViewById(R.id.head_rightbtn);
		rightBtn.setText("发送");
		// The send button is made visible only outside crop mode; in crop mode it keeps the
		// layout's own visibility.
		if (!this.iscut) rightBtn.setVisibility(View.VISIBLE);

		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Image crop mode with exactly one selection crops that file, and the cropped
				// image reaches currentface later through onActivityResult. Otherwise the picker's
				// list object itself is assigned to currentface's list for the type and the
				// matching handler gets the stored comepar.
				if (type==0&&BasePublic.this.iscut && pv.selfilearr.size() == 1) {

					Obj_File obj=pv.selfilearr.get(0);

					if (obj!=null&&!obj.getFile_path().isEmpty()) startPhotoZoom(new File(pv.selfilearr.get(0).getFile_path()));
					else Toast.makeText(BasePublic.this, "请选择"+typestr, Toast.LENGTH_LONG).show();

				} else {
					if (currentface != null) {
						if(type==0) {
							currentface.selpicarr = pv.selfilearr;
							currentface.handlerphoto(BasePublic.this.comepar);
						}else if(type==1){
							currentface.selvideoarr = pv.selfilearr;
							currentface.handlervideo(BasePublic.this.comepar);
						}else if(type==2){
							currentface.selaudioarr= pv.selfilearr;
							currentface.handleraudio(BasePublic.this.comepar);
						}

					}
				}
				// The popup is closed after either branch and the reference cleared, so the next
				// handlermedia builds a fresh one.
				if (checkphoto != null) checkphoto.dismiss();
				checkphoto = null;
			}
		});

		checkphoto = new MediaPickerWindow(this, head_view, null,hascutlist,this.isshowcamera,type);

		pv=checkphoto.getmediaview();

		// comepar_media 0 with the camera entry enabled starts a capture; any other click enforces
		// maxnum and, in crop mode, crops as soon as one item is selected.
		pv.setOnImgPickerClickListener(new MediaView.OnImgPickerClickListener() {
			@Override
			public void onItemSelect(Obj_File obj, int comepar_media) {

				if (0 == comepar_media&&BasePublic.this.isshowcamera) {

					// The camera is refused once the limit is reached, e.g. maxnum 3 with 3
					// selected, since a capture would add a fourth.
					if(maxnum>0&&pv.selfilearr.size()>=maxnum){
						Toast.makeText(BasePublic.this, "最多只能选"+maxnum+"个", Toast.LENGTH_LONG).show();
						return;
					}

					if (checkphoto != null) checkphoto.dismiss();
					checkphoto = null;
					// The camera is started with request code 0, and the stored comepar is put
					// back afterwards. Its result is therefore taken as a camera result
					// (0 % 3 == 0) and reported with the stored comepar.
					int keepcomepar = BasePublic.this.comepar;
					handlercamera(0, BasePublic.this.iscut);
					BasePublic.this.comepar = keepcomepar;
				} else {
					// Uses > rather than >=: with maxnum 3, a size of 4 removes the last entry of
					// selfilearr and unmarks obj before warning, while a size of 3 passes.
					if(maxnum>0&&pv.selfilearr.size()>maxnum){
						pv.selfilearr.remove(pv.selfilearr.size()-1);
						obj.setIssel(false);

						Toast.makeText(BasePublic.this, "最多只能选"+maxnum+"个", Toast.LENGTH_LONG).show();
						return;
					}

					if(maxnum>0){
						p_titleTxt.setText(typestr+"("+pv.selfilearr.size()+"/"+maxnum+")");
					}

					// In crop mode the first single selection closes the picker and opens the
					// cropper at once, without waiting for the send button.
					if (BasePublic.this.iscut && pv.selfilearr.size() == 1) {

						if (checkphoto != null) checkphoto.dismiss();
						checkphoto = null;
						if(pv.selfilearr.get(0)!=null&&!pv.selfilearr.get(0).getFile_path().isEmpty())  startPhotoZoom(new File(pv.selfilearr.get(0).getFile_path()));
						else Toast.makeText(BasePublic.this, "请选择"+typestr, Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		// Anchored to the decor view at the bottom centre of the window.
		checkphoto.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);


	}
	/**
	 * This and the other empty Int_public methods in this class do nothing here.
	 */
	@Override
	public void handlerbackobj(String key, Object obj) {}
	@Override
	public void handleralert(String title, String msg, String leftbtn, int comepar, float myscale, String middlebtn, String rightbtn, Int_alertclick binterface) {}

	/**
	 * Builds a list view through Utils_alert and shows it as a dialog at the bottom of the screen.
	 */
	@Override
	public void handlerselview_bottom(String[] titlearr, boolean isradio, int[] selindex, int comepar, Int_itemselect binterface) {

		View selview = Utils_alert.getDialogListView(this, titlearr, isradio, selindex, comepar, binterface);
		Utils_alert.showDialogView(this, selview, Gravity.BOTTOM);
	}
	@Override
	public void handlerpicture(int comepar, int index, boolean isadd) {}
	@Override
	public void handlerarea() {
	}


	/**
	 * The field is static, so one dialog serves every instance: the first call creates and shows
	 * it with the given cancel flag, and later calls only replace the message, ignoring cancel
	 * until hideloading clears it.
	 */
	@Override
	public void showpro(String msg,boolean cancel) {
	
		if(mProgressDialog==null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setOwnerActivity(this);
			mProgressDialog.setCancelable(cancel);
			mProgressDialog.setMessage(msg);
			mProgressDialog.show();
		}else{
			mProgressDialog.setMessage(msg);
		}
		


	}

	@Override
	public void handlersdk(String tag, Object... obj) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

        // Remainder 0 marks a camera return and 1 a crop return; remainder 2 is not handled here.
        int gettype = requestCode % 3;
        if (gettype == 0) {
            //拍照
            try {
                // Outside crop mode the camera result is handled without checking resultCode, so a
                // cancelled capture still reaches this point. Only the img.exists() check below keeps
                // an empty entry out of selpicarr.
                if (iscut) { if (resultCode == RESULT_OK) startPhotoZoom(new File(photopath)); }
                else {
                	
	                // The record is built before the existence check; if the capture file is
	                // missing it is dropped and currentface is not called.
	                Obj_File file=new Obj_File();
	                file.setFile_type(0);
	                // Each entry gets a random 18-character id.
	                file.setFileid(Utils.getRandomString(18));
	                file.setFile_path(photopath);
	                File img = new File(photopath);
		            if (img.exists()){
		                Uri uri = Uri.fromFile(img);
		                // The broadcast asks the media scanner to index the new file.
		                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,uri));
		                
		                // The thumbnail is bounded to 100 dp each way, converted to pixels for
		                // this screen.
		                file.setPicthum(Utils_Image.getDisk_thumBit(photopath,  Utils.dpToPx(this, 100),  Utils.dpToPx(this, 100)));
						file.setAddtime(new Date(img.lastModified()).getTime());
						file.setFilename(img.getName());
	                    file.setFile_size(img.length());


                        if (currentface != null) {
                            currentface.selpicarr.add(file);
                            currentface.handlerphoto(comepar);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //裁剪
        } else if (gettype == 1) {

            Obj_File file=new Obj_File();
            file.setFile_type(0);
            file.setFileid(Utils.getRandomString(18));
            
            // From Android N on, the cropper writes to crop_path through EXTRA_OUTPUT, so the
            // result is read from that file; a 100x100 pixel thumbnail becomes picbit and is
            // passed to savePic, whose returned path is not used. Before N the bitmap comes in the
            // "data" extra and savePic's returned path becomes the file path.
            if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.N) {
	            file.setFile_path(crop_path);

                Bitmap bit = Utils_Image.getDisk_thumBit(crop_path,100,100);
                Utils_Image.savePic(bit,this);
                file.setPicbit(bit);

                File img = new File(crop_path);
                // resultCode is not checked in this branch; only whether a file exists at
                // crop_path decides whether an entry is added.
                if (img.exists()) {
                    Uri uri = Uri.fromFile(img);
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

					file.setAddtime(new Date(img.lastModified()).getTime());
					file.setFilename(img.getName());
	                file.setFile_size(img.length());


                    if (currentface != null) {
                        currentface.selpicarr.add(file);
                        currentface.handlerphoto(comepar);
                    }
                }


            }else{

                // Missing data or extras shows a toast and reports nothing.
                if(data!=null){
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap bit = extras.getParcelable("data");
                        file.setFile_path(Utils_Image.savePic(bit,this));
                        file.setPicbit(bit);
                        File img = new File(file.getFile_path());
                        if (img.exists()) {
        						file.setAddtime(new Date(img.lastModified()).getTime());
        						file.setFilename(img.getName());
        	                    file.setFile_size(img.length());
        	                    if (currentface != null) {
        	                        currentface.selpicarr.add(file);
        	                        currentface.handlerphoto(comepar);
        	                    }
                        }
                    }else Toast.makeText(BasePublic.this, "数据为空", Toast.LENGTH_LONG).show();
                }else Toast.makeText(BasePublic.this, "数据为空", Toast.LENGTH_LONG).show();

            }



        }

    }
	
    /**
     * Output file of the latest crop, chosen in startPhotoZoom and read when a crop returns with
     * requestCode % 3 == 1.
     */
    private String crop_path="";
    
    /**
     * Opens the system crop action on the given file with a 1:1 aspect ratio and 100x100 output,
     * under request code comepar + 1. Output goes to external storage when mounted, else to the
     * app's files dir. If no activity handles the action the exception is printed and no result
     * comes back.
     */
    public void startPhotoZoom(File uri) {
    	
		try {
			String photodir="";
			// If getCanonicalFile throws, crop_path keeps its previous value.
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) photodir = Environment.getExternalStorageDirectory().getCanonicalFile()+ "/dradenor/photo/";
			else photodir = getFilesDir()+ "/dradenor/photo/";
			File direc = new File(photodir);
			if (!direc.exists()) direc.mkdirs();
			crop_path = photodir + System.currentTimeMillis() + ".png";
		} catch (IOException e1) {
			e1.printStackTrace();
		}

        Intent intent = new Intent("com.android.camera.action.CROP");
        // The source is passed as a MediaStore content Uri; getImageContentUri returns null for a
        // file that is neither indexed nor present.
        intent.setDataAndType(getImageContentUri(this, uri), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);

        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.N) {
	        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	        intent.putExtra("scale", true);
	        intent.putExtra("return-data", true);
	        intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(crop_path)));
	        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
	        intent.putExtra("noFaceDetection", true); // no face detection
        }else{
        	intent.putExtra("return-data", true);
        }
        
        try {
            startActivityForResult(intent, comepar + 1);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        
    }

    /**
     * Queries MediaStore for the row whose DATA column equals the absolute path and returns the
     * external images base Uri with that _ID appended, e.g. id 42 gives .../media/42. With no
     * match, an existing file is inserted as a new row and its Uri returned; otherwise null.
     */
    private Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor =  context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    
	/**
	 * Dismisses the shared dialog and clears the field, so the next showpro creates a new one.
	 */
	public void hideloading() {
		
		if(mProgressDialog!=null){
			mProgressDialog.dismiss();
			mProgressDialog=null;
		}


	}
	
	 @Override
	protected void onResume() {
		 super.onResume();
		 // Forwards the resume to currentface when one is set.
		 if(currentface!=null) currentface.OnResume();
	}
	@Override
	protected void onDestroy() {
		// As the dialog is static, only the activity that owns it dismisses it here; one owned by
		// another activity is left alone.
		if(mProgressDialog!=null&&mProgressDialog.getOwnerActivity()==this) hideloading();
		super.onDestroy();
	}
	@Override
	public boolean handlerlogin(int comepar, Object... obj) {
		return false;
	}
	@Override
	public void showpl(String title, int type, int comepar, Int_plsend pl) {}





}
