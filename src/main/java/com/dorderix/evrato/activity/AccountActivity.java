package com.dorderix.evrato.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderix.evrato.R;
import com.dorderix.evrato.utils.PayUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The VIP screen: the login state, the membership and the offers of evrato.payconfig. Buying asks
 * for a login first; a member with time left is asked to renew before PaymentDialog opens.
 */
public class AccountActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        findViewById(R.id.vip_back).setOnClickListener(v -> onBackPressed());
        refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // an order paid meanwhile (e.g. in WeChat) is found here
        PayUtils.queryOrders(this, () -> runOnUiThread(this::refresh));
    }

    public final void refresh() {
        JSONObject profile = PayUtils.jsonPreference(this, "evrato.profile");
        JSONObject vipInfo = PayUtils.jsonPreference(this, "evrato.vipinfo");
        String mobile = profile.optString("mobile");
        ((TextView) findViewById(R.id.vip_user)).setText(profile.length() == 0 ? "未登录"
                : "账号: " + (mobile.isEmpty() ? profile.optString("user_id") : mobile));
        ((TextView) findViewById(R.id.vip_state)).setText(PayUtils.isVip(this)
                ? "会员有效期至: " + vipInfo.optString("expire_on") : "未开通会员");

        LinearLayout offers = findViewById(R.id.vip_offers);
        offers.removeAllViews();
        JSONArray list = PayUtils.jsonPreference(this, "evrato.payconfig").optJSONArray("vip_list");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject offer = list.optJSONObject(i);
            Button button = new Button(this);
            int price = offer.optInt("price");
            button.setText(String.format("%s  ¥%d.%02d", offer.optString("name"), price / 100, price % 100));
            button.setOnClickListener(v -> buy(offer));
            offers.addView(button);
        }
    }

    public final void buy(JSONObject offer) {
        Activity activity = this;
        if (PayUtils.getPreference(this, "evrato.profile", "").isEmpty()) {
            LoginDialog.getInstance().show(this, false, () -> {
                refresh();
                buy(offer);
            });
            return;
        }
        Runnable pay = () -> PaymentDialog.getInstance().show(activity, offer.optString("name"), offer.optInt("price"), offer.optString("vip_no"));
        JSONObject vipInfo = PayUtils.jsonPreference(this, "evrato.vipinfo");
        if (PayUtils.isVip(this)) {
            if (PaymentRenewalDialog.instance == null) {
                PaymentRenewalDialog.instance = new PaymentRenewalDialog();
            }
            PaymentRenewalDialog.instance.show(this, vipInfo.optString("expire_on"), pay);
        } else {
            pay.run();
        }
    }
}
