/*
 * Keeps a four-character code picked at random and draws it as a captcha image, with the check
 * done on the device. The constructor and refresh() fill the code and ask for a redraw, onDraw
 * paints it over noise lines, and isEqualsIgnoreCase compares typed input with the current code.
 */
package com.bm.sleep.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Image captcha: draws 4 random letters and digits, checked on the phone itself.
 */
public class VerifyCode extends View {

    private static final String CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ";
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String code;

    public VerifyCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        refresh();
    }

    /** Makes a new code and redraws. */
    public void refresh() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        code = sb.toString();
        invalidate();
    }

    public boolean isEqualsIgnoreCase(String input) {
        // Case is ignored, so input "aB3k" matches a code of "AB3K".
        return code.equalsIgnoreCase(input);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        canvas.drawColor(Color.rgb(236, 240, 246));
        paint.setStrokeWidth(2);
        for (int i = 0; i < 4; i++) {
            // Channels stay below 200 so the noise lines are darker than the light background.
            paint.setColor(Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
            // The +1 keeps each bound above zero, as nextInt needs, even when the view has no size
            // yet; colours and positions change on every redraw, not only on refresh.
            canvas.drawLine(random.nextInt(w + 1), random.nextInt(h + 1), random.nextInt(w + 1), random.nextInt(h + 1), paint);
        }
        paint.setTextSize(h * 0.6f);
        for (int i = 0; i < code.length(); i++) {
            paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            // Character i starts at (2i+1)/10 of the width, which gives 0.1, 0.3, 0.5 and 0.7,
            // with the baseline at 70% of the height.
            canvas.drawText(String.valueOf(code.charAt(i)), w * (i * 2 + 1) / 10f, h * 0.7f, paint);
        }
    }
}
