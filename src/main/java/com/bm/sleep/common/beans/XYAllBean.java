/*
 * Serializable wrapper around one list of XYBean points; the list is also public.
 */
package com.bm.sleep.common.beans;

import java.io.Serializable;
import java.util.List;

public class XYAllBean implements Serializable {
    public List<XYBean>listxy;

    public List<XYBean> getListxy() {
        return listxy;
    }

    public void setListxy(List<XYBean> listxy) {
        this.listxy = listxy;
    }

}
