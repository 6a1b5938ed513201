/*
 * Inflates the mine tab, wires each row to start one screen, and fetches the player's record again
 * on every resume to fill the header. A successful fetch is stored through Data.saveUser before
 * the views are set, and a failed one shows its message as a long toast. Both callbacks check
 * isAdded first, because the reply can arrive after the fragment has left its activity. Log out
 * removes the stored user and opens the pre-login screen as a new task.
 */
package com.ss.mybeans.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ss.mybeans.R;
import com.ss.mybeans.api.Data;
import com.ss.mybeans.api.HttpClient;
import com.ss.mybeans.api.MyConstant;
import com.ss.mybeans.api.model.User;
import com.ss.mybeans.base.BaseFragment;
import com.ss.mybeans.ui.home.tree.TreeActivity;
import com.ss.mybeans.ui.login.MMLoginPreActivity;
import com.ss.mybeans.ui.mine.auth.MMAuthActivity;
import com.ss.mybeans.ui.mine.community.MMCommunityActivity;
import com.ss.mybeans.ui.mine.editinfo.MMEditInfoActivity;
import com.ss.mybeans.ui.mine.message.MMMessageActivity;
import com.ss.mybeans.ui.mine.recharge.MMRechageActivity;
import com.ss.mybeans.ui.mine.setting.MMInviteActivity;
import com.ss.mybeans.ui.mine.shareprofit.MMMyShareProfitActivity;
import com.ss.mybeans.ui.mine.shareprofit.MMShareProfitActivity;
import com.ss.mybeans.ui.mine.vip.MMVipActivity;
import com.ss.mybeans.ui.mine.wallet.MMMoneyActivity;
import com.ss.mybeans.ui.mine.wallet.MMWalletActivity;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The "mine" tab: the player's header (avatar, name, invite ID, beans and diamonds), a row to each
 * of the player's screens, and log out.
 */
public class MineFragment extends BaseFragment {

    /**
     * Looked up once in onCreateView and written later from the network callback.
     */
    private CircleImageView iv_avatar;
    private TextView tv_name, tv_onlyid, tv_beans, tv_goldcoin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);

        iv_avatar = view.findViewById(R.id.iv_avatar);
        tv_name = view.findViewById(R.id.tv_name);
        tv_onlyid = view.findViewById(R.id.tv_onlyid);
        tv_beans = view.findViewById(R.id.tv_beans);
        tv_goldcoin = view.findViewById(R.id.tv_goldcoin);

        // Each id must exist in fragment_mine; otherwise findViewById returns null and the
        // setOnClickListener call in openOnClick throws.
        openOnClick(view, R.id.tv_editinfo, MMEditInfoActivity.class);
        openOnClick(view, R.id.tv_vip, MMVipActivity.class);
        openOnClick(view, R.id.tv_recharge, MMRechageActivity.class);
        openOnClick(view, R.id.tv_mybeans, MMMoneyActivity.class);
        openOnClick(view, R.id.tv_wallet, MMWalletActivity.class);
        openOnClick(view, R.id.tv_shareprofit, MMShareProfitActivity.class);
        openOnClick(view, R.id.tv_myshareprofit, MMMyShareProfitActivity.class);
        openOnClick(view, R.id.tv_message, MMMessageActivity.class);
        openOnClick(view, R.id.tv_auth, MMAuthActivity.class);
        openOnClick(view, R.id.tv_community, MMCommunityActivity.class);
        openOnClick(view, R.id.tv_tree, TreeActivity.class);
        openOnClick(view, R.id.tv_invite, MMInviteActivity.class);

        view.findViewById(R.id.tv_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next launch finds no userid and goes to sign-in.
                Data.getInstance().removeUser();
                Intent intent = new Intent(getActivity(), MMLoginPreActivity.class);
                // NEW_TASK together with CLEAR_TASK finishes every activity in the task, so Back
                // cannot return to the signed-in screens.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        return view;
    }

    /**
     * screen is final so the listener can use it; getActivity is read at click time, not when the
     * row is wired.
     */
    private void openOnClick(View view, int id, final Class<?> screen) {
        view.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), screen));
            }
        });
    }

    // Runs again on return from the screens above, so balances and profile stay current.
    @Override
    public void onResume() {
        super.onResume();
        // The request is asynchronous, so each callback may run after the fragment has been
        // detached.
        HttpClient.getInstance().getMyUserInfo(new HttpClient.UserCallBack() {
            @Override
            public void requestSuccess(User user) {
                // Once the fragment has left its activity, getActivity returns null and Glide.with
                // cannot start a load for it, so the result is dropped.
                if (!isAdded()) return;
                // Stored before drawing, so Data holds the same values the header is about to
                // show.
                Data.getInstance().saveUser(user);
                Glide.with(MineFragment.this).load(MyConstant.getImagePath(user.getUserpic())).into(iv_avatar);
                tv_name.setText(user.getUsername() + "");
                tv_onlyid.setText("ID:" + user.getOnlyid());
                // Appending "" matters: setText with a bare int would look up a string resource
                // with that id instead of showing the number.
                tv_beans.setText(user.getBeans() + "");
                tv_goldcoin.setText(user.getGoldcoin() + "");
            }

            @Override
            public void requestFailure(String msg) {
                if (!isAdded()) return;
                // msg is shown as received, as a long toast.
                Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }
}
