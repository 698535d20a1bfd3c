package com.bm.sleep.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.bm.sleep.common.beans.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shared rules that nearly every screen rests on. */
@RunWith(RobolectricTestRunner.class)
public class SharedRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void preferencesReturnStoredValueWhateverTheDefault() {
        assertNull(SharedPreferencesHelper.get(context, "password", null));
        SharedPreferencesHelper.put(context, "password", "secret1");
        SharedPreferencesHelper.put(context, "FRIST", true);
        assertEquals("secret1", SharedPreferencesHelper.get(context, "password", null));
        assertEquals(true, SharedPreferencesHelper.get(context, "FRIST", false));

        UserInfo info = new UserInfo();
        info.setPhoneNo("13800000000");
        SharedPreferencesHelper.putObject(context, info, "user_info");
        assertEquals("13800000000", ((UserInfo) SharedPreferencesHelper.getObject(context, "user_info")).getPhoneNo());

        SharedPreferencesHelper.clear(context);
        assertNull(SharedPreferencesHelper.getObject(context, "user_info"));
        assertEquals(false, SharedPreferencesHelper.get(context, "FRIST", false));
    }

    @Test
    public void phoneNumbersMustBeElevenDigitMobiles() {
        assertTrue(PatternUtil.isMobilePhone("13912345678"));
        assertFalse(PatternUtil.isMobilePhone("12912345678"));
        assertFalse(PatternUtil.isMobilePhone("1391234567"));
        assertFalse(PatternUtil.isMobilePhone(null));
    }

    @Test
    public void hexRoundTripIsLowerCase() {
        byte[] frame = {(byte) 0xF4, (byte) 0xF5, 0x01, 0x00};
        assertEquals("f4f50100", InwiseUtils.bytesToHexString(frame));
        assertArrayEquals(frame, InwiseUtils.hexStringToBytes("F4F50100"));
        assertEquals(0x0102, InwiseUtils.byteToInt((byte) 0x81, (byte) 0x02));
    }
}
