package com.ixnerex.service.response;

/**
 * Response of POST aftersale/specialRequest/add/{transactionId}: whether the special request was
 * added.
 */
public class AddSpecialRequestResponse {

    private Boolean data;

    public Boolean getData() {
        return data;
    }

    public void setData(Boolean data) {
        this.data = data;
    }

}
