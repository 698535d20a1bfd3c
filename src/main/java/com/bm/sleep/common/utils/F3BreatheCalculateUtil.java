/*
 * Expands a stream of breathing peak values into a linear ramp without filtering. Each call steps
 * from the previous peak to the new one in data_num_out*2 equal increments and returns each point
 * as an int through InwiseUtils.formatDouble and a factor of 10. The previous peak is kept per
 * instance, so one instance serves one stream fed in order.
 */
package com.bm.sleep.common.utils;

import java.util.ArrayList;
import java.util.List;

/**
* @ClassName: F3BreatheCalculateUtil
* @Description: 呼吸数据内插，返回值1个数据代表0.1
*/
public class F3BreatheCalculateUtil {
    private static final int R = 2; // 每段内插 R 个点

    private static final double[] bz_f3 = new double[] {
            0.00390184218443633,
            0.01950921092218165,
            0.0390184218443633,
            0.0390184218443633,
            0.01950921092218165,
            0.00390184218443633
    };

    private static final double[] az_f3 = new double[] { 1.00000000000000,
            -2.36733064020375,
            2.623746177244084,
            -1.556881723910435,
            0.4894050156666253,
            -0.06407987889456232 };

    private double hx_extract_out_up;

    private double hx_outdata_last = 0.0;
    private double hx_outdata_last_up = 0.0;
    private double[] lpf_huxi_f3_buf = new double[6];

    public List<Integer> hx_data_output(double data_peak_out, int data_num_out)
    {
        int j;
        List<Integer> hx_outdata_up = new ArrayList<Integer>();

        double temp_last, temp, temp_up;

        // Example: after a call that ended at 4, a peak of 10 with data_num_out 3 gives a step of
        // 2 and targets 6, 8 and 10, each split in two, which yields 5, 6, 7, 8, 9, 10 before
        // formatting. A count of 0 or less returns an empty list but still stores the new peak.
        temp_last = (data_peak_out - hx_outdata_last) / data_num_out;
        for (int i = 1; i <= data_num_out; ++i) {

            temp = hx_outdata_last;
            temp += i * temp_last;
            temp_up = (temp - hx_outdata_last_up) / R;
            for (j = 1; j <= R; j++) {
                hx_extract_out_up = hx_outdata_last_up + j * temp_up;

                int temp_out = (int) (InwiseUtils.formatDouble(hx_extract_out_up, 1) *10);// 小数点一位后都*10
                hx_outdata_up.add(temp_out);
            }

            hx_outdata_last_up = temp;
        }
        hx_outdata_last = data_peak_out;

        return hx_outdata_up;
    }
}
