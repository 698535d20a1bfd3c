/*
 * Bottom-sheet dialog for a playback sleep timer: the user picks one of six preset lengths or a
 * custom hours-and-minutes value, turns the timer on or off with check_open, and sets the play-all
 * flag with checkB. The choice is kept as a TimeClickBean under the "DEV_Clock" preference key,
 * holding seconds, the play-all flag and a started flag. Each change rewrites that bean and tells
 * the AudioController singleton to start or cancel its countdown. In onCreate, init() wires the
 * main controls and restores the saved bean, then initTime() sets up the custom picker panel.
 * While started, the dialog is subscribed to EventBus so that AudioTimeClickEvent can put the
 * running countdown in the time label.
 */
package com.bm.sleep.widget.Music;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.sleep.R;
import com.bm.sleep.common.utils.SharedPreferencesHelper;
import com.bm.sleep.common.utils.ToastMgr;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Each preset has a plain label text_N and a highlighted layout lay_N. Selecting one hides its
 * label and shows its layout, and every other pair is reset, so at most one preset appears
 * selected. lay_1 holds the presets and lay_2 the custom picker, and the handlers keep only one of
 * the two visible.
 */
public class MusicClockDialog extends Dialog {
    public MusicClockDialog(Context context) {
        super(context);
    }

    private LinearLayout lay_1, lay_2;

    private TextView text_zidingyi;
    private ImageView img_delete;
    PickerView minute_pv;
    PickerView second_pv;
    /**
     * hourtime stays null until the hour picker reports a selection, and the confirm button then
     * treats the custom time as minutes only. mintime is set to "5" in initTime to match the
     * minute picker's initial index.
     */
    private String hourtime;
    private String mintime;
    private TextView text_time;
    private CheckBox checkB, check_open;
    private Button btn_check, btn_canl;
    /**
     * Selected timer length in seconds; 0 means nothing has been chosen, which check_open's click
     * handler rejects. It is restored from the saved bean in init, set by the presets and the
     * custom confirm button, and reloaded from the bean when the timer is switched off.
     */
    private int TimeCheck = 0;

