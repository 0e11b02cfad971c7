/*
 * Lets the user pick a district or a community street, depending on the "fromType" extra, and
 * returns the choice with RESULT_OK. initView reads the extras and sets the title, and initData
 * then builds the lists and adapters and requests the community list. With fromType 0 or -1 a
 * district list is shown, and a click returns "area". Otherwise typing filters allAreas by
 * community prefix into a drop-down, and a click there returns "community" and "selectedArea".
 * With fromType 2 filtering is off and a title-bar button saves the typed text as it is.
 */
package com.belvebex.cleanrecycling.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListView;

import com.belvebex.cleanrecycling.R;
import com.belvebex.cleanrecycling.adapter.AreaAdapter;
import com.belvebex.cleanrecycling.adapter.LabelAdapter;
import com.belvebex.cleanrecycling.adapter.StringListAdapter;
import com.belvebex.cleanrecycling.global.AppConfig;
import com.belvebex.cleanrecycling.global.BaseActivity;
import com.belvebex.cleanrecycling.model.Area;
import com.belvebex.cleanrecycling.net.HttpClient;
import com.belvebex.cleanrecycling.util2.MainThreadToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择区域
 */
public class SelectAreaActivity extends BaseActivity implements TextWatcher, View.OnClickListener,AdapterView.OnItemClickListener{
		private AutoCompleteTextView communityEdit;
		/**
		 * Source list that filterCommunities, fillRecommendedAreas and fillAreas read from;
		 * initData creates it empty before the request starts.
		 */
		List allAreas;
		List<Area> recommendedAreas;
		/**
		 * Rows of the district list; fillAreas adds each Area once, using contains to skip
		 * duplicates.
		 */
		List areas;
		private ListView areaListView;
		private GridView hotGridView;	
		AreaAdapter areaAdapter;
		private LabelAdapter recommendAdapter;
		private StringListAdapter communityAdapter;
		/**
		 * Kept in the same order as communityNames, so one drop-down position indexes both lists.
		 */
		private List matchedAreas;
		/**
		 * 0 or -1 selects district mode; any other value selects community mode, and 2 also adds
		 * the save button and turns off filtering.
		 */
		int fromType = 0;
		private List communityNames = new ArrayList();
		private String areaText = "";
		private String communityText = ""; 
	    /**
	     * District of the community passed in as "community_txt"; when set, onItemClick rejects
	     * rows from any other district.
	     */
	    private String selectedArea = "";

		public static void open(Activity activity,Bundle bundle,int  requestCode) {
	        Intent intent = new Intent(activity, SelectAreaActivity.class);
	        if (bundle!=null) {
	            intent.putExtras(bundle);
	        }
	        activity.startActivityForResult(intent, requestCode);
	        activity.overridePendingTransition(R.anim.c_right_to_left_in,
	                R.anim.c_right_to_left_out);
		}
		/**
		 * Rebuilds both match lists from scratch by a case-sensitive prefix match on the community
		 * name. onTextChanged never passes empty text here, so at least one character must match.
		 */
		private void filterCommunities(String key){
			matchedAreas.clear();
			communityNames.clear();
			for(Object obj:allAreas){
				Area area = (Area)obj;
				if(area.getCommunity().startsWith(key)){
					matchedAreas.add(area);
					communityNames.add(area.getCommunity());
				}
			}
		}
		
		/**
		 * Adds at most four Areas: index counts additions, and the loop stops once index passes 3.
		 * With areaText set, only Areas whose district equals it count; without it, the first four
		 * of allAreas are taken. recommendedAreas is not cleared first, so a second call appends
		 * again.
		 */
		void fillRecommendedAreas(){
			if(!TextUtils.isEmpty(areaText)){
				int index = 0;
				for(Object obj:allAreas){
					Area area = (Area)obj;
					if(area.getArea().equals(areaText)){
						if(index>3){
							break;
						}
						recommendedAreas.add(area);
						index++;
					}
					recommendAdapter.notifyDataSetChanged();
				}
			}else{
				int index = 0;
				for(Object obj:allAreas){
					if(index>3){
						break;
					}
					Area area = (Area)obj;
					recommendedAreas.add(area);
					recommendAdapter.notifyDataSetChanged();
					index++;
				}
			}
		}
		/**
		 * Copies allAreas into areas without duplicates; when a community was passed in,
		 * selectedArea ends up as the district of the last matching Area, since the loop does not
		 * stop early.
		 */
		void fillAreas(){
			if(TextUtils.isEmpty(communityText)){
				for(Object obj:allAreas){
					Area area = (Area)obj;
					if(!areas.contains(area)){
						areas.add(area);	
					}
				}
			}else{
				for(Object obj:allAreas){
					Area area = (Area)obj;
					if(communityText.equals(area.getCommunity())){
						selectedArea = area.getArea();
					}
					if(!areas.contains(area)){
						areas.add(area);	
					}
				}
			}
		}
		
