/*
 * Holds one parsed wish record: sender's social ID, name, message and time.
 */
package com.draravik.treeofloves.model;

public class WishModel {
	public String ID;	
	public String UserName;
	public String Message;
	public String Image;
	public String Time;
	public String ImageProfile;
}
