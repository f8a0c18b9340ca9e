/*
 * Maps a membership JSON object onto a MemberShip. Text and id are read through JSONUtil, and each
 * "rewards" element is converted with RewardItemJSON in array order.
 */
package com.jalvivio.client.android.app.orderahead.json;

import com.jalvivio.client.android.app.orderahead.api.MemberShip;
import com.jalvivio.client.android.app.orderahead.api.RewardItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemberShipJSON 
{
	/**
	 * A missing "rewards" array gives an empty reward list. Balance stays a trimmed string, and a
	 * missing id becomes -1.
	 */
	public static MemberShip fromJSON(JSONObject membershipobj)
	{
		MemberShip membership=new MemberShip();
		membership.setBalance(JSONUtil.optString(membershipobj, "balance"));
		membership.setDescription(JSONUtil.optString(membershipobj, "description"));
		membership.setId(JSONUtil.optLong(membershipobj, "id"));
		membership.setMemberShipNumber(JSONUtil.optString(membershipobj, "membershipnumber"));
		// The JSONUtil calls above tolerate a null object, but optJSONArray is called directly
		// here, so membershipobj must be non-null.
		JSONArray array=membershipobj.optJSONArray("rewards");
		List<RewardItem> lst=new ArrayList<RewardItem>();
		for (int i = 0; array != null && i < array.length(); i++) 
		{
			JSONObject rewarditemobj=array.optJSONObject(i);
			RewardItem itm=RewardItemJSON.fromJSON(rewarditemobj);
			lst.add(itm);
		}
		membership.setRewardList(lst);
		return membership;
	}

}
