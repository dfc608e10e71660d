/*
 * Posts a payment amount to /recharge as a body parameter, using the inherited default method.
 */
package com.dorlalor.http;

public class AddMoneyRequest extends EnigmaHttp {

    @Override
    protected String urlPath() {
        return "/recharge";
    }

    public void send(double payment, EnigmaHttpCallback callback) {
        this.callback = callback;
        // The double is turned into text with a decimal point, so 50 becomes "50.0" and 10.5 stays
        // "10.5".
        params.addBodyParameter("payment", payment + "");
        send();
    }

}
