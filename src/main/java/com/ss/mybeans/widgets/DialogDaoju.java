/*
 * A dialog anchored to the bottom of the screen lists three props fetched from the server, shows
 * the user's coin balance, and passes taps to a listener. onCreateDialog inflates the layout,
 * binds the views, wires the three buy buttons and the recharge button, then calls loadData.
 * onResume and every successful prop load call refreshUserInfo, which saves the fetched user and
 * shows the coin count. The list field is the state shared between the network callback and the
 * click handlers. A recharge tap reaches the listener as a null prop, so listeners must accept
 * null.
 */
package com.ss.mybeans.widgets;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ss.mybeans.R;
import com.ss.mybeans.api.Data;
import com.ss.mybeans.api.HttpClient;
import com.ss.mybeans.api.model.Prop;
import com.ss.mybeans.api.model.User;

import java.util.List;

/**
 * 道具充值
 */
public class DialogDaoju extends DialogFragment {
    /**
     * Shows the user's goldcoin value, written by refreshUserInfo whenever a user fetch succeeds.
     */
    private TextView tv_coins;
    private TextView tv_name1;
    private TextView tv_bean1;
    private TextView tv_buy1;
    private TextView tv_name2;
    private TextView tv_bean2;
    private TextView tv_buy2;
    private TextView tv_name3;
    private TextView tv_bean3;
    private TextView tv_buy3;
    /**
     * These labels stay hidden unless the matching prop's isuse flag is 1, in which case they take
     * the place of that slot's buy button.
     */
    private TextView tv_user1;
    private TextView tv_user2;
    private TextView tv_user3;
    /**
     * Holds the whole server response, which may contain more than three items, but only indexes 0
     * to 2 are ever read.
     */
    private List list;

