/*
 * One flight route built from segments between two airports, with a choice number, duration,
 * times, layovers and baggage. The JSON fields "departure" and "arrival" fill the time strings.
 * Scale count, stopovers, airlines and departure date-time are all derived by walking the segments
 * list, so that list must be set before they are called. findByChoice picks a route out of a list
 * by its choice value.
 */
package com.ixnerex.flights.domain;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.collections.Sets;
import com.ixnerex.flights.api.domain.AbstractBaggage;
import com.ixnerex.flights.api.domain.AbstractRoute;
import com.ixnerex.flights.api.domain.IAirline;
import com.ixnerex.flights.api.domain.IAirport;
import com.ixnerex.flights.api.domain.ISegment;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class Route extends AbstractRoute implements Serializable {

	private static final long	serialVersionUID	= -2778327560551713386L;

	/**
	 * A new route defaults to choice 1.
	 */
	private Integer				choice				= 1;
	private String				duration;
	private Airport				from;
	private Airport				to;
	@JsonProperty("departure")
	private String				departureTime;
	@JsonProperty("arrival")
	private String				arrivalTime;
	private Integer				layovers;
	private List<Segment>		segments;
	private String				daysDifference;
	private AbstractBaggage baggage;

	/*
	 * Getters/Setters
	 */
	@Override
	public Integer getChoice(){
		return choice;
	}

	public void setChoice(Integer choice){
		this.choice = choice;
	}

	@Override
	public String getDuration(){
		return duration;
	}

	public void setDuration(String duration){
		this.duration = duration;
	}

	@Override
	public IAirport getFrom(){
		return from;
	}

	public void setFrom(Airport from){
		this.from = from;
	}

	@Override
	public IAirport getTo(){
		return to;
	}

	public void setTo(Airport to){
		this.to = to;
	}

	public String getDepartureTime(){
		return departureTime;
	}

	public void setDepartureTime(String departureTime){
		this.departureTime = departureTime;
	}

	public String getArrivalTime(){
		return arrivalTime;
	}

	public void setArrivalTime(String arrivalTime){
		this.arrivalTime = arrivalTime;
	}

	@Override
	public Integer getLayovers(){
		return layovers;
	}

	/**
	 * The parameter is named segments, but it holds the layover count.
	 */
	public void setLayovers(Integer segments){
		layovers = segments;
	}

	@Override
	public List<ISegment> getSegments(){
		// A new list typed as ISegment is built each call. Changing it does not change the route's
		// own list.
		List<ISegment> tmpSegments = Lists.newArrayList();
		for(Segment segment : segments){
			tmpSegments.add(segment);
		}
		return tmpSegments;
	}

	public void setSegments(List<Segment> segments){
		this.segments = segments;
	}

	public int getScaleCount(){
		// Scales are the connections between segments plus the stopovers inside them. For example,
		// 3 segments with one stopover give 2 + 1 = 3.
		return segments.size() - 1 + getStopoverCount();
	}

	private int getStopoverCount(){
		int stopovers = 0;
		for(ISegment segment : segments){
			stopovers += segment.getStopovers().size();
		}
		return stopovers;
	}

	public boolean hasStopovers(){
		// Counts only stopovers inside segments, not the connections between segments.
		return getStopoverCount() > 0;
	}

	@Override
	public String getFromCode(){
		// Null when no origin airport is set, and the same applies to the other code and
		// description getters.
		return from != null ? from.getCode() : null;

	}

	@Override
	public String getToCode(){
		return to != null ? to.getCode() : null;
	}

	@Override
	public String getFromDescription(){
		return from != null ? from.getDescription() : null;
	}

	@Override
	public String getToDescription(){
		return to != null ? to.getDescription() : null;
	}

	@Override
	public Set<? extends IAirline> getAirlines(){
		// Airlines are kept in segment order, with repeats dropped.
		Set<IAirline> airlines = Sets.newLinkedHashSet();
		for(ISegment each : segments){
			airlines.add(each.getAirline());
		}
		return airlines;
	}

	@Override
	public Date getDepartureDateTime(){
		// Uses the first segment's departure, reached through a fresh copy of the list. An empty
		// segment list makes get(0) throw.
		return getSegments().get(0).getDepartureDateTime();
	}

	public void setDaysDifference(String daysDifference){
		this.daysDifference = daysDifference;
	}

	public String getDaysDifference(){
		return daysDifference;
	}

	@Override
	public AbstractBaggage getBaggage() {
		return baggage;
	}

	@Override
	public void setBaggage(AbstractBaggage baggage) {
		this.baggage = baggage;
	}
	/*
	 * Public
	 */

	public static Route findByChoice(List<Route> routes, Integer choice){

		if(routes != null){
			for(Route each : routes){
				Integer routeChoice = each.getChoice();
				// A null choice matches only routes whose choice is null; otherwise equals
				// decides. The first match wins, and a null or unmatched list gives null.
				if((routeChoice == null && choice == null) || (choice != null && choice.equals(routeChoice))){
					return each;
				}
			}
		}
		return null;
	}

	/*
	 * Object.class
	 */
	@Override
	public String toString(){
		// daysDifference and baggage are not included in the text.
		return "Route [choice=" + choice + ", duration=" + duration + ", from=" + from + ", to=" + to + ", departureTime=" + departureTime + ", arrivalTime=" + arrivalTime + ", layovers=" + layovers
				+ ", segments=" + segments + "]";
	}
}
