package com.dorlalor.http;

public class AddMoneyRequest extends EnigmaHttp {

    @Override
    protected String urlPath() {
        return "/recharge";
    }

    /**
     * Sent as Double text: 10 becomes "10.0", and 1e7 or more becomes "1.0E7".
     */
    public void send(double payment, EnigmaHttpCallback callback) {
        this.callback = callback;
        params.addBodyParameter("payment", payment + "");
        send();
    }

}
