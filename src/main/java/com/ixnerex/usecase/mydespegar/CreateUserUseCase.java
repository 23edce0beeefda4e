/*
 * Registers a new account with an email and password through the MobileApiService handed to the
 * base class at construction, then tracks the signup. Both setters are meant to be called before
 * execution. The analytics event fires only if registerDespegarUser returns without throwing.
 */
package com.ixnerex.usecase.mydespegar;

import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.usecase.AbstractApiUseCase;
import com.ixnerex.service.MobileApiService;

public class CreateUserUseCase extends AbstractApiUseCase<MobileApiService> {

    private static final long serialVersionUID = -9150828932608763876L;

    private String email;
    private String password;
    
    public CreateUserUseCase() {
        super(AndroidApplication.getMobileApiService());
    }

    @Override
    protected void doExecute() {
        getApiService().registerDespegarUser(email, password);
        DespegarAnalyticsSender.get().trackSignup();
    }

    public void setEmail(String email) {
        this.email = email;
    }
    
    public void setPassword(String password) {
        this.password = password;
    }

}
