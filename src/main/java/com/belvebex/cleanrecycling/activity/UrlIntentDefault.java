/*
 * Shows the page named by the "url" extra in a WebView with JavaScript, DOM storage and zoom
 * turned on, and back walks the WebView history before closing. When opened with "fromShop" true,
 * it also shows a quantity bar. The count can rise only while price times count stays within
 * myPoint. Next passes productId, productName and the count to CommodityexchangeActivity. initData
 * uses the views that initView finds, so initView must run first.
 */
package com.belvebex.cleanrecycling.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvebex.cleanrecycling.R;
import com.belvebex.cleanrecycling.global.BaseActivity;
import com.belvebex.cleanrecycling.util2.DeviceUtil;
import com.belvebex.cleanrecycling.util2.MainThreadToast;

/**
 * 网页页面
 */
@SuppressLint("JavascriptInterface")
public class UrlIntentDefault extends BaseActivity implements View.OnClickListener{
    /**
     * 操作
     */
    private LinearLayout actionNextLayout;  
    TextView minusView;
    private TextView countText;
    private TextView addView;
    private TextView nextView; 
	WebView webView;
	/**
	 * Set from the "url" extra in initData, just before loadPage loads it.
	 */
	private String url = "";
	/**
	 * Quantity chosen, starting at 1; onClick keeps it at 1 or more.
	 */
	private int count = 1;
	/**
	 * myPoint and price are read only in shop mode; outside it they stay 0, so no cost check can
	 * fail.
	 */
	private int myPoint = 0;
	private int price = 0;
	private String productName;
	private String productId;
    	
    	public static void open(Activity activity,Bundle bundle) {
    		Intent intent = new Intent(activity, UrlIntentDefault.class);
    		if (bundle!=null) {
    			intent.putExtras(bundle);
    		}
    		activity.startActivity(intent);
    		activity.overridePendingTransition(R.anim.c_right_to_left_in,
    				R.anim.c_right_to_left_out);
    	}
    	
    /**
     * loading 数据
     */
    private void loadPage() {
		 webView.loadUrl(url);
		 webView.setWebChromeClient(new UrlWebChromeClient(this));		
	    }

		@SuppressLint("SetJavaScriptEnabled")
		@Override
		public void initData(Context context) {
			
			// Shop mode only; otherwise the quantity bar keeps its layout visibility and its
			// buttons get no listeners.
			if(getIntent().getBooleanExtra("fromShop", false)){
				myPoint = getIntent().getIntExtra("myPoint", 0);
				price = DeviceUtil.parseIntSafe(getIntent().getStringExtra("price"));
				productName = getIntent().getStringExtra("productName");
				productId =  getIntent().getStringExtra("productId");
				actionNextLayout.setVisibility(View.VISIBLE);
				nextView.setOnClickListener(this);
				minusView.setOnClickListener(this);
				addView.setOnClickListener(this);
				countText.addTextChangedListener(new QuantityTextWatcher(this));
				countText.setText(count+"");
				
			}
			
			WebSettings settings =  webView.getSettings();
			
			 webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
			 settings.setDatabaseEnabled(true);
		     this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		     settings.setLoadWithOverviewMode(true);
			 settings.setJavaScriptEnabled(true);
			 settings.setSupportZoom(true);  //支持缩放
			 settings.setBuiltInZoomControls(true); //出现缩放工具
			 settings.setUseWideViewPort(true);//扩大比例的缩放
			 settings.setDomStorageEnabled(true);
			 webView.setInitialScale(25); //为25%
			 Intent intent = getIntent();
			 // Must be read before loadPage, which loads url.
			 url = intent.getStringExtra("url");
			 loadPage();
			 webView.setWebViewClient(new UrlWebViewClient(this));
		}
		
		@Override
		public boolean needLogin() {
			return false;
		}
	
	@Override
	public void finishWithAnimation() {
        // Overrides the base close so that back first goes one page back in the WebView; the
        // activity finishes with the reverse slide only when there is no history.
        if (webView.canGoBack()) {
        	webView.goBack();
        }else {
        	finish();
          overridePendingTransition(R.anim.c_left_to_right_in,
                R.anim.c_left_to_right_out);
        	
        }
	}

		@Override
		public int getLayoutId() {
			return R.layout.urlintent;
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
			
			webView = (WebView) findViewById(R.id.list_guanggao_detail);
			actionNextLayout = (LinearLayout) findViewById(R.id.action_next_lay);
			minusView = (TextView)findViewById(R.id.count_minus);
			countText = (TextView)findViewById(R.id.count_txt);
			addView = (TextView)findViewById(R.id.count_add);
			nextView = (TextView)findViewById(R.id.action_next);
		}

	    @Override
	    public void onClick(View v) {
	        switch (v.getId()) {
	        	case R.id.count_minus:
	        		// Lower bound: count never drops below 1.
	        		if(count>1){
	        			count--;
	        			countText.setText(count+"");
	        		}
	        		break;
	        	case R.id.count_add:
					// Increments first and undoes the step if the cost would exceed myPoint. For
					// example, with price 30 and myPoint 100, going from 3 to 4 costs 120, which
					// is more than 100, so count returns to 3 with a toast.
					count++;
					if(price * count > myPoint){
						MainThreadToast.showToast("对不起,您当前的积分值不够哦");
						count--;
					}else{
		        		countText.setText(count+"");	
					}
	        		break;
	        		
	        	case R.id.action_next:
					// Checks the number parsed from countText rather than the count field, then
					// sends that same text as "count".
					if(price * DeviceUtil.parseIntSafe(countText.getText().toString()) > myPoint){
						MainThreadToast.showToast("对不起,您当前的积分值不够哦");
					}else{
						Bundle bundle = new Bundle();
		        		bundle.putString("productId", productId);
		        		bundle.putString("productName", productName);
		        		bundle.putString("count", countText.getText().toString());
		        		CommodityexchangeActivity.start(this,bundle);
					}
	        		break;
	            default:
	            
	        }
	    }
		
}
