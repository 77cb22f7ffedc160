/*
 * Pairs an image object, typed only as Object, with a Drawable. The constructor sets both fields,
 * either setter can replace them later, and nothing here checks for null or the object's type.
 */
package com.lanterel.simples.bean;

import android.graphics.drawable.Drawable;

public class ImageBuffer {

    private Object obj = null;
    private Drawable loading = null;

    public ImageBuffer(Object imgObj, Drawable loading) {
        super();
        this.obj = imgObj;
        this.loading = loading;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object imgObj) {
        this.obj = imgObj;
    }

    public Drawable getLoading() {
        return loading;
    }

    public void setLoading(Drawable loading) {
        this.loading = loading;
    }

}
