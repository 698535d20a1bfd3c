/*
 * Nests one level deeper than XYAllBean: a serializable list of XYAllBean lists, read through
 * getListxyAll.
 */
package com.bm.sleep.common.beans;

import java.io.Serializable;
import java.util.List;

public class XYAllBeanAll implements Serializable{
    public List<XYAllBean>listxy;

    public List<XYAllBean> getListxyAll() {
        return listxy;
    }

    public void setListxyAll(List<XYAllBean> listxyAll) {
        this.listxy = listxyAll;
    }
}
