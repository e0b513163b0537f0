/*
 * A mutable bean for one flight leg: departure and arrival airport and date, plus the flight
 * number, all kept as plain strings.
 */
package com.sydevel.android.util;

import java.io.Serializable;

// one itinerary row of a LOC_ETKT place event
public class snd_array implements Serializable {

	/**
	 * Being Serializable lets an ArrayList of these rows travel as an Intent extra, which is how
	 * the e-ticket popup receives them under the key list.
	 */
	private String dep_airport;
	private String dep_date;
	private String arr_airport;
	private String arr_date;
	private String flight;

	public String getDep_airport() {
		return dep_airport;
	}

	public void setDep_airport(String dep_airport) {
		this.dep_airport = dep_airport;
	}

	public String getDep_date() {
		return dep_date;
	}

	public void setDep_date(String dep_date) {
		this.dep_date = dep_date;
	}

	public String getArr_airport() {
		return arr_airport;
	}

	public void setArr_airport(String arr_airport) {
		this.arr_airport = arr_airport;
	}

	public String getArr_date() {
		return arr_date;
	}

	public void setArr_date(String arr_date) {
		this.arr_date = arr_date;
	}

	public String getFlight() {
		return flight;
	}

	public void setFlight(String flight) {
		this.flight = flight;
	}
}
