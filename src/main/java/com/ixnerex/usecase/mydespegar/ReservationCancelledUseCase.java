/*
 * Cancels every stored hotel-review or city-guide alarm that belongs to the reservation set
 * through setIdCro. The reservation is found from the part of the alarm id before the first dash.
 */
package com.ixnerex.usecase.mydespegar;

import com.ixnerex.AndroidApplication;
import com.ixnerex.alarm.DespegarAlarmHelper;
import com.ixnerex.commons.alarm.AlarmEntity;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.domain.alarm.DespegarAlarmType;

import java.util.List;

public class ReservationCancelledUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = -6154281314968020985L;
	private String idCro;

	@Override
	protected void doExecute() {
		
		List<AlarmEntity> alarms = DespegarAlarmHelper.instance().getStoredAlarms();
		for (AlarmEntity alarm : alarms) {
			// The type check runs first, so alarms of other types never have their ids parsed.
			if(isReservationAlarm(alarm) && getIdCro(alarm).equals(idCro)){
				DespegarAlarmHelper.instance().cancelAlarm(AndroidApplication.get(), alarm);
			}
		}
		
	}

	private Boolean isReservationAlarm(AlarmEntity alarm){
		return alarm.getType().equals(DespegarAlarmType.HOTEL_REVIEW.getTypeName())
				|| alarm.getType().equals(DespegarAlarmType.CITY_GUIDE.getTypeName());
	}

	// Alarm ids start with the reservation id followed by "-"
	private String getIdCro(AlarmEntity alarm){
		// For example, an id of the form A-B-C gives A; an id with no dash gives the whole id.
		return alarm.getId().split("-")[0];
	}
	
	public void setIdCro(String idCro) {
		this.idCro = idCro;
	}

}
