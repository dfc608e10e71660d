/*
 * Posts account, name and money to /cash/withcash; money is a double turned into text.
 */
package com.dorlalor.http;

public class CashWithcashRequest extends EnigmaHttp {

    @Override
    protected String urlPath() {
        return "/cash/withcash";
    }

    public void send(String account,String name,double money,EnigmaHttpCallback callback) {
        this.callback = callback;
        params.addBodyParameter("account", account);
        params.addBodyParameter("name",name);
        // Double.toString sets the form: 100 becomes "100.0" and 1e7 becomes "1.0E7".
        params.addBodyParameter("money", money + "");
        send();
    }
}
