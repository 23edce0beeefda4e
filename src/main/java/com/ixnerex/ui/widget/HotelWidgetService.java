/*
 * Runs a home-screen widget that cycles through nearby hotel availabilities. A start without hotel
 * extras runs DownloaderWidgetdDataTask. The task cancels any pending alarm, reloads the
 * configuration and runs a nearby hotel search in the background. On a non-empty result it
 * schedules a repeating alarm whose intent carries the list and configuration back here. Each
 * start with those extras renders the hotel at currentItemIndex into RemoteViews, points a click
 * at that hotel's details screen, pushes the views to all instances of the Widget provider and
 * advances the index, wrapping to zero.
 */
package com.ixnerex.ui.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.utils.AlarmManagerUtils;
import com.ixnerex.commons.utils.LoggerUtils;
import com.ixnerex.domain.commons.PriceMapi;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.hotel.BaseHotelMapi;
import com.ixnerex.domain.hotel.HotelAvailabilityMapi;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.domain.hotel.HotelSearchType;
import com.ixnerex.ui.HotelImageSize;
import com.ixnerex.ui.hotel.HotelDetailsActivity;
import com.ixnerex.usecase.ConfigurationUseCase;
import com.ixnerex.usecase.hotel.HotelsAvailabilitiesUseCase;
import com.ixnerex.util.ScoreFormatter;
import com.ixnerex.util.Utils;
import com.gm.despegar.R;

import java.io.Serializable;
import java.util.List;

import org.slf4j.Logger;

public class HotelWidgetService extends Service {

	private static final Logger LOGGER = LoggerUtils.getLogger(HotelWidgetService.class);
	
	/**
	 * Interval passed to the repeating alarm, in milliseconds; each tick shows the next hotel.
	 */
	private static final int UPDATE_PERIOD_MILIS = 7000;
	
	/**
	 * Extra keys used only between the task's alarm intent and onStartCommand.
	 */
	private static final String HOTELS_EXTRA = "hotelsExtra";
	private static final String CONFIGURATION_EXTRA = "configurationExtra";
	
	/**
	 * Replaced on each start that carries extras; buildUpdate reads it, so it must be set before
	 * buildUpdate runs.
	 */
	private List<HotelAvailabilityMapi> hotels;
	private CurrentConfiguration configuration;
	private HotelSearch hotelSearch;
	private HotelImageSize hotelImageSize;
	private RemoteViews updateViews;
	/**
	 * Index of the next hotel to show, kept in the service instance across starts and reset when
	 * it falls outside a new list.
	 */
	private int currentItemIndex = 0;
	
	/**
	 * An AsyncTask instance runs once, so onStartCommand replaces a finished task before executing
	 * again.
	 */
	private DownloaderWidgetdDataTask downloader = new DownloaderWidgetdDataTask();
	
	@Override
	
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		// Computed once per service instance from the list item image width dimension.
		if(hotelImageSize==null){
			hotelImageSize = HotelImageSize.getImageSizeForWidthDimen(this, R.dimen.itemListImageSize);
		}
		
