/*
 * Serializable pair of an int and a string, set and read through plain accessors.
 */
package com.jalnorex.zcommon.struct;

import java.io.Serializable;

/**
 * up photo information
 * 
 */
public class UpPhotoInfo implements Serializable
{
	private static final long serialVersionUID = -1331468540267987698L;

	/**
	 * Starts at -1 until setFlag is called.
	 */
	private int m_iFlag = -1;

	private String m_sResult = "";

	public int getFlag()
	{
		return m_iFlag;
	}

	public void setFlag(int _iFlag)
	{
		this.m_iFlag = _iFlag;
	}

	public String getResult()
	{
		return m_sResult;
	}

	public void setResult(String sResult)
	{
		this.m_sResult = sResult;
	}
}
