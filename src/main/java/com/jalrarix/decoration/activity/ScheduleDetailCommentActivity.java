/*
 * Lets the user write a comment or complaint about one schedule, attach up to five photos and
 * submit it to the server. The schedule id comes from the launching intent. The chosen photos live
 * in the shared Global.SelectedImage list, which initView resets and onActivityResult appends to,
 * and onResume redraws the grid from that list each time the screen returns. Submitting first
 * uploads any photos through MyApplication and only then posts the comment with the uploaded image
 * records, so request runs either directly or from the upload callback. On success it raises
 * Global.SCHEDULE_DETAIL_UPDATE_FLAG and closes.
 */
package com.jalrarix.decoration.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalrarix.decoration.R;
import com.jalrarix.decoration.adapter.EditCommentImageGridAdapter;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.dialog.PhotoDialog;
import com.jalrarix.decoration.entity.DecorationImage;
import com.jalrarix.decoration.entity.ImageItem;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.model.Simage;
import com.jalrarix.decoration.model.SimpleModel;
import com.jalrarix.decoration.net.HttpAsyncTask;
import com.jalrarix.decoration.net.NetUtils;
import com.jalrarix.decoration.utils.Api;
import com.jalrarix.decoration.utils.Constants;
import com.jalrarix.decoration.utils.Global;
import com.jalrarix.decoration.utils.ReflectUtil;
import com.jalrarix.decoration.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *施工节点发布评论或投诉
 */
