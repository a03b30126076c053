package com.zensadex.solitaire.dealer;

/**
 * Plain value holder; the constructor is package-private, so only classes in this package create
 * records.
 */
public class MoveRecord {
	public String label;
	public int index;
	public int column;
	public int length;
	public String text;
	
	MoveRecord(String label, int index, int column, int length, String text){
		this.label=label;
		this.index=index;
		this.column=column;
		this.length=length;
		this.text=text;
	}

}
