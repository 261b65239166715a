/*
 * Debug screen for setting user tag inputs by hand through the UserTagTestHelper singleton.
 * Buttons read the text fields and send fill or impression eCPM values, an install time picked in
 * a date dialog, or a user id. The two recover buttons reset the install time to 0 and the user id
 * to an empty string. After each change the install time and user id labels are redrawn from the
 * helper, where 0 and an empty id show as unset.
 */
package com.drarania.usertag.debug;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import usertag.R;

public class UserTagDebugActivity extends AppCompatActivity {

    private EditText fillAdValueInput;
    private EditText impressionAdValueInput;
    private EditText userIdInput;
    private TextView installTimeText;
    private TextView userIdText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Views can only be found after setContentView. The labels must be assigned before the two
        // update calls below read them.
        setContentView(R.layout.activity_user_tag_debug);
        findViewById(R.id.back_tv).setOnClickListener(this::onBackClick);

        installTimeText = findViewById(R.id.tv_installTime);
        userIdText = findViewById(R.id.tv_userId);

        fillAdValueInput = findViewById(R.id.edit_fill_advalue);
        impressionAdValueInput = findViewById(R.id.edit_impression_advalue);
        userIdInput = findViewById(R.id.edit_userId);

        updateInstallTimeText();
        updateUserIdText();

        findViewById(R.id.btn_fill_ecpm).setOnClickListener(this::onFillEcpmClick);
        findViewById(R.id.btn_impression_ecpm).setOnClickListener(this::onImpressionEcpmClick);
        findViewById(R.id.btn_facebook_impression_ecpm).setOnClickListener(this::onFacebookImpressionEcpmClick);
        findViewById(R.id.btn_change_installtime).setOnClickListener(this::showInstallTimePicker);
        findViewById(R.id.btn_recover_installtime).setOnClickListener(this::recoverInstallTime);
        findViewById(R.id.btn_change_userId).setOnClickListener(this::changeUserId);
        findViewById(R.id.btn_recover_userId).setOnClickListener(this::recoverUserId);
    }

    private void updateInstallTimeText() {
        long installTime = UserTagTestHelper.getInstance().getInstallTime();
        // 0 is the unset value, matching what recoverInstallTime stores.
        if (installTime == 0) {
            installTimeText.setText("当前未设置installTime");
        } else {
            // Uses the default locale and time zone and shows only the date; the time-of-day part
            // of the stored value is not displayed.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
            installTimeText.setText("installTime：" + simpleDateFormat.format(new Date(installTime)));
        }
    }

    private void updateUserIdText() {
        String userId = UserTagTestHelper.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            userIdText.setText("当前未设置userId");
        } else {
            userIdText.setText("userId: " + userId);
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onFillEcpmClick(View view) {
        submitFillEcpm();
    }

    private void onImpressionEcpmClick(View view) {
        submitImpressionEcpm();
    }

    private void onFacebookImpressionEcpmClick(View view) {
        submitFacebookImpressionEcpm();
    }

    /**
     * The picker opens on today's date, and the chosen date is handled by onInstallTimeDateSet.
     */
    private void showInstallTimePicker(View view) {
        //获取当前日期
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        //显示DatePickerDialog，供用户选择新日期
        new DatePickerDialog(this, this::onInstallTimeDateSet, year, month, day).show();
    }

    private void onInstallTimeDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // month is zero-based, as Calendar expects, so it is passed on unchanged. Hour, minute and
        // second keep the current clock values from getInstance, so the stored install time is the
        // chosen day at the current time of day.
        calendar.set(year, month, dayOfMonth);
        UserTagTestHelper.getInstance().setInstallTime(calendar.getTimeInMillis());
        updateInstallTimeText();
    }

    private void recoverInstallTime(View view) {

        UserTagTestHelper.getInstance().setInstallTime(0);
        updateInstallTimeText();
    }

    private void changeUserId(View view) {
        // The label is refreshed even when submitUserId rejects empty input; it then simply shows
        // the previous id.
        submitUserId();
        updateUserIdText();
    }

    private void recoverUserId(View view) {

        // An empty string is what updateUserIdText treats as no user id.
        UserTagTestHelper.getInstance().setUserId("");
        updateUserIdText();
    }

    private void submitFillEcpm() {
        String ecpm = fillAdValueInput.getText().toString();
        if (TextUtils.isEmpty(ecpm)) {
            Toast.makeText(this, "请输入ECPM", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // parseDouble accepts inputs such as "1.5" or "2e3". Text that is not a number lands
            // in the catch and shows the same prompt as empty input.
            UserTagTestHelper.getInstance().sendFillEcpm(Double.parseDouble(ecpm));
        } catch (NumberFormatException e) {
            Toast.makeText(this, "请输入ECPM", Toast.LENGTH_SHORT).show();
        }
    }

    private void submitImpressionEcpm() {
        String ecpm = impressionAdValueInput.getText().toString();
        if (TextUtils.isEmpty(ecpm)) {
            Toast.makeText(this, "请输入ECPM", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // false marks this as a plain impression; the Facebook variant passes true with the
            // same parsing rules.
            UserTagTestHelper.getInstance().sendImpressionEcpm(Double.parseDouble(ecpm), false);
        } catch (NumberFormatException e) {
            Toast.makeText(this, "请输入ECPM", Toast.LENGTH_SHORT).show();
        }
    }

    private void submitFacebookImpressionEcpm() {
        // Reads the same impression field as submitImpressionEcpm; only the second argument to
        // sendImpressionEcpm differs.
        String ecpm = impressionAdValueInput.getText().toString();
        if (TextUtils.isEmpty(ecpm)) {
            Toast.makeText(this, "请输入ECPM", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            UserTagTestHelper.getInstance().sendImpressionEcpm(Double.parseDouble(ecpm), true);
        } catch (NumberFormatException e) {
            Toast.makeText(this, "请输入ECPM", Toast.LENGTH_SHORT).show();
        }
    }

    private void submitUserId() {
        // Any non-empty text is accepted as is, with no trimming or format check.
        String userId = userIdInput.getText().toString();
        if (TextUtils.isEmpty(userId)) {
            Toast.makeText(this, "请输入userId", Toast.LENGTH_SHORT).show();
            return;
        }
        UserTagTestHelper.getInstance().setUserId(userId);
    }
}