    private boolean isPlayAll = false;
    // 定时关闭
    private TextView text_10, text_15, text_20, text_25, text_30, text_60;
    // 定时的线性布局
    private LinearLayout lay_10, lay_15, lay_20, lay_25, lay_30, lay_60;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_clock);
        // setContentView has to come first because init and initTime find their views through
        // findViewById.
        init();
        initTime();
        // Registering here covers the first show; the check in onStart then skips, because
        // isRegistered already returns true.
        EventBus.getDefault().register(this);
        // The window is docked at the bottom, stretched to full width and sized to its content.
        // The attributes are edited and then written back with setAttributes so that the new size
        // applies.
        Window win = this.getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.mydialogAnimation);
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(params);

    }


    @Override
    protected void onStart() {
        super.onStart();
        // EventBus throws when an already registered subscriber registers again, hence the check.
        // After onStop has unregistered the dialog, showing it again re-subscribes here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        // Once unregistered, countdown events sent while the dialog is stopped no longer reach it.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Wires the custom-time panel. Cancel returns to the preset panel and changes nothing. Confirm
     * turns the picker strings into seconds, saves them and starts the timer. The two pickers only
     * record their selections.
     */
    private void initTime() {
        btn_canl = findViewById(R.id.btn_canl);
        btn_canl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lay_1.setVisibility(View.VISIBLE);
                lay_2.setVisibility(View.GONE);

            }
        });
        btn_check = findViewById(R.id.btn_check);
        btn_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lay_1.setVisibility(View.VISIBLE);
                lay_2.setVisibility(View.GONE);
                // Example: hour "01" and minute "30" give TimeCheck = 1*3600 + 30*60 = 5400, and
                // the label reads 1 hour 30 minutes; parseInt drops leading zeros such as in "05".
                // With no hour selected only minutes count, so the default "5" gives 300.
                if (hourtime == null) {
                    text_zidingyi.setText("自定义  " + Integer.parseInt(mintime) + "分钟");
                    TimeCheck = Integer.parseInt(mintime) * 60;
                } else {
                    text_zidingyi.setText("自定义  " + Integer.parseInt(hourtime) + "小时" + Integer.parseInt(mintime) + "分钟");
                    TimeCheck = Integer.parseInt(hourtime) * 60 * 60 + (Integer.parseInt(mintime) * 60);
                }
                // A custom time deselects every preset, so all plain labels return and all
                // highlighted layouts hide.
                text_10.setVisibility(View.VISIBLE);
                text_15.setVisibility(View.VISIBLE);
                text_20.setVisibility(View.VISIBLE);
                text_25.setVisibility(View.VISIBLE);
                text_30.setVisibility(View.VISIBLE);
                text_60.setVisibility(View.VISIBLE);
                lay_10.setVisibility(View.GONE);
                lay_15.setVisibility(View.GONE);
                lay_20.setVisibility(View.GONE);
                lay_25.setVisibility(View.GONE);
                lay_30.setVisibility(View.GONE);
                lay_60.setVisibility(View.GONE);

                // The main time label copies the custom label's text, and the custom label is
                // tinted to mark it as the active choice; choosing a preset resets it to white.
                text_time.setText(text_zidingyi.getText());
                text_zidingyi.setTextColor(Color.parseColor("#36B7AD"));


                // A new bean replaces whatever was stored, with started forced to true. Unlike the
                // preset handlers, this path leaves check_open's checked state as it is.
                TimeClickBean bean = new TimeClickBean();
                bean.setTime(TimeCheck);
                bean.setPlayAll(checkB.isChecked());
                bean.setStart(true);
                SharedPreferencesHelper.putObject(getContext(), bean, "DEV_Clock");
                AudioController.getInstance().setTimeClick(TimeCheck);
            }
        });


        // 小时和分钟的选择控件
        minute_pv = (PickerView) findViewById(R.id.minute_pv);
        second_pv = (PickerView) findViewById(R.id.second_pv);

        // 小时数据和分钟数据
        List<String> mMinuteList = new ArrayList<>();
        List<String> mSecondList = new ArrayList<>();
        // Hour values run only from "00" to "09", so the longest custom timer is 9 hours 59
        // minutes; this list is fed to minute_pv.
        for (int i = 0; i < 10; i++) {
            mMinuteList.add("0" + i);
        }
        // Minute values from "00" to "59", zero-padded so that both pickers show two digits; this
        // list is fed to second_pv.
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                mSecondList.add("0" + i);
            } else {
                mSecondList.add("" + i);
            }
        }

        minute_pv.setData(mMinuteList);
        minute_pv.setSelected(0);
        // A selection only records the string. TimeCheck keeps its earlier value until the confirm
        // button recomputes it, so the check_open listener that fires here works with that earlier
        // value.
        minute_pv.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                hourtime = text;
                check_open.setChecked(true);
            }
        });
        //分钟
        second_pv.setData(mSecondList);
        // Index 5 holds "05", and mintime is set to match, so confirming without touching this
        // picker yields 5 minutes.
        second_pv.setSelected(5);
        mintime = "5";
        second_pv.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                mintime = text;
                check_open.setChecked(true);
            }
        });

    }


    /**
     * Finds the views, attaches the listeners, restores the saved state and wires the six presets.
     * The checkB and check_open listeners are attached before the restore further down, so
     * restoring their checked state also runs those listeners.
     */
    private void init() {

        checkB = findViewById(R.id.checkB);
        checkB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Only the play-all flag of a stored bean is rewritten, and the countdown is not
                // restarted. With nothing stored, the flag stays only in the checkbox until a
                // timer is set, where it is read.
                TimeClickBean bean = (TimeClickBean) SharedPreferencesHelper.getObject(getContext(), "DEV_Clock");
                if (bean != null) {
                    bean.setPlayAll(checkB.isChecked());
                    SharedPreferencesHelper.putObject(getContext(), bean, "DEV_Clock");


                }


            }
        });
        check_open = findViewById(R.id.check_open);
        check_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CompoundButton toggles its state before calling the click listener. So when no
                // length has been chosen, the switch is flipped back off here and a prompt asks
                // the user to pick a time first.
                if (TimeCheck == 0) {
                    check_open.setChecked(false);
                    ToastMgr.show("请先选择时间");
                }
            }
        });
        check_open.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // With a bean stored, it is compared with one built from the current state,
                    // and restart re-highlights the matching preset in either case. When init
                    // restores a bean whose started flag is true, the values match, so nothing is
                    // rewritten and only restart runs.
                    TimeClickBean bean = (TimeClickBean) SharedPreferencesHelper.getObject(getContext(), "DEV_Clock");
                    if (bean != null) {
                        TimeClickBean mBean = new TimeClickBean();

                        mBean.setTime(TimeCheck);
                        mBean.setPlayAll(checkB.isChecked());
                        mBean.setStart(true);
                        // The prefs are rewritten and the timer restarted only when start, time or
                        // playAll differ from what is stored. restart uses TimeCheck, the newly
                        // chosen time.
                        if (bean.isStart() != mBean.isStart()
                                || bean.getTime() != mBean.getTime() || mBean.isPlayAll() != bean.isPlayAll()) {
                            SharedPreferencesHelper.putObject(getContext(), mBean, "DEV_Clock");

                            AudioController.getInstance().setTimeClick(TimeCheck);

                        }
                        // restart highlights a preset only when TimeCheck equals one of the six
                        // preset lengths; a custom length leaves the layout unchanged.
                        restart(TimeCheck);
                    } else {

                        // With nothing stored yet, a fresh started bean is saved and
                        // AudioController is started through its Context overload rather than with
                        // a seconds value.
                        TimeClickBean mBean = new TimeClickBean();

                        mBean.setTime(TimeCheck);
                        mBean.setPlayAll(checkB.isChecked());
                        mBean.setStart(true);
                        SharedPreferencesHelper.putObject(getContext(), mBean, "DEV_Clock");
                        AudioController.getInstance().setTimeClick(getContext());

                    }

                } else {
                    // Turning off keeps the stored length but marks the bean not started. The
                    // label then shows the last timer formatted by getTime, and TimeCheck is
                    // reloaded from the bean so the switch can be turned on again with the same
                    // length.
                    TimeClickBean bean = (TimeClickBean) SharedPreferencesHelper.getObject(getContext(), "DEV_Clock");

                    bean.setPlayAll(checkB.isChecked());
                    bean.setStart(false);
                    SharedPreferencesHelper.putObject(getContext(), bean, "DEV_Clock");
                    if (bean != null) {
                        TimeCheck = bean.getTime();
                        text_time.setText("上次定时 " + getTime(bean.getTime()));
                        checkB.setChecked(bean.isPlayAll());
                        // isStart() is false at this point, so this leaves the switch off, as it
                        // already is.
                        check_open.setChecked(bean.isStart());
                    }


                    // The countdown is cancelled after the bean is saved, and every preset is then
                    // shown as unselected.
                    AudioController.getInstance().closeTimeClick();


                    text_10.setVisibility(View.VISIBLE);
                    text_15.setVisibility(View.VISIBLE);
                    text_20.setVisibility(View.VISIBLE);
                    text_25.setVisibility(View.VISIBLE);
                    text_30.setVisibility(View.VISIBLE);
                    text_60.setVisibility(View.VISIBLE);
                    lay_10.setVisibility(View.GONE);
                    lay_15.setVisibility(View.GONE);
                    lay_20.setVisibility(View.GONE);
                    lay_25.setVisibility(View.GONE);
                    lay_30.setVisibility(View.GONE);
                    lay_60.setVisibility(View.GONE);


                }

            }
        });
        // The dialog opens on the preset panel; tapping text_zidingyi swaps in the custom picker
        // panel.
        lay_1 = findViewById(R.id.lay_1);
        lay_2 = findViewById(R.id.lay_2);
        lay_1.setVisibility(View.VISIBLE);
        lay_2.setVisibility(View.GONE);

        text_zidingyi = findViewById(R.id.text_zidingyi);
        text_zidingyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lay_1.setVisibility(View.GONE);
                lay_2.setVisibility(View.VISIBLE);
            }
        });
        img_delete = findViewById(R.id.img_delete);
        img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        text_time = findViewById(R.id.text_time);

        text_10 = findViewById(R.id.text_10);
        text_15 = findViewById(R.id.text_15);
        text_20 = findViewById(R.id.text_20);
        text_25 = findViewById(R.id.text_25);
        text_30 = findViewById(R.id.text_30);
        text_60 = findViewById(R.id.text_60);
        lay_10 = findViewById(R.id.lay_10);
        lay_15 = findViewById(R.id.lay_15);
        lay_20 = findViewById(R.id.lay_20);
        lay_25 = findViewById(R.id.lay_25);
        lay_30 = findViewById(R.id.lay_30);
        lay_60 = findViewById(R.id.lay_60);
        // Restore the saved state, for example 900 seconds shows as "15:00" after the last-timer
        // prefix. Setting checkB and check_open fires their listeners. A stored started flag of
        // true leads through check_open's listener to restart, which needs the preset views found
        // just above.
        TimeClickBean bean = (TimeClickBean) SharedPreferencesHelper.getObject(getContext(), "DEV_Clock");
        if (bean != null) {
            TimeCheck = bean.getTime();
            text_time.setText("上次定时 " + getTime(bean.getTime()));
            checkB.setChecked(bean.isPlayAll());
            check_open.setChecked(bean.isStart());
        }

        // Ten-minute preset: swap its label for its highlighted layout, reset the other presets,
        // show "10:00" and reset the custom label. TimeCheck is set to 600 before
        // check_open.setChecked(true), so if the switch was off, its listener already sees 600.
        // The handler then saves its own started bean and starts the controller with 600 in every
        // case.
        text_10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_10.setVisibility(View.GONE);
                text_15.setVisibility(View.VISIBLE);
                text_20.setVisibility(View.VISIBLE);
                text_25.setVisibility(View.VISIBLE);
                text_30.setVisibility(View.VISIBLE);
                text_60.setVisibility(View.VISIBLE);
                lay_10.setVisibility(View.VISIBLE);
                lay_15.setVisibility(View.GONE);
                lay_20.setVisibility(View.GONE);
                lay_25.setVisibility(View.GONE);
                lay_30.setVisibility(View.GONE);
                lay_60.setVisibility(View.GONE);
                text_time.setText("10:00");
                TimeCheck = 600;
                text_zidingyi.setText("自定义");
                text_zidingyi.setTextColor(Color.parseColor("#ffffff"));
                check_open.setChecked(true);
                TimeClickBean bean = new TimeClickBean();

                bean.setTime(600);
                bean.setPlayAll(checkB.isChecked());
                bean.setStart(true);
                SharedPreferencesHelper.putObject(getContext(), bean, "DEV_Clock");
                AudioController.getInstance().setTimeClick(600);

            }
        });
        // The 15, 20, 25, 30 and 60 minute presets repeat the ten-minute handler with 900, 1200,
        // 1500, 1800 and 3600 seconds.
        text_15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_10.setVisibility(View.VISIBLE);
                text_15.setVisibility(View.GONE);
                text_20.setVisibility(View.VISIBLE);
                text_25.setVisibility(View.VISIBLE);
                text_30.setVisibility(View.VISIBLE);
                text_60.setVisibility(View.VISIBLE);
                lay_10.setVisibility(View.GONE);
                lay_15.setVisibility(View.VISIBLE);
                lay_20.setVisibility(View.GONE);
                lay_25.setVisibility(View.GONE);
                lay_30.setVisibility(View.GONE);
                lay_60.setVisibility(View.GONE);
                text_time.setText("15:00");
                TimeCheck = 900;
                text_zidingyi.setText("自定义");
                text_zidingyi.setTextColor(Color.parseColor("#ffffff"));
                check_open.setChecked(true);
                TimeClickBean bean = new TimeClickBean();

                bean.setTime(900);
                bean.setPlayAll(checkB.isChecked());
                bean.setStart(true);
                SharedPreferencesHelper.putObject(getContext(), bean, "DEV_Clock");
                AudioController.getInstance().setTimeClick(900);

            }
        });
        text_20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_10.setVisibility(View.VISIBLE);
                text_15.setVisibility(View.VISIBLE);
                text_20.setVisibility(View.GONE);
                text_25.setVisibility(View.VISIBLE);
                text_30.setVisibility(View.VISIBLE);
                text_60.setVisibility(View.VISIBLE);
                lay_10.setVisibility(View.GONE);
                lay_15.setVisibility(View.GONE);
                lay_20.setVisibility(View.VISIBLE);
                lay_25.setVisibility(View.GONE);
                lay_30.setVisibility(View.GONE);
                lay_60.setVisibility(View.GONE);
                text_time.setText("20:00");
                TimeCheck = 1200;
                text_zidingyi.setText("自定义");
                text_zidingyi.setTextColor(Color.parseColor("#ffffff"));
                check_open.setChecked(true);
                TimeClickBean bean = new TimeClickBean();

                bean.setTime(1200);
                bean.setPlayAll(checkB.isChecked());
                bean.setStart(true);
                SharedPreferencesHelper.putObject(getContext(), bean, "DEV_Clock");
                AudioController.getInstance().setTimeClick(1200);

            }
        });
        text_25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_10.setVisibility(View.VISIBLE);
                text_15.setVisibility(View.VISIBLE);
                text_20.setVisibility(View.VISIBLE);
                text_25.setVisibility(View.GONE);
                text_30.setVisibility(View.VISIBLE);
                text_60.setVisibility(View.VISIBLE);
                lay_10.setVisibility(View.GONE);
                lay_15.setVisibility(View.GONE);
                lay_20.setVisibility(View.GONE);
                lay_25.setVisibility(View.VISIBLE);
                lay_30.setVisibility(View.GONE);
                lay_60.setVisibility(View.GONE);
                text_time.setText("25:00");
                TimeCheck = 1500;
                text_zidingyi.setText("自定义");
                text_zidingyi.setTextColor(Color.parseColor("#ffffff"));
                check_open.setChecked(true);
                TimeClickBean bean = new TimeClickBean();

                bean.setTime(1500);
                bean.setPlayAll(checkB.isChecked());
                bean.setStart(true);
                SharedPreferencesHelper.putObject(getContext(), bean, "DEV_Clock");
                AudioController.getInstance().setTimeClick(1500);

            }
        });
        text_30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_10.setVisibility(View.VISIBLE);
                text_15.setVisibility(View.VISIBLE);
                text_20.setVisibility(View.VISIBLE);
                text_25.setVisibility(View.VISIBLE);
                text_30.setVisibility(View.GONE);
                text_60.setVisibility(View.VISIBLE);
                lay_10.setVisibility(View.GONE);
                lay_15.setVisibility(View.GONE);
                lay_20.setVisibility(View.GONE);
                lay_25.setVisibility(View.GONE);
                lay_30.setVisibility(View.VISIBLE);
                lay_60.setVisibility(View.GONE);

                TimeCheck = 1800;
                text_time.setText("30:00");
                text_zidingyi.setText("自定义");
                text_zidingyi.setTextColor(Color.parseColor("#ffffff"));
                check_open.setChecked(true);
                TimeClickBean bean = new TimeClickBean();

                bean.setTime(1800);
                bean.setPlayAll(checkB.isChecked());
                bean.setStart(true);
                SharedPreferencesHelper.putObject(getContext(), bean, "DEV_Clock");
                AudioController.getInstance().setTimeClick(1800);

            }
        });
        // This preset labels itself "60:00", but getTime formats the same 3600 seconds as
        // "01:00:00" when it later appears as the last timer.
        text_60.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_10.setVisibility(View.VISIBLE);
                text_15.setVisibility(View.VISIBLE);
                text_20.setVisibility(View.VISIBLE);
                text_25.setVisibility(View.VISIBLE);
                text_30.setVisibility(View.VISIBLE);
                text_60.setVisibility(View.GONE);
                lay_10.setVisibility(View.GONE);
                lay_15.setVisibility(View.GONE);
                lay_20.setVisibility(View.GONE);
                lay_25.setVisibility(View.GONE);
                lay_30.setVisibility(View.GONE);
                lay_60.setVisibility(View.VISIBLE);
                text_time.setText("60:00");

                TimeCheck = 3600;
                text_zidingyi.setText("自定义");
                text_zidingyi.setTextColor(Color.parseColor("#ffffff"));
                check_open.setChecked(true);
                TimeClickBean bean = new TimeClickBean();

                bean.setTime(3600);
                bean.setPlayAll(checkB.isChecked());
                bean.setStart(true);
                SharedPreferencesHelper.putObject(getContext(), bean, "DEV_Clock");
                AudioController.getInstance().setTimeClick(3600);

            }
        });
    }

    /**
     * Re-applies the preset highlight for a length in seconds. The matching case hides that
     * preset's label, shows its layout and resets the other five. Any other value, such as a
     * custom 5400, matches no case and changes nothing.
     */
    public void restart(int time) {
        switch (time) {
            case 600:
                text_10.setVisibility(View.GONE);
                text_15.setVisibility(View.VISIBLE);
                text_20.setVisibility(View.VISIBLE);
                text_25.setVisibility(View.VISIBLE);
                text_30.setVisibility(View.VISIBLE);
                text_60.setVisibility(View.VISIBLE);
                lay_10.setVisibility(View.VISIBLE);
                lay_15.setVisibility(View.GONE);
                lay_20.setVisibility(View.GONE);
                lay_25.setVisibility(View.GONE);
                lay_30.setVisibility(View.GONE);
                lay_60.setVisibility(View.GONE);
                break;
            case 900:

                text_10.setVisibility(View.VISIBLE);
                text_15.setVisibility(View.GONE);
                text_20.setVisibility(View.VISIBLE);
                text_25.setVisibility(View.VISIBLE);
                text_30.setVisibility(View.VISIBLE);
                text_60.setVisibility(View.VISIBLE);
                lay_10.setVisibility(View.GONE);
                lay_15.setVisibility(View.VISIBLE);
                lay_20.setVisibility(View.GONE);
                lay_25.setVisibility(View.GONE);
                lay_30.setVisibility(View.GONE);
                lay_60.setVisibility(View.GONE);
                break;
            case 1200:

                text_10.setVisibility(View.VISIBLE);
                text_15.setVisibility(View.VISIBLE);
                text_20.setVisibility(View.GONE);
                text_25.setVisibility(View.VISIBLE);
                text_30.setVisibility(View.VISIBLE);
                text_60.setVisibility(View.VISIBLE);
                lay_10.setVisibility(View.GONE);
                lay_15.setVisibility(View.GONE);
                lay_20.setVisibility(View.VISIBLE);
                lay_25.setVisibility(View.GONE);
                lay_30.setVisibility(View.GONE);
                lay_60.setVisibility(View.GONE);
                break;
            case 1500:
                text_10.setVisibility(View.VISIBLE);
                text_15.setVisibility(View.VISIBLE);
                text_20.setVisibility(View.VISIBLE);
                text_25.setVisibility(View.GONE);
                text_30.setVisibility(View.VISIBLE);
                text_60.setVisibility(View.VISIBLE);
                lay_10.setVisibility(View.GONE);
                lay_15.setVisibility(View.GONE);
                lay_20.setVisibility(View.GONE);
                lay_25.setVisibility(View.VISIBLE);
                lay_30.setVisibility(View.GONE);
                lay_60.setVisibility(View.GONE);
                break;
            case 1800:
                text_10.setVisibility(View.VISIBLE);
                text_15.setVisibility(View.VISIBLE);
                text_20.setVisibility(View.VISIBLE);
                text_25.setVisibility(View.VISIBLE);
                text_30.setVisibility(View.GONE);
                text_60.setVisibility(View.VISIBLE);
                lay_10.setVisibility(View.GONE);
                lay_15.setVisibility(View.GONE);
                lay_20.setVisibility(View.GONE);
                lay_25.setVisibility(View.GONE);
                lay_30.setVisibility(View.VISIBLE);
                lay_60.setVisibility(View.GONE);
                break;
            case 3600:
                text_10.setVisibility(View.VISIBLE);
                text_15.setVisibility(View.VISIBLE);
                text_20.setVisibility(View.VISIBLE);
                text_25.setVisibility(View.VISIBLE);
                text_30.setVisibility(View.VISIBLE);
                text_60.setVisibility(View.GONE);
                lay_10.setVisibility(View.GONE);
                lay_15.setVisibility(View.GONE);
                lay_20.setVisibility(View.GONE);
                lay_25.setVisibility(View.GONE);
                lay_30.setVisibility(View.GONE);
                lay_60.setVisibility(View.VISIBLE);


                break;
        }
    }

    /**
     * Formats seconds as MM:SS below one hour and as HH:MM:SS from 3600 up, padding each part to
     * two digits; 100 hours or more print with wider hours. Examples: 7 gives "00:07", 45 gives
     * "00:45", 905 gives "15:05" and 5400 gives "01:30:00".
     */
    public static String getTime(int timer) {//传入秒数 返回“MM:SS”或“HH:MM:SS”

        if (timer < 10) {
            return "00:" + "0" + timer;
        } else if (timer < 60) {
            return "00:" + timer;
        } else if (timer < 3600) {
            // Integer division splits minutes from leftover seconds, e.g. 905 / 60 = 15 and 905 -
            // 900 = 5.
            int m = timer / 60;
            int s = timer - m * 60;
            if (m < 10) {
                if (s < 10) return "0" + m + ":" + "0" + s;
                else return "0" + m + ":" + s;
            } else {
                if (s < 10) return m + ":" + "0" + s;
                else return m + ":" + s;
            }
        } else {
            // For example, 5400 gives h = 1, m = (5400 - 3600) / 60 = 30 and s = 0.
            int h = timer / 3600;
            int m = (timer - h * 3600) / 60;
            int s = timer - h * 3600 - m * 60;
            if (h < 10) {
                if (m < 10) {
                    if (s < 10) return "0" + h + ":" + "0" + m + ":" + "0" + s;
                    else return "0" + h + ":" + "0" + m + ":" + s;
                } else {
                    if (s < 10) return "0" + h + ":" + m + ":" + "0" + s;
                    else return "0" + h + ":" + m + ":" + s;
                }
            } else {
                if (m < 10) {
                    if (s < 10) return h + ":" + "0" + m + ":" + "0" + s;
                    else return h + ":" + "0" + m + ":" + s;
                } else {
                    if (s < 10) return h + ":" + m + ":" + "0" + s;
                    else return h + ":" + m + ":" + s;
                }
            }
        }
    }

    /**
     * Runs on the main thread, so the label can be set directly. A time string of "00:00" is not
     * shown; the label instead returns to the last-timer text from the saved bean, and TimeCheck
     * is reloaded from it. Any other string is shown as received.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AudioTimeClickEvent(AudioTimeClickEvent event) {
        boolean isPlayed = event.isPlayed;
        if (event.time.equals("00:00")) {
            TimeClickBean bean = (TimeClickBean) SharedPreferencesHelper.getObject(getContext(), "DEV_Clock");
            if (bean != null) {
                TimeCheck = bean.getTime();
                text_time.setText("上次定时 " + getTime(bean.getTime()));
            }
        } else {

            text_time.setText(event.time);
        }

    }
}
