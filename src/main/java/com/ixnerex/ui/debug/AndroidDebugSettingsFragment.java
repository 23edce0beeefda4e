/*
 * Fills the hooks of the debug settings screen. It lists which server enums can be chosen for each
 * server type and which push messages can be emulated, with how each emulated intent is built. It
 * also names the appender for booking mock responses and the extra preference appenders. Each
 * override only fills the map it receives or returns new objects.
 */
package com.ixnerex.ui.debug;

import android.content.Intent;

import com.ixnerex.ApiServer;
import com.ixnerex.MobileApiServer;
import com.ixnerex.MobileStaticServer;
import com.ixnerex.android.dpns.DespegarGcmMessage;
import com.ixnerex.android.dpns.DespegarMessageResolver;
import com.ixnerex.commons.android.debug.DebugSettingsFragment;
import com.ixnerex.commons.android.debug.EmulatedGcmMessageIntentBuilder;
import com.ixnerex.commons.android.debug.HttpMocksDebugPrefsAppender;
import com.ixnerex.commons.android.debug.PreferencesAppender;
import com.ixnerex.commons.android.gcm.GcmMessage;
import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.domain.alarm.DespegarAlarmType;
import com.ixnerex.domain.mydespegar.hotels.HotelReservation;
import com.ixnerex.service.FlightsApiServer;
import com.ixnerex.service.HotelsApiServer;
import com.ixnerex.service.MyDespegarApiServer;

import java.util.List;
import java.util.Map;

public class AndroidDebugSettingsFragment extends DebugSettingsFragment {

    @Override
    protected void initServers(Map<Class<? extends Server>, List<? extends Server>> serversMap) {
        // Each server type is keyed by its enum class and offered every constant of that enum, so
        // a new constant appears without any change here.
        serversMap.put(ApiServer.class, Lists.newArrayList(ApiServer.values()));
        serversMap.put(HotelsApiServer.class, Lists.newArrayList(HotelsApiServer.values()));
        serversMap.put(FlightsApiServer.class, Lists.newArrayList(FlightsApiServer.values()));
        serversMap.put(MyDespegarApiServer.class, Lists.newArrayList(MyDespegarApiServer.values()));
        serversMap.put(MobileStaticServer.class, Lists.newArrayList(MobileStaticServer.values()));
        serversMap.put(MobileApiServer.class, Lists.newArrayList(MobileApiServer.values()));
    }

    @Override
    protected void initGcmMessages(Map<GcmMessage, EmulatedGcmMessageIntentBuilder> gcmMessagesMap) {
        // Every builder puts the message's key under the resolver's extra name, which marks the
        // message type inside the emulated intent.
        gcmMessagesMap.put(DespegarGcmMessage.PROMO, new EmulatedGcmMessageIntentBuilder() {
            @Override
            public Intent buildIntent() {
                Intent intent = new Intent();
                intent.putExtra(DespegarMessageResolver.get().getMessageKeyExtraName(), DespegarGcmMessage.PROMO.getMessageKey());
                intent.putExtra("title", "Promotion de prueba");
                intent.putExtra("textRaw", "Promotion de prueba");
                // The running app's version code is sent as a string under minAppVersionCode.
                intent.putExtra("minAppVersionCode", AndroidUtils.getVersionCode().toString());
                return intent;
            }
        });
        
        gcmMessagesMap.put(DespegarGcmMessage.RESERVATION_ISSUED, new EmulatedGcmMessageIntentBuilder() {
            @Override
            public Intent buildIntent() {
                // The same id is stored on the reservation and sent as idCro, so the emulated
                // message points at the reservation created here.
                String idCro = "123456";
                HotelReservation hotelReservation = new HotelReservation();
                hotelReservation.setId(idCro);
                hotelReservation.setCityId("mia");
                // Check-in is set to tomorrow, formatted as day, month, year, hours and minutes.
                hotelReservation.setCheckinDate(DateUtils.format(DateUtils.tomorrow(), "dd/MM/yyyy HH:mm"));
                // Alarms are registered while the intent is built, as a side effect before any
                // message is handled. The intent itself carries only the id.
                DespegarAlarmType.CITY_GUIDE.addAlarms(hotelReservation);              
                
                Intent intent = new Intent();
                intent.putExtra(DespegarMessageResolver.get().getMessageKeyExtraName(), DespegarGcmMessage.RESERVATION_ISSUED.getMessageKey());
                intent.putExtra("idCro", idCro);
                return intent;
            }
        });
        
        gcmMessagesMap.put(DespegarGcmMessage.PROMO_DISCOUNT, new EmulatedGcmMessageIntentBuilder() {
            @Override
            public Intent buildIntent() {
                Intent intent = new Intent();
                intent.putExtra(DespegarMessageResolver.get().getMessageKeyExtraName(), DespegarGcmMessage.PROMO_DISCOUNT.getMessageKey());
                // The token is placed in the title, in the text and in its own discountToken
                // extra.
                String discountToken="TOKEN1";
                intent.putExtra("title", "Promotion de prueba " + discountToken);
                intent.putExtra("textRaw", "Promotion de prueba" + discountToken);
                intent.putExtra("minAppVersionCode", AndroidUtils.getVersionCode().toString());
                intent.putExtra("discountToken", discountToken);
                return intent;
            }
        });
        
    }

    @Override
    protected HttpMocksDebugPrefsAppender createHttpMocksDebugPrefsAppender() {
        // Supplies the subclass that adds the flight, hotel and car booking mock choices.
        return new AndroidHttpMocksDebugPrefsAppender();
    }
    
    @Override
    protected List<PreferencesAppender> getCustomPreferencesAppenders() {
        // A fresh list is built on each call, holding the two appenders in this order.
        List<PreferencesAppender> preferencesAppenders = Lists.newArrayList();
        preferencesAppenders.add(new TestingDebugPrefsAppender());
        preferencesAppenders.add(new ThreatMetrixPrefsAppender());
        return preferencesAppenders;
    }

}
