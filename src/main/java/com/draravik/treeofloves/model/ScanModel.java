/*
 * Holds one parsed scan record: its ID, video link and image string.
 */
package com.draravik.treeofloves.model;

public class ScanModel {
	public String ID;	
	public String VideoLink;
	public String Image;	
}
