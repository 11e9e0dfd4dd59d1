/*
 * Holds one guide entry's summary text and its list of QAs, plus TitleId references to the
 * previous and next entries for stepping through a sequence; any of these may be null when unset.
 */
package com.norravel.entity;

import java.util.List;

public class JobGuideDetailEntity {
	
	 private TitleId Prev;
	   
	 private TitleId Next;
	   
	 private String Summary;
	   
	 private List<QAs> QAs;

	public TitleId getPrev() {
		return Prev;
	}

	public void setPrev(TitleId prev) {
		Prev = prev;
	}

	public TitleId getNext() {
		return Next;
	}

	public void setNext(TitleId next) {
		Next = next;
	}

	public String getSummary() {
		return Summary;
	}

	public void setSummary(String summary) {
		Summary = summary;
	}

	public List<QAs> getQAs() {
		return QAs;
	}

	public void setQAs(List<QAs> qAs) {
		QAs = qAs;
	}
	
}
