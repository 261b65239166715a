/*
 * Renders the large-push screen. init binds views from rootView, plays the Lottie animation named
 * by the style data, wires the close and body taps, fills in the text and reports a show event.
 * onPause and onResume pause and resume that animation.
 */
package com.minovex.soniclib.largepush.style;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.minovex.soniclib.R;
import com.minovex.soniclib.largepush.LargePushData;
import com.minovex.soniclib.largepush.StyleData;

public class LargePushUiStyle extends BasePushUiStyle {

    private LottieAnimationView mLottieView;

    @Override
    public void init(Activity activity, View rootView, LargePushData largePushData, StyleData styleData) {
        FrameLayout mFrameClose = rootView.findViewById(R.id.frame_close);
        ConstraintLayout mClParent = rootView.findViewById(R.id.cl_parent);
        TextView mTvBodyContent = rootView.findViewById(R.id.tv_body_content);
        TextView mTvBtnContent = rootView.findViewById(R.id.tv_btn_content);
        // Kept in a field because the lifecycle callbacks below need it; the rest of the views are
        // only used inside init.
        mLottieView = rootView.findViewById(R.id.lottie_anim);
        //播放动画
        mLottieView.setAnimation(styleData.getLottieAssetName());
        mLottieView.playAnimation();

        //添加点击事件
        mFrameClose.setOnClickListener(v -> activity.finish());
        // A tap anywhere on the parent layout sends the click event before moving on to the splash
        // screen. The close frame only finishes the activity and sends no event.
        mClParent.setOnClickListener(v -> {
            sendPushEvent("push_click", largePushData, styleData);
            gotoSplash(activity);
        });

        //显示文案
        mTvBodyContent.setText(largePushData.getBodyContent());
        mTvBtnContent.setText(largePushData.getBtnContent());

        //发送展示事件
        sendPushEvent("push_show", largePushData, styleData);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers lifecycle calls that arrive before init has bound the view.
        if (mLottieView != null) {
            mLottieView.pauseAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mLottieView != null) {
            mLottieView.resumeAnimation();
        }
    }
}
