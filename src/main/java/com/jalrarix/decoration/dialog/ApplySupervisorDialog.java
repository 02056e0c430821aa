/*
 * Dialog that lets the user pick an appointment date for a supervision and submit it to the
 * server. Tapping the date field opens a date picker that writes the chosen date into the field.
 * Tapping the apply button first checks that a date is set and is not earlier than the current
 * time, then posts customer_id, s_id and the date. On success the listener given to show(listener)
 * hears true and the dialog closes; otherwise a result toast is shown.
 */
package com.jalrarix.decoration.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.model.SimpleModel;
import com.jalrarix.decoration.model.Supervision;
import com.jalrarix.decoration.net.HttpAsyncTask;
import com.jalrarix.decoration.net.NetUtils;
import com.jalrarix.decoration.utils.Api;
import com.jalrarix.decoration.utils.Constants;
import com.jalrarix.decoration.utils.ReflectUtil;
import com.jalrarix.decoration.utils.Utils;

import java.util.Calendar;
import java.util.Date;

public class ApplySupervisorDialog extends Dialog implements android.view.View.OnClickListener {

	private Context context;
	private TextView apply_time;
	private TextView btn_apply;
	private SimpleModel sm;
	private Supervision supervision;
	private OnApplySupervisorListener listener;

	public ApplySupervisorDialog(Context context,Supervision supervision) {
		super(context, R.style.DialogTheme);
		this.context = context;
		this.supervision=supervision;
	}

	public void show(OnApplySupervisorListener listener) {
		this.listener = listener;
		this.show();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_apply_supervisor);
		// The width is the screen width less 60 pixels, so 1080 becomes 1020; the height follows
		// the content.
		getWindow().setLayout(Utils.getScreenW(context) - 60, ViewGroup.LayoutParams.WRAP_CONTENT);
		initView();
	}

	private void initView() {
		apply_time=(TextView)findViewById(R.id.apply_time);
		apply_time.setOnClickListener(this);
		btn_apply=(TextView)findViewById(R.id.btn_apply);
		btn_apply.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.apply_time:
			chooseTime();
			break;

		case R.id.btn_apply:

			applyRequest();

			break;

		}
	}

	private void applyRequest() {
		String apply_date=apply_time.getText().toString();
		// An empty field means no date has been picked yet, so a toast asks for one and nothing is
		// sent.
		if(Utils.isEmpty(apply_date)){
			Toast.makeText(context, "请选择预约时间", Toast.LENGTH_SHORT).show();
		}else{
			// The current time is formatted and parsed back so that both sides pass through
			// StrToCalendar the same way. A chosen date is too early only when its millis are
			// strictly less, so an equal value is accepted.
			String cur_date=Utils.DATE_FORMATER.format(new Date());
			Calendar cur_c=Utils.StrToCalendar(cur_date);
			Calendar choose_c=Utils.StrToCalendar(apply_date);
			if(choose_c.getTimeInMillis()<cur_c.getTimeInMillis()){
				Toast.makeText(context, "预约时间不能小于当前时间", Toast.LENGTH_SHORT).show();
			}else{

				String url = "http://jk.decoration.example/supervisorAction_apply.action";

				HttpDatas httpDatas = new HttpDatas(url, true);
				httpDatas.putParam("customer_id", supervision.getCustomer_id());
				httpDatas.putParam("s_id", supervision.getS_id());
				httpDatas.putParam("apply_date", apply_date);

				NetUtils.sendRequest(httpDatas, context, Constants.LOADING_TXT, new HttpAsyncTask.TaskCallBack() {

					@Override
					public void beforeTask() {

					}

					@Override
					public int excueHttpResponse(String response) {
						try {
							// The reply is copied into sm. A parse failure maps to 500,
							// Api.SUCCESS maps to 2000, and any other result is parsed as the
							// numeric code that afterTask passes to showResultToast.
							sm = ReflectUtil.copy(SimpleModel.class,new JSONObject(response));
						} catch (Exception e) {
							e.printStackTrace();
							return 500;
						}
						String retcode = sm.getResult();
						return Api.SUCCESS.equals(retcode) ? 2000 : Integer.parseInt(retcode);
					}

					@Override
					public void afterTask(int code) {
						switch (code) {
						case 2000:
							// The listener is null when the dialog was opened with plain show();
							// the dialog still closes.
							if(listener!=null){
								listener.onChooseFinish(true);
							}
							close();
							break;
						default:
							MyApplication.showResultToast(code, context);
							break;
						}
					}

				});
			}
		}
	}

	private void chooseTime() {
		// The picker opens on today's year, month and day.
		Calendar c=Calendar.getInstance();
		int year=c.get(Calendar.YEAR);
		int month=c.get(Calendar.MONTH);
		int day=c.get(Calendar.DAY_OF_MONTH);
		CustomDatePickerDialog datePicker=new CustomDatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// The picker's month is zero-based, so it is shifted by one: month index 2 and day
				// 5 write year-3-5, with no zero padding.
				apply_time.setText(year+"-"+(monthOfYear+1)+"-"+ dayOfMonth);

			}
		}, year, month, day);
		datePicker.show();
	}


	private void close() {
		this.dismiss();
	}

	public interface OnApplySupervisorListener {
		public void onChooseFinish(boolean isSuccess);
	}
}