		// Extras mean the alarm delivered a downloaded list; a bare intent from the widget
		// provider, or a null intent from a sticky restart, starts a download instead.
		if(intent != null && (intent.hasExtra(HOTELS_EXTRA) || intent.hasExtra(CONFIGURATION_EXTRA))){
			
			hotels = (List<HotelAvailabilityMapi>) intent.getSerializableExtra(HOTELS_EXTRA);
			configuration = (CurrentConfiguration)  intent.getSerializableExtra(CONFIGURATION_EXTRA);
			//mmm aca hay un harcodeo deberia llegar ese dato
			hotelSearch = new HotelSearch(configuration, HotelSearchType.NEARBY);
			hotelSearch.calculateCurrencies(configuration);
			
			if(hotels != null){
				// A new list can be shorter than the last one: index 4 with a 3-item list restarts
				// at 0.
				if(currentItemIndex >= hotels.size()){
					currentItemIndex = 0;
				}
				updateViews = buildUpdate(this, currentItemIndex);
				
				Intent onClickIntent = new Intent(this, HotelDetailsActivity.class);
				onClickIntent.putExtra("currentConfiguration", configuration);
				onClickIntent.putExtra("hotelSearchExtra", hotelSearch);
				onClickIntent.putExtra("hotelAvailabilityExtra", hotels.get(currentItemIndex));
				
				// Request code 0 with FLAG_CANCEL_CURRENT replaces the previous click intent, so a
				// click opens the hotel now on screen.
				PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, onClickIntent, PendingIntent.FLAG_CANCEL_CURRENT);
				updateViews.setOnClickPendingIntent(R.id.hotelWidgetLayout, pendingIntent);
				ComponentName cn = new ComponentName(this, Widget.class);
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
				appWidgetManager.updateAppWidget(cn, updateViews);
				// Advance and wrap: with 3 hotels the index goes 0, 1, 2, 0 over successive ticks.
				currentItemIndex++;
				if(currentItemIndex == hotels.size()){
					currentItemIndex = 0;
				}
			}
		}else if(!downloader.getStatus().equals(AsyncTask.Status.RUNNING)){
			
			LOGGER.debug("on widget full load");
			
			// A PENDING task runs as it is, a FINISHED one is replaced, and while one is RUNNING
			// this start does nothing.
			if(downloader.getStatus().equals(AsyncTask.Status.FINISHED)){
				downloader = new DownloaderWidgetdDataTask();
			}
			downloader.execute();
		}
		
		// START_STICKY has the system restart a killed service with a null intent, which leads to
		// the download branch.
		return START_STICKY;
	}
	
    /**
     * Builds new RemoteViews for the hotel at the given index; the caller must keep the index
     * within hotels.
     */
    public RemoteViews buildUpdate(Context context, int currentItemIndex){
    	
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.hotel_widget_layout);
        
        HotelAvailabilityMapi hotelToShow = hotels.get(currentItemIndex);
        BaseHotelMapi hotel = hotelToShow.getHotel();

        views.setTextViewText(R.id.name, hotel.getName());
        
        // A positive distance replaces the address line; zero or less falls back to the hotel's
        // address.
        if(hotelToShow.getDistance().intValue()>0){
        	views.setTextViewText(R.id.address, Utils.formatDistance(hotelToShow.getDistance().intValue()));	
        }else{
        	views.setTextViewText(R.id.address, hotelToShow.getHotel().getAddress());
        }
		
		if (hotel.hasAnyReview()) {			
			views.setTextViewText(R.id.points, ScoreFormatter.formatReviewTag(hotel.getRating(), context));
		}else{
			views.setTextViewText(R.id.points, "");
		}
        
        int stars = hotel.getStars();
        
        // One icon per star: 3 stars shows star_1 to star_3 and hides star_4 and star_5.
        views.setViewVisibility(R.id.star_1, stars>=1?View.VISIBLE: View.GONE);
        views.setViewVisibility(R.id.star_2, stars>=2?View.VISIBLE: View.GONE);
        views.setViewVisibility(R.id.star_3, stars>=3?View.VISIBLE: View.GONE);
        views.setViewVisibility(R.id.star_4, stars>=4?View.VISIBLE: View.GONE);
        views.setViewVisibility(R.id.star_5, stars>=5?View.VISIBLE: View.GONE);
        
        PriceMapi price = hotelToShow.getPrice();
        
		// Each price part is checked on its own, so a best price can show without a base price or
		// discount; the best price is hidden as INVISIBLE, keeping its space, the others as GONE.
		if (price != null && price.hasBest()) {
			views.setViewVisibility(R.id.discountPriceCurrency, View.VISIBLE);
			views.setViewVisibility(R.id.discountPrice, View.VISIBLE);
			views.setTextViewText(R.id.discountPrice, Utils.formatPrice(price.getBest().intValue()));
			views.setTextViewText(R.id.discountPriceCurrency, price.getCurrency().getMask());
		} else {
			views.setViewVisibility(R.id.discountPriceCurrency, View.INVISIBLE);			
			views.setViewVisibility(R.id.discountPrice, View.INVISIBLE);
		}
		
		if (price != null && price.hasDiscount()) {
			views.setViewVisibility(R.id.percentage, View.VISIBLE);
			views.setTextViewText(R.id.percentage, Utils.formatDiscountPercentage(price.getDiscountPercentage()));
		} else {
			views.setViewVisibility(R.id.percentage, View.GONE);
		}
		if (price != null && price.hasBase()) {
			views.setViewVisibility(R.id.fullPrice, View.VISIBLE);			
			views.setViewVisibility(R.id.fullPriceCurrency, View.VISIBLE);
			views.setTextViewText(R.id.fullPrice, Utils.formatPrice(price.getBase().intValue()));
			views.setTextViewText(R.id.fullPriceCurrency, price.getCurrency().getMask());
			// setInt calls setPaintFlags on the remote view, striking through the base price while
			// keeping anti-aliasing.
			views.setInt(R.id.fullPrice, "setPaintFlags", Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		} else {
			views.setViewVisibility(R.id.fullPrice, View.GONE);
			views.setViewVisibility(R.id.fullPriceCurrency, View.GONE);
		}
		
		// Moves the flipper to its next child on each update, as the hotel changes.
		views.showNext(R.id.flipper);
		
        return views;

    }
	
	@Override
	public IBinder onBind(Intent intents) {
		return null;
	}

	/**
	 * Refreshes the hotel list off the main thread and restarts the rotation alarm when it gets
	 * results.
	 */
	private class DownloaderWidgetdDataTask extends AsyncTask<Void, Void, List<HotelAvailabilityMapi>>{
		
		private Intent serviceIntent;
		private PendingIntent alarmPendingIntent;
		
		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();

			// The same intent object gets the downloaded extras in onPostExecute.
			serviceIntent = new Intent(HotelWidgetService.this, HotelWidgetService.class);
			// Same component and request code as the alarm's pending intent, and extras play no
			// part in matching, so this cancels an earlier rotation while the download runs.
			alarmPendingIntent = PendingIntent.getService(HotelWidgetService.this, 0, serviceIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			AlarmManagerUtils.cancelAlarm(alarmPendingIntent);
		}
		
		@Override
		protected List<HotelAvailabilityMapi> doInBackground(Void... params) {
			
			LOGGER.debug("on widget background task");
			
			ConfigurationUseCase configurationUseCase = new ConfigurationUseCase();
			configurationUseCase.run();
			
			// The use case reloads the application's configuration; the legacy hotel search reads
			// the legacy configuration stored beside it, as the legacy use cases do.
			configuration = AndroidApplication.getRepository(CurrentConfiguration.class).getUniqueInstance();
			
			// Stays null when no configuration is stored, so onPostExecute schedules nothing.
			List<HotelAvailabilityMapi> hotels = null;
			
			if(configuration!=null){
				
				// A search kept from an earlier start with extras is reused.
				if(hotelSearch == null){
					hotelSearch = new HotelSearch(configuration, HotelSearchType.NEARBY);
				}
				HotelsAvailabilitiesUseCase useCase = new HotelsAvailabilitiesUseCase();
				useCase.setHotelSearch(hotelSearch);
				hotelSearch.calculateCurrencies(configuration);
				useCase.run();
				hotels = useCase.getAvailabilities();
				
			}
			
			return hotels;
		}
		
		@Override
		protected void onPostExecute(java.util.List<HotelAvailabilityMapi> result) {
			super.onPostExecute(result);
			
			// A null, empty or cancelled result leaves the alarm cancelled, and the widget keeps
			// its last content.
			if(result!=null && !result.isEmpty() && !isCancelled()){
				
				serviceIntent.putExtra(HOTELS_EXTRA, (Serializable)result);
				serviceIntent.putExtra(CONFIGURATION_EXTRA, configuration);
				alarmPendingIntent = PendingIntent.getService(HotelWidgetService.this, 0, serviceIntent, PendingIntent.FLAG_CANCEL_CURRENT);
				// The first trigger is now, so the first hotel shows at once and the next ones
				// every UPDATE_PERIOD_MILIS.
				AlarmManagerUtils.scheduleAlarm(AlarmManager.RTC, System.currentTimeMillis(), UPDATE_PERIOD_MILIS, alarmPendingIntent);
			}
			
		};
		
	}
	
}