public class ScheduleDetailCommentActivity extends BaseActivity  implements View.OnClickListener{
	private TextView text_title_id,tv_right,comment_tv,complain_tv;
	private ImageView back_btn;
	private EditText content_txt;
	private GridView noScrollgridview;
	private EditCommentImageGridAdapter adapter;
	private MyApplication mMyApplication;
	/**
	 * Holds the parsed submit response; it is written in excueHttpResponse and read right after in
	 * the same method.
	 */
	private SimpleModel sm;
	/**
	 * Grid items rebuilt in onResume: one decoded bitmap for each selected image, plus possibly a
	 * trailing null entry.
	 */
	private List<Bitmap> list;
	/**
	 * Photo path reported by the PhotoDialog listener, kept until onActivityResult adds it to the
	 * selection.
	 */
	private String path;
	private String comment_type="1";//1评论、2吐槽
	private String schedule_id;
	/**
	 * Cap on attached photos; it is passed to PhotoDialog with the current count, and onResume
	 * uses it to decide whether a null slot is appended.
	 */
	private int maxNum=5;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_detail_comment);
		schedule_id=getIntent().getStringExtra("schedule_id");
		initView();
	}
	private void initView() {
		// Each new screen starts with an empty shared selection, so photos chosen on an earlier
		// visit are not carried over.
		Global.SelectedImage = new ArrayList<Simage>();
		noScrollgridview=(GridView)findViewById(R.id.noScrollgridview);
		adapter=new EditCommentImageGridAdapter(this);
		noScrollgridview.setAdapter(adapter);
		text_title_id=(TextView)findViewById(R.id.text_title_id);
		back_btn=(ImageView)findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		text_title_id.setText("发布评论");
		tv_right=(TextView)findViewById(R.id.include_id).findViewById(R.id.text_area_id);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("提交");
		tv_right.setOnClickListener(this);
		comment_tv=(TextView)findViewById(R.id.comment_tv);
		comment_tv.setOnClickListener(this);
		complain_tv=(TextView)findViewById(R.id.complain_tv);
		complain_tv.setOnClickListener(this);
		content_txt=(EditText)findViewById(R.id.content_txt);
		mMyApplication=(MyApplication)getApplication();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Android delivers onActivityResult before onResume, so a photo that was just taken is
		// already in the selection when this rebuild runs.
		list=new ArrayList<Bitmap>();
		for (Simage si : Global.SelectedImage) {
			list.add(Utils.convertToBitmap(si.getImagepath(), Utils.dip2px(this, 100), Utils.dip2px(this, 100)));
		}
		// Example: with 3 photos the list holds 3 bitmaps and one null, 4 items; at 5 photos no
		// null is added, so the grid has exactly 5.
		if(Global.SelectedImage.size() < maxNum){
			list.add(null);
		}
		adapter.setItems(list);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.text_area_id://发布
			uploadImg();
			break;
		case R.id.comment_tv:
			comment_type="1";
			comment_tv.setBackgroundResource(R.drawable.category_selected);
			complain_tv.setBackgroundResource(R.drawable.category_unselect);
			break;
		case R.id.complain_tv:
			comment_type="2";
			complain_tv.setBackgroundResource(R.drawable.category_selected);
			comment_tv.setBackgroundResource(R.drawable.category_unselect);
			break;

		default:
			break;
		}
	}

	private void uploadImg() {
		// Without photos the upload step is skipped and the comment is posted with an empty
		// img_list.
		if (Global.SelectedImage!= null && Global.SelectedImage.size() > 0) {
			List<ImageItem> imgList = new ArrayList<ImageItem>();
			for (Simage si : Global.SelectedImage) {
				ImageItem imageItem = new ImageItem();
				imageItem.setImagePath(si.getImagepath());
				imgList.add(imageItem);
			}
			try {
				mMyApplication.postDecorationImg(imgList,
						new MyApplication.ImgCallback() {

							@Override
							public void result(
									ArrayList<DecorationImage> uploadedImages) {
								// The comment is posted only after the upload finishes, so it can
								// carry the image records returned for the uploaded files.
								request(uploadedImages);
							}

							@Override
							public void badResult() {
								Toast.makeText(ScheduleDetailCommentActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
							}
						}, this, true, 0);

			} catch (Exception e) {
			}
		} else {
			request(null);
		}
	}
	private void request(ArrayList<DecorationImage> uploadedImages) {
		String content =content_txt.getText().toString();
		// When photos are selected, this check runs only after their upload has completed, because
		// request is reached from the upload callback.
		if(Utils.isEmpty(content)){
			Toast.makeText(this, "请填写您的宝贵意见哦", Toast.LENGTH_SHORT).show();
		}else{
			// Stays empty when there are no uploaded images; otherwise it holds the Gson JSON
			// array of DecorationImage objects.
			String img_list="";
			if(uploadedImages!=null && uploadedImages.size()>0){
				Gson gson = new Gson();
				img_list=gson.toJson(uploadedImages);
			}
			String url="http://jk.decoration.example/commentAction_addComment.action";
			HttpDatas httpDatas = new HttpDatas(url,true);
			httpDatas.putParam("type", comment_type);
			httpDatas.putParam("schedule_id", schedule_id);
			httpDatas.putParam("img_list", img_list);
			httpDatas.putParam("content", content);
			NetUtils.sendRequest(httpDatas, this, Constants.LOADING_TXT, new HttpAsyncTask.TaskCallBack() {
				
				@Override
				public void beforeTask() {
				}
				
				@Override
				public int excueHttpResponse(String response) {
					try {
						sm=ReflectUtil.copy(SimpleModel.class,
								new JSONObject(response));
					} catch (Exception e) {
						e.printStackTrace();
						// A response that cannot be parsed becomes code 500, which afterTask
						// handles in its default branch.
						return 500;
					}
					String result=sm.getResult();
					// The success marker maps to 2000, and any other result string is read as a
					// numeric code; for example, a result of "7" yields 7 and goes to
					// showResultToast.
					return Api.SUCCESS.equals(result) ? 2000 : Integer.parseInt(result);
				}
				
				@Override
				public void afterTask(int code) {
					switch (code) {
					case 2000:
						Toast.makeText(ScheduleDetailCommentActivity.this,"评论发布成功", Toast.LENGTH_SHORT).show();
						// The shared flag is set before finish, so it is already true when the
						// previous screen comes back to the front.
						Global.SCHEDULE_DETAIL_UPDATE_FLAG=true;
						finish();
						break;

					default:
						MyApplication.showResultToast(code, ScheduleDetailCommentActivity.this);
						break;
					}
				}
			});
		}
	}
	
	
	/**修改图片*/
	public void modifyImg() {
		// The dialog gets the cap and the number of photos already chosen; the listener only
		// records the path, and the image joins the selection later in onActivityResult.
		PhotoDialog picDialog = new PhotoDialog(
				this,maxNum,Global.SelectedImage.size());
		picDialog.show(new PhotoDialog.OnTakePhotoListener() {
			@Override
			public void onTakePhoto(String photoPath) {
				path= photoPath;
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with RESULT_OK adds the photo, using the path captured by modifyImg;
		// a cancelled capture leaves the selection unchanged.
		if(requestCode==1 && resultCode==RESULT_OK){
			Simage si=new Simage();
			si.setImagepath(path);
			Global.SelectedImage.add(si);
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
