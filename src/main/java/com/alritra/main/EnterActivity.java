/*
 * Shows a privacy-consent screen on first launch and then hands control to GameActivity. onCreate
 * sets up a fullscreen window, inflates the layout and reads a string flag from the
 * "SAVE_PRICAVY_STATE" preferences. If the flag is "true" it forwards at once; otherwise findViews
 * wires the checkbox and the reject and accept buttons, and turns the agreement titles in two text
 * views into clickable spans. Tapping a title calls jump2H5, which swaps the dialog for an
 * in-layout WebView until the close icon swaps it back. Accepting with the box ticked saves the
 * flag, so later launches skip the dialog.
 */
package com.alritra.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.chinesechess.mi.R;
import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.libs.game.tools.AlritraToast;

public class EnterActivity extends Activity {
	/**
	 * Log tag shared by the lifecycle methods; it is public and not final, so other code can read
	 * or reassign it.
	 */
	public static String TAG = "EnterActivity";
	private String mPermissions[] = {"android.permission.WRITE_EXTERNAL_STORAGE"};
	/**
	 * Checkbox state: findViews resets it to false, each tap on iv_accepted flips it, and the
	 * accept button refuses to proceed while it is false.
	 */
	private boolean mbUserAccepted = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppContext ins = AppContext.getIns();
		// Returning here skips setContentView, so the activity stays open but blank when no
		// AppContext instance exists.
		if(ins == null) return;
		// Runs only on API 28+ and only when the device does not report both a notch and an open
		// notch switch; short-edges cutout mode lets content draw into the cutout area.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !(ins.isNotchInScreen() && ins.isNotchSwitchOpen())){
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			getWindow().setAttributes(lp);

			int uiFlag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			getWindow().getDecorView().setSystemUiVisibility(uiFlag);

			//添加全屏标志
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

