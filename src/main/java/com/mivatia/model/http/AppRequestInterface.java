/*
 * Receives each request's raw JSON body or its error text, tagged with the action that sent it.
 */
package com.mivatia.model.http;

public interface AppRequestInterface {

	void onSuccess(RequestPath.Action action, String result);

	void onError(RequestPath.Action action, String errorMsg);
}
