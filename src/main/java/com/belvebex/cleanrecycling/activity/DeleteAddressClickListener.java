/*
 * Confirm button of the delete dialog for one address row. It closes the dialog and refuses to
 * delete the address currently marked as default. Otherwise it sends a GET with the address id and
 * post type "02", leaving the list update to DeleteAddressCallback.
 */
package com.belvebex.cleanrecycling.activity;

import android.view.View;

import com.belvebex.cleanrecycling.global.AppConfig;
import com.belvebex.cleanrecycling.model.Address;
import com.belvebex.cleanrecycling.net.HttpClient;
import com.belvebex.cleanrecycling.util2.MainThreadToast;

import java.util.HashMap;
import java.util.Map;

class DeleteAddressClickListener implements View.OnClickListener {

	final MyAddressActivity activity;
	/**
	 * Row index captured when the dialog was built; it is looked up in addresses only at click
	 * time.
	 */
	private final int position;
	DeleteAddressClickListener(MyAddressActivity activity, int position){
		this.activity = activity;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		activity.deleteDialog.cancel();
		
		Address address = activity.addresses.get(position);
		// Addresses are compared by id, so a separate object that carries the default address's id
		// is also protected.
		if (activity.defaultAddress != null && activity.defaultAddress.getAddressId().equals(address.getAddressId())) {
			MainThreadToast.showToast("对不起，您不能删除当前已选地址");
		} else {
			final String url = AppConfig.baseUrl + "IndividualListingsDetail.do";
			Map<String ,String> params = new HashMap<String, String>();
			params.put("addressId", address.getAddressId());
			params.put("postType", "02");
			// The callback receives the address so that it drops the same row once the server
			// confirms.
			HttpClient.newGetRequest().url(url).params(params).build().execute(new DeleteAddressCallback(this, activity, address));
		}
	}
}
