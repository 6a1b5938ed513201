// Stand-in for the CircleDialog library (com.mylhyl.circledialog), which no registry serves: an
// input dialog (title, one text box with a length counter, positive and negative buttons) shown
// as a DialogFragment.
package com.mylhyl.circledialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.mylhyl.circledialog.callback.ConfigInput;
import com.mylhyl.circledialog.params.InputParams;
import com.mylhyl.circledialog.view.listener.OnInputClickListener;
import com.mylhyl.circledialog.view.listener.OnInputCounterChangeListener;

public class CircleDialog extends DialogFragment {
    private Builder builder;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Builder b = builder;
        Context context = requireContext();
        float dp = context.getResources().getDisplayMetrics().density;
        final EditText input = new EditText(context);
        input.setText(b.inputText);
        input.setHint(b.inputHint);
        input.setMinHeight((int) (b.inputHeight * dp));
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int[] m = b.params.margins;
        lp.setMargins((int) (m[0] * dp), (int) (m[1] * dp), (int) (m[2] * dp), (int) (m[3] * dp));
        box.addView(input, lp);
        if (b.maxLength > 0) {
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(b.maxLength)});
            final TextView counter = new TextView(context);
            counter.setGravity(Gravity.END);
            counter.setPadding(0, 0, (int) (m[2] * dp), 0);
            box.addView(counter);
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String text = b.counterListener == null ? null
                            : b.counterListener.onCounterChange(s.length(), b.maxLength);
                    counter.setText(text != null ? text : s.length() + "/" + b.maxLength);
                }
            };
            input.addTextChangedListener(watcher);
            watcher.afterTextChanged(input.getText());
        }
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(b.title)
                .setView(box)
                .setPositiveButton(b.positiveText, null)
                .setNegativeButton(b.negativeText, null)
                .create();
        // The buttons get their own listeners so that the input listener can keep the dialog open.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (b.positiveListener == null || b.positiveListener.onClick(input.getText().toString(), v)) {
                            dismiss();
                        }
                    }
                });
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (b.negativeListener != null) b.negativeListener.onClick(v);
                        dismiss();
                    }
                });
            }
        });
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(b.radius * dp);
        dialog.getWindow().setBackgroundDrawable(background);
        if (b.showKeyboard) {
            input.requestFocus();
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        return dialog;
    }

    public static class Builder {
        private final InputParams params = new InputParams();
        private String title;
        private String inputText;
        private String inputHint;
        private int inputHeight;
        private int maxLength;
        private OnInputCounterChangeListener counterListener;
        private boolean showKeyboard;
        private int radius;
        private String positiveText;
        private OnInputClickListener positiveListener;
        private String negativeText;
        private View.OnClickListener negativeListener;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setInputText(String text) {
            inputText = text;
            return this;
        }

        public Builder setInputText(String text, String hint) {
            inputText = text;
            inputHint = hint;
            return this;
        }

        public Builder setInputHint(String hint) {
            inputHint = hint;
            return this;
        }

        /** Height of the input box, in dp. */
        public Builder setInputHeight(int height) {
            inputHeight = height;
            return this;
        }

        public Builder setInputCounter(int maxLength) {
            this.maxLength = maxLength;
            return this;
        }

        public Builder setInputCounter(int maxLength, OnInputCounterChangeListener listener) {
            this.maxLength = maxLength;
            counterListener = listener;
            return this;
        }

        public Builder setInputShowKeyboard(boolean show) {
            showKeyboard = show;
            return this;
        }

        /** Corner radius of the dialog, in dp. */
        public Builder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public Builder configInput(ConfigInput config) {
            config.onConfig(params);
            return this;
        }

        public Builder setPositiveInput(String text, OnInputClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegative(String text, View.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public void show(FragmentManager manager) {
            CircleDialog dialog = new CircleDialog();
            dialog.builder = this;
            dialog.show(manager, "CircleDialog");
        }
    }
}
