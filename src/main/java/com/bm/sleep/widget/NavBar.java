/*
 * A title bar view that inflates its own layout into itself, binds the child views with
 * ButterKnife and lets the hosting screen turn on single items. The items are a back or left icon,
 * a title or logo, a right icon and two right texts, an edit toggle, and send, collection and
 * help-sleep entries. Each show or set method makes its view visible and attaches the caller's
 * click listener. Only the back icon, title and logo are ever hidden again. The edit toggle
 * reports its state through UserInfoEditListener, which has to be registered with setEditListener
 * before the toggle is tapped.
 */
package com.bm.sleep.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bm.sleep.R;

public class NavBar extends FrameLayout {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_second_right)
    TextView tvSecondRight;
    @BindView(R.id.tv_edit)
    TextView tv_edit;
    @BindView(R.id.tv_send)
    TextView tv_send;
    @BindView(R.id.ll_collection)
    LinearLayout ll_collection;
    @BindView(R.id.cb_collect)
    CheckBox cb_collect;
    @BindView(R.id.ll_help_sleep)
    LinearLayout ll_help_sleep;
    /**
     * Finishes the hosting screen by casting the view's Context to Activity, so the bar must be
     * created with an Activity context or a click fails on the cast.
     */
    private final OnClickListener defaultBackListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            ((Activity) getContext()).finish();
        }

    };
    private UserInfoEditListener userInfoEditListener;

    /**
     * Runs init here so every bound field is ready before any public setter can be called.
     */
    public NavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Attaches the v_nav layout as children of this FrameLayout; this must come before bind,
        // which looks the children up by id.
        LayoutInflater.from(getContext()).inflate(R.layout.v_nav, this);
        ButterKnife.bind(this, this);
        initView();
    }

    private void initView() {
        // The default back behaviour stays in place until setOnBackClickedListener or showLeftIcon
        // replaces the listener.
        ivBack.setOnClickListener(defaultBackListener);
    }


    /**
     * Also makes the icon visible, so it undoes an earlier hideBack or setHelpSleep.
     */
    public void setOnBackClickedListener(OnClickListener listener) {
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(listener);
    }

    public void hideBack() {
        ivBack.setVisibility(View.GONE);
    }

    public void showBack() {
        ivBack.setVisibility(View.VISIBLE);
    }

    /**
     * The title and logo share the slot, so showing the title hides the logo; showLogo reverses
     * this.
     */
    public void setTitle(String title) {
        tvTitle.setVisibility(View.VISIBLE);
        ivLogo.setVisibility(View.GONE);
        tvTitle.setText(title);
    }

    /**
     * The colour is set before delegating and stays on the view, so later setTitle calls without a
     * colour keep it.
     */
    public void setTitle(String title, int color) {
        tvTitle.setTextColor(color);
        setTitle(title);
    }

    /**
     * Here title is a string resource id, resolved by TextView.setText(int).
     */
    public void setTitle(int title) {
        tvTitle.setVisibility(View.VISIBLE);
        ivLogo.setVisibility(View.GONE);
        tvTitle.setText(title);
    }

    public void setTitle(int title, int color) {
        tvTitle.setTextColor(color);
        setTitle(title);
    }

    public void showLogo() {
        tvTitle.setVisibility(View.GONE);
        ivLogo.setVisibility(View.VISIBLE);
    }

    public void hideLogo() {
        ivLogo.setVisibility(View.GONE);
    }


    /**
     * Reuses the back image view: it swaps the icon and replaces the default finish behaviour with
     * the caller's listener.
     */
    public void showLeftIcon(int id, OnClickListener listener) {
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setImageResource(id);
        ivBack.setOnClickListener(listener);
    }

    public void showRightIcon(int id, OnClickListener listener) {
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(id);
        ivRight.setOnClickListener(listener);
    }

    public void showRightText(int stringId, OnClickListener listener) {
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(stringId);
        tvRight.setOnClickListener(listener);

    }

    /**
     * The colour stays on tvRight for later showRightText calls.
     */
    public void showRightText(int stringId, int color, OnClickListener listener) {
        tvRight.setTextColor(color);
        showRightText(stringId, listener);
    }

    public void showRightSecondText(int stringId, OnClickListener listener) {
        tvSecondRight.setVisibility(View.VISIBLE);
        tvSecondRight.setText(stringId);
        tvSecondRight.setOnClickListener(listener);

    }

    /**
     * Each tap flips the label between its two recognised values. Leaving the first label calls
     * editInfo(true), and leaving the second calls editInfo(false). Any other text on the view
     * makes a tap do nothing.
     */
    public void showUserEdit() {
        tv_edit.setVisibility(View.VISIBLE);
        tv_edit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_edit.getText().toString().equals("编辑")) {
                    tv_edit.setText("完成");
                    userInfoEditListener.editInfo(true);
                } else if (tv_edit.getText().toString().equals("完成")) {
                    tv_edit.setText("编辑");
                    userInfoEditListener.editInfo(false);
                }
            }
        });
    }

    /**
     * Writes the label directly. Text other than the two labels the toggle checks for stops the
     * toggle from reacting until one of them is set again.
     */
    public void showUserEditText(String etext) {
        tv_edit.setText(etext);
    }

    public void setEditListener(UserInfoEditListener listener) {
        this.userInfoEditListener = listener;
    }

    public void showSendListener(OnClickListener listener) {
        tv_send.setVisibility(View.VISIBLE);
        tv_send.setOnClickListener(listener);
    }

    public void showToipicCollection(OnClickListener listener) {
        ll_collection.setVisibility(View.VISIBLE);
        ll_collection.setOnClickListener(listener);
    }
    /**
     * Exposes the checkbox so callers can read or set the collected state; clicks are routed
     * through ll_collection's listener.
     */
    public CheckBox getCollection(){
        return cb_collect;
    }

    public interface UserInfoEditListener {
        public void editInfo(boolean isEdit);
    }

    /**
     * Hides the back icon before showing the help-sleep entry; a later showBack or
     * setOnBackClickedListener brings it back.
     */
    public void setHelpSleep(OnClickListener listener){
        hideBack();
        ll_help_sleep.setVisibility(View.VISIBLE);
        ll_help_sleep.setOnClickListener(listener);
    }
}
