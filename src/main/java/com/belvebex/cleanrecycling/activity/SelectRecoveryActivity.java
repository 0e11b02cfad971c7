/*
 * Lists recyclable items from a server request, lets the user tick several, and passes the ticked
 * ids and names to PostRecoveryActivity. initData creates the list and adapter and starts the
 * request. Each row click flips that Recovery's checked flag and the row's CheckBox together. A
 * tap on the action bar builds the {ids, names} pair through getCheckedArticles, or shows a toast
 * when the list is empty or nothing is ticked.
 */
package com.belvebex.cleanrecycling.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvebex.cleanrecycling.R;
import com.belvebex.cleanrecycling.adapter.RecoveryAdapter;
import com.belvebex.cleanrecycling.global.AppConfig;
import com.belvebex.cleanrecycling.global.BaseActivity;
import com.belvebex.cleanrecycling.model.Recovery;
import com.belvebex.cleanrecycling.net.HttpClient;
import com.belvebex.cleanrecycling.util2.MainThreadToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择回收物品
 */
public class SelectRecoveryActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
		private ListView recoveryListView;
		TextView emptyView;
		/**
		 * Items shown in the list; each row's checked state is kept on its Recovery object, not
		 * only in the view.
		 */
		List recoveries;
		RecoveryAdapter recoveryAdapter;
		
		private LinearLayout actionLayout;
		
		public static void open(Activity activity,Bundle bundle) {
	        Intent intent = new Intent(activity, SelectRecoveryActivity.class);
	        if (bundle!=null) {
	            intent.putExtras(bundle);
	        }
	        activity.startActivity(intent);
	        activity.overridePendingTransition(R.anim.c_right_to_left_in,
	                R.anim.c_right_to_left_out);
		}
		
		/**
		 * 返回已选物品的 {id列表, 名称列表}，未选择时返回 null
		 */
		private String[] getCheckedArticles(){
			// names collects names each followed by two spaces; ids collects ids each followed by a
			// comma. E.g. ids 3 and 7 named A and B give {"3,7", "A  B  "}: the last comma is cut,
			// the trailing spaces stay.
			String names = "";
			String ids = "";
			if(recoveries != null){
				for(Object obj:recoveries){
					Recovery recovery = (Recovery)obj;
					if(recovery.isChecked()){
						ids += recovery.getArticleId() + ",";
						names += recovery.getArticleName() + "  ";
					}
				}
			}
			if(TextUtils.isEmpty(names))return null;
			// Reached only when something is ticked, so ids always ends in a comma for lastIndexOf
			// to find.
			return new String[]{ids.substring(0, ids.lastIndexOf(",")),names};
		}
		
	

		
		@Override
		public void initData(Context context) {
			rightImage.setOnClickListener(this);
			actionLayout.setOnClickListener(this);
			recoveries = new ArrayList();
			recoveryAdapter = new RecoveryAdapter(recoveries, inflater);
			recoveryListView.setAdapter(recoveryAdapter);
			if(currentActivity() != null){
				loadRecoveries(currentActivity());
			}else{
				loadRecoveries(context);		
			}
			recoveryListView.setOnItemClickListener(this);
		}

		
		public void loadRecoveries(Context context) {//请求可回收
			String url = AppConfig.baseUrl + "RecyclablesList.do";
			HttpClient.newUrlRequest().url(url)
					.build().execute(new SelectRecoveryResponseCallback(this, this));
		}

		@Override
		public int getLayoutId() {
			return R.layout.activity_select_recovery;
		}
		@Override
		public void refreshData() {
			
		}

		@Override
		public void releaseResources() {
			
		}
		
		@Override
		public void initView(View rootView) {
			initTitleBar();
			titleView.setText("请选择本次回收物品");
			rightImage.setVisibility(View.GONE);
			
			recoveryListView = 
					(ListView)rootView.findViewById(R.id.recovery_listview);
			
			emptyView = (TextView)rootView.findViewById(R.id.shops_empty);
			actionLayout = (LinearLayout)rootView.findViewById(R.id.axtion_layout);
			
		}

	    @Override
	    public void onClick(View v) {
	        switch (v.getId()) {
	        case R.id.axtion_layout:
	        	// Checked before getCheckedArticles, so a list not yet loaded or empty gets its own
	        	// message.
	        	if(recoveries == null||recoveries.isEmpty()){
	        		MainThreadToast.showToast("对不起，当前暂无可兑换商品");
	        		return;
	        	}
	        	// A null result here means items exist but none is ticked.
	        	String[] recoveryArticles = getCheckedArticles() ;
	        	if(recoveryArticles ==  null){
	        		MainThreadToast.showToast("请至少选择一种回收物品");
	    		}else{
	    			Bundle bundle = new Bundle();
	    			// Element 0 holds the comma-joined ids and element 1 the space-separated
	    			// names.
	    			bundle.putStringArray("recoveryArr",recoveryArticles);
	    			if(currentActivity() != null){
	    				PostRecoveryActivity.start(currentActivity(),bundle);
	    				}else{
	    					PostRecoveryActivity.start(this,bundle);		
	    				}
	    		}
	        	
	        	break;
	        // Opens a fixed web page in UrlIntentDefault through the "url" extra.
	        case R.id.my_right_img:
	        		Bundle bundle2 = new Bundle();
	    			bundle2.putString("url", "http://www.hzepb.gov.cn/");
	    			if(currentActivity() != null){
	    				UrlIntentDefault.open(currentActivity(),bundle2);
	    				}else{
	    					UrlIntentDefault.open(this,bundle2);		
	    				}
	        
	        	break;	
	      }
	    }
		
		@Override
		public void onItemClick(android.widget.AdapterView<?> parent,
				View view, int position, long id) {
			// position indexes recoveries directly, because the adapter was built on this same
			// list.
			Recovery recovery = (Recovery)recoveries.get(position);
			CheckBox cb = (CheckBox)view.findViewById(R.id.item_checked);
			// The model flips first and the CheckBox then mirrors it, so the view and the data
			// agree.
			recovery.setChecked(!recovery.isChecked());
			cb.setChecked(recovery.isChecked());
			recoveries.set(position, recovery);
			// Gives the adapter the updated list; the visible CheckBox was already set directly
			// above.
			recoveryAdapter.setArticlesSilently(recoveries);
		}


		
		
}