			//添加 FLAG_TRANSLUCENT_NAVIGATION 和 FLAG_TRANSLUCENT_STATUS 标志
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		// hideNavigationBar repeats the notch check, so on notch devices with the switch open
		// neither block changes the window.
		hideNavigationBar();
		Log.i(TAG,">>>onCreate");
		setContentView(R.layout.activity_enteractivity);
		// The flag is stored as the string "true" or "false", not as a boolean; a missing key
		// reads as "false", so a first launch shows the dialog.
		SharedPreferences sp = getSharedPreferences("SAVE_PRICAVY_STATE", Context.MODE_PRIVATE);
		String privacyClickState = sp.getString("privacyClickState", "false");
		if ("true".equals(privacyClickState)){
			// goToGameActivity calls finish(), so the consent views are never wired on this path.
			goToGameActivity();
		}else{
			findViews();
		}

	}
	/**
	 * On KitKat and later the immersive-sticky flag makes swiped-in bars hide again; from Ice
	 * Cream Sandwich to before KitKat only the navigation bar is hidden, and below that nothing is
	 * done.
	 */
	private void hideNavigationBar(){
		com.alritra.libs.log.Log.d(TAG,"hideNavigationBar");

		AppContext ins = AppContext.getIns();
		if(ins == null) return;
		if(ins.isNotchInScreen() && ins.isNotchSwitchOpen()) return;

		//绘制区域是否覆盖虚拟按键
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window _window = getWindow();
			_window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			WindowManager.LayoutParams params = _window.getAttributes();
			// Assigning the field replaces any earlier systemUiVisibility value in the window
			// attributes instead of adding to it.
			params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			_window.setAttributes(params);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			Window _window = getWindow();
			_window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			WindowManager.LayoutParams params = _window.getAttributes();
			params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			_window.setAttributes(params);
		}
	}
	private void findViews(){
		// Views are found by resource name through getViewId, so the layout must define each name;
		// an unknown name gives id 0, for which findViewById finds nothing.
		ImageView ivAccepted = (ImageView) findViewById(getViewId("iv_accepted"));
		mbUserAccepted = false;
		ivAccepted.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mbUserAccepted = !mbUserAccepted;
				if(mbUserAccepted){
					ivAccepted.setImageResource(getDrawableId("diy_login_checked"));
				}else{
					ivAccepted.setImageResource(getDrawableId("diy_login_check_box"));
				}
			}
		});
		findViewById(getViewId("btn_reject")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Rejecting saves nothing, so the dialog appears again on the next launch.
				finish();
			}
		});
		findViewById(getViewId("btn_accept")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With the box unticked a toast is shown and nothing is saved.
				if(!mbUserAccepted){
					AlritraToast.Toast(EnterActivity.this,"请勾选下面的复选框~");
					return;
				}
				ivAccepted.setImageResource(getDrawableId("diy_login_checked"));
				//持久化
				SharedPreferences.Editor editor = getSharedPreferences("SAVE_PRICAVY_STATE",
						Context.MODE_PRIVATE).edit();
				editor.putString("privacyClickState", "true");
				// apply() writes to disk in the background, but the in-memory preferences change
				// at once, so a read in the same process sees "true".
				editor.apply();
				goToGameActivity();
				//禁用按钮，防止再次点击
				findViewById(getViewId("btn_accept")).setEnabled(false);
			}
		});
		setContentText();
		setSingleHint();
	}

	/**
	 * Copies the layout text into a SpannableStringBuilder and covers each bracketed title with a
	 * ClickableSpan whose length is the title's char count: "《隐私协议》" is 6, "《儿童隐私协议》" 8 and
	 * "《SDK及类似程序列表》" 12.
	 */
	private TextView setContentText(){
		TextView tvContent = (TextView)findViewById(getViewId("tv_content"));
		SpannableStringBuilder contentSpan = new SpannableStringBuilder();
		contentSpan.append(tvContent.getText());
		// The text must contain each title exactly, because indexOf returns -1 when it is missing
		// and setSpan rejects a negative start.
		int privacy_agreement = tvContent.getText().toString().indexOf("《隐私协议》");
		int user_agreement = tvContent.getText().toString().indexOf("《用户协议》");
		int ert_agreement = tvContent.getText().toString().indexOf("《儿童隐私协议》");
		int sdk_agreement = tvContent.getText().toString().indexOf("《SDK及类似程序列表》");

		contentSpan.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				jump2H5("https://agreements.example/agreement/newPrivacy.html");
			}
			@Override
			public void updateDrawState(TextPaint ds) {
				// super is not called, so the default link styling is skipped and only the opaque
				// #F42602 color is applied; setSingleHint also turns the underline on.
				ds.setARGB(255, 0xf4, 0x26, 0x02);
			}
		} ,privacy_agreement, privacy_agreement+6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		contentSpan.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				jump2H5("https://agreements.example/agreement/Terms_of_Service.html");
			}
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setARGB(255, 0xf4, 0x26, 0x02);
			}
		} ,user_agreement, user_agreement+6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		contentSpan.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				jump2H5("https://agreements.example/agreement/18_policy.html");
			}
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setARGB(255, 0xf4, 0x26, 0x02);
			}
		} ,ert_agreement, ert_agreement+8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		contentSpan.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				jump2H5("https://agreements.example/agreement/sdk.html");
			}
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setARGB(255, 0xf4, 0x26, 0x02);
			}
		} ,sdk_agreement, sdk_agreement+12, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		// Without LinkMovementMethod, taps on the TextView never reach the spans' onClick.
		tvContent.setMovementMethod(LinkMovementMethod.getInstance());
		tvContent.setText(contentSpan);
		// findViews ignores this return value.
		return tvContent;
	}
	public int getDrawableId(String name) {
		// Looks the name up as a drawable in this app's package at run time; getIdentifier returns
		// 0 when no such resource exists.
		return getResources().getIdentifier(name, "drawable", getPackageName());
	}
	public int getViewId(String idname) {
		// Same name-based lookup for view ids, also returning 0 for an unknown name.
		return getResources().getIdentifier(idname, "id", getPackageName());
	}
	/**
	 * Same as setContentText but for tv_single_hint, whose titles use ASCII parentheses, e.g.
	 * "(用户协议)" is 6 chars and "(SDK及类似程序列表)" is 12.
	 */
	private  void setSingleHint(){
		TextView tv = (TextView)findViewById(getViewId("tv_single_hint"));
		SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder();
		mSpannableStringBuilder.append(tv.getText());
		// As in setContentText, a title missing from the text gives -1 and setSpan then fails.
		int user_agreement = tv.getText().toString().indexOf("(用户协议)");
		int privacy_agreement = tv.getText().toString().indexOf("(隐私协议)");
		int ert_agreement = tv.getText().toString().indexOf("(儿童隐私协议)");
		int sdk_list = tv.getText().toString().indexOf("(SDK及类似程序列表)");
		mSpannableStringBuilder.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				jump2H5("http://terms.example/agreement_zh.html");
			}
			@Override
			public void updateDrawState(TextPaint ds) {
				// Underline plus the same #F42602 color visibly marks these titles as links.
				ds.setUnderlineText(true);
				ds.setARGB(255,0xf4,0x26,0x02);
			}
		}	,user_agreement, user_agreement+6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		mSpannableStringBuilder.setSpan(new ClickableSpan() {

			@Override
			public void onClick(View widget) {
				jump2H5("https://agreements.example/agreement/newPrivacy.html");
			}
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(true);
				ds.setARGB(255,0xf4,0x26,0x02);
			}
		} ,privacy_agreement, privacy_agreement+6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		mSpannableStringBuilder.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				jump2H5("https://agreements.example/agreement/18_policy.html");
			}
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(true);
				ds.setARGB(255,0xf4,0x26,0x02);
			}
		} ,ert_agreement, ert_agreement+8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		mSpannableStringBuilder.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				jump2H5("https://agreements.example/agreement/sdk.html");
			}
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(true);
				ds.setARGB(255,0xf4,0x26,0x02);
			}
		} ,sdk_list, sdk_list+12, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		tv.setText(mSpannableStringBuilder);
	}
	private void jump2H5(String url){
		// vg_wbview and vg_privacy_dialog are toggled as a pair, so exactly one of them is visible
		// after this call or after a close tap.
		final ViewGroup vgWb = (ViewGroup) findViewById(getViewId("vg_wbview"));
		final ViewGroup vgDialog = (ViewGroup) findViewById(getViewId("vg_privacy_dialog"));
		// setOnClickListener replaces any earlier listener, so registering it on every call leaves
		// a single handler; closing hides the container but leaves the last page loaded in the
		// WebView.
		findViewById(getViewId("iv_close")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				vgDialog.setVisibility(View.VISIBLE);
				vgWb.setVisibility(View.GONE);
			}
		});
		WebView wb = (WebView) findViewById(getViewId("wb_main"));
		vgWb.setVisibility(View.VISIBLE);
		vgDialog.setVisibility(View.GONE);
		// The same settings are applied on every call, so repeating them is harmless.
		WebSettings settings = wb.getSettings();
		//开启文件权限
		settings.setAllowFileAccess(true);
		//关闭js，开启dom存储
		settings.setJavaScriptEnabled(false);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		//开启缓存
		settings.setAppCacheEnabled(true);
		settings.setBuiltInZoomControls(false);

		wb.loadUrl(url);
	}

	private void goToGameActivity() {
		Log.i(TAG,">>>goToGameActivity123");
		Intent intent = new Intent();
		// An explicit intent to GameActivity; calling finish() afterwards removes this screen, so
		// Back from the game does not return to the dialog.
		intent.setClass(this, GameActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return the newest intent before it is forwarded to
		// SDKAPI.
		setIntent(intent);
		SDKAPI.getIns().onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		Log.i(TAG,">>onPause");
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG,">>>onResume");
	}

	@Override
	public void onDestroy() {
		Log.i(TAG,">>onDestroy");
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

}
