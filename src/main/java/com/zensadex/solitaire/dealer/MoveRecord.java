/*
 * Plain holder of a label, start and limit indices, a lifetime play cap and a sequence string; all
 * fields are public and mutable.
 */
package com.zensadex.solitaire.dealer;

public class MoveRecord {
	public String label;
	public int startIndex;
	public int limitIndex;
	public int maxLifetimePlays;
	public String sequence;
	
	MoveRecord(String label, int startIndex, int limitIndex, int maxLifetimePlays, String sequence){
		this.label=label;
		this.startIndex=startIndex;
		this.limitIndex=limitIndex;
		this.maxLifetimePlays=maxLifetimePlays;
		this.sequence=sequence;
	}

}
