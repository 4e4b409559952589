/*
 * Contract to show or hide an action-bar progress indicator and to set the action-bar title.
 */
package com.garletix.shopping.bean;

public interface BaseActionBarCallbackInterface {
	public void showActionBarProgress();
	
	public void hideActionBarProgress();
	
	public void updateActionBarTitle(String title);
	
}
