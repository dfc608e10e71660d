/*
 * Posts a name, an identify value and an account to /cash/bind as three body parameters, then
 * sends with the inherited default method.
 */
package com.dorlalor.http;

public class CashBindRequest extends EnigmaHttp {

    @Override
    protected String urlPath() {
        return "/cash/bind";
    }

    public void send(String name,String identify,String account,EnigmaHttpCallback callback) {
        this.callback = callback;
        params.addBodyParameter("name", name);
        params.addBodyParameter("identify", identify);
        params.addBodyParameter("account",account);
        send();
    }
}
