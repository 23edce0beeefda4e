/*
 * Push payload that adds only an id_cro value to the inherited module and type fields.
 */
package com.ixnerex.communications.hawaii.service.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class FenixPushNotificationResponse extends PushNotificationResponse {
    @JsonProperty("id_cro")
    protected String idCro;

    public String getIdCro() {
        return idCro;
    }

    public void setIdCro(String idCro) {
        this.idCro = idCro;
    }

    @Override
    public String toString() {
        // module and type are inherited fields and are read directly here. The parent's toString
        // is not appended.
        return "Data{" +
                "module='" + module + '\'' +
                ", type='" + type + '\'' +
                ", idCro='" + idCro + '\'' +
                '}';
    }

}
