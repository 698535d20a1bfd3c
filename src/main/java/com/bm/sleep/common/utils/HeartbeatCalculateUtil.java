/*
 * Turns heartbeat peak values into a smoothed trace. Each call ramps linearly from the previous
 * peak to the new one in data_num_out equal steps, one output per step. Every step runs through a
 * fourth-order IIR filter whose state persists in Lpf_5_buf. Each filtered value is returned as an
 * int via InwiseUtils.formatDouble and a factor of 10. Because the previous peak and the filter
 * history are instance state, calls must follow the signal's time order.
 */
package com.bm.sleep.common.utils;

import java.util.ArrayList;
import java.util.List;

public class HeartbeatCalculateUtil {
    private  double[] Lpf_5_buf= new double[5] ;
    private final   double[]  bz_xt= new double []
            {
                    0.004424175683421157,
                    0.01769670273368463,
                    0.02654505410052694,
                    0.01769670273368463,
                    0.004424175683421157
            };

    private final   double[] az_xt= new double[] {
            1.00000000000000,
            -2.409918148292666,
            2.378823675974819,
            -1.093852021525166,
            0.1957333047777517
    };
    private double xt_extract_out;

    private double xt_outdata_last = 0.0;
    public List<Integer> xt_data_output(double data_peak_out, int data_num_out)
    {
        int j;
        double temp_last, temp;

        List<Integer> xt_outdata_up = new ArrayList<Integer>();


        // Example: last 60, peak 70 and data_num_out 5 feed 62, 64, 66, 68, 70 into the filter. A
        // count of 0 or less feeds nothing and only stores the new peak.
        temp_last = (data_peak_out - xt_outdata_last) / data_num_out;
        for (int i = 1; i <= data_num_out; i++) {

                temp = xt_outdata_last;
                temp += i * temp_last;

                xt_extract_out=temp;
                // Shift the history one slot older before the new state is written at index 0; the
                // oldest value drops out.
                for (j = 5; j > 1; j--) {
                    Lpf_5_buf[j - 1] = Lpf_5_buf[j - 2];
                }
                j=0;
                // Direct form II: the state is the input minus az_xt[1..4] times the past states,
                // and the output is the bz_xt-weighted sum of the current state and the four past
                // ones.
                Lpf_5_buf[j] = xt_extract_out - az_xt[j + 1] * Lpf_5_buf[j + 1]
                        - az_xt[j + 2] * Lpf_5_buf[j + 2] - az_xt[j + 3]* Lpf_5_buf[j + 3]
                        - az_xt[j + 4] * Lpf_5_buf[j + 4];
                double filtered = bz_xt[j] * Lpf_5_buf[j] + bz_xt[j + 1]* Lpf_5_buf[j + 1] + bz_xt[j + 2]
                        * Lpf_5_buf[j + 2] + bz_xt[j + 3]* Lpf_5_buf[j + 3] + bz_xt[j + 4]
                        * Lpf_5_buf[j + 4];
                int temp_out;

                temp_out = (int) ( InwiseUtils.formatDouble(filtered, 1) *10);

               xt_outdata_up.add(temp_out);
        }

        xt_outdata_last = data_peak_out;

        return xt_outdata_up;
    }
}
