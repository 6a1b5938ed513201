/*
 * Builds a non-cancelable privacy consent dialog from an inflated layout and reports the user's
 * choice through AlertClickListener. The Builder constructor creates the dialog and wires its two
 * buttons. setmListener must be called before either button is tapped, because both handlers call
 * the listener directly. createDialog then fills in the explanation text and the two clickable
 * agreement links, and returns the dialog for the caller to show.
 */
package com.ss.mybeans;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ss.mybeans.api.MyConstant;
import com.ss.mybeans.ui.mine.WebActivity;

public class PrivacyRuleDialog extends Dialog {



    public PrivacyRuleDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {

        private PrivacyRuleDialog dialog;
        private Context context;
        private AlertClickListener mListener;
        private View view;
        TextView mAuthorityTv;
        TextView mRuleTv;

        public  Builder(Context context) {
            this.context = context;
            dialog = new PrivacyRuleDialog(context, R.style.Dialog);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.dialog_privacy_rule, null);
            mAuthorityTv = view.findViewById(R.id.authority_explain);
            mRuleTv = view.findViewById(R.id.rule_explain);

            dialog.addContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
            // Back presses and outside taps do not close the dialog, so the user has to pick one
            // of the two buttons.
            dialog.setCancelable(false);


            // 设置取消按钮
            view.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The listener runs before the dismiss; the splash activity's cancel finishes
                    // that activity.
                    mListener.cancel();
                    dialog.dismiss();
                }
            });

            // 设置同意按钮
            view.findViewById(R.id.agree_btn).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mListener.agree();
                    // Stores 0 for the first-run flag after the listener has run. MMSplashActivity
                    // compares this flag against "1" before showing the dialog.
                    MyConstant.setFirst(0);
                    dialog.dismiss();

                }
            });
        }

        /**
         * 设置 listener
         * @param listener listener
         * @return 建造者
         */
        public Builder setmListener(AlertClickListener listener) {
            this.mListener = listener;
            return this;
        }

        /**
         * 创建弹窗
         * @return 隐私政策弹窗
         */
        public PrivacyRuleDialog createDialog() {

            mAuthorityTv.setText("请你务必审慎阅读、充分理解“用户协议”和“隐私协议”各条款。包括但不限于：为了向你提供即时通讯、内容分享等服务，我们需要收集你的设备信息、操作日志等个人信息。你可以在“设置”中查看、变更并管理你的授权。");

            SpannableString userRuleSpan = new SpannableString("你可以阅读《用户协议》和《隐私协议》了解详细内容。如果你同意，请点击“同意”开始接受我们的服务");
            // Both spans take their color from black_4 and drop the underline. Each opens
            // WebActivity with a title and page address for its own agreement.
            ClickableSpan userRuleClick = new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(context.getResources().getColor(R.color.black_4));
                    ds.setUnderlineText(false);

                }

                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("title", "用户协议");
                    intent.putExtra("url", "https://api.app.example/static/User/securityProtocol.html");
                    context.startActivity(intent);
                }
            };
            ClickableSpan privacyRuleClick = new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(context.getResources().getColor(R.color.black_4));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("title", "隐私协议");
                    intent.putExtra("url", "https://api.app.example/static/User/privacyProtocol.html");
                    context.startActivity(intent);
                }
            };

            // Offsets count chars: 5 to 11 covers 《用户协议》 including its brackets, and 12 to 18
            // covers 《隐私协议》, skipping 和 at 11. Editing the sentence means recounting both ranges.
            userRuleSpan.setSpan(userRuleClick, 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            userRuleSpan.setSpan(privacyRuleClick, 12, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod, the TextView would not pass taps on to the
            // ClickableSpans.
            mRuleTv.setMovementMethod(LinkMovementMethod.getInstance());
            mRuleTv.setText(userRuleSpan);

            return dialog;
        }

    }
    /**
     * Callback for the two buttons. Each tap calls cancel or agree once, before the dialog is
     * dismissed.
     */
    public interface AlertClickListener {
        void cancel();
        void agree();

    }

}