    /**
     * Stored and returned through the accessors only; no code in this class reads it.
     */
    private String type;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_daoju, null);
        dialog.setContentView(dialogView);
        // The layout params are read only after setContentView, because a view inflated with a
        // null parent has none until it is attached.
        ViewGroup.LayoutParams layoutParams = dialogView.getLayoutParams();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Setting the width to the screen width makes the dialog span the full width at the
        // bottom.
        layoutParams.width = metrics.widthPixels;
        dialogView.setLayoutParams(layoutParams);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

        tv_coins = dialogView.findViewById(R.id.tv_coins);
        tv_name1 = dialogView.findViewById(R.id.tv_name1);
        tv_bean1 = dialogView.findViewById(R.id.tv_bean1);
        tv_buy1 = dialogView.findViewById(R.id.tv_buy1);
        tv_name2 = dialogView.findViewById(R.id.tv_name2);
        tv_bean2 = dialogView.findViewById(R.id.tv_bean2);
        tv_buy2 = dialogView.findViewById(R.id.tv_buy2);
        tv_name3 = dialogView.findViewById(R.id.tv_name3);
        tv_bean3 = dialogView.findViewById(R.id.tv_bean3);
        tv_buy3 = dialogView.findViewById(R.id.tv_buy3);
        tv_user1 = dialogView.findViewById(R.id.tv_user1);
        tv_user2 = dialogView.findViewById(R.id.tv_user2);
        tv_user3 = dialogView.findViewById(R.id.tv_user3);

        // The in-use labels start hidden so that nothing claims a prop is in use before any data
        // arrives.
        tv_user1.setVisibility(View.GONE);
        tv_user2.setVisibility(View.GONE);
        tv_user3.setVisibility(View.GONE);

        // Each buy button maps to a fixed slot in list: buy1 to index 0, buy2 to 1, buy3 to 2.
        // list is only assigned once a response holds at least three props; a tap before that does nothing.
        dialogView.findViewById(R.id.tv_buy1).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (onPropClickListener != null && list != null) {
                    Prop prop = (Prop) list.get(0);
                    onPropClickListener.onPropClick(prop);
                }
            }
        });
        dialogView.findViewById(R.id.tv_buy2).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (onPropClickListener != null && list != null) {
                    Prop prop = (Prop) list.get(1);
                    onPropClickListener.onPropClick(prop);
                }
            }
        });
        dialogView.findViewById(R.id.tv_buy3).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (onPropClickListener != null && list != null) {
                    Prop prop = (Prop) list.get(2);
                    onPropClickListener.onPropClick(prop);
                }
            }
        });
        // Recharge is not tied to a prop, so it reports null through the same callback.
        TextView tv_recharge = dialogView.findViewById(R.id.tv_recharge);
        tv_recharge.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (onPropClickListener != null) {
                    onPropClickListener.onPropClick(null);
                }
            }
        });
        // The views are bound before this call, so the asynchronous callbacks can write to them.
        loadData();
        return dialog;
    }

    /**
     * The balance is fetched again each time the fragment resumes, so it follows changes made
     * while another screen was in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();
    }

    /**
     * The server returns the user's props; the three slots are filled only when at least three
     * arrive, and otherwise every view and list keep their earlier state.
     */
    public void loadData() {
        HttpClient.getInstance().getUserPropList(new HttpClient.ArrayCallBack() {
            @Override
            public void requestSuccess(List datas) {
                refreshUserInfo();
                // For example, with two items nothing changes and list stays null on a first load,
                // so buy taps are still ignored.
                if (datas.size() >= 3) {
                    list = datas;
                    Prop prop1 = (Prop) datas.get(0);
                    Prop prop2 = (Prop) datas.get(1);
                    Prop prop3 = (Prop) datas.get(2);
                    tv_name1.setText(prop1.getName());
                    tv_name2.setText(prop2.getName());
                    tv_name3.setText(prop3.getName());
                    // The price is shown with a diamond suffix, so a price of 50 displays as
                    // "50钻石".
                    tv_bean1.setText(prop1.getPrice() + "钻石");
                    tv_bean2.setText(prop2.getPrice() + "钻石");
                    tv_bean3.setText(prop3.getPrice() + "钻石");
                    // An isbuy of 1 labels the button "使用" (use); any other value labels it "购买"
                    // (buy).
                    if (prop1.getIsbuy() == 1) {
                        tv_buy1.setText("使用");
                    } else {
                        tv_buy1.setText("购买");
                    }
                    if (prop2.getIsbuy() == 1) {
                        tv_buy2.setText("使用");
                    } else {
                        tv_buy2.setText("购买");
                    }
                    if (prop3.getIsbuy() == 1) {
                        tv_buy3.setText("使用");
                    } else {
                        tv_buy3.setText("购买");
                    }
                    // When isuse is 1 the buy button is hidden, so a prop already in use cannot be
                    // tapped from this slot.
                    if (prop1.getIsuse() == 1) {
                        tv_user1.setVisibility(View.VISIBLE);
                        tv_buy1.setVisibility(View.GONE);
                    } else {
                        tv_user1.setVisibility(View.GONE);
                        tv_buy1.setVisibility(View.VISIBLE);
                    }
                    if (prop2.getIsuse() == 1) {
                        tv_user2.setVisibility(View.VISIBLE);
                        tv_buy2.setVisibility(View.GONE);
                    } else {
                        tv_user2.setVisibility(View.GONE);
                        tv_buy2.setVisibility(View.VISIBLE);
                    }
                    if (prop3.getIsuse() == 1) {
                        tv_user3.setVisibility(View.VISIBLE);
                        tv_buy3.setVisibility(View.GONE);
                    } else {
                        tv_user3.setVisibility(View.GONE);
                        tv_buy3.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Failures are ignored, so the views keep whatever they last showed.
            public void requestFailure(final String msg) {

            }
        });
    }

    private void refreshUserInfo() {
        HttpClient.getInstance().getMyUserInfo(new HttpClient.UserCallBack() {
            @Override
            public void requestSuccess(User user) {
                // The fetched user is stored in the Data singleton before the balance text is
                // updated.
                Data.getInstance().saveUser(user);
                // Concatenating with an empty string turns the coin value into text.
                tv_coins.setText(user.getGoldcoin() + "");
            }

            public void requestFailure(final String msg) {

            }
        });
    }

    /**
     * May be null; every click handler checks it before calling.
     */
    protected OnPropClickListener onPropClickListener;

    public void setOnPropClickListener(OnPropClickListener onPropClickListener) {
        this.onPropClickListener = onPropClickListener;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Receives the tapped prop, or null when recharge was tapped.
     */
    public interface OnPropClickListener {
        void onPropClick(Prop prop);
    }
}
