/*
 * Turns a stream of breathing peak values into a finely sampled, filtered trace, one call per new
 * peak. Each call ramps linearly from the previous peak to the new one in data_num_out*R equal
 * steps. Every step passes through a fifth-order IIR filter whose history lives in Lpf_4_buf. Each
 * filtered value is returned as an int through InwiseUtils.formatDouble and a factor of 10.
 * Because the last peak and the filter history are instance fields, one instance should serve one
 * stream, fed in time order.
 */
package com.bm.sleep.common.utils;

import java.util.ArrayList;
import java.util.List;

/**
* @ClassName: BreatheCalculateUtil
* @Description: 呼吸数据内插并滤波，返回值1个数据代表0.1
*/
public class BreatheCalculateUtil {
    private  static final int R = 30; // 每段内插 R 个点
    private final static double[] bz_3 = new double[] { // 巴特沃思
            1.250023140553225E-10, 6.250115702766124E-10, 1.250023140553225E-9,
            1.250023140553225E-9, 6.250115702766124E-10, 1.250023140553225E-10
    };
    private final static double[] az_3 = new double[] {1.000000000000000,-4.931864725936839,  9.729774343167936, -9.598086192400206,
            4.734308883814415,-0.9341323046452317,
    };
    private double hx_outdata_last = 0.0;
    private double hx_outdata_last_up = 0.0;
    /**
     * Filter history: slot 0 holds the newest intermediate value and slots 1 to 5 the five before
     * it, shifted one place per output sample.
     */
    private double[] Lpf_4_buf = new double[6];

    private double hx_extract_out_up;
    public List<Integer> hx_data_output(double data_peak_out, int data_num_out)
    {
        int i, j, k;
        List<Integer> hx_outdata_up = new ArrayList<Integer>();

        double temp_last, temp, temp_up;

        // Example: last 0, peak 10, data_num_out 2 gives a step of 5, so the outer loop targets 5
        // and then 10, and the inner loop splits each into 30 points, returning 60 values. With a
        // count of 0 or less nothing is emitted, but hx_outdata_last still moves to the new peak.
        temp_last = (data_peak_out - hx_outdata_last) / data_num_out;
        for (i = 1; i <= data_num_out; i++) {
            temp = hx_outdata_last;
            temp += i * temp_last;
            temp_up = (temp - hx_outdata_last_up) / R;
            for (j = 1; j <= R; j++) {
                hx_extract_out_up = hx_outdata_last_up + j * temp_up;
                for (k = 6; k > 1; k--) {
                    Lpf_4_buf[k - 1] = Lpf_4_buf[k - 2];
                }
                k = 0;
                // Direct form II: the new state is the input minus az_3[1..5] times the past
                // states, and the output then sums bz_3 over the current and past states.
                Lpf_4_buf[k] = hx_extract_out_up - az_3[k + 1] * Lpf_4_buf[k + 1]
                        - az_3[k + 2] * Lpf_4_buf[k + 2] - az_3[k + 3]
                        * Lpf_4_buf[k + 3] - az_3[k + 4] * Lpf_4_buf[k + 4]
                        - az_3[k + 5] * Lpf_4_buf[k + 5];
                double filtered = bz_3[k] * Lpf_4_buf[k] + bz_3[k + 1]
                        * Lpf_4_buf[k + 1] + bz_3[k + 2]
                        * Lpf_4_buf[k + 2] + bz_3[k + 3]
                        * Lpf_4_buf[k + 3] + bz_3[k + 4]
                        * Lpf_4_buf[k + 4] + bz_3[k + 5]
                        * Lpf_4_buf[k + 5];
                // The int cast truncates toward zero after scaling by 10.
                int temp_out = (int) (InwiseUtils.formatDouble(filtered, 1) *10);// 小数点一位后都*10
                hx_outdata_up.add(temp_out);
            }
            hx_outdata_last_up = temp;
        }
        hx_outdata_last = data_peak_out;
        return hx_outdata_up;
    }
}
