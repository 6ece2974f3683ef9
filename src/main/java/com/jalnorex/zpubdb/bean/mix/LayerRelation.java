/*
 * Groups a relation's int id, glid, dispOrder and layer with a groupName and a list of Layer
 * objects, using the implicit no-argument constructor and plain accessors.
 */
package com.jalnorex.zpubdb.bean.mix;

import com.jalnorex.zcommon.struct.Layer;

import java.util.List;

public class LayerRelation {
	private int id;
	private int glid;
	private int dispOrder;
	private int layer;
	private String groupName;
	private List<Layer> layers;
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getGlid() {
		return glid;
	}

	public void setGlid(int glid) {
		this.glid = glid;
	}

	public int getDispOrder() {
		return dispOrder;
	}

	public void setDispOrder(int dispOrder) {
		this.dispOrder = dispOrder;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public int getLayer() {
		return layer;
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}

	/**
	 * The accessors are named itemLayer, not layers, so bean-property tools see a property called
	 * itemLayer. The list reference is stored and returned as is, so changes to it are shared with
	 * the caller.
	 */
	public List<Layer> getItemLayer() {
		return layers;
	}

	public void setItemLayer(List<Layer> layers) {
		this.layers = layers;
	}
	
}
