/*
 * Registers a device token and its token type with /device/register. The int type is sent as
 * decimal text, so 1 becomes "1".
 */
package com.dorlalor.http;

public class DeviceRequest extends EnigmaHttp {

    @Override
    protected String urlPath() {
        return "/device/register";
    }

    public void send(String devicetoken, int tokentype, EnigmaHttpCallback callback) {
        this.callback = callback;
        params.addBodyParameter("devicetoken", devicetoken);
        params.addBodyParameter("tokentype", tokentype + "");
        send();
    }

}
