/*
 * Shows the images in the "face" asset folder as a seven-column grid of 30dp icons with pure white
 * pixels made transparent. Each constructor lists the asset names into facearr, and the adapter
 * reads that same list to load each cell's image on demand. A tap gives the chosen file name to
 * OnFaceSelectListener when one is set; otherwise it turns the name into styled text through
 * Utils.getSsbEdit and puts it into the focused EditText of the host Activity, replacing any
 * selection, so that path needs an Activity context.
 */
package com.raltenex.library.module;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raltenex.sdk.common.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * @className FQ_FaceView
 * @description 表情选择View
 */
public class FQ_FaceView extends LinearLayout {
	
	/**
	 * Every constructor fills this list from the "face" asset folder.
	 */
	ArrayList<String> facearr = new ArrayList<String>();
	private Context context;
	
	public FQ_FaceView(Context context) {
		super(context);
		this.context = context;
		loadFaces();
		initView();
	}

	public FQ_FaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		loadFaces();
		initView();
	}
	
	public FQ_FaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		loadFaces();
		initView();
	}

	/**
	 * A failed listing is printed and leaves facearr empty, so the grid shows nothing.
	 */
	private void loadFaces() {
		try {
			String[] faces = context.getAssets().list("face");
			for (int i = 0; i < faces.length; i++) {
				facearr.add(faces[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		GridView faceView = new GridView(context);
		faceView.setNumColumns(7);
		addView(faceView);
		// The adapter keeps this same list object, so grid positions index facearr directly in the
		// click handler.
		faceView.setAdapter(new adapter(context, facearr));
		faceView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The listener is read at tap time, so it may be set after construction.
				if (listener != null) {
					listener.OnSelect(facearr.get(position));
				} else {
					Window window=((Activity) context).getWindow();
					View v = window.getDecorView();
					View focused = v.findFocus();
					// No focus gives 0 and a view without an id gives View.NO_ID, which is -1, so
					// both fail the positive-id test and the tap does nothing.
					int focusid = focused != null ? focused.getId() : 0;
					if (focusid>0 && window.getDecorView().findViewById(focusid) instanceof EditText){
						//获得焦点的控件
						EditText text=(EditText) window.getDecorView().findViewById(focusid);
						if (text!=null){
							SpannableStringBuilder ssb=Utils.getSsbEdit(text, facearr.get(position), context);//解析成表情
							
							 //删除选中内容
			                int start = Selection.getSelectionStart(text.getText());
			                // With a selection from 2 to 5, the three characters are removed and
			                // the selection collapses to 2, so the insert lands where the
			                // selection began; with no selection it lands at the cursor.
			                int end = Selection.getSelectionEnd(text.getText());
			                if (start!=end){
			                	text.getText().replace(start, end, "");
			                }
							
			                //插入
			                int index = Selection.getSelectionEnd(text.getText());
			                text.getText().insert(index, ssb);
						}
					}
				}
			}
		});
	}
	
	/**
     * 将Bitmap中所有指定颜色值的像素设定为透明
     * @param tc     要设定为透明的颜色值
     */
    public Bitmap eraseColor(Bitmap bitmap, int tc) {  
        // 获取原图片的宽和高  
        int width = bitmap.getWidth();  
        int height = bitmap.getHeight();  
  
        // 创建与原图宽高一致的新图片  
        Bitmap mbitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        
        // One int per pixel, row by row with stride width: a 3 by 2 bitmap gives six entries,
        // index y*3+x.
        int[] pix = new int[width * height];  
        bitmap.getPixels(pix, 0, width, 0, 0, width, height);  
        
        for (int i = 0; i < width * height; i++) {  
        	//如果该像素的颜色值等于指定颜色，则修改为透明
            if (pix[i] == tc)  {
            	// Only exact matches clear, so near-white stays; a match becomes 0, fully
            	// transparent black.
            	pix[i] = 0;
            }
        }
        
        mbitmap.setPixels(pix, 0, width, 0, 0, width, height);  
        return mbitmap;  
    }
	
    
    
    
    /**
     * getItem and getItemId carry no data, so facearr is indexed by position instead.
     */
    public class adapter extends BaseAdapter {
		
    	private ArrayList<String> listarr;
    	private Context context;
    	
    	public adapter(Context context, ArrayList<String> list) {
    		listarr = list;
    		this.context = context;
		}

		@Override
		public int getCount() {
			return listarr.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHodler hodler = null;
			View view = null;
			// New cells get a padded, centered layout holding a 30dp image, with the holder in the
			// tag so recycled cells reuse it.
			if (convertView == null) {
				hodler = new ViewHodler();
				LinearLayout linearLayout = new LinearLayout(context);
				view = linearLayout;
				linearLayout.setPadding(Utils.dpToPx(context, 10), Utils.dpToPx(context, 10), 
						Utils.dpToPx(context, 10), Utils.dpToPx(context, 10));
				linearLayout.setGravity(Gravity.CENTER);
				
				ImageView face = new ImageView(context);
				LayoutParams layoutParams = new LayoutParams(Utils.dpToPx(context, 30), Utils.dpToPx(context, 30));
				face.setLayoutParams(layoutParams);
				linearLayout.addView(face);
				hodler.face = face;
				view.setTag(hodler);
			} else {
				hodler = (ViewHodler) convertView.getTag();
				view = convertView;
			}
			// The image is opened, decoded and whitened again on every call, recycled cells
			// included; nothing is cached.
			try {
				InputStream inputStream = context.getAssets().open("face/" + listarr.get(position));
				Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
				Bitmap noColorBitmap = eraseColor(bitmap, Color.WHITE);
				hodler.face.setImageBitmap(noColorBitmap);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			return view;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}
		
	}

	class ViewHodler {
		ImageView face;
	}
	
	/**表情选择监听*/
	public interface OnFaceSelectListener {
		void OnSelect(String str);
	}
	private OnFaceSelectListener listener;
	public void setOnFaceSelectListener(OnFaceSelectListener listener) {
		this.listener = listener;
	}

}
