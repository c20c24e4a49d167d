/*
 * A privacy-consent dialog that back presses and outside touches cannot cancel. On construction it
 * reads a JSON description of the agreement from shared preferences, falling back to a built-in
 * default, and parses it with Gson into PrivacyContent. It then builds the body text segment by
 * segment, and segments that have a url become tappable and report that url to the
 * GrantedListener. Commit may initialise and migrate databases, writes a setting and calls
 * onCommit. Uncommit dismisses and calls onUncommit. Each show() first resizes the scroll area to
 * match the orientation.
 */
package com.elsavia.tjapp.utils.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.PrivacyContent;
import com.elsavia.tjapp.entity.PrivacyContentListBean;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.elsavia.tjapp.utils.ui.DisplayUtil;

import app.migration.DbMigrator;
import app.migration.MigrationUtils;

import java.util.List;

import certification.SharedPrefsUtil;

public class GrantedDialog extends Dialog implements android.view.View.OnClickListener {

	private Button commitButton;
	private Button uncommitButton;
	private TextView contentView;
	private ScrollView scrollView;
	private TextView titleView;
	private int state = 1;
	 GrantedListener listener;
	
	public GrantedDialog(Context context, int theme) {
		super(context, theme);
		initView();
	}

	private void initView() {
		setContentView(R.layout.layout_dialog_granted);

		commitButton = findViewById(R.id.btn_commit);
		uncommitButton = findViewById(R.id.btn_uncommit);
		contentView = findViewById(R.id.tv_grantedcontent);
		scrollView = (ScrollView) findViewById(R.id.layout_tips1);
		titleView = (TextView) findViewById(R.id.tv_grant_title);
		commitButton.setOnClickListener(this);
		uncommitButton.setOnClickListener(this);

		// Together with the next line this blocks back-key and outside-touch cancelling. The
		// commit branch does not dismiss, so the caller has to close the dialog after onCommit.
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);
		loadPrivacyContent();
	}

	/**
	 * Only ORIENTATION_PORTRAIT counts; landscape or an undefined orientation returns false.
	 */
	public static boolean isPortrait(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}


	/**
	 * 读取本地保存的隐私协议内容，逐段拼接，带链接的段落可点击
	 */
	private void loadPrivacyContent(){
		// Text stored under privacy_local_context is used when present; otherwise the embedded
		// default JSON is parsed.
		String privacyLocalContent= SharedPrefsUtil.getStringWithDefault(ElsaviaTjApplication.getAppContext(), "privacy_local_context", "{\"content\":[{\"text\":\"欢迎来到声记！我们将通过\"},{\"text\":\"《用户协议》\",\"url\":\"https://static.docs.example/v1/docs/publicread01/privacyPolicy/app/userPrivacyPolicy.html\"},{\"text\":\"《隐私政策》\",\"url\":\"https://static.docs.example/v1/docs/publicread01/privacyPolicy/app/productPrivacyPolicy.html\"},{\"text\":\"《声记第三方信息共享清单》\",\"url\":\"https://static.docs.example/v1/docs/publicread01/privacyPolicy/app/privacyThirdPartyShareList.html\"},{\"text\":\"帮助您了解我们处理您个人信息。\\n根据《常见类型移动互联网应用程序必要信息范围规定》，声记App属于“实用工具类”App，无需个人信息，即可使用基本功能服务。声记的基本功能服务包括浏览服务。此外，为向您提供账号注册/登录、转写翻译、听障人士认证、连接智能硬件、客服与反馈、礼品寄送等其他功能服务，您仅需要向我们提供该功能所对应的基本必要的个人信息，相关法律法规和规范性文件有特殊要求的除外。若您拒绝提供，我们将无法向您提供相应的功能服务。\\n请您知悉，您同意\"},{\"text\":\"《隐私政策》\",\"url\":\"https://static.docs.example/v1/docs/publicread01/privacyPolicy/app/productPrivacyPolicy.html\"},{\"text\":\"仅代表登录注册、文件上传、文件下载等主要功能允许所需的必要个人信息，并不代表您已同意我们其他附加功能收集处理个人信息，其他附加功能收集处理个人信息会根据您使用过程中的授权情况单独征求您的同意。\\n相关设备权限并不会默认开启，当涉及重要或敏感的设备权限或敏感个人信息时，我们会在使用到相应业务功能时，另行弹窗再次征得您的同意后开启、收集，您也可以随时通过设备设置关闭权限或撤回授权。\\n您也可以阅读\"},{\"text\":\"《隐私政策摘要》\",\"url\":\"https://static.docs.example/v1/docs/publicread01/privacyPolicy/app/privacyPolicyAbstract.html?showNoLogin\\u003d1\"},{\"text\":\"，帮助您更直观、简洁地概览隐私政策内容。\"}],\"title\":\"温馨提示\",\"version\":\"1768897295191\"}");
		PrivacyContent localPrivacyContent= new Gson().fromJson(privacyLocalContent,PrivacyContent.class);
		// A null or empty title keeps whatever title the layout supplies.
		if(!TextUtils.isEmpty(localPrivacyContent.getTitle())){
			titleView.setText(localPrivacyContent.getTitle());
		}
		// The text is cleared first so the body holds only the appended segments.
		contentView.setText("");
		final List<PrivacyContentListBean> list= localPrivacyContent.getContent();
		for (int i=0;i<list.size();i++) {
			final PrivacyContentListBean item = list.get(i);
			SpannableString ss;
			// This turns a literal backslash-n pair left in stored text into a real line break, so
			// a segment "a\\nb" in the JSON becomes two lines.
			String content = item.getText().replace("\\n","\n");
			ss = new SpannableString(content);
			if (!TextUtils.isEmpty(item.getUrl())) {
				// The clickable span covers the whole segment and passes its url to the listener;
				// with no listener a tap does nothing. updateDrawState uses the link colour
				// without an underline, and a colour span is also added over the same range.
				ss.setSpan(new ClickableSpan() {
					@Override
					public void onClick(@NonNull View widget) {
						if (listener != null) {
							listener.onUrlClick(item.getUrl());
						}
					}

					@Override
					public void updateDrawState(@NonNull TextPaint ds) {
						ds.setColor(ds.linkColor);
						ds.setUnderlineText(false);
					}
				}, 0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				ss.setSpan(new ForegroundColorSpan(Color.parseColor("#1E64FF")), 0, ss.length(),  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			// LinkMovementMethod is needed for ClickableSpan taps to reach onClick. Setting it
			// again on every pass reuses the same shared instance.
			contentView.setMovementMethod(LinkMovementMethod.getInstance());
			contentView.append(ss);
		}
	}

	/**
	 * Sets the scroll area to a fixed 320dp in portrait or 148dp otherwise, converted with
	 * DisplayUtil.dpToPx. The cast means the scroll view's parent must be a LinearLayout.
	 */
	public void updateHeight() {
		View view = scrollView;
		if (view == null) {
			return;
		}
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
		int margin = isPortrait(getContext()) ? 320 : 148;
		layoutParams.height = DisplayUtil.dpToPx(getContext(), margin);
		scrollView.setLayoutParams(layoutParams);
	}

	public void setListener(GrantedListener listener) {
		this.listener=listener;
	}

	@SuppressLint("NonConstantResourceId")
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btn_commit){
			// Only when MigrationUtils reports a first login are the databases initialised and
			// migrated, and this happens before the setting is written and the listener is told.
			if (MigrationUtils.isFirstLogin(ElsaviaTjApplication.getAppContext(),false)){
				MigrationUtils.initDatabases();
				DbMigrator.migrate();
			}
			SettingsFactory.newInstance().setSetting("USERMAGREE_COMMIT", false);
			if(listener!=null){
				listener.onCommit();
			}
		}else if(v.getId()==R.id.btn_uncommit){
			// The dialog is dismissed before onUncommit, so the listener runs after the dialog is
			// already closing.
			this.dismiss();
			if(listener!=null){
				listener.onUncommit();
			}

		}
	}

	/**
	 * The height is recomputed on every show, so a rotation between two shows is picked up.
	 */
	@Override
	public void show() {
		updateHeight();
		super.show();
	}

	public interface GrantedListener{
		void onCommit();
		void onUncommit();
		void onUrlClick(String url);
	}
}
