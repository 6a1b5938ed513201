/*
 * Shows the user's bean totals, inviter and friend counts, and lets the user open the friend
 * lists, the invite screen or a dialog for binding an inviter. onCreateView wires the views and
 * click handlers and then calls loadData, which asynchronously fills the texts from one server
 * map. The user field is shared state: loadData sets it from the "myinvited" entry, and the follow
 * handler reads it to decide whether the bind dialog appears. A successful bind calls loadData
 * again, so the screen and that field reflect the new inviter.
 */
package com.ss.mybeans.ui.friends;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.maning.mndialoglibrary.MProgressDialog;
import com.ss.mybeans.R;
import com.ss.mybeans.api.HttpClient;
import com.ss.mybeans.api.MyConstant;
import com.ss.mybeans.api.model.User;
import com.ss.mybeans.base.BaseFragment;
import com.ss.mybeans.ui.mine.setting.MMInviteActivity;
import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.listener.OnBindViewListener;
import com.timmy.tdialog.listener.OnViewClickListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Map;

public class FriendsFragment extends BaseFragment {

    /**
     * Built each time the follow area is tapped while no inviter is known; it is not reused
     * between taps.
     */
    private TDialog inviterDialog;

    /**
     * Filled by loadData with yesterday's beans, today's beans and the server's allFormulaBeans
     * string, in that order.
     */
    private TextView bean_1, bean_2, bean_3;
    /**
     * person_1 holds the inviter's name or a placeholder, person_2 the onefriendnum count, and
     * person_3 the twofriendnum count.
     */
    private TextView person_1, person_2, person_3;

    /**
     * Show the formula strings from the server as they come, with no local calculation.
     */
    private TextView tv_calculate1,tv_calculate2,tv_calculate3;

    /**
     * Shows the inviter's avatar and is only loaded when an inviter was parsed.
     */
    private CircleImageView iv_icon2;

