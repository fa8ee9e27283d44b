/*
 * Account screen shown after login. It greets the user with the mobile stored in GlobalState,
 * lists two actions (exchange records and password change) and offers a logout button. Logout
 * clears the token, member id and mobile, wipes the "user" preferences and opens MainActivity. The
 * back key also opens MainActivity instead of returning to the previous screen.
 */
package com.android.alading.ui.common;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.alading.R;
import com.android.alading.adapter.MenuListAdapter;
import com.android.alading.model.ItemSummary;
import com.android.alading.state.GlobalState;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户登录以后，可以查看详细信息和退出登录
 */
public class UserDetailInfoActivity extends BaseActivity {

  protected String tag = "UserDetailInfoActivity";
  
  // 问候
  private TextView helloText;

  //退出
  private Button exitButton;
  
  private SharedPreferences preferences;
  
  private SharedPreferences.Editor editor;
  /**退出登录：清除token和用户偏好设置，返回主界面*/
  private void logout() {
	   GlobalState.deviceInfo.setToken(null);
	   GlobalState.deviceInfo.setMemberId(null);
	   GlobalState.deviceInfo.setMobile(null);
	   clearUserPreferences();
	   Intent intent = new Intent();
	   intent.setClass(this, MainActivity.class);
	   startActivity(intent);
	  }
  
  private void clearUserPreferences() {
	    preferences = getSharedPreferences("user", MODE_PRIVATE);
		editor = preferences.edit();
		editor.clear();
		// commit writes synchronously, so the cleared preferences are saved before MainActivity
		// starts.
		editor.commit();
	} 
  
  private List buildMenuItems() {
    
	List items = new ArrayList();
	ItemSummary queryPartner = new ItemSummary();
	queryPartner.setTitle(this.getString(R.string.page_user_detail_info_list_query_exchange_record));
	// The summary holds the fully qualified class name of the screen that the entry opens, and the
	// subtitles "01" and "02" follow list order.
	queryPartner.setSummary("com.android.alading.ui.pointexchange.QueryPartnerActivity");
	queryPartner.setSubtitle("01");
	// 查询交易记录
	items.add(queryPartner);
	ItemSummary modifyPassword = new ItemSummary();
	modifyPassword.setTitle(this.getString(R.string.page_user_detail_info_list_modify_user_password));
	modifyPassword.setSummary("com.android.alading.ui.common.ChangePasswordActivity");
	modifyPassword.setSubtitle("02");
	items.add(modifyPassword);
	
	return items;
  }
  
  @Override
  protected void initViews() {
    super.initViews();
    helloText = (TextView)findViewById(R.id.helloUser);
    // The stored mobile fills the greeting's format placeholder; it is read only once, when the
    // views are set up.
    helloText.setText(String.format(this.getString(R.string.page_user_detail_info_textView_helloUser), GlobalState.deviceInfo.getMobile()));
    exitButton = (Button)findViewById(R.id.exit);
  }
  
  @Override
  protected void bindClickListeners() {
    super.bindClickListeners();
    bindClickListener(exitButton);
    
    MenuListAdapter adapter = new MenuListAdapter(this, buildMenuItems());
    ListView moreInfo = (ListView)findViewById(R.id.userDetailInfoMenu);
    moreInfo.setAdapter(adapter); 
    moreInfo.setOnItemClickListener(new ItemClickListener(this)); 
  }

  @Override
  public void onClick(View v) {
	super.onClick(v);
    switch (v.getId()) {
      case R.id.exit:
    	logout();    
    	break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    setContentView(R.layout.activity_user_detail_info);
	super.onCreate(savedInstanceState);
  } 
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
	boolean result = false;
	// Only the first back press is handled, by opening MainActivity. Key repeats and all other
	// keys return false without calling the base method.
	if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {	
		Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        result = true;
	} else { 
		result = false;
	}
	return result;
}
}
