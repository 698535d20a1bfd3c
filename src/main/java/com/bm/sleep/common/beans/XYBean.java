/*
 * Serializable pair of float values, VaX and VaY, each 0.0 until its setter is called.
 */
package com.bm.sleep.common.beans;

public class XYBean implements java.io.Serializable {
    private float VaX;
    private float VaY;

    public float getVaX() {
        return VaX;
    }

    public void setVaX(float vax) {
        this.VaX = vax;
    }

    public float getVaY() {
        return VaY;
    }

    public void setVaY(float vay) {
        this.VaY = vay;
    }
}
