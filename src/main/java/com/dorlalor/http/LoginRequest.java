/*
 * Posts a username and password to /login, using the inherited default method.
 */
package com.dorlalor.http;

public class LoginRequest extends EnigmaHttp {

	public LoginRequest(){
		// Sets the inherited setCookie flag at construction, so it is already true when send()
		// runs; no other request here sets it.
		setCookie=true;
	} 
	
    @Override
    protected String urlPath() {
        return "/login";
    }

    public void send(String name, String pwd, EnigmaHttpCallback callback) {
        this.callback = callback;
		 params.addBodyParameter("username", name);
        params.addBodyParameter("password", pwd);
        send();
    }
}
