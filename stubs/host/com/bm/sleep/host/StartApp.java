/*
 * The start command: starts the stand-in server, launches the manifest's LAUNCHER activity
 * (SplashActivity) under Robolectric through the host driver, lets the app's own start-up run and
 * prints the screen reached (activity, visible texts, dialogs and popups, the latest toast).
 *
 *   mvn -B -q test -Dtest=StartApp [-Dstart.steps="step; step; ..."]
 *
 * Steps, each followed by the screen it reaches:
 *   tap <id>            clicks the view with that id (dialogs and popups first, then the activity)
 *   type <id> <text>    sets the text of a field; <text> may be @sms:<phone> (the SMS code the
 *                       server last sent to that phone) or @code:<id> (the code a picture view shows)
 *   back                presses the back key
 *   wait <seconds>      lets that much time pass
 *   relaunch            closes every screen and launches the app again (saved settings stay)
 */
package com.bm.sleep.host;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bm.sleep.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private HostDriver host;

    @Test
    public void start() {
        String steps = System.getProperty("start.steps", "");
        StandInServer.shared();
        host = new HostDriver();
        host.launch();
        host.pumpUntil(() -> false, 3000);
        print("start");
        for (String step : steps.split(";")) {
            if (!step.isBlank()) {
                step(step.trim().split("\\s+", 3));
                print(step.trim());
            }
        }
        host.close();
    }

    private void step(String[] step) {
        switch (step[0]) {
            case "tap":
                host.click(id(step[1]));
                break;
            case "type":
                ((TextView) host.view(id(step[1]))).setText(value(step.length > 2 ? step[2] : ""));
                host.pump();
                break;
            case "back":
                host.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                host.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                host.pump();
                break;
            case "wait":
                host.pumpUntil(() -> false, (long) (Double.parseDouble(step[1]) * 1000));
                break;
            case "relaunch":
                host.close();
                host = new HostDriver();
                host.launch();
                host.pumpUntil(() -> false, 3000);
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + String.join(" ", step));
        }
    }

    private String value(String text) {
        if (text.startsWith("@sms:")) {
            return StandInServer.shared().smsCode(text.substring(5));
        }
        if (text.startsWith("@code:")) {
            View picture = host.view(id(text.substring(6)));
            return ReflectionHelpers.getField(picture, "code");
        }
        return text;
    }

    private int id(String name) {
        int id = host.app.getResources().getIdentifier(name, "id", host.app.getPackageName());
        if (id == 0) {
            throw new IllegalArgumentException("no id " + name);
        }
        return id;
    }

    private void print(String step) {
        System.out.println("> " + step);
        System.out.print(host.describe());
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            System.out.println("  toast: " + toast);
        }
        ShadowToast.reset();
    }
}
