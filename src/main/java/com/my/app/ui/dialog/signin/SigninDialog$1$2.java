package com.my.app.ui.dialog.signin;

import android.widget.TextView;

import com.my.app.R;
import com.my.app.ui.activity.signin.Data;

class SigninDialog$1$2 implements Runnable {

    public final SigninDialog$1 outer;

    public SigninDialog$1$2(SigninDialog$1 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // Null when the fetched list had no day-7 item; the day-7 slot then stays as it was.
        Data.Item item = outer.items[0];
        if (item != null) {
            TextView signinDays2 = outer.v.findViewById(R.id.O08〇〇8〇);
            signinDays2.setText(String.format("第%d天", item.signDay));
            TextView rewardNum2 = outer.v.findViewById(R.id.〇OO〇8〇80);
            rewardNum2.setText(String.format("X%d", item.rewardNum));
            TextView rewardName2 = outer.v.findViewById(R.id.〇8oO);
            rewardName2.setText(item.rewardName);
        }
        final Data sData = outer.datas[0];
        final TextView confirmButton = outer.v.findViewById(R.id.O00088);
        // Only isSign == 1 changes the label.
        if (sData.isSign == 1) {
            confirmButton.setText("已签到");
        }
        // Replaces the ad-loading listener set when the dialog was built.
        confirmButton.setOnClickListener(new SigninDialog$1$2$1(this, sData));
    }

}
