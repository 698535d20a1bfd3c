/*
 * Shows one help step. onCreateView reads the page number from the fragment arguments. It puts the
 * matching PAGES entry in text_page and a position counter in text_index.
 */
package com.bm.sleep.activity.entry;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bm.sleep.R;

/**
 * One page of the renewal help; the "index" argument is the page number, 0 to 4.
 */
public class ViewpagerFragment extends Fragment {
    private static final String[] PAGES = {
            "第1步：点击页面下方的续费券，进入小程序商城",
            "第2步：选择180天或365天续费券并完成购买",
            "第3步：在小程序的订单中查看12位券码",
            "第4步：回到续费页面，在输入框中填写12位券码",
            "第5步：点击确认，核对券码后确定，设备有效期即延长"
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must be set with an index from 0 to PAGES.length - 1. For example, index 2
        // shows the third step and the counter "3/5".
        int index = getArguments().getInt("index");
        View view = inflater.inflate(R.layout.fragment_help_page, container, false);
        ((TextView) view.findViewById(R.id.text_page)).setText(PAGES[index]);
        ((TextView) view.findViewById(R.id.text_index)).setText((index + 1) + "/" + PAGES.length);
        return view;
    }
}
