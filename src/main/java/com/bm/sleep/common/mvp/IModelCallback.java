/*
 * Result callback whose generic success and failure methods each accept any type.
 */
package com.bm.sleep.common.mvp;

public interface IModelCallback {

     <T> void success(T result);

     <T> void failure(T result);
}
