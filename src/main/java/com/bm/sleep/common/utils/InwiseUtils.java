/*
 * Static helpers for network checks, date conversion, image compression and Base64, hex and ASCII
 * conversion of device protocol values, version comparison and QR-code bitmaps. Each method stands
 * alone and keeps no state. All date formatting uses Locale.CHINA with the device's default time
 * zone. Several methods return null, "" or their input unchanged instead of throwing when the
 * input can't be handled.
 */
package com.bm.sleep.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * General helpers.
 */
public class InwiseUtils {

    /**
     * Default pattern for millisToDateStr(String).
     */
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    public static boolean isStringEmpty(String str) {
        // A string of only spaces is not counted as empty.
        return str == null || str.length() == 0;
    }

    /**
     * Current network type: -1 none, 1 WiFi, 2 mobile, 3 other.
     */
    public static int getNetWorkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network are handled the same way, both giving -1 below.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that is present but not connected also counts as no network.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return 1;
            case ConnectivityManager.TYPE_MOBILE:
                return 2;
            default:
                return 3;
        }
    }

    /** Millisecond timestamp → "yyyy-MM-dd HH:mm:ss". */
    public static String millisToDateStr(String millis) {
        // The input must be decimal digits; anything else throws NumberFormatException from
        // parseLong.
        return new SimpleDateFormat(DATE_TIME, Locale.CHINA).format(new Date(Long.parseLong(millis)));
    }

    /** Date parsed with pattern → millisecond timestamp. */
    public static String dateStrToTimeMillis(String date, String pattern) throws ParseException {
        // Throws ParseException when date doesn't match pattern; the result is the millisecond
        // value as a decimal string.
        return String.valueOf(new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime());
    }

    public static String millisToDateStr(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String getCurDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    public static boolean isThisMonth(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(millis);
        // Year and month are both checked, so the same month in another year returns false.
        return now.get(Calendar.YEAR) == time.get(Calendar.YEAR) && now.get(Calendar.MONTH) == time.get(Calendar.MONTH);
    }

    /** Scales the image to at most 1080 px as a JPEG; returns the new path, or null on failure. */
    public static String compressImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the image size and decodes no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample size until the longer side fits 1080: 4000x3000 tries 1 (4000), 2
        // (2000) and stops at 4, giving about 1000x750. If the size can't be read, outWidth stays
        // negative and the loop is skipped.
        while (Math.max(options.outWidth, options.outHeight) / sample > 1080) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // Covers files that can't be decoded as an image.
        if (bitmap == null) {
            return null;
        }
        // Writes the result next to the source as a new file, with a timestamp in the name so
        // earlier outputs are kept.
        File out = new File(new File(path).getParentFile(), "compress_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // JPEG at quality 80, whatever the source format was.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            return out.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    public static String fileToBase64String(File file) {
        try (InputStream is = new FileInputStream(file)) {
            // The buffer size comes from file.length(), so the file is expected not to change
            // while it is read.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            // read() can return fewer bytes than asked for, so reading repeats until the buffer is
            // full or the stream ends.
            while (read < data.length) {
                int n = is.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            // Encodes only the bytes actually read; NO_WRAP keeps the output free of line breaks.
            return Base64.encodeToString(data, 0, read, Base64.NO_WRAP);
        } catch (IOException e) {
            return null;
        }
    }

    public static byte[] hexStringToBytes(String hex) {
        if (hex == null) {
            return null;
        }
        // An odd length drops the last character; "0aFF" gives two bytes, 0x0a and 0xff (which is
        // -1 as a signed byte).
        int len = hex.length() / 2;
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            // Non-hex characters throw NumberFormatException; upper and lower case are both
            // accepted.
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /** Lowercase hex. */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // The & 0xFF keeps negative bytes to two digits: -1 becomes "ff", not "ffffffff".
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }

    /** String → hex of its ASCII bytes (the device protocol's string format). */
    public static String stringToAscii(String str) {
        // Example: "AB" gives "4142". Characters outside ASCII are replaced by '?' (3f) by
        // getBytes.
        return bytesToHexString(str.getBytes(java.nio.charset.StandardCharsets.US_ASCII));
    }

    /** ASCII hex → string; returned as is if not all ASCII (e.g. a blank device's all-F). */
    public static String asciiToString(String hex) {
        byte[] bytes = hexStringToBytes(hex);
        for (byte b : bytes) {
            // Bytes are signed, so 0xFF reads as -1 and fails the check, like any control
            // character; the hex is then returned unchanged.
            if (b < 0x20 || b > 0x7E) {
                return hex;
            }
        }
        return new String(bytes, java.nio.charset.StandardCharsets.US_ASCII);
    }

    /** "a.b.c.d" → hex of its four bytes ("127.0.0.1" → "7f000001"); returned as is if not IPv4. */
    public static String formeIpAddress(String ip) {
        // split drops trailing empty parts, so "1.2.3." has three parts and is returned unchanged.
        String[] parts = ip.split("\\.");
        if (parts.length != 4) {
            return ip;
        }
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            try {
                int value = Integer.parseInt(part);
                if (value < 0 || value > 255) {
                    return ip;
                }
                sb.append(String.format("%02x", value));
            } catch (NumberFormatException e) {
                return ip;
            }
        }
        return sb.toString();
    }

    /** Magnitude of a 16-bit sign-magnitude number (the caller handles the sign bit). */
    public static int byteToInt(byte hi, byte lo) {
        // Masks off the top bit of hi; example hi 0x81, lo 0x02 gives (0x01 << 8) | 0x02 = 258.
        return ((hi & 0x7F) << 8) | (lo & 0xFF);
    }

    public static double formatDouble(double value, int scale) {
        // BigDecimal.valueOf works on the double's shortest decimal text, so 2.675 at scale 2
        // rounds HALF_UP to 2.68, where new BigDecimal(2.675) would give 2.67.
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /** The app's version name. */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns "" when the app's own package info can't be found.
            return "";
        }
    }

    /**
     * Compares dotted versions part by part, as numbers where both parts are digits, so "1.0.10"
     * is after "1.0.4". A missing part counts as 0.
     */
    public static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        // Runs to the longer length and pads with "0", so "1.0" and "1.0.0" compare as equal.
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "0";
            String q = i < y.length ? y[i] : "0";
            // BigInteger handles digit runs of any length without overflow; if either part is not
            // all digits, ordinary string order is used, so only the sign of the result is
            // meaningful.
            int c = p.matches("\\d+") && q.matches("\\d+")
                    ? new BigInteger(p).compareTo(new BigInteger(q))
                    : p.compareTo(q);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    public static Bitmap createQRImage(String text, int width, int height) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // UTF-8 is set so text outside Latin-1 encodes correctly.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
            // Pixels are stored row by row, so index = y * width + x, while BitMatrix.get takes
            // the column first.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            // Returns null when the text can't be encoded as a QR code.
            return null;
        }
    }
}
