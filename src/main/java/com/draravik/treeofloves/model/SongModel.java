/*
 * Holds one parsed song record; Time is a seconds-since-epoch string.
 */
package com.draravik.treeofloves.model;

public class SongModel {
	public String ID;	
	public String Title;
	public String Des;
	public String LinkVideo;
	public String Pubdate;
	public String Image;		
	public String Time;	
}