		/**
		 * Sets selectedArea from the first Area whose community matches, then appends thirteen
		 * fixed district names, each as an Area with only its district set.
		 */
		void  addDefaultAreas(){
			if(!TextUtils.isEmpty(communityText)){
				for(Object obj:allAreas){
					Area area = (Area)obj;
					if(communityText.equals(area.getCommunity())){
						selectedArea = area.getArea();
						break;
					}
				}
			}
			Area area = new Area();
			area.setArea("西湖区");
			areas.add(area);
			Area area3 = new Area();
			area3.setArea("上城区");
			areas.add(area3);
			Area area2 = new Area();
			area2.setArea("下城区");
			areas.add(area2);
			Area area4 = new Area();
			area4.setArea("江干区");
			areas.add(area4);
			Area area5 = new Area();
			area5.setArea("拱墅区");
			areas.add(area5);
			Area area6 = new Area();
			area6.setArea("滨江区");
			areas.add(area6);
			Area area7 = new Area();
			area7.setArea("萧山区");
			areas.add(area7);
			Area area8 = new Area();
			area8.setArea("余杭区");
			areas.add(area8);
			Area area9 = new Area();
			area9.setArea("建德市");
			areas.add(area9);
			Area area10 = new Area();
			area10.setArea("富阳区");
			areas.add(area10);
			Area area11= new Area();
			area11.setArea("临安市");
			areas.add(area11);
			Area area12= new Area();
			area12.setArea("淳安县");
			areas.add(area12);
			Area area13= new Area();
			area13.setArea("桐庐县");
			areas.add(area13);
		}
		


		/**
		 * A new adapter is built on every text change so that the drop-down shows the current
		 * communityNames; its item clicks go to onItemClick.
		 */
		private void showCommunityDropDown(){
			communityAdapter = new StringListAdapter(this, 0,
					communityNames);
			communityAdapter.setInflater(inflater);
			communityEdit.setAdapter(communityAdapter);
			communityAdapter.setItemClickListener(this);
			communityEdit.showDropDown();
		}
		
		@Override
		public void initData(Context context) {
			matchedAreas = new ArrayList();
			allAreas = new ArrayList();
			areas = new ArrayList();
			recommendedAreas = new ArrayList();
			// Only the adapter for the visible mode is built: the district list for 0 and -1, the
			// recommended grid otherwise.
			if(fromType ==0 || fromType == -1){
				areaAdapter = new AreaAdapter(areas, inflater);
				areaListView.setAdapter(areaAdapter);
			}else{
				communityEdit.requestFocus();
				recommendAdapter = new LabelAdapter(recommendedAreas, inflater);
				hotGridView.setAdapter(recommendAdapter);
				hotGridView.setOnItemClickListener(new SelectAreaItemClickListener(this));
			}
			communityEdit.addTextChangedListener(this);
			areaListView.setOnItemClickListener(this);
			if(fromType == 2){
				 rightTitleView.setVisibility(View.VISIBLE);
				 rightTitleView.setText("保存");
				 rightTitleView.setOnClickListener(this);
			}
			if(currentActivity() != null){
				loadCommunities(currentActivity());
				}else{
					loadCommunities(context);		
				}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// No filtering when fromType is 2, where the text is free input saved by the title
			// button.
			if(fromType != 2){
				if(!TextUtils.isEmpty(s)){
					filterCommunities(s.toString());
					showCommunityDropDown();
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}

		public void loadCommunities(Context context) {//请求
			String url = AppConfig.baseUrl + "CommunityLists.do";
			HttpClient.newUrlRequest().url(url)
					.build().execute(new SelectAreaResponseCallback(this, this));
		}

		@Override
		public int getLayoutId() {
			return R.layout.activity_select_area;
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
			communityEdit = 
					(AutoCompleteTextView)rootView.findViewById(R.id.community_edit);
			areaListView = 
					(ListView)rootView.findViewById(R.id.area_listview);
			
			hotGridView = 
					(GridView)rootView.findViewById(R.id.gridview_remen);
			
			// initData branches on fromType and uses the views found here, so initView must run
			// first.
			fromType = getIntent().getIntExtra("fromType", 0);
			areaText = getIntent().getStringExtra("area_txt");
			communityText = getIntent().getStringExtra("community_txt");
			if(fromType ==0 || fromType == -1){
				titleView.setText("选择区域");
		    }else{
				titleView.setText("小区街道");
				areaListView.setVisibility(View.GONE);
			}
		}

	    @Override
	    public void onClick(View v) {
	        switch (v.getId()) {
	        	case R.id.my_title_right:
					// Empty text is refused with a toast; otherwise the typed text returns as
					// "community".
					if(!TextUtils.isEmpty(communityEdit.getText().toString())){
						Intent intent = new Intent();
						intent.putExtra("community", communityEdit.getText().toString());
						setResult(RESULT_OK,intent);
						finishWithAnimation();
					}else{
						MainThreadToast.showToast("请填写小区街道");
					}
	        	break;
	        }
	    }
		
		@Override
		public void onItemClick(android.widget.AdapterView<?> parent,
				View view, int position, long id) {
			Intent intent = new Intent();
			// District mode: position indexes areas. For example, if selectedArea holds district X
			// and the clicked row holds district Y, a toast shows and no result is set.
			if(fromType ==0 || fromType == -1){
				if(!TextUtils.isEmpty(selectedArea)){
					if(!((Area)areas.get(position)).getArea().equals(selectedArea)){
						MainThreadToast.showToast("对不起，当前所选择的小区并不在此区域内哦");
						return;
					}
				}
				intent.putExtra("area", ((Area)areas.get(position)).getArea());
				setResult(RESULT_OK,intent);
				finishWithAnimation();
			}else{
				// Community mode: position comes from the drop-down, whose rows follow
				// matchedAreas, so the same index gives both the community and its district.
				if(!matchedAreas.isEmpty()){
					communityEdit.setText(((Area)matchedAreas.get(position)).getCommunity());
					intent.putExtra("community", ((Area)matchedAreas.get(position)).getCommunity());
					intent.putExtra("selectedArea", ((Area)matchedAreas.get(position)).getArea());
					setResult(RESULT_OK,intent);
					finishWithAnimation();
				}
			}
			
			
		}
		
}
