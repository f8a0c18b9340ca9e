package com.jalvivio.client.android.app.orderahead.api.json;

import com.jalvivio.client.android.app.orderahead.api.model.MemberShip;
import com.jalvivio.client.android.app.orderahead.api.model.RewardItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * It serves as a Converter which provides the functionality to convert json object to java object.
 */
public class MemberShipJSON {

    /**
     * Converts the provided json object to MemberShip java object
     *
     * @param jsonObject
     *         json object which contains all the details in key value pairs
     *
     * @return MemberShip object which holds the details converted from json object
     */
    public static MemberShip fromJSON(JSONObject jsonObject) {
        MemberShip memberShip = new MemberShip();
        memberShip.setBalance(JSONUtil.optString(jsonObject, BALANCE));
        memberShip.setDescription(JSONUtil.optString(jsonObject, DESCRIPTION));
        // A missing id gives -1 through JSONUtil.optLong, not null.
        memberShip.setId(JSONUtil.optLong(jsonObject, ID));
        memberShip.setMemberShipNumber(JSONUtil.optString(jsonObject, MEMBERSHIPNUMBER));
        // A missing "rewards" leaves the reward list empty.
        JSONArray rewardArray = jsonObject.optJSONArray(REWARDS);
        List<RewardItem> rewardList = new ArrayList<RewardItem>();
        // The list keeps the order of the rewards array.
        for (int i = 0; rewardArray != null && i < rewardArray.length(); i++) {
            rewardList.add(RewardItemJSON.fromJSON(rewardArray.optJSONObject(i)));
        }
        memberShip.setRewardList(rewardList);
        return memberShip;
    }

    /** MemberShip parameters names */
    private final static String BALANCE = "balance";
    private final static String ID = "id";
    private final static String DESCRIPTION = "description";
    private final static String MEMBERSHIPNUMBER = "membershipnumber";
    private final static String REWARDS = "rewards";

}
