/*
 * Lets the user answer a reward post with a text description and an optional photo, then submits
 * both with RewardPartionRequest. The post id, whether a photo is required (bimage is 1) and any
 * preselected file all come in through the intent. Photos are chosen in RewardAndSetSelectPhotos.
 * onResume then takes the last bitmap in the static Bimp.tempSelectBitmap list, writes it to a
 * JPEG file held in img and shows a rounded preview. The back button, the back key, removing the
 * photo and a successful send all clear that list, so an old selection does not come back on a
 * later resume.
 */
package com.dorlalor.edu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorlalor.http.EnigmaHttpCallback;
import com.dorlalor.http.RewardPartionRequest;
import com.dorlalor.sqlite.InfoDao;
import com.dorlalor.utils.Bimp;
import com.dorlalor.utils.GetToast;
import com.dorlalor.view.RewardParticipateDialog;
import com.dorlalor.vo.BaseData;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Random;

/**
 * 参与悬赏详情界面
 */
public class RewardParticipateActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Null means no photo. When bimage is 1, a null value makes the send button show the dialog
	 * instead of sending.
	 */
	private File img; // 上传的图片
	/**
	 * Sensitive words read from InfoDao in onLoadDatas. This list must be loaded before a send,
	 * because every entry is masked in the answer text.
	 */
	private List<String> queryWords;
	private TextView iv_back;
	private TextView iv_ok;
	private EditText ed_content;
	private ImageView iv_deltet;
	private ImageView iv_photo;
	/**
	 * 1 when the post requires a photo. It defaults to 0 when the intent has no such extra.
	 */
	private int bimage;
	private String id;
	private final int CAREMA_REQUEST = 3;
	@Override
	protected int getContentViewId() {
		return R.layout.activity_reward_participate;
	}

	@Override
	protected void initViews() {
		id = getIntent().getStringExtra("id");
		bimage = getIntent().getIntExtra("bimage", 0);
		img=(File) getIntent().getSerializableExtra("output");
		iv_back = (TextView) findViewById(R.id.reward_details_iv_back);
		iv_ok = (TextView) findViewById(R.id.reward_details_iv_ok);
		ed_content = (EditText) findViewById(R.id.reward_details_ed_content);
		iv_deltet = (ImageView) findViewById(R.id.reward_iv_delete);
		iv_photo = (ImageView) findViewById(R.id.reward_iv_photo);
		
		iv_back.setOnClickListener(this);
		iv_deltet.setOnClickListener(this);
		iv_ok.setOnClickListener(this);
		iv_photo.setOnClickListener(this);
		
		//输入达到200字时弹出提示
		ed_content.addTextChangedListener(new TextWatcher() {
			 
		    @Override
		    public void onTextChanged(CharSequence s, int start, int before, int count) {
		        
		    }
		 
		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		        
		    }
		 
		    @Override
		    public void afterTextChanged(Editable s) {
		        // Fires only when the length equals exactly 200, so the toast appears once on
		        // reaching that length, not on every later edit.
		        if (ed_content.getText().length() == 200) {
		            toast("参与悬赏字数不能多于200个字");
		        }
		    }
		});

	}

	@Override
	protected void onLoadDatas() {
		InfoDao dao=new InfoDao(this);
		queryWords = dao.queryWords();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.reward_details_iv_back:
			Bimp.tempSelectBitmap.clear();
			finish();
			break;
		case R.id.reward_details_iv_ok:
			// With a photo required but none chosen, nothing is sent. The dialog's callback opens
			// the photo picker instead.
			if(bimage==1&&img==null){
				RewardParticipateDialog myDialog = new RewardParticipateDialog(this);
				myDialog.setDialogCallback(dialogcallback);
				myDialog.show();
			}else{
			    
	        String content = ed_content.getText().toString().trim();
	        // Masking works on the trimmed text. The emptiness test below reads the field again,
	        // so an answer made only of sensitive words still counts as non-empty and is sent as
	        // asterisks.
	        if(content.toString().trim().length()!=0){

	            //替换敏感词
	            for(int i=0;i<queryWords.size();i++){
	                // Each word is matched as plain text. Every match becomes
	                // "***".
	                content = content.replace(queryWords.get(i), "***");
	            }
	        }
			if (ed_content.getText().toString().trim().equals("")) {
				new GetToast(this).showToast("参与描述内容不能为空");
			} else {
				RewardPartionRequest rpr = new RewardPartionRequest();
				rpr.send(id, content,img, new EnigmaHttpCallback() {

					@Override
					public void onSuccess(String result) {
					// A result of 0 means success. The post id goes back to the caller with result
					// code 1, and the selection list is emptied before the screen finishes. Any
					// other result shows the server's error message and keeps the screen open.
					BaseData dd = JSONObject.parseObject(result, BaseData.class);
						if(dd.getResult()==0){
							System.out.println();
							 setResult(1, new Intent().putExtra("id", id)); 
							 toast("参与成功");
							 if (Bimp.tempSelectBitmap.size() != 0)
								   {
									   Bimp.tempSelectBitmap.clear();
								   }
							 finish();
						}else{
							toast(dd.getErrormsg());
						}

					}

					@Override
					public void onFailure(String msg) {
						toast("参与失败请稍后重试");
					}

				});
	
			}
			}
			break;
		case R.id.reward_iv_delete:
			// Resets the preview, img and the selection list together, so onResume cannot restore
			// the removed photo.
			iv_photo.setImageResource(R.drawable.iv_photo_add);
			img=null;
			iv_deltet.setVisibility(View.GONE);
			Bimp.tempSelectBitmap.clear();
		case R.id.reward_iv_photo:
			if(img==null){
				Intent intent = new Intent(mActivity,
						RewardAndSetSelectPhotos.class);
				intent.putExtra("participate", true);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 需要上传图片时弹出的对话框回调
	 */
	RewardParticipateDialog.Dialogcallback dialogcallback = new RewardParticipateDialog.Dialogcallback() {
		@Override
		public void dialogdo() {
			// Opens the picker only while no photo is set. If a photo is already set, confirming
			// the dialog does nothing.
			if(img==null){
				Intent intent = new Intent(mActivity,
						RewardAndSetSelectPhotos.class);
				intent.putExtra("participate", true);
				startActivity(intent);
			}
		}
	};
	
	@Override
	protected void onResume() {
		 super.onResume();
	        // Reports this screen to the analytics agent. The matching pause call is in onPause.
	        MobclickAgent.onResume(this);
		// Only the last bitmap in the list is used. For example, with three entries, index 2 is
		// saved and shown. Every resume with a non-empty list writes a new file and replaces img.
		if (Bimp.tempSelectBitmap.size() != 0) {
			img = saveBitmapFile(Bimp.tempSelectBitmap.get(
					Bimp.tempSelectBitmap.size() - 1).getBitmap());
			Bitmap bitmap=Bimp.tempSelectBitmap.get(
					Bimp.tempSelectBitmap.size() - 1).getBitmap();
			// 图片内容
			iv_photo.setImageBitmap(Bimp.tempSelectBitmap.get(
					Bimp.tempSelectBitmap.size() - 1).getBitmap());
			iv_photo.setImageBitmap(toRoundCorner(bitmap, 15));
			iv_deltet.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 调用系统函数保存bitmap生成文件 File
	 * @param bitmap
	 * @return file
	 */
	public File saveBitmapFile(Bitmap bitmap){
		// The file name is a random number from 0 to 99999 in the external storage root, e.g.
		// 4821.JPEG. The bitmap is written as a JPEG at quality 100.
		Random random = new Random();
		int i = random.nextInt(100000);
		File file=new File(Environment.getExternalStorageDirectory()+"/"+i+".JPEG");
		try {
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);  
			bos.flush();  
			bos.close();  
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}
	 /**
     * 处理圆角
     * 
     * @param bitmap
     * @param pixels
     * @return
     */
    public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
        // A null input gives null. Otherwise the result has the same width and height as the
        // input.
        if (bitmap == null)
            return null;

        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (result != null) {
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF rectF = new RectF(rect);
            float roundPx = pixels;

            paint.setAntiAlias(true);
            // Clears the canvas to fully transparent, so the corners outside the rounded rectangle
            // stay see-through.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(0xff424242);
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

            // SRC_IN keeps the photo's pixels only where the rounded rectangle was drawn. The grey
            // colour acts only as a mask and never shows. For example, with pixels set to 15, each
            // corner is cut to a 15-pixel radius.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
        }
        return result;

    }
	/**
	 * 返回键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key empties the selection list, as the top-bar back button does, before the key
		// is passed on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Bimp.tempSelectBitmap.clear();
		}
		return super.onKeyDown(keyCode, event);
	};
	
	
	 @Override
	    public void onPause() {
	        super.onPause();
	        MobclickAgent.onPause(this);
	    }
}
