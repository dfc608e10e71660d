/*
 * Declares three payment callbacks; only wxpay receives a payInfo string.
 */
package com.dorlalor.utils;

public interface ChoosePay {
    public void wxpay(String payInfo);

    public void alipay();

    public void wallet();
}
