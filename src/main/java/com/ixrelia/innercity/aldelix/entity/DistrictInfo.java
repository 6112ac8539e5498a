package com.ixrelia.innercity.aldelix.entity;

import java.io.Serializable;

/**
 * A district of a city: its code and name.
 */
public class DistrictInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
