/*
 * Fills a tab host from one content provider. setup first binds the host to the fragment manager
 * and container. Then each fragment class becomes a tab, whose tag, indicator view and argument
 * Bundle are all fetched by the same index.
 */
package com.bm.sleep.widget.tab;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Bottom navigation: builds the tabs from the labels, pages and arguments the content provider
 * gives.
 */
public class TabNavigator {

    public void setup(FragmentActivity activity, InterceptedFragmentTabHost tabHost, TabNavigatorContent content,
                      FragmentManager manager, int containerId) {
        // Runs before any addTab, because the tabs need the manager and container bound here.
        tabHost.setup(activity, manager, containerId);
        String[] tags = content.getTabTags();
        Class[] classes = content.getFragmentClasses();
        // The number of tabs comes from the class array, so getTabTags must return at least that
        // many tags or the indexing throws.
        for (int i = 0; i < classes.length; i++) {
            tabHost.addTab(tabHost.newTabSpec(tags[i]).setIndicator(content.getTabView(i)), classes[i], content.getArgs(i));
        }
    }

    public interface TabNavigatorContent {
        View getTabView(int position);

        Class[] getFragmentClasses();

        Bundle getArgs(int position);

        String[] getTabTags();
    }
}
