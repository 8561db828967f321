package com.valvolor.gc.listener;

/**
 * Success carries the payload, then the request's method as its type; failure carries only the
 * method.
 */
public interface HttpResponseListener {
	
	void onSuccess(String result,String type);
	
	void onFailure(String type);
}