    /**
     * The inviter parsed from the server's "myinvited" value. It stays null until loadData
     * succeeds, or when nothing can be parsed, and while null the follow tap offers the bind
     * dialog.
     */
    private User user;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friends, container, false);

        bean_1 = view.findViewById(R.id.bean_1);
        bean_2 = view.findViewById(R.id.bean_2);
        bean_3 = view.findViewById(R.id.bean_3);

        person_1 = view.findViewById(R.id.person_1);
        person_2 = view.findViewById(R.id.person_2);
        person_3 = view.findViewById(R.id.person_3);

        tv_calculate1 = view.findViewById(R.id.tv_calculate1);
        tv_calculate2 = view.findViewById(R.id.tv_calculate2);
        tv_calculate3 = view.findViewById(R.id.tv_calculate3);

        iv_icon2 = view.findViewById(R.id.iv_icon2);

        // The share icon opens the invite screen.
        view.findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), MMInviteActivity.class));
            }
        });

        // The "type" extra "1" makes MMFriendUserActivity open on its first tab and list type 1.
        view.findViewById(R.id.layout_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), MMFriendUserActivity.class);
                intent.putExtra("type", "1");
                getActivity().startActivity(intent);

            }
        });
        // Same target screen as the friend area, but "2" selects the second tab and list type.
        view.findViewById(R.id.layout_fans).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), MMFriendUserActivity.class);
                intent.putExtra("type", "2");
                getActivity().startActivity(intent);

            }
        });



        view.findViewById(R.id.layout_follow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //初始化Dialog
                if (user == null) {
                    // Because loadData is asynchronous, a tap before its first reply also sees
                    // user as null and gets this dialog. The dialog fills the screen, dims what
                    // lies behind it, and can't be dismissed by touching outside.
                    inviterDialog = new TDialog.Builder(getChildFragmentManager())
                            .setLayoutRes(R.layout.dialog_1)
                            .setScreenWidthAspect(getContext(), 1f)
                            .setScreenHeightAspect(getContext(), 1f)
                            .setCancelableOutside(false)
                            .setDimAmount(0.7f)
                            .setOnBindViewListener(new OnBindViewListener() {
                                @Override
                                public void bindView(BindViewHolder viewHolder) {

                                }
                            })
                            .addOnClickListener(R.id.btn_submit, R.id.btn_cancel)
                            .setOnViewClickListener(new OnViewClickListener() {
                                @Override
                                public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                                    // Only btn_submit and btn_cancel reach this switch, because
                                    // addOnClickListener registered just those two ids.
                                    switch (view.getId()) {
                                        case R.id.btn_cancel:
                                            tDialog.dismiss();
                                            break;
                                        case R.id.btn_submit:

                                            // The progress indicator is shown before the request,
                                            // and both callbacks dismiss it together with the
                                            // dialog, so neither outcome leaves either on screen.
                                            MProgressDialog.showProgress(getActivity(), "加载中...");
                                            EditText edit = viewHolder.getView(R.id.et_inviteid);
                                            // The entered inviter id is sent as typed, so an empty
                                            // field is still submitted and the server's reply
                                            // message is what the user sees.
                                            HttpClient.getInstance().bindUserInvitees(edit.getText().toString(), new HttpClient.StringCallBack() {
                                                @Override
                                                public void requestSuccess(String msg) {
                                                    tDialog.dismiss();
                                                    MProgressDialog.dismissProgress();
                                                    Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                                                    // Reloading refreshes the user field, so once the
                                                    // bind has taken effect the follow tap stops opening
                                                    // this dialog.
                                                    loadData();
                                                }
                                                @Override
                                                public void requestFailure(String msg) {
                                                    tDialog.dismiss();
                                                    MProgressDialog.dismissProgress();
                                                    Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                                                }
                                            });

                                            break;
                                    }
                                }
                            })
                            .create();
                    inviterDialog.show();
                }

            }
        });

        // Starts the first asynchronous load, and the view is returned before any server data
        // arrives.
        loadData();

        return view;
    }

    /**
     * Requests the friend summary map and writes each value into its view. The map must hold
     * "myinvited" and the integer keys, or the parsing and casts below fail.
     */
    private void loadData() {
        HttpClient.getInstance().getMyFrienddata(new HttpClient.MapCallBack() {
            @Override
            public void requestSuccess(Map map) {
                // The "myinvited" value is turned into a string and parsed by fastjson, and a null
                // result leaves user null.
                user = JSON.parseObject(map.get("myinvited").toString(), User.class);
                if (user != null) {
                    Glide.with(getContext()).load(MyConstant.getImagePath(user.getUserpic())).into(iv_icon2);
                    person_1.setText(user.getUsername());
                }

                // These casts unbox, so each value in the map must be an Integer.
                int yesterday_beans = (int) map.get("yesterday_beans");
                int today_beans =(int) map.get("today_beans");
                int onefriendnum = (int) map.get("onefriendnum");
                int twofriendnum = (int) map.get("twofriendnum");
                String oneFormula = (String) map.get("oneFormula");
                String twoFormula = (String) map.get("twoFormula");
                String allFormulaTxt = (String) map.get("allFormulaTxt");
                String allFormulaBeans = (String) map.get("allFormulaBeans");


                bean_1.setText(yesterday_beans + "");
                bean_2.setText(today_beans+"");
                bean_3.setText(allFormulaBeans + "");

                // This sets person_1 again, replacing the name written above, with a placeholder
                // when no inviter was parsed.
                if (user == null) {
                    person_1.setText("暂无邀请人");
                } else {
                    person_1.setText(user.getUsername() + "");
                }
                person_2.setText(onefriendnum+"");

                person_3.setText(twofriendnum+"");

                //计算公式
                tv_calculate1.setText(oneFormula);

                tv_calculate2.setText(twoFormula);
                tv_calculate3.setText(allFormulaTxt);


            }

            @Override
            public void requestFailure(String msg) {
                // On failure only a toast is shown, so the old texts and the user field stay as
                // they were.
                Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }


}
