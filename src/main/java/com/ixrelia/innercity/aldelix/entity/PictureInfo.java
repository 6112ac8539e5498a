/*
 * Serializable record of one picture for a house id: local, scaled and network paths plus a
 * download status starting at noAction.
 */
package com.ixrelia.innercity.aldelix.entity;

import java.io.Serializable;

public class PictureInfo implements Serializable{
	public String HouseId=null;
	public EOperationStatus downloadStatus=EOperationStatus.noAction;
	public String path=null;
	public String scaledPath=null;
	public String netPath=null;

	private PictureInfo() {
	}


	public PictureInfo(String id) {
		HouseId = id;
	}
	
	public enum EOperationStatus {
		noAction,
		waitOperatting,
		operatting, 
		operateSuccess,
		operateFailed,
	}
}
