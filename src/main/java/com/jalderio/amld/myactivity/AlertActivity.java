/*
 * Shows an alert that can appear over the lock screen, titled with the app name from UnityPlugin,
 * with a list and two buttons. onCreate inflates the layout and finds views by resource name
 * through NotificationHelper, then builds the list. onResume rebuilds the list and starts a
 * HomeWatcherReceiver, which onPause stops. OK or a list row finishes the alert and opens
 * UnityTestActivity, while the close button ends the process.
 */
package com.jalderio.amld.myactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jalderio.amld.plugin.UnityPlugin;
import com.jalderio.amld.util.HomeWatcherReceiver;
import com.jalderio.amld.util.Logger;
import com.jalderio.amld.util.NotificationHelper;
import com.jalderio.amld.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AlertActivity extends Activity implements
		android.view.View.OnClickListener, HomeWatcherReceiver.OnHomePressedListener {

	private ListView listView;
	private TextView titleText;

	private Button okBtn;
	private ImageButton closeBtn;
	final int maxMsgLength = 55;

	private HomeWatcherReceiver mHomeWatcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window win = getWindow();

		// Any exception while building the view ends the whole process through System.exit(0), not
		// only this activity.
		try {
			// 锁屏时也显示弹窗
			win.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
					| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

			this.setContentView(NotificationHelper.GetLayoutIdByName(
					"mine_alert_layout", this));

			titleText = (TextView) this.findViewById(NotificationHelper
					.GetIdByName("alertTitle", this));
			titleText.setText(UnityPlugin.GetAppname(this));
			okBtn = (Button) findViewById(NotificationHelper.GetIdByName(
					"alert_ok_btn", this));
			okBtn.setOnClickListener(this);
			okBtn.getBackground().setAlpha(255);
			closeBtn = (ImageButton) findViewById(NotificationHelper
					.GetIdByName("alert_close_btn", this));
			closeBtn.setOnClickListener(this);
			closeBtn.getBackground().setAlpha(255);
			listView = (ListView) findViewById(NotificationHelper.GetIdByName(
					"lv", this));
			F_RefreshList();
		} catch (Exception e) {
			Logger.d("弹窗失败，关掉窗口", false);
			System.exit(0);
		}
	}

	/**
	 * Builds a new SimpleAdapter on each call, which maps each row's title, msg and time keys onto
	 * the three text views of the row layout, then sizes the list. It runs from onCreate and again
	 * on every onResume.
	 */
	void F_RefreshList() {
		SimpleAdapter adapter = new SimpleAdapter(this, getData(),
				NotificationHelper.GetLayoutIdByName("mine_mgame_vlist", this),
				new String[] { "title", "msg", "time" }, new int[] {
						NotificationHelper.GetIdByName("title_txt", this),
						NotificationHelper.GetIdByName("info_txt", this),
						NotificationHelper.GetIdByName("time_txt", this) });
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// This must follow setAdapter, because the height is read from the adapter now attached.
		F_SetListViewHeight();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Same path as the OK button: finish the alert, then start the game activity with
				// NEW_TASK and CLEAR_TOP.
				finish();
				Intent intent = new Intent(AlertActivity.this,UnityTestActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}

		});
	}

	/**
	 * Sets the list height to the summed height of at most three rows plus 10 dp. For example,
	 * five 60 px rows give 180 px plus 10 dp converted by Util.dip2px.
	 */
	void F_SetListViewHeight() {
		// 动态改变 ListView 的高度
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		//最多显示3条
		int count = adapter.getCount();
		if (count > 3){
			count = 3;
		}
		int totalHeight = 0;
		for (int i = 0; i < count; i++) {
			View listItem = adapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			// A zero spec is UNSPECIFIED with size 0, so this repeats the measure call above.
			listItem.measure(0, 0);
			// 计算所有子项的高度和
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + Util.dip2px(this, 10);
		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	/**
	 * Returns a new list with no rows, so the adapter is empty and the height comes out as the 10
	 * dp padding alone.
	 */
	private List<Map<String, Object>> getData() {

		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

		return data;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new watcher is made on each resume, and onPause reads this field, which the lifecycle
		// fills before any pause.
		mHomeWatcher = new HomeWatcherReceiver(this);
		mHomeWatcher.setOnHomePressedListener(this);
		mHomeWatcher.startWatch();
		F_RefreshList();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mHomeWatcher.setOnHomePressedListener(null);
		mHomeWatcher.stopWatch();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super skips Activity's default key handling, so keys
		// such as Back are not acted on here.
		return false;
	}

	@Override
	public void onClick(View v) {
		// 清除锁屏显示相关的窗口标志
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		// System.exit(0) ends the whole process, including any game activity, rather than
		// finishing only this alert.
		if (v == closeBtn) {
			System.exit(0);
		} else if (v == okBtn) {
			this.finish();

				//启动游戏主界面
			Intent intent = new Intent(this,UnityTestActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

	/**
	 * Home, pressed or long-pressed, only finishes the alert and does not open the game.
	 */
	@Override
	public void onHomePressed() {
		finish();
	}


	@Override
	public void onHomeLongPressed() {
		finish();
	}

}
